// Stand-in for Forge's event bus, written from the lilac_boss calls and the host's needs. It hands on to
// net.neoforged.bus: listeners keep their priority and receiveCanceled; post returns whether the event was canceled.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;
import net.neoforged.bus.api.BusBuilder;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);
    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener);
    void register(Object target);
    boolean post(Event event);

    static IEventBus create() {
        net.neoforged.bus.api.IEventBus neo = BusBuilder.builder().build();
        return new IEventBus() {
            public <T extends Event> void addListener(Consumer<T> listener) { neo.addListener(listener); }

            public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
                neo.addListener(net.neoforged.bus.api.EventPriority.valueOf(priority.name()), receiveCanceled, type, listener);
            }

            @SuppressWarnings("unchecked")
            public void register(Object target) {
                boolean statics = target instanceof Class<?>;
                Class<?> type = statics ? (Class<?>) target : target.getClass();
                for (Method m : type.getMethods()) {
                    SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
                    // Methods with the wrong number of parameters are skipped without a word here;
                    // Forge's register throws IllegalArgumentException for them.
                    if (s == null || Modifier.isStatic(m.getModifiers()) != statics || m.getParameterCount() != 1) continue;
                    Object receiver = statics ? null : target;
                    addListener(s.priority(), s.receiveCanceled(), (Class<Event>) m.getParameterTypes()[0], e -> {
                        try {
                            m.invoke(receiver, e);
                        } catch (java.lang.reflect.InvocationTargetException x) {
                            throw x.getCause() instanceof RuntimeException r ? r : new RuntimeException(x.getCause());
                        } catch (IllegalAccessException x) {
                            throw new RuntimeException(x);
                        }
                    });
                }
            }

            public boolean post(Event event) {
                neo.post(event);
                return event.isCancelable() && event.isCanceled();
            }
        };
    }
}
