/*
 * Distinguishes a request from a response with two plain enum constants.
 */
package be.seldetor.emr.common.enums.medical;

public enum Chapter4AskStatusType {
    REQUEST, RESPONSE;
}
