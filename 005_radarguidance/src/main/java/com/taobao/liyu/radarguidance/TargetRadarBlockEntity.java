/*
 * Runs a server-side radar block that finds targets around itself in one of three modes (hostile
 * mobs, players or Sable sub-level structures), locks one of them by a string key and pushes its
 * position to a compass in its single slot, to loaded radar compasses in the world and to clients
 * as an overlay. Each tick, a cheap re-resolve of the locked key keeps a moving target's position
 * fresh, and a periodic full rescan re-sorts candidates by distance and may replace the lock. Both
 * paths end in syncBoundCompasses and RadarNetwork.sendOverlay. When the block sits on a Sable
 * sub-level, its centre is converted from plot to world coordinates, and that sub-level and its
 * connected chain are excluded from structure targets. Only the key, mode, radar id and slot are
 * saved; the target snapshot is rebuilt by the first scan after loading.
 */
package com.taobao.liyu.radarguidance;

import dev.ryanhcode.sable.api.SubLevelHelper;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3dc;

/**
 * Acts as its own one-slot container and menu provider, so the menu edits this object's item list
 * and mode directly.
 */
public final class TargetRadarBlockEntity extends BlockEntity implements MenuProvider, Container {
    /**
     * Index of the only slot, which holds the compass that gets bound to this radar.
     */
    public static final int SLOT_COMPASS = 0;
    /**
     * Indices into the ContainerData from createMenuData; MENU_DATA_COUNT must match how many of
     * them get() answers.
     */
    public static final int MENU_DATA_MODE = 0;
    public static final int MENU_DATA_HAS_TARGET = 1;
    public static final int MENU_DATA_COUNT = 2;

    /**
     * Countdowns are checked with a post-decrement "<= 0", so an interval of N fires every N+1
     * ticks: 10 gives a rescan every 11 ticks, and 1 gives an overlay refresh every 2 ticks.
     */
    private static final int SCAN_INTERVAL_TICKS = 10;
    private static final int OVERLAY_SYNC_INTERVAL_TICKS = 1;
    /**
     * Targets must lie within a sphere of this radius around the radar centre, compared through
     * RANGE_SQR so no square root is needed.
     */
    private static final double RANGE = 2048.0D;
    private static final double RANGE_SQR = RANGE * RANGE;
    /**
     * Applied after sorting, so only the 256 nearest candidates stay selectable.
     */
    private static final int MAX_TARGETS = 256;
    /**
     * Throttles non-forced world compass syncs to every 6th call that has a target; rescans bypass
     * it.
     */
    private static final int WORLD_COMPASS_SYNC_INTERVAL_TICKS = 5;

    private final NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);

    /**
     * Random for a newly created block and replaced from NBT on load; compasses and
     * navigationTarget match against it.
     */
    private UUID radarId = UUID.randomUUID();
    private RadarTargetMode mode = RadarTargetMode.HOSTILE;
    /**
     * Either empty, meaning no lock, or "player:", "entity:" or "structure:" followed by a UUID;
     * resolveTarget parses it by this prefix.
     */
    private String currentTargetKey = "";
    /**
     * Transient snapshot of the locked target with its latest position and distance; it is not
     * saved, so it is null after loading until a scan fills it.
     */
    private RadarTarget currentTarget;
    /**
     * All countdowns start at zero, so the first server tick refreshes straight away.
     */
    private int ticksUntilScan;
    private int ticksUntilOverlaySync;
    private int ticksUntilWorldCompassSync;
    /**
     * Tallies from the latest structure scan, reported by noTargetMessage when nothing is found.
     */
    private int lastStructureTotal;
    private int lastStructureSkippedHost;
    private int lastStructureInRange;
    private int lastStructureOutOfRange;
    private int lastStructureInvalid;

    public TargetRadarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TARGET_RADAR.get(), pos, state);
    }

    /**
     * Static ticker callback; it does nothing on the client, so every field below is driven only
     * by the server.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, TargetRadarBlockEntity radar) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Re-registered on every tick rather than once, so the runtime registry keeps seeing this
        // radar after any reload.
        RadarRuntimeRegistry.remember(radar);

        // The lock is re-resolved only while a target exists; on a tick when both countdowns
        // expire, this refresh runs before the full rescan.
        if (radar.currentTarget != null && radar.ticksUntilOverlaySync-- <= 0) {
            radar.refreshLockedTarget(serverLevel);
            radar.ticksUntilOverlaySync = OVERLAY_SYNC_INTERVAL_TICKS;
        }

        // A non-cycling rescan keeps the current key if it is still among the candidates and
        // otherwise falls back to the nearest one.
        if (radar.ticksUntilScan-- <= 0) {
            radar.refreshTarget(serverLevel, false);
            radar.ticksUntilScan = SCAN_INTERVAL_TICKS;
        }
    }

    public UUID radarId() {
        return radarId;
    }

    public RadarTargetMode mode() {
        return mode;
    }

    /**
     * The target position is paired with the radar's own dimension, because every target is found
     * in the radar's level.
     */
    public Optional<GlobalPos> currentTargetPos() {
        if (this.level == null || this.currentTarget == null) {
            return Optional.empty();
        }

        return Optional.of(GlobalPos.of(this.level.dimension(), this.currentTarget.pos()));
    }

    public Optional<RadarTarget> currentTarget() {
        return Optional.ofNullable(this.currentTarget);
    }

    /**
     * Choosing the same mode again keeps the lock; a new mode drops it, pushes the change to
     * clients and rescans at once so the nearest target of the new kind is picked.
     */
    public void setMode(RadarTargetMode nextMode) {
        if (this.mode == nextMode) {
            return;
        }

        this.mode = nextMode;
        this.currentTargetKey = "";
        this.currentTarget = null;
        markUpdated();
        if (this.level instanceof ServerLevel serverLevel) {
            refreshTarget(serverLevel, false);
        }
    }

    /**
     * Steps to the next target in distance order, wrapping to the nearest. It reports either that
     * target (distance rounded to whole blocks, plus coordinates) or a no-target message to the
     * player's action bar.
     */
    public void cycleTarget(ServerPlayer player) {
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }

        refreshTarget(serverLevel, true);
        if (this.currentTarget == null) {
            player.displayClientMessage(noTargetMessage(), true);
            return;
        }

        player.displayClientMessage(Component.translatable(
                "message.radar_guidance_link.target",
                Component.translatable(this.mode.translationKey()),
                this.currentTarget.name(),
                Math.round(Math.sqrt(this.currentTarget.distanceSqr())),
                this.currentTarget.pos().getX(),
                this.currentTarget.pos().getY(),
                this.currentTarget.pos().getZ()
        ), true);
    }

    /**
     * Returns the block centre of the target only to a caller holding this radar's id, so a
     * compass bound to another radar gets nothing.
     */
    public Optional<Vec3> navigationTarget(UUID expectedId) {
        if (!this.radarId.equals(expectedId) || this.currentTarget == null) {
            return Optional.empty();
        }

        return Optional.of(Vec3.atCenterOf(this.currentTarget.pos()));
    }

    /**
     * Rescans and picks a target. With sorted targets [A, B, C] and a lock on B (index 1), cycling
     * selects C (index 2), and a lock on C wraps to (2 + 1) % 3 = 0, A. A key that is missing from
     * the list selects index 0 whether or not cycling is requested. An empty list clears the lock
     * and sends a null overlay.
     */
    private void refreshTarget(ServerLevel serverLevel, boolean cycle) {
        List<RadarTarget> targets = scanTargets(serverLevel);
        if (targets.isEmpty()) {
            this.currentTarget = null;
            this.currentTargetKey = "";
            syncBoundCompasses(null);
            RadarNetwork.sendOverlay(serverLevel, this, null);
            return;
        }

        int selected = indexOf(targets, this.currentTargetKey);
        if (cycle) {
            selected = selected < 0 ? 0 : (selected + 1) % targets.size();
        } else if (selected < 0) {
            selected = 0;
        }

        this.currentTarget = targets.get(selected);
        if (!this.currentTarget.key().equals(this.currentTargetKey)) {
            setChanged(); // the saved key changes
        }
        this.currentTargetKey = this.currentTarget.key();
        // Rescans force the world compass sync, so a new or changed lock reaches loaded compasses
        // at once.
        syncBoundCompasses(this.currentTarget, true);
        RadarNetwork.sendOverlay(serverLevel, this, this.currentTarget);
    }

    /**
     * Re-resolves only the locked key, without scanning, to track a moving target every overlay
     * tick. It does not check range, so a target that leaves the 2048-block sphere stays locked
     * until the next rescan fails to list it and selects the nearest instead. A target that can no
     * longer be resolved clears the lock and is pushed to clients.
     */
    private void refreshLockedTarget(ServerLevel serverLevel) {
        if (this.currentTargetKey == null || this.currentTargetKey.isBlank()) {
            return;
        }

        Optional<RadarTarget> resolved = resolveTarget(serverLevel, this.currentTargetKey);
        if (resolved.isEmpty()) {
            this.currentTarget = null;
            this.currentTargetKey = "";
            syncBoundCompasses(null);
            RadarNetwork.sendOverlay(serverLevel, this, null);
            markUpdated();
            return;
        }

        this.currentTarget = resolved.get();
        // Not forced, so these frequent refreshes are throttled by the world compass countdown.
        syncBoundCompasses(this.currentTarget, false);
        RadarNetwork.sendOverlay(serverLevel, this, this.currentTarget);
    }

    /**
     * Collects in-range candidates for the current mode and sorts them nearest first, so index 0
     * in refreshTarget is always the closest.
     */
    private List<RadarTarget> scanTargets(ServerLevel serverLevel) {
        Vec3 radarCenter = radarCenter(serverLevel);
        // A cube of side 4096 centred on the radar; it only narrows the hostile entity query, and
        // the sphere check in addEntityTarget does the real range cut.
        AABB scanBox = new AABB(radarCenter, radarCenter).inflate(RANGE);
        List<RadarTarget> targets = new ArrayList<>();

        switch (this.mode) {
            case HOSTILE -> scanHostiles(serverLevel, radarCenter, scanBox, targets);
            case PLAYER -> scanPlayers(serverLevel, radarCenter, targets);
            case STRUCTURE -> scanStructures(serverLevel, radarCenter, targets);
            default -> {
            }
        }

        targets.sort(Comparator.comparingDouble(RadarTarget::distanceSqr));
        if (targets.size() > MAX_TARGETS) {
            // Copies the sublist so the returned list does not stay a view over the full candidate
            // list.
            return new ArrayList<>(targets.subList(0, MAX_TARGETS));
        }
        return targets;
    }

    /**
     * Queries living entities in the cube that implement Enemy, are alive and are not spectators,
     * then keys each one as "entity:" plus its UUID.
     */
    private void scanHostiles(ServerLevel serverLevel, Vec3 radarCenter, AABB scanBox, List<RadarTarget> targets) {
        List<LivingEntity> found = serverLevel.getEntitiesOfClass(
                LivingEntity.class,
                scanBox,
                candidate -> candidate instanceof Enemy && candidate.isAlive() && !candidate.isSpectator()
        );

        for (LivingEntity entity : found) {
            addEntityTarget(radarCenter, targets, "entity:" + entity.getUUID(), entity, entity.getDisplayName().getString());
        }
    }

    /**
     * Only players in this level are considered, so players in other dimensions never appear.
     * Spectators are skipped, and the account name is used instead of the display name.
     */
    private void scanPlayers(ServerLevel serverLevel, Vec3 radarCenter, List<RadarTarget> targets) {
        for (ServerPlayer player : serverLevel.players()) {
            if (player.isSpectator()) {
                continue;
            }
            addEntityTarget(
                    radarCenter,
                    targets,
                    "player:" + player.getUUID(),
                    player,
                    player.getGameProfile().getName()
            );
        }
    }

    /**
     * Counters are reset first, so they describe only this scan and stay zero when the sub-level
     * container cannot be read.
     */
    private void scanStructures(ServerLevel serverLevel, Vec3 radarCenter, List<RadarTarget> targets) {
        this.lastStructureTotal = 0;
        this.lastStructureSkippedHost = 0;
        this.lastStructureInRange = 0;
        this.lastStructureOutOfRange = 0;
        this.lastStructureInvalid = 0;

        ServerSubLevelContainer container = safeContainer(serverLevel);
        if (container == null) {
            return;
        }

        Set<UUID> ignoredSelfStructureIds = ignoredSelfStructureIds(container);
        // Each non-removed server sub-level adds one to the total and then exactly one to
        // skipped-host, invalid, out-of-range or in-range, so those four always add up to the
        // total.
        for (SubLevel candidate : container.getAllSubLevels()) {
            if (!(candidate instanceof ServerSubLevel subLevel) || subLevel.isRemoved()) {
                continue;
            }

            this.lastStructureTotal++;
            UUID candidateId = subLevel.getUniqueId();
            // A sub-level without an id cannot match the ignore set; buildStructureTarget later
            // rejects it, and it is counted as invalid.
            if (candidateId != null && ignoredSelfStructureIds.contains(candidateId)) {
                this.lastStructureSkippedHost++;
                continue;
            }

            Optional<RadarTarget> target = buildStructureTarget(subLevel, radarCenter);
            if (target.isEmpty()) {
                this.lastStructureInvalid++;
                continue;
            }
            if (target.get().distanceSqr() > RANGE_SQR) {
                this.lastStructureOutOfRange++;
                continue;
            }
            this.lastStructureInRange++;
            targets.add(target.get());
        }
    }

    /**
     * Rebuilds a target from its key alone, applying the same filters as the scan (spectator,
     * alive, Enemy, host chain) but not the range. A malformed UUID or an unknown prefix yields
     * empty.
     */
    private Optional<RadarTarget> resolveTarget(ServerLevel serverLevel, String key) {
        Vec3 radarCenter = radarCenter(serverLevel);

        if (key.startsWith("player:")) {
            UUID playerId = parseUuid(key.substring("player:".length()));
            if (playerId == null || serverLevel.getServer() == null) {
                return Optional.empty();
            }

            // Players are looked up server-wide, so the dimension check is what drops a player who
            // has moved to another dimension.
            ServerPlayer player = serverLevel.getServer().getPlayerList().getPlayer(playerId);
            if (player == null || player.isSpectator() || player.level().dimension() != serverLevel.dimension()) {
                return Optional.empty();
            }
            return Optional.of(buildEntityTarget(radarCenter, "player:" + player.getUUID(), player, player.getGameProfile().getName()));
        }

        if (key.startsWith("entity:")) {
            UUID entityId = parseUuid(key.substring("entity:".length()));
            // Entities are looked up in this level only, so an entity in another dimension
            // resolves to null and is rejected.
            Entity entity = entityId == null ? null : serverLevel.getEntity(entityId);
            if (!(entity instanceof LivingEntity living) || !(living instanceof Enemy) || !living.isAlive() || living.isSpectator()) {
                return Optional.empty();
            }
            return Optional.of(buildEntityTarget(radarCenter, "entity:" + living.getUUID(), living, living.getDisplayName().getString()));
        }

        if (key.startsWith("structure:")) {
            UUID structureId = parseUuid(key.substring("structure:".length()));
            ServerSubLevelContainer container = safeContainer(serverLevel);
            if (structureId == null || container == null) {
                return Optional.empty();
            }
            // A structure that has since joined the radar's own connected chain is dropped even
            // though it still exists.
            if (ignoredSelfStructureIds(container).contains(structureId)) {
                return Optional.empty();
            }
            SubLevel subLevel = container.getSubLevel(structureId);
            if (!(subLevel instanceof ServerSubLevel serverSubLevel) || serverSubLevel.isRemoved()) {
                return Optional.empty();
            }
            return buildStructureTarget(serverSubLevel, radarCenter);
        }

        return Optional.empty();
    }

    /**
     * The range check uses the entity's position rather than its box centre, matching the distance
     * stored in the target.
     */
    private void addEntityTarget(Vec3 radarCenter, List<RadarTarget> targets, String key, Entity entity, String name) {
        RadarTarget target = buildEntityTarget(radarCenter, key, entity, name);
        if (target.distanceSqr() <= RANGE_SQR) {
            targets.add(target);
        }
    }

    /**
     * Stores the entity's block position as the target point and its bounding box grown by 0.25 on
     * each side, both taken at the moment of the call.
     */
    private RadarTarget buildEntityTarget(Vec3 radarCenter, String key, Entity entity, String name) {
        double distanceSqr = entity.position().distanceToSqr(radarCenter);
        AABB box = entity.getBoundingBox().inflate(0.25D);
        return new RadarTarget(key, this.mode, name, entity.blockPosition(), box, distanceSqr);
    }

    /**
     * Prefers the freshly updated bounding box and falls back to a 4x4x4 box around the pose
     * position when the box is missing, non-finite or inverted. It gives up only when neither
     * source is usable.
     */
    private Optional<RadarTarget> buildStructureTarget(ServerSubLevel subLevel, Vec3 radarCenter) {
        BoundingBox3dc bounds = safeBounds(subLevel);
        Vec3 poseCenter = safePoseCenter(subLevel).orElse(null);
        AABB box = bounds == null ? null : bounds.toMojang();
        if (box != null && !isFinite(box)) {
            box = null;
        }
        if (box == null && poseCenter == null) {
            return Optional.empty();
        }
        if (box == null) {
            box = new AABB(poseCenter.x, poseCenter.y, poseCenter.z, poseCenter.x, poseCenter.y, poseCenter.z).inflate(2.0D);
        }

        // If the bounding box lies out of range but the pose does not, move the box onto the pose.
        Vec3 center = box.getCenter();
        // Without this shift, a structure whose pose lies within 2048 blocks but whose bounds are
        // far away would be counted out of range. For example, a box centre 3000 blocks away and a
        // pose 100 blocks away moves the box by their difference, so its centre lands on the pose.
        if (poseCenter != null && center.distanceToSqr(radarCenter) > RANGE_SQR && poseCenter.distanceToSqr(radarCenter) <= RANGE_SQR) {
            Vec3 delta = poseCenter.subtract(center);
            box = box.move(delta);
            center = poseCenter;
        }

        String name = subLevel.getName();
        if (name == null || name.isBlank()) {
            UUID uniqueId = subLevel.getUniqueId();
            // An unnamed structure is labelled with the first 8 characters of its UUID, the first
            // hex group.
            name = uniqueId == null ? "Sable 结构" : "Sable " + uniqueId.toString().substring(0, 8);
        }

        UUID uniqueId = subLevel.getUniqueId();
        // Structures without an id cannot be keyed or re-resolved later, so they are reported as
        // invalid.
        if (uniqueId == null) {
            return Optional.empty();
        }

        // Position, box and distance all come from the possibly shifted centre, so the in-range
        // check in scanStructures agrees with what is shown.
        return Optional.of(new RadarTarget(
                "structure:" + uniqueId,
                RadarTargetMode.STRUCTURE,
                name,
                BlockPos.containing(center),
                box.inflate(0.25D),
                center.distanceToSqr(radarCenter)
        ));
    }

    /**
     * In structure mode, explains an empty result with the five counters from the most recent
     * scan; cycleTarget scans just before calling this, so the numbers are current.
     */
    private Component noTargetMessage() {
        if (this.mode == RadarTargetMode.STRUCTURE) {
            return Component.translatable(
                    "message.radar_guidance_link.no_structure_target",
                    this.lastStructureTotal,
                    this.lastStructureSkippedHost,
                    this.lastStructureInRange,
                    this.lastStructureOutOfRange,
                    this.lastStructureInvalid
            );
        }
        return Component.translatable("message.radar_guidance_link.no_target");
    }

    /**
     * Turns any runtime failure from the Sable API into null (logged at debug level), and every
     * caller treats null as "no sub-levels".
     */
    private static ServerSubLevelContainer safeContainer(ServerLevel level) {
        try {
            return SubLevelContainer.getContainer(level);
        } catch (RuntimeException exception) {
            RadarGuidanceLink.LOGGER.debug("读取 Sable 子世界容器失败：{}", level.dimension().location(), exception);
            return null;
        }
    }

    /**
     * Finds the sub-level whose plot holds this block, using the chunk of the stored position; a
     * block placed on a sub-level keeps plot-space coordinates. Removed sub-levels and any failure
     * count as not hosted.
     */
    private ServerSubLevel hostSubLevel(ServerSubLevelContainer container) {
        try {
            if (!container.inBounds(this.worldPosition)) {
                return null;
            }

            LevelPlot plot = container.getPlot(new ChunkPos(this.worldPosition));
            if (plot == null) {
                return null;
            }

            SubLevel subLevel = plot.getSubLevel();
            return subLevel instanceof ServerSubLevel serverSubLevel && !serverSubLevel.isRemoved() ? serverSubLevel : null;
        } catch (RuntimeException exception) {
            RadarGuidanceLink.LOGGER.debug("读取雷达所在 Sable 子世界失败：{}", this.worldPosition, exception);
            return null;
        }
    }

    // The sub-level carrying this radar and everything connected to it must never become a target.
    private Set<UUID> ignoredSelfStructureIds(ServerSubLevelContainer container) {
        // Returns an empty set when the radar is not on a sub-level. If reading the connected
        // chain fails, the host itself is still excluded.
        ServerSubLevel hostSubLevel = hostSubLevel(container);
        if (hostSubLevel == null) {
            return Set.of();
        }

        Set<UUID> ignored = new HashSet<>();
        addSubLevelId(ignored, hostSubLevel);
        try {
            for (SubLevel connected : SubLevelHelper.getConnectedChain(hostSubLevel)) {
                addSubLevelId(ignored, connected);
            }
        } catch (RuntimeException exception) {
            RadarGuidanceLink.LOGGER.debug("读取雷达自身连体 Sable 结构失败：{}", hostSubLevel, exception);
        }
        return ignored;
    }

    /**
     * Skips null, removed and id-less sub-levels, so the ignore set holds only usable UUIDs.
     */
    private static void addSubLevelId(Set<UUID> ids, SubLevel subLevel) {
        if (subLevel == null || subLevel.isRemoved() || subLevel.getUniqueId() == null) {
            return;
        }
        ids.add(subLevel.getUniqueId());
    }

    /**
     * Distances are measured from this point; for a hosted radar, the plot-space block centre is
     * moved through the sub-level's logical pose into world space. Any failure falls back to the
     * untransformed centre.
     */
    private Vec3 radarCenter(ServerLevel serverLevel) {
        Vec3 storedCenter = Vec3.atCenterOf(this.worldPosition);
        ServerSubLevelContainer container = safeContainer(serverLevel);
        ServerSubLevel hostSubLevel = container == null ? null : hostSubLevel(container);
        if (hostSubLevel == null) {
            return storedCenter;
        }

        return transformFromPlotToWorld(hostSubLevel, storedCenter).orElse(storedCenter);
    }

    private static Optional<Vec3> transformFromPlotToWorld(ServerSubLevel subLevel, Vec3 plotPosition) {
        try {
            // A non-finite result is discarded, so the caller keeps the plot-space position
            // instead of spreading NaN into every distance.
            Vec3 worldPosition = subLevel.logicalPose().transformPosition(plotPosition);
            return isFinite(worldPosition) ? Optional.of(worldPosition) : Optional.empty();
        } catch (RuntimeException exception) {
            RadarGuidanceLink.LOGGER.debug("换算雷达 Sable 坐标失败：{}", subLevel, exception);
            return Optional.empty();
        }
    }

    /**
     * Updates the bounding box before reading it, so a moving structure is measured where it is
     * now.
     */
    private static BoundingBox3dc safeBounds(ServerSubLevel subLevel) {
        try {
            subLevel.updateBoundingBox();
            return subLevel.boundingBox();
        } catch (RuntimeException exception) {
            RadarGuidanceLink.LOGGER.debug("读取 Sable 子世界包围盒失败：{}", subLevel, exception);
            return null;
        }
    }

    /**
     * Rejects a pose with any NaN or infinite component, so buildStructureTarget then relies on
     * the bounds alone.
     */
    private static Optional<Vec3> safePoseCenter(ServerSubLevel subLevel) {
        try {
            Vector3dc position = subLevel.logicalPose().position();
            if (!Double.isFinite(position.x()) || !Double.isFinite(position.y()) || !Double.isFinite(position.z())) {
                return Optional.empty();
            }
            return Optional.of(new Vec3(position.x(), position.y(), position.z()));
        } catch (RuntimeException exception) {
            RadarGuidanceLink.LOGGER.debug("读取 Sable 子世界姿态失败：{}", subLevel, exception);
            return Optional.empty();
        }
    }

    /**
     * Also rejects boxes whose max is below their min on any axis; a zero-size box passes.
     */
    private static boolean isFinite(AABB box) {
        return Double.isFinite(box.minX)
                && Double.isFinite(box.minY)
                && Double.isFinite(box.minZ)
                && Double.isFinite(box.maxX)
                && Double.isFinite(box.maxY)
                && Double.isFinite(box.maxZ)
                && box.maxX >= box.minX
                && box.maxY >= box.minY
                && box.maxZ >= box.minZ;
    }

    private static boolean isFinite(Vec3 vec) {
        return Double.isFinite(vec.x) && Double.isFinite(vec.y) && Double.isFinite(vec.z);
    }

    /**
     * Returns null for malformed text, for example the key "player:abc", which callers treat as an
     * unresolvable target.
     */
    private static UUID parseUuid(String value) {
        try {
            return UUID.fromString(value);
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    /**
     * A blank key returns -1, so refreshTarget then selects the nearest target.
     */
    private static int indexOf(List<RadarTarget> targets, String key) {
        if (key == null || key.isBlank()) {
            return -1;
        }

        for (int i = 0; i < targets.size(); i++) {
            if (key.equals(targets.get(i).key())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Non-forced variant, so the world compass sync follows the countdown.
     */
    private void syncBoundCompasses(RadarTarget target) {
        syncBoundCompasses(target, false);
    }

    /**
     * A compass in the slot is bound to this radar on every call, and its fallback position is
     * updated only when there is a target. World compasses are synced only when there is a target.
     * A forced sync skips the countdown without decrementing it, and a null target leaves the
     * countdown untouched.
     */
    private void syncBoundCompasses(RadarTarget target, boolean forceWorldSync) {
        ItemStack compass = this.items.get(SLOT_COMPASS);
        if (!compass.isEmpty() && (RadarCompassData.canBindRadarCompass(compass) || RadarCompassData.isRadarCompass(compass))) {
            RadarCompassData.bind(compass, this);
            if (this.level != null && target != null) {
                RadarCompassData.updateFallback(compass, GlobalPos.of(this.level.dimension(), target.pos()));
            }
        }

        if (this.level instanceof ServerLevel serverLevel && target != null) {
            if (forceWorldSync || this.ticksUntilWorldCompassSync-- <= 0) {
                RadarCompassWorldSync.syncLoaded(
                        serverLevel,
                        this.radarId,
                        GlobalPos.of(serverLevel.dimension(), target.pos())
                );
                this.ticksUntilWorldCompassSync = WORLD_COMPASS_SYNC_INTERVAL_TICKS;
            }
        }
    }

    /**
     * Exposes the mode id and a 0/1 has-target flag to the menu. Only mode writes are accepted,
     * and they go through setMode so that the lock reset and the rescan happen.
     */
    ContainerData createMenuData() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case MENU_DATA_MODE -> TargetRadarBlockEntity.this.mode.id();
                    case MENU_DATA_HAS_TARGET -> TargetRadarBlockEntity.this.currentTarget == null ? 0 : 1;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                if (index == MENU_DATA_MODE) {
                    TargetRadarBlockEntity.this.setMode(RadarTargetMode.byId(value));
                }
            }

            @Override
            public int getCount() {
                return MENU_DATA_COUNT;
            }
        };
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.radar_guidance_link.target_radar");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new TargetRadarMenu(containerId, inventory, this);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.hasUUID("RadarId")) {
            this.radarId = tag.getUUID("RadarId");
        }
        this.mode = RadarTargetMode.byId(tag.getInt("Mode"));
        this.currentTargetKey = tag.getString("CurrentTargetKey");
        this.items.clear();
        ContainerHelper.loadAllItems(tag, this.items, registries);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putUUID("RadarId", this.radarId);
        tag.putInt("Mode", this.mode.id());
        // The key is saved even when empty, so loading always finds a string.
        tag.putString("CurrentTargetKey", this.currentTargetKey);
        ContainerHelper.saveAllItems(tag, this.items, registries);
    }

    /**
     * Marks the block dirty and sends a block update with flag 3, which notifies neighbours and
     * sends the change to clients.
     */
    private void markUpdated() {
        setChanged();
        if (this.level != null) {
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    public int getContainerSize() {
        return this.items.size();
    }

    @Override
    public boolean isEmpty() {
        // With a single slot, emptiness is decided by the compass slot alone.
        return this.items.get(SLOT_COMPASS).isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return this.items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // The block is marked changed only when something was actually taken.
        ItemStack removed = ContainerHelper.removeItem(this.items, slot, amount);
        if (!removed.isEmpty()) {
            markUpdated();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(this.items, slot);
    }

    /**
     * A stack put in the compass slot is first converted into a radar compass, then capped at one
     * item and bound to the current target.
     */
    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot == SLOT_COMPASS) {
            stack = RadarCompassData.toRadarCompass(stack);
        }
        this.items.set(slot, stack);
        if (!stack.isEmpty()) {
            stack.setCount(Math.min(stack.getCount(), getMaxStackSize()));
        }
        syncBoundCompasses(this.currentTarget);
        markUpdated();
    }

    @Override
    public boolean stillValid(Player player) {
        // The player must stay within 8 blocks (64 squared) of the block centre, and the block
        // entity must still be the one at this position.
        return this.level != null
                && this.level.getBlockEntity(this.worldPosition) == this
                && player.distanceToSqr(this.worldPosition.getCenter()) <= 64.0D;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Only stacks that can become a radar compass are accepted by automated or menu insertion.
        return slot == SLOT_COMPASS && RadarCompassData.canBindRadarCompass(stack);
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }

    @Override
    public void clearContent() {
        this.items.clear();
        markUpdated();
    }

    @Override
    public void setRemoved() {
        // Unregisters before the superclass marks it removed; clearRemoved re-registers, so a
        // block entity that is brought back is tracked again.
        RadarRuntimeRegistry.forget(this);
        super.setRemoved();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        RadarRuntimeRegistry.remember(this);
    }
}
