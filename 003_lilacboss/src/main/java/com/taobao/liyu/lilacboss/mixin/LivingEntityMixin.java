/*
 * Mixin into LivingEntity that rewrites the float argument of setHealth or m_21153_ at method
 * entry. For a ServerPlayer, every new health value first passes through
 * DamageAdaptationService.adjustDirectSetHealth; any other entity keeps its value unchanged.
 */
package com.taobao.liyu.lilacboss.mixin;

import com.taobao.liyu.lilacboss.service.DamageAdaptationService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
	
    @ModifyVariable(method = {"setHealth", "m_21153_"}, at = @At("HEAD"), argsOnly = true, remap = false)
	private float lilacboss$applyAdaptiveReduction(float health) {
		// The cast to Object lets the instanceof check compile inside the mixin class.
		if ((Object) this instanceof ServerPlayer player) {
			return DamageAdaptationService.adjustDirectSetHealth(player, health);
		}
		return health;
	}
}
