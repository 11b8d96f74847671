// Stand-in for Minecraft's BlockBehaviour, written from the mods' calls: what every block is, made from
// its properties.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
    }

    public static class Properties {
        public static Properties of() {
            return new Properties();
        }
    }
}
