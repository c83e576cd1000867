/*
 * Enumerates two resource kinds, LETTER and MESSAGE, with no extra data.
 */
package be.seldetor.emr.common.dto;

public enum LabResourceType {
    LETTER, MESSAGE;
}
