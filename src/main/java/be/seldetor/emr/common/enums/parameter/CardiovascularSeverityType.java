/*
 * Three bare constants whose ordinals run 0 to 2 in the order LOW, MEDIUM, HIGH.
 */
package be.seldetor.emr.common.enums.parameter;

public enum CardiovascularSeverityType {

	LOW, MEDIUM, HIGH;
}
