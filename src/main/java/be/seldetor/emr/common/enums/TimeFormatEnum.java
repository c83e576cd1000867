/*
 * Names two time layouts, hours-minutes and hours-minutes-seconds, as bare constants.
 */
package be.seldetor.emr.common.enums;

public enum TimeFormatEnum {
	HH_MM, HH_MM_SS;
}
