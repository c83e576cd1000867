/*
 * Names five personal titles as bare constants with no display text attached.
 */
package be.seldetor.emr.common.enums;

public enum UserTitleEnum {

	MR, MRS, DR, MISS, PROF_DR;
}
