// Stand-in for Forge's spawn egg of a deferred entity type, written from the lilac_boss calls: used on a block it
// spawns its mob on top of that block (finalized as a spawn-egg spawn) and uses up one egg unless the player is creative.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;
    private final int backgroundColor, highlightColor;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.type = type; this.backgroundColor = backgroundColor; this.highlightColor = highlightColor;
    }
    public EntityType<? extends Mob> getType() { return type.get(); }
    public int getColor(int layer) { return layer == 0 ? backgroundColor : highlightColor; }

    @Override
    public InteractionResult useOnBlock(Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        ItemStack stack = player.m_21120_(hand);
        Mob mob = getType().m_20615_(level);
        if (mob == null) return InteractionResult.FAIL;
        BlockPos pos = hit.m_82425_().m_7494_();
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.SPAWN_EGG, null, null);
        if (!mob.m_213877_()) level.m_7967_(mob);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
