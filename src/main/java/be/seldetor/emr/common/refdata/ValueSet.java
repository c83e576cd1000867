/*
 * Lists the reference-data value sets by name, each with a cacheable flag.
 */
package be.seldetor.emr.common.refdata;

import java.util.Arrays;

public enum ValueSet {
    BE_VACCINE_REASON_CODE("be-vs-vaccination-reason-code", true),
    BE_VACCINE_BODY_SITE("be-vs-vaccination-bodysite", true),
    BE_VACCINE_BODY_LATERALITY("be-vs-laterality", true);

    private final String name;
    private final boolean cacheable;

    ValueSet(String name, boolean cacheable) {
        this.cacheable = cacheable;
        this.name = name;
    }

    /**
     * Uses a linear, case-sensitive exact match on the name; it returns null rather than throwing
     * when nothing matches, including for a null argument.
     */
    public static ValueSet getForSystem(String system) {
        return Arrays.stream(ValueSet.values()).filter(set -> set.getName().equals(system)).findFirst().orElse(null);
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public String getName() {
        return name;
    }
}
