// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Entity {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu() {};
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private final Inventory inventory = new Inventory(this);

    public ServerPlayer(ServerLevel level) { super(EntityType.PLAYER, level); }
    public Inventory getInventory() { return inventory; }
    public void setGameMode(GameType gameType) { gameMode.gameModeForPlayer = gameType; }
    public void closeContainer() { containerMenu = inventoryMenu; }

    @Override
    public Entity changeDimension(DimensionTransition transition) {
        ResourceKey<Level> from = level().dimension();
        super.changeDimension(transition);
        if (from != level().dimension()) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, level().dimension()));
        }
        return this;
    }

    /** The emptied inventory drops into the level unless the drops event is cancelled. */
    public void die() {
        // A cancelled LivingDeathEvent does not stop the death here, unlike NeoForge, where it
        // aborts it. There is also no damage source, and the keepInventory rule is not checked.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this));
        List<ItemStack> drops = new ArrayList<>();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            drops.add(inventory.getItem(slot));
            inventory.setItem(slot, ItemStack.EMPTY);
        }
        drops.removeIf(ItemStack::isEmpty);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this)).isCanceled()) {
            ((ServerLevel) level()).droppedItems.addAll(drops);
        }
    }

    /**
     * Only the game mode and the attachments for which copyOnDeath gives non-null carry over.
     * Minecraft's restoreFrom also takes a flag for keeping everything, used on leaving the End.
     */
    public void restoreFrom(ServerPlayer that) {
        setGameMode(that.gameMode.getGameModeForPlayer());
        that.attachments.forEach((type, value) -> {
            Object copy = type.copyOnDeath(value, registryAccess());
            if (copy != null) {
                attachments.put(type, copy);
            }
        });
    }
}
