/*
 * Tests each license condition against one fake PBX context, then checks that ValidatorBO fails
 * when any condition fails. It also checks that getErrors lists only the failing errors, in the
 * order they were added.
 */
package de.o33.license.bo.validate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.o33.license.bo.validate.condition.Condition;
import de.o33.license.bo.validate.condition.ExpirationDateCondition;
import de.o33.license.bo.validate.condition.MaxAllowedUsersCondition;
import de.o33.license.bo.validate.condition.ProductNumberCondition;
import de.o33.license.bo.validate.condition.StarfaceServerLicenseCondition;
import de.o33.license.bo.validate.condition.StarfaceVersionCondition;
import de.vertico.starface.module.core.runtime.PbxRuntimeEnvironment;

import java.io.File;
import java.time.ZonedDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;

class ValidatorBOTest {

    /**
     * The context gives version 8.0.1, product number 42 and two person accounts, which the
     * expectations below rely on.
     */
    private final PbxRuntimeEnvironment context = new PbxRuntimeEnvironment(new File("."), "8.0.1", "42", List.of("anna", "ben"));

    private static void assertFails(Condition condition, String error) {
        assertFalse(condition.isValid());
        // The actual error is passed as the failure message, so a mismatch shows the real text.
        assertTrue(condition.getError().contains(error), condition.getError());
    }

    @Test
    void userCountMayReachTheLimit() {
        // Two accounts against a limit of 2 pass, so the limit itself is allowed; a limit of 1
        // fails.
        assertTrue(new MaxAllowedUsersCondition(context, 2).isValid());
        assertFails(new MaxAllowedUsersCondition(context, 1), "max. 1 user accounts. You currently have 2 accounts.");
    }

    @Test
    void licenseExpiresAtValidUntil() {
        // One day ahead is still before validUntil, so the condition passes.
        assertTrue(new ExpirationDateCondition(context, ZonedDateTime.now().plusDays(1)).isValid());
        assertFails(new ExpirationDateCondition(context, ZonedDateTime.parse("2026-01-31T00:00:00Z")), "2026-01-31");
    }

    @Test
    void unlicensedServerIsRefused() {
        // The context's licence component holds no server licence, so this condition must fail
        // with that text.
        assertFails(new StarfaceServerLicenseCondition(context, "KEY"), "This STARFACE PBX is not licensed");
    }

    @Test
    void listsOnlyFailingErrorsInOrder() {
        // "7.3" is not a prefix of 8.0.1, so this condition fails; "8.0" below passes.
        Condition version = new StarfaceVersionCondition("7.3");
        // "43" differs from the context's 42, so this condition fails; the "42" added below
        // passes.
        Condition productNumber = new ProductNumberCondition(context, "43");
        ValidatorBO validatorBO = new ValidatorBO();
        validatorBO.addCondition(version);
        validatorBO.addCondition(new StarfaceVersionCondition("8.0"));
        validatorBO.addCondition(productNumber);
        validatorBO.addCondition(new ProductNumberCondition(context, "42"));
        assertFalse(validatorBO.isValid());
        // Only the two failing conditions give errors, in the order they were added.
        assertEquals(List.of(version.getError(), productNumber.getError()), validatorBO.getErrors());
    }
}
