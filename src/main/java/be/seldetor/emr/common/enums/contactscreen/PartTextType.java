/*
 * Distinguishes heading text from normal text with two plain constants.
 */
package be.seldetor.emr.common.enums.contactscreen;

public enum PartTextType {
	HEADING, NORMAL;
}
