/*
 * Lists the sub-entries of the ExtraModule groups, each fixed at construction with a message key
 * and exactly one parent group. getText returns the key unchanged, getIdText derives an underscore
 * form of it, and getExtraModuleEnum gives the parent. To collect the children of a group, filter
 * values() by that parent.
 */
package be.seldetor.emr.client.enums;

public enum ExtraSubModule {

    /**
     * Lists filtered from values() keep declaration order, not grouping. ADDRESSBOOK belongs to
     * MYCARECONNECT_MANAGEMENT but is declared near the end, so in its group's list it comes after
     * LIBRARY and the template entries.
     */
    APPLICATION_USAGE("Configuration.title",ExtraModule.CONFIGURATION),
    CLIENT_CONFIGURATION("Configuration.application.title",ExtraModule.CONFIGURATION),
    PRINT_CONFIGURATION("configuration.title.printing",ExtraModule.CONFIGURATION),
    AGENDA_CONFIGURATION("configuration.agenda",ExtraModule.CONFIGURATION),
    INTERFACES_CONFIGURATION("Configuration.interfaces.title",ExtraModule.CONFIGURATION),
    CHANGE_PASSWORD("Configuration.changepassword",ExtraModule.CONFIGURATION),
    IMPORT_PATIENTS("modules.extra.patientmanagement.import",ExtraModule.PATIENT_MANAGEMENT),
    EXPORT_PATIENTS("modules.extra.patientmanagement.export",ExtraModule.PATIENT_MANAGEMENT),
    MERGE_PATIENTS("tab.title.mergepatients",ExtraModule.PATIENT_MANAGEMENT),
    DOCUMENT_UPLOAD("tab.title.uploaddocument",ExtraModule.PATIENT_MANAGEMENT),
    ENCOUNTER_TEMPLATE("modules.extra.templates.contacttemplates",ExtraModule.MYCARECONNECT_MANAGEMENT),
    LETTER_TEMPLATE("modules.extra.templates.letterstemplates",ExtraModule.MYCARECONNECT_MANAGEMENT),
    MEDICATION_TEMPLATE("modules.extra.templates.medication",ExtraModule.MYCARECONNECT_MANAGEMENT),
    PRESCRIPTION_TEMPLATE("modules.extra.templates.prescription",ExtraModule.MYCARECONNECT_MANAGEMENT),
    LIBRARY("module.library",ExtraModule.MYCARECONNECT_MANAGEMENT),
    SYNCHRONIZATION_CONFLICT("modules.extra.synchronisationmanagement.synchronisationconflict",ExtraModule.CONFLICT_MANAGEMENT),
    USER_OVERVIEW("usermanagement.overview",ExtraModule.USER_MANAGEMENT),
    USER_NEW("management.usermanagement.new",ExtraModule.USER_MANAGEMENT),
    USER_EXAM("usermanagement.examination",ExtraModule.USER_MANAGEMENT),
    USER_MY_USER("usermanagement.myuser",ExtraModule.USER_MANAGEMENT),
    LICENSES_OVERVIEW("usermanagement.licenses",ExtraModule.USER_MANAGEMENT),
    SUBSTITUTION_OVERVIEW("usermanagement.substitution",ExtraModule.USER_MANAGEMENT),
    CERTIFICATE_OVERVIEW("usermanagement.certificates",ExtraModule.USER_MANAGEMENT),
    /**
     * STATISTICS_OVERVIEW, AUDIT_OVERVIEW and TELEMATICS_CONTRIBUTION reuse the exact key of their
     * parent group, so their getText equals the group's getText.
     */
    STATISTICS_OVERVIEW("tab.title.statistics",ExtraModule.STATISTICS),
    STATISTICS_BAROMETER_POPULATION("statistics.barometer.population",ExtraModule.STATISTICS),
    STATISTICS_HEALTHSTAT("statistics.barometer.healthstat",ExtraModule.STATISTICS),
    AUDIT_OVERVIEW("tab.title.audit",ExtraModule.AUDIT),
    ADDRESSBOOK("modules.extra.addressbook",ExtraModule.MYCARECONNECT_MANAGEMENT),
    TELEMATICS_CONTRIBUTION("modules.extra.integratedbonus",ExtraModule.TELEMATICS_CONTRIBUTION);

    private final String text;
    private final ExtraModule extraModuleEnum;

    private ExtraSubModule(final String text, final ExtraModule extraModuleEnum) {
        this.text = text;
        this.extraModuleEnum = extraModuleEnum;
    }

    public String getText() {
        return text;
    }
    
    /**
     * String.replace treats the dot literally, not as a regex, and replaces every occurrence; for
     * example, modules.extra.patientmanagement.import becomes
     * modules_extra_patientmanagement_import.
     */
    public String getIdText() {
        return text.replace(".", "_");
    }

    public ExtraModule getExtraModuleEnum() {
        return extraModuleEnum;
    }
}
