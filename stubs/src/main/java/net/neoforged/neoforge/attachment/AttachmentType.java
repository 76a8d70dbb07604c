// Stand-in for NeoForge's AttachmentType.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final boolean copyOnDeath;

    private AttachmentType(Supplier<T> defaultValue, boolean copyOnDeath) {
        this.defaultValue = defaultValue;
        this.copyOnDeath = copyOnDeath;
    }

    /**
     * The only builder here, so every type is INBTSerializable; NeoForge also offers builder(...)
     * for values without serialization.
     */
    public static <S extends INBTSerializable<?>> Builder<S> serializable(Supplier<S> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public T createDefault() { return defaultValue.get(); }

    @SuppressWarnings("unchecked")
    public T copyOnDeath(Object value, HolderLookup.Provider provider) {
        if (!copyOnDeath) {
            return null;
        }
        // Only serializable types can be built, so every value is an INBTSerializable.
        T copy = defaultValue.get();
        ((INBTSerializable<Tag>) copy).deserializeNBT(provider, ((INBTSerializable<Tag>) value).serializeNBT(provider));
        return copy;
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

        public Builder<T> copyOnDeath() {
            copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(defaultValue, copyOnDeath); }
    }
}
