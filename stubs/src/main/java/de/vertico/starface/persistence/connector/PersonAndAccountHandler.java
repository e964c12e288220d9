// Stand-in (stubs/) of the STARFACE host: the PBX's local accounts by type.
package de.vertico.starface.persistence.connector;

import java.util.List;
import java.util.Map;

public class PersonAndAccountHandler {

    public enum AccountType {
        PERSON
    }

    private final Map<AccountType, List<String>> localAccounts;

    public PersonAndAccountHandler(Map<AccountType, List<String>> localAccounts) {
        this.localAccounts = localAccounts;
    }

    public List<String> getLocalAccounts(AccountType type) {
        return localAccounts.getOrDefault(type, List.of());
    }
}
