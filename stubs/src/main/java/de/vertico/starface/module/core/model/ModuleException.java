// Stand-in (stubs/) of the STARFACE module API.
package de.vertico.starface.module.core.model;

public class ModuleException extends Exception {

    public ModuleException(String message) {
        super(message);
    }
}
