// Stand-in for NeoForge's RegisterPayloadHandlersEvent (mod bus).
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    // One process holds both sides, so client and server versions always match.
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
