/*
 * Checks the running STARFACE version against an allowed prefix. The running version is read once,
 * at construction.
 */
package de.o33.license.bo.validate.condition;

import de.vertico.starface.module.core.runtime.StarfaceVersion;

/**
 * Passes when the running STARFACE version starts with the allowed version, so "8.0" allows
 * "8.0.1".
 */
public class StarfaceVersionCondition implements Condition {

    private final String allowedStarfaceVersion;
    private final String starfaceVersion;

    public StarfaceVersionCondition(String allowedStarfaceVersion) {
        this.allowedStarfaceVersion = allowedStarfaceVersion;
        starfaceVersion = StarfaceVersion.getVersion();
    }

    @Override
    public boolean isValid() {
        // The test compares characters, not version parts: allowed "8.0" passes "8.0.1" and fails
        // "8.1".
        return starfaceVersion.startsWith(allowedStarfaceVersion);
    }

    @Override
    public String getError() {
        // Both versions are printed as stored, with no formatting.
        return "This license is only valid for STARFACE " + allowedStarfaceVersion + ". You currently run STARFACE " + starfaceVersion + ".";
    }
}
