/*
 * Fixes the allowed DiagnosticReport categories; each constant carries a short code string that is
 * set once in the constructor and read back through getCode.
 */
package be.quaromex.services.medicalrecord.api.datatype;

/**
 * Used for the category attribute of the DiagnosticReport entity type.
 */
public enum DiagnosticReportCategoryType {

    AUDIOLOGY("AU"),
    BLOOD_GASES("BG"),
    BLOOD_BANK("BLB"),
    CYTOGENETICS("CG"),
    CHEMISTRY("CH"),
    CYTOPATHOLOGY("CP"),
    CAT_SCAN("CT"),
    CARDIAC_CATHETERIZATION("CTH"),
    CARDIAC_ULTRASOUND("CUS"),
    ELECTROCARDIAC("EC"),
    ELECTRONEURO("EN"),
    GENETICS("GE"),
    HEMATOLOGY("HM"),
    BEDSIDE_ICU_MONITORING("ICU"),
    IMMUNOLOGY("IMM"),
    LABORATORY("LAB"),
    MICROBIOLOGY("MB"),
    MYCOBACTERIOLOGY("MCB"),
    MYCOLOGY("MYC"),
    NUCLEAR_MAGNETIC_RESONANCE("NMR"),
    NUCLEAR_MEDICINE_SCAN("NMS"),
    NURSING_SERVICE_MEASURES("NRS"),
    OUTSIDE_LAB("OSL"),
    OCCUPATIONAL_THERAPY("OT"),
    OTHER("OTH"),
    OB_ULTRASOUND("OUS"),
    PULMONARY_FUNCTION("PF"),
    PHARMACY("PHR"),
    PHYSICIAN("PHY"),
    PHYSICAL_THERAPY("PT"),
    RADIOLOGY("RAD"),
    RESPIRATORY_CARE("RC"),
    RADIATION_THERAPY("RT"),
    RADIOLOGY_ULTRASOUND("RUS"),
    RADIOGRAPH("RX"),
    SURGICAL_PATHOLOGY("SP"),
    SEROLOGY("SR"),
    TOXICOLOGY("TX"),
    VIROLOGY("VR"),
    VASCULAR_ULTRASOUND("VUS"),
    CINERADIOGRAPH("XRC");

    /**
     * This field is final and assigned only in the constructor, so a constant's code never
     * changes; for example RADIOLOGY always yields "RAD" and OTHER yields "OTH".
     */
    private final String code;

    DiagnosticReportCategoryType(final String code) {
        this.code = code;
    }

    /**
     * Returns the code, not the constant name, so name() and getCode() give different strings for
     * every constant, as with CAT_SCAN and "CT".
     */
    public String getCode() {
        return code;
    }
}
