/*
 * Health approach for physiotherapy. It holds location, pathology and activity links, session
 * counters, last-invoice state, treatment duration and pathology appearance date, each date with
 * its own DateMaskEnum.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ContactLocationType;

import java.util.Date;

/**
 * JSON serializable PhysioApproach
 */
public interface IPhysioApproach extends IHealthApproach {

	ContactLocationType getContactLocationType();

	Long getPhysioPathologyId();

	Long getCarePlanActivityId();

	/**
	 * The counters are primitive ints, so they are never null; IPhysioApproachDetails exposes
	 * similar session counts.
	 */
	int getActiveCounter();

	int getUnattestedSessions();

	int getAttestedSessions();

	Date getLastInvoicedDate();

	DateMaskEnum getLastInvoicedDateMask();

	boolean getLastInvoicePaid();

	Long getPhysioPathologyCodeId();

	int getSessionsWithoutPrescription();

	int getSessionsWithoutAgreement();

	boolean getExternalVisits();

	/**
	 * The duration is typed as a Date with a mask, not as a length of time.
	 */
	Date getTreatmentDuration();

	DateMaskEnum getTreatmentDurationDateMask();

	/**
	 * Code for the physio pathology situation
	 */
	String getPhysioPathologySituationCode();

	boolean getUsesEAgreement();

	/**
	 * A date representing the pathology appearance date.
	 *
	 * @return the pathology appearance date.
	 */
	Date getPathologyAppearanceDate();

	DateMaskEnum getPathologyAppearanceDateMask();
}
