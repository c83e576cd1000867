/*
 * Describes a quality with its ETK and ehbox identifier types, a person flag and translations, and
 * is nested inside ProfileVO. Jackson binds it from JSON and ignores unknown properties.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QualityConfigurationVO implements Serializable {
	
	private static final long serialVersionUID = 3602774760067642540L;
	
	private String quality;
	private String etkIdentifierType;
	/**
	 * Boxed, so null means the payload did not say; unboxing it directly throws when the value is
	 * absent.
	 */
	private Boolean isPerson;
	private String ehboxIdentifierType;
	private List<TranslationVO> translations;
	
	public String getQuality() {
		return this.quality;
	}
	
	public void setQuality(final String quality) {
		this.quality = quality;
	}
	
	public String getEtkIdentifierType() {
		return this.etkIdentifierType;
	}
	
	public void setEtkIdentifierType(final String etkIdentifierType) {
		this.etkIdentifierType = etkIdentifierType;
	}
	
	public Boolean getIsPerson() {
		return this.isPerson;
	}
	
	public void setIsPerson(final Boolean isPerson) {
		this.isPerson = isPerson;
	}
	
	public String getEhboxIdentifierType() {
		return this.ehboxIdentifierType;
	}
	
	public void setEhboxIdentifierType(final String ehboxIdentifierType) {
		this.ehboxIdentifierType = ehboxIdentifierType;
	}

	/**
	 * Returns the stored list, or null when it was never set, unlike ProfileV2VO, which creates an
	 * empty list on demand.
	 */
	public List<TranslationVO> getTranslations() {
		return this.translations;
	}
	
	public void setTranslations(final List<TranslationVO> translations) {
		this.translations = translations;
	}
	
}
