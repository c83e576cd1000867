/*
 * Two bare constants with no attached data.
 */
package be.seldetor.emr.common.enums.parameter;

public enum UnitType {

	UNIT, TIMEUNIT;

}
