// Stand-in for the properties of a block's states, written from the lilac_boss calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * This stub builds only one state, with each property at its default value, whereas Minecraft
 * builds one state for every combination of property values.
 */
public class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) { this.any = any; }
    public S m_61090_() { return any; }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }
        public Builder<O, S> m_61104_(Property<?>... props) { properties.addAll(List.of(props)); return this; }

        @SuppressWarnings("unchecked")
        public StateDefinition<O, S> build() {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (Property<?> p : properties) values.put(p, p.defaultValue());
            return new StateDefinition<>((S) new BlockState((Block) owner, values));
        }
    }
}
