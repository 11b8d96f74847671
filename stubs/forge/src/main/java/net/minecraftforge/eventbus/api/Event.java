// Stand-in for Forge's event base, written from the lilac_boss calls: it hands on to net.neoforged.bus's Event;
// canceling is allowed only on events marked @Cancelable.
package net.minecraftforge.eventbus.api;

import net.neoforged.bus.api.ICancellableEvent;

public abstract class Event extends net.neoforged.bus.api.Event implements ICancellableEvent {
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) return true;
        }
        return false;
    }

    @Override
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Event " + getClass().getName() + " is not cancelable");
        ICancellableEvent.super.setCanceled(cancel);
    }

    @Override
    public boolean isCanceled() { return isCancelable() && ICancellableEvent.super.isCanceled(); }
}
