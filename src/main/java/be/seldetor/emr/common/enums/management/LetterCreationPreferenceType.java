/*
 * Offers two letter creation modes, ADVANCED and STANDARD, with no data attached.
 */
package be.seldetor.emr.common.enums.management;

public enum LetterCreationPreferenceType {
    ADVANCED,
    STANDARD
}
