// Stand-in for Minecraft's rotation axes, written from the lilac_boss calls: a joml quaternion for an angle in degrees.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis f_252436_ = deg -> new Quaternionf().rotationY((float) Math.toRadians(deg));
    Axis f_252529_ = deg -> new Quaternionf().rotationX((float) Math.toRadians(deg));

    Quaternionf m_252977_(float degrees);
}
