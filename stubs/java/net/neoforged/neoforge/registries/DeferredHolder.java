// Stand-in for NeoForge's DeferredHolder: the value a DeferredRegister registers, once registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    final Identifier id;
    private T value;

    DeferredHolder(Identifier id) {
        this.id = id;
    }

    /**
     * Only bind sets the value here; NeoForge's holder looks it up in its registry.
     */
    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + id);
        return value;
    }
}
