/*
 * Tells whether a DrugCode identifies a medication or a substance.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

public enum DrugCodeType {
    MEDICATION,
    SUBSTANCE
}
