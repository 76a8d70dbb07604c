// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().replaceable()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block CALCITE = register("calcite", new Block(Properties.of()));
    /**
     * Fire here is a plain BaseFireBlock, an abstract class in Minecraft, whose fire is the
     * spreading FireBlock.
     */
    public static final Block FIRE = register("fire", new BaseFireBlock(Properties.of().noCollission().replaceable()));
    public static final Block WATER = register("water", new Block(Properties.of().noCollission().replaceable().liquid()));

    private Blocks() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
