/*
 * Kinds of ProposalStatus.
 */
package be.seldetor.emr.common.dto.proposal;

public enum ProposalStatus {
    RECEIVED, PROCESSED, ERROR_SENDING_MAILROOM
}
