package de.soldabex.creativedimensionportal.block;

import de.soldabex.creativedimensionportal.ModDimensions;
import de.soldabex.creativedimensionportal.player.DimensionInventoryManager;
import de.soldabex.creativedimensionportal.portal.CreativePortalManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.portal.DimensionTransition;

/** Portal block that sends entities between the Overworld and the creative building dimension. */
public class CreativePortalBlock extends Block implements Portal {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public CreativePortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    /** Marks the entity as inside this portal, so the host asks it for a destination. */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        entity.setAsInsidePortal(this, pos);
    }

    /** Leads out of the creative dimension to the Overworld, and from the Overworld into it. */
    @Override
    public DimensionTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        ResourceKey<Level> target = ModDimensions.isCreativeDimension(level.dimension())
                ? Level.OVERWORLD
                : ModDimensions.CREATIVE_BUILDING_LEVEL;
        ServerLevel targetLevel = level.getServer().getLevel(target);
        Direction.Axis axis = level.getBlockState(pos).getValue(AXIS);
        // Recorded before leaving, so a death in the creative dimension respawns the player here.
        if (entity instanceof ServerPlayer player && Level.OVERWORLD.equals(level.dimension())) {
            DimensionInventoryManager.rememberOverworldPortal(player, level, pos, axis);
        }
        return CreativePortalManager.createDimensionTransition(level, targetLevel, entity, pos, axis);
    }
}
