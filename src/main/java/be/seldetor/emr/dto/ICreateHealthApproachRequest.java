/*
 * Request to create a health approach for a boxed contact ID, carrying an episode, an enrollment
 * and a boxed existing-episode ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ICreateHealthApproachRequest {
	IHealthApproach getHealthApproach();

	Long getContactId();

	IEpisode getEpisode();

	IEnrollment getEnrollment();

	Long getExistingEpisodeId();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
