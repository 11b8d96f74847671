// Stand-in for Minecraft's Player, written from the mods' calls: a living entity with a game profile, an
// inventory, two hands, eyes 1.62 blocks up, the item it is using (held down with the use key) and
// the arm it last swung; a spectator (set by the host's :gamemode) is seen by nobody. containerMenu is
// the menu it has open (its own inventory's when none).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory;
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public boolean spectator;
    private ItemStack useItem = ItemStack.EMPTY;
    /** The arm swung last, null before any swing. */
    public InteractionHand swingingArm;

    protected Player(Level level, GameProfile gameProfile, Inventory inventory) {
        super(level);
        this.gameProfile = gameProfile;
        this.inventory = inventory;
        this.uuid = gameProfile.getId();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.items.set(inventory.selected, stack);
        } else {
            inventory.offhand.set(0, stack);
        }
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    /** Starts using the stack in that hand; it stays in use until stopUsingItem. */
    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public void swing(InteractionHand hand) {
        swingingArm = hand;
    }

    public abstract void closeContainer();

    /** Shows a message to the player: in the chat, or (overlay) above the hotbar. */
    public abstract void displayClientMessage(Component message, boolean overlay);

    /** Drops the stack at the player's feet as an item entity in the level. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(level(), position().x, position().y + 1.3, position().z, stack);
        level().addFreshEntity(entity);
        return entity;
    }
}
