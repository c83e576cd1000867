/*
 * Input for monitoring every medication entry tied to one IEpisode. The entries list and the
 * episode come from separate getters, and the request offers accept and acceptNested for a
 * Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IMedicationMonitoringEpisodeRequest {

	public List<? extends IMedicationEntry> getMedicationEntries();
	public IEpisode getEpisode();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
