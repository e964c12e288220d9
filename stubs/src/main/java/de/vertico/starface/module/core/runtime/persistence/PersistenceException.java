// Stand-in (stubs/) of the STARFACE module API.
package de.vertico.starface.module.core.runtime.persistence;

public class PersistenceException extends Exception {
}
