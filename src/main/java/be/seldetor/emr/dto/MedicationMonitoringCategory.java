/*
 * Fixed set of five medication monitoring categories plus UNKNOWN.
 */
package be.seldetor.emr.dto;

public enum MedicationMonitoringCategory {

	LAB,
	BIO,
	IMA,
	TEC,
	VAC,
	UNKNOWN

}
