// The stand-in host's mixin agent: as the mod loader does, it starts sponge-mixin, adds the mixin config of each
// [[mixins]] table in the mods.toml files on the class path, and runs Mixin's transformer on every class as it loads.
package com.taobao.liyu.host.mixin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class HostMixinAgent {
    private static final String[] MOD_FILES = {"META-INF/neoforge.mods.toml", "META-INF/mods.toml"};
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*[\"']([^\"']+)[\"']");
    /** Classes Mixin itself stands on, or that never carry a mod's target. */
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/objectweb/asm/",
        "org/spongepowered/", "com/taobao/liyu/host/mixin/"};
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);

    private HostMixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) {
        try {
            // Named outright: the jar's own service entries for other launchers fail when Mixin looks them up.
            System.setProperty("mixin.service", HostMixinService.class.getName());
            MixinBootstrap.init();
            // One JVM plays both sides, as single-player does.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (String config : mixinConfigs()) {
                Mixins.addConfiguration(config);
            }
            HostMixinService.gotoPhase(MixinEnvironment.Phase.INIT);
            HostMixinService.gotoPhase(MixinEnvironment.Phase.DEFAULT);
            HostMixinService service = (HostMixinService) MixinService.getService();
            instrumentation.addTransformer(new Transformer(service, service.createTransformer()));
        } catch (Throwable t) {
            System.err.println("[mixin agent] Mixin could not start; no mixin is applied");
            t.printStackTrace();
        }
    }

    /** The config of every [[mixins]] table in the mods.toml files on the class path. */
    static List<String> mixinConfigs() throws Exception {
        Set<String> configs = new LinkedHashSet<>();
        for (String file : MOD_FILES) {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(file))) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                    boolean inMixins = false;
                    for (String line; (line = in.readLine()) != null; ) {
                        String trimmed = line.trim();
                        if (trimmed.startsWith("[")) {
                            inMixins = trimmed.replace(" ", "").startsWith("[[mixins]]");
                            continue;
                        }
                        Matcher m = CONFIG.matcher(line);
                        if (inMixins && m.find()) {
                            configs.add(m.group(1));
                        }
                    }
                }
            }
        }
        return new ArrayList<>(configs);
    }

    private record Transformer(HostMixinService service, IMixinTransformer mixin) implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (loader == null || name == null || redefined != null || BUSY.get()) {
                return null;
            }
            for (String prefix : SKIPPED) {
                if (name.startsWith(prefix)) {
                    return null;
                }
            }
            String dotted = name.replace('/', '.');
            BUSY.set(true);
            try {
                byte[] out = mixin.transformClassBytes(dotted, dotted, bytes);
                return out == bytes ? null : out;
            } catch (Throwable t) {
                // The JVM drops what a transformer throws, so it is reported here.
                System.err.println("[mixin agent] applying mixins to " + dotted + " failed");
                t.printStackTrace();
                return null;
            } finally {
                // Marked only now: Mixin refuses a target that it sees as loaded before its own transform.
                service.markLoaded(dotted);
                BUSY.set(false);
            }
        }
    }
}
