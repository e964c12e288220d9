// Stand-in (stubs/) of the STARFACE host: the PBX's licence manager. It holds no server licence and always refuses.
package de.starface.license.manager;

public class LicenseComponent {

    public interface ServerLicense {

        String getLicenseKey();
    }

    public ServerLicense getServerLicense() {
        throw new IllegalStateException("This PBX holds no server licence");
    }
}
