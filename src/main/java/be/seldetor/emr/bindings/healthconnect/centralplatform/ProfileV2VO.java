/*
 * Describes a profile by identifier, type and quality, with nested eHealth settings and
 * translations, as a Jackson-bound bean. Unlike QualityConfigurationVO, its translations getter
 * never returns null.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileV2VO implements Serializable {
	private static final long serialVersionUID = -2667340655502427612L;
	
	
	private String identifier;
	private String type;
	private String quality;
	private EHealthConfigurationVO eHealthConfiguration;
	private List<TranslationVO> translations;
	
	
	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}
	public String getType() {
		return type;
	}
	public void setType(final String type) {
		this.type = type;
	}
	public String getQuality() {
		return quality;
	}
	public void setQuality(final String quality) {
		this.quality = quality;
	}
	/**
	 * Creates the list on first read so callers can add to it directly; the stored list itself is
	 * returned, so additions persist. After setTranslations(null), the next call installs a fresh
	 * empty list.
	 */
	public List<TranslationVO> getTranslations() {
		if (this.translations == null) {
			this.translations = new ArrayList<>();
		}
		return translations;
	}
	public void setTranslations(final List<TranslationVO> translations) {
		this.translations = translations;
	}
	public EHealthConfigurationVO geteHealthConfiguration() {
		return eHealthConfiguration;
	}
	public void seteHealthConfiguration(final EHealthConfigurationVO eHealthConfiguration) {
		this.eHealthConfiguration = eHealthConfiguration;
	}
	
	/**
	 * Reads the translations field directly, so it prints null if the list was never set or
	 * fetched.
	 */
	@Override
	public String toString() {
		return "ProfileV2VO{" +
				"identifier='" + identifier + '\'' +
				", type='" + type + '\'' +
				", quality='" + quality + '\'' +
				", eHealthConfiguration=" + eHealthConfiguration +
				", translations=" + translations +
				'}';
	}
}
