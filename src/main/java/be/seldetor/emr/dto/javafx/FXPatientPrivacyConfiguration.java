/*
 * Collects a patient's privacy-related state: the eHealth responses for the therapeutic link and
 * for consent, plus a Helena ID and Helena status held in JavaFX properties. The two Helena
 * queries answer from the ID alone until helenaStatusFetched is set to true, and from that point
 * on they trust the fetched status.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.commons.lang3.StringUtils;

public class FXPatientPrivacyConfiguration {
	private final StringProperty helenaId = new SimpleStringProperty();
	/**
	 * Starts as NOT_REGISTERED, which is also the value the queries see if a status was never set.
	 */
	private final SimpleObjectProperty<HelenaStatus> helenaStatus = new SimpleObjectProperty<>(this, "helenaStatus", HelenaStatus.NOT_REGISTERED);
	private final BooleanProperty helenaStatusFetched = new SimpleBooleanProperty(false);

	private FXEHealthResponse therapeuticLinkResponse;
	private FXEHealthResponse consentResponse;

	public FXPatientPrivacyConfiguration() {
		// Default state: no responses and an empty Helena ID, so both Helena queries return false
		// until an ID is set.
		this (null, null, "");
	}

	public FXPatientPrivacyConfiguration(final FXEHealthResponse therapeuticLinkResponse, final FXEHealthResponse consentResponse, final String helenaId) {
		this.therapeuticLinkResponse = therapeuticLinkResponse;
		this.consentResponse = consentResponse;
		this.helenaId.setValue(helenaId);
	}

	public boolean isHelenaStatusFetched() {
		return helenaStatusFetched.get();
	}

	public void setHelenaStatusFetched(boolean helenaStatusFetched) {
		this.helenaStatusFetched.set(helenaStatusFetched);
	}

	public BooleanProperty helenaStatusFetchedProperty() {
		return helenaStatusFetched;
	}

	public HelenaStatus getHelenaStatus() {
		return helenaStatus.get();
	}

	public void setHelenaStatus(HelenaStatus helenaStatus) {
		this.helenaStatus.set(helenaStatus);
	}

	public SimpleObjectProperty<HelenaStatus> helenaStatusProperty() {
		return helenaStatus;
	}

	public boolean isSubscribedToHelena() {
		// Before the status is fetched, a non-blank ID counts as subscribed. Once it is fetched,
		// the patient also needs one of the two REGISTERED statuses. For example, an ID "x" with
		// the status NOT_REGISTERED and fetched=true gives false.
		if (!isHelenaStatusFetched()){
			return StringUtils.isNotBlank(helenaId.get());
		}

		return StringUtils.isNotBlank(helenaId.get())
			&& (helenaStatus.get() == HelenaStatus.REGISTERED_WITH_ACCOUNT
				|| helenaStatus.get() == HelenaStatus.REGISTERED_WITHOUT_ACCOUNT);
	}

	public boolean isHelenaAvailable() {
		// Once the status is fetched, the ID is no longer checked: any of the three listed
		// statuses means available, and every other status means not available.
		if (!isHelenaStatusFetched()){
			return StringUtils.isNotBlank(helenaId.get());
		}

		return helenaStatus.get() == HelenaStatus.REGISTERED_WITH_ACCOUNT
				|| helenaStatus.get() == HelenaStatus.REGISTERED_WITHOUT_ACCOUNT
				|| helenaStatus.get() == HelenaStatus.NOT_REGISTERED;
	}

	/**
	 * Exposed as read-only, so binders can observe the ID while changes go only through
	 * setHelenaId.
	 */
	public ReadOnlyStringProperty helenaIdProperty() {
		return helenaId;
	}

	public boolean therapeuticLinkExists() {
		// Returns false when no therapeutic-link response is present, and otherwise reports the
		// response's own flag.
		return therapeuticLinkResponse != null && therapeuticLinkResponse.getAvailableTherapeuticLink();
	}

	public FXEHealthResponse getTherapeuticLinkResponse() {
		return therapeuticLinkResponse;
	}

	public void setTherapeuticLinkResponse(FXEHealthResponse therapeuticLinkResponse) {
		this.therapeuticLinkResponse = therapeuticLinkResponse;
	}

	public FXEHealthResponse getConsentResponse() {
		return consentResponse;
	}

	public void setConsentResponse(FXEHealthResponse consentResponse) {
		this.consentResponse = consentResponse;
	}

	public String getHelenaId() {
		return helenaId.get();
	}

	public void setHelenaId(String helenaId) {
		this.helenaId.setValue(helenaId);
	}
}
