/*
 * Bundles details, sub-contact and contact info, per-activity treatment info, agreements and
 * payment options for a physio approach. It also holds Long approach and episode IDs, which may be
 * null.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * JSON serializable PhysioApproachSummary
 */
public interface IPhysioApproachSummary {

	IPhysioApproachDetails getPhysioApproachDetails();

	ISubContactInfo getSubContactInfo();

	IContactInfo getContactInfo();

	List<? extends IPhysioTreatmentInfo> getPhysioTreatmentsInfo();

	IAgreementsInfo getAgreementsInfo();

	IPaymentOptions getPaymentOptions();

	Long getPhysioApproachID();

	Long getEpisodeID();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
