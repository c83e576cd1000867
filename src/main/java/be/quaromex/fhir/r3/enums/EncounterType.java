/*
 * Lists encounter kinds, each with a display text, a ccCode and a code, all under one fixed
 * system. It implements ValueSetEnumWithCCCode. Besides the ValueSetEnum lookups by code or
 * CodeableConcept, it therefore offers a lookup by ccCode through that interface's static helper.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

// http://api.quaromex.be/fhir/encoutner-type
public enum EncounterType implements ValueSetEnumWithCCCode {

    /**
     * Arguments are display, ccCode and code, in that order. The code always equals the constant's
     * name while the ccCode varies; for example, TELEPHONE_CONSULT has display Telephone consult,
     * ccCode Telephone_consult and code TELEPHONE_CONSULT.
     */
    HOUSEVISIT("Housevisit", "Housevisit", "HOUSEVISIT"),
    CONSULT("Consult", "Consult", "CONSULT"),
    PRESCRIPTION("Prescription", "Prescription", "PRESCRIPTION"),
    CONSULT_THIRD_PARTY("ConsultThirdParty", "ConsultThirdParty","CONSULT_THIRD_PARTY"),
    DOCUMENT_PROCESSING("DocumentProcessing", "DocumentProcessing", "DOCUMENT_PROCESSING"),
    TELEPHONE_CONSULT("Telephone consult","Telephone_consult" ,"TELEPHONE_CONSULT"),
    CARE_HOME("Care home","CARE_HOME" , "CARE_HOME"),
    IMPORT("Import", "IMPORT", "IMPORT"),
    ADVICE("Advice", "ADVICE", "ADVICE"),
    HOSPITAL_VISIT("Hospital visit", "HospitalVisit", "HOSPITAL_VISIT"),
    EMAIL("E-mail", "EMail", "EMAIL"),
    DELIBERATION("Deliberation", "DELIBERATION", "DELIBERATION"),
    NO_TYPE("No type", "NO_TYPE", "NO_TYPE"),
    FILE_UPDATE("File update", "FileUpdate", "FILE_UPDATE"),
    HOUSEVISIT_DOUBLE("Double house visit", "Housevisit_double", "HOUSEVISIT_DOUBLE"),
    HOUSEVISIT_TRIPLE("Triple house visit", "Housevisit_triple", "HOUSEVISIT_TRIPLE");

    private final String display;
    private final String ccCode;
    private final String code;

    public final static String SYSTEM = "http://api.quaromex.be/fhir/encoutner-type";


    /**
     * The fields are assigned by name, not in declaration order, so the second argument goes to
     * ccCode and the third to code.
     */
    private EncounterType(final String display, final String ccCode, final String code) {
        this.display = display;
        this.code = code;
        this.ccCode = ccCode;
    }

    public static Optional<EncounterType> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(EncounterType.class, codeableConcept);
    }


    public static Optional<EncounterType> fromCode(final String code) {
        return ValueSetEnum.fromCode(EncounterType.class, code);
    }

    /**
     * Searches by ccCode rather than code, so for TELEPHONE_CONSULT the matching argument here is
     * Telephone_consult, not the code string.
     */
    public static Optional<EncounterType> fromCCCode(final String CCCode) {
        return ValueSetEnumWithCCCode.fromCCCode(EncounterType.class, CCCode);
    }


    @Override
    public String getSystem() {
        return SYSTEM;
    }

    public String getCode() {
        return code;
    }

    public String getDisplay() {
        return display;
    }



    /**
     * Returns the second constructor argument, which is the value fromCCCode looks up.
     */
    @Override
    public String getCCCode() {
        return ccCode;
    }
}
