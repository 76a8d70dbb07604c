// Stand-in for NeoForge's EntityCapability.
package net.neoforged.neoforge.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityCapability<T, C> {
    private static final Map<ResourceLocation, EntityCapability<?, ?>> CAPABILITIES = new ConcurrentHashMap<>();
    final Map<EntityType<?>, ICapabilityProvider<Entity, C, T>> providers = new ConcurrentHashMap<>();

    /**
     * typeClass is ignored, so capabilities are shared by name alone; NeoForge also keeps the type
     * class.
     */
    @SuppressWarnings("unchecked")
    public static <T> EntityCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return (EntityCapability<T, Void>) CAPABILITIES.computeIfAbsent(name, key -> new EntityCapability<>());
    }

    public T getCapability(Entity entity, C context) {
        ICapabilityProvider<Entity, C, T> provider = providers.get(entity.getType());
        return provider == null ? null : provider.getCapability(entity, context);
    }
}
