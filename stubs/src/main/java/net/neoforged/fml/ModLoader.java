// Stand-in for FML's mod loading.
package net.neoforged.fml;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static IEventBus modBus;

    private ModLoader() {}

    /** Loads the mod once, as its registers and the game bus are static, and returns its mod bus. */
    public static synchronized IEventBus load(Class<?> modClass) {
        if (modBus == null) {
            IEventBus bus = BusBuilder.builder().build();
            try {
                modClass.getConstructor(IEventBus.class).newInstance(bus);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            bus.post(new RegisterEvent());
            modBus = bus;
        }
        return modBus;
    }
}
