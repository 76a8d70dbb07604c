/*
 * Plain building block that declares itself a valid portal frame.
 */
package de.soldabex.creativedimensionportal.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Block that always counts as a valid portal frame. */
public class CreativePortalFrameBlock extends Block {
    public CreativePortalFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean isPortalFrame(BlockState state, BlockGetter level, BlockPos pos) {
        // Returns true for every state and position, so any placement of this block is accepted
        // wherever frame validity is checked through this hook.
        return true;
    }
}
