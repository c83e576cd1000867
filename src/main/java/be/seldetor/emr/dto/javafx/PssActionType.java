/*
 * Enumerates PSS actions, each paired with its string name, which is exposed through a generated
 * getter.
 */
package be.seldetor.emr.dto.javafx;

import lombok.Getter;

@Getter
public enum PssActionType {
	CLOSE("close"),
	DISCLAIMER_ACCEPTED("disclaimerAccepted"),
	PRESCRIBE_MEDICATION("prescribeMedication"),
	REQUEST_PATIENT_DATA("requestPatientData"),
	REQUEST_PSS_ACCESS_TOKEN("requestPssAccessToken"),
	SAVE("save");

	private final String action;
	private PssActionType(String action) {
		this.action = action;
	}

	/**
	 * Matches names case-insensitively, and unknown or null text yields null, never an exception.
	 */
	public static PssActionType fromString(String text) {
		for (PssActionType b : PssActionType.values()) {
			if (b.action.equalsIgnoreCase(text)) {
				return b;
			}
		}
		return null;
	}

}
