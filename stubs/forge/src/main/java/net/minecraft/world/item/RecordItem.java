// Stand-in for a music disc, written from the lilac_boss calls (checked with instanceof).
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;

public class RecordItem extends Item {
    private final SoundEvent sound;

    public RecordItem(int comparatorValue, SoundEvent sound, Properties properties) { super(properties); this.sound = sound; }
    public SoundEvent getSound() { return sound; }
}
