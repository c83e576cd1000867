/*
 * Kinds of ProposalType.
 */
package be.seldetor.emr.common.dto.proposal;

public enum ProposalType {
    MEDICATION, VACCINATION
}
