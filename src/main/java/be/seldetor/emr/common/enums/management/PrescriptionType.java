/*
 * Names three kinds of prescription as plain constants with no data.
 */
package be.seldetor.emr.common.enums.management;

public enum PrescriptionType {
	NORMAL_SUBTANCE_PRESCIPTION, NORMAL_BRAND_PRESCIPTION, MEGISTARIAL_PRESCRIPTION;
}
