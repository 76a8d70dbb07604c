package de.soldabex.creativedimensionportal.player;

import de.soldabex.creativedimensionportal.ModAttachments;
import de.soldabex.creativedimensionportal.ModDimensions;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.level.portal.PortalShape;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerRespawnPositionEvent;

/** Swaps player inventories between the Overworld and the dimension-specific inventory. */
public final class DimensionInventoryManager {
    private DimensionInventoryManager() {}

    /** Moves inventory contents when crossing the creative-dimension boundary through a portal. */
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Overworld and Nether trips keep the same inventory. Only crossing into or out of the
        // creative dimension swaps it.
        if (!shouldSwapInventory(event.getFrom(), event.getTo())) {
            return;
        }

        swapInventory(player, event.getFrom(), event.getTo());
    }

    /** Saves the creative inventory on death in the creative dimension and marks the survival inventory for restoring. */
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // At death the player is still in the dimension they died in.
        if (!ModDimensions.isCreativeDimension(player.level().dimension())) {
            return;
        }

        DimensionInventoryData data = player.getData(ModAttachments.DIMENSION_INVENTORIES);
        // Saves the creative inventory so it survives the death, since drops are cancelled. The
        // flag makes the respawn load the survival snapshot.
        saveInventory(player, player.level().dimension(), data);
        data.markRestoreTargetInventoryAfterCreativeDeath();
    }

    /** Cancels item drops for deaths inside the creative dimension because contents are preserved. */
    public static void onPlayerDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!ModDimensions.isCreativeDimension(player.level().dimension())) {
            return;
        }

        // Items never spawn as drops, because onPlayerDeath has already copied the inventory.
        event.setCanceled(true);
    }

    /** Restores the Overworld survival inventory after creative-only death. */
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        DimensionInventoryData data = player.getData(ModAttachments.DIMENSION_INVENTORIES);
        // Consuming the flag clears it, so later ordinary respawns do not reload the survival
        // inventory.
        if (!data.consumeRestoreTargetInventoryAfterCreativeDeath()) {
            return;
        }

        // Always forces survival and discards any recorded return game mode.
        loadInventory(player, Level.OVERWORLD, data);
        player.setGameMode(GameType.SURVIVAL);
        data.clearReturnGameMode();
        syncInventory(player);
    }

    /** After a death in the creative dimension, respawns the player beside the last used Overworld portal. */
    public static void onPlayerRespawnPosition(PlayerRespawnPositionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        DimensionInventoryData data = player.getData(ModAttachments.DIMENSION_INVENTORIES);
        // Peeks only. The flag must still be set when onPlayerRespawn runs.
        if (!data.shouldRestoreTargetInventoryAfterCreativeDeath()) {
            return;
        }

        DimensionInventoryData.PortalRespawnTarget target = data.getLastOverworldPortalRespawn();
        // With no recorded portal, the respawn position chosen elsewhere is kept.
        if (target == null) {
            return;
        }

        ServerLevel overworld = Objects.requireNonNull(player.getServer()).getLevel(Level.OVERWORLD);
        if (overworld == null) {
            return;
        }

        DimensionTransition original = event.getDimensionTransition();
        // Arrives with zero velocity and keeps the original transition's follow-up callback.
        event.setDimensionTransition(new DimensionTransition(
                overworld,
                target.pos(),
                Vec3.ZERO,
                target.yaw(),
                target.pitch(),
                original.postDimensionTransition()));
    }

    /** Remembers a collision-free Overworld position beside the portal as the respawn target. */
    public static void rememberOverworldPortal(ServerPlayer player, ServerLevel level, BlockPos portalPos, Direction.Axis axis) {
        // The candidate is 1.5 blocks from the portal block's centre, across the portal plane, on
        // the player's side. Example: axis X, portal at (10, 64, 20), player at z = 21.2, side 1,
        // candidate (10.5, 64, 22.0).
        int side = getPortalSide(player, portalPos, axis);
        Vec3 candidate = axis == Direction.Axis.X
                ? new Vec3(portalPos.getX() + 0.5D, portalPos.getY(), portalPos.getZ() + 0.5D + side * 1.5D)
                : new Vec3(portalPos.getX() + 0.5D + side * 1.5D, portalPos.getY(), portalPos.getZ() + 0.5D);

        // Adjusts the candidate so the player's bounding box in their current pose does not
        // overlap blocks.
        Vec3 safePosition = PortalShape.findCollisionFreePosition(candidate, level, player, player.getDimensions(player.getPose()));

        DimensionInventoryData data = player.getData(ModAttachments.DIMENSION_INVENTORIES);
        data.setLastOverworldPortalRespawn(safePosition, player.getYRot(), player.getXRot());
    }

    /** Saves both current inventories, then loads the target dimension snapshots. */
    private static void swapInventory(ServerPlayer player, ResourceKey<Level> from, ResourceKey<Level> to) {
        // Closes any open menu first, so it no longer refers to slots that are about to be
        // replaced.
        if (player.containerMenu != player.inventoryMenu) {
            player.closeContainer();
        }

        DimensionInventoryData data = player.getData(ModAttachments.DIMENSION_INVENTORIES);
        // Saving must come before loading. In the other order, the target's contents would
        // overwrite the source snapshot.
        saveInventory(player, from, data);
        loadInventory(player, to, data);
        updateGameMode(player, from, to, data);
        syncInventory(player);
    }

    /** Saves the main inventory and optional Curios inventory for a dimension. */
    private static void saveInventory(ServerPlayer player, ResourceKey<Level> dimension, DimensionInventoryData data) {
        CompoundTag snapshot = new CompoundTag();
        // loadInventory reads back the "items" and "selected_slot" keys. Curios adds its own keys
        // to the same tag.
        snapshot.put("items", player.getInventory().save(new ListTag()));
        snapshot.putInt("selected_slot", player.getInventory().selected);
        CuriosInventoryCompat.saveInventory(player, snapshot);
        data.setInventory(dimension, snapshot);
    }

    /** Loads a snapshot, or clears the inventory when the player has never visited that side. */
    private static void loadInventory(ServerPlayer player, ResourceKey<Level> dimension, DimensionInventoryData data) {
        CompoundTag snapshot = data.getInventory(dimension);
        if (snapshot == null) {
            // An empty list clears the main inventory, so the first visit to a side starts empty.
            player.getInventory().load(new ListTag());
            player.getInventory().selected = 0;
            CuriosInventoryCompat.clearInventory(player);
            return;
        }

        player.getInventory().load(snapshot.getList("items", Tag.TAG_COMPOUND));
        // Clamped to hotbar slots 0 to 8 in case a stored value is out of range.
        player.getInventory().selected = Mth.clamp(snapshot.getInt("selected_slot"), 0, 8);
        CuriosInventoryCompat.loadInventory(player, snapshot);
    }

    /** Switches to creative when entering the creative dimension and restores the previous game mode when leaving. */
    private static void updateGameMode(ServerPlayer player, ResourceKey<Level> from, ResourceKey<Level> to, DimensionInventoryData data) {
        boolean fromCreative = ModDimensions.isCreativeDimension(from);
        boolean toCreative = ModDimensions.isCreativeDimension(to);

        if (!fromCreative && toCreative) {
            // Records the current mode before switching, so leaving the creative dimension
            // restores it, for example adventure.
            data.setReturnGameMode(player.gameMode.getGameModeForPlayer());
            player.setGameMode(GameType.CREATIVE);
            return;
        }

        if (fromCreative && !toCreative) {
            GameType restore = data.getReturnGameMode();
            // Falls back to survival when no mode was recorded.
            player.setGameMode(restore != null ? restore : GameType.SURVIVAL);
            data.clearReturnGameMode();
        }
    }

    /** Forces containers and selected hotbar slot to update after wholesale inventory replacement. */
    private static void syncInventory(ServerPlayer player) {
        player.inventoryMenu.broadcastChanges();
        player.containerMenu.broadcastChanges();
        // Menu broadcasts do not cover the selected hotbar slot, so it is sent explicitly.
        player.connection.send(new ClientboundSetCarriedItemPacket(player.getInventory().selected));
    }

    /** Returns 1 or -1 depending on which side of the portal plane the player is on. */
    private static int getPortalSide(ServerPlayer player, BlockPos portalPos, Direction.Axis axis) {
        // An X-axis portal lies in the X-Y plane, so the side is decided by Z; otherwise it is
        // decided by X.
        double portalCenter = axis == Direction.Axis.X
                ? portalPos.getZ() + 0.5D
                : portalPos.getX() + 0.5D;
        double playerCoord = axis == Direction.Axis.X
                ? player.getZ()
                : player.getX();

        // A player exactly at the centre counts as side 1.
        return playerCoord >= portalCenter ? 1 : -1;
    }

    /** Inventories are only swapped when crossing the creative-dimension boundary. */
    private static boolean shouldSwapInventory(ResourceKey<Level> from, ResourceKey<Level> to) {
        // True only when exactly one of the two dimensions is the creative dimension.
        return ModDimensions.isCreativeDimension(from) != ModDimensions.isCreativeDimension(to);
    }
}
