/*
 * Provides the armor material shared by the four orchid pieces through one constant, ORCHID, whose
 * getters return values fixed at construction. isWearingFullSet checks a player's worn stacks
 * against those pieces.
 */
package com.taobao.liyu.lilacboss.items;

import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class OrchidArmorMaterial implements ArmorMaterial {

    public static final OrchidArmorMaterial ORCHID = new OrchidArmorMaterial(
            "orchid",
            33,
            new int[]{3, 8, 6, 3},
            15,
            SoundEvents.f_11673_,
            4.0F,
            0.0F,
            () -> Ingredient.f_43901_);

    private final String name;
    private final int durabilityMultiplier;
    /**
     * Indexed by ArmorItem.Type ordinal in enum order HELMET, CHESTPLATE, LEGGINGS, BOOTS. With
     * {3, 8, 6, 3}, a CHESTPLATE (ordinal 1) gets 8 and BOOTS (ordinal 3) get 3; the array is
     * stored as passed.
     */
    private final int[] defenseForSlot;
    private final int enchantmentValue;
    private final SoundEvent equipSound;
    private final float toughness;
    private final float knockbackResistance;
    private final Supplier<Ingredient> repairIngredient;

    private OrchidArmorMaterial(
            String name,
            int durabilityMultiplier,
            int[] defenseForSlot,
            int enchantmentValue,
            SoundEvent equipSound,
            float toughness,
            float knockbackResistance,
            Supplier<Ingredient> repairIngredient) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defenseForSlot = defenseForSlot;
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = repairIngredient;
    }

    /**
     * Returns false on the first empty stack from player.m_6168_() or the first stack that is none
     * of the four orchid items, and true only if every stack passes. It checks membership in the
     * set of four, not which piece sits in which slot.
     */
    public static boolean isWearingFullSet(Player player) {
        for (ItemStack stack : player.m_6168_()) {
            if (stack.m_41619_()) {
                return false;
            }
            if (!(stack.m_150930_(ModItems.ORCHID_HELMET.get())
                    || stack.m_150930_(ModItems.ORCHID_CHESTPLATE.get())
                    || stack.m_150930_(ModItems.ORCHID_LEGGINGS.get())
                    || stack.m_150930_(ModItems.ORCHID_BOOTS.get()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int m_266425_(ArmorItem.Type slot) {
        return 0;
    }

    @Override
    public int m_7366_(ArmorItem.Type slot) {
        return this.defenseForSlot[slot.ordinal()];
    }

    @Override
    public int m_6646_() {
        return this.enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return this.equipSound;
    }

    /**
     * The supplier is called on every m_6230_ call, so the Ingredient is produced lazily rather
     * than when ORCHID is built.
     */
    @Override
    public Ingredient m_6230_() {
        return this.repairIngredient.get();
    }

    @Override
    public String m_6082_() {
        return this.name;
    }

    @Override
    public float m_6651_() {
        return this.toughness;
    }

    @Override
    public float m_6649_() {
        return this.knockbackResistance;
    }
}
