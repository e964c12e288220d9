// Stand-in (stubs/) of the STARFACE host: the registry of the PBX's one module instance.
package de.vertico.starface.module.core;

import de.vertico.starface.module.core.model.ModuleException;
import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.model.ModuleInstanceProject;

public class ModuleRegistry {

    private final ModuleInstance instance;

    public ModuleRegistry(ModuleInstance instance) {
        this.instance = instance;
    }

    public ModuleInstanceProject getInstance4Edit(String id) throws ModuleException {
        if (!instance.getId().equals(id)) {
            throw new ModuleException("No module instance " + id);
        }
        return new ModuleInstanceProject(instance);
    }

    public void activateModuleInstance(ModuleInstanceProject project, boolean active) {
        project.setDisabled(!active);
    }

    public void updateModuleInstance(ModuleInstanceProject project) {
        instance.setDisabled(project.getDisabled());
    }
}
