/*
 * Compares the product number from the license with the one of the module instance the host
 * provides, as an exact string match.
 */
package de.o33.license.bo.validate.condition;

import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

/**
 * Passes when the license's product number is the one of the module this instance runs from.
 */
public class ProductNumberCondition implements Condition {

    private final String productNumber;
    private final String moduleProductNumber;

    public ProductNumberCondition(IRuntimeEnvironment context, String productNumber) {
        this.productNumber = productNumber;
        // The module's number is read once, at construction.
        moduleProductNumber = context.provider().fetch(ModuleInstance.class).getProductNumber();
    }

    @Override
    public boolean isValid() {
        // equals is called on the module's number, so a null license number gives false. Case and
        // leading zeros count: "042" does not match "42".
        return moduleProductNumber.equals(productNumber);
    }

    @Override
    public String getError() {
        return "This license is for the product number " + productNumber + ", not for this module.";
    }
}
