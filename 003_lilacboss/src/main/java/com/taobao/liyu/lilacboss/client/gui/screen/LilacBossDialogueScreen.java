/*
 * Runs a two-level dialogue with one NPC, identified by entity id. Menu 0 offers ask, gift and
 * leave; any other menu offers challenge and leave. "Ask" and "gift" send an interaction packet
 * and show a waiting line with a back button, and showAnswer later replaces that line with the
 * reply. "Challenge" and "leave" send their packet and close the screen. Each layout change
 * updates the answer text and then calls reposition, which centers the answer and stacks the
 * choice buttons below it. Rendering wraps both in a framed box.
 */
package com.taobao.liyu.lilacboss.client.gui.screen;

import com.taobao.liyu.lilacboss.client.gui.component.dialogue.DialogueAnswerComponent;
import com.taobao.liyu.lilacboss.client.gui.component.dialogue.DialogueChoiceComponent;
import com.taobao.liyu.lilacboss.network.NetworkHandler;
import com.taobao.liyu.lilacboss.network.packet.NpcInteractPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;

/* 花月 NPC 对话界面。 */
public class LilacBossDialogueScreen extends Screen {

    private static final int BORDER_OUTER = 0xE0C77DFF;
    private static final int BORDER_INNER = 0x809A6CFF;
    private static final int CORNER_COLOR = 0xFFD8BFFF;

    /**
     * Used both as the target of every interaction packet and to look up the NPC's display name in
     * the client level.
     */
    private final int entityId;
    private byte menu;
    /**
     * The menu that back buttons return to; the lambdas read it when pressed, so a later
     * showAnswer changes where back leads.
     */
    private byte backMenu;
    private boolean answerView;

    private final DialogueAnswerComponent dialogueAnswer;

    public LilacBossDialogueScreen(int entityId, byte menu) {
        super(Component.m_237115_("gui.lilac_boss.dialogue.title"));
        this.entityId = entityId;
        this.menu = menu;
        this.backMenu = menu;

        // Placeholder text only; init calls rebuildChoices, which replaces it with the greeting
        // for the current menu.
        this.dialogueAnswer = new DialogueAnswerComponent(
            this.buildNpcPrefix().m_130946_(": ").m_7220_(this.greetingFor(menu))
        );
    }

    @Override
    protected void m_7856_() {
        this.rebuildChoices(this.menu);
    }

    private Component greetingFor(byte menu) {
        // Any menu value other than 0 gets the second-menu message.
        return menu == 0
            ? Component.m_237115_("gui.lilac_boss.huayue.greeting")
            : Component.m_237115_("message.lilac_boss.huayue.lilac");
    }

    private void rebuildChoices(byte menu) {
        this.answerView = false;
        this.menu = menu;
        // Clears all existing buttons before the new choices are added.
        this.m_169413_();

        if (menu == 0) {
            // Interaction ids: 0 and 1 keep the screen open and wait for a reply, while 2 and 3 go
            // through finish and close it.
            this.addChoice("gui.lilac_boss.player.dialog.ask", b -> this.choose((byte) 0));
            this.addChoice("gui.lilac_boss.player.dialog.gift", b -> this.choose((byte) 1));
            this.addChoice("gui.lilac_boss.player.dialog.leave", b -> this.finish((byte) 3));
        } else {
            this.addChoice("gui.lilac_boss.player.dialog.challenge", b -> this.finish((byte) 2));
            this.addChoice("gui.lilac_boss.player.dialog.leave", b -> this.finish((byte) 3));
        }

        // The answer must be updated before reposition, because reposition reads its line count to
        // place the buttons.
        this.updateAnswer(this.greetingFor(menu));
        this.reposition();
    }

    private void addChoice(String key, Button.OnPress onPress) {
        this.m_142416_(new DialogueChoiceComponent(Component.m_237115_(key), onPress));
    }

    private void choose(byte interactionID) {
        NetworkHandler.CHANNEL.send(PacketDistributor.SERVER.noArg(), new NpcInteractPacket(this.entityId, interactionID));
        this.showWaiting();
    }

    /* 显示回答；backMenu 与当前菜单不同时直接切换到该菜单，否则只留一个返回按钮 */
    public void showAnswer(Component text, byte backMenu) {
        this.backMenu = backMenu;

        // Switching menus rebuilds the choices, which sets the greeting, and the reply text then
        // overwrites it, so the reply appears above the new menu's buttons.
        if (backMenu != this.menu) {
            this.rebuildChoices(backMenu);
            this.updateAnswer(text);
            this.reposition();
            return;
        }

        this.answerView = true;
        this.m_169413_();
        this.addChoice("gui.lilac_boss.player.dialog.back", b -> this.rebuildChoices(this.backMenu));
        this.updateAnswer(text);
        this.reposition();
    }

    private void showWaiting() {
        this.answerView = true;
        this.m_169413_();
        // Back leads to backMenu, which is the menu open at choose time unless an earlier
        // showAnswer set another.
        this.addChoice("gui.lilac_boss.player.dialog.back", b -> this.rebuildChoices(this.backMenu));
        this.updateAnswer(Component.m_237113_("……"));
        this.reposition();
    }

    private void finish(byte interactionID) {
        NetworkHandler.CHANNEL.send(PacketDistributor.SERVER.noArg(), new NpcInteractPacket(this.entityId, interactionID));
        if (this.f_96541_ != null) {
            // Setting no screen closes this one after the packet has been queued.
            this.f_96541_.m_91152_(null);
        }
    }

    @Override
    public void m_7379_() {
        // Closing by other means still sends the leave interaction (3), so the server hears about
        // every exit.
        this.finish((byte) 3);
    }

    private MutableComponent buildNpcPrefix() {
        // Produces "[name]" with the name in light purple; callers append ": " and the message.
        return Component.m_237113_("[")
            .m_7220_(this.getNpcName().m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE))
            .m_130946_("]");
    }

    private Component getNpcName() {
        if (this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            Entity entity = this.f_96541_.f_91073_.m_6815_(this.entityId);
            if (entity != null) {
                return entity.m_7755_();
            }
        }
        // Falls back to the screen title when no level is loaded or the entity id is not found in
        // the client level.
        return this.f_96539_;
    }

    private void updateAnswer(Component text) {
        this.dialogueAnswer.updateDialogue(this.buildNpcPrefix().m_130946_(": ").m_7220_(text));
    }

    private void reposition() {
        this.dialogueAnswer.reposition(this.f_96543_, this.f_96544_);

        // One empty row separates the answer from the buttons; with a two-line answer (height 24),
        // line starts at 3, so the first button sits 36 px below the center.
        int line = this.dialogueAnswer.height / 12 + 1;
        for (Renderable renderable : this.f_169369_) {
            if (renderable instanceof DialogueChoiceComponent option) {
                option.m_252865_(this.f_96543_ / 2 - option.m_5711_() / 2);
                option.m_253211_(this.f_96544_ / 2 + 12 * line++);
            }
        }
    }

    @Override
    public void m_6574_(Minecraft minecraft, int width, int height) {
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.reposition();
    }

    /* 双线外框 + 四角定点 */
    private void renderFrame(GuiGraphics g, int x0, int y0, int x1, int y1) {
        // Outer band is 2 px thick; the inner line is 1 px, inset by 3 px, leaving a 1 px gap
        // between them.
        g.m_280509_(x0, y0, x1, y0 + 2, BORDER_OUTER);
        g.m_280509_(x0, y1 - 2, x1, y1, BORDER_OUTER);
        g.m_280509_(x0, y0, x0 + 2, y1, BORDER_OUTER);
        g.m_280509_(x1 - 2, y0, x1, y1, BORDER_OUTER);

        g.m_280509_(x0 + 3, y0 + 3, x1 - 3, y0 + 4, BORDER_INNER);
        g.m_280509_(x0 + 3, y1 - 4, x1 - 3, y1 - 3, BORDER_INNER);
        g.m_280509_(x0 + 3, y0 + 3, x0 + 4, y1 - 3, BORDER_INNER);
        g.m_280509_(x1 - 4, y0 + 3, x1 - 3, y1 - 3, BORDER_INNER);

        this.renderCorner(g, x0 + 1, y0 + 1);
        this.renderCorner(g, x1 - 1, y0 + 1);
        this.renderCorner(g, x0 + 1, y1 - 1);
        this.renderCorner(g, x1 - 1, y1 - 1);
    }

    private void renderCorner(GuiGraphics g, int cx, int cy) {
        // A 3x3 block with a single white pixel at (cx, cy).
        g.m_280509_(cx - 1, cy - 1, cx + 2, cy + 2, CORNER_COLOR);
        g.m_280509_(cx, cy, cx + 1, cy + 1, 0xFFFFFFFF);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);

        int[] b = this.dialogueAnswer.bounds();
        // No frame is drawn for an empty answer, even if buttons exist.
        if (b != null) {
            // The frame pads the answer by 14 px on the sides, 10 px above and 8 px below.
            int left = b[0] - 14;
            int top = b[1] - 10;
            int right = b[2] + 14;
            int bottom = b[3] + 8;

            /* 把按钮一起裹进外框 */
            for (Renderable renderable : this.f_169369_) {
                if (renderable instanceof DialogueChoiceComponent option) {
                    left = Math.min(left, option.m_252754_() - 14);
                    right = Math.max(right, option.m_252754_() + option.m_5711_() + 14);
                    bottom = Math.max(bottom, option.m_252907_() + option.m_93694_() + 8);
                }
            }

            this.renderFrame(guiGraphics, left, top, right, bottom);
        }

        // Order matters: frame, then answer strips, then super draws the buttons on top.
        this.dialogueAnswer.render(guiGraphics);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public void m_280273_(GuiGraphics guiGraphics) {
        // No fill is drawn here; the method only fires Forge's background event while a level is
        // loaded, so the world stays visible behind the dialogue.
        if (this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.BackgroundRendered(this, guiGraphics));
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
