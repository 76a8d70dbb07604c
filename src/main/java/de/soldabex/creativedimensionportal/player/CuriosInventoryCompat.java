/*
 * Optional bridge to a Curios inventory, reached only through a capability looked up by its
 * resource id, so nothing from that mod is referenced directly. When the player has no such
 * capability, every method does nothing. saveInventory writes a list of slot and stack entries
 * into the caller's snapshot tag. loadInventory empties the handler before inserting those entries
 * back, so a load replaces the contents rather than merging them.
 */
package de.soldabex.creativedimensionportal.player;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.items.IItemHandler;

/** Saves Curios inventories alongside the main inventory for each dimension slot. */
final class CuriosInventoryCompat {
    private static final String CURIOS_ITEMS_TAG = "curios_items";
    private static final String CURIOS_SLOT_COUNT_TAG = "curios_slot_count";
    private static final String SLOT_TAG = "slot";
    private static final String STACK_TAG = "stack";
    /**
     * Capability key built from the id curios:item_handler with no context; getCapability yields
     * null when no provider is registered for it.
     */
    private static final EntityCapability<IItemHandler, Void> CURIOS_INVENTORY =
            EntityCapability.createVoid(ResourceLocation.fromNamespaceAndPath("curios", "item_handler"), IItemHandler.class);

    private CuriosInventoryCompat() {}

    /** Stores all non-empty Curios slots in the saved inventory snapshot. */
    static void saveInventory(ServerPlayer player, CompoundTag snapshot) {
        IItemHandler curiosInventory = player.getCapability(CURIOS_INVENTORY);
        if (curiosInventory == null) {
            return;
        }

        // Only occupied slots are written, each with its index, so a restore can put stacks back
        // in their exact slots.
        ListTag items = new ListTag();
        RegistryAccess registries = player.registryAccess();
        for (int slot = 0; slot < curiosInventory.getSlots(); slot++) {
            ItemStack stack = curiosInventory.getStackInSlot(slot);
            if (stack.isEmpty()) {
                continue;
            }

            CompoundTag entry = new CompoundTag();
            entry.putInt(SLOT_TAG, slot);
            entry.put(STACK_TAG, stack.save(registries));
            items.add(entry);
        }

        snapshot.putInt(CURIOS_SLOT_COUNT_TAG, curiosInventory.getSlots());
        snapshot.put(CURIOS_ITEMS_TAG, items);
    }

    /** Replaces current Curios slots with the saved inventory snapshot. */
    static void loadInventory(ServerPlayer player, CompoundTag snapshot) {
        IItemHandler curiosInventory = player.getCapability(CURIOS_INVENTORY);
        if (curiosInventory == null) {
            return;
        }

        // Clearing comes first so slots that are empty in the snapshot end up empty, and a
        // snapshot without a Curios list leaves every slot cleared.
        clearInventory(curiosInventory);

        if (!snapshot.contains(CURIOS_ITEMS_TAG, Tag.TAG_LIST)) {
            return;
        }

        RegistryAccess registries = player.registryAccess();
        for (Tag value : snapshot.getList(CURIOS_ITEMS_TAG, Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) value;
            int slot = entry.getInt(SLOT_TAG);
            // Entries that point past the current slot count, for example after the handler
            // shrank, or that lack a stack compound are skipped, and their items are not restored.
            if (slot < 0 || slot >= curiosInventory.getSlots() || !entry.contains(STACK_TAG, Tag.TAG_COMPOUND)) {
                continue;
            }

            // parseOptional returns an empty stack for unreadable data, which the next check
            // drops.
            ItemStack stack = ItemStack.parseOptional(registries, entry.getCompound(STACK_TAG));
            if (stack.isEmpty()) {
                continue;
            }

            curiosInventory.insertItem(slot, stack.copy(), false);
        }
    }

    /** Removes all items from the player's Curios slots. */
    static void clearInventory(ServerPlayer player) {
        IItemHandler curiosInventory = player.getCapability(CURIOS_INVENTORY);
        if (curiosInventory != null) {
            clearInventory(curiosInventory);
        }
    }

    /** Empties an item handler without replacing removed items. */
    private static void clearInventory(IItemHandler curiosInventory) {
        for (int slot = 0; slot < curiosInventory.getSlots(); slot++) {
            while (!curiosInventory.getStackInSlot(slot).isEmpty()) {
                ItemStack existing = curiosInventory.getStackInSlot(slot);
                // Asks for the larger of the stack's count and its max stack size, for example 64
                // for a full stack of 64, so one pass usually empties the slot; the loop repeats
                // for handlers that hand out less.
                ItemStack extracted = curiosInventory.extractItem(
                        slot,
                        Math.max(existing.getCount(), existing.getMaxStackSize()),
                        false);
                // A handler that refuses extraction returns empty, and breaking here keeps a
                // locked slot from looping forever.
                if (extracted.isEmpty()) {
                    break;
                }
            }
        }
    }
}
