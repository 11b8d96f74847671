// The Forge host launcher: the part of the Forge loader and the integrated Minecraft server and client that a
// lilac_boss start needs, and no more. It constructs the @Mod class through FMLJavaModLoadingContext, registers the
// @Mod.EventBusSubscriber classes, posts the loader's events in order (registries, entity attributes, configs,
// renderers and layers, particle providers), starts the integrated server with an overworld and one player (kept in
// the world save; saved ids no registry holds go out in Forge's MissingMappingsEvent first), and mirrors them on the
// client. main() prints what the mod registered and runs standard input lines as commands of that player (an empty
// line ticks, "stop" ends). Tests drive the same object.
package com.taobao.liyu.host.forge;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegisterEvent;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * Plays, for one mod in one JVM, the Forge loader's steps, an integrated server and its client.
 * The constructor runs scanning, construction, subscriber registration and the registry,
 * attribute, config, layer, renderer and particle events, then startServer; after that, the public
 * methods drive play. Server and client tick in turn on the calling thread, where the game runs
 * the integrated server on a thread of its own at 20 ticks a second. The constructor itself posts
 * no FMLCommonSetupEvent or FMLClientSetupEvent, which Forge sends to every mod while loading.
 * Commands are split on whitespace and switched on, where vanilla parses them with brigadier.
 */
public final class ForgeHost {
    static {
        // the event bus logs through log4j-api; without a log4j implementation it uses the simple one
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static ForgeHost instance;

    public final Path runDir;
    public final String modId;
    public final Object mod;
    public final IEventBus modBus = IEventBus.create();
    public final List<Class<?>> subscribers = new ArrayList<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders = new LinkedHashMap<>();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    public final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions = new LinkedHashMap<>();
    public final Map<ModelLayerLocation, ModelPart> bakedLayers = new LinkedHashMap<>();
    public final Minecraft minecraft = new Minecraft();
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;
    public ClientLevel clientLevel;
    public LocalPlayer localPlayer;
    private final GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev");

    /** The host of this JVM, started on first call (run folder: config/ and world/ under it). */
    public static synchronized ForgeHost start(Path runDir) {
        if (instance == null) instance = new ForgeHost(runDir);
        return instance;
    }

    private ForgeHost(Path runDir) {
        this.runDir = runDir.toAbsolutePath().normalize();
        FMLPaths.setGameDir(this.runDir);
        bootstrapVanilla();
        Class<?> modClass = findModClasses();
        this.modId = modClass.getAnnotation(Mod.class).value();
        // 1. construct the @Mod class as the loader does, then attach the subscriber classes
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        ModLoadingContext.get().setActiveMod(modId);
        try {
            mod = modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The dist tested is always CLIENT, and the annotation's modid is never compared;
            // Forge registers a subscriber only when its modid is this mod's and its sides include
            // the running dist.
            if (!List.of(s.value()).contains(Dist.CLIENT)) continue;
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // 2. the loader's events: registries, entity attributes, configs, renderers and layers, particle providers
        for (ResourceKey<?> key : ForgeRegistries.ALL.keySet()) modBus.post(new RegisterEvent(key));
        modBus.post(new EntityAttributeCreationEvent());
        loadConfigs();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layerDefinitions));
        layerDefinitions.forEach((location, definition) -> bakedLayers.put(location, definition.get().bakeRoot()));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(rendererProviders));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(new EntityRenderDispatcher(minecraft.camera), layerDefinitions);
        rendererProviders.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        modBus.post(new EntityRenderersEvent.AddLayers());
        modBus.post(new RegisterParticleProvidersEvent(minecraft.particleProviders));
        // 3. the integrated server with its overworld and the player, mirrored on the client
        startServer(this.runDir.resolve("world"));
    }

    private static void bootstrapVanilla() {
        for (String c : new String[] {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items", "net.minecraft.world.effect.MobEffects",
                "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.entity.EntityType",
                "net.minecraft.world.damagesource.DamageSources"}) {
            try {
                Class.forName(c, true, ForgeHost.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Reads the mod id from META-INF/mods.toml, finds the @Mod class and the subscriber classes beside it. */
    private Class<?> findModClasses() {
        try {
            // Only the first mods.toml the class loader finds is read, and when several classes
            // carry @Mod the last one scanned is kept; Forge loads a mod for each [[mods]] entry
            // of every mods file.
            URL toml = ForgeHost.class.getClassLoader().getResource("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
            String url = toml.toString();
            List<String> names = new ArrayList<>();
            if (url.startsWith("jar:")) {
                try (JarFile jar = new JarFile(Path.of(new URL(url.substring(4, url.indexOf("!/"))).toURI()).toFile())) {
                    jar.stream().filter(e -> e.getName().endsWith(".class")).forEach(e -> names.add(e.getName()));
                }
            } else {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
                }
            }
            // mixin classes may not be loaded directly: skip the packages the mod's mixin configs name
            List<String> mixinPackages = new ArrayList<>();
            Matcher config = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
            while (config.find()) {
                for (Object json : Json.resources(config.group(1))) mixinPackages.add(((Map<?, ?>) json).get("package").toString().replace('.', '/') + "/");
            }
            Class<?> modClass = null;
            for (String n : names) {
                if (n.contains("$") || n.startsWith("META-INF") || mixinPackages.stream().anyMatch(n::startsWith)) continue;
                // Classes are loaded here, though not initialised, to read their annotations;
                // Forge reads annotations from the class files' bytecode without loading the
                // classes.
                Class<?> c = Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, ForgeHost.class.getClassLoader());
                if (c.isAnnotationPresent(Mod.class)) modClass = c;
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
            }
            if (modClass == null) throw new IllegalStateException("No @Mod class beside " + url);
            return modClass;
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each registered config is read from (or written with its defaults to) its file in the config folder. */
    private void loadConfigs() {
        try {
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (ModConfig config : ModLoadingContext.get().configs) {
            // Every config type, SERVER included, is read from the config folder here; Forge opens
            // a SERVER config per world, under that world's serverconfig folder, when the server
            // starts.
            Path file = FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
            config.getSpec().setConfig(CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build());
        }
    }

    /**
     * Starts (or restarts) the integrated server on a world folder: ServerAboutToStartEvent, the remapping of the save's
     * missing ids, the world save's blocks and entities, then the player joins with what the save kept of it.
     */
    public void startServer(Path worldDir) {
        if (server != null) stopServer();
        server = new MinecraftServer(worldDir);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        level = server.overworld();
        remapMissing(worldDir);
        server.load();
        player = new ServerPlayer(server, level, profile);
        player.m_7678_(0.5, 0, 0.5, 0, 0);
        // The saved file holds no position, so the player always joins at the point set just
        // above; the game's playerdata also keeps position, health, experience and game mode.
        loadPlayer(worldDir);
        server.players().add(player);
        level.m_7967_(player);
        clientLevel = new ClientLevel(level);
        localPlayer = new LocalPlayer(clientLevel, profile);
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = localPlayer;
        clientLevel.addMirror(player, localPlayer);
        NetworkRegistry.clientPlayer = () -> player;
        ServerGamePacketListenerImpl.client = new ClientGamePacketListener() {
            public void handleSetExperience(ClientboundSetExperiencePacket p) {
                localPlayer.f_36080_ = p.progress(); localPlayer.f_36079_ = p.total(); localPlayer.f_36078_ = p.level();
            }
        };
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        clientLevel.sync();
    }

    /** The player respawns as a new ServerPlayer at the world spawn (Forge's PlayerEvent.Clone, wasDeath when it died). */
    public ServerPlayer respawn() {
        ServerPlayer old = player;
        boolean died = old.m_21224_();
        old.m_142687_(Entity.RemovalReason.CHANGED_DIMENSION);
        // The new player starts from a fresh ServerPlayer whether or not the old one died; the
        // game's restoreFrom copies the inventory and experience over when the respawn is not a
        // death or keepInventory is on.
        player = new ServerPlayer(server, level, profile);
        player.setGameMode(old.gameMode());
        player.m_7678_(0.5, 0, 0.5, 0, 0);
        // the clone keeps the player's persisted data (PlayerPersisted) across the respawn
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, old.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_6426_());
        server.players().set(server.players().indexOf(old), player);
        // Of Forge's respawn events, this method posts only Clone; Forge follows it with
        // PlayerEvent.PlayerRespawnEvent.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, died));
        level.m_7967_(player);
        localPlayer = new LocalPlayer(clientLevel, profile);
        minecraft.f_91074_ = localPlayer;
        clientLevel.addMirror(player, localPlayer);
        clientLevel.sync();
        return player;
    }

    /** The player logs out, the client disconnects, the world is saved and both levels unload. */
    public void stopServer() {
        // This method itself posts neither ServerStoppingEvent nor ServerStoppedEvent, which Forge
        // posts when the game's server stops.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(localPlayer));
        server.save();
        savePlayer(server.m_129843_(LevelResource.f_78182_));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(clientLevel));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        minecraft.m_91152_(null);
        minecraft.f_91073_ = null;
        minecraft.f_91074_ = null;
        server = null;
    }

    // ---- driving the game ----

    /** One server tick, then one client tick; each side first handles the network messages sent to it. */
    public void tick() {
        NetworkRegistry.receive(NetworkRegistry.TO_SERVER);
        server.tick();
        NetworkRegistry.receive(NetworkRegistry.TO_CLIENT);
        minecraft.tick();
    }

    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    public boolean post(Event event) { return MinecraftForge.EVENT_BUS.post(event); }

    /** Puts a stack into the player's inventory; false when it did not fit. */
    public boolean give(ItemStack stack) { boolean ok = player.m_36356_(stack); clientLevel.sync(); return ok; }

    /** Puts a stack into the player's hand (replacing what was there). */
    public void hold(InteractionHand hand, ItemStack stack) { player.setItemInHand(hand, stack); clientLevel.sync(); }

    public ItemStack held(InteractionHand hand) { return player.m_21120_(hand); }

    /** Uses the item in a hand, first on the client mirror, then on the server; the server's result is returned. */
    public InteractionResult useItem(InteractionHand hand) {
        // This method posts no PlayerInteractEvent.RightClickItem on either side; Forge posts it
        // before each side runs the item's use, and skips the use when the event is cancelled.
        clientLevel.sync();
        ItemStack clientStack = localPlayer.m_21120_(hand);
        if (!clientStack.m_41619_()) clientStack.m_41720_().m_7203_(clientLevel, localPlayer, hand);
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        var result = stack.m_41720_().m_7203_(level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        clientLevel.sync();
        return result.getResult();
    }

    /** Uses the hand on the top face of a block: the block's use, then (if it passed) the held item's use on it. */
    public InteractionResult useItemOn(BlockPos pos, InteractionHand hand) {
        // Neither side posts PlayerInteractEvent.RightClickBlock or tries the item's
        // onItemUseFirst here, and a sneaking player still reaches the block; Forge posts that
        // event and tries onItemUseFirst before the block's use, and skips the block for a
        // sneaking player holding an item.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82539_(pos).m_82520_(0, 0.5, 0), pos, HitResult.Type.BLOCK);
        clientLevel.sync();
        BlockState clientState = clientLevel.m_8055_(pos);
        clientState.m_60734_().m_6227_(clientState, clientLevel, pos, localPlayer, hand, hit);
        BlockState state = level.m_8055_(pos);
        InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
        if (!result.consumesAction()) {
            ItemStack stack = player.m_21120_(hand);
            if (!stack.m_41619_()) result = stack.m_41720_().useOnBlock(player, hand, hit);
        }
        clientLevel.sync();
        return result;
    }

    /** The player's interaction with an entity: its interactAt, then (for a mob) its interact. */
    public InteractionResult interact(Entity target, InteractionHand hand) {
        InteractionResult result = target.m_7111_(player, target.m_20182_(), hand);
        // Only a Mob gets its interact here, and the held item's interactLivingEntity is never
        // tried; the game's Player.interactOn calls interact on any entity, then the item's
        // interactLivingEntity on a living one when nothing consumed the action.
        if (!result.consumesAction() && target instanceof Mob mob) result = mob.interact(player, hand);
        clientLevel.sync();
        return result;
    }

    /** The player hits an entity with the held item. */
    public void attack(Entity target) { player.attack(target); clientLevel.sync(); }

    /** A left click on the air (Forge's LeftClickEmpty, posted on the client). */
    public void leftClickEmpty() { post(new PlayerInteractEvent.LeftClickEmpty(localPlayer)); }

    /** The player lets go of the use key: the item in use is released before its time is up. */
    public void releaseUse() { player.releaseUsingItem(); clientLevel.sync(); }

    /** The player turns to look at a pitch (down is positive) and yaw. */
    public void look(float xRot, float yRot) { player.m_146926_(xRot); player.m_146922_(yRot); clientLevel.sync(); }

    /** Puts a stack into one of the player's equipment slots (armor or off hand). */
    public void equip(EquipmentSlot slot, ItemStack stack) { player.setItemSlot(slot, stack); clientLevel.sync(); }

    /** Wears a stack in a Curios slot of the player; false when it does not fit the slot. */
    public boolean equipCurio(String slot, ItemStack stack) {
        return CuriosApi.getCuriosInventory(player).resolve().map(h -> h.equip(slot, stack)).orElse(false);
    }

    /** The anvil menu the player has open (after using an anvil), or null. */
    public AnvilMenu anvil() { return player.containerMenu instanceof AnvilMenu m ? m : null; }

    /** An enchanted book storing one enchantment at a level. */
    public static ItemStack book(Enchantment enchantment, int level) {
        ItemStack book = new ItemStack(Items.f_42690_);
        EnchantedBookItem.m_41153_(book, new EnchantmentInstance(enchantment, level));
        return book;
    }

    /** Spawns a new entity of a type at a point of the overworld. */
    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T e = type.m_20615_(level);
        e.m_7678_(x, y, z, 0, 0);
        level.m_7967_(e);
        clientLevel.sync();
        return e;
    }

    /** The client copy of a server entity. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T onClient(T serverEntity) { clientLevel.sync(); return (T) clientLevel.mirrorOf(serverEntity); }

    /** Every chat and action-bar message the player was sent, resolved to text. */
    public List<String> messages() { return player.messages.stream().map(Component::getString).toList(); }

    /** A stack's tooltip as the client builds it (the item's lines, then Forge's ItemTooltipEvent). */
    public List<String> tooltip(ItemStack stack) {
        // Only the first line and the item's own lines come before the event; the game's
        // getTooltipLines also adds enchantment, lore and attribute modifier lines before it posts
        // ItemTooltipEvent.
        List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
        if (!stack.m_41619_()) stack.m_41720_().m_7373_(stack, clientLevel, lines, TooltipFlag.NORMAL);
        post(new ItemTooltipEvent(stack, localPlayer, lines));
        return lines.stream().map(Component::getString).toList();
    }

    // ---- the world save's player and its missing ids ----

    private Path playerFile(Path worldDir) { return worldDir.resolve("playerdata").resolve(profile.getId() + ".dat"); }

    /** Saves the player as the game does, in playerdata/: the inventory (with armour and off hand), what it wears in Curios slots, its active effects and persistent data. */
    private void savePlayer(Path worldDir) {
        CompoundTag tag = new CompoundTag();
        Inventory inventory = player.m_150109_();
        tag.m_128365_("Inventory", saveStacks(inventory.f_35974_));
        tag.m_128365_("Armor", saveStacks(inventory.f_35975_));
        tag.m_128365_("Offhand", saveStacks(inventory.f_35976_));
        CompoundTag curios = new CompoundTag();
        CuriosApi.getCuriosInventory(player).resolve().get().getCurios().forEach((slot, stacks) -> curios.m_128365_(slot, saveStacks(stacks)));
        tag.m_128365_("Curios", curios);
        ListTag effects = new ListTag();
        for (MobEffectInstance effect : player.m_21220_()) effects.add(effect.save(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
        tag.m_128365_("ForgeData", player.getPersistentData().m_6426_());
        try {
            Files.createDirectories(playerFile(worldDir).getParent());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        NbtIo.write(tag, playerFile(worldDir));
    }

    /** Gives the joining player what the world save kept of it (a stack or effect no registry holds is dropped). */
    private void loadPlayer(Path worldDir) {
        if (!Files.exists(playerFile(worldDir))) return;
        CompoundTag tag = NbtIo.read(playerFile(worldDir));
        Inventory inventory = player.m_150109_();
        loadStacks(tag.m_128437_("Inventory", 10), inventory.f_35974_::set);
        loadStacks(tag.m_128437_("Armor", 10), inventory.f_35975_::set);
        loadStacks(tag.m_128437_("Offhand", 10), inventory.f_35976_::set);
        CompoundTag curios = tag.m_128469_("Curios");
        var handler = CuriosApi.getCuriosInventory(player).resolve().get();
        for (String slot : curios.keys()) loadStacks(curios.m_128437_(slot, 10), (i, stack) -> handler.setEquipped(slot, i, stack));
        for (Tag effect : tag.m_128437_("ActiveEffects", 10)) {
            MobEffectInstance instance = MobEffectInstance.load((CompoundTag) effect);
            if (instance != null) player.m_147215_(instance, null);
        }
        CompoundTag data = tag.m_128469_("ForgeData");
        for (String key : data.keys()) player.getPersistentData().m_128365_(key, data.get(key));
    }

    private static ListTag saveStacks(List<ItemStack> stacks) {
        ListTag list = new ListTag();
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).m_41619_()) continue;
            CompoundTag stack = stacks.get(i).save(new CompoundTag());
            stack.m_128405_("Slot", i);
            list.add(stack);
        }
        return list;
    }

    private static void loadStacks(ListTag list, java.util.function.BiConsumer<Integer, ItemStack> put) {
        for (Tag t : list) {
            ItemStack stack = ItemStack.of((CompoundTag) t);
            if (!stack.m_41619_()) put.accept(((CompoundTag) t).m_128451_("Slot"), stack);
        }
    }

    /**
     * Forge's part when a world loads: the ids its save names (blocks, entities, the player's items, their enchantments
     * and its effects) that no registry holds go out in one MissingMappingsEvent, and each id a handler remapped becomes an
     * alias of its new entry, so the save loads under it; an id nothing remapped stays unknown and the load drops it (an
     * enchantment id stays in its item's tag, read by nothing).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void remapMissing(Path worldDir) {
        // Missing ids are found here by reading the saved blocks, entities and player; Forge finds
        // them by comparing the registry ids stored in the world's level.dat with the live
        // registries.
        Map<ResourceKey<?>, List<MissingMappingsEvent.Mapping<?>>> missing = new LinkedHashMap<>();
        if (Files.exists(worldDir.resolve("blocks.dat"))) missing(missing, Registries.f_256747_, NbtIo.read(worldDir.resolve("blocks.dat")).m_128437_("Blocks", 10), "Name");
        if (Files.exists(worldDir.resolve("entities.dat"))) missing(missing, Registries.f_256939_, NbtIo.read(worldDir.resolve("entities.dat")).m_128437_("Entities", 10), "id");
        if (Files.exists(playerFile(worldDir))) {
            CompoundTag saved = NbtIo.read(playerFile(worldDir));
            ListTag stacks = new ListTag(), enchantments = new ListTag();
            for (String part : List.of("Inventory", "Armor", "Offhand")) stacks.addAll(saved.m_128437_(part, 10));
            CompoundTag curios = saved.m_128469_("Curios");
            for (String slot : curios.keys()) stacks.addAll(curios.m_128437_(slot, 10));
            missing(missing, Registries.f_256913_, stacks, "id");
            for (Tag stack : stacks) for (String list : List.of("Enchantments", "StoredEnchantments")) enchantments.addAll(((CompoundTag) stack).m_128469_("tag").m_128437_(list, 10));
            missing(missing, Registries.f_256762_, enchantments, "id");
            missing(missing, Registries.f_256929_, saved.m_128437_("ActiveEffects", 10), "Id");
        }
        if (missing.values().stream().allMatch(List::isEmpty)) return;
        post(new MissingMappingsEvent(missing));
        missing.forEach((key, mappings) -> {
            Registry<Object> registry = ForgeRegistries.byKey((ResourceKey) key);
            for (MissingMappingsEvent.Mapping<?> m : mappings) if (m.getTarget() != null) registry.alias(m.getKey(), registry.getKey(m.getTarget()));
        });
    }

    /** Lists each id under the key in the saved tags that the registry does not hold. */
    private static void missing(Map<ResourceKey<?>, List<MissingMappingsEvent.Mapping<?>>> missing, ResourceKey<? extends Registry<?>> registryKey, ListTag saved, String key) {
        Registry<?> registry = ForgeRegistries.byKey((ResourceKey) registryKey);
        List<MissingMappingsEvent.Mapping<?>> mappings = missing.computeIfAbsent(registryKey, k -> new ArrayList<>());
        for (Tag t : saved) {
            ResourceLocation id = new ResourceLocation(((CompoundTag) t).m_128461_(key));
            if (registry.getValue(id) == null && mappings.stream().noneMatch(m -> m.getKey().equals(id))) mappings.add(new MissingMappingsEvent.Mapping<>(id));
        }
    }

    // ---- the client's screens and HUD ----

    public void openScreen(Screen screen) { minecraft.m_91152_(screen); }

    public Screen screen() { return minecraft.f_91080_; }

    /** Renders the open screen; returns the strings it drew (empty with no screen). */
    public List<String> renderScreen() { return renderScreen(-1, -1); }

    /** Renders the open screen with the mouse at a point of it (what it shows on hover); returns the strings it drew. */
    public List<String> renderScreen(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        if (screen() != null) screen().m_88315_(g, mouseX, mouseY, 0.0F);
        return g.strings;
    }

    /** Presses the open screen's button whose message reads this text. */
    public void clickButton(String text) {
        renderScreen();
        for (Renderable r : List.copyOf(screen().renderables())) {
            if (r instanceof Button b && b.m_6035_().getString().contains(text) && b.press()) return;
        }
        throw new IllegalArgumentException("No active button \"" + text + "\" on " + screen());
    }

    /** Draws the HUD's boss bars the player sees (Forge's BossEventProgress for each); returns the graphics. */
    public GuiGraphics renderHud() {
        GuiGraphics g = new GuiGraphics();
        int y = 12;
        for (ServerBossEvent e : ServerBossEvent.all()) {
            if (!e.isVisible() || !e.m_8324_().contains(player)) continue;
            var event = new CustomizeGuiOverlayEvent.BossEventProgress(new com.mojang.blaze3d.platform.Window(minecraft.guiWidth, minecraft.guiHeight), g, new LerpingBossEvent(e), y, 19);
            // Only the name is drawn when the event is not cancelled; the game's boss overlay
            // draws the bar there too.
            if (!post(event)) g.m_280653_(minecraft.f_91062_, e.m_18861_(), minecraft.guiWidth / 2, y - 9, 0xFFFFFF);
            // The loop never stops early; the game's boss overlay stops adding bars once the y
            // offset reaches a third of the screen height.
            y += event.getIncrement();
        }
        return g;
    }

    /** Renders every client entity that has a renderer (nothing is drawn; the renderers and models run). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderFrame() {
        clientLevel.sync();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        for (Entity e : clientLevel.allEntities()) {
            EntityRenderer r = renderers.get(e.m_6095_());
            // Every entity is rendered with the same light value; the game reads each entity's
            // light from the level at the entity's position.
            if (r != null && r.m_5523_(e, new Frustum(), 0, 0, 0)) r.m_7392_(e, e.m_146908_(), 1.0F, new com.mojang.blaze3d.vertex.PoseStack(), buffers, 0xF000F0);
        }
    }

    // ---- the start command ----

    /** Runs one command line as the player; returns what it printed. */
    public String command(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "give" -> {
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[1]));
                    if (item == null) return "Unknown item " + a[1];
                    give(new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1));
                    return "Gave " + a[1];
                }
                case "hold" -> {
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[1]));
                    if (item == null) return "Unknown item " + a[1];
                    hold(InteractionHand.MAIN_HAND, item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1));
                    return "Holding " + a[1];
                }
                case "use" -> { return "Used: " + useItem(InteractionHand.MAIN_HAND); }
                case "useon" -> {
                    BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                    return "Used on " + pos + ": " + useItemOn(pos, InteractionHand.MAIN_HAND);
                }
                case "summon" -> {
                    EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1]));
                    if (type == null) return "Unknown entity " + a[1];
                    // Coordinates count only when three of them follow the id; without them,
                    // vanilla /summon uses the executor's own position with no offset.
                    double x = a.length > 4 ? Double.parseDouble(a[2]) : player.m_20185_() + 3;
                    double y = a.length > 4 ? Double.parseDouble(a[3]) : player.m_20186_();
                    double z = a.length > 4 ? Double.parseDouble(a[4]) : player.m_20189_();
                    Entity e = spawn(type, x, y, z);
                    if (a[a.length - 1].equals("noai") && e instanceof Mob mob) mob.m_21557_(true);
                    return "Summoned " + e;
                }
                case "item" -> {
                    // as vanilla's /item replace: a stack in the main hand, off hand or an armour slot (mainhand, offhand, head, chest, legs, feet)
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[2]));
                    if (item == null) return "Unknown item " + a[2];
                    player.setItemSlot(EquipmentSlot.valueOf(a[1].toUpperCase()), item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item, a.length > 3 ? Integer.parseInt(a[3]) : 1));
                    clientLevel.sync();
                    return "Put " + a[2] + " in " + a[1];
                }
                case "curio" -> {
                    // the Curios screen: wear an item in a curio slot
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[2]));
                    if (item == null) return "Unknown item " + a[2];
                    boolean worn = CuriosApi.getCuriosInventory(player).resolve().get().equip(a[1], new ItemStack(item));
                    return worn ? "Wearing " + a[2] + " in curio slot " + a[1] : a[2] + " does not fit curio slot " + a[1];
                }
                case "tooltip" -> {
                    Screen.setShiftDown(a.length > 1 && a[1].equals("shift"));
                    try {
                        return String.join("\n", tooltip(held(InteractionHand.MAIN_HAND)));
                    } finally {
                        Screen.setShiftDown(false);
                    }
                }
                case "screen" -> {
                    if (screen() == null) return "No screen";
                    List<String> drawn = a.length > 2 ? renderScreen(Integer.parseInt(a[1]), Integer.parseInt(a[2])) : renderScreen();
                    return screen().getClass().getSimpleName() + ": " + String.join(" | ", drawn);
                }
                case "click" -> { clickButton(line.trim().substring(5).trim()); return "Clicked; " + command("screen"); }
                case "respawn" -> { respawn(); return "Respawned"; }
                case "damage" -> {
                    // as vanilla's /damage: an amount dealt to the player (or the entity "on" names), by an entity (a mob's
                    // attack) or of a damage type; entities by id or the nearest of a type
                    Map<String, String> opt = new LinkedHashMap<>();
                    // Unlike vanilla /damage, the amount comes first, the target defaults to the
                    // player, and by may come without a damage type; vanilla takes target, amount,
                    // then an optional damage type that by can only follow.
                    if (a.length == 3) opt.put("by", a[2]);
                    for (int i = 2; i + 1 < a.length; i += 2) opt.put(a[i], a[i + 1]);
                    Entity by = opt.containsKey("by") ? entityArg(opt.get("by")) : null;
                    Entity on = opt.containsKey("on") ? entityArg(opt.get("on")) : player;
                    if (opt.containsKey("by") && !(by instanceof LivingEntity) || !(on instanceof LivingEntity target)) return "No living entity " + opt;
                    DamageSource source = by instanceof LivingEntity l ? level.damageSources().m_269333_(l) : level.damageSources().generic();
                    if (opt.containsKey("type")) {
                        var types = level.m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_268580_);
                        source = new DamageSource(types.m_246971_(ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_, new ResourceLocation(opt.get("type")))), by, by);
                    }
                    boolean hurt = target.m_6469_(source, Float.parseFloat(a[1]));
                    clientLevel.sync();
                    return (hurt ? "Hurt " : "Not hurt ") + target + ", health " + target.m_21223_() + "; " + command("player");
                }
                case "attack" -> {
                    Entity target = entityArg(a[1]);
                    if (target == null) return "No " + a[1];
                    attack(target);
                    return "Attacked " + target + (target instanceof LivingEntity l ? " (health " + l.m_21223_() + ")" : "") + "; " + command("player");
                }
                case "player" -> {
                    StringBuilder b = new StringBuilder(player.getDisplayName().getString()).append(": health ").append(player.m_21223_()).append('/').append(player.m_21233_())
                            .append(", absorption ").append(player.m_6103_()).append(", attack damage ").append(player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_))
                            .append(", armor ").append(player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_))
                            .append(", toughness ").append(player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22285_)).append(", effects [");
                    player.m_21220_().forEach(e -> b.append(' ').append(e.getEffect()).append(' ').append(e.m_19564_() + 1));
                    return b.append(" ]").toString();
                }
                case "setblock" -> {
                    BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                    var block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(a[4]));
                    if (block == null) return "Unknown block " + a[4];
                    level.m_7731_(pos, block.m_49966_(), 3);
                    clientLevel.sync();
                    return "Set " + a[4] + " at " + pos;
                }
                case "blocks" -> {
                    StringBuilder b = new StringBuilder();
                    level.blocks().forEach((pos, state) -> b.append(pos).append(' ').append(state.m_60734_()).append('\n'));
                    return b.length() == 0 ? "No blocks placed" : b.toString().trim();
                }
                case "send" -> {
                    // a message without data, sent by the client to the server on the mod's channel
                    for (SimpleChannel ch : NetworkRegistry.CHANNELS.values()) {
                        for (Class<?> type : ch.messages().values()) {
                            if (!type.getSimpleName().equals(a[1])) continue;
                            try {
                                ch.sendToServer(type.getConstructor().newInstance());
                            } catch (ReflectiveOperationException e) {
                                return "Cannot make " + a[1] + ": " + e;
                            }
                            return "Sent " + a[1] + " to the server";
                        }
                    }
                    return "Unknown message " + a[1];
                }
                case "gamemode" -> { player.setGameMode(GameType.valueOf(a[1].toUpperCase())); return "Game mode " + player.gameMode(); }
                case "tick" -> { tick(a.length > 1 ? Integer.parseInt(a[1]) : 1); return "Ticked"; }
                case "interact" -> {
                    Entity e = entityArg(a[1]);
                    return e == null ? "No " + a[1] : "Interacted with " + e + ": " + interact(e, InteractionHand.MAIN_HAND);
                }
                case "kill" -> {
                    Entity e = a.length > 1 ? entityArg(a[1]) : player;
                    if (e == null) return "No " + a[1];
                    e.m_6074_();
                    clientLevel.sync();
                    return "Killed " + e + (e instanceof LivingEntity l ? " health " + l.m_21223_() : "");
                }
                case "attribute" -> {
                    AttributeInstance attribute = player.m_21051_(PLAYER_ATTRIBUTES.get(a[1]));
                    if (attribute == null) return "Unknown attribute " + a[1] + " " + PLAYER_ATTRIBUTES.keySet();
                    attribute.m_22100_(Double.parseDouble(a[2]));
                    return a[1] + " = " + attribute.getValue();
                }
                case "see" -> {
                    Entity e = entityArg(a[1]);
                    return e == null ? "No " + a[1] : see(e);
                }
                case "advancements" -> { return "Advancements " + player.m_8960_().done().stream().map(adv -> adv.id().toString()).toList(); }
                case "heal" -> { player.m_21153_(player.m_21233_()); clientLevel.sync(); return "Health " + player.m_21223_(); }
                case "difficulty" -> { level.setDifficulty(Difficulty.valueOf(a[1].toUpperCase())); return "Difficulty " + level.m_46791_(); }
                case "restart" -> { startServer(server.m_129843_(LevelResource.f_78182_)); return "Saved and reloaded the world: " + level.allEntities().size() + " entities"; }
                case "hud" -> { GuiGraphics g = renderHud(); return "Boss bars " + g.strings + " textures " + g.textures; }
                case "sounds" -> {
                    return "Sounds " + minecraft.m_91106_().playing().stream().map(sound -> sound.m_7904_() + (sound instanceof AbstractSoundInstance i ? String.format(" volume %.2f", i.getVolume()) : "")).toList();
                }
                case "entities" -> {
                    StringBuilder b = new StringBuilder();
                    for (Entity e : level.allEntities()) {
                        b.append(e.m_6095_()).append(' ').append(e).append(e instanceof LivingEntity l ? " health " + l.m_21223_() : "");
                        if (e instanceof net.minecraft.world.entity.item.ItemEntity item) b.append(' ').append(item.getItem());
                        if (e instanceof LivingEntity l && !l.m_21220_().isEmpty()) b.append(" effects ").append(l.m_21220_());
                        b.append(String.format(" facing %.0f", e.m_146908_())).append('\n');
                    }
                    return b.toString().trim();
                }
                case "swing" -> { leftClickEmpty(); return "Swung at the air"; }
                case "release" -> { releaseUse(); return "Released"; }
                case "tp" -> { player.m_6021_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])); clientLevel.sync(); return "Teleported to " + player.m_20182_(); }
                case "look" -> { look(Float.parseFloat(a[1]), a.length > 2 ? Float.parseFloat(a[2]) : player.m_146908_()); return "Looking at pitch " + player.m_146909_() + " yaw " + player.m_146908_(); }
                case "walk" -> {
                    var in = localPlayer.input;
                    in.f_108568_ = a[1].equals("forward"); in.f_108569_ = a[1].equals("back"); in.f_108570_ = a[1].equals("left"); in.f_108571_ = a[1].equals("right");
                    return "Walking " + a[1];
                }
                case "effect" -> {
                    MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(a[1]));
                    if (effect == null) return "Unknown effect " + a[1];
                    player.m_7292_(new MobEffectInstance(effect, (a.length > 2 ? Integer.parseInt(a[2]) : 30) * 20, a.length > 3 ? Integer.parseInt(a[3]) : 0));
                    clientLevel.sync();
                    return "Gave " + a[1];
                }
                case "xp" -> {
                    int n = Integer.parseInt(a[1]);
                    if (a.length > 2 && a[2].equals("levels")) player.giveExperienceLevels(n); else player.giveExperiencePoints(n);
                    clientLevel.sync();
                    return "Experience level " + player.f_36078_ + ", total " + player.f_36079_;
                }
                case "book" -> {
                    Enchantment e = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(a[1]));
                    if (e == null) return "Unknown enchantment " + a[1];
                    give(book(e, Integer.parseInt(a[2])));
                    return "Gave a book of " + a[1] + " " + a[2];
                }
                case "block" -> {
                    BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                    return pos + ": " + level.m_8055_(pos);
                }
                case "anvil" -> {
                    AnvilMenu menu = anvil();
                    if (menu == null) return "No anvil menu open";
                    if (a.length > 2 && a[1].equals("put")) {
                        int slot = Integer.parseInt(a[2]);
                        ItemStack held = held(InteractionHand.MAIN_HAND);
                        if (!menu.place(slot, held)) return "Slot " + slot + " does not take " + held;
                        hold(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                    } else if (a.length > 1 && a[1].equals("take")) {
                        ItemStack out = menu.take();
                        if (out.m_41619_()) return "Nothing taken (cost " + menu.getCost() + ", level " + player.f_36078_ + ")";
                        String took = "Took " + out + " " + out.m_41783_() + ", level " + player.f_36078_;
                        give(out);
                        if (menu.stillValid()) return took;
                        player.containerMenu = null;
                        return took + "; the menu's anvil changed, the menu closes";
                    } else if (a.length > 2 && a[1].equals("name")) {
                        menu.setItemName(line.trim().substring(line.trim().indexOf("name") + 5));
                    }
                    return "Anvil: " + menu.input(0) + " + " + menu.input(1) + " -> " + menu.result() + " " + menu.result().m_41783_() + ", cost " + menu.getCost();
                }
                case "inventory" -> {
                    List<String> stacks = new ArrayList<>();
                    for (ItemStack st : player.m_150109_().f_35974_) if (!st.m_41619_()) stacks.add(st.toString());
                    return "Inventory: " + stacks;
                }
                case "status" -> {
                    StringBuilder b = new StringBuilder("Health " + player.m_21223_() + "/" + player.m_21233_() + ", saturation " + player.m_36324_().m_38722_()
                            + ", level " + player.f_36078_ + " (total " + player.f_36079_ + "), shown level " + localPlayer.f_36078_ + ", speed " + player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_)
                            + ", armor " + player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_) + ", attack strength " + player.m_36403_(0.5F));
                    b.append("\n  holding ").append(held(InteractionHand.MAIN_HAND)).append(' ').append(held(InteractionHand.MAIN_HAND).m_41783_());
                    if (player.m_6117_()) b.append(", using it");
                    if (player.m_36335_().m_41519_(held(InteractionHand.MAIN_HAND).m_41720_())) b.append(", cooling down");
                    b.append("\n  effects ").append(player.m_21220_()).append(", movement impulse ").append(localPlayer.input.f_108567_).append(' ').append(localPlayer.input.f_108566_);
                    return b.toString();
                }
                default -> { return "Unknown command: " + a[0] + " (give, hold, item, curio, use, useon, tooltip, screen, click, summon, attack, damage, player, respawn, setblock, blocks, send, gamemode, tick, entities,"
                        + " swing, release, tp, look, walk, effect, xp, book, block, anvil, inventory, status, interact, kill, attribute, see, advancements, heal, difficulty, restart, hud, sounds, stop)"; }
            }
        } catch (RuntimeException e) {
            return "Error: " + e;
        }
    }

    private static final Map<String, net.minecraft.world.entity.ai.attributes.Attribute> PLAYER_ATTRIBUTES = Map.of(
            "max_health", Attributes.f_22276_, "attack_damage", Attributes.f_22281_, "movement_speed", Attributes.f_22279_, "armor", Attributes.f_22284_);

    /** What the client shows of an entity: whether and with which texture it is drawn, its animations, its riders. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String see(Entity serverEntity) {
        renderFrame();
        Entity e = onClient(serverEntity);
        EntityRenderer r = renderers.get(e.m_6095_());
        StringBuilder b = new StringBuilder(e.toString());
        if (e instanceof LivingEntity l) b.append(" health ").append(l.m_21223_());
        if (r != null) b.append(r.m_5523_(e, new Frustum(), 0, 0, 0) ? " drawn with " + r.m_5478_(e) : " not drawn");
        if (e instanceof software.bernie.geckolib.core.animatable.GeoAnimatable g) {
            for (var c : g.getAnimatableInstanceCache().getManager().getAnimationControllers().values()) {
                var animation = c.getCurrentRawAnimation();
                if (animation != null) b.append(", playing ").append(animation.getAnimationStages().get(0).animationName());
            }
        }
        if (!e.getPassengers().isEmpty()) b.append(", carrying ").append(e.getPassengers());
        return b.toString();
    }

    /** The entity of a type nearest the player (null when there is none). */
    /** An entity named by its id (as listed by "entities") or the nearest of a type (a living one before a dying one). */
    private Entity entityArg(String arg) { return arg.matches("\\d+") ? level.m_6815_(Integer.parseInt(arg)) : nearest(arg); }

    private Entity nearest(String type) {
        Entity best = null;
        for (Entity e : level.allEntities()) {
            if (e != player && new ResourceLocation(type).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))
                    && (best == null || e.m_6084_() && !best.m_6084_() || e.m_6084_() == best.m_6084_() && e.m_20280_(player) < best.m_20280_(player))) best = e;
        }
        return best;
    }

    /** What the mod registered: registry entries, configs, network messages, renderers and baked layers. */
    public void printRegistered(PrintStream out) {
        out.println("Loaded mod " + modId + " (" + mod.getClass().getName() + "), " + subscribers.size() + " event subscriber classes");
        ForgeRegistries.ALL.forEach((key, registry) -> {
            List<String> ids = new ArrayList<>();
            for (Object v : registry.getValues()) {
                ResourceLocation id = ((Registry<Object>) registry).getKey(v);
                if (id != null && id.m_135827_().equals(modId)) ids.add(id.m_135815_() + (v instanceof EntityType<?> t && AttributeSupplier.has(t) ? "(attributes)" : ""));
            }
            if (!ids.isEmpty()) out.println("  " + key.location() + " (" + ids.size() + "): " + String.join(", ", ids));
        });
        for (ModConfig c : ModLoadingContext.get().configs) {
            out.println("  config " + c.getType() + " " + FMLPaths.CONFIGDIR.get().resolve(c.getFileName()));
            for (ForgeConfigSpec.ConfigValue<?> v : c.getSpec().values()) out.println("    " + String.join(".", v.getPath()) + " = " + v.get());
        }
        for (SimpleChannel ch : NetworkRegistry.CHANNELS.values()) {
            out.println("  channel " + ch.getName() + ": " + ch.messages().entrySet().stream().map(e -> e.getKey() + "=" + e.getValue().getSimpleName()).toList());
        }
        out.println("  renderers (" + renderers.size() + "): " + renderers.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue().getClass().getSimpleName()).toList());
        out.println("  baked layers (" + bakedLayers.size() + "): " + bakedLayers.keySet());
        for (Object tab : ForgeRegistries.byKey(net.minecraft.core.registries.Registries.f_279569_).getValues()) {
            CreativeModeTab t = (CreativeModeTab) tab;
            out.println("  creative tab " + t.getDisplayName().getString() + ": " + t.getDisplayItems().size() + " items");
        }
        out.println("Player " + player.m_7755_().getString() + " joined at " + player.m_20183_() + " (" + player.gameMode() + ")");
    }

    public static void main(String[] args) throws IOException {
        ForgeHost host = start(Path.of(args.length > 0 ? args[0] : "."));
        host.printRegistered(System.out);
        System.out.println("Commands: give <item> [count], hold <item>, item <mainhand|offhand|head|chest|legs|feet> <item> [count], curio <slot> <item>, use, useon <x> <y> <z>, tooltip [shift], screen [mouse x y], click <label>, summon <entity> [x y z] [noai], attack <entity>, damage <amount> [entity | [type <damage type>] [by <entity>] [on <entity>]], player, respawn, setblock <x> <y> <z> <block>, blocks, send <message>, gamemode <mode>, tick [n], entities;"
                + " swing, release, tp <x> <y> <z>, look <pitch> [yaw], walk <forward|back|left|right|stop>, effect <effect> [seconds] [amplifier], xp <n> [levels], book <enchantment> <level>,"
                + " block <x> <y> <z>, anvil [put <0|1> | take | name <text>], inventory, status, interact <entity>, kill [entity], attribute <max_health|attack_damage|movement_speed|armor> <value>,"
                + " see <entity>, advancements, heal, difficulty <name>, restart, hud, sounds (an entity is an id from entities or the nearest of a type); an empty line ticks; stop ends.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int seen = 0;
        ServerPlayer listened = host.player;
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().equals("stop")) break;
            if (line.isBlank()) host.tick(); else System.out.println(host.command(line));
            if (host.player != listened) { listened = host.player; seen = 0; }
            List<String> messages = host.messages();
            for (; seen < messages.size(); seen++) System.out.println("[to " + host.player.m_7755_().getString() + "] " + messages.get(seen));
        }
        host.stopServer();
        System.out.println("Stopped");
    }
}
