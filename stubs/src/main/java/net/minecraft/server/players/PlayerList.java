// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerRespawnPositionEvent;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) { this.server = server; }

    public ServerPlayer respawn(ServerPlayer player) {
        ServerLevel overworld = server.overworld();
        // The spawn is always on the highest solid block of the overworld at column 0,0. Beds,
        // respawn anchors and the world spawn point are not consulted as in Minecraft.
        Vec3 spawn = new Vec3(0.5D, overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5D);
        DimensionTransition transition = NeoForge.EVENT_BUS.post(new PlayerRespawnPositionEvent(player,
                new DimensionTransition(overworld, spawn, Vec3.ZERO, 0.0F, 0.0F, DimensionTransition.DO_NOTHING))).getDimensionTransition();
        ServerPlayer respawned = new ServerPlayer(transition.newLevel());
        respawned.restoreFrom(player);
        // A move within the new player's own level, so no dimension change is posted.
        respawned.changeDimension(transition);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));
        return respawned;
    }
}
