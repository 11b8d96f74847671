// Stand-in for Sable's ServerSubLevelContainer, written from radar_guidance_link's calls: the
// sub-levels of one server level, each with its plot. Plots lie in a row from chunk x PLOTS_START_CHUNK
// on (PLOT_CHUNKS by PLOT_CHUNKS chunks each, from chunk z 0); a block there is "in bounds", part of a
// sub-level rather than of the world. The host's :sable action makes, moves, joins and removes
// sub-levels through create, the pose and remove.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.companion.math.Pose;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3d;

public class ServerSubLevelContainer extends SubLevelContainer {
    public static final int PLOTS_START_CHUNK = 20_000;
    public static final int PLOT_CHUNKS = 4;

    private final Map<UUID, ServerSubLevel> subLevels = new LinkedHashMap<>();
    private final List<LevelPlot> plots = new ArrayList<>();

    public Iterable<SubLevel> getAllSubLevels() {
        return List.copyOf(subLevels.values());
    }

    public SubLevel getSubLevel(UUID id) {
        return subLevels.get(id);
    }

    /** True for a block inside the plot area, which belongs to the sub-levels. */
    public boolean inBounds(BlockPos pos) {
        return (pos.getX() >> 4) >= PLOTS_START_CHUNK && (pos.getZ() >> 4) >= 0 && (pos.getZ() >> 4) < PLOT_CHUNKS;
    }

    /** The plot that holds the chunk, or null outside every plot. */
    public LevelPlot getPlot(ChunkPos pos) {
        for (LevelPlot plot : plots) {
            if (plot.containsChunk(pos.x, pos.z)) {
                return plot;
            }
        }
        return null;
    }

    /**
     * Makes a structure of the size in blocks (name may be null): its blocks take the corner of a new
     * plot from height 0 up, and its middle stands at the position in the world.
     */
    public ServerSubLevel create(String name, double x, double y, double z, int sizeX, int sizeY, int sizeZ) {
        LevelPlot plot = new LevelPlot(PLOTS_START_CHUNK + plots.size() * PLOT_CHUNKS, 0, PLOT_CHUNKS);
        plots.add(plot);
        AABB blocks = new AABB(plot.minBlockX(), 0, plot.minBlockZ(), plot.minBlockX() + sizeX, sizeY, plot.minBlockZ() + sizeZ);
        Pose pose = new Pose(new Vector3d(blocks.getCenter().x, blocks.getCenter().y, blocks.getCenter().z), new Vector3d(x, y, z));
        ServerSubLevel subLevel = new ServerSubLevel(UUID.randomUUID(), name, pose, blocks);
        plot.setSubLevel(subLevel);
        subLevels.put(subLevel.getUniqueId(), subLevel);
        return subLevel;
    }

    /** The structure is taken apart: it leaves the container and stays marked removed. */
    public void remove(SubLevel subLevel) {
        subLevels.remove(subLevel.getUniqueId());
        subLevel.markRemoved();
        for (SubLevel other : List.copyOf(subLevel.connections())) {
            other.connections().remove(subLevel);
        }
    }
}
