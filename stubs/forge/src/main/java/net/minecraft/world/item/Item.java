// Stand-in for a Minecraft item, written from the lilac_boss calls: properties (stack size, durability, rarity,
// fire resistance) and the hooks the mod's items override (use, hurt enemy, tooltip, use duration and animation,
// inventory tick) plus Forge's item extensions.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    public Item m_5456_() { return this; }
    public ItemStack m_7968_() { return new ItemStack(this); }
    public int getMaxStackSize() { return properties.maxDamage > 0 ? 1 : properties.stacksTo; }
    public int getMaxDamage(ItemStack stack) { return properties.maxDamage; }
    public Rarity rarity() { return properties.rarity; }
    public boolean isFireResistant() { return properties.fireResistant; }
    public String getDescriptionId() {
        var id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    public double attackDamageBonus() { return 0; }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The item starts being used whenever it has a use animation or duration. Minecraft's base
        // item starts using only food the player can eat and passes otherwise.
        if (m_6164_(stack) != UseAnim.NONE || m_8105_(stack) > 0) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }
    /** Using this item on a block (after the block's own use passed). */
    public InteractionResult useOnBlock(Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { }
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { }
    public int m_8105_(ItemStack stack) { return 0; }
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) { }
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return false; }
    public boolean m_8120_(ItemStack stack) { return getMaxStackSize() == 1 && isDamageable(stack); }

    public boolean isDamageable(ItemStack stack) { return properties.maxDamage > 0; }
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return enchantment.m_6081_(stack); }
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return true; }
    public boolean canPerformAction(ItemStack stack, ToolAction action) { return false; }
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { }

    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_());
        // The reach is a fixed 5 blocks here, while Forge uses the player's block reach attribute.
        Vec3 end = eye.m_82549_(player.m_20252_(1.0F).m_82490_(5.0));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluid, player));
    }

    @Override public String toString() { var id = ForgeRegistries.ITEMS.getKey(this); return id == null ? super.toString() : id.toString(); }

    public static class Properties {
        int stacksTo = 64, maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        /**
         * A stack size set after a durability is kept here, and getMaxStackSize then gives 1
         * regardless. Minecraft throws an IllegalStateException when a damageable item is given a
         * stack size.
         */
        public Properties m_41487_(int n) { stacksTo = n; return this; }
        public Properties m_41503_(int n) { maxDamage = n; stacksTo = 1; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
        public Properties m_41486_() { fireResistant = true; return this; }
    }
}
