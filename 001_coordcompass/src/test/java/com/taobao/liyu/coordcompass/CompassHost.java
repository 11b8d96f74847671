package com.taobao.liyu.coordcompass;

import com.taobao.liyu.host.neoforge.NeoForgeHost;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The tests' game: coordinate_compass loaded in the NeoForge host, with Dev (the client's player) and Alex online. */
class CompassHost {
    final NeoForgeHost host = new NeoForgeHost("Dev", "Alex");
    final ServerPlayer dev = host.player();
    final ServerPlayer alex = host.player("Alex");

    /** Gives Dev a plain compass, which lands in the empty main hand. */
    ItemStack compassInHand() {
        host.give(dev, new ItemStack(Items.COMPASS));
        return dev.getItemInHand(InteractionHand.MAIN_HAND);
    }

    /** Runs a command as Dev and returns the messages it sent back. */
    String run(String command) {
        host.command(dev, command);
        return String.join("\n", host.messages(dev));
    }

    static String name(ItemStack stack) {
        return stack.get(DataComponents.CUSTOM_NAME) == null ? null : stack.get(DataComponents.CUSTOM_NAME).getString();
    }

    static String lore(ItemStack stack) {
        return stack.get(DataComponents.LORE) == null ? null : stack.get(DataComponents.LORE).lines().toString();
    }
}
