/*
 * Roles in which a performer took part in a diagnostic report: the laboratory or the medical
 * professional.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

/**
 * Codes equal the constant names and displays are readable labels. fromCode and
 * fromCodeableConcept hand the search to ValueSetEnum, passing this class so the helper can search
 * its constants.
 */
public enum PerformerRole implements ValueSetEnum {
    LABORATORY ("Laboratory", "LABORATORY")
    , MEDICAL_PROFESSIONAL ("Medical professional", "MEDICAL_PROFESSIONAL")
    ;

    private final String code;
    private final String display;

    /**
     * The display comes before the code, unlike the field order, so a new constant must list its
     * label first.
     */
    PerformerRole(final String display, final String code) {
        this.code = code;
        this.display = display;
    }

    public static Optional<PerformerRole> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(PerformerRole.class, codeableConcept);
    }

    public static Optional<PerformerRole> fromCode(final String code) {
        return ValueSetEnum.fromCode(PerformerRole.class, code);
    }

    /**
     * The same system URI applies to both roles.
     */
    public static final String SYSTEM = "http://api.quaromex.be/fhir/performer-role";

    @Override
    public String getSystem() {
        return PerformerRole.SYSTEM;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDisplay() {
        return this.display;
    }
}
