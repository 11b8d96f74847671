// Stand-in for Minecraft's ClientLevel, written from the mods' calls: the level as the client sees it, a
// view of the integrated server's level of the same dimension (its game time is the server level's).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true, null);
        this.serverLevel = serverLevel;
    }

    @Override
    public long getGameTime() {
        return serverLevel.getGameTime();
    }
}
