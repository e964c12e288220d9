// Stand-in (stubs/) of the STARFACE host: the PBX's mail component, which keeps and logs each mail.
package de.vertico.starface.module.core.runtime;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MailComponent {

    private static final Log log = LogFactory.getLog(MailComponent.class);

    private final List<String> outbox = new ArrayList<>();

    public void sendMailToAdministrators(String subject, String text) {
        String mail = subject + "\n" + text;
        outbox.add(mail);
        log.info("Mail to the administrators: " + mail);
    }

    public List<String> getOutbox() {
        return outbox;
    }
}
