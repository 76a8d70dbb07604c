/*
 * Drives the mod through the host as a player would: each test builds frames and posts place
 * events, ticks players through portals or moves them between dimensions, then checks blocks,
 * positions, inventories and game modes. Frames, counts and lookups all work from an interior's
 * bottom-left block and step along the positive direction of the portal axis. The bus, server,
 * levels and player are instance fields, so each test starts from a new server and player.
 */
package de.soldabex.creativedimensionportal;

import static net.minecraft.core.Direction.Axis.X;
import static net.minecraft.core.Direction.Axis.Z;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.soldabex.creativedimensionportal.block.CreativePortalBlock;
import de.soldabex.creativedimensionportal.player.DimensionInventoryData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

/** The mod's jobs, the test playing the host's part. */
class CreativeDimensionPortalModTest {
    /**
     * Bottom-left interior block of most test portals; the frame's bottom row sits one lower, at y
     * -60.
     */
    private static final BlockPos CORNER = new BlockPos(0, -59, 0);
    private final IEventBus modBus = ModLoader.load(CreativeDimensionPortalMod.class);
    private final MinecraftServer server = new MinecraftServer(ModDimensions.CREATIVE_BUILDING_ID);
    private final ServerLevel overworld = server.overworld();
    private final ServerLevel creative = server.getLevel(ModDimensions.CREATIVE_BUILDING_LEVEL);
    private final ServerPlayer player = new ServerPlayer(overworld);

    /** Frames a width x height interior from its bottom-left block, then places a block there. */
    private static void frame(ServerLevel level, BlockPos corner, Direction.Axis axis, int width, int height, Block placed) {
        // Walks the ring from -1 to width and from -1 to height, corners included, so a 2x3
        // interior gets 14 frame blocks even though the shape search needs no corners.
        for (int w = -1; w <= width; w++) {
            for (int h = -1; h <= height; h++) {
                if (w < 0 || w == width || h < 0 || h == height) {
                    level.setBlock(corner.relative(Direction.get(Direction.AxisDirection.POSITIVE, axis), w).above(h),
                            ModBlocks.CREATIVE_PORTAL_FRAME.get().defaultBlockState(), 3);
                }
            }
        }
        // Even AIR goes through place(), so the place event is still posted and a test can check
        // that nothing lights.
        place(level, corner, placed);
    }

    /** Sets the block, then posts the place event, as the host does. */
    private static void place(ServerLevel level, BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), 3);
        // The event follows setBlock, so its listeners find the fire already in the level.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos));
    }

    /**
     * Counts interior blocks that are creative portal blocks with the given axis; a portal of the
     * other axis counts 0, so a fully lit 2x3 interior gives 6.
     */
    private static int portalBlocks(ServerLevel level, BlockPos corner, Direction.Axis axis, int width, int height) {
        int count = 0;
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                BlockPos pos = corner.relative(Direction.get(Direction.AxisDirection.POSITIVE, axis), w).above(h);
                count += isPortal(level, pos) && level.getBlockState(pos).getValue(CreativePortalBlock.AXIS) == axis ? 1 : 0;
            }
        }
        return count;
    }

    private static boolean isPortal(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).is(ModBlocks.CREATIVE_PORTAL.get());
    }

    /**
     * No portal is involved: position kept, zero motion, nothing done on arrival, so only the
     * dimension changes.
     */
    private static void moveTo(ServerPlayer player, ServerLevel level) {
        player.changeDimension(new DimensionTransition(level, player.position(), Vec3.ZERO, 0.0F, 0.0F, DimensionTransition.DO_NOTHING));
    }

    /**
     * Only slot 0 is checked, where every test puts its marker item.
     */
    private static boolean holds(ServerPlayer player, Item item) {
        return player.getInventory().getItem(0).is(item);
    }

    /** A player with diamonds in the x = 1 column of a lit 2x3 portal along X. */
    private static ServerPlayer inOverworldPortal(MinecraftServer server) {
        // Lit with fire, this gives an axis-X portal with interior x 0..1, y -59..-57, z 0.
        frame(server.overworld(), CORNER, X, 2, 3, Blocks.FIRE);
        ServerPlayer player = new ServerPlayer(server.overworld());
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));
        // Block position (1, -59, 0) lies in the interior's right column, so the next tick finds
        // the player inside the portal.
        player.setPos(1.0D, -59.0D, 0.5D);
        return player;
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(CreativeDimensionPortalMod.MOD_ID, path);
    }

    @Test
    void loadingRegistersTheModAndFillsOnlyTheBuildingBlocksTab() {
        // Each lookup by id must return the very object the mod holds, so each registration used
        // the mod id as namespace.
        assertSame(ModBlocks.CREATIVE_PORTAL.get(), BuiltInRegistries.BLOCK.get(id("creative_portal")));
        assertSame(ModItems.CREATIVE_PORTAL_FRAME.get(), BuiltInRegistries.ITEM.get(id("creative_portal_frame")));
        assertSame(ModAttachments.DIMENSION_INVENTORIES.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(id("dimension_inventories")));
        assertEquals("[1 creative_dimension_portal:creative_portal_frame]",
                modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.BUILDING_BLOCKS)).getParentEntries().toString());
        // The colored-blocks tab stays empty, so only the building-blocks tab receives the frame
        // item.
        assertTrue(modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.COLORED_BLOCKS)).getParentEntries().isEmpty());
    }

    @Test
    void fireInAClosedFrameFillsItWithPortalBlocksOfItsAxis() {
        frame(overworld, CORNER, X, 2, 3, Blocks.FIRE);
        // A 2x3 interior gives 6 axis-X portal blocks; the 3x4 frame along Z in the creative level
        // gives 12, so lighting works along Z and in the creative dimension too.
        assertEquals(6, portalBlocks(overworld, CORNER, X, 2, 3));
        frame(creative, CORNER, Z, 3, 4, Blocks.FIRE);
        assertEquals(12, portalBlocks(creative, CORNER, Z, 3, 4));
    }

    @Test
    void openNarrowOrFilledFramesOtherBlocksAndTheNetherLightNothing() {
        frame(overworld, CORNER, X, 2, 3, Blocks.AIR);
        // Removes the right side's block at x 2, y -58 (w = 2, h = 1), leaving this frame open
        // before the fire goes in.
        overworld.setBlock(CORNER.offset(2, 1, 0), Blocks.AIR.defaultBlockState(), 3);
        place(overworld, CORNER, Blocks.FIRE);
        // CORNER.above(61) puts this frame at y 2 in the Nether, where fire must light nothing.
        frame(server.getLevel(Level.NETHER), CORNER.above(61), X, 2, 3, Blocks.FIRE);
        // Dirt in a closed frame is not fire, so nothing lights.
        frame(overworld, CORNER.offset(10, 0, 0), X, 2, 3, Blocks.DIRT);
        // Dirt at x 21, y -57 fills the top-right interior cell (w = 1, h = 2) of the frame at x
        // 20, so that interior is not empty when its fire is placed.
        overworld.setBlock(CORNER.offset(21, 2, 0), Blocks.DIRT.defaultBlockState(), 3);
        frame(overworld, CORNER.offset(20, 0, 0), X, 2, 3, Blocks.FIRE);
        // An interior 1 wide is below the minimum width of 2.
        frame(overworld, CORNER.offset(30, 0, 0), X, 1, 3, Blocks.FIRE);
        // Scanning 31 columns from x 0 covers the interiors at x 0, 10, 20 and 30, plus the Nether
        // frame; any portal block would make the sum nonzero.
        assertEquals(0, portalBlocks(overworld, CORNER, X, 31, 3) + portalBlocks(server.getLevel(Level.NETHER), CORNER.above(61), X, 2, 3));
    }

    @Test
    void playerTravelsToABuiltPortalAndBackThroughTheFirst() {
        ServerPlayer traveller = inOverworldPortal(server);
        // One tick carries the player through the lit portal into the creative level, where no
        // frame exists yet.
        traveller.tick();
        // A 2x3 portal in a 4x5 frame on the flat ground (grass at y -61) at the scaled x and z.
        assertEquals(6, portalBlocks(creative, new BlockPos(1, -60, 0), X, 2, 3));
        // (3, -57, 0) is the top-right corner of the built frame (w = 2, h = 3 from interior
        // corner (1, -60, 0)), so built frames include corners.
        assertTrue(creative.getBlockState(new BlockPos(3, -57, 0)).is(ModBlocks.CREATIVE_PORTAL_FRAME.get()));
        assertTrue(isPortal(creative, traveller.blockPosition()) && traveller.level() == creative);
        // Arrival in the creative level empties the inventory and switches to creative mode.
        assertTrue(traveller.getInventory().isEmpty() && traveller.gameMode.getGameModeForPlayer() == GameType.CREATIVE);
        traveller.tick();
        // The second tick, inside the new portal, lands exactly on the starting position in the
        // first portal.
        assertEquals("(1.0, -59.0, 0.5)", traveller.position().toString());
        assertTrue(traveller.level() == overworld && holds(traveller, Items.DIAMOND));
    }

    @Test
    void targetsUseANearbyEmptyFrameOrGetAPortalOnFloodedGround() {
        ServerPlayer traveller = inOverworldPortal(server);
        // An empty 2x3 frame along Z at (6, -59, 3), near the arrival point, is lit and used
        // instead of building a portal at (1, -60, 0).
        frame(creative, new BlockPos(6, -59, 3), Z, 2, 3, Blocks.AIR);
        // Motion along +X shows how velocity is turned when the portal axis changes from X to Z.
        traveller.setDeltaMovement(new Vec3(1.0D, 0.0D, 0.0D));
        traveller.tick();
        assertEquals(6, portalBlocks(creative, new BlockPos(6, -59, 3), Z, 2, 3));
        assertTrue(isPortal(creative, traveller.blockPosition()) && !isPortal(creative, new BlockPos(1, -60, 0)));
        // Leaving an X portal through a Z portal gives yaw 90 and turns the +X motion a quarter
        // turn to -Z.
        assertEquals("90.0 (0.0, 0.0, -1.0)", traveller.getYRot() + " " + traveller.getDeltaMovement());

        MinecraftServer flooded = new MinecraftServer(ModDimensions.CREATIVE_BUILDING_ID);
        ServerLevel target = flooded.getLevel(ModDimensions.CREATIVE_BUILDING_LEVEL);
        // Water fills the layer y -60 over x -16..18 and z -16..16, so the ground around the
        // arrival point is flooded.
        for (int x = -16; x <= 18; x++) {
            for (int z = -16; z <= 16; z++) {
                target.setBlock(new BlockPos(x, -60, z), Blocks.WATER.defaultBlockState(), 3);
            }
        }
        ServerPlayer swimmer = inOverworldPortal(flooded);
        swimmer.tick();
        // A portal is still built with its interior corner at (1, -60, 0), and the player arrives
        // in it.
        assertTrue(isPortal(target, new BlockPos(1, -60, 0)) && swimmer.level() == target);
    }

    @Test
    void crossingSwapsInventoryAndRestoresTheEarlierGameModeButNetherTripsSwapNothing() {
        // Slot 0, selected slot 4, adventure mode and an open container menu are what a creative
        // trip must put aside and give back.
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 1));
        player.getInventory().selected = 4;
        player.setGameMode(GameType.ADVENTURE);
        player.containerMenu = new AbstractContainerMenu() {};
        moveTo(player, server.getLevel(Level.NETHER));
        // A Nether trip swaps nothing and sends no packets.
        assertTrue(holds(player, Items.DIAMOND) && player.connection.sentPackets.isEmpty());
        moveTo(player, creative);
        // Entering the creative level empties the inventory, sets creative mode and closes the
        // open menu back to the player's own inventory menu.
        assertTrue(player.getInventory().isEmpty() && player.gameMode.getGameModeForPlayer() == GameType.CREATIVE);
        assertSame(player.inventoryMenu, player.containerMenu);
        player.getInventory().setItem(0, new ItemStack(Items.BREAD, 1));
        moveTo(player, overworld);
        assertTrue(holds(player, Items.DIAMOND) && player.gameMode.getGameModeForPlayer() == GameType.ADVENTURE);
        // Returning restores the diamond and adventure mode; the second packet sent tells the
        // client that slot 4 is selected again.
        assertEquals(4, ((ClientboundSetCarriedItemPacket) player.connection.sentPackets.get(1)).slot());
        moveTo(player, creative);
        // The bread left in the creative inventory was kept for the next visit.
        assertTrue(holds(player, Items.BREAD));
    }

    @Test
    void deathInTheCreativeDimensionRespawnsBesideTheOverworldPortalAndElsewhereDrops() {
        ServerPlayer builder = inOverworldPortal(server);
        builder.tick();
        builder.getInventory().setItem(0, new ItemStack(Items.BREAD, 1));
        // The builder dies in the creative level holding bread, and nothing drops there.
        builder.die();
        assertTrue(creative.droppedItems.isEmpty());
        ServerPlayer respawned = server.getPlayerList().respawn(builder);
        // 1.5 blocks from the portal block's centre, on the side the player came from.
        assertEquals("(1.5, -59.0, 2.0)", respawned.position().toString());
        // The respawned player has the Overworld inventory and the game mode held before crossing
        // back.
        assertTrue(holds(respawned, Items.DIAMOND) && respawned.gameMode.getGameModeForPlayer() == GameType.SURVIVAL);
        moveTo(respawned, creative);
        // The creative inventory, bread in slot 0, survived the death.
        assertTrue(holds(respawned, Items.BREAD));

        player.getInventory().setItem(0, new ItemStack(Items.APPLE, 1));
        player.die();
        // The shared player never crossed, so its Overworld death drops the apple as usual.
        assertTrue(overworld.droppedItems.get(0).is(Items.APPLE));
        // The Overworld spawn column, topped by the portal frame.
        assertEquals("(0.5, -55.0, 0.5)", server.getPlayerList().respawn(player).position().toString());
    }

    @Test
    void savedDataKeepsTheReturnGameModeAndFindsOlderPerDimensionKeys() {
        DimensionInventoryData data = new DimensionInventoryData();
        data.setReturnGameMode(GameType.ADVENTURE);
        CompoundTag saved = data.serializeNBT(RegistryAccess.EMPTY);
        // Adds a snapshot with selected_slot 5 under the Overworld's key and an empty tag under
        // the creative dimension's key, the older per-dimension layout.
        CompoundTag snapshot = new CompoundTag();
        snapshot.putInt("selected_slot", 5);
        saved.getCompound("inventories").put("minecraft:overworld", snapshot);
        saved.getCompound("inventories").put("creative_dimension_portal:creative_building", new CompoundTag());
        // The return game mode saved earlier must survive reading the edited tag.
        data.deserializeNBT(RegistryAccess.EMPTY, saved);
        assertEquals(GameType.ADVENTURE, data.getReturnGameMode());
        // The Nether reads the snapshot stored under the Overworld's key.
        assertEquals(5, data.getInventory(Level.NETHER).getInt("selected_slot"));
        // The empty creative tag reads back as an empty inventory.
        assertTrue(data.getInventory(ModDimensions.CREATIVE_BUILDING_LEVEL).getAllKeys().isEmpty());
    }

    @Test
    void curiosSlotsAreSwappedWithTheMainInventory() {
        IItemHandler curios = new ItemStackHandler(2);
        // The player gets a two-slot item handler through an entity capability named
        // curios:item_handler.
        new RegisterCapabilitiesEvent().registerEntity(
                EntityCapability.createVoid(ResourceLocation.fromNamespaceAndPath("curios", "item_handler"), IItemHandler.class),
                EntityType.PLAYER, (entity, context) -> entity == player ? curios : null);
        curios.insertItem(0, new ItemStack(Items.APPLE, 2), false);
        moveTo(player, creative);
        // Crossing empties the handler's slots, as with the main inventory.
        assertTrue(curios.getStackInSlot(0).isEmpty());
        curios.insertItem(1, new ItemStack(Items.BREAD, 1), false);
        moveTo(player, overworld);
        // Returning puts the two apples back in slot 0 and clears the bread from slot 1.
        assertTrue(curios.getStackInSlot(0).getCount() == 2 && curios.getStackInSlot(1).isEmpty());
        moveTo(player, creative);
        // The bread saved on leaving the creative level returns to slot 1.
        assertTrue(curios.getStackInSlot(1).is(Items.BREAD));
    }
}
