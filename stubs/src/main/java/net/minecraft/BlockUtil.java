// Stand-in for Minecraft's BlockUtil.
package net.minecraft;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockUtil {
    /** Portal interiors are whole rectangles: walks to the bottom, back along the primary axis, and measures. */
    public static FoundRectangle getLargestRectangleAround(BlockPos center, Direction.Axis primaryAxis, int primaryLimit,
            Direction.Axis secondaryAxis, int secondaryLimit, Predicate<BlockPos> predicate) {
        Direction primary = Direction.get(Direction.AxisDirection.POSITIVE, primaryAxis);
        Direction secondary = Direction.get(Direction.AxisDirection.POSITIVE, secondaryAxis);
        BlockPos corner = center.immutable();
        // Only the column below center and one row are walked, and inner cells are never tested
        // here; Minecraft's version tests every cell of the rectangles it considers and returns
        // the largest.
        corner = corner.relative(secondary, 1 - extent(corner, secondary, -1, secondaryLimit, predicate));
        corner = corner.relative(primary, 1 - extent(corner, primary, -1, primaryLimit, predicate));
        return new FoundRectangle(corner, extent(corner, primary, 1, primaryLimit, predicate),
                extent(corner, secondary, 1, secondaryLimit, predicate));
    }

    private static int extent(BlockPos from, Direction direction, int sign, int limit, Predicate<BlockPos> predicate) {
        int size = 1;
        while (size < limit && predicate.test(from.relative(direction, sign * size))) {
            size++;
        }
        return size;
    }

    public static class FoundRectangle {
        public final BlockPos minCorner;
        public final int axis1Size;
        public final int axis2Size;

        public FoundRectangle(BlockPos minCorner, int axis1Size, int axis2Size) {
            this.minCorner = minCorner;
            this.axis1Size = axis1Size;
            this.axis2Size = axis2Size;
        }
    }
}
