/*
 * Decrypts the license file at the given path, reads its semicolon-separated key/value lines into
 * the license fields, and builds a ValidatorBO from five conditions made from those fields and the
 * runtime context. The fields must be parsed before the conditions are created, because each
 * condition receives its value when it is constructed. The constructor then runs the
 * expiration-mail check, which compares validUntil with the current time and a stored warning
 * flag. Validity and error text are read later through isValid and getInvalidReason, which
 * delegate to the validator.
 */
package de.o33.license.bo;

import de.o33.license.bo.validate.ValidatorBO;
import de.o33.license.bo.validate.condition.ExpirationDateCondition;
import de.o33.license.bo.validate.condition.MaxAllowedUsersCondition;
import de.o33.license.bo.validate.condition.ProductNumberCondition;
import de.o33.license.bo.validate.condition.StarfaceServerLicenseCondition;
import de.o33.license.bo.validate.condition.StarfaceVersionCondition;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.persistence.PersistenceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.time.ZonedDateTime;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.bouncycastle.openpgp.PGPException;

public class LicenseFileBO {

    /**
     * Number of days before validUntil at which handleExpirationMail starts treating the license
     * as close to expiry.
     */
    private static final int EXPIRE_WARNING_DAYS = 8;

    /**
     * Keys recognised in the decrypted text; a line's first field must match one of these exactly
     * for its value to be stored.
     */
    private static final String PRODUCT_NUMBER = "productNumber";
    private static final String VALID_UNTIL = "validUntil";
    private static final String ALLOWED_STARFACE_VERSION = "allowedStarfaceVersion";
    private static final String SERVER_LICENSE_KEY = "serverLicenseKey";
    private static final String MAX_ALLOWED_USER = "maxAllowedUser";

    private ValidatorBO validatorBO;

    private String productNumber;
    private ZonedDateTime validUntil;
    private String allowedStarfaceVersion;
    private String serverLicenseKey;
    private Integer maxAllowedUser;

    public LicenseFileBO(IRuntimeEnvironment context, String path) throws IOException, PersistenceException, PGPException {

        DecrypterBO decrypterBO = new DecrypterBO(path);
        String message = decrypterBO.getDecryptedMessageFromFile();

        // When decryption yields null, the constructor returns here, so every field and
        // validatorBO stay unset.
        if (message == null) {
            return;
        }

        try (BufferedReader bufferedReader = new BufferedReader(new StringReader(message))) {

            // Each line is split on ";" and only the first two parts are used, so
            // "maxAllowedUser;25" sets maxAllowedUser to 25. Unknown keys reach default and are
            // ignored, and a repeated key keeps the last value read.
            bufferedReader.lines()
                    .map(line -> line.split(";"))
                    .forEach(pair -> {
                        String key = pair[0];
                        String val = pair[1];
                        switch (key) {
                            case PRODUCT_NUMBER:
                                productNumber = val;
                                break;
                            case VALID_UNTIL:
                                // ZonedDateTime.parse expects ISO text with an offset or zone, and
                                // a value it cannot parse throws DateTimeParseException out of the
                                // constructor.
                                validUntil = ZonedDateTime.parse(val);
                                break;
                            case ALLOWED_STARFACE_VERSION:
                                allowedStarfaceVersion = val;
                                break;
                            case SERVER_LICENSE_KEY:
                                serverLicenseKey = val;
                                break;
                            case MAX_ALLOWED_USER:
                                maxAllowedUser = Integer.parseInt(val);
                                break;
                            default:
                                break;
                        }
                    });

            // The conditions are built only after every line has been read, so each one receives
            // the final parsed value.
            validatorBO = new ValidatorBO();
            validatorBO.addCondition(new ExpirationDateCondition(context, validUntil));
            validatorBO.addCondition(new MaxAllowedUsersCondition(context, maxAllowedUser));
            validatorBO.addCondition(new StarfaceServerLicenseCondition(context, serverLicenseKey));
            validatorBO.addCondition(new StarfaceVersionCondition(allowedStarfaceVersion));
            validatorBO.addCondition(new ProductNumberCondition(context, productNumber));

            handleExpirationMail(context);
        }
    }

    public String getProductNumber() {
        return productNumber;
    }

    public ZonedDateTime getValidUntil() {
        return validUntil;
    }

    public String getAllowedStarfaceVersion() {
        return allowedStarfaceVersion;
    }

    public String getServerLicenseKey() {
        return serverLicenseKey;
    }

    public Integer getMaxAllowedUser() {
        return maxAllowedUser;
    }

    public boolean isValid() {
        return validatorBO.isValid();
    }

    public String getInvalidReason() {
        // Errors are joined with a line separator plus " - ", so the first entry gets no prefix.
        // For errors A and B this returns "A", a newline, then " - B", and printInvalidReasons
        // adds the leading " - ".
        return validatorBO.getErrors()
                .stream()
                .collect(Collectors.joining(System.lineSeparator() + " - "));
    }

    public void printInvalidReasons(Log log) {
        String invalidReason = "\n\nThere is an issue with your license:\n\n - " +
                getInvalidReason() + "\n\nPlease contact your STARFACE retail partner\n\n";
        log.error(invalidReason);
    }

    public void handleExpirationMail(IRuntimeEnvironment context) throws PersistenceException {
        var persistenceBO = new PersistenceBO(context);
        var mailBO = new MailBO(context, persistenceBO);

        var warningMailSent = persistenceBO.getWarningMailBeenSend();
        var today = ZonedDateTime.now();

        // Example: if validUntil is 20 days ahead, subtracting 8 leaves a date 12 days ahead,
        // which is after now, so the license is outside the warning window.
        if (validUntil.minusDays(EXPIRE_WARNING_DAYS).isAfter(today)) {

            // The all-clear mail goes out only when a warning was recorded earlier, and clearing
            // the flag afterwards makes it a one-time mail.
            if (warningMailSent != null) {
                mailBO.sendAllClearMail();
            }
            persistenceBO.unsetWarningMailBeenSend();

        } else {

            // This branch covers licenses within 8 days of expiry or already expired, and the
            // warning is sent only while no flag is stored.
            if (warningMailSent == null) {
                mailBO.sendExpirationWarning(validUntil);
            }
        }
    }
}
