// Stand-in for Minecraft's server.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final PlayerList playerList = new PlayerList(this);

    /**
     * Levels here are flat worlds of stacked block layers: the overworld with bedrock, two dirt
     * and grass from its floor, an empty nether, and one level for each given id read from the
     * classpath. Minecraft builds its levels from the loaded world and its datapacks instead.
     */
    public MinecraftServer(ResourceLocation... datapackDimensions) {
        addLevel(Level.OVERWORLD, new DimensionType(1.0D, -64, 384), List.of(Blocks.BEDROCK, Blocks.DIRT, Blocks.DIRT, Blocks.GRASS_BLOCK));
        addLevel(Level.NETHER, new DimensionType(8.0D, 0, 256), List.of());
        for (ResourceLocation id : datapackDimensions) {
            JsonObject dimension = readData(id, "dimension");
            JsonObject type = readData(ResourceLocation.parse(dimension.get("type").getAsString()), "dimension_type");
            List<Block> layers = new ArrayList<>();
            for (JsonElement element : dimension.getAsJsonObject("generator").getAsJsonObject("settings").getAsJsonArray("layers")) {
                JsonObject layer = element.getAsJsonObject();
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(layer.get("block").getAsString()));
                layers.addAll(Collections.nCopies(layer.get("height").getAsInt(), block));
            }
            addLevel(ResourceKey.create(Registries.DIMENSION, id), new DimensionType(type.get("coordinate_scale").getAsDouble(),
                    type.get("min_y").getAsInt(), type.get("height").getAsInt()), layers);
        }
    }

    private static JsonObject readData(ResourceLocation id, String folder) {
        String path = "/data/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json";
        return JsonParser.parseReader(new InputStreamReader(MinecraftServer.class.getResourceAsStream(path), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private void addLevel(ResourceKey<Level> key, DimensionType type, List<Block> layers) {
        levels.put(key, new ServerLevel(this, key, type, layers));
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public PlayerList getPlayerList() { return playerList; }
}
