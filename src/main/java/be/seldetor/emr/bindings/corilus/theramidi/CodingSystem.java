/*
 * Lists the coding systems a DrugCode can name for its code; it has no custom JSON names, so
 * constants serialize by name.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

public enum CodingSystem {
    ID,
    CNK,
    VMP_GROUP_ID,
    TMF,
    ATC,
    KMEHR_ADMINISTRATION_UNIT,
    KMEHR_DRUG_ROUTE,
    BCFI_HYR,
    BCFI_HYR_CV,
    BCFI_HYR_CV2,
    SAM2,
    VMP,
    WADA,
    STOF_CV,
    STOF_CV2,
    CORILUS_SUBSTANCE,
    CORILUS_ALLERGY,
    SNOMED_CT,
    CTI_EXTENDED
}
