/*
 * Kinds of PracticeType.
 */
package be.seldetor.emr.common.dto.barometer;

/**
 * Six values; moving one changes what ordinal() returns for it and for those after it.
 */
public enum PracticeType {
    PRIVATE_PRACTICE, GROUP_PRACTICE, NETWORK, IN_INSTITUTION, IN_LAB, OTHER
}
