/*
 * Distinguishes a temporary medication stop from a definitive one.
 */
package be.seldetor.emr.common.enums.medical;

public enum MedicationStopType {

	/**
     * Medication will be stopped (temporarily)
     */
    TEMPORARY,

    /**
     * Medication will be stopped perpetually
     */
    DEFINITIVE
}
