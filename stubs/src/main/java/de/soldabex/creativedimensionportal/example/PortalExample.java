// Example that plays the host's part, with the stand-in host in stubs/.
package de.soldabex.creativedimensionportal.example;

import de.soldabex.creativedimensionportal.CreativeDimensionPortalMod;
import de.soldabex.creativedimensionportal.ModAttachments;
import de.soldabex.creativedimensionportal.ModBlocks;
import de.soldabex.creativedimensionportal.ModDimensions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Runs the mod in the stand-in host and prints what it did after each step. */
public final class PortalExample {
    private PortalExample() {}

    /** Loads the mod, builds and lights a portal in the Overworld, and travels through it and back. */
    public static void main(String[] args) {
        BuildCreativeModeTabContentsEvent tab = ModLoader.load(CreativeDimensionPortalMod.class)
                .post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.BUILDING_BLOCKS));
        System.out.println("Registered " + ModBlocks.CREATIVE_PORTAL_FRAME.getId() + " with its item, " + ModBlocks.CREATIVE_PORTAL.getId()
                + " and " + NeoForgeRegistries.ATTACHMENT_TYPES.getKey(ModAttachments.DIMENSION_INVENTORIES.get())
                + "; Building Blocks tab: " + tab.getParentEntries());

        ServerLevel overworld = new MinecraftServer(ModDimensions.CREATIVE_BUILDING_ID).overworld();
        ServerPlayer player = new ServerPlayer(overworld);
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));
        player.setPos(1.0D, -59.0D, 0.5D);
        // A 4x5 frame along X on the flat ground, around the interior x 0..1, y -59..-57, z 0.
        for (int i = 0; i < 4; i++) {
            for (BlockPos pos : List.of(new BlockPos(i - 1, -60, 0), new BlockPos(i - 1, -56, 0), new BlockPos(-1, i - 59, 0), new BlockPos(2, i - 59, 0))) {
                overworld.setBlock(pos, ModBlocks.CREATIVE_PORTAL_FRAME.get().defaultBlockState(), 3);
            }
        }
        overworld.setBlock(player.blockPosition(), Blocks.FIRE.defaultBlockState(), 3);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(overworld, player.blockPosition()));
        describe("Built a frame and lit it", player);
        player.tick();
        describe("Stepped into the portal", player);
        player.tick();
        describe("Stepped into that portal", player);
    }

    private static void describe(String step, ServerPlayer player) {
        List<BlockPos> portal = new ArrayList<>();
        for (int x = -4; x <= 4; x++) {
            for (int y = -61; y <= -55; y++) {
                if (player.level().getBlockState(new BlockPos(x, y, 0)).is(ModBlocks.CREATIVE_PORTAL.get())) {
                    portal.add(new BlockPos(x, y, 0));
                }
            }
        }
        System.out.println(step + ": " + player.level().dimension().location() + " at " + player.position() + ", "
                + player.gameMode.getGameModeForPlayer() + ", inventory slot 0: " + player.getInventory().getItem(0) + ", portal blocks " + portal);
    }
}
