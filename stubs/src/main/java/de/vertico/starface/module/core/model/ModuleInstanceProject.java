// Stand-in (stubs/) of the STARFACE host: an editable copy of a module instance.
package de.vertico.starface.module.core.model;

public class ModuleInstanceProject extends ModuleInstance {

    public ModuleInstanceProject(ModuleInstance instance) {
        super(instance.getId(), instance.getProductNumber());
        setDisabled(instance.getDisabled());
    }
}
