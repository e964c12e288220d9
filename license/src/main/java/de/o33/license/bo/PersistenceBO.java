package de.o33.license.bo;

import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.persistence.ModulePersistence;
import de.vertico.starface.module.core.runtime.persistence.PersistenceException;

import java.time.ZonedDateTime;

/**
 * Keeps in the module persistence when the expiry warning mail was sent.
 */
public class PersistenceBO {

    private static final String WARNING_MAIL_BEEN_SEND = "warningMailBeenSend";

    private final ModulePersistence persistence;

    public PersistenceBO(IRuntimeEnvironment context) {
        persistence = context.provider().fetch(ModulePersistence.class);
    }

    /**
     * When the warning was sent, or null while none is recorded.
     */
    public String getWarningMailBeenSend() throws PersistenceException {
        return persistence.getValue(WARNING_MAIL_BEEN_SEND);
    }

    public void setWarningMailBeenSend() throws PersistenceException {
        persistence.setValue(WARNING_MAIL_BEEN_SEND, ZonedDateTime.now().toString());
    }

    public void unsetWarningMailBeenSend() throws PersistenceException {
        persistence.deleteValue(WARNING_MAIL_BEEN_SEND);
    }
}
