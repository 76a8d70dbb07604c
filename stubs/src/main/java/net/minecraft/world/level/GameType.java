// Stand-in for Minecraft's GameType.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public static GameType byNullableId(int id) {
        return id == -1 ? null : id >= 0 && id < values().length ? values()[id] : SURVIVAL;
    }

    public static int getNullableId(GameType gameType) { return gameType == null ? -1 : gameType.ordinal(); }
}
