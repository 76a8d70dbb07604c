// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    @Override
    public byte getId() { return TAG_COMPOUND; }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putBoolean(String key, boolean value) { tags.put(key, new Value(TAG_BYTE, value ? 1 : 0)); }
    public void putInt(String key, int value) { tags.put(key, new Value(TAG_INT, value)); }
    public void putFloat(String key, float value) { tags.put(key, new Value(TAG_FLOAT, value)); }
    public void putDouble(String key, double value) { tags.put(key, new Value(TAG_DOUBLE, value)); }
    public void putString(String key, String value) { tags.put(key, new Value(TAG_STRING, value)); }
    public boolean getBoolean(String key) { return number(key).intValue() != 0; }
    public int getInt(String key) { return number(key).intValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    /**
     * Only an exact tag id matches here, whereas Minecraft's contains also accepts 99 to match any
     * numeric tag type.
     */
    public boolean contains(String key, int type) { return tags.containsKey(key) && tags.get(key).getId() == type; }

    public String getString(String key) {
        return tags.get(key) instanceof Value value && value.value instanceof String string ? string : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type) ? list : new ListTag();
    }

    private Number number(String key) {
        return tags.get(key) instanceof Value value && value.value instanceof Number number ? number : 0;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    private record Value(int type, Object value) implements Tag {
        @Override
        public byte getId() { return (byte) type; }
        @Override
        public Tag copy() { return this; }
    }
}
