// Stand-in for NeoForge's KeyConflictContext, written from the mods' calls: IN_GAME keys listen while no
// screen is open; UNIVERSAL ones (the game's own controls) always.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL {
        @Override
        public boolean isActive() {
            return true;
        }
    },
    IN_GAME {
        @Override
        public boolean isActive() {
            return Minecraft.getInstance().screen == null;
        }
    }
}
