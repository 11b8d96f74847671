// Stand-in for Minecraft's InteractionResultHolder, written from the mods' calls: the result of using
// an item, with the stack that is in the hand afterwards (the host puts it there). Whether the use
// passed, succeeded or was consumed plays no part in the host, so only the stack is kept.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final T object;

    private InteractionResultHolder(T object) {
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>(object);
    }

    public static <T> InteractionResultHolder<T> consume(T object) {
        return new InteractionResultHolder<>(object);
    }

    public static <T> InteractionResultHolder<T> sidedSuccess(T object, boolean isClientSide) {
        return new InteractionResultHolder<>(object);
    }

    public T getObject() {
        return object;
    }
}
