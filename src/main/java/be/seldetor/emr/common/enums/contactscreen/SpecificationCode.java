/*
 * Five plain constants naming kinds of specification, carrying no data.
 */
package be.seldetor.emr.common.enums.contactscreen;

public enum SpecificationCode {
	SPECIALTY, PARAMETERSET, CAREAPPROACHPLANNING, INDICATION, MEDIDOC;
}
