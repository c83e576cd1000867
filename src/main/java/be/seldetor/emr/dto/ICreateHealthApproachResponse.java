/*
 * Contact-with-items result that also returns a health approach, an episode and the episode's
 * default health approach.
 */
package be.seldetor.emr.dto;

public interface ICreateHealthApproachResponse extends IContactWithItems {
	IHealthApproach getHealthApproach();

	IEpisode getEpisode();

	IHealthApproach getDefaultHealthApproachForEpisode();
}
