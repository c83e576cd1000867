// Stand-in for install4j's launcher and update API (the installer's runtime, not served): compiler variables, which only an installed application has.
package com.install4j.api.launcher;

public final class Variables {
    private Variables() {
    }

    /** Without an installer there are no compiler variables. */
    public static String getCompilerVariable(final String name) {
        return null;
    }
}
