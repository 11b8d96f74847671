// Stand-in for Forge's listener priorities, written from the lilac_boss calls.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
