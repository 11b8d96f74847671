/*
 * Server commands under /coordcompass that turn a vanilla compass into a coordinate compass or a
 * player compass. Each subcommand resolves the executing player and looks for a compass in the
 * main hand, then the offhand. It changes that live stack through CoordinateCompassData or
 * PlayerCompassTracker, then resends the slot so the client sees the new name, lore and target at
 * once. set and give build a GlobalPos from the position and either the given dimension or the
 * caller's current level. player stores a tracked player instead, and clear and status read back
 * whatever binding is present.
 */
package com.taobao.liyu.coordcompass;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class CoordinateCompassCommands {
    private CoordinateCompassCommands() {
    }

    /**
     * Builds the command tree. In set and give, the dimension argument is optional; when it is
     * omitted, the source's current level supplies the dimension. Each handler returns 1 for
     * success or 0 for failure, as Brigadier expects.
     */
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.literal("coordcompass")
                .then(Commands.literal("set")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(context -> bindHeldCompass(context, context.getSource().getLevel()))
                                .then(Commands.argument("dimension", DimensionArgument.dimension())
                                        .executes(context -> bindHeldCompass(context, DimensionArgument.getDimension(context, "dimension"))))))
                .then(Commands.literal("give")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(context -> giveCompass(context, context.getSource().getLevel()))
                                .then(Commands.argument("dimension", DimensionArgument.dimension())
                                        .executes(context -> giveCompass(context, DimensionArgument.getDimension(context, "dimension"))))))
                .then(Commands.literal("player")
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(CoordinateCompassCommands::bindHeldCompassToPlayer)))
                .then(Commands.literal("clear")
                        .executes(context -> clearHeldCompass(context.getSource())))
                .then(Commands.literal("status")
                        .executes(context -> sendStatus(context.getSource()))));
    }

    /**
     * getPlayerOrException throws a CommandSyntaxException when the source is not a player, such
     * as the console, so these commands only work for players in game.
     */
    private static int bindHeldCompass(CommandContext<CommandSourceStack> context, ServerLevel targetLevel) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack compass = findCompassInHands(player);
        if (compass.isEmpty()) {
            context.getSource().sendFailure(Component.translatable("message.coordinate_compass.need_compass"));
            return 0;
        }

        // Relative coordinates such as ~ ~1 ~ are resolved against the source's position at this
        // point.
        GlobalPos target = target(targetLevel, BlockPosArgument.getBlockPos(context, "pos"));
        bindCompass(compass, target);
        // The resend must come after bindCompass, because it sends the stack as it is now;
        // otherwise the client would keep showing the old name and target until the next inventory
        // sync.
        syncHand(player, compass);
        playBindSound(player);
        sendBoundMessage(context.getSource(), "message.coordinate_compass.bound", target);
        return 1;
    }

    /**
     * Binds the caller's held compass to another online player chosen by the target selector. The
     * compass stores that player's UUID and name, not a coordinate.
     */
    private static int bindHeldCompassToPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "target");
        ItemStack compass = findCompassInHands(player);
        if (compass.isEmpty()) {
            context.getSource().sendFailure(Component.translatable("message.coordinate_compass.need_compass"));
            return 0;
        }

        PlayerCompassTracker.bindToPlayer(compass, targetPlayer);
        syncHand(player, compass);
        playBindSound(player);
        context.getSource().sendSuccess(() -> Component.translatable(
                "message.coordinate_compass.bound_player",
                targetPlayer.getGameProfile().getName()
        ), false);
        return 1;
    }

    /**
     * Creates a fresh bound compass instead of changing a held one. The new stack is not in a hand
     * yet, so no syncHand call is needed.
     */
    private static int giveCompass(CommandContext<CommandSourceStack> context, ServerLevel targetLevel) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        GlobalPos target = target(targetLevel, BlockPosArgument.getBlockPos(context, "pos"));
        ItemStack compass = new ItemStack(Items.COMPASS);
        bindCompass(compass, target);

        // Inventory.add shrinks the stack by whatever fits. The new compass has a count of 1, so
        // it is either fully added or left whole and dropped at the player's feet. The bound
        // message is still sent after the dropped notice.
        boolean added = player.getInventory().add(compass);
        if (!added && !compass.isEmpty()) {
            player.drop(compass, false);
            context.getSource().sendSuccess(() -> Component.translatable("message.coordinate_compass.dropped"), false);
        }
        playBindSound(player);
        sendBoundMessage(context.getSource(), "message.coordinate_compass.given", target);
        return 1;
    }

    /**
     * Removes the binding and also the custom name and lore, including a name the player set some
     * other way, so the compass looks vanilla again.
     */
    private static int clearHeldCompass(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ItemStack compass = findCompassInHands(player);
        if (compass.isEmpty()) {
            source.sendFailure(Component.translatable("message.coordinate_compass.need_compass"));
            return 0;
        }
        // hasBinding is only true when coordinate mode has a lodestone target or player mode has a
        // UUID. A compass carrying only the bound flag therefore gets no_binding and is left
        // unchanged.
        if (!CoordinateCompassData.hasBinding(compass)) {
            source.sendFailure(Component.translatable("message.coordinate_compass.no_binding"));
            return 0;
        }

        CoordinateCompassData.clearBinding(compass);
        compass.remove(DataComponents.CUSTOM_NAME);
        compass.remove(DataComponents.LORE);
        syncHand(player, compass);
        source.sendSuccess(() -> Component.translatable("message.coordinate_compass.cleared"), false);
        return 1;
    }

    /**
     * Player mode is checked first. A compass holds a single mode string, so at most one of the
     * two lookups can find a target.
     */
    private static int sendStatus(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ItemStack compass = findCompassInHands(player);
        if (compass.isEmpty()) {
            source.sendFailure(Component.translatable("message.coordinate_compass.need_compass"));
            return 0;
        }

        Optional<String> playerTarget = PlayerCompassTracker.trackedPlayerName(compass);
        if (playerTarget.isPresent()) {
            source.sendSuccess(() -> Component.translatable(
                    "message.coordinate_compass.status.player",
                    playerTarget.get()
            ), false);
            return 1;
        }

        Optional<GlobalPos> target = CoordinateCompassData.coordinateTarget(compass);
        if (target.isEmpty()) {
            source.sendSuccess(() -> Component.translatable("message.coordinate_compass.status.empty"), false);
            // The empty status still sends a success message but returns 0, so the result count
            // shows that nothing is bound.
            return 0;
        }

        sendBoundMessage(source, "message.coordinate_compass.status.bound", target.get());
        return 1;
    }

    /**
     * immutable() copies a mutable position, so the stored GlobalPos cannot change if the
     * argument's position object is reused.
     */
    private static GlobalPos target(ServerLevel level, BlockPos pos) {
        return GlobalPos.of(level.dimension(), pos.immutable());
    }

    /**
     * Writes the target data, then overwrites the name and the two lore lines. For target 10 64 -5
     * in the overworld, the lore arguments are "10 64 -5" and "minecraft:overworld". Both the set
     * and give commands use it.
     */
    static void bindCompass(ItemStack compass, GlobalPos target) {
        CoordinateCompassData.bindCoordinateTarget(compass, target);
        compass.set(DataComponents.CUSTOM_NAME, Component.translatable(
                "item.coordinate_compass.bound_compass"
        ));
        compass.set(DataComponents.LORE, new ItemLore(List.of(
                Component.translatable(
                        "lore.coordinate_compass.target",
                        formatPos(target.pos())
                ),
                Component.translatable(
                        "lore.coordinate_compass.dimension",
                        formatDimension(target)
                )
        )));
    }

    /**
     * Returns empty for player-mode and unbound compasses, because CoordinateCompassData only
     * reports coordinate-mode targets.
     */
    public static Optional<GlobalPos> boundTarget(ItemStack compass) {
        return CoordinateCompassData.coordinateTarget(compass);
    }

    /**
     * When both hands hold compasses, the main hand wins. The returned stack is the live inventory
     * stack, so callers change the player's item directly. ItemStack.EMPTY is the not-found
     * result, which callers test with isEmpty.
     */
    private static ItemStack findCompassInHands(ServerPlayer player) {
        ItemStack mainHand = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (mainHand.is(Items.COMPASS)) {
            return mainHand;
        }
        ItemStack offHand = player.getItemInHand(InteractionHand.OFF_HAND);
        return offHand.is(Items.COMPASS) ? offHand : ItemStack.EMPTY;
    }

    /**
     * The == checks compare identity on purpose: the stack must be the same object found in the
     * hand. A compass that is in neither hand gets no slot packet, only the inventory flags and
     * menu broadcast.
     */
    static void syncHand(ServerPlayer player, ItemStack compass) {
        player.getInventory().setChanged();
        // Container id -2 targets the player's own inventory slot; 40 is the offhand slot
        if (player.getItemInHand(InteractionHand.MAIN_HAND) == compass) {
            // The slot index is the selected hotbar index (0 to 8), which is the same index in the
            // player inventory.
            player.connection.send(new ClientboundContainerSetSlotPacket(
                    -2,
                    0,
                    player.getInventory().selected,
                    compass
            ));
        } else if (player.getItemInHand(InteractionHand.OFF_HAND) == compass) {
            player.connection.send(new ClientboundContainerSetSlotPacket(-2, 0, 40, compass));
        }
        // Pushes any other changed slots of the inventory menu to the client, so the menu's
        // tracked state matches the inventory.
        player.inventoryMenu.broadcastChanges();
    }

    private static void playBindSound(ServerPlayer player) {
        // A null player argument means every nearby player hears the lodestone lock sound,
        // including the caller.
        player.serverLevel().playSound(
                null,
                player.blockPosition(),
                SoundEvents.LODESTONE_COMPASS_LOCK,
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );
    }

    /**
     * The translation receives the dimension first and the position second, so every key passed
     * here must put its placeholders in that order.
     */
    private static void sendBoundMessage(CommandSourceStack source, String key, GlobalPos target) {
        source.sendSuccess(() -> Component.translatable(
                key,
                formatDimension(target),
                formatPos(target.pos())
        ), false);
    }

    static String formatDimension(GlobalPos target) {
        // Returns the namespaced dimension id, for example "minecraft:the_nether".
        return target.dimension().location().toString();
    }

    static String formatPos(BlockPos pos) {
        // Returns space-separated integers, for example "10 64 -5", the same form the pos argument
        // accepts.
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }
}
