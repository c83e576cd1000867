/*
 * Lifecycle states an agreement can be in, from saved, through the decision, to cancellation.
 */
package be.seldetor.emr.common.dto.agreement;

public enum AgreementStatus {

	SAVED, IN_TREATMENT, WAITING_FOR_INFO_PHYSIO, WAITING_FOR_INFO_PRESCRIBER, ARGUE_REJECTED, APPROVED, REJECTED, EXTEND_REJECTED, REFUSED, CANCELLED
}
