/*
 * Names the contraindication attributes of a sub contact item, including two speciality-name
 * slots.
 */
package be.seldetor.emr.common.enums.management;

public enum SubContactItemAttribute {
	CONTRAINDICATION_CODE, CONTRAINDICATION_DESCRIPTION, CONTRAINDICATION_EFFECT, CONTRAINDICATION_INTERVENTION_CLASS, CONTRAINDICATION_SPECIALITY_NAME_1, CONTRAINDICATION_SPECIALITY_NAME_2, CONTRAINDICATION_TYPE;
}
