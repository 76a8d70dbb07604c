// Stand-in for Minecraft's fire blocks.
package net.minecraft.world.level.block;

public class BaseFireBlock extends Block {
    public BaseFireBlock(Properties properties) { super(properties); }
}
