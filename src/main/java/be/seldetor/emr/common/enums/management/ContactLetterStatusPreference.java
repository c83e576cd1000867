/*
 * Gives the status choices for a contact letter: two draft kinds and final.
 */
package be.seldetor.emr.common.enums.management;

public enum ContactLetterStatusPreference {
    DRAFT_SECRETARY,
    DRAFT_CAREGIVER,
    FINAL
}
