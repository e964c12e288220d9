// Stand-in (stubs/) of the STARFACE host: a PBX with one enabled module instance, its registry,
// accounts, licence component, persistence and mail, and resource files under a folder.
package de.vertico.starface.module.core.runtime;

import de.starface.license.manager.LicenseComponent;
import de.vertico.starface.module.core.ModuleRegistry;
import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.runtime.persistence.ModulePersistence;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PbxRuntimeEnvironment implements IRuntimeEnvironment {

    private final ComponentProvider provider = new ComponentProvider();
    private final File resourceFolder;

    public PbxRuntimeEnvironment(File resourceFolder, String starfaceVersion, String productNumber,
            List<String> personAccounts) {
        this.resourceFolder = resourceFolder;
        StarfaceVersion.setVersion(starfaceVersion);
        ModuleInstance instance = new ModuleInstance("module-instance-1", productNumber);
        provider.put(ModuleInstance.class, instance);
        provider.put(ModuleRegistry.class, new ModuleRegistry(instance));
        provider.put(PersonAndAccountHandler.class,
                new PersonAndAccountHandler(Map.of(PersonAndAccountHandler.AccountType.PERSON, personAccounts)));
        provider.put(LicenseComponent.class, new LicenseComponent());
        provider.put(ModulePersistence.class, new ModulePersistence());
        provider.put(MailComponent.class, new MailComponent());
    }

    @Override
    public ComponentProvider provider() {
        return provider;
    }

    @Override
    public File findResourceFile(String name) {
        File file = name == null ? null : new File(resourceFolder, name);
        return file != null && file.isFile() ? file : null;
    }
}
