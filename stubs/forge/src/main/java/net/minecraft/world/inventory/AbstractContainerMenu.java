// Stand-in for a Minecraft container menu, written from the lilac_boss calls.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }
    public void m_38946_() { }
}
