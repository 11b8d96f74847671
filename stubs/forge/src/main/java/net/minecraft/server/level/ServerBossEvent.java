// Stand-in for a server boss bar, written from the lilac_boss calls: the players that see it. Every live one is
// known, so the client of the one JVM can show those its player sees.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private static final Set<ServerBossEvent> ALL = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
        synchronized (ALL) { ALL.add(this); }
    }

    public static List<ServerBossEvent> all() { synchronized (ALL) { return List.copyOf(ALL); } }
    public void m_8321_(boolean visible) { this.visible = visible; }
    public void m_6543_(ServerPlayer player) { players.add(player); }
    public void m_6539_(ServerPlayer player) { players.remove(player); }
    public void m_7706_() { players.clear(); }
    public Collection<ServerPlayer> m_8324_() { return List.copyOf(players); }
}
