/*
 * Names three operation kinds as plain constants with no attached data.
 */
package be.seldetor.emr.common.enums;

public enum OperationType {
    VALIDATE_AND_SAVE,
    SAVE_LOCALLY,
    TECHNICAL_UPDATE
}
