package com.taobao.liyu.radarguidance;

import com.taobao.liyu.host.neoforge.NeoForgeHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;

/** The tests' game: radar_guidance_link loaded in the NeoForge host, with Dev (the client's player) and Alex at spawn. */
class RadarHost {
    /** Where Dev puts the radar: on the ground, three blocks east of spawn. */
    static final BlockPos RADAR = new BlockPos(3, -60, 0);

    final NeoForgeHost host;
    final ServerPlayer dev;
    final ServerPlayer alex;

    RadarHost() {
        this(new NeoForgeHost("Dev", "Alex"));
    }

    RadarHost(NeoForgeHost host) {
        this.host = host;
        // the client's overlay cache outlives a game in this JVM: what an earlier game left expires
        host.tick(61);
        dev = host.player();
        alex = host.player("Alex");
    }

    /** Dev places a radar from its main hand against the top of the block below the position. */
    TargetRadarBlockEntity placeRadar(BlockPos pos) {
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TARGET_RADAR.get()));
        host.useOn(new BlockPos(pos.getX(), pos.getY() - 1, pos.getZ()), Direction.UP);
        return (TargetRadarBlockEntity) dev.level().getBlockEntity(pos);
    }

    /** Dev opens the radar at RADAR and shift-clicks the stack of its main hand (hotbar slot 0, menu slot 28) into the compass slot. */
    ItemStack putInSlot(ItemStack stack) {
        dev.setItemInHand(InteractionHand.MAIN_HAND, stack);
        host.useOn(RADAR, Direction.UP);
        host.shiftClickSlot(28);
        return ((TargetRadarBlockEntity) dev.level().getBlockEntity(RADAR)).getItem(TargetRadarBlockEntity.SLOT_COMPASS);
    }

    /** Dev binds a compass at the radar, takes it back into its inventory (the last hotbar slot) and closes the menu. */
    ItemStack boundCompass() {
        putInSlot(new ItemStack(Items.COMPASS));
        host.shiftClickSlot(0);
        host.pressKey(GLFW.GLFW_KEY_ESCAPE);
        return dev.getInventory().items.get(8);
    }

    /** Dev presses the cycle key with no screen open; the next tick sends it. Returns Dev's messages. */
    String cycle() {
        host.pressKey(GLFW.GLFW_KEY_I);
        host.tick(1);
        return String.join("\n", host.messages(dev));
    }
}
