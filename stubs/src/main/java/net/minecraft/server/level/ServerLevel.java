// Stand-in for Minecraft's ServerLevel; it keeps dropped items in a list.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level {
    /**
     * Dropped items collect in this list instead of becoming item entities in the world as in
     * Minecraft.
     */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType, List<Block> layers) {
        super(server, dimension, dimensionType, layers);
    }
}
