package com.taobao.liyu.lilacboss;

import com.taobao.liyu.host.forge.ForgeHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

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
        return ForgeHost.start(runDir(test));
    }
}
