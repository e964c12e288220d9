package de.o33.license.bo.validate.condition;

/**
 * One rule that a license must pass, with the error to show when it does not.
 */
public interface Condition {

    boolean isValid();

    String getError();
}
