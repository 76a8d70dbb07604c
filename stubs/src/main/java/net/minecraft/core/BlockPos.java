// Stand-in for Minecraft's BlockPos and its mutable cursor.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos {
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos immutable() { return this; }
    public BlockPos above(int distance) { return offset(0, distance, 0); }
    public BlockPos below() { return offset(0, -1, 0); }
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    public BlockPos relative(Direction direction, int distance) {
        return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
    }

    public double distSqr(BlockPos other) {
        return Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2);
    }

    public static Iterable<MutableBlockPos> spiralAround(BlockPos center, int size, Direction rotation, Direction extension) {
        List<MutableBlockPos> positions = new ArrayList<>();
        for (int ring = 0; ring <= size; ring++) {
            for (int a = -ring; a <= ring; a++) {
                for (int b = -ring; b <= ring; b++) {
                    if (Math.max(Math.abs(a), Math.abs(b)) == ring) {
                        // Each position here is a new cursor in a prebuilt list, unlike Minecraft,
                        // whose spiralAround lazily moves one shared mutable cursor, so positions
                        // kept from it there need immutable().
                        positions.add(new MutableBlockPos().setWithOffset(center, a * rotation.getStepX() + b * extension.getStepX(),
                                0, a * rotation.getStepZ() + b * extension.getStepZ()));
                    }
                }
            }
        }
        return positions;
    }

    @Override
    public boolean equals(Object other) { return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z; }
    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos setWithOffset(BlockPos pos, int dx, int dy, int dz) {
            return set(pos.x + dx, pos.y + dy, pos.z + dz);
        }

        @Override
        public BlockPos immutable() { return new BlockPos(x, y, z); }
    }
}
