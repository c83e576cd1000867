/*
 * Maps each navigation target to the patient-record tab that shows it. The mapping is many-to-one:
 * ALLERGIES, INTOLERANCES, SOCIAL_RISKS, OCCUPATIONAL_RISKS, FAMILY_HISTORY and RISK_OVERVIEW all
 * resolve to RISK. getTab is the only lookup, so only the action constant itself tells targets on
 * the same tab apart.
 */
package be.seldetor.emr.client.enums;

public enum NavigationAction {

    DASHBOARD(PatientRecordTabViewEnum.DASHBOARD),
    EPISODES(PatientRecordTabViewEnum.EPISODE),
    PATIENT_DETAILS(PatientRecordTabViewEnum.PATIENT_DETAIL),
    CONTACTS(PatientRecordTabViewEnum.CONTACT),
    CARE_APPROACH(PatientRecordTabViewEnum.HEALTH_APPROACH),
    DOCUMENTS(PatientRecordTabViewEnum.DOCUMENT),
    /**
     * Shares the DOCUMENT tab with DOCUMENTS, just as PRESCRIPTIONS and ACTIVE_MEDICATION share
     * MEDICATION.
     */
    LETTERS(PatientRecordTabViewEnum.DOCUMENT),
    PRESCRIPTIONS(PatientRecordTabViewEnum.MEDICATION),
    ACTIVE_MEDICATION(PatientRecordTabViewEnum.MEDICATION),
    PARAMETERS(PatientRecordTabViewEnum.PARAMETERS),
    LAB_RESULTS(PatientRecordTabViewEnum.LAB_RESULTS),
    RISK_OVERVIEW(PatientRecordTabViewEnum.RISK),
    ALLERGIES(PatientRecordTabViewEnum.RISK),
    INTOLERANCES(PatientRecordTabViewEnum.RISK),
    SOCIAL_RISKS(PatientRecordTabViewEnum.RISK),
    OCCUPATIONAL_RISKS(PatientRecordTabViewEnum.RISK),
    FAMILY_HISTORY(PatientRecordTabViewEnum.RISK),
    SOCIAL_DATA(PatientRecordTabViewEnum.SOCIAL),
    TREATMENTS(PatientRecordTabViewEnum.TREATMENT),
    VACCINATIONS(PatientRecordTabViewEnum.VACCINATIONS),
    PLANNING(PatientRecordTabViewEnum.PLANNING),
    CHAPTER_IV(PatientRecordTabViewEnum.CHAPTER_IV),
    NOTES(PatientRecordTabViewEnum.NOTE),
    REIMBURSEMENT(PatientRecordTabViewEnum.REIMBURSEMENT),
    PREGNANCY(PatientRecordTabViewEnum.PREGNANCY),
    ABSENCE_CERTIFICATES(PatientRecordTabViewEnum.ABSENCE_CERTIFICATE),
    EXTERNAL_PLATFORM(PatientRecordTabViewEnum.HUB),
    PRIVACY(PatientRecordTabViewEnum.PRIVACY);

    /**
     * Never null, because every constant passes a tab.
     */
    private final PatientRecordTabViewEnum tab;

    NavigationAction(final PatientRecordTabViewEnum tab) {
        this.tab = tab;
    }

    public PatientRecordTabViewEnum getTab() {
        return tab;
    }
}
