// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final List<Block> layers;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();

    protected Level(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType, List<Block> layers) {
        this.server = server;
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.layers = layers;
    }

    public MinecraftServer getServer() { return server; }
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public int getMinBuildHeight() { return dimensionType.minY(); }
    public int getMaxBuildHeight() { return dimensionType.minY() + dimensionType.height(); }

    /** A block set here, else the flat layer at that height, else air. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        int layer = pos.getY() - getMinBuildHeight();
        Block base = layer >= 0 && layer < layers.size() ? layers.get(layer) : Blocks.AIR;
        return blocks.getOrDefault(pos, base.defaultBlockState());
    }

    /**
     * The flags are ignored here, so no neighbour, shape or client updates happen as they do in
     * Minecraft.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean inside = pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight();
        if (inside) {
            blocks.put(pos.immutable(), state);
        }
        return inside;
    }

    /**
     * The heightmap type is ignored here, and every type stops at the first solid block. In
     * Minecraft the types differ: MOTION_BLOCKING, for example, also stops at fluids.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int y = getMaxBuildHeight();
        while (y > getMinBuildHeight() && !getBlockState(new BlockPos(x, y - 1, z)).isSolid()) {
            y--;
        }
        return y;
    }
}
