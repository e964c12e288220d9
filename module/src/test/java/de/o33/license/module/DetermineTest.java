/*
 * Runs Determine through the base class entry against a fake PBX. Checks the success output and
 * whether the module instance ends up disabled for a missing file and an unreadable file. Also
 * checks that an instance that is already disabled is never edited in the registry.
 */
package de.o33.license.module;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vertico.starface.module.core.ModuleRegistry;
import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.model.ModuleInstanceProject;
import de.vertico.starface.module.core.runtime.PbxRuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DetermineTest {

    /**
     * A static temp folder is shared by all tests of the class, so a file written by one test
     * stays for later ones.
     */
    @TempDir
    static File folder;

    /**
     * JUnit fills the static folder before it builds any instance, so each new context can use it.
     */
    private final PbxRuntimeEnvironment context = new PbxRuntimeEnvironment(folder, "8.0", "1", List.of("admin"));
    /**
     * This is the instance that deactivate changes through the registry, so its disabled flag
     * shows the outcome.
     */
    private final ModuleInstance instance = context.provider().fetch(ModuleInstance.class);

    private boolean determine(String license) throws IllegalAccessException {
        Determine determine = new Determine();
        determine.license = license;
        // The base class entry fills the injected fields from this context before running the
        // function.
        determine.execute(context);
        return determine.success;
    }

    @Test
    void missingLicenseDisablesInstance() throws Exception {
        // With no resource of that name, the function disables the instance and leaves success
        // false.
        assertFalse(determine("missing.lic"));
        assertTrue(instance.getDisabled());
    }

    @Test
    void unreadableLicenseDisablesInstance() throws Exception {
        // Plain text makes LicenseFileBO throw, which leads to the deactivation on failure.
        Files.writeString(folder.toPath().resolve("license.lic"), "productNumber;1");
        assertFalse(determine("license.lic"));
        assertTrue(instance.getDisabled());
    }

    @Test
    void disabledInstanceIsLeftUntouched() throws Exception {
        instance.setDisabled(true);
        // The registry is replaced before execute, and injection fetches it from the provider at
        // run time, so Determine gets this one.
        context.provider().put(ModuleRegistry.class, new ModuleRegistry(instance) {
            @Override
            public ModuleInstanceProject getInstance4Edit(String id) {
                // AssertionError is an Error, so none of Determine's catch blocks stop it, and it
                // would fail the test.
                throw new AssertionError("The disabled instance was edited");
            }
        });
        assertFalse(determine("missing.lic"));
    }
}
