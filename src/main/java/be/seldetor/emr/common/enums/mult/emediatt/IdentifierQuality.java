/*
 * Ten constants, each storing a name string identical to its own identifier, and getByName parses
 * text back into a constant. Unlike Channel, a failed lookup throws instead of returning null, so
 * callers must catch IllegalArgumentException or check their input first.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public enum IdentifierQuality {

    CAREGIVER("CAREGIVER"),

    ORGANIZATION("ORGANIZATION"),

    CAREGIVER_IN_ORGANIZATION("CAREGIVER_IN_ORGANIZATION"),

    DEPARTMENT_IN_ORGANIZATION("DEPARTMENT_IN_ORGANIZATION"),

    CAMPUS_IN_ORGANIZATION("CAMPUS_IN_ORGANIZATION"),

    INSTITUTION("INSTITUTION"),

    INSTITUTION_EHP("INSTITUTION_EHP"),

    TREATMENT_CENTER("TREATMENT_CENTER"),

    CONSORTIUM("CONSORTIUM"),

    CTRL_ORGANISM_EHP("CTRL_ORGANISM_EHP");
    
    private final String name;

    IdentifierQuality(final String name) {
        this.name = name;
    }

    /**
     * The match ignores case, so "campus_in_organization" gives CAMPUS_IN_ORGANIZATION. Null or an
     * unknown string throws, with the input in the message.
     */
    public static IdentifierQuality getByName(final String name) {
        return Arrays.stream(values())
                .filter(identifierType -> StringUtils.equalsIgnoreCase(identifierType.getName(), name))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Identifier Quality not supported: " + name));
    }

    public String getName() {
        return name;
    }

}
