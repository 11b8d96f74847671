/*
 * Plays one looping battle track on the client while any tracked boss is alive and fighting, and
 * holds back other music meanwhile. Join and leave events fill and drain TRACKED_BOSSES, and each
 * end-of-tick pass prunes that set and decides whether a fight is on. That pass then starts,
 * keeps, fades or stops the single BattleMusic held in currentMusic. onPlaySound reads
 * battleActive and currentMusic to cancel MUSIC sounds in the minecraft namespace while either is
 * set. Unloading such a level or logging out resets all of this state.
 */
package com.taobao.liyu.lilacboss.client.sound;

import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.init.ModSounds;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 为当前所有处于战斗触发状态的 Boss 维护一份独立的战斗 BGM。
 */
@Mod.EventBusSubscriber(modid = "lilac_boss", value = Dist.CLIENT)
public final class HuayueBossMusic {
    /** 客户端追踪的 Boss 实体 */
    private static final Set<HuayueBossEntity> TRACKED_BOSSES = new HashSet<>();
    /**
     * The one battle track this class owns, or null when none is held; only stopMusic sets it back
     * to null.
     */
    private static BattleMusic currentMusic;
    /**
     * Result of the previous tick's fight check; comparing it with the new result finds the tick a
     * fight begins.
     */
    private static boolean battleActive;
    /**
     * Ticks to wait before a new track may start; set to 20 when a track ends mid-fight, zeroed
     * whenever music stops or the fight ends.
     */
    private static int retryTicks;

    private HuayueBossMusic() {}

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Clones are never added, so a clone alone can't start the music.
        if (event.getLevel().m_5776_() && event.getEntity() instanceof HuayueBossEntity boss) {
            if (!boss.isClone()) {
                TRACKED_BOSSES.add(boss);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        if (event.getLevel().m_5776_() && event.getEntity() instanceof HuayueBossEntity boss) {
            // Runs for clones too; removing an entity that was never added leaves the set
            // unchanged.
            TRACKED_BOSSES.remove(boss);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase does work, so the logic runs once per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Without a level or player, or when the player's m_6084_ is false, the track is cut at
        // once with no fade; the set is cleared only when the level itself is gone.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || !minecraft.f_91074_.m_6084_()) {
            battleActive = false;
            stopMusic(minecraft);
            if (minecraft.f_91073_ == null) TRACKED_BOSSES.clear();
            return;
        }

        // 清理无效实体
        TRACKED_BOSSES.removeIf(boss -> boss.m_213877_() || !boss.isAddedToWorld() || boss.m_9236_() != minecraft.f_91073_);
        
        // 只要有一个 Boss 处于 isFighting 状态即视为战斗中
        boolean active = TRACKED_BOSSES.stream().anyMatch(boss -> boss.m_6084_() && boss.isFighting());

        // True only on the tick the fight starts, so this call isn't repeated through the fight.
        if (active && !battleActive) {
            // 进入战斗：停止原版背景音
            minecraft.m_91397_().m_120186_();
        }
        battleActive = active;

        // Out of combat the track fades instead of stopping; from volume 2.0 it takes 40 ticks to
        // reach 0, and the instance is released once m_7801_ is true or m_120403_ returns false
        // for it.
        if (!battleActive) {
            retryTicks = 0;
            if (currentMusic != null) {
                // 开启淡出，而不是立即停止
                currentMusic.fadingOut = true;
                if (currentMusic.m_7801_() || !minecraft.m_91106_().m_120403_(currentMusic)) {
                    stopMusic(minecraft);
                }
            }
            return;
        }

        // 若游戏主音量或音乐音量被关闭，停止音乐
        if (minecraft.f_91066_.m_92147_(SoundSource.MASTER) <= 0.0F || minecraft.f_91066_.m_92147_(SoundSource.MUSIC) <= 0.0F) {
            // This stop is immediate and zeroes retryTicks, so a new track starts on the first
            // unpaused tick with both volumes above zero.
            stopMusic(minecraft);
            return;
        }
        // 游戏暂停时保持现状，不停止也不重开
        if (minecraft.m_91104_()) {
            return;
        }
        // 音乐已结束时：停止并延迟重试
        if (currentMusic != null) {
            currentMusic.fadingOut = false; // 恢复音量
            // A fight that resumes during a fade keeps the same instance and fades it back up;
            // only a finished or dropped instance is replaced.
            if (currentMusic.m_7801_() || !minecraft.m_91106_().m_120403_(currentMusic)) {
                stopMusic(minecraft);
                // Example: found finished at tick t, retryTicks goes 20 to 19 that same tick,
                // reaches 0 at t+19, and a new track starts at t+20; paused ticks return earlier
                // and don't count down.
                retryTicks = 20;
            } else {
                return;
            }
        }
        if (retryTicks > 0) {
            retryTicks--;
            return;
        }

        // Each new instance starts at volume 0.05 and fades in from there.
        currentMusic = new BattleMusic();
        minecraft.m_91106_().m_120367_(currentMusic);
    }

    /**
     * 战斗中或战斗音乐仍存在时，原版 BGM 也要播放：
     * 强制取消原版 BGM，防止两首音乐同时出现造成冲突。
     */
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        SoundInstance sound = event.getSound();
        // Checking currentMusic as well keeps other music blocked during the post-fight fade,
        // until stopMusic clears it.
        if ((battleActive || currentMusic != null) && sound != null
                && sound.m_8070_() == SoundSource.MUSIC
                && "minecraft".equals(sound.m_7904_().m_135827_())) {
            // 取消原版 BGM 事件
            event.setSound(null);
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel().m_5776_()) reset();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    /**
     * Clears the fight flag, the tracked bosses, the current track and, through stopMusic, the
     * retry counter.
     */
    private static void reset() {
        battleActive = false;
        TRACKED_BOSSES.clear();
        stopMusic(Minecraft.m_91087_());
    }

    /**
     * Cuts the track with no fade and drops the reference; with nothing held it still zeroes
     * retryTicks.
     */
    private static void stopMusic(Minecraft minecraft) {
        if (currentMusic != null) {
            currentMusic.finish();
            minecraft.m_91106_().m_120399_(currentMusic);
            currentMusic = null;
        }
        retryTicks = 0;
    }

    /**
     * Looping track with no attenuation whose volume moves by FADE_STEP each tick, up toward 2.0
     * or down toward 0 according to fadingOut.
     */
    private static final class BattleMusic extends AbstractTickableSoundInstance {
        private static final float FADE_STEP = 0.05F;
        /**
         * Written by the outer class every tick: true while out of combat, false while fighting.
         */
        private boolean fadingOut;

        private BattleMusic() {
            super(ModSounds.HUAYUE_BATTLE.get(), SoundSource.MUSIC, SoundInstance.m_235150_());
            // 循环播放；继承 AbstractTickableSoundInstance 是为了获得 tick() 回调以实现淡入淡出
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119582_ = true;
            this.f_119580_ = Attenuation.NONE;
            // Starting one step above silence makes every new track fade in.
            this.f_119573_ = FADE_STEP;
        }

        @Override
        public void m_7788_() {
            // Clamped to 0 to 2.0: from 0.05 it takes 39 ticks to reach 2.0, and from 2.0 it takes
            // 40 ticks to reach 0.
            this.f_119573_ = Math.max(0.0F, Math.min(2.0F, this.f_119573_ + (fadingOut ? -FADE_STEP : FADE_STEP)));
            // Calls m_119609_ as finish does; the outer tick then sees m_7801_ and releases the
            // instance.
            if (fadingOut && this.f_119573_ <= 0.0F) {
                this.m_119609_();
            }
        }

        /**
         * Used by stopMusic just before the instance is handed to m_120399_.
         */
        private void finish() {
            this.m_119609_();
        }
    }
}
