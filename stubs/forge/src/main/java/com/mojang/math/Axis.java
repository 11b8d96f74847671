// Stand-in for Minecraft's rotation axes, giving joml quaternions for an angle; written from the lilac_boss calls.
package com.mojang.math;

public interface Axis {
}
