// Stand-in for the client's local player, written from the lilac_boss calls: the client mirror of the integrated
// server's player (the client level copies its state every tick), with its movement input.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    public final Input input = new Input();
    private GameType gameMode = GameType.SURVIVAL;

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    public void setGameMode(GameType mode) { gameMode = mode; }
    /** Turns the held movement keys into impulses: 1 per direction, slowed while sneaking and while using an item. */
    public void readInput() {
        input.f_108567_ = input.f_108568_ == input.f_108569_ ? 0.0F : (input.f_108568_ ? 1.0F : -1.0F);
        input.f_108566_ = input.f_108570_ == input.f_108571_ ? 0.0F : (input.f_108570_ ? 1.0F : -1.0F);
        if (m_6144_()) { input.f_108567_ *= 0.3F; input.f_108566_ *= 0.3F; }
        if (m_6117_()) { input.f_108567_ *= 0.2F; input.f_108566_ *= 0.2F; }
    }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
}
