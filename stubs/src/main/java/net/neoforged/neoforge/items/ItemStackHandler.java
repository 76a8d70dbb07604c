// Stand-in for NeoForge's ItemStackHandler.
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() { return stacks.length; }
    @Override
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack existing = stacks[slot];
        // Matches by item only; NeoForge also requires equal components, so differing stacks merge
        // here.
        boolean fits = existing.isEmpty() || existing.is(stack.getItem());
        int moved = fits ? Math.max(0, Math.min(stack.getCount(), stack.getMaxStackSize() - existing.getCount())) : 0;
        if (!simulate && moved > 0) {
            stacks[slot] = stack.copyWithCount(existing.getCount() + moved);
        }
        return stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks[slot];
        // Extraction isn't capped at max stack size, unlike NeoForge.
        int moved = Math.min(amount, existing.getCount());
        if (!simulate) {
            stacks[slot] = existing.copyWithCount(existing.getCount() - moved);
        }
        return existing.copyWithCount(moved);
    }
}
