package de.o33.license.bo.validate;

import de.o33.license.bo.validate.condition.Condition;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Valid only when every added condition is valid.
 */
public class ValidatorBO {

    private final List<Condition> conditions = new ArrayList<>();

    public void addCondition(Condition condition) {
        conditions.add(condition);
    }

    public boolean isValid() {
        return conditions.stream().allMatch(Condition::isValid);
    }

    /**
     * The error of each failing condition, in the order the conditions were added.
     */
    public List<String> getErrors() {
        return conditions.stream()
                .filter(condition -> !condition.isValid())
                .map(Condition::getError)
                .collect(Collectors.toList());
    }
}
