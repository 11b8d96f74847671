// Stand-in for a level on the server side, written from the lilac_boss calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends BlockGetter {
    ServerLevel m_6018_();
}
