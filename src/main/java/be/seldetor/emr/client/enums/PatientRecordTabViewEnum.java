/*
 * Defines the patient-record tabs, each with a title text key and an icon style class.
 * NavigationAction points into these constants. EXPORT, IMPORT, INSURANCE, PRESCRIPTION, AGREEMENT
 * and AI_COMPANION are not the target of any NavigationAction. Icons are not unique: INSURANCE and
 * REIMBURSEMENT share one, and so do CHAPTER_IV and AGREEMENT.
 */
package be.seldetor.emr.client.enums;

public enum PatientRecordTabViewEnum {
    DASHBOARD("tab.title.dashboard", "ui-icon-dashboard"),
    EPISODE("tab.title.episodes", "ui-icon-care-element"),
    PATIENT_DETAIL("tab.title.patientDetails", "ui-icon-patientdetails"),
    /**
     * The title key for HUB uses an "external.platform" prefix, not the "tab.title" prefix most
     * tabs use.
     */
    HUB("external.platform.title", "ui-icon-hubs"),
    CONTACT("tab.title.contact", "ui-icon-contact"),
    PRIVACY("tab.title.privacymgt", "ui-icon-privacymgt"),
    EXPORT("tab.title.export", "ui-icon-export"),
    IMPORT("tab.title.import", "ui-icon-import"),
    HEALTH_APPROACH("tab.title.careapproach", "ui-icon-careapproach"),
    DOCUMENT("tab.title.documents", "ui-icon-letters"),
    MEDICATION("tab.title.medication", "ui-icon-medication"),
    PARAMETERS("tab.title.parameters","ui-icon-parameters"),
    LAB_RESULTS("tab.title.lab", "ui-icon-labresults"),
    RISK("tab.title.risks", "ui-icon-contra-indications"),
    SOCIAL("tab.title.social", "ui-icon-socialdata"),
    TREATMENT("tab.title.treatments", "ui-icon-treatments"),
    VACCINATIONS("tab.title.Vaccinations", "ui-icon-vaccination"),
    PLANNING("tab.title.planning", "ui-icon-timing"),
    INSURANCE("tab.title.insurance", "ui-icon-insurance"),
    CHAPTER_IV("tab.title.insurance.civics", "ui-icon-chapterIV"),
    /**
     * NOTE's title key is "note.title", outside the "tab.title" pattern.
     */
    NOTE("note.title", "ui-icon-notes"),
    REIMBURSEMENT("tab.title.reimbursementinfo", "ui-icon-insurance"),
    PREGNANCY("tab.title.pregnancy","ui-icon-pregnancy"),
    PRESCRIPTION("tab.title.physioprescriptions","ui-icon-physioprescriptions"),
    AGREEMENT("tab.title.agreements","ui-icon-chapterIV"),
    ABSENCE_CERTIFICATE("tab.title.absencecertificates","ui-icon-calendar-blocked"),
    AI_COMPANION("tab.title.ai.companion", "ui-icon-ai-companion");
    
    private final String label;
    private final String iconPath;


    PatientRecordTabViewEnum(final String label, final String iconPath) {
        this.label = label;
        this.iconPath = iconPath;
    }

    public String getLabel() {
        return label;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * Returns the same field as getIconPath, because no separate selected icon is stored. Selected
     * and unselected tabs therefore show the same icon class.
     */
    public String getSelectedIconPath() {
        return iconPath;
    }
}
