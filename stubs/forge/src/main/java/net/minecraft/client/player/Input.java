// Stand-in for the client's movement input of the local player, written from the lilac_boss calls: impulses and keys.
package net.minecraft.client.player;

public class Input {
    public float f_108566_, f_108567_;
    public boolean f_108568_, f_108569_, f_108570_, f_108571_;
}
