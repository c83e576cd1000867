/*
 * Catalogue entry that Jackson reads from and writes to JSON. It pairs an Id and a label text with
 * the form's FunctionalConfiguration, and unknown properties are ignored.
 */
package be.seldetor.emr.common.dto.eforms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogueEntry {
	private Id id;
	private String summary;
	private FunctionalConfiguration functionalConfiguration;

	/**
	 * Built on first read, so it never returns null, even after setId(null).
	 */
	public Id getId() {
		if (id == null) {
			id = new Id();
		}
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	/**
	 * Renames the whole property, so JSON uses the key label rather than summary in both
	 * directions.
	 */
	@JsonProperty("label")
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public FunctionalConfiguration getFunctionalConfiguration() {
		if (functionalConfiguration == null) {
			functionalConfiguration = new FunctionalConfiguration();
		}
		return functionalConfiguration;
	}

	public void setFunctionalConfiguration(FunctionalConfiguration functionalConfiguration) {
		this.functionalConfiguration = functionalConfiguration;
	}
}
