/*
 * Per-player attachment that holds inventory snapshots and the state needed to bring a player back
 * from the creative dimension. Snapshots are keyed by one of two buckets: creative for the
 * creative dimension and survival for every other dimension. getInventory still falls back to
 * older per-dimension keys loaded from saves. A return game mode, a one-shot flag set on death in
 * the creative dimension, and the last Overworld portal respawn point complete the data, and
 * serializeNBT and deserializeNBT carry all of it through save files.
 */
package de.soldabex.creativedimensionportal.player;

import de.soldabex.creativedimensionportal.CreativeDimensionPortalMod;
import de.soldabex.creativedimensionportal.ModDimensions;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.INBTSerializable;

/** Player attachment storing inventory snapshots for dimension-specific inventories. */
public final class DimensionInventoryData implements INBTSerializable<CompoundTag> {
    private static final String SURVIVAL_INVENTORY_BUCKET =
            CreativeDimensionPortalMod.MOD_ID + ":survival_inventory";
    private static final String CREATIVE_INVENTORY_BUCKET =
            CreativeDimensionPortalMod.MOD_ID + ":creative_inventory";
    private static final String INVENTORIES_TAG = "inventories";
    private static final String RETURN_GAME_MODE_TAG = "return_game_mode";
    private static final String RESTORE_TARGET_INVENTORY_AFTER_CREATIVE_DEATH_TAG =
            "restore_target_inventory_after_creative_death";
    private static final String LAST_OVERWORLD_PORTAL_RESPAWN_TAG = "last_overworld_portal_respawn";
    private static final String X_TAG = "x";
    private static final String Y_TAG = "y";
    private static final String Z_TAG = "z";
    private static final String YAW_TAG = "yaw";
    private static final String PITCH_TAG = "pitch";

    /**
     * Maps a bucket or a legacy dimension id to a snapshot tag; both kinds of key can coexist
     * until setInventory removes a legacy entry.
     */
    private final Map<String, CompoundTag> inventories = new HashMap<>();
    /**
     * Holds the id GameType assigns to null while no return mode is pending, which
     * getReturnGameMode turns back into null.
     */
    private int returnGameModeId = GameType.getNullableId(null);
    private boolean restoreTargetInventoryAfterCreativeDeath;
    /**
     * Null until a portal position has been remembered, and serialized only when set.
     */
    private PortalRespawnTarget lastOverworldPortalRespawn;

    /** Position and rotation used for respawning after a death in the creative dimension. */
    public record PortalRespawnTarget(Vec3 pos, float yaw, float pitch) {}

    /** Stores an inventory snapshot under its compatibility bucket. */
    public void setInventory(ResourceKey<Level> dimension, CompoundTag inventoryTag) {
        String bucket = getInventoryBucket(dimension);
        // A copy is stored so later changes to the caller's tag do not reach the saved snapshot.
        inventories.put(bucket, inventoryTag.copy());

        // Drops the legacy entry keyed by this dimension's own id, for example
        // minecraft:the_nether, so the fallback in getInventory cannot later return that outdated
        // snapshot.
        inventories.remove(dimension.location().toString());
    }

    /** Finds the snapshot for a dimension, including old save-file bucket names. */
    public CompoundTag getInventory(ResourceKey<Level> dimension) {
        String bucket = getInventoryBucket(dimension);
        // The stored tag itself is returned, not a copy, so callers that change it change the
        // saved data.
        CompoundTag snapshot = inventories.get(bucket);
        if (snapshot != null) {
            return snapshot;
        }

        // The creative dimension falls back only to its own legacy key and returns null when that
        // key is absent, never a survival snapshot.
        if (ModDimensions.isCreativeDimension(dimension)) {
            return inventories.get(ModDimensions.CREATIVE_BUILDING_LEVEL.location().toString());
        }

        // Any other dimension tries the legacy Overworld key first and then its own id, since all
        // of them share the survival bucket.
        snapshot = inventories.get(Level.OVERWORLD.location().toString());
        if (snapshot != null) {
            return snapshot;
        }

        return inventories.get(dimension.location().toString());
    }

    public void setReturnGameMode(GameType gameType) {
        returnGameModeId = GameType.getNullableId(gameType);
    }

    public GameType getReturnGameMode() {
        return GameType.byNullableId(returnGameModeId);
    }

    public void clearReturnGameMode() {
        returnGameModeId = GameType.getNullableId(null);
    }

    public void markRestoreTargetInventoryAfterCreativeDeath() {
        restoreTargetInventoryAfterCreativeDeath = true;
    }

    public boolean consumeRestoreTargetInventoryAfterCreativeDeath() {
        // Reading and resetting together make the flag fire once per death.
        boolean restore = restoreTargetInventoryAfterCreativeDeath;
        restoreTargetInventoryAfterCreativeDeath = false;
        return restore;
    }

    public boolean shouldRestoreTargetInventoryAfterCreativeDeath() {
        // Reads the flag without clearing it, so a respawn-position check can run before the
        // respawn handler consumes it.
        return restoreTargetInventoryAfterCreativeDeath;
    }

    public void setLastOverworldPortalRespawn(Vec3 pos, float yaw, float pitch) {
        lastOverworldPortalRespawn = new PortalRespawnTarget(pos, yaw, pitch);
    }

    public PortalRespawnTarget getLastOverworldPortalRespawn() {
        return lastOverworldPortalRespawn;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag root = new CompoundTag();
        CompoundTag savedInventories = new CompoundTag();
        // Each snapshot is copied so the saved tag cannot be altered through the live map.
        inventories.forEach((dimension, inventoryTag) -> savedInventories.put(dimension, inventoryTag.copy()));
        root.put(INVENTORIES_TAG, savedInventories);
        root.putInt(RETURN_GAME_MODE_TAG, returnGameModeId);
        root.putBoolean(RESTORE_TARGET_INVENTORY_AFTER_CREATIVE_DEATH_TAG, restoreTargetInventoryAfterCreativeDeath);
        if (lastOverworldPortalRespawn != null) {
            CompoundTag portalRespawn = new CompoundTag();
            portalRespawn.putDouble(X_TAG, lastOverworldPortalRespawn.pos().x);
            portalRespawn.putDouble(Y_TAG, lastOverworldPortalRespawn.pos().y);
            portalRespawn.putDouble(Z_TAG, lastOverworldPortalRespawn.pos().z);
            portalRespawn.putFloat(YAW_TAG, lastOverworldPortalRespawn.yaw());
            portalRespawn.putFloat(PITCH_TAG, lastOverworldPortalRespawn.pitch());
            root.put(LAST_OVERWORLD_PORTAL_RESPAWN_TAG, portalRespawn);
        }
        return root;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        inventories.clear();
        // State is reset before reading so an absent tag leaves nothing from an earlier load
        // behind.
        lastOverworldPortalRespawn = null;
        if (nbt.contains(INVENTORIES_TAG, Tag.TAG_COMPOUND)) {
            CompoundTag savedInventories = nbt.getCompound(INVENTORIES_TAG);
            for (String key : savedInventories.getAllKeys()) {
                inventories.put(key, savedInventories.getCompound(key).copy());
            }
        }

        returnGameModeId = nbt.getInt(RETURN_GAME_MODE_TAG);
        restoreTargetInventoryAfterCreativeDeath =
                nbt.getBoolean(RESTORE_TARGET_INVENTORY_AFTER_CREATIVE_DEATH_TAG);
        if (nbt.contains(LAST_OVERWORLD_PORTAL_RESPAWN_TAG, Tag.TAG_COMPOUND)) {
            CompoundTag portalRespawn = nbt.getCompound(LAST_OVERWORLD_PORTAL_RESPAWN_TAG);
            lastOverworldPortalRespawn = new PortalRespawnTarget(
                    new Vec3(portalRespawn.getDouble(X_TAG), portalRespawn.getDouble(Y_TAG), portalRespawn.getDouble(Z_TAG)),
                    portalRespawn.getFloat(YAW_TAG),
                    portalRespawn.getFloat(PITCH_TAG));
        }
    }

    private static String getInventoryBucket(ResourceKey<Level> dimension) {
        return ModDimensions.isCreativeDimension(dimension) ? CREATIVE_INVENTORY_BUCKET : SURVIVAL_INVENTORY_BUCKET;
    }
}
