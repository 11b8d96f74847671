package com.taobao.liyu.host.neoforge;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.tree.CommandNode;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlock;
import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;
import dev.simulated_team.simulated.content.blocks.nav_table.NavTableMenu;
import dev.simulated_team.simulated.content.navigation_targets.CompassNavigationTarget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * The NeoForge host: the part of the loader and the game that a mod needs to run, and no more.
 * <ol>
 * <li>Finds each mod through META-INF/neoforge.mods.toml on the classpath and its @Mod class among the
 * classes beside that file, and constructs it with its own mod bus (a bus of net.neoforged:bus for
 * IModBusEvent events). NeoForge.EVENT_BUS is a new game bus for each host.</li>
 * <li>Posts the loader's events in its order, each to every mod's bus: the registries (blocks, items,
 * then the others the mods' deferred registers name), payloads, client setup (then the work it queued),
 * key mappings, menu screens, the contents of each creative tab.</li>
 * <li>Starts the integrated server (overworld with flat ground, the nether, the end) on a world folder,
 * posts RegisterCommandsEvent, and joins the players. The first one is played by this JVM's client
 * (Minecraft, LocalPlayer, ClientLevel mirror that server player and its level); others join with no
 * client. save() writes the world's saved data to the folder; a new host on the same folder reads it.</li>
 * </ol>
 * main() is the start command's console; the tests drive the same object.
 */
public final class NeoForgeHost {
    static {
        // net.neoforged:bus logs through log4j-api; its plain logger writes to the console
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("\\[\\[mods]][^\\[]*?modId\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);
    private static final String MOD_DESCRIPTOR = "L" + Mod.class.getName().replace('.', '/') + ";";
    /** Vanilla blocks, items and block entity types (and the Simulated mod's nav table) register themselves as their classes load, ahead of the mods' entries. */
    private static final List<Object> VANILLA = List.of(Blocks.AIR, Items.COMPASS, BlockEntityType.CHEST, NavTableBlock.NAV_TABLE);

    /** The loaded mods: mod id to the @Mod object. */
    public final Map<String, Object> mods = new LinkedHashMap<>();
    public final Minecraft minecraft;
    public final MinecraftServer server;
    /** What each creative tab holds, as the mods built it. */
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs = new LinkedHashMap<>();

    /** A game on a new, empty world folder (a temporary one). */
    public NeoForgeHost(String... playerNames) {
        this(newWorldFolder(), playerNames);
    }

    /** A game on the world in that folder: the saved data there is what the levels load. */
    public NeoForgeHost(Path worldFolder, String... playerNames) {
        NeoForge.EVENT_BUS = NeoForge.newGameBus();
        minecraft = new Minecraft();
        List<IEventBus> modBuses = loadMods();
        // The loader's events in its order: registries, entity attributes, payloads, configs, common
        // setup, client setup, key mappings, renderers, menu screens, creative tab contents.
        for (Registry<?> registry : BuiltInRegistries.all()) {
            for (IEventBus bus : modBuses) {
                bus.post(new RegisterEvent(registry.key()));
            }
        }
        for (IEventBus bus : modBuses) {
            bus.post(new RegisterPayloadHandlersEvent());
        }
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        for (IEventBus bus : modBuses) {
            bus.post(clientSetup);
        }
        clientSetup.runQueuedWork();
        for (IEventBus bus : modBuses) {
            bus.post(new RegisterKeyMappingsEvent(minecraft.keyMappings));
        }
        for (IEventBus bus : modBuses) {
            bus.post(new RegisterMenuScreensEvent());
        }
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.all()) {
            List<ItemStack> contents = new ArrayList<>();
            for (IEventBus bus : modBuses) {
                bus.post(new BuildCreativeModeTabContentsEvent(tab, contents));
            }
            creativeTabs.put(tab, contents);
        }
        server = new MinecraftServer(worldFolder);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        for (String name : playerNames) {
            join(name);
        }
    }

    private static Path newWorldFolder() {
        try {
            Path folder = Files.createTempDirectory("neoforge-host-world");
            folder.toFile().deleteOnExit();
            return folder;
        } catch (IOException exception) {
            throw new IllegalStateException("cannot make a world folder", exception);
        }
    }

    private List<IEventBus> loadMods() {
        List<IEventBus> buses = new ArrayList<>();
        try {
            Enumeration<URL> tomls = NeoForgeHost.class.getClassLoader().getResources(MODS_TOML);
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                Matcher modId = MOD_ID.matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
                if (!modId.find()) {
                    throw new IllegalStateException(toml + " names no [[mods]] modId");
                }
                IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                Class<?> modClass = findModClass(toml, modId.group(1));
                mods.put(modId.group(1), modClass.getConstructor(IEventBus.class).newInstance(bus));
                buses.add(bus);
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException exception) {
            throw new IllegalStateException("cannot load the mods", exception);
        }
        return buses;
    }

    /** Scans the class files beside the mods.toml (a folder or a jar) for @Mod(modId), without loading the others. */
    private static Class<?> findModClass(URL toml, String modId) throws IOException, URISyntaxException, ClassNotFoundException {
        String spec = toml.toString();
        boolean jar = spec.startsWith("jar:");
        Path root;
        FileSystem jarFiles = null;
        if (jar) {
            jarFiles = FileSystems.newFileSystem(Path.of(URI.create(spec.substring(4, spec.indexOf("!/")))));
            root = jarFiles.getPath("/");
        } else {
            root = Path.of(toml.toURI()).getParent().getParent();
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(MOD_DESCRIPTOR)) {
                    continue;
                }
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, NeoForgeHost.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    return type;
                }
            }
        } finally {
            if (jarFiles != null) {
                jarFiles.close();
            }
        }
        throw new IllegalStateException("no @Mod(\"" + modId + "\") class beside " + toml);
    }

    /** A player joins the overworld at its spawn; the first one to join is the client's. */
    public ServerPlayer join(String name) {
        ServerLevel overworld = server.overworld();
        UUID id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, overworld, new GameProfile(id, name));
        BlockPos spawn = overworld.getSharedSpawnPos();
        player.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        overworld.addFreshEntity(player);
        server.getPlayerList().getPlayers().add(player);
        if (minecraft.player == null) {
            ClientPacketListener connection = new ClientPacketListener(player);
            player.connection.client = connection;
            minecraft.level = new ClientLevel(overworld);
            minecraft.player = new LocalPlayer(minecraft.level, player, connection);
            minecraft.gameMode = new MultiPlayerGameMode(connection);
        }
        return player;
    }

    /** A player who is not the client's leaves the server. */
    public void leave(ServerPlayer player) {
        server.getPlayerList().getPlayers().remove(player);
        player.level().removeEntity(player);
    }

    /** The client's player, as the server has it. */
    public ServerPlayer player() {
        return server.getPlayerList().getPlayers().getFirst();
    }

    public ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    /** Runs a command line as the player; returns its result (0 when it failed). */
    public int command(ServerPlayer player, String command) {
        CommandSourceStack source = player.createCommandSourceStack();
        return server.getCommands().performPrefixedCommand(source, command);
    }

    public int command(String command) {
        return command(player(), command);
    }

    /** Each tick ticks the server, then the client. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    /** Puts the stack into the player's inventory, as a give command would; false when it did not all fit. */
    public boolean give(ServerPlayer player, ItemStack stack) {
        return player.getInventory().add(stack);
    }

    /**
     * The client's player presses the use key (and holds it until releaseUse) with the item in that hand:
     * the use is posted and the item used on the client, then on the server. What the item gives back
     * takes the hand.
     */
    public void useItem(InteractionHand hand) {
        minecraft.options.keyUse.setDown(true);
        use(minecraft.player, hand);
        use(player(), hand);
    }

    private static void use(Player player, InteractionHand hand) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.isEmpty()) {
            InteractionResultHolder<ItemStack> result = stack.use(player.level(), player, hand);
            if (result.getObject() != stack) {
                player.setItemInHand(hand, result.getObject());
            }
        }
    }

    /** The client's player lets go of the use key: whatever it was using (a spyglass), it stops, on both sides. */
    public void releaseUse() {
        minecraft.options.keyUse.setDown(false);
        minecraft.player.stopUsingItem();
        player().stopUsingItem();
    }

    /** The client's player holds or lets go of the sneak key; the server learns it at once. */
    public void sneak(boolean down) {
        minecraft.player.setShiftKeyDown(down);
        player().setShiftKeyDown(down);
    }

    /** The client's player turns its head: yaw 0 faces south (+z), 90 west; pitch 90 looks straight down. */
    public void look(float yaw, float pitch) {
        player().setYRot(yaw);
        player().setXRot(pitch);
    }

    /** The client's player picks the hotbar slot (0 to 8) its main hand holds. */
    public void selectSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("hotbar slots are 0 to 8");
        }
        player().getInventory().selected = slot;
    }

    /** The client's player swaps the stacks of its two hands. */
    public void swapHands() {
        ItemStack main = player().getMainHandItem();
        player().setItemInHand(InteractionHand.MAIN_HAND, player().getOffhandItem());
        player().setItemInHand(InteractionHand.OFF_HAND, main);
    }

    /**
     * The client's player clicks the left mouse button. MouseButton.Pre is posted first; cancelled, the
     * click is gone. With a screen open it goes no further; else the attack control fires
     * (InteractionKeyMappingTriggered), and the main hand swings unless a listener said not to. The
     * stand-in breaks no blocks and has nothing to hit, so the swing is all an attack does.
     */
    public void attack() {
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS)).isCanceled() || minecraft.screen != null) {
            return;
        }
        if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(minecraft.options.keyAttack)).shouldSwingHand()) {
            minecraft.player.swing(InteractionHand.MAIN_HAND);
        }
    }

    /**
     * The client's player uses its main hand on a face of the block at the position, on the server: the
     * block is used first unless the player sneaks with something in hand (a radar opens its menu); if
     * that does nothing, the item is used on the block (a block item places its block against the face).
     */
    public InteractionResult useOn(BlockPos pos, Direction face) {
        ServerPlayer player = player();
        BlockHitResult hit = new BlockHitResult(pos, false, face);
        BlockState state = player.level().getBlockState(pos);
        if (!player.isShiftKeyDown() || player.getMainHandItem().isEmpty()) {
            InteractionResult used = state.useWithoutItem(player.level(), player, hit);
            if (used.consumesAction()) {
                return used;
            }
        }
        return player.getMainHandItem().isEmpty() ? InteractionResult.PASS : player.getMainHandItem().getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    /** The client's player breaks the block at the position: air takes its place. */
    public void breakBlock(BlockPos pos) {
        player().level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The client's player shift-clicks the slot (its number in the open menu) of the open menu's screen. */
    public void shiftClickSlot(int index) {
        if (!(minecraft.screen instanceof AbstractContainerScreen<?> screen)) {
            throw new IllegalStateException("no menu screen is open");
        }
        Slot slot = screen.getMenu().slots.get(index);
        Screen.setShiftDown(true);
        try {
            click(screen.getGuiLeft() + slot.x + 8, screen.getGuiTop() + slot.y + 8);
        } finally {
            Screen.setShiftDown(false);
        }
    }

    /** The chest at the position in the client's player's level; one is placed there first if none stands there. */
    public Container chest(BlockPos pos) {
        ServerLevel level = player().serverLevel();
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity)) {
            level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
        }
        return (Container) level.getBlockEntity(pos);
    }

    /** The client's player puts the stack of its main hand into the first empty slot of the chest there (see chest); false when none is free. */
    public boolean store(BlockPos pos) {
        Container container = chest(pos);
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (container.getItem(slot).isEmpty()) {
                container.setItem(slot, player().getMainHandItem());
                player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                return true;
            }
        }
        return false;
    }

    /** The Simulated mod's nav table at the position in the client's player's level; one is placed there first if none stands there. */
    public NavTableBlockEntity navTable(BlockPos pos) {
        ServerLevel level = player().serverLevel();
        if (!(level.getBlockEntity(pos) instanceof NavTableBlockEntity)) {
            level.setBlock(pos, NavTableBlock.NAV_TABLE.defaultBlockState(), 3);
        }
        return (NavTableBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * The client's player puts the stack of its main hand into the nav table there (see navTable): clicked into
     * the compass slot of the table's menu, or (hopper) fed in from above through the table's item handler, as a
     * hopper does. It goes in when the table holds nothing and the slot (mayPlace) or the handler (isItemValid)
     * takes it; false otherwise.
     */
    public boolean storeInNavTable(BlockPos pos, boolean hopper) {
        NavTableBlockEntity table = navTable(pos);
        ItemStack stack = player().getMainHandItem();
        if (hopper) {
            IItemHandler handler = table.getLevel().getCapability(Capabilities.ItemHandler.BLOCK, pos, table.getBlockState(), table, Direction.UP);
            if (!handler.getStackInSlot(0).isEmpty() || !handler.isItemValid(0, stack)) {
                return false;
            }
            ((IItemHandlerModifiable) handler).setStackInSlot(0, stack);
        } else {
            Slot slot = new NavTableMenu(table).compassSlot;
            if (slot.hasItem() || !slot.mayPlace(stack)) {
                return false;
            }
            slot.set(stack);
        }
        player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return true;
    }

    /** Where the nav table there steers: its compass's navigation target (null when there is none). */
    public Vec3 navTarget(BlockPos pos) {
        NavTableBlockEntity table = navTable(pos);
        return new CompassNavigationTarget().getTarget(table, table.getItem(0));
    }

    /** The item property (such as "angle") of the stack as the client draws it, held by the client's player; null when its item has none. */
    public Float itemProperty(ItemStack stack, String id) {
        ItemPropertyFunction property = ItemProperties.getProperty(stack, ResourceLocation.parse(id));
        return property == null ? null : property.call(stack, minecraft.level, minecraft.player, 0);
    }

    /** Saves the world: the levels' changed saved data goes to the world folder. */
    public void save() {
        server.saveEverything();
    }

    /** The messages that reached the player since the last call, as read on screen. */
    public List<String> messages(ServerPlayer player) {
        List<String> read = player.connection.messages.stream().map(Component::getString).toList();
        player.connection.messages.clear();
        return read;
    }

    public Screen screen() {
        return minecraft.screen;
    }

    public void openScreen(Screen screen) {
        minecraft.setScreen(screen);
    }

    /** A left click at a point of the open screen. */
    public void click(double x, double y) {
        minecraft.screen.mouseClicked(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    /** Clicks the middle of the open screen's widget whose message reads the label (or, failing that, holds it). */
    public void clickButton(String label) {
        AbstractWidget found = null;
        for (AbstractWidget widget : minecraft.screen.children()) {
            String message = widget.getMessage().getString();
            if (message.equals(label) || found == null && message.contains(label)) {
                found = widget;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("no widget reads '" + label + "'");
        }
        click(found.getX() + found.getWidth() / 2.0, found.getY() + found.getHeight() / 2.0);
    }

    /** Types the text into the open screen, character by character. */
    public void type(String text) {
        for (char character : text.toCharArray()) {
            minecraft.screen.charTyped(character, 0);
        }
    }

    /** Presses a key (a GLFW key code): on the open screen, or, with none open, for the game's key mappings. */
    public void pressKey(int keyCode) {
        if (minecraft.screen != null) {
            minecraft.screen.keyPressed(keyCode, 0, 0);
            return;
        }
        for (KeyMapping mapping : minecraft.keyMappings) {
            mapping.press(keyCode);
        }
    }

    /** Renders the open screen and returns the strings it drew, in order (none with no screen open). */
    public List<String> drawn() {
        GuiGraphics graphics = new GuiGraphics();
        if (minecraft.screen != null) {
            minecraft.screen.render(graphics, 0, 0, 0);
        }
        return graphics.strings;
    }

    /**
     * Draws a frame of the level as the client's player sees it (the camera at its eyes) and returns the
     * line boxes drawn, in level coordinates; the labels' texts stay in the buffer source's texts.
     */
    public List<AABB> renderLevel() {
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        buffers.clear();
        Vec3 feet = minecraft.player.position();
        Camera camera = new Camera(new Vec3(feet.x, feet.y + 1.62, feet.z), new Quaternionf());
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ALL) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera));
        }
        // renderLineBox gives 24 vertices a box
        List<Vector3f> lines = buffers.drawn.getOrDefault(RenderType.lines(), List.of());
        List<AABB> boxes = new ArrayList<>();
        for (int first = 0; first + 24 <= lines.size(); first += 24) {
            Vector3f min = new Vector3f(Float.MAX_VALUE);
            Vector3f max = new Vector3f(-Float.MAX_VALUE);
            lines.subList(first, first + 24).forEach(vertex -> {
                min.min(vertex);
                max.max(vertex);
            });
            boxes.add(new AABB(min.x, min.y, min.z, max.x, max.y, max.z).move(camera.getPosition()));
        }
        return boxes;
    }

    /** Puts a zombie into the client player's level at that point. */
    public Zombie spawnZombie(double x, double y, double z) {
        Zombie zombie = new Zombie(player().level());
        zombie.setPos(x, y, z);
        player().level().addFreshEntity(zombie);
        return zombie;
    }

    /** The sub-levels (Sable structures) of the client player's level. */
    public ServerSubLevelContainer subLevels() {
        return SubLevelContainer.getContainer(player().serverLevel());
    }

    /** Prints the loaded mods, what they put in the registries and creative tabs, the payloads and the commands they registered. */
    public void printRegistered(PrintStream out) {
        mods.forEach((id, mod) -> out.println("Mod " + id + ": " + mod.getClass().getName()));
        for (Registry<?> registry : BuiltInRegistries.all()) {
            registry.entries().forEach((id, value) -> {
                if (!id.getNamespace().equals("minecraft")) {
                    out.println("Registered " + registry.key().location().getPath() + " " + id + (value instanceof Item item ? describe(item) : ""));
                }
            });
        }
        PayloadRegistrar.describe().forEach(line -> out.println("Payload " + line));
        minecraft.keyMappings.forEach(mapping -> out.println("Key " + mapping));
        printCommands(out, server.getCommands().getDispatcher().getRoot(), "");
    }

    private String describe(Item item) {
        StringBuilder text = new StringBuilder(" (stacks to " + item.getDefaultMaxStackSize());
        creativeTabs.forEach((tab, contents) -> {
            if (contents.stream().anyMatch(stack -> stack.is(item))) {
                text.append(", creative tab ").append(tab.location());
            }
        });
        return text.append(")").toString();
    }

    private static void printCommands(PrintStream out, CommandNode<CommandSourceStack> node, String prefix) {
        for (CommandNode<CommandSourceStack> child : node.getChildren()) {
            String usage = prefix + (prefix.isEmpty() ? "/" : " ") + (child.isLiteral() ? child.getName() : "<" + child.getName() + ">");
            if (child.getCommand() != null) {
                out.println("Command " + usage);
            }
            printCommands(out, child, usage);
        }
    }

    /**
     * Reads lines until `stop` (which saves the world) or the end of input. A line is a command run as
     * the client's player; an empty line ticks the server once. Lines starting with ':' are the player's
     * hands and eyes: :use [off], :release, :sneak [off], :attack, :look YAW PITCH, :slot N, :swap, :give ID [N],
     * :hand, :chest X Y Z, :store X Y Z, :navtable X Y Z, :navstore X Y Z [hopper], :screen, :click LABEL, :type TEXT,
     * :key enter|escape|backspace|LETTER|CODE [TIMES], :tick N, :tp [NAME] X Y Z, :leave NAME, :gamemode
     * spectator|survival [NAME], :spawn zombie X Y Z, :render, :sable make|move|connect|remove|list (see
     * sableAction), :useon X Y Z [FACE], :break X Y Z, :shiftclick N; and :data NAME shows the overworld's saved data of that name in the world folder. After each line, the messages that reached the players and the
     * payloads that reached the client and the server are printed.
     */
    public void runConsole(BufferedReader in, PrintStream out) throws IOException {
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            line = line.strip();
            try {
                if (line.isEmpty()) {
                    tick(1);
                } else if (line.startsWith(":")) {
                    hostAction(line.substring(1).split(" ", 2), out);
                } else {
                    command(line);
                }
            } catch (RuntimeException exception) {
                out.println("Error: " + exception);
            }
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                messages(player).forEach(message -> out.println("[" + player.getGameProfile().getName() + "] " + message));
            }
            for (CustomPacketPayload payload : minecraft.player.connection.received) {
                out.println("[client] payload " + payload.type().id() + " " + payload);
            }
            minecraft.player.connection.received.clear();
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                for (CustomPacketPayload payload : player.connection.received) {
                    out.println("[server] payload " + payload.type().id() + " from " + player.getGameProfile().getName());
                }
                player.connection.received.clear();
            }
        }
        save();
        out.println("Saved the world in " + server.getWorldFolder().toAbsolutePath().normalize() + ". Stopped.");
    }

    private void hostAction(String[] action, PrintStream out) {
        String argument = action.length > 1 ? action[1] : "";
        switch (action[0]) {
            case "use" -> useItem(argument.equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
            case "release", "sneak", "attack", "swap" -> {
                switch (action[0]) {
                    case "release" -> releaseUse();
                    case "sneak" -> sneak(!argument.equals("off"));
                    case "attack" -> attack();
                    default -> swapHands();
                }
                return;
            }
            case "slot" -> {
                selectSlot(Integer.parseInt(argument));
                return;
            }
            case "look" -> {
                String[] angles = argument.split(" ");
                look(Float.parseFloat(angles[0]), Float.parseFloat(angles[1]));
                return;
            }
            case "give" -> {
                String[] given = argument.split(" ");
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(given[0]));
                if (item == null) {
                    throw new IllegalArgumentException("no item " + given[0]);
                }
                if (!give(player(), new ItemStack(item, given.length > 1 ? Integer.parseInt(given[1]) : 1))) {
                    out.println("The inventory is full.");
                }
                return;
            }
            case "hand" -> {
                out.println("Main hand: " + describe(player().getItemInHand(InteractionHand.MAIN_HAND)));
                out.println("Off hand: " + describe(player().getItemInHand(InteractionHand.OFF_HAND)));
                out.println("Using: " + (minecraft.player.isUsingItem() ? minecraft.player.getUseItem().getItem() : "nothing")
                        + (player().isShiftKeyDown() ? ", sneaking" : "") + ", looking at yaw " + player().getYRot() + " pitch " + player().getXRot());
                return;
            }
            case "chest", "store" -> {
                String[] xyz = argument.split(" ");
                BlockPos pos = new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
                if (action[0].equals("store") && !store(pos)) {
                    out.println("The chest is full.");
                }
                Container chest = chest(pos);
                for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                    if (!chest.getItem(slot).isEmpty()) {
                        out.println("Chest slot " + slot + ": " + describe(chest.getItem(slot)));
                    }
                }
                return;
            }
            case "navtable", "navstore" -> {
                String[] words = argument.split(" ");
                BlockPos pos = new BlockPos(Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                if (action[0].equals("navstore") && !storeInNavTable(pos, words.length > 3 && words[3].equals("hopper"))) {
                    out.println("The nav table does not take it.");
                }
                ItemStack held = navTable(pos).getItem(0);
                out.println("Nav table holds " + (held.isEmpty() ? "nothing" : describe(held)) + "; target " + navTarget(pos));
                return;
            }
            case "data" -> {
                CompoundTag saved = server.overworld().getDataStorage().read(argument);
                out.println(saved == null ? "No saved data " + argument + " in the world folder." : "Saved data " + argument + ": " + saved);
                return;
            }
            case "click" -> clickButton(argument);
            case "type" -> type(argument);
            case "key" -> {
                String[] key = argument.split(" ");
                int times = key.length > 1 ? Integer.parseInt(key[1]) : 1;
                int code = switch (key[0]) {
                    case "enter" -> GLFW.GLFW_KEY_ENTER;
                    case "escape" -> GLFW.GLFW_KEY_ESCAPE;
                    case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
                    // a letter or digit: its GLFW code is its upper-case character
                    default -> key[0].length() == 1 ? Character.toUpperCase(key[0].charAt(0)) : Integer.parseInt(key[0]);
                };
                for (int i = 0; i < times; i++) {
                    pressKey(code);
                }
            }
            case "tick" -> {
                tick(Integer.parseInt(argument));
                return;
            }
            case "tp" -> {
                String[] words = argument.split(" ");
                ServerPlayer who = words.length > 3 ? player(words[0]) : player();
                int at = words.length - 3;
                who.setPos(Double.parseDouble(words[at]), Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2]));
                out.println("[tp] " + who.getGameProfile().getName() + " at " + who.position());
                return;
            }
            case "leave" -> {
                ServerPlayer who = player(argument);
                if (who == null || who == player()) {
                    throw new IllegalArgumentException("a player other than the first leaves");
                }
                leave(who);
                out.println("[leave] " + argument + " left the server");
                return;
            }
            case "gamemode" -> {
                String[] words = argument.split(" ");
                ServerPlayer who = words.length > 1 ? player(words[1]) : player();
                who.spectator = switch (words[0]) {
                    case "spectator" -> true;
                    case "survival" -> false;
                    default -> throw new IllegalArgumentException("game mode spectator or survival");
                };
                out.println("[gamemode] " + who.getGameProfile().getName() + " " + words[0]);
                return;
            }
            case "spawn" -> {
                String[] words = argument.split(" ");
                if (!words[0].equals("zombie")) {
                    throw new IllegalArgumentException("the stand-in knows one mob: zombie");
                }
                Zombie zombie = spawnZombie(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                out.println("[spawn] zombie " + zombie.getUUID() + " at " + zombie.position());
                return;
            }
            case "render" -> {
                renderLevel().forEach(box -> out.println("[view] box " + box));
                minecraft.renderBuffers().bufferSource().texts.forEach(text -> out.println("[view] label " + text));
                return;
            }
            case "sable" -> {
                sableAction(argument.split(" "), out);
                return;
            }
            case "useon", "break" -> {
                String[] words = argument.split(" ");
                BlockPos pos = new BlockPos(Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                if (action[0].equals("break")) {
                    breakBlock(pos);
                } else {
                    useOn(pos, words.length > 3 ? Direction.valueOf(words[3].toUpperCase(Locale.ROOT)) : Direction.UP);
                }
            }
            case "shiftclick" -> shiftClickSlot(Integer.parseInt(argument));
            case "screen" -> {
            }
            default -> throw new IllegalArgumentException("unknown action :" + action[0]);
        }
        out.println(minecraft.screen == null ? "[screen] none" : "[screen] " + String.join(" | ", drawn().stream().filter(text -> !text.isEmpty()).toList()));
        if (minecraft.screen instanceof AbstractContainerScreen<?> screen) {
            List<Slot> slots = screen.getMenu().slots;
            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).hasItem()) {
                    out.println("[screen] slot " + i + ": " + describe(slots.get(i).getItem()));
                }
            }
        }
    }

    /**
     * Sable structures in the client player's level: `make NAME X Y Z [W H D]` makes one of W x H x D
     * blocks (default 5 3 9) whose middle stands at X Y Z; `move NAME X Y Z` moves it; `connect A B`
     * joins two; `remove NAME` takes one apart; `list` prints them with their plots and boxes.
     */
    private void sableAction(String[] words, PrintStream out) {
        ServerSubLevelContainer container = subLevels();
        switch (words[0]) {
            case "make" -> {
                int[] size = words.length > 7 ? new int[] {Integer.parseInt(words[5]), Integer.parseInt(words[6]), Integer.parseInt(words[7])} : new int[] {5, 3, 9};
                container.create(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), size[0], size[1], size[2]);
            }
            case "move" -> {
                ServerSubLevel subLevel = subLevel(container, words[1]);
                subLevel.logicalPose().setPosition(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                subLevel.updateBoundingBox();
            }
            case "connect" -> subLevel(container, words[1]).connect(subLevel(container, words[2]));
            case "remove" -> container.remove(subLevel(container, words[1]));
            case "list" -> {
            }
            default -> throw new IllegalArgumentException("sable make|move|connect|remove|list");
        }
        for (SubLevel subLevel : container.getAllSubLevels()) {
            ServerSubLevel serverSubLevel = (ServerSubLevel) subLevel;
            out.println("[sable] " + subLevel.getName() + " " + subLevel.getUniqueId() + ": plot blocks " + serverSubLevel.plotBounds()
                    + ", in the world " + serverSubLevel.boundingBox().toMojang());
        }
    }

    private static ServerSubLevel subLevel(ServerSubLevelContainer container, String name) {
        for (SubLevel subLevel : container.getAllSubLevels()) {
            if (name.equals(subLevel.getName())) {
                return (ServerSubLevel) subLevel;
            }
        }
        throw new IllegalArgumentException("no sub-level named " + name);
    }

    /** A stack as the player sees it, with its compass needle (the `angle` property) when it has one. */
    private String describe(ItemStack stack) {
        Float angle = stack.isEmpty() ? null : itemProperty(stack, "angle");
        return stack + (angle == null ? "" : String.format(Locale.ROOT, " (needle angle %.3f)", angle));
    }

    /** The start command: the arguments name the players (the first is the client's); then the console. */
    public static void main(String[] args) throws IOException {
        List<String> names = new ArrayList<>();
        for (String arg : args) {
            for (String name : arg.split("[\\s,]+")) {
                if (!name.isEmpty()) {
                    names.add(name);
                }
            }
        }
        NeoForgeHost host = new NeoForgeHost(Path.of("world"), names.isEmpty() ? new String[] {"Dev"} : names.toArray(String[]::new));
        host.printRegistered(System.out);
        System.out.println("World: " + host.server.getWorldFolder().toAbsolutePath().normalize());
        System.out.println("Players: " + String.join(", ", host.server.getPlayerList().getPlayers().stream().map(p -> p.getGameProfile().getName()).toList())
                + ". Type commands; an empty line ticks; :use :release :sneak :attack :look :slot :swap :give :hand :chest :store :navtable :navstore :screen :click :type :key :tick"
                + " :tp :leave :gamemode :spawn :render :sable :useon :break :shiftclick act as the player, :data shows saved data; stop saves and ends.");
        host.runConsole(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }
}
