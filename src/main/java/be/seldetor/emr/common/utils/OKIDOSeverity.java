/*
 * The severity of an OKIDO rule: one of the OKIDO severity types, or a text of the user's own.
 */
package be.seldetor.emr.common.utils;

import java.util.Objects;

import be.seldetor.emr.common.enums.medical.OKIDOSeverityType;

public final class OKIDOSeverity {

    private final OKIDOSeverityType type;
    private final String freeText;

    private OKIDOSeverity(final OKIDOSeverityType type, final String freeText) {
        this.type = type;
        this.freeText = freeText;
    }

    public static OKIDOSeverity withType(final OKIDOSeverityType type) {
        return new OKIDOSeverity(type, null);
    }

    public static OKIDOSeverity withFreeText(final String freeText) {
        return new OKIDOSeverity(null, freeText);
    }

    /** The type when there is one, else the free text. */
    public static OKIDOSeverity build(final OKIDOSeverityType type, final String freeText) {
        return type != null ? withType(type) : withFreeText(freeText);
    }

    public OKIDOSeverityType getType() {
        return type;
    }

    public String getFreeText() {
        return freeText;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof OKIDOSeverity severity && type == severity.type && Objects.equals(freeText, severity.freeText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, freeText);
    }
}
