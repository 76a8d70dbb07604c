// Stand-in for Minecraft's Direction with its axes.
package net.minecraft.core;

public enum Direction {
    DOWN(Axis.Y, -1), UP(Axis.Y, 1), NORTH(Axis.Z, -1), SOUTH(Axis.Z, 1), WEST(Axis.X, -1), EAST(Axis.X, 1);

    private final Axis axis;
    private final int step;

    Direction(Axis axis, int step) {
        this.axis = axis;
        this.step = step;
    }

    public static Direction get(AxisDirection axisDirection, Axis axis) {
        int negative = axis == Axis.Y ? 0 : axis == Axis.Z ? 2 : 4;
        return values()[negative + (axisDirection == AxisDirection.POSITIVE ? 1 : 0)];
    }

    public int getStepX() { return axis == Axis.X ? step : 0; }
    public int getStepY() { return axis == Axis.Y ? step : 0; }
    public int getStepZ() { return axis == Axis.Z ? step : 0; }

    public enum Axis { X, Y, Z }

    public enum AxisDirection { POSITIVE, NEGATIVE }
}
