/*
 * Lights and links a custom portal between dimensions. When fire is placed in a dimension that
 * allows the portal, it looks for an empty frame around the fire and fills it with portal blocks.
 * When an entity travels, the target point is scaled between the two dimensions and clamped to the
 * target world border. The code then uses the nearest portal block within SEARCH_RADIUS columns,
 * or else fills the nearest empty frame, or else builds a new 2x3 portal on the nearest spot that
 * can hold its frame. Finally it maps the entity's relative place in the source portal onto the
 * target rectangle, turning velocity and yaw by 90 degrees when the axes differ.
 */
package de.soldabex.creativedimensionportal.portal;

import de.soldabex.creativedimensionportal.ModBlocks;
import de.soldabex.creativedimensionportal.ModDimensions;
import de.soldabex.creativedimensionportal.block.CreativePortalBlock;

import java.util.Optional;

import net.minecraft.BlockUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.level.portal.PortalShape;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class CreativePortalManager {
    /**
     * Horizontal half-width of the searches: 16 gives a 33x33 square of columns, each scanned over
     * the full build height, and it is also the radius of the spiral in createPortal.
     */
    private static final int SEARCH_RADIUS = 16;

    private CreativePortalManager() {
    }

    /**
     * Returns early for client-side levels, for blocks that are not fire, and for dimensions where
     * ModDimensions.canUseCreativePortal refuses; otherwise any valid empty shape found at the
     * fire's position is filled at once.
     */
    public static void onFirePlaced(final BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        if (!(event.getPlacedBlock().getBlock() instanceof BaseFireBlock)) {
            return;
        }

        if (!ModDimensions.canUseCreativePortal(level.dimension())) {
            return;
        }

        // Only Direction.Axis.X is passed here.
        CreativePortalShape.findEmptyPortalShape(level, event.getPos(), Direction.Axis.X)
                .ifPresent(CreativePortalShape::createPortalBlocks);
    }

    public static DimensionTransition createDimensionTransition(final ServerLevel sourceLevel,
                                                                final ServerLevel targetLevel,
                                                                final Entity entity,
                                                                final BlockPos sourcePortalPos,
                                                                final Direction.Axis sourceAxis) {
        WorldBorder worldBorder = targetLevel.getWorldBorder();
        // The ratio of the two dimension types' coordinate scales; with a scale of 8, a source
        // portal at x=100 maps to (100 + 0.5) * 8 = 804.
        double scale = DimensionType.getTeleportationScale(sourceLevel.dimensionType(), targetLevel.dimensionType());
        // Only X and Z are scaled, using the block centre; Y stays the entity's own Y, and the
        // result is pulled inside the target world border.
        BlockPos desiredPos = worldBorder.clampToBounds((sourcePortalPos.getX() + 0.5D) * scale, entity.getY(), (sourcePortalPos.getZ() + 0.5D) * scale);

        // orElseGet makes portal building lazy, so new blocks are placed only when no active
        // portal or empty frame is found near desiredPos.
        BlockUtil.FoundRectangle targetPortal = findExistingPortal(targetLevel, desiredPos).orElseGet(() -> createPortal(targetLevel, desiredPos, sourceAxis));
        // The source rectangle grows from the block the entity entered, along sourceAxis and Y, up
        // to 21 blocks each way, counting only portal blocks.
        BlockUtil.FoundRectangle sourcePortal = BlockUtil.getLargestRectangleAround(
                sourcePortalPos,
                sourceAxis,
                21,
                Direction.Axis.Y,
                21,
                pos -> sourceLevel.getBlockState(pos).is(ModBlocks.CREATIVE_PORTAL.get())
        );

        // Gives the entity's fractional place inside the source rectangle, which
        // createDimensionTransition reuses as offset in the target rectangle.
        Vec3 relativePos = entity.getRelativePortalPosition(sourceAxis, sourcePortal);
        return createDimensionTransition(targetLevel, targetPortal, sourceAxis, relativePos, entity);
    }

    /**
     * An active portal wins; failing that, an empty frame is filled with portal blocks as a side
     * effect before its rectangle is returned.
     */
    private static Optional<BlockUtil.FoundRectangle> findExistingPortal(final ServerLevel level, final BlockPos around) {
        Optional<BlockUtil.FoundRectangle> activePortal = findActivePortal(level, around);
        if (activePortal.isPresent()) {
            return activePortal;
        }

        return findEmptyPortalFrame(level, around)
                .map(shape -> {
                    shape.createPortalBlocks();
                    return shape.getRectangle();
                });
    }

    /**
     * Scans every block in the square from minimum to maximum build height and keeps the portal
     * block with the smallest squared distance to around. The strict comparison keeps the first
     * one found on ties, which is the lowest x, then z, then y.
     */
    private static Optional<BlockUtil.FoundRectangle> findActivePortal(final ServerLevel level, final BlockPos around) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        double bestDistance = Double.MAX_VALUE;
        BlockPos bestPos = null;
        Direction.Axis bestAxis = Direction.Axis.X;
        int minY = level.getMinBuildHeight();
        int maxY = level.getMaxBuildHeight() - 1;

        for (int x = around.getX() - SEARCH_RADIUS; x <= around.getX() + SEARCH_RADIUS; x++) {
            for (int z = around.getZ() - SEARCH_RADIUS; z <= around.getZ() + SEARCH_RADIUS; z++) {
                for (int y = minY; y <= maxY; y++) {
                    cursor.set(x, y, z);
                    BlockState state = level.getBlockState(cursor);
                    if (state.is(ModBlocks.CREATIVE_PORTAL.get())) {
                        double distance = around.distSqr(cursor);
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            // The cursor keeps moving, so the best position must be copied out of
                            // it.
                            bestPos = cursor.immutable();
                            bestAxis = state.getValue(CreativePortalBlock.AXIS);
                        }
                    }
                }
            }
        }

        if (bestPos == null) {
            return Optional.empty();
        }

        // The rectangle is grown from the nearest block, so its minCorner can differ from bestPos.
        return Optional.of(BlockUtil.getLargestRectangleAround(
                bestPos,
                bestAxis,
                21,
                Direction.Axis.Y,
                21,
                pos -> level.getBlockState(pos).is(ModBlocks.CREATIVE_PORTAL.get())
        ));
    }

    /**
     * Every frame block found is tried as a start for an empty shape, and shapes are ranked by
     * their minCorner's distance. Many frame blocks of one frame give the same distance, so the
     * first one found is kept.
     */
    private static Optional<CreativePortalShape> findEmptyPortalFrame(final ServerLevel level, final BlockPos around) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        double bestDistance = Double.MAX_VALUE;
        CreativePortalShape bestShape = null;
        int minY = level.getMinBuildHeight();
        int maxY = level.getMaxBuildHeight() - 1;

        for (int x = around.getX() - SEARCH_RADIUS; x <= around.getX() + SEARCH_RADIUS; x++) {
            for (int z = around.getZ() - SEARCH_RADIUS; z <= around.getZ() + SEARCH_RADIUS; z++) {
                for (int y = minY; y <= maxY; y++) {
                    cursor.set(x, y, z);
                    if (!level.getBlockState(cursor).is(ModBlocks.CREATIVE_PORTAL_FRAME.get())) {
                        continue;
                    }

                    Optional<CreativePortalShape> shape = CreativePortalShape.findEmptyPortalShape(level, cursor, Direction.Axis.X);
                    if (!shape.isEmpty()) {
                        double distance = around.distSqr(shape.get().getRectangle().minCorner);
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            bestShape = shape.get();
                        }
                    }
                }
            }
        }

        return Optional.ofNullable(bestShape);
    }

    /**
     * Walks outward in a spiral from targetPos and builds at the first column whose surface can
     * hold a frame. The surface Y comes from the MOTION_BLOCKING heightmap, capped at max build
     * height minus 5 so the top frame row, three above the candidate, stays in range.
     */
    private static BlockUtil.FoundRectangle createPortal(final ServerLevel level,
                                                         final BlockPos targetPos,
                                                         final Direction.Axis axis) {
        Direction direction = Direction.get(Direction.AxisDirection.POSITIVE, axis);
        for (BlockPos.MutableBlockPos spiral : BlockPos.spiralAround(targetPos, SEARCH_RADIUS, Direction.EAST, Direction.SOUTH)) {
            int floorY = Math.min(level.getMaxBuildHeight() - 5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, spiral.getX(), spiral.getZ()));
            BlockPos candidate = new BlockPos(spiral.getX(), floorY, spiral.getZ());
            if (canHostFrame(level, candidate, direction)) {
                return buildPortal(level, candidate, axis, direction);
            }
        }

        // With no column suitable, the portal goes at targetPos itself. Y is at least min build
        // height plus 1 so the bottom frame row, one below, stays in the world, and the terrain
        // there is not checked.
        int fallbackY = Math.min(level.getMaxBuildHeight() - 5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, targetPos.getX(), targetPos.getZ()));
        BlockPos fallback = new BlockPos(targetPos.getX(), Math.max(level.getMinBuildHeight() + 1, fallbackY), targetPos.getZ());

        return buildPortal(level, fallback, axis, direction);
    }

    /**
     * Checks the 4-wide, 5-tall footprint of a frame, from one column before to two after the
     * interior along direction and from one row below to three above. Every cell must lie inside
     * the world border, the bottom row must be solid, and every other cell must pass
     * canReplaceForPortal. For axis X the direction is EAST, so stepX is 1 and stepZ is 0, and
     * width moves along x.
     */
    private static boolean canHostFrame(final ServerLevel level, final BlockPos interiorBottomLeft, final Direction direction) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int width = -1; width < 3; width++) {
            for (int height = -1; height < 4; height++) {
                cursor.setWithOffset(interiorBottomLeft, direction.getStepX() * width, height, direction.getStepZ() * width);
                if (!level.getWorldBorder().isWithinBounds(cursor)) {
                    return false;
                }

                BlockState state = level.getBlockState(cursor);
                if (height < 0) {
                    if (!state.isSolid()) {
                        return false;
                    }
                } else if (!canReplaceForPortal(state)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * && binds tighter than ||, so this reads as replaceable with no fluid, or already a portal
     * block, or already a frame block.
     */
    private static boolean canReplaceForPortal(final BlockState state) {
        return state.canBeReplaced() && state.getFluidState().isEmpty()
                || state.is(ModBlocks.CREATIVE_PORTAL.get())
                || state.is(ModBlocks.CREATIVE_PORTAL_FRAME.get());
    }

    /**
     * Places the frame first, with full updates, then the 2x3 interior. The interior uses flags
     * that send it to clients while skipping neighbour shape updates.
     */
    private static BlockUtil.FoundRectangle buildPortal(final ServerLevel level,
                                                        final BlockPos interiorBottomLeft,
                                                        final Direction.Axis axis,
                                                        final Direction direction) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockState frame = ModBlocks.CREATIVE_PORTAL_FRAME.get().defaultBlockState();
        BlockState portal = ModBlocks.CREATIVE_PORTAL.get().defaultBlockState().setValue(CreativePortalBlock.AXIS, axis);

        for (int width = -1; width < 3; width++) {
            for (int height = -1; height < 4; height++) {
                // Keeps only the outer ring of the 4x5 grid, which is 20 minus the 6 interior
                // cells, so 14 frame blocks.
                if (width == -1 || width == 2 || height == -1 || height == 3) {
                    cursor.setWithOffset(interiorBottomLeft, direction.getStepX() * width, height, direction.getStepZ() * width);
                    level.setBlock(cursor, frame, Block.UPDATE_ALL);
                }
            }
        }

        for (int width = 0; width < 2; width++) {
            for (int height = 0; height < 3; height++) {
                cursor.setWithOffset(interiorBottomLeft, direction.getStepX() * width, height, direction.getStepZ() * width);
                level.setBlock(cursor, portal, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }

        // minCorner is the bottom-left interior cell, axis1Size is 2 and axis2Size is 3, matching
        // the portal blocks just placed.
        return new BlockUtil.FoundRectangle(interiorBottomLeft.immutable(), 2, 3);
    }

    private static DimensionTransition createDimensionTransition(final ServerLevel level,
                                                                 final BlockUtil.FoundRectangle rectangle,
                                                                 final Direction.Axis axis,
                                                                 final Vec3 offset,
                                                                 final Entity entity) {
        BlockPos base = rectangle.minCorner;
        BlockState state = level.getBlockState(base);
        // The target axis comes from the block at minCorner and falls back to X if that block has
        // no AXIS property.
        Direction.Axis targetAxis = state.getOptionalValue(CreativePortalBlock.AXIS).orElse(Direction.Axis.X);
        double width = rectangle.axis1Size;
        double height = rectangle.axis2Size;
        EntityDimensions dimensions = entity.getDimensions(entity.getPose());
        // When the portal axes differ, yaw gains 90 degrees and horizontal velocity (x, z) becomes
        // (z, -x) to match.
        int rotation = axis == targetAxis ? 0 : 90;
        Vec3 speed = axis == targetAxis
                ? entity.getDeltaMovement()
                : new Vec3(entity.getDeltaMovement().z, entity.getDeltaMovement().y, -entity.getDeltaMovement().x);

        // Example: a portal 2 wide, an entity 0.6 wide and offset.x 0.5 give 0.3 + 1.4 * 0.5 =
        // 1.0, the centre. With a portal 3 tall, an entity 1.8 tall and offset.y 0, the feet rest
        // on the base row, and axisOffset puts the entity half a block into the portal's depth
        // plus offset.z.
        double portalWidthOffset = (dimensions.width() / 2.0D) + (width - dimensions.width()) * offset.x();
        double portalHeightOffset = (height - dimensions.height()) * offset.y();
        double axisOffset = 0.5D + offset.z();
        boolean xAxis = targetAxis == Direction.Axis.X;
        // The width offset runs along X for an X-axis target and along Z otherwise, with the depth
        // offset on the other horizontal axis.
        Vec3 position = new Vec3(
                base.getX() + (xAxis ? portalWidthOffset : axisOffset),
                base.getY() + portalHeightOffset,
                base.getZ() + (xAxis ? axisOffset : portalWidthOffset)
        );
        // The vanilla helper moves the computed position, if needed, so the entity's box does not
        // end up inside blocks.
        Vec3 collisionFree = PortalShape.findCollisionFreePosition(position, level, entity, dimensions);

        // The chained post-transition action plays the portal sound and then places a portal
        // ticket at the destination.
        return new DimensionTransition(
                level,
                collisionFree,
                speed,
                entity.getYRot() + rotation,
                entity.getXRot(),
                DimensionTransition.PLAY_PORTAL_SOUND.then(DimensionTransition.PLACE_PORTAL_TICKET)
        );
    }
}
