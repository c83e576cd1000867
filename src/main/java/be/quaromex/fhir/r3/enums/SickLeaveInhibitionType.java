/*
 * Sick leave inhibition code list of activities such as SWIM, WORK and VOTE, each constant holding
 * a CC code, a display label and a code under one system URI. Codes, CodeableConcepts and CC codes
 * are resolved by delegating to ValueSetEnum and ValueSetEnumWithCCCode with this enum's class.
 * The getters return the stored strings.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum SickLeaveInhibitionType implements ValueSetEnumWithCCCode {

    SWIM ("SWIM", "Swim", "SWIM")
    , WORK ("WORK", "Work", "WORK")
    , FOLLOW_LESSONS ("FOLLOW_LESSONS", "Follow lessons", "FOLLOW_LESSONS")
    , SPORT ("SPORT", "Sport", "SPORT")
    , TRAVEL ("TRAVEL", "Travel", "TRAVEL")
    , VOTE ("VOTE", "Vote", "VOTE")
    , DAYCARE ("DAYCARE", "Daycare", "DAYCARE")
    , OTHER ("OTHER", "Other", "OTHER")
    ;

    private final String code;
    private final String display;

    private final String ccCode;

    /**
     * Parameters run ccCode, display, code. ccCode and code are the same string for each constant,
     * so FOLLOW_LESSONS holds "FOLLOW_LESSONS" in both, with "Follow lessons" as display.
     */
    SickLeaveInhibitionType(final String ccCode, final String display, final String code) {
        this.code = code;
        this.display = display;
        this.ccCode = ccCode;
    }

    public static Optional<SickLeaveInhibitionType> fromCCCode(final String CCCode) {
        return ValueSetEnumWithCCCode.fromCCCode(SickLeaveInhibitionType.class, CCCode);
    }

    public static Optional<SickLeaveInhibitionType> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(SickLeaveInhibitionType.class, codeableConcept);
    }

    public static Optional<SickLeaveInhibitionType> fromCode(final String code) {
        return ValueSetEnum.fromCode(SickLeaveInhibitionType.class, code);
    }

    /**
     * Declared after the lookups, but it is static and final, so getSystem returns it for every
     * constant.
     */
    public static final String SYSTEM = "http://api.quaromex.be/fhir/sick-leave-inhibition-type";

    @Override
    public String getSystem() {
        return SickLeaveInhibitionType.SYSTEM;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDisplay() {
        return this.display;
    }

    @Override
    public String getCCCode() {
        return this.ccCode;
    }
}
