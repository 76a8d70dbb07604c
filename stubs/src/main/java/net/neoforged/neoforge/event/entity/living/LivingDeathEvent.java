// Stand-in for NeoForge's LivingDeathEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

/**
 * Not cancellable here, unlike NeoForge's.
 */
public class LivingDeathEvent extends EntityEvent {
    public LivingDeathEvent(Entity entity) { super(entity); }
}
