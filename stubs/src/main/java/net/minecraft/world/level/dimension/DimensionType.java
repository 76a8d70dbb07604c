// Stand-in for Minecraft's DimensionType.
package net.minecraft.world.level.dimension;

public record DimensionType(double coordinateScale, int minY, int height) {
    public static double getTeleportationScale(DimensionType source, DimensionType target) {
        return source.coordinateScale() / target.coordinateScale();
    }
}
