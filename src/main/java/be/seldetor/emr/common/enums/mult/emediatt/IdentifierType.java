/*
 * Two constants whose stored name equals the identifier, parsed back by getByName.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public enum IdentifierType {

    CBE("CBE"),

    EHP("EHP");

    private final String name;

    IdentifierType(final String name) {
        this.name = name;
    }

    /**
     * Case is ignored, so "ehp" yields EHP; anything else, null included, raises
     * IllegalArgumentException naming the input.
     */
    public static IdentifierType getByName(final String name) {
        return Arrays.stream(values())
                .filter(identifierType -> StringUtils.equalsIgnoreCase(identifierType.getName(), name))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Identifier Type not supported: " + name));
    }

    public String getName() {
        return name;
    }

}
