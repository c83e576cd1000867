/*
 * Four size steps, with ordinals rising from SMALL to EXTRA_BIG.
 */
package be.seldetor.emr.common.enums.management;

public enum Size {
	SMALL, STANDARD, BIG, EXTRA_BIG;
}
