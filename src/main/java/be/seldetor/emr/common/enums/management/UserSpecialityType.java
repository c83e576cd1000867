/*
 * Three scope options, USER, SPECIALITY or ALL, without data.
 */
package be.seldetor.emr.common.enums.management;

public enum UserSpecialityType {
	USER, SPECIALITY, ALL;
}
