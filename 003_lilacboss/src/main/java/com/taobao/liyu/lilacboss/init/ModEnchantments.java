package com.taobao.liyu.lilacboss.init;

import com.taobao.liyu.lilacboss.enchantments.FrostSnowEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's enchantments, under the "lilac_boss" namespace like the other registers.
 */
public final class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "lilac_boss");

    /**
     * The Frost Sword's enchantment; old worlds name it floweraccessory:frost_snow (see
     * LegacyMappingEvents).
     */
    public static final RegistryObject<Enchantment> FROST_SNOW = ENCHANTMENTS.register("frost_snow", FrostSnowEnchantment::new);

    private ModEnchantments() {
    }
}
