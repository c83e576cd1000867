/*
 * Lists the goal categories as plain constants with no code or extra data.
 */
package be.quaromex.services.medicalrecord.api.datatype;

/**
 * Enumeration for additional goal category qualifiers.
 * <p>
 * An indication of goal category.
 * </p>
 */
public enum GoalCategoryType {
    BEHAVIORAL, DIETARY, NURSING, PHYSIOTHERAPY, SAFETY
}
