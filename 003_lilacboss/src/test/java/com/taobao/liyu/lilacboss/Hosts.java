package com.taobao.liyu.lilacboss;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.init.ModEntities;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animation.RawAnimation;

/** Starts the Forge host on a fresh run folder named after the test class (one host per test JVM). */
final class Hosts {
    private Hosts() {
    }

    static Path runDir(Class<?> test) {
        Path dir = Path.of("target", "test-run", test.getSimpleName());
        try {
            if (Files.exists(dir)) {
                try (Stream<Path> files = Files.walk(dir)) {
                    files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    static ForgeHost start(Class<?> test) {
        ForgeHost host = ForgeHost.start(runDir(test));
        // The host is one per JVM, so a later test of the class finds the level an earlier one left:
        // its mobs go, so that none of them acts on this test.
        clear(host);
        return host;
    }

    /** Removes every entity of the level but the player. */
    static void clear(ForgeHost host) {
        host.level.allEntities().stream().filter(e -> e != host.player).forEach(Entity::m_146870_);
    }

    /** The player gets 1024 health (topped up) and the given attack damage. */
    static void fighter(ForgeHost host, double attackDamage) {
        host.player.m_21051_(Attributes.f_22276_).m_22100_(1024);
        host.player.m_21153_(1024);
        host.player.m_21051_(Attributes.f_22281_).m_22100_(attackDamage);
    }

    /** Ticks until the condition holds; fails after max ticks. Returns the ticks taken. */
    static int tickUntil(ForgeHost host, int max, BooleanSupplier condition) {
        for (int i = 0; i < max; i++) {
            if (condition.getAsBoolean()) return i;
            host.tick();
        }
        if (condition.getAsBoolean()) return max;
        throw new AssertionError("Not reached in " + max + " ticks");
    }

    /** A Huayue boss as a world save holds it: the base tag of a new boss with these keys (int, float or boolean values). */
    static HuayueBossEntity savedBoss(ForgeHost host, double x, double z, Object... keysAndValues) {
        return saved(host, ModEntities.HUAYUE_BOSS.get(), x, z, keysAndValues);
    }

    /** An entity as a world save holds it: the base tag of a new one of the type with these keys (int, float or boolean values). */
    static <T extends Entity> T saved(ForgeHost host, EntityType<T> type, double x, double z, Object... keysAndValues) {
        T entity = type.m_20615_(host.level);
        CompoundTag tag = entity.save(new CompoundTag());
        tag.m_128347_("X", x);
        tag.m_128347_("Z", z);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object v = keysAndValues[i + 1];
            if (v instanceof Boolean b) tag.m_128379_(key, b);
            else if (v instanceof Float f) tag.m_128350_(key, f);
            else tag.m_128405_(key, (Integer) v);
        }
        entity.load(tag);
        host.level.m_7967_(entity);
        host.clientLevel.sync();
        return entity;
    }

    /** The animation the client's renderer plays for an entity's mirror (main controller), or null. */
    static String animation(ForgeHost host, Entity serverEntity) {
        host.renderFrame();
        RawAnimation current = ((GeoEntity) host.onClient(serverEntity)).getAnimatableInstanceCache().getManager()
                .getController("main_controller").getCurrentRawAnimation();
        return current == null ? null : current.getAnimationStages().get(0).animationName();
    }
}
