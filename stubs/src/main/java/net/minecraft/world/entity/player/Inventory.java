// Stand-in for Minecraft's player Inventory.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ServerPlayer player;
    private final ItemStack[] items = new ItemStack[41];
    public int selected;

    public Inventory(ServerPlayer player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public boolean isEmpty() { return Arrays.stream(items).allMatch(ItemStack::isEmpty); }

    public ListTag save(ListTag list) {
        for (int slot = 0; slot < items.length; slot++) {
            if (!items[slot].isEmpty()) {
                CompoundTag tag = items[slot].save(player.registryAccess());
                // Slots are saved as ints numbered 0 to 40 straight through. Minecraft saves a
                // byte and numbers armour slots from 100 and the offhand as 150.
                tag.putInt("Slot", slot);
                list.add(tag);
            }
        }
        return list;
    }

    public void load(ListTag list) {
        Arrays.fill(items, ItemStack.EMPTY);
        for (Tag value : list) {
            CompoundTag tag = (CompoundTag) value;
            items[tag.getInt("Slot")] = ItemStack.parseOptional(player.registryAccess(), tag);
        }
    }
}
