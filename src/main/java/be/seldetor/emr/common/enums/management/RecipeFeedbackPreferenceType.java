/*
 * Three options for recipe feedback, held as plain constants.
 */
package be.seldetor.emr.common.enums.management;

public enum RecipeFeedbackPreferenceType {
	NO_FEEDBACK, MESSAGES, PATIENT_RECORD;
}
