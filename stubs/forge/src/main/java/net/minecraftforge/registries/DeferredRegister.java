// Stand-in for Forge's deferred register, written from the lilac_boss calls: entries are kept as suppliers and
// registered, in order, when the mod bus posts the RegisterEvent of their registry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Keeps (handle, supplier) pairs in the order they were added. Each handle is filled from the
 * registry's register result only when a RegisterEvent with the same key reaches the bus listener.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final List<Object[]> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) { this.key = key; this.modid = modid; }
    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) { return new DeferredRegister<>(registry.getRegistryKey(), modid); }
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) { return new DeferredRegister<>(key, modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.add(new Object[] {ro, supplier});
        return ro;
    }

    @SuppressWarnings("unchecked")
    public void register(IEventBus modBus) {
        modBus.addListener(net.minecraftforge.eventbus.api.EventPriority.NORMAL, false, RegisterEvent.class, event -> {
            if (!event.getRegistryKey().equals(key)) return;
            Registry<T> registry = ForgeRegistries.byKey(key);
            for (Object[] e : entries) {
                RegistryObject<T> ro = (RegistryObject<T>) e[0];
                ro.value = registry.register(ro.getId(), ((Supplier<T>) e[1]).get());
            }
        });
    }
}
