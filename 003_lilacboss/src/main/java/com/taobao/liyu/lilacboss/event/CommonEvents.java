/*
 * Server-side Forge event handlers that keep each player's flower collection synced and apply its
 * effects on login, respawn and a tick schedule. They heal extra and grant bonus absorption under
 * Blossom Heart, sometimes cancel entity attacks under Solo, and add a title to the names of
 * players who have collected every flower. Under Experience Satiation they lock the real
 * experience total, turn gains and losses into saturation, and show a level derived from
 * saturation on the XP bar. The real total is held in an in-memory map keyed by UUID and mirrored
 * in a persistent-data tag, and both are cleared when the effect ends, the player logs out or is
 * cloned.
 */
package com.taobao.liyu.lilacboss.event;

import com.taobao.liyu.lilacboss.config.FlowerCollectionConfig;
import com.taobao.liyu.lilacboss.data.FlowerCollectionData;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.network.NetworkHandler;
import com.taobao.liyu.lilacboss.service.CollectionProgress;
import com.taobao.liyu.lilacboss.service.ExperienceSatiationRules;
import com.taobao.liyu.lilacboss.service.FlowerCollectionService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lilac_boss")
public final class CommonEvents {
	/**
	 * Set while this class calls heal itself, so the heal event that call fires is ignored by
	 * onLivingHeal instead of gaining the Blossom Heart bonus again and compounding.
	 */
	private static final ThreadLocal<Boolean> APPLYING_INTERNAL_HEALING = ThreadLocal.withInitial(() -> false);
	/**
	 * Persistent-data key for the locked real total, so it outlives the in-memory map entry.
	 */
	private static final String EXPERIENCE_SATIATION_REAL_XP_TAG = "FlowerAccessoryExperienceSatiationRealXp";
	/**
	 * Per-player lock state, created on first need by getOrCreateExperienceSatiationState and
	 * removed by restoreAndClearExperienceSatiation, onPlayerClone and onPlayerLoggedOut.
	 */
	private static final Map<UUID, ExperienceSatiationState> EXPERIENCE_SATIATION_LOCKED_XP = new HashMap<>();

	private CommonEvents() {
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END
				|| !(event.player instanceof ServerPlayer player)
				|| player.m_9236_().f_46443_) {
			return;
		}

		int interval = FlowerCollectionConfig.SCAN_INTERVAL_TICKS.get();
		// An interval of 1 or less scans every tick; with 20 it scans when tickCount is 0, 20, 40
		// and so on.
		if (interval <= 1 || player.f_19797_ % interval == 0) {
			boolean changed = FlowerCollectionService.scanInventory(player);
			FlowerCollectionService.applyBonuses(player);
			// Names and client state are refreshed only when the scan reports a change, while
			// bonuses are reapplied on every scan.
			if (changed) {
				player.refreshDisplayName();
				player.refreshTabListName();
				NetworkHandler.sendCollectionStates(player);
			}
		}
		// Effects and the experience lock run every tick, not on the scan schedule.
		FlowerCollectionService.applyCollectionEffects(player);
		handleExperienceSatiationLock(player);
	}

	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			boolean changed = FlowerCollectionService.scanInventory(player);
			FlowerCollectionService.applyBonuses(player);
			FlowerCollectionService.applyCollectionEffects(player);
			player.refreshDisplayName();
			player.refreshTabListName();
			// Unlike the tick handler, login always resyncs names and client state; only the
			// action-bar notice depends on a change.
			NetworkHandler.sendCollectionStates(player);
			if (changed) {
				player.m_5661_(Component.m_237115_("message.lilac_boss.sync").m_130940_(ChatFormatting.GREEN), true);
			}
		}
	}

	@SubscribeEvent
	public static void onPlayerClone(PlayerEvent.Clone event) {
		FlowerCollectionData.copyFrom(event.getOriginal(), event.getEntity());
		// Both UUID keys are removed so no stale state survives; the original's state, if any,
		// gives the locked real total.
		ExperienceSatiationState state = EXPERIENCE_SATIATION_LOCKED_XP.remove(event.getOriginal().m_20148_());
		EXPERIENCE_SATIATION_LOCKED_XP.remove(event.getEntity().m_20148_());
		if (event.getEntity() instanceof ServerPlayer player) {
			// Without in-memory state, the original's tag is read, falling back to the new
			// player's current total.
			int realExperienceTotal = state == null
					? storedRealExperienceTotal(event.getOriginal(), currentExperienceTotal(player))
					: state.realExperienceTotal;
			// The new player gets the real total back, unless it died and keepInventory is off (as
			// in vanilla, it then loses it), and both tags are cleared, so the lock starts fresh on
			// the next tick if the effect is still present.
			if (!event.isWasDeath() || player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
				restoreExperienceTotal(player, realExperienceTotal);
			}
			clearStoredRealExperience(player);
			event.getOriginal().getPersistentData().m_128473_(EXPERIENCE_SATIATION_REAL_XP_TAG);
			// Bonuses and effects are applied at once rather than waiting for the next scan tick.
			FlowerCollectionService.applyBonuses(player);
			FlowerCollectionService.applyCollectionEffects(player);
		}
	}

	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			restoreAndClearExperienceSatiation(player);
		}
		// Removed after the restore so the entry goes even when the entity is not a ServerPlayer.
		EXPERIENCE_SATIATION_LOCKED_XP.remove(event.getEntity().m_20148_());
	}

	@SubscribeEvent
	public static void onExperienceChange(PlayerXpEvent.XpChange event) {
		if (!(event.getEntity() instanceof ServerPlayer player) || !hasExperienceSatiation(player)) {
			return;
		}

		int amount = event.getAmount();
		if (amount == 0) {
			return;
		}

		// The state is created before the amount is zeroed, so the locked total is taken before
		// this change.
		ExperienceSatiationState state = getOrCreateExperienceSatiationState(player);
		if (amount > 0) {
			applyExperienceAsSaturation(player, amount);
		} else {
			applySaturationCost(player, -amount);
		}

		// Zeroing the amount stops the change from reaching the real experience fields; the
		// saturation change above replaces it.
		event.setAmount(0);
		applyVirtualExperienceDisplay(player, state);
	}

	@SubscribeEvent
	public static void onLivingHeal(LivingHealEvent event) {
		if (APPLYING_INTERNAL_HEALING.get() || event.getAmount() <= 0.0F
				|| !(event.getEntity() instanceof ServerPlayer player)
				|| player.m_9236_().f_46443_) {
			return;
		}

		MobEffectInstance effect = player.m_21124_(ModEffects.BLOSSOM_HEART.get());
		if (effect == null) {
			return;
		}

		// The effect amplifier is zero-based, so +1 gives its level; with 20 max health and a
		// fraction of 0.1 the bonus is 2.
		float extraHealing = (float) (player.m_21233_()
				* CollectionProgress.blossomHeartHealFraction(effect.m_19564_() + 1));
		boolean fullBloom = FlowerCollectionService.hasEquippedCompendium(player)
				&& FlowerCollectionService.hasCollectedAllFlowers(player);
		boolean resonance = FlowerCollectionService.hasBoxResonance(player);
		// Absorption is computed from the event amount plus the bonus and runs even when the bonus
		// is zero, so it comes before the early return.
		applyBlossomBloomAbsorption(player, event.getAmount() + extraHealing, fullBloom);
		if (extraHealing <= 0.0F) {
			return;
		}

		spawnHealingFeedback(player, fullBloom, resonance);
		// The flag stops the heal below from re-entering this handler.
		APPLYING_INTERNAL_HEALING.set(true);
		try {
			player.m_5634_(extraHealing);
		} finally {
			APPLYING_INTERNAL_HEALING.set(false);
		}
	}

	@SubscribeEvent
	public static void onLivingAttack(LivingAttackEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)
				|| player.m_9236_().f_46443_
				|| !event.isCancelable()) {
			return;
		}

		MobEffectInstance effect = player.m_21124_(ModEffects.SOLO.get());
		// Only attacks with a causing entity or a projectile can be prevented.
		if (effect == null || !isEntityAttack(event.getSource())) {
			return;
		}

		double chance = CollectionProgress.soloPreventChance(effect.m_19564_() + 1);
		// A chance of zero never cancels; the roll is a random double below the chance.
		if (!(chance > 0.0 && player.m_217043_().m_188500_() < chance)) {
			return;
		}

		event.setCanceled(true);
		boolean encore = FlowerCollectionService.hasEquippedMusicDiscBag(player)
				&& FlowerCollectionService.hasCollectedAllMusicDiscs(player);
		boolean resonance = FlowerCollectionService.hasBoxResonance(player);
		triggerSoloFeedback(player, encore);
		if (encore) {
			// Lasts 40 ticks at amplifier 0, with the ambient, visible and icon flags set.
			player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, true, true, true));
		}
		if (resonance) {
			// The flag makes onLivingHeal skip this heal, so no Blossom Heart bonus or absorption
			// is added to it.
			APPLYING_INTERNAL_HEALING.set(true);
			try {
				player.m_5634_((float) CollectionProgress.flowerAndMusicHealing(player.m_21233_()));
			} finally {
				APPLYING_INTERNAL_HEALING.set(false);
			}
		}
	}

	@SubscribeEvent
	public static void onPlayerNameFormat(PlayerEvent.NameFormat event) {
		if (event.getEntity() instanceof ServerPlayer player && FlowerCollectionService.hasCollectedAllFlowers(player)) {
			event.setDisplayname(event.getDisplayname().m_6881_()
					.m_7220_(Component.m_237115_("title.lilac_boss.flower_deity_envoy")));
		}
	}

	@SubscribeEvent
	public static void onPlayerTabListNameFormat(PlayerEvent.TabListNameFormat event) {
		if (event.getEntity() instanceof ServerPlayer player && FlowerCollectionService.hasCollectedAllFlowers(player)) {
			// Built from the player's name, not from the event's current tab-list name.
			event.setDisplayName(player.m_7755_().m_6881_()
					.m_7220_(Component.m_237115_("title.lilac_boss.flower_deity_envoy")));
		}
	}

	private static boolean isEntityAttack(DamageSource source) {
		Entity attacker = source.m_7639_();
		Entity directEntity = source.m_7640_();
		// True when any causing entity is set, or when the direct entity is a projectile even with
		// no owner.
		return attacker != null || directEntity instanceof Projectile;
	}

	private static void handleExperienceSatiationLock(ServerPlayer player) {
		if (!hasExperienceSatiation(player)) {
			restoreAndClearExperienceSatiation(player);
			return;
		}
		// The lock is released while the abilities flag read here is set, and applySaturationCost
		// skips its cost under that same flag.
		if (player.m_150110_().f_35937_) {
			restoreAndClearExperienceSatiation(player);
			return;
		}

		ExperienceSatiationState state = getOrCreateExperienceSatiationState(player);
		// A level below the shown virtual level means levels were spent; each spent level costs
		// one unit of cost, and the real total is restored first. With virtual level 10 and level
		// 7 now, the cost is 3.
		if (state.virtualApplied) {
			int spentLevels = Math.max(0, state.virtualLevel - player.f_36078_);
			if (spentLevels > 0) {
				applySaturationCost(player, spentLevels);
				restoreExperienceTotal(player, state.realExperienceTotal);
				state.virtualApplied = false;
			}
		}

		// Experience changed while the real values were in place, without an XpChange event, is
		// turned into saturation or a cost, then the real total is put back.
		if (!state.virtualApplied) {
			int currentExperience = currentExperienceTotal(player);
			int delta = currentExperience - state.realExperienceTotal;
			if (delta > 0) {
				applyExperienceAsSaturation(player, delta);
				restoreExperienceTotal(player, state.realExperienceTotal);
			} else if (delta < 0) {
				applySaturationCost(player, -delta);
				restoreExperienceTotal(player, state.realExperienceTotal);
			}
		}

		// The virtual display is shown again after any restore above.
		applyVirtualExperienceDisplay(player, state);
	}

	private static void restoreAndClearExperienceSatiation(ServerPlayer player) {
		ExperienceSatiationState state = EXPERIENCE_SATIATION_LOCKED_XP.remove(player.m_20148_());
		// No map entry and no tag means the lock was never active, so nothing is touched.
		if (state == null && !hasStoredRealExperience(player)) {
			return;
		}

		int realExperienceTotal = state == null ? storedRealExperienceTotal(player, currentExperienceTotal(player))
				: state.realExperienceTotal;
		// Without state the fields may still hold virtual values, so the real total is always
		// restored; with state, only when virtual values are shown or the totals differ.
		if (state == null || state.virtualApplied || currentExperienceTotal(player) != realExperienceTotal) {
			restoreExperienceTotal(player, realExperienceTotal);
		}
		clearStoredRealExperience(player);
	}

	private static ExperienceSatiationState getOrCreateExperienceSatiationState(ServerPlayer player) {
		return EXPERIENCE_SATIATION_LOCKED_XP.computeIfAbsent(player.m_20148_(), uuid -> {
			int realExperienceTotal = storedRealExperienceTotal(player, currentExperienceTotal(player));
			// The tag is written when the state is created, so a later new state starts from it
			// rather than from the virtual values shown.
			storeRealExperience(player, realExperienceTotal);
			return new ExperienceSatiationState(realExperienceTotal);
		});
	}

	private static boolean hasStoredRealExperience(ServerPlayer player) {
		// Checks that the tag is present with the type storeRealExperience writes.
		return player.getPersistentData().m_128425_(EXPERIENCE_SATIATION_REAL_XP_TAG, 3);
	}

	private static int storedRealExperienceTotal(Player player, int fallback) {
		if (!player.getPersistentData().m_128425_(EXPERIENCE_SATIATION_REAL_XP_TAG, 3)) {
			return fallback;
		}
		// Negative stored values read as 0.
		return Math.max(0, player.getPersistentData().m_128451_(EXPERIENCE_SATIATION_REAL_XP_TAG));
	}

	private static void storeRealExperience(ServerPlayer player, int realExperienceTotal) {
		player.getPersistentData().m_128405_(EXPERIENCE_SATIATION_REAL_XP_TAG, Math.max(0, realExperienceTotal));
	}

	private static void clearStoredRealExperience(ServerPlayer player) {
		player.getPersistentData().m_128473_(EXPERIENCE_SATIATION_REAL_XP_TAG);
	}

	private static void applyVirtualExperienceDisplay(ServerPlayer player, ExperienceSatiationState state) {
		int virtualLevel = ExperienceSatiationRules.virtualLevelForSaturation(player.m_36324_().m_38722_());
		// Returns without sending a packet when the state and every player field already match, so
		// an unchanged display costs nothing each tick.
		if (state.virtualApplied
				&& state.virtualLevel == virtualLevel
				&& player.f_36078_ == virtualLevel
				&& player.f_36079_ == ExperienceSatiationRules.totalExperienceForLevel(virtualLevel)
				&& player.f_36080_ == 0.0F) {
			return;
		}

		// The shown level comes from saturation alone, with zero progress and the total that level
		// starts at.
		state.virtualLevel = virtualLevel;
		state.virtualApplied = true;
		player.f_36078_ = virtualLevel;
		player.f_36079_ = ExperienceSatiationRules.totalExperienceForLevel(virtualLevel);
		player.f_36080_ = 0.0F;
		player.f_8906_.m_9829_(new ClientboundSetExperiencePacket(player.f_36080_, player.f_36079_, player.f_36078_));
	}

	private static boolean hasExperienceSatiation(ServerPlayer player) {
		return player.m_21023_(ModEffects.EXPERIENCE_SATIATION.get());
	}

	private static int currentExperienceTotal(ServerPlayer player) {
		int levelStart = ExperienceSatiationRules.totalExperienceForLevel(player.f_36078_);
		// Total is the level start plus progress times the XP needed for the next level; a start
		// of 100, progress 0.25 and 20 needed give 105.
		int levelProgress = Math.round(player.f_36080_ * player.m_36323_());
		return Math.max(0, levelStart + levelProgress);
	}

	private static void restoreExperienceTotal(ServerPlayer player, int totalExperience) {
		int safeTotal = Math.max(0, totalExperience);
		// Reverse of currentExperienceTotal: 105 with a level start of 100 and 20 needed gives
		// progress 0.25.
		int level = ExperienceSatiationRules.levelForTotalExperience(safeTotal);
		int levelStart = ExperienceSatiationRules.totalExperienceForLevel(level);
		int levelProgress = safeTotal - levelStart;
		int xpNeeded = ExperienceSatiationRules.xpNeededForNextLevel(level);
		player.f_36078_ = level;
		player.f_36079_ = safeTotal;
		// A non-positive XP need gives progress 0 instead of dividing by it.
		player.f_36080_ = xpNeeded <= 0 ? 0.0F : (float) levelProgress / xpNeeded;
		player.f_8906_.m_9829_(new ClientboundSetExperiencePacket(player.f_36080_, player.f_36079_, player.f_36078_));
	}

	private static void applyExperienceAsSaturation(ServerPlayer player, int experienceDelta) {
		float saturationDelta = ExperienceSatiationRules.saturationDeltaForExperience(experienceDelta);
		// A zero result leaves saturation untouched.
		if (saturationDelta == 0.0F) {
			return;
		}

		FoodData foodData = player.m_36324_();
		foodData.m_38717_(ExperienceSatiationRules.addSaturation(foodData.m_38722_(), saturationDelta));
	}

	private static void applySaturationCost(ServerPlayer player, int cost) {
		if (cost <= 0 || player.m_150110_().f_35937_) {
			return;
		}

		FoodData foodData = player.m_36324_();
		// When the cost cannot be paid, saturation drops to 0 and the action is not blocked.
		if (!ExperienceSatiationRules.canPaySaturationCost(foodData.m_38722_(), cost)) {
			foodData.m_38717_(0.0F);
			return;
		}
		foodData.m_38717_(ExperienceSatiationRules.consumeSaturation(foodData.m_38722_(), cost));
	}

	private static void applyBlossomBloomAbsorption(ServerPlayer player, float incomingHealing, boolean fullBloom) {
		if (!fullBloom) {
			return;
		}

		// Only healing past max health counts: health 18, incoming 5 and max 20 give an overflow
		// of 3.
		double overflow = Math.max(0.0, player.m_21223_() + incomingHealing - player.m_21233_());
		double cap = CollectionProgress.blossomBloomAbsorptionCap(player.m_21233_());
		double gain = CollectionProgress.blossomBloomAbsorptionGain(overflow, player.m_6103_(), cap);
		if (gain <= 0.0) {
			return;
		}

		// The new absorption never exceeds the cap.
		player.m_7911_((float) Math.min(cap, player.m_6103_() + gain));
		// Particles appear on about one heal in ten.
		if (player.m_217043_().m_188501_() < 0.1F) {
			spawnParticleBurst(player, ParticleTypes.f_123750_, 3, 0.35, 0.45);
			spawnParticleBurst(player, ParticleTypes.f_123748_, 4, 0.45, 0.35);
		}
	}

	private static void spawnHealingFeedback(ServerPlayer player, boolean fullBloom, boolean resonance) {
		// The random particles are 10% of heals, while resonance particles show on every bonus
		// heal.
		if (player.m_217043_().m_188501_() < 0.1F) {
			spawnParticleBurst(player, ParticleTypes.f_123750_, fullBloom ? 2 : 1, 0.32, 0.25);
			spawnParticleBurst(player, ParticleTypes.f_123748_, fullBloom ? 3 : 1, 0.42, 0.25);
		}
		if (resonance) {
			spawnParticleBurst(player, ParticleTypes.f_123758_, 3, 0.38, 0.12);
		}
	}

	private static void triggerSoloFeedback(ServerPlayer player, boolean encore) {
		// Encore doubles the particles, 12 instead of 6, and plays a different, louder sound.
		spawnParticleBurst(player, ParticleTypes.f_123758_, encore ? 12 : 6, 0.55, 0.18);
		if (encore) {
			player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
					SoundEvents.f_12210_.m_203334_(),
					SoundSource.PLAYERS, 0.7F, 1.4F);
		} else {
			player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
					SoundEvents.f_12216_.m_203334_(),
					SoundSource.PLAYERS, 0.35F, 1.2F);
		}
	}

	private static void spawnParticleBurst(ServerPlayer player, ParticleOptions particle,
			int count, double spread, double speed) {
		// Nothing is spawned for a non-positive count or when the level is not a ServerLevel.
		if (count <= 0 || !(player.m_9236_() instanceof ServerLevel level)) {
			return;
		}
		// Centred one block above the player's position, with vertical spread fixed at 0.45.
		level.m_8767_(particle, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
				count, spread, 0.45, spread, speed);
	}

	private static final class ExperienceSatiationState {
		/**
		 * Locked total that restores write back.
		 */
		private final int realExperienceTotal;
		/**
		 * Level last written to the display, compared with the player's level to detect spent
		 * levels.
		 */
		private int virtualLevel;
		/**
		 * True while the player's experience fields hold virtual values rather than the real
		 * total.
		 */
		private boolean virtualApplied;

		private ExperienceSatiationState(int realExperienceTotal) {
			this.realExperienceTotal = realExperienceTotal;
		}
	}
}
