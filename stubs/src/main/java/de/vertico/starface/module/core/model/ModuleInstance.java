// Stand-in (stubs/) of the STARFACE host: a module instance, which carries the product number of its module.
package de.vertico.starface.module.core.model;

public class ModuleInstance {

    private final String id;
    private final String productNumber;
    private boolean disabled;

    public ModuleInstance(String id, String productNumber) {
        this.id = id;
        this.productNumber = productNumber;
    }

    public String getId() {
        return id;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
