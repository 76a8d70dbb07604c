package de.soldabex.creativedimensionportal;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Holds BlockItems and adds player-facing content to Minecraft creative tabs. */
public final class ModItems {
    private static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(CreativeDimensionPortalMod.MOD_ID);

    /**
     * Only the frame gets an item. No item is registered for the portal block, so it cannot be
     * picked from a creative tab.
     */
    public static final DeferredItem<BlockItem> CREATIVE_PORTAL_FRAME =
            ITEMS.registerSimpleBlockItem(ModBlocks.CREATIVE_PORTAL_FRAME);

    private ModItems() {}

    /** Registers all deferred item entries with the mod event bus. */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    /** Adds the portal frame to the Building Blocks tab. */
    public static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by reference. The event fires once per tab, so the frame appears
        // only in Building Blocks.
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            event.accept(CREATIVE_PORTAL_FRAME);
        }
    }
}
