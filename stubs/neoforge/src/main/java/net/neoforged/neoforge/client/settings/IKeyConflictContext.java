// Stand-in for NeoForge's IKeyConflictContext, written from the mods' calls: when a key mapping listens.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
