// Stand-in (stubs/) of the STARFACE host: the runtime environment that the host hands to a module function.
package de.vertico.starface.module.core.runtime;

import java.io.File;

public interface IRuntimeEnvironment {

    ComponentProvider provider();

    /**
     * The module's resource file of that name, or null when there is none.
     */
    File findResourceFile(String name);
}
