package de.soldabex.creativedimensionportal;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/** Shared dimension IDs and dimension-specific portal rules. */
public final class ModDimensions {
    /**
     * Dimensions and dimension types live in separate registries, so each gets its own ID and key.
     */
    public static final ResourceLocation CREATIVE_BUILDING_ID = ResourceLocation.fromNamespaceAndPath(
            CreativeDimensionPortalMod.MOD_ID,
            "creative_building");
    public static final ResourceLocation CREATIVE_BUILDING_TYPE_ID = ResourceLocation.fromNamespaceAndPath(
            CreativeDimensionPortalMod.MOD_ID,
            "creative_building_type");

    public static final ResourceKey<Level> CREATIVE_BUILDING_LEVEL =
            ResourceKey.create(Registries.DIMENSION, CREATIVE_BUILDING_ID);
    public static final ResourceKey<DimensionType> CREATIVE_BUILDING_TYPE =
            ResourceKey.create(Registries.DIMENSION_TYPE, CREATIVE_BUILDING_TYPE_ID);

    private ModDimensions() {}

    /** Returns whether the dimension is the mod's creative building dimension. */
    public static boolean isCreativeDimension(ResourceKey<Level> dimension) {
        // Calling equals on the constant means a null dimension returns false instead of throwing.
        return CREATIVE_BUILDING_LEVEL.equals(dimension);
    }

    /** Creative portals work only in the Overworld and in the creative building dimension. */
    public static boolean canUseCreativePortal(ResourceKey<Level> dimension) {
        // Every other dimension returns false, including the Nether and the End.
        return Level.OVERWORLD.equals(dimension) || isCreativeDimension(dimension);
    }
}
