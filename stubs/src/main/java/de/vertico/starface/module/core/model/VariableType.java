// Stand-in (stubs/) of the STARFACE module API.
package de.vertico.starface.module.core.model;

public enum VariableType {
    FILE_RESOURCE, BOOLEAN
}
