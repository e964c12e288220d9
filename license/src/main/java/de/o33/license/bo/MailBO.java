/*
 * Mails the PBX administrators through the host's mail component. sendExpirationWarning sends the
 * expiry date and then has PersistenceBO record the sending time. sendAllClearMail only sends a
 * mail.
 */
package de.o33.license.bo;

import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.MailComponent;
import de.vertico.starface.module.core.runtime.persistence.PersistenceException;

import java.time.ZonedDateTime;

/**
 * Mails the PBX's administrators about the license's expiry.
 */
public class MailBO {

    private final MailComponent mailComponent;
    private final PersistenceBO persistenceBO;

    public MailBO(IRuntimeEnvironment context, PersistenceBO persistenceBO) {
        this.persistenceBO = persistenceBO;
        // The mail component is fetched once, when the object is built.
        mailComponent = context.provider().fetch(MailComponent.class);
    }

    /**
     * Records the warning once it is sent, so that it goes out once.
     */
    public void sendExpirationWarning(ZonedDateTime validUntil) throws PersistenceException {
        mailComponent.sendMailToAdministrators("Module license expires soon",
                "The license of this module expires on " + validUntil.toLocalDate() + ".");
        // The record is written after the send call returns, so if that call throws, no warning is
        // recorded.
        persistenceBO.setWarningMailBeenSend();
    }

    public void sendAllClearMail() throws PersistenceException {
        // Leaves the stored warning record untouched; only unsetWarningMailBeenSend on
        // PersistenceBO clears it.
        mailComponent.sendMailToAdministrators("Module license valid again",
                "The license of this module is valid again.");
    }
}
