/*
 * Lists four formulary kinds, with no data or behavior beyond the constant names.
 */
package be.seldetor.emr.common.enums.medical;

public enum FormulariumType {
    THERAPEUTIC_MAGISTRAL_FORMULARIUM, NATIONAL_FORMULARIUM_V, NATIONAL_FORMULARIUM_VI, FARMACOPEE
}
