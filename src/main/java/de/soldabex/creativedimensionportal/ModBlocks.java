/*
 * Declares both blocks through a deferred register, so the public DeferredBlock handles resolve
 * only after register hands that register to the mod bus and registration runs.
 */
package de.soldabex.creativedimensionportal;

import de.soldabex.creativedimensionportal.block.CreativePortalBlock;
import de.soldabex.creativedimensionportal.block.CreativePortalFrameBlock;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Holds the mod's block registrations. */
public final class ModBlocks {
    private static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(CreativeDimensionPortalMod.MOD_ID);

    /**
     * The frame block takes a full copy of calcite's properties and sound, and registerBlock
     * passes them to the constructor.
     */
    public static final DeferredBlock<CreativePortalFrameBlock> CREATIVE_PORTAL_FRAME =
            BLOCKS.registerBlock(
                    "creative_portal_frame",
                    CreativePortalFrameBlock::new,
                    BlockBehaviour.Properties.ofFullCopy(Blocks.CALCITE).sound(SoundType.CALCITE));

    /**
     * The portal has no collision so players can walk into it, a destroy time of -1 that makes it
     * unbreakable, bedrock-level blast resistance, and light level 11 in every state.
     */
    public static final DeferredBlock<CreativePortalBlock> CREATIVE_PORTAL =
            BLOCKS.register(
                    "creative_portal",
                    id -> new CreativePortalBlock(BlockBehaviour.Properties.of()
                            .noCollission()
                            .strength(-1.0F, 3_600_000.0F)
                            .sound(SoundType.GLASS)
                            .lightLevel(state -> 11)));

    private ModBlocks() {}

    /** Registers all deferred block entries with the mod event bus. */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
