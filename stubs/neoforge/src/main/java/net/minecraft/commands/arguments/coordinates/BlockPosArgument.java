// Stand-in for Minecraft's BlockPosArgument, written from the mods' calls: a block position typed as
// three whole numbers, each absolute or relative to the source's position (~ or ~n).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Coordinates coordinates = context.getArgument(name, Coordinates.class);
        Vec3 at = context.getSource().getPosition();
        return BlockPos.containing(coordinates.x.resolve(at.x), coordinates.y.resolve(at.y), coordinates.z.resolve(at.z));
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        Coordinate x = Coordinate.parse(reader);
        reader.expect(' ');
        Coordinate y = Coordinate.parse(reader);
        reader.expect(' ');
        return new Coordinates(x, y, Coordinate.parse(reader));
    }

    /** The three typed coordinates, resolved against the source when the command runs. */
    public record Coordinates(Coordinate x, Coordinate y, Coordinate z) {
    }

    /**
     * Offsets after ~ are whole numbers here, and ^ local coordinates aren't read; Minecraft's
     * version takes fractional relative offsets such as ~0.5, and ^ coordinates along the facing.
     */
    public record Coordinate(boolean relative, int value) {
        static Coordinate parse(StringReader reader) throws CommandSyntaxException {
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                boolean offset = reader.canRead() && reader.peek() != ' ';
                return new Coordinate(true, offset ? reader.readInt() : 0);
            }
            return new Coordinate(false, reader.readInt());
        }

        double resolve(double origin) {
            return relative ? Math.floor(origin) + value : value;
        }
    }
}
