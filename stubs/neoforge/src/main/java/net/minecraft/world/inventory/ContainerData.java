// Stand-in for Minecraft's ContainerData, written from the mods' calls: numbered int values of a menu
// (a block's state that its screen shows), which the server keeps in step with the client's menu.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
