package com.taobao.liyu.lilacboss.items;

import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * A curio. While it is equipped, DamageAdaptationService weakens repeated hits of one damage type
 * or one attacker type.
 */
public class AdaptiveNecklaceItem extends Item implements ICurioItem {
    public AdaptiveNecklaceItem(Properties properties) {
        super(properties);
    }
}
