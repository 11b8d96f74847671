package com.taobao.liyu.lilacboss.items;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;

/**
 * One piece of the orchid set (OrchidArmorMaterial). The full-set effects live in
 * OrchidArmorEventHandler.
 */
public class OrchidArmorItem extends ArmorItem {
    public OrchidArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }
}
