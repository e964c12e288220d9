// Stand-in (stubs/) of the STARFACE host: hands out the PBX's components by their type.
package de.vertico.starface.module.core.runtime;

import java.util.HashMap;
import java.util.Map;

public class ComponentProvider {

    private final Map<Class<?>, Object> components = new HashMap<>();

    public <T> void put(Class<T> type, T component) {
        components.put(type, component);
    }

    public <T> T fetch(Class<T> type) {
        return type.cast(components.get(type));
    }
}
