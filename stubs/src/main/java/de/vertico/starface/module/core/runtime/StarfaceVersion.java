// Stand-in (stubs/) of the STARFACE host: the STARFACE version that the PBX runs, set by its runtime environment.
package de.vertico.starface.module.core.runtime;

public final class StarfaceVersion {

    private static String version;

    public static String getVersion() {
        return version;
    }

    static void setVersion(String version) {
        StarfaceVersion.version = version;
    }
}
