// Stand-in (stubs/) of the STARFACE host: the module persistence, an in-memory key-value store.
package de.vertico.starface.module.core.runtime.persistence;

import java.util.HashMap;
import java.util.Map;

public class ModulePersistence {

    private final Map<String, String> values = new HashMap<>();

    public String getValue(String key) throws PersistenceException {
        return values.get(key);
    }

    public void setValue(String key, String value) throws PersistenceException {
        values.put(key, value);
    }

    public void deleteValue(String key) throws PersistenceException {
        values.remove(key);
    }
}
