/*
 * Each action names the payload class the companion sends with it, and payloadType wraps that
 * class in an Optional. CREATE_CONTACT stores null, so callers get an empty Optional rather than
 * null and can branch on whether a payload is expected.
 */
package be.seldetor.emr.client.enums;

import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateData;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;
import be.seldetor.emr.client.view.javafx.document.DocumentData;
import be.seldetor.emr.client.view.javafx.document.EformOpenData;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;

import java.util.Optional;

/**
 * All actions that the AI companion is able to configure within the application.
 */
public enum AiCompanionAction {

	PRESCRIBE_MEDICATION(MedicationData.class),
	CREATE_DOCUMENT(DocumentData.class),
	CREATE_ABSENCE_CERTIFICATE(AbsenceCertificateData.class),
	CREATE_EFORM(EformOpenData.class),
	CREATE_CONTACT(null),// no payload
	;

	private final Class<? extends AiCompanionPayload> payloadType;

	AiCompanionAction(Class<? extends AiCompanionPayload> payloadType) {
		this.payloadType = payloadType;
	}

	public Optional<Class<? extends AiCompanionPayload>> payloadType() {
		return Optional.ofNullable(payloadType);
	}

}
