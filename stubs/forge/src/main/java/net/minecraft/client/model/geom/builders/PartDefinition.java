// Stand-in for a model part definition with children, written from the lilac_boss calls; baked into ModelParts.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/**
 * Unlike Minecraft's definition, baking here takes no texture size and keeps only the number of
 * cubes in each cube list.
 */
public class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) { this.cubes = cubes; this.pose = pose; }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        children.put(name, child);
        return child;
    }

    public ModelPart bake() {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((n, c) -> baked.put(n, c.bake()));
        ModelPart part = new ModelPart(cubes.cubes().size(), baked);
        part.x = pose.x(); part.f_104201_ = pose.y(); part.z = pose.z();
        part.f_104203_ = pose.xRot(); part.f_104204_ = pose.yRot(); part.f_104205_ = pose.zRot();
        return part;
    }
}
