/*
 * Password strength levels, declared from none up to excellent.
 */
package be.seldetor.emr.common.utils;

public enum PasswordStrength {
    NONE, BAD, LACKING, GOOD, VERY_GOOD, EXCELLENT;
}
