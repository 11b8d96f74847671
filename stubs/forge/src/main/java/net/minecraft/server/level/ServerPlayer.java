// Stand-in for the integrated server's player, written from the lilac_boss calls: game mode, connection, server,
// advancements, display and tab-list names (Forge's NameFormat events) and the messages sent to it. Its client moves
// it: a motion the server gives it reaches that client only when marked (f_19864_), as the motion packet does.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private GameType gameMode = GameType.SURVIVAL;
    private Component displayName, tabListName;
    /** Every chat and action-bar message sent to this player, in order. */
    public final List<Component> messages = new ArrayList<>();
    /** The motion its client moved it with last. */
    private Vec3 clientMotion = Vec3.f_82478_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** The client's movement step: with the server's motion when the server marked it, else with the client's own. */
    @Override
    protected void aiStep() {
        if (f_19864_) f_19864_ = false; else m_20256_(clientMotion);
        super.aiStep();
        clientMotion = m_20184_();
    }

    public GameType gameMode() { return gameMode; }
    public void setGameMode(GameType mode) { gameMode = mode; m_150110_().f_35937_ = mode == GameType.CREATIVE; }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    public PlayerAdvancements m_8960_() { return advancements; }
    @Override public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    public Component getDisplayName() { if (displayName == null) refreshDisplayName(); return displayName; }
    public Component getTabListDisplayName() { return tabListName; }
    public void refreshDisplayName() {
        PlayerEvent.NameFormat e = new PlayerEvent.NameFormat(this, m_7755_());
        MinecraftForge.EVENT_BUS.post(e);
        displayName = e.getDisplayname();
    }
    public void refreshTabListName() {
        PlayerEvent.TabListNameFormat e = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(e);
        tabListName = e.getDisplayName();
    }
}
