/*
 * Three bare constants; NONE comes first, so it holds ordinal 0.
 */
package be.seldetor.emr.common.enums.parameter;

public enum BloodPressureSide {

	NONE, LEFT, RIGHT;
}
