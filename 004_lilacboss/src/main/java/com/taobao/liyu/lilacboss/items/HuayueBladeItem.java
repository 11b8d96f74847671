/*
 * A netherite-tier sword that never takes durability damage and blocks on right-click. Use runs
 * for up to BLOCK_DURATION ticks. Whether the player releases early or the use runs to its end,
 * the server puts the item on a BLOCK_COOLDOWN cooldown, and further right-clicks fail until it
 * expires. On the client, a hand transform poses the blade in first person while this stack is in
 * use.
 */
package com.taobao.liyu.lilacboss.items;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.function.Consumer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class HuayueBladeItem extends SwordItem {

    /**
     * At 20 ticks per second, a block lasts at most 100 ticks, or 5 seconds.
     */
    private static final int BLOCK_DURATION = 20 * 5;
    /**
     * The cooldown after a block is also 100 ticks, or 5 seconds.
     */
    private static final int BLOCK_COOLDOWN = 20 * 5;

    public HuayueBladeItem(Properties properties) {
        super(Tiers.NETHERITE, 5, -1.5F, properties);
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    /** 右键开始格挡。 */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // During the cooldown the use fails before any block starts, so a player cannot chain
        // blocks.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // Use starts on both sides so the client plays the animation and the server tracks the
        // duration.
        player.m_6672_(hand);
        if (!level.f_46443_) {
            // The sound plays only on the server, with a null player so that everyone nearby hears
            // it, including the user.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12346_,
                    SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    /** 格挡动画（和盾牌一样）。 */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BLOCK;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Once these 100 ticks pass, the finish-use method runs instead of the release method, and
        // both apply the same cooldown.
        return BLOCK_DURATION;
    }

    /** 主动松开提前结束时同样进入冷却。 */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeCharged) {
        applyBlockCooldown(level, entity);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entityLiving) {
        applyBlockCooldown(level, entityLiving);
        return stack;
    }

    private void applyBlockCooldown(Level level, LivingEntity entity) {
        // Only server-side players get a cooldown; other entities using the blade are not limited.
        if (!level.f_46443_ && entity instanceof Player player) {
            player.m_36335_().m_41524_(this, BLOCK_COOLDOWN);
        }
    }

    /** 格挡时的第一人称持剑姿势。 */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player,
                                                   HumanoidArm arm, ItemStack itemInHand,
                                                   float partialTick, float equipProcess, float swingProcess) {
                // The pose applies only while the player is using an item and that item is this
                // very stack, compared by reference.
                if (player.m_6117_() && player.m_21211_() == itemInHand) {
                    // Mirrors the pose per arm: the right arm shifts +0.1 and turns 75 degrees,
                    // the left arm shifts -0.1 and turns -75 degrees.
                    int sign = (arm == HumanoidArm.RIGHT) ? 1 : -1;
                    poseStack.m_85837_(0.1 * sign, -0.5, -0.6);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(75 * sign));
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-10));
                    // Returning true keeps the default hand transform from also running; false
                    // leaves the default in place.
                    return true;
                }
                return false;
            }
        });
    }
}
