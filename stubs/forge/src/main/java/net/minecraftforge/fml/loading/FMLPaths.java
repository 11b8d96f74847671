// Stand-in for Forge's game folders, written from the lilac_boss calls: the config folder under the game folder
// (the host's run folder, the working directory unless the host sets it).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of(".").toAbsolutePath().normalize();

    public static void setGameDir(Path dir) { gameDir = dir.toAbsolutePath().normalize(); }
    public Path get() { return this == GAMEDIR ? gameDir : gameDir.resolve("config"); }
}
