/*
 * Checks that the number of local person accounts does not exceed the licensed user maximum. The
 * count is taken once at construction, so isValid and getError both report that snapshot.
 */
package de.o33.license.bo.validate.condition;

import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

public class MaxAllowedUsersCondition implements Condition {

    private final int numAccounts;
    private final int maxAllowedUsers;

    public MaxAllowedUsersCondition(IRuntimeEnvironment context, int maxAllowedUsers) {
        this.maxAllowedUsers = maxAllowedUsers;
        numAccounts = context.provider().fetch(PersonAndAccountHandler.class)
                .getLocalAccounts(PersonAndAccountHandler.AccountType.PERSON).size();
    }

    @Override
    public boolean isValid() {
        // Equality passes, so 10 accounts with a maximum of 10 are valid, while 11 are not.
        return numAccounts <= maxAllowedUsers;
    }

    @Override
    public String getError() {
        return "This license is only valid for max. " + maxAllowedUsers + " user accounts. You currently have " + numAccounts + " accounts.";
    }
}
