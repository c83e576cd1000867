/*
 * Enumerates the consent categories recognised under one fixed system, each pairing a code with a
 * display text. All constants share SYSTEM. Lookups by code or CodeableConcept pass this enum's
 * class literal to the static ValueSetEnum helpers, which return an Optional of this type.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum ConsentCategory implements ValueSetEnum {

    // http://api.quaromex.be/fhir/concent-category

    RESUSCITATION("RESUSCITATION", "Resuscitation"),
    /**
     * Every code shown equals its constant's name. The display is free text and may differ in
     * wording or case; for example, BREASTCANCERSCREENING displays as breast cancer screening and
     * EVA has a display unrelated to its code.
     */
    BLOODTRANSFUSION("BLOODTRANSFUSION","Blood transfusion"),
    INTUBATION("INTUBATION","Intubation"),
    EUTHANASIA("EUTHANASIA", "Euthanasia"),
    VACCINATION("VACCINATION","Vaccination"),
    UNKNOWN("UNKNOWN","Unknown"),
    SUMEHR("SUMEHR","Sumehr"),
    ORGANDONATION("ORGANDONATION","Organ donation"),

    OBSERVATIONMODULE("OBSERVATIONMODULE", "Observation module"),
    ANTIDOPINGCONTROL("ANTIDOPINGCONTROL", "Doping control"),
    GMR("GMR", "GMR"),
    GMRPLUS("GMRPLUS", "GMR+"),

    CAREPLANCKD("CAREPLANCKD", "Care path Chronic kidney disease"),
    CAREPLANDIABETES("CAREPLANDIABETES", "Care path Diabetes"),

    BREASTCANCERSCREENING("BREASTCANCERSCREENING", "breast cancer screening"),
    CERVICALCANCERSCREENING("CERVICALCANCERSCREENING", "cervical cancer screening"),
    COLORECTALCANCERSCREENING("COLORECTALCANCERSCREENING","colorectal cancer screening"),

    PASSPORTDIABETES("PASSPORTDIABETES", "Passport diabetes"),
    SELFMANAGEMENTDIABETES("SELFMANAGEMENTDIABETES", "Self management diabetes"),


    PALLIATIVECARE("PALLIATIVECARE","Palliative care"),
    OTHER("OTHER","Other"),

    TREATMENT("TREATMENT", "Treatment"),
    REFERRAL("REFERRAL", "Referral"),
    PARAMETER("PARAMETER","Parameter"),

    DATAREUSEFORCLINICALRESEARCHCONSENT("DATAREUSEFORCLINICALRESEARCHCONSENT","Reuse data for clinical research"),
    DATAREUSEFORCLINICALTRIALSCONSENT("DATAREUSEFORCLINICALTRIALSCONSENT","Reuse data for clinical trials"),
    CLINICALTRIALPARTICIPATIONCONSENT("CLINICALTRIALPARTICIPATIONCONSENT","Clinical trial participation"),

    EHEALTHPC("EHEALTHPC","ehealth patient consent"),
    EHEALTHTR("EHEALTHTR","ehealth therapeutical relationship"),

    EVA("EVA","WGK Extranet for caregivers"),

    MEDICATIONSCHEMEVITALINK("MEDICATIONSCHEMEVITALINK","Publish medication scheme"),

    PREDIABETESPLAN("PREDIABETESPLAN","Pretraject diabetes"),

    CUSTOM("CUSTOM","Custom");


    /**
     * getSystem hands this shared value to every constant; the constants carry no system of their
     * own.
     */
    public final static String SYSTEM = "http://api.quaromex.be/fhir/concent-category";


    private final String code;
    private final String display;

    /**
     * Takes code before display, like ConditionSeverity and DocumentDirection but not
     * CompositionSectionType, so argument order matters when adding a category.
     */
    private ConsentCategory(final String code, final String display) {
        this.code = code;
        this.display = display;
    }

    public static Optional<ConsentCategory> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(ConsentCategory.class, codeableConcept);
    }

    public static Optional<ConsentCategory> fromCode(final String code) {
        return ValueSetEnum.fromCode(ConsentCategory.class, code);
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

}
