package de.soldabex.creativedimensionportal;

import de.soldabex.creativedimensionportal.player.DimensionInventoryData;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Holds the mod's data attachment registrations. */
public final class ModAttachments {
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, CreativeDimensionPortalMod.MOD_ID);

    /** Saved with the player, and copied on death: the death listener writes what the respawn listener reads. */
    public static final Supplier<AttachmentType<DimensionInventoryData>> DIMENSION_INVENTORIES =
            ATTACHMENT_TYPES.register(
                    "dimension_inventories",
                    id -> AttachmentType.serializable(DimensionInventoryData::new).copyOnDeath().build());

    private ModAttachments() {}

    /** Registers all deferred attachment types with the mod event bus. */
    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
