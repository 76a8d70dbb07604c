// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.BlockUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.EntityCapability;

public class Entity {
    protected final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private Portal portal;
    private BlockPos portalPos;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }
    /**
     * This is always the empty registry access here, not the level's registries as in Minecraft.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public Pose getPose() { return Pose.STANDING; }
    /** Only players are rebuilt here. */
    public EntityDimensions getDimensions(Pose pose) { return new EntityDimensions(0.6F, 1.8F); }
    public <T> T getCapability(EntityCapability<T, Void> capability) { return capability.getCapability(this, null); }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), AttachmentType::createDefault);
    }

    public void setAsInsidePortal(Portal portal, BlockPos pos) {
        this.portal = portal;
        this.portalPos = pos.immutable();
    }

    /** The host's tick: the block at the entity acts on it, and a portal it is inside sends it on. */
    public void tick() {
        level.getBlockState(blockPosition()).entityInside(level, blockPosition(), this);
        // A portal sends the entity on at the first tick after it is marked, without the waiting
        // time or cooldown of Minecraft's portal handling.
        Portal entered = portal;
        portal = null;
        DimensionTransition transition = entered == null ? null : entered.getPortalDestination((ServerLevel) level, this, portalPos);
        if (transition != null) {
            changeDimension(transition);
        }
    }

    public Entity changeDimension(DimensionTransition transition) {
        // The entity itself is moved and returned, whereas Minecraft returns a new copy when a
        // non-player entity changes level.
        level = transition.newLevel();
        position = transition.pos();
        deltaMovement = transition.speed();
        yRot = transition.yRot();
        xRot = transition.xRot();
        transition.postDimensionTransition().onTransition(this);
        return this;
    }

    /** Fraction across and up the portal's free room, and depth from its centre plane. */
    public Vec3 getRelativePortalPosition(Direction.Axis axis, BlockUtil.FoundRectangle portal) {
        EntityDimensions size = getDimensions(getPose());
        double x = getX() - portal.minCorner.getX();
        double z = getZ() - portal.minCorner.getZ();
        boolean alongX = axis == Direction.Axis.X;
        return new Vec3(fraction((alongX ? x : z) - size.width() / 2.0D, portal.axis1Size - size.width()),
                fraction(getY() - portal.minCorner.getY(), portal.axis2Size - size.height()), (alongX ? z : x) - 0.5D);
    }

    /**
     * When the portal is no wider than the entity, the across fraction is 0 here, where
     * Minecraft's PortalShape gives 0.5 to centre it.
     */
    private static double fraction(double offset, double room) {
        return room > 0.0D ? Mth.clamp(offset / room, 0.0D, 1.0D) : 0.0D;
    }
}
