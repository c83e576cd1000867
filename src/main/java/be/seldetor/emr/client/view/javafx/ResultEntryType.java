/*
 * Three constants naming result entry modes; the enum has no behaviour.
 */
package be.seldetor.emr.client.view.javafx;

public enum ResultEntryType {
	INDIVIDUAL_PARAMETERS_RESULTS, ALL_PARAMETERS_RESULTS, ALL_LAB_RESULTS;
}
