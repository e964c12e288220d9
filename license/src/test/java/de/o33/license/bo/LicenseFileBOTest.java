/*
 * Checks that LicenseFileBO refuses a plain-text license file. Also walks MailBO and PersistenceBO
 * through a warning, clearing its record, and an all-clear mail.
 */
package de.o33.license.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vertico.starface.module.core.runtime.MailComponent;
import de.vertico.starface.module.core.runtime.PbxRuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.util.List;

import org.bouncycastle.openpgp.PGPException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseFileBOTest {

    @TempDir
    Path folder;

    /**
     * JUnit builds a new test instance for each test, so every test gets its own context with an
     * empty outbox and empty persistence.
     */
    private final PbxRuntimeEnvironment context = new PbxRuntimeEnvironment(new File("."), "8.0", "1", List.of("admin"));

    @Test
    void plainTextIsRefused() throws IOException {
        Path file = Files.writeString(folder.resolve("license.lic"), "productNumber;1");
        // The file is neither armored nor PGP packets, so building the object must throw.
        Exception e = assertThrows(Exception.class, () -> new LicenseFileBO(context, file.toString()));
        // Only these two exception types pass; any other thrown type fails the test.
        assertTrue(e instanceof IOException || e instanceof PGPException);
    }

    @Test
    void warningIsRecordedAndAllClearIsMailed() throws Exception {
        PersistenceBO persistenceBO = new PersistenceBO(context);
        MailBO mailBO = new MailBO(context, persistenceBO);
        // The outbox is the list the mail component appends to, so later sends show up in it.
        List<String> outbox = context.provider().fetch(MailComponent.class).getOutbox();

        mailBO.sendExpirationWarning(ZonedDateTime.parse("2027-01-05T00:00:00Z"));
        assertEquals(1, outbox.size());
        // The body prints the date of the UTC instant, so the date text must appear in the stored
        // mail.
        assertTrue(outbox.get(0).contains("2027-01-05"));
        // Sending the warning alone records a timestamp.
        assertNotNull(persistenceBO.getWarningMailBeenSend());

        persistenceBO.unsetWarningMailBeenSend();
        // Deleting the key makes the getter return null again.
        assertNull(persistenceBO.getWarningMailBeenSend());

        mailBO.sendAllClearMail();
        // The all-clear mail is sent whether or not a warning is recorded, and it adds the second
        // entry.
        assertEquals(2, outbox.size());
    }
}
