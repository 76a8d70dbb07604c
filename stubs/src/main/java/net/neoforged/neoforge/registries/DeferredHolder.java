// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) { this.id = id; }
    public ResourceLocation getId() { return id; }
    /**
     * Unlike NeoForge, the value comes only from bind, never from a registry lookup.
     */
    @Override
    public T get() { return Objects.requireNonNull(value, () -> "Registry entry not present yet: " + id); }

    @SuppressWarnings("unchecked")
    void bind(Object created) { value = (T) created; }
}
