// Stand-in for Sable's SubLevel, written from radar_guidance_link's calls: a structure that moves on its
// own (a ship), with an id, an optional name and a pose (its blocks are kept in a plot). Sub-levels
// joined together (connect) move as one chain. A removed sub-level stays removed.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class SubLevel {
    private final UUID uniqueId;
    private final String name;
    private final Pose pose;
    private final Set<SubLevel> connections = new LinkedHashSet<>();
    private boolean removed;

    protected SubLevel(UUID uniqueId, String name, Pose pose) {
        this.uniqueId = uniqueId;
        this.name = name;
        this.pose = pose;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /** Null when the structure was never named. */
    public String getName() {
        return name;
    }

    public Pose logicalPose() {
        return pose;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void markRemoved() {
        removed = true;
    }

    /** The sub-levels joined straight to this one. */
    public Set<SubLevel> connections() {
        return connections;
    }

    /** Joins the two sub-levels, both ways. */
    public void connect(SubLevel other) {
        connections.add(other);
        other.connections.add(this);
    }

    @Override
    public String toString() {
        return "SubLevel " + (name == null ? uniqueId : name + " (" + uniqueId + ")");
    }
}
