// Stand-in for NeoForge's LivingDropsEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.EntityEvent;

/**
 * No drop list here, unlike NeoForge.
 */
public class LivingDropsEvent extends EntityEvent implements ICancellableEvent {
    public LivingDropsEvent(Entity entity) { super(entity); }
}
