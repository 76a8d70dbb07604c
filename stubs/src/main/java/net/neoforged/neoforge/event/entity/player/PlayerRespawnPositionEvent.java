// Stand-in for NeoForge's PlayerRespawnPositionEvent.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.portal.DimensionTransition;

public class PlayerRespawnPositionEvent extends PlayerEvent {
    private DimensionTransition dimensionTransition;

    public PlayerRespawnPositionEvent(ServerPlayer player, DimensionTransition dimensionTransition) {
        super(player);
        this.dimensionTransition = dimensionTransition;
    }

    public DimensionTransition getDimensionTransition() { return dimensionTransition; }
    public void setDimensionTransition(DimensionTransition transition) { dimensionTransition = transition; }
}
