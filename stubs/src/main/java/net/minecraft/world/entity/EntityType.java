// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;

public final class EntityType<T extends Entity> {
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>();
}
