/*
 * Checks a license file supplied as a resource and reports the result as a boolean output. If the
 * file is missing, invalid, unreadable or fails the PGP check, it disables the module instance it
 * runs in. execute resolves the resource to a file and hands its path to LicenseFileBO for
 * validation. The disabling goes through the module registry by editing and saving this instance.
 */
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
import org.bouncycastle.openpgp.PGPException;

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

	@OutputVar(type = VariableType.BOOLEAN)
	public boolean success = false;

	@Override
	protected void execute() {
		try {
			File path = context.findResourceFile(license);
			// A missing resource is handled like an invalid license: the reason is logged and the
			// instance is disabled.
			if (path == null) {
				log.error("No license file found");
				deactivate();
				return;
			}

			LicenseFileBO bo = new LicenseFileBO(context, path.getPath());

			if (!bo.isValid()) {
				bo.printInvalidReasons(log);
				deactivate();
			} else {
				success = true;
			}
		} catch (IOException e) {
			log.error("\nError reading license.\n");
			deactivateAfterFailure();
		} catch (PGPException e) {
			log.error("\nLicense file tampered.\n");
			deactivateAfterFailure();
		} catch (PersistenceException e) {
			log.error("\nError persisting license data.\n");
		} catch (ModuleException | InterruptedException e) {
			log.error("\nError in module.\n");
		}
	}

	// Disables this module instance after the license could not be verified
	private void deactivateAfterFailure() {
		try {
			// The checked exceptions from deactivate are logged here, so the IOException and
			// PGPException handlers in execute need no nested try.
			deactivate();
		} catch (ModuleException | InterruptedException e) {
			log.error("\nError in module.\n");
		}
	}

	// Disables this module instance if it is still enabled
	private void deactivate() throws ModuleException, InterruptedException {
		// An instance that is already disabled gets no further edit or update.
		if (!thisInstance.getDisabled()) {
			ModuleInstanceProject editableInstance = moduleRegistry.getInstance4Edit(thisInstance.getId());
			moduleRegistry.activateModuleInstance(editableInstance, false);
			Thread.sleep(100);
			moduleRegistry.updateModuleInstance(editableInstance);
		}
	}
}
