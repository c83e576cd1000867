/*
 * Mutable bean for a whole barometer subscriber: identity and timestamps plus the circle,
 * practice, contact and general sections. Each section is held by reference and replaced whole
 * through its setter. Unlike the section classes it exposes no JavaFX properties, so nothing
 * observes changes to these fields.
 */
package be.seldetor.emr.dto.javafx.barometer;

import java.time.Instant;
import java.util.UUID;

public class BarometerSubscriberDto {
	private UUID id;

	private Instant creationDate;

	private Instant lastModificationDate;

	/**
	 * The GDPR consent is kept as free text, and nothing here checks its content.
	 */
	private String barometerGDPRConsent;

	/**
	 * Section objects stay null until set. Getters return the same instance, so edits to it are
	 * shared with every holder.
	 */
	private BarometerSubscriberCircleInfoDto circleInfo;

	private BarometerSubscriberPracticeInfoDto practiceInfo;

	private BarometerSubscriberContactInfoDto contactInfo;

	private BarometerSubscriberGeneralInfoDto generalInfo;

	/**
	 * Boxed, so null means not set. It is stored apart from the nbActiveCaregivers property in the
	 * general section, and nothing here keeps the two equal.
	 */
	private Long nbOfActiveCaregivers;

	public UUID getId() {
		return id;
	}

	public void setId(final UUID id) {
		this.id = id;
	}

	public BarometerSubscriberCircleInfoDto getCircleInfo() {
		return circleInfo;
	}

	public void setCircleInfo(final BarometerSubscriberCircleInfoDto circleInfo) {
		this.circleInfo = circleInfo;
	}

	public BarometerSubscriberPracticeInfoDto getPracticeInfo() {
		return practiceInfo;
	}

	public void setPracticeInfo(final BarometerSubscriberPracticeInfoDto practiceInfo) {
		this.practiceInfo = practiceInfo;
	}

	public BarometerSubscriberContactInfoDto getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(final BarometerSubscriberContactInfoDto contactInfo) {
		this.contactInfo = contactInfo;
	}

	public BarometerSubscriberGeneralInfoDto getGeneralInfo() {
		return generalInfo;
	}

	public void setGeneralInfo(final BarometerSubscriberGeneralInfoDto generalInfo) {
		this.generalInfo = generalInfo;
	}

	public Instant getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(final Instant creationDate) {
		this.creationDate = creationDate;
	}

	public Instant getLastModificationDate() {
		return lastModificationDate;
	}

	public void setLastModificationDate(final Instant lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}

	public String getBarometerGDPRConsent() {
		return barometerGDPRConsent;
	}

	public void setBarometerGDPRConsent(final String barometerGDPRConsent) {
		this.barometerGDPRConsent = barometerGDPRConsent;
	}

	public Long getNbOfActiveCaregivers() {
		return nbOfActiveCaregivers;
	}

	public void setNbOfActiveCaregivers(final Long nbOfActiveCaregivers) {
		this.nbOfActiveCaregivers = nbOfActiveCaregivers;
	}
}
