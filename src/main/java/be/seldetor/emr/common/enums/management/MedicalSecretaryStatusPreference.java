/*
 * Defines a two-value enum of medical secretary statuses, to validate or final.
 */
package be.seldetor.emr.common.enums.management;

/** This enum contains all the kind of preferences a Medical Secretary can have */
public enum MedicalSecretaryStatusPreference {

	/** Status that still has to be validated. */
	TO_VALIDATE,
	/**
	 * Declared second, so FINAL has ordinal 1 and sorts after TO_VALIDATE.
	 */
	FINAL;
}
