/*
 * Client-side Forge listeners for the Huayue blade. Left-click events, when m_21205_ holds a
 * HuayueBladeItem, send a BladeAuraC2SPacket to the server, limited by a shared last-sent value.
 * While m_21211_ is a blade in use, the movement input is rewritten so the player keeps a full
 * impulse and can start sprinting.
 */
package com.taobao.liyu.lilacboss.event;

import com.taobao.liyu.lilacboss.items.HuayueBladeItem;
import com.taobao.liyu.lilacboss.network.BladeAuraC2SPacket;
import com.taobao.liyu.lilacboss.network.NetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.FORGE, value = {Dist.CLIENT})
public final class BladeAuraClientEvents {
   // Holds the f_19797_ value of the last send and is shared by both click handlers, so clicks
   // from either event with the same value send only once.
   private static int lastSentTick = -1;

   private static void trySend(Player player) {
      if (player.m_21205_().m_41720_() instanceof HuayueBladeItem) {
         // Only a player equal to Minecraft.m_91087_().f_91074_ sends a packet.
         if (Minecraft.m_91087_().f_91074_ == player) {
            // at most one packet per tick
            if (player.f_19797_ == lastSentTick) return;
            lastSentTick = player.f_19797_;
            NetworkHandler.CHANNEL.sendToServer(new BladeAuraC2SPacket());
         }
      }
   }

   @SubscribeEvent
   public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
      trySend(event.getEntity());
   }

   @SubscribeEvent
   public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
      // A block click sends only when the level's m_5776_ is true.
      if (event.getLevel().m_5776_()) {
         trySend(event.getEntity());
      }
   }

   @SubscribeEvent
   public static void onMovementInput(MovementInputUpdateEvent event) {
      Player player = event.getEntity();
      if (player.m_6117_() && player.m_21211_().m_41720_() instanceof HuayueBladeItem) {
         // replace the item-use slowdown with a recomputed impulse while using the blade
         Input input = event.getInput();
         // Each axis becomes 5 or -5 from its two opposing keys, or 0 when both or neither are
         // held; for example, holding only f_108568_ gives f_108567_ = 5.
         input.f_108567_ = input.f_108568_ == input.f_108569_ ? 0.0F : (input.f_108568_ ? 5.0F : -5.0F);
         input.f_108566_ = input.f_108570_ == input.f_108571_ ? 0.0F : (input.f_108570_ ? 5.0F : -5.0F);
         // With m_6144_ true the impulse is scaled by 0.3, so 5 becomes 1.5.
         if (player.m_6144_()) {
            input.f_108567_ *= 0.3F;
            input.f_108566_ *= 0.3F;
         }

         // Sprinting is switched on only if it is not already active, the f_92091_ key is down and
         // f_108568_ is held.
         if (!player.m_20142_() && Minecraft.m_91087_().f_91066_.f_92091_.m_90857_() && input.f_108568_) {
            player.m_6858_(true);
         }
      }
   }
}
