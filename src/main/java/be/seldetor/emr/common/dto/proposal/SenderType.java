/*
 * Kinds of SenderType.
 */
package be.seldetor.emr.common.dto.proposal;

public enum SenderType {
    PATIENT, OTHER
}
