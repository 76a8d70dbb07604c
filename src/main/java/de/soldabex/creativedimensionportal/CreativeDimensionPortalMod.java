/*
 * Entry point that wires the mod together when the loader constructs it. It registers the deferred
 * block, item and attachment registries on the mod event bus and adds the frame item to a creative
 * tab there. It then subscribes the portal-ignition handler and the inventory-swap handlers to the
 * game event bus.
 */
package de.soldabex.creativedimensionportal;

import de.soldabex.creativedimensionportal.player.DimensionInventoryManager;
import de.soldabex.creativedimensionportal.portal.CreativePortalManager;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/** Entry point for the Creative Dimension Portal mod. */
@Mod(CreativeDimensionPortalMod.MOD_ID)
public final class CreativeDimensionPortalMod {
    /**
     * Namespace used by every registry entry, dimension key and save bucket name in the mod.
     */
    public static final String MOD_ID = "creative_dimension_portal";

    /** Registers blocks, items, attachments, and server-side event listeners. */
    public CreativeDimensionPortalMod(IEventBus modEventBus) {
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModAttachments.register(modEventBus);

        modEventBus.addListener(ModItems::addToCreativeTab);
        NeoForge.EVENT_BUS.addListener(CreativePortalManager::onFirePlaced);
        NeoForge.EVENT_BUS.addListener(DimensionInventoryManager::onPlayerDeath);
        NeoForge.EVENT_BUS.addListener(DimensionInventoryManager::onPlayerDrops);
        NeoForge.EVENT_BUS.addListener(DimensionInventoryManager::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(DimensionInventoryManager::onPlayerRespawnPosition);
        NeoForge.EVENT_BUS.addListener(DimensionInventoryManager::onPlayerRespawn);
    }
}
