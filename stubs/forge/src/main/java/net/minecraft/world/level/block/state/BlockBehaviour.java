// Stand-in for the behaviour shared by blocks, written from the lilac_boss calls: properties (copied from another
// block, strength, tool requirement, push reaction) and the use/menu/fall hooks blocks override.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) { return null; }
    public PushReaction pushReaction() { return properties.pushReaction; }
    public float destroyTime() { return properties.destroyTime; }

    public static class Properties {
        float destroyTime, explosionResistance;
        boolean requiresTool;
        PushReaction pushReaction = PushReaction.NORMAL;

        public static Properties m_284310_() { return new Properties(); }
        /**
         * Copies only strength, explosion resistance, tool requirement and push reaction, whereas
         * Minecraft's copy also carries sound, light, friction and other settings.
         */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties p = new Properties(), o = block.properties;
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.requiresTool = o.requiresTool; p.pushReaction = o.pushReaction;
            return p;
        }
        public Properties m_60913_(float destroyTime, float explosionResistance) { this.destroyTime = destroyTime; this.explosionResistance = explosionResistance; return this; }
        public Properties m_60999_() { requiresTool = true; return this; }
        public Properties m_278166_(PushReaction reaction) { pushReaction = reaction; return this; }
    }
}
