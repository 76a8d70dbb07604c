package de.soldabex.creativedimensionportal.portal;

import de.soldabex.creativedimensionportal.ModBlocks;
import de.soldabex.creativedimensionportal.block.CreativePortalBlock;

import java.util.Optional;

import net.minecraft.BlockUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** An empty interior closed on all four sides by creative portal frame blocks. */
public final class CreativePortalShape {
    private final ServerLevel level;
    private final Direction.Axis axis;
    private final BlockUtil.FoundRectangle interior;

    private CreativePortalShape(final ServerLevel level, final Direction.Axis axis, final BlockUtil.FoundRectangle interior) {
        this.level = level;
        this.axis = axis;
        this.interior = interior;
    }

    /**
     * Finds the empty frame around pos (the placed fire, or a frame block of the top row) along the
     * given axis, else along the other horizontal one.
     */
    public static Optional<CreativePortalShape> findEmptyPortalShape(final ServerLevel level, final BlockPos pos,
                                                                     final Direction.Axis axis) {
        return findShape(level, pos, axis)
                .or(() -> findShape(level, pos, axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X));
    }

    private static Optional<CreativePortalShape> findShape(final ServerLevel level, final BlockPos pos,
                                                           final Direction.Axis axis) {
        // pos may be a moving cursor; the rectangle holds immutable positions only.
        BlockPos start = isEmpty(level, pos) ? pos.immutable() : pos.below();
        if (!isEmpty(level, start)) {
            return Optional.empty();
        }
        BlockUtil.FoundRectangle interior = BlockUtil.getLargestRectangleAround(
                start, axis, 22, Direction.Axis.Y, 22, cell -> isEmpty(level, cell));
        int width = interior.axis1Size;
        int height = interior.axis2Size;
        if (width < 2 || width > 21 || height < 3 || height > 21) {
            return Optional.empty();
        }

        // Every interior block is empty, and each side is closed by frame blocks; corners are not
        // needed.
        Direction right = Direction.get(Direction.AxisDirection.POSITIVE, axis);
        for (int w = -1; w <= width; w++) {
            for (int h = -1; h <= height; h++) {
                boolean side = w == -1 || w == width;
                boolean topOrBottom = h == -1 || h == height;
                BlockPos cell = interior.minCorner.relative(right, w).above(h);
                if (side != topOrBottom && !level.getBlockState(cell).is(ModBlocks.CREATIVE_PORTAL_FRAME.get())
                        || !side && !topOrBottom && !isEmpty(level, cell)) {
                    return Optional.empty();
                }
            }
        }
        return Optional.of(new CreativePortalShape(level, axis, interior));
    }

    /** Air and fire are empty; portal blocks are not, so a lit frame is never found again. */
    private static boolean isEmpty(final ServerLevel level, final BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.is(Blocks.AIR) || state.getBlock() instanceof BaseFireBlock;
    }

    /** Fills the interior with portal blocks of the shape's axis. */
    public void createPortalBlocks() {
        BlockState portal = ModBlocks.CREATIVE_PORTAL.get().defaultBlockState().setValue(CreativePortalBlock.AXIS, axis);
        Direction right = Direction.get(Direction.AxisDirection.POSITIVE, axis);
        for (int w = 0; w < interior.axis1Size; w++) {
            for (int h = 0; h < interior.axis2Size; h++) {
                level.setBlock(interior.minCorner.relative(right, w).above(h), portal, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }
    }

    /** The interior, with its bottom-left block as minCorner. */
    public BlockUtil.FoundRectangle getRectangle() {
        return interior;
    }
}
