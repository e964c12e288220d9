/*
 * Compares the server license key fetched from the runtime's LicenseComponent with the key from
 * the license file. Any exception while fetching or comparing counts as invalid and replaces the
 * error text, so getError reflects the last isValid call.
 */
package de.o33.license.bo.validate.condition;

import de.starface.license.manager.LicenseComponent;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

public class StarfaceServerLicenseCondition implements Condition {

    private final String serverLicenseKey;

    private IRuntimeEnvironment context;
    private String error = "This license is not registered for this STARFACE Server License";

    public StarfaceServerLicenseCondition(IRuntimeEnvironment context, String serverLicenseKey) {
        this.context = context;
        this.serverLicenseKey = serverLicenseKey;
    }

    /**
     * The server license key must match the one from the license file exactly, including case.
     */
    @Override
    public boolean isValid() {
        try {
            LicenseComponent licenseComponent = context.provider().fetch(LicenseComponent.class);
            // A null installed key throws NullPointerException here, which the catch turns into
            // the unlicensed result.
            return licenseComponent.getServerLicense().getLicenseKey()
                    .equals(serverLicenseKey);
        } catch (Exception e) {
            error = "This STARFACE PBX is not licensed";
            return false;
        }
    }

    @Override
    public String getError() {
        return error;
    }
}
