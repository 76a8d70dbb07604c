// Stand-in for Minecraft's WorldBorder at its default size.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

public class WorldBorder {
    /**
     * Size is fixed here; Minecraft's border can move and resize.
     */
    private static final double HALF_SIZE = 5.9999968E7 / 2.0D;

    public boolean isWithinBounds(BlockPos pos) {
        return Math.max(Math.abs(pos.getX() + 0.5D), Math.abs(pos.getZ() + 0.5D)) < HALF_SIZE;
    }

    public BlockPos clampToBounds(double x, double y, double z) {
        return BlockPos.containing(Mth.clamp(x, -HALF_SIZE, HALF_SIZE - 1.0E-5D), y, Mth.clamp(z, -HALF_SIZE, HALF_SIZE - 1.0E-5D));
    }
}
