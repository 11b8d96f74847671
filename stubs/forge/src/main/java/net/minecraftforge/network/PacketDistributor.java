// Stand-in for Forge's packet targets, written from the lilac_boss calls: one player, or the server.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(this, target.get()); }
    public PacketTarget noArg() { return new PacketTarget(this, null); }

    public record PacketTarget(PacketDistributor<?> distributor, Object target) {
    }
}
