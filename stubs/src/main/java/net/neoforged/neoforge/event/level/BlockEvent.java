// Stand-in for NeoForge's BlockEvent and its EntityPlaceEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

public abstract class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;

    protected BlockEvent(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }

    /**
     * Not cancellable and has no placing entity here, unlike NeoForge.
     */
    public static class EntityPlaceEvent extends BlockEvent {
        private final BlockState placedBlock;

        public EntityPlaceEvent(Level level, BlockPos pos) {
            super(level, pos);
            this.placedBlock = level.getBlockState(pos);
        }

        public BlockState getPlacedBlock() { return placedBlock; }
    }
}
