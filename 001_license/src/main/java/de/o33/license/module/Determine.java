package de.o33.license.module;

import com.obyte.starface.di.DIBaseExecutable;

import de.o33.license.bo.LicenseFileBO;
import de.vertico.starface.module.core.ModuleRegistry;
import de.vertico.starface.module.core.model.ModuleException;
import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.model.ModuleInstanceProject;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.module.core.runtime.persistence.PersistenceException;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.apache.commons.logging.Log;
import org.local.bouncycastle.openpgp.PGPException;

/**
 * Checks the configured license file and sets success. A missing or invalid license disables this
 * module instance.
 */
@Function(visibility = Visibility.Private)
public class Determine extends DIBaseExecutable {

    @Inject
    private Log log;
    @Inject
    private IRuntimeEnvironment context;
    @Inject
    private ModuleInstance thisInstance;
    @Inject
    private ModuleRegistry moduleRegistry;

    @InputVar(type = VariableType.FILE_RESOURCE)
    public String license;

    /**
     * Stays false on every failure path, including the caught exceptions.
     */
    @OutputVar(type = VariableType.BOOLEAN)
    public boolean success = false;

    @Override
    protected void execute() {

        try {

            File path = context.findResourceFile(license);

            if (path == null) {
                log.error("No license file found");
                deactivate();
                return;
            }

            LicenseFileBO bo = new LicenseFileBO(context, path.getPath());

            if (bo.isValid()) {
                success = true;
            } else {
                bo.printInvalidReasons(log);
                deactivate();
            }

        } catch (IOException e) {
            log.error("\nError reading license.\n");
        } catch (PGPException e) {
            log.error("\nLicense file tampered.\n");
        } catch (PersistenceException e) {
            log.error("\nError persisting license data.\n");
        } catch (ModuleException | InterruptedException e) {
            log.error("\nError in module.\n");
        }
    }

    /**
     * Does nothing when the instance is already disabled, so repeated checks do not re-edit it.
     */
    private void deactivate() throws ModuleException, InterruptedException {
        if (!thisInstance.getDisabled()) {
            // The change is made on an editable copy fetched by id and only takes effect through
            // updateModuleInstance.
            ModuleInstanceProject editableInstance = moduleRegistry.getInstance4Edit(thisInstance.getId());
            moduleRegistry.activateModuleInstance(editableInstance, false);
            // An interrupt during this pause skips the update and is logged as a module error.
            Thread.sleep(100);
            moduleRegistry.updateModuleInstance(editableInstance);
        }
    }
}
