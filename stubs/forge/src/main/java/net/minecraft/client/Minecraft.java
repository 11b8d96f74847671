// Stand-in for the Minecraft client, written from the lilac_boss calls: the local player and client level that
// mirror the integrated server's, the open screen, font, options, sound and music managers, particles and render
// buffers; one client tick syncs the mirror and ticks it (Forge's ClientTickEvent around it).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final Camera camera = new Camera();
    public final Map<ParticleType<?>, ParticleProvider<?>> particleProviders = new LinkedHashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    public int guiWidth = 427, guiHeight = 240;
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private boolean paused;

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }
    public SoundManager m_91106_() { return soundManager; }
    public MusicManager m_91397_() { return musicManager; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public boolean m_91104_() { return paused; }
    public void setPaused(boolean paused) { this.paused = paused; }

    /**
     * The previous screen is not told it is closing here, unlike Minecraft's setScreen, which
     * calls its removed hook.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> void addParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) particleProviders.get(options.m_6012_());
        if (provider == null || f_91073_ == null) return;
        Particle p = provider.m_6966_(options, f_91073_, x, y, z, xd, yd, zd);
        if (p != null) particles.add(p);
    }

    /**
     * The level and particles tick here even while paused is set, unlike Minecraft, which skips
     * both while the game is paused.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) {
            f_91073_.sync();
            if (f_91074_ != null) {
                f_91074_.readInput();
                MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, f_91074_.input));
                camera.setup(f_91074_.m_20182_().m_82520_(0, f_91074_.m_20188_() - f_91074_.m_20186_(), 0), f_91074_.m_146908_(), f_91074_.m_146909_());
            }
            f_91073_.tick();
        }
        for (Particle p : new ArrayList<>(particles)) {
            p.m_5989_();
            if (!p.isAlive()) particles.remove(p);
        }
        musicManager.tick();
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
