/*
 * Compares validUntil with the clock on every isValid call, so the same object turns invalid once
 * that instant passes.
 */
package de.o33.license.bo.validate.condition;

import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

import java.time.ZonedDateTime;

/**
 * Passes while now is before validUntil.
 */
public class ExpirationDateCondition implements Condition {

    private final ZonedDateTime validUntil;

    public ExpirationDateCondition(IRuntimeEnvironment context, ZonedDateTime validUntil) {
        this.validUntil = validUntil;
    }

    @Override
    public boolean isValid() {
        // isBefore compares instants, so zones don't matter, and exactly at validUntil the license
        // is already invalid.
        return ZonedDateTime.now().isBefore(validUntil);
    }

    @Override
    public String getError() {
        // The date is printed in validUntil's own zone.
        return "This license expired on " + validUntil.toLocalDate() + ".";
    }
}
