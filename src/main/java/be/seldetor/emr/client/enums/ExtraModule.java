/*
 * Lists the top-level groups that ExtraSubModule entries point to, each holding a message key that
 * getText returns untranslated.
 */
package be.seldetor.emr.client.enums;

public enum ExtraModule {

	CONFIGURATION("modules.extra.configuration"),
	USER_MANAGEMENT("modules.extra.usermanagement"),
	PATIENT_MANAGEMENT("modules.extra.patientmanagement"),
	MYCARECONNECT_MANAGEMENT("modules.extra.templates"),
	CONFLICT_MANAGEMENT("modules.extra.synchronisation.management"),
	AUDIT("tab.title.audit"),
	STATISTICS("tab.title.statistics"),
	TELEMATICS_CONTRIBUTION("modules.extra.integratedbonus");

	private final String text;

	ExtraModule(final String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
