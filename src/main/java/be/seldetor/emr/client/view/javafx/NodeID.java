/*
 * Defines the string ids given to JavaFX nodes throughout the client, grouped by comment headers
 * per screen or dialog. Most values are string literals, but a few are computed from enum
 * constants, so they follow those enums when they change. As interface fields they are all
 * implicitly public, static and final, and the interface has no methods, so the ids can be read as
 * NodeID.X or used unqualified by any class that implements it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;

/**
 * Consumers can only match these ids by exact string comparison, which is case-sensitive, so each
 * value must be copied exactly, including its casing.
 */
public interface NodeID {
	/**
	 * These generic ids belong to no single screen. Values here use lowercase with underscores or
	 * camelCase, while later groups often repeat the constant name in upper case, so a value can
	 * never be inferred from its constant's name.
	 */
	public static final String NEW_BUTTON = "newButton";
	public static final String SAVE_BUTTON = "saveButton";
	public static final String CANCEL_BUTTON = "cancelButton";
	public static final String TITLE_TEXTFIELD = "title_textfield";
	public static final String COMPOSITION_TEXTAREA = "composistion_textarea";
	public static final String MEDICATION_BUTTON ="medication_button";
	/**
	 * The value is mixed case, "MultiLinesDropup", so a lookup spelled in upper case or with
	 * underscores will not match it.
	 */
	public static final String MULTILINESDROPUP = "MultiLinesDropup";
	public static final String CREATE_BUTTON = "CREATE_BUTTON";
	public static final String CALENDAR = "CALENDAR";
	public static final String OK_BUTTON = "OK_BUTTON";


	// Login
	public static final String LOGIN_PRACTICE = "login_practice";

	/**
	 * Login ids share the login_ prefix. The MFA step below adds login_mfa_, which keeps
	 * LOGIN_LOGINBUTTON ("login_loginbutton") distinct from LOGIN_MFA_LOGINBUTTON
	 * ("login_mfa_loginbutton").
	 */
	public static final String LOGIN_USERNAME = "login_username";
	
	public static final String LOGIN_PASSWORD = "login_password";
	
	public static final String LOGIN_LOGINBUTTON = "login_loginbutton";
	
	// MFA
	public static final String LOGIN_MFA_EMAIL = "login_mfa_email";
	
	public static final String LOGIN_MFA_PIN = "login_mfa_pin";
	
	public static final String LOGIN_MFA_LOGINBUTTON = "login_mfa_loginbutton";
	
	// ModuleView
	public static final String MODULE_HOME = "module_home";

	/**
	 * Every module id is module_ followed by the module in lowercase, for example
	 * MODULE_MEDICAL_RECORD is "module_medical_record", so a new module id added here should
	 * follow the same pattern.
	 */
	public static final String MODULE_MEDICAL_RECORD = "module_medical_record";

	public static final String MODULE_EXTRA = "module_extra";

	public static final String MODULE_HELP = "module_help";

	public static final String MODULE_MESSAGE = "module_message";

	public static final String MODULE_AGENDA = "module_agenda";

	public static final String MODULE_TARIFICATION = "module_tarification";

	public static final String MODULE_LIBRARY = "module_library";

	public static final String MODULE_TASKS = "module_tasks";

	public static final String MODULE_SUBSTITUTION = "module_substitution";

	public static final String MODULE_PROPOSAL = "module_proposal";

	public static final String MODULE_AI_CONSULTATIONS = "module_ai_consultations";

	// Summary of the patient
	public static final String PATIENTSUMMARY_NAME = "patientsummary_name";

	public static final String PATIENTSUMMARY_CLOSE = "patientsummary_close";

	/**
	 * This value repeats the constant name in upper case, unlike PATIENTSUMMARY_NAME and
	 * PATIENTSUMMARY_CLOSE above, which are lowercase.
	 */
	public static final String PATIENTSUMMARY_ADMINISTRATION_BUTTON ="PATIENTSUMMARY_ADMINISTRATION_BUTTON";

	/**
	 * Because it is computed with name(), this field is not a compile-time constant. It is
	 * evaluated when NodeID initializes, cannot serve as a switch case label or annotation value,
	 * and changes if the enum constant is renamed. name() returns the declared identifier, so the
	 * value here is "REIMBURSEMENT".
	 */
	public static final String PATIENTSUMMARY_ADMINISTRATION_REIMBURSEMENT_OPTION =PatientRecordTabViewEnum.REIMBURSEMENT.name();

	public static final String PATIENTSUMMARY_ADMINISTRATION_CHAPTER_IV_OPTION=PatientRecordTabViewEnum.CHAPTER_IV.name();

	/**
	 * The value is "PRIVACY", from PatientRecordTabViewEnum.PRIVACY, and not the
	 * "PRIVACY_MANAGEMENT" that the constant name suggests. Likewise the hubs option below yields
	 * "HUB", singular.
	 */
	public static final String PATIENTSUMMARY_ADMINISTRATION_PRIVACY_MANAGEMENT_OPTION=PatientRecordTabViewEnum.PRIVACY.name();

	public static final String PATIENTSUMMARY_ADMINISTRATION_HUBS_OPTION=PatientRecordTabViewEnum.HUB.name();

	// MiniHome
	public static final String MINIHOME_QUICKSEARCH = "minihome_quicksearch";

	// HomeRecord
	public static final String HOMERECORD_QUICKSEARCH = "homerecord_quicksearch";

	// NewContactSummary
	public static final String NEWCONTACTSUMMARY_NEWCONTACT = "newcontactsummary_newcontact";

	// CreateContact
	public static final String CREATECONTACT_SAVE = "createcontact_save";

	public static final String CREATECONTACT_CANCEL = "createcontact_cancel";

	/**
	 * Unlike its lowercase neighbours in this group, this value is upper case and equal to the
	 * constant name.
	 */
	public static final String CREATECONTACT_OVERVIEW = "CREATECONTACT_OVERVIEW";

	public static final String CREATECONTACT_EVALUATION_DROPUP = "createcontact_evaluation_dropup";

	/**
	 * The value carries no createcontact_ prefix and is camelCase, so it cannot be found by
	 * searching for the group prefix.
	 */
	public static final String CREATECONTACT_EVALUATION_COMPONENT_TEXTBOX = "evaluationComponentTextBox";


	// Contact details
	public static final String CONTACTDETAILS_REASONLINES = "reasonLines";

	/**
	 * Contact line ids are bare camelCase words with no group prefix. The parameter variant below
	 * is formed by putting "parameter_" in front of "objectiveLines".
	 */
	public static final String CONTACTDETAILS_SUBJECTIVELINES = "subjectiveLines";

	public static final String CONTACTDETAILS_OBJECTIVELINES = "objectiveLines";

	public static final String CONTACTDETAILS_PARAMETER_OBJECTIVELINES = "parameter_objectiveLines";

	public static final String CONTACTDETAILS_EVALUATIONLINES = "evalutionLines";

	public static final String CONTACTDETAILS_TREATMENTLINES = "treatmentLines";

	public static final String CONTACTDETAILS_PLANNINGLINES = "planningLines";

	/**
	 * From here the contact-detail ids switch to upper-case values that equal their constant
	 * names.
	 */
	public static final String CONTACTDETAILS_ADDLINE = "CONTACTDETAILS_ADDLINE";

	public static final String CONTACTDETAILS_CREATE_EPISODE = "CONTACTDETAILS_CREATE_EPISODE";

	public static final String CONTACTDETAILS_PARAMETERS_BUTTON = "CONTACTDETAILS_PARAMETERS_BUTTON";

	public static final String CONTACTDETAILS_PREGNANCY_BUTTON = "CONTACTDETAILS_PREGNANCY_BUTTON";

	public static final String CONTACTDETAILS_PARAMETERS_WEIGHT = "CONTACTDETAILS_PARAMETERS_WEIGHT";

	public static final String CONTACTDETAILS_CONTACT_LABEL = "CONTACTDETAILS_CONTACT_LABEL";

	


	// Documents
	public static final String DOCUMENTS_TAB = "DOCUMENT";


	/**
	 * User-management form fields use lowercase values ending in _textfield, such as
	 * "inss_textfield" and "nihii_textfield".
	 */
	public static final String INSS_TEXTFIELD = "inss_textfield";

	public static final String NIHII_TEXTFIELD ="nihii_textfield";

	public static final String USERNAME_TEXTFIELD ="username_textfield";

	/**
	 * The value is "name_signature_textfield", not a form of "displayname", so searching by the
	 * constant's wording will miss it.
	 */
	public static final String DISPLAYNAME_TEXTFIELD ="name_signature_textfield";

	public static final String FIRSTNAME_TEXTFIELD ="firstname_textfield";

	public static final String LASTNAME_TEXTFIELD ="lastname_textfield";

	public static final String TRIAGRAM_TEXTFIELD ="triagram_textfield";

	/**
	 * Although the constant is named AUTOFILL, its value ends in _textfield, like the text fields
	 * around it.
	 */
	public static final String LANGUAGE_AUTOFILL="language_textfield";

	public static final String EMAIL_TEXTFIELD ="email_textfield";

	public static final String CREATEUSERMANAGEMENT_SAVE = "createusermanagement_save";

	public static final String CREATEUSER_NEW="CREATEUSER_NEW";
	
	
	// CreatePatient
	
	public static final String FAMILYNAME_TEXTFIELD = "familyName";
	
	/**
	 * The patient form uses plain camelCase words ("familyName", "gender", "birthDate") with no
	 * screen prefix. Any other node given the same word would carry an identical id.
	 */
	public static final String GENDER = "gender";
	
	public static final String BIRTHDATE = "birthDate";

	public static final String CREATEPATIENT_SAVE = "createpatient_save";



	// Create Risks

	public static final String CREATERISKS_TAB = PatientRecordTabViewEnum.RISK.name();

	/**
	 * CREATERISKS_TAB above is computed from PatientRecordTabViewEnum.RISK.name(), which gives
	 * "RISK". The risk action ids mix lowercase values (save, new, substance) with upper-case
	 * values equal to their constant names.
	 */
	public static final String CREATERISKS_SAVE = "createrisks_save";

	public static final String CREATERISKS_NEW = "createrisks_new";

	public static final String CREATERISKS_SUBSTANCE = "createrisks_substance";

	public static final String CREATERISKS_PACKAGES = "CREATERISKS_PACKAGES";

	public static final String CREATERISKS_EXTRA = "CREATERISKS_EXTRA";

	public static final String CREATERISKS_REACTION = "CREATERISKS_REACTION";


	// Note
	public static final String NOTE_CREATE_EXTRA="note_create_extra";

	public static final String NOTE_CONFIDENTIALITY="note_confidentiality";

	public static final String NOTE_TEXTAREA="note_textarea";

	public static final String NOTE_TITLE ="node_title";


	/**
	 * The value "new_patient_button" shares no wording with the constant name HOME_NEW_PATIENT.
	 */
	public static final String HOME_NEW_PATIENT="new_patient_button";


	// CreateMedication
	public static final String CREATEMEDICATION_TAB = "MEDICATION";

	/**
	 * Medication ids use upper-case values equal to their constant names. The medication tab,
	 * CREATEMEDICATION_TAB above, is the bare literal "MEDICATION".
	 */
	public static final String CREATEMEDICATION_NEW = "CREATEMEDICATION_NEW";

	public static final String CREATEMEDICATION_SEARCHFIELD="CREATEMEDICATION_SEARCHFIELD";

	public static final String CREATEMEDICATION_PRESCRIBEBUTTON = "CREATEMEDICATION_PRESCRIBEBUTTON";

	public static final String CREATEMEDICATION_REPEATBUTTON = "CREATEMEDICATION_REPEATBUTTON";

	public static final String CREATEMEDICATION_NEXT = "CREATEMEDICATION_NEXT";

	// Dashboard
	public static final String DASHBOARD_TAB = "DASHBOARD";

	public static final String DASHBOARD_STOPBUTTON = "DASHBOARD_STOPBUTTON";

	public static final String DASHBOARD_RENEWBUTTON = "DASHBOARD_RENEWBUTTON";


	// Medication tree
	public static final String MEDICATION_REPEAT="MEDICATION_REPEAT";

	// Create medication overview
	public static final String CREATEMEDICATION_OVERVIEW = "CREATEMEDICATION_OVERVIEW";

	public static final String CREATEMEDICATION_OVERVIEW_TABLE = "CREATEMEDICATION_OVERVIEW_TABLE";


	public static final String CREATEMEDICATION_SIMPLE_POSOLOGY = "CREATEMEDICATION_SIMPLE_POSOLOGY";

	public static final String CREATEMEDICATION_PRESCRIPTION_TEMPLATE = "CREATEMEDICATION_PRESCRIPTION_TEMPLATE";

	/**
	 * The value drops the CREATE prefix: "MEDICATION_DELETE_BUTTON". It also differs from the
	 * generic DELETE_BUTTON declared further down.
	 */
	public static final String CREATEMEDICATION_DELETE_BUTTON = "MEDICATION_DELETE_BUTTON";
	
	/**
	 * This value is whatever ExtraSubModule.PRINT_CONFIGURATION.getIdText() returns when NodeID
	 * initializes. Like the name()-derived ids, it is not a compile-time constant.
	 */
	public static final String CONFIGUARATION_PRINTING_BUTTON = ExtraSubModule.PRINT_CONFIGURATION.getIdText();
	
	public static final String PRINTERCOMBOBOX = "PRINTERCOMBOBOX";
	
	public static final String PRINTERTRAY = "PRINTERTRAY";
	
	public static final String HECTORCHECKBOX = "HECTORCHECKBOX";
	
	public static final String MEDIMAILCHECKBOX = "MEDIMAILCHECKBOX";
	
	public static final String MEXIINTERFACECHECKBOX = "MEXIINTERFACECHECKBOX";



	// Create Document
	public static final String CREATEDOCUMENT_TAB = "DOCUMENT";

	/**
	 * The document ids are the short lowercase words "new", "select" and "save". The tab id above
	 * holds "DOCUMENT", the same value as DOCUMENTS_TAB, so both constants identify the same node
	 * id.
	 */
	public static final String CREATEDOCUMENT_NEW ="new";

	public static final String CREATEDOCUMENT_SELECT ="select";

	public static final String WEB_VIEW ="webview";

	public static final String CREATEDOCUMENT_SAVE ="save";

	// Create episode
	
	public static final String CREATEEPISODE_TAB = "EPISODE";
	
	/**
	 * Episode action ids are lowercase with an episode_ prefix, while the tab id above is the
	 * upper-case "EPISODE".
	 */
	public static final String CREATEEPISODE_NEW ="episode_new";

	public static final String CREATEEPISODE_SAVE ="episode_save";

	public static final String EPISODE_TRANSPARENT_BUTTON="episode_transparent_button";
	
	public static final String EPISODE_LABEL ="EPISODE_LABEL";

	/**
	 * The value keeps the camelCase spelling "FXEpisodeSummaryView", although the constant name is
	 * all upper case.
	 */
	public static final String FXEPISODESUMMARYVIEW = "FXEpisodeSummaryView";


	// Care Approach

	public static final String CREATECAREAPPROACH_TAB = "HEALTH_APPROACH";

	/**
	 * The care approach ids use "HEALTH_APPROACH" wording in their values, for example
	 * "HEALTH_APPROACH_NEW", rather than the CARE_APPROACH wording of the constant names.
	 */
	public static final String CREATECAREAPPROACH_NEW = "HEALTH_APPROACH_NEW";

	public static final String CARE_APPROACH_DROPDOWN = "CARE_APPROACH_DROPDOWN";

	public static final String CREATE_CARE_APPROACH_SAVE = "CREATE_CARE_APPROACH_SAVE";
	
	public static final String CREATE_CARE_APPROACH_BUTTON ="CREATE_CARE_APPROACH_BUTTON";
	
	public static final String CREATE_CARE_APPROACH_SAVE_BUTTON ="CREATE_CARE_APPROACH_SAVE_BUTTON";

	public static final String CREATE_EPISODE_SEVERITY_COMBOBOX ="CREATE_EPISODE_SEVERITY_COMBOBOX";

	public static final String PRICE_COMPARISON_TABLE ="PRICE_COMPARISON_TABLE";

	// Posology tree
	public static final String POSOLOGY_MOMENT = "POSOLOGY_MOMENT";

	public static final String POSOLOGY_INTAKE_SPINNER = "POSOLOGY_INTAKE_SPINNER";

	// reimbursement overview

	public static final String REIMBURSEMENT_QUERY_BUTTON = "REIMBURSEMENT_QUERY_BUTTON";

	public static final String REIMBURSEMENT_OVERVIEW_BUTTON = "REIMBURSEMENT_OVERVIEW_BUTTON";

	public static final String REIMBURSEMENT_PRINT_BUTTON = "REIMBURSEMENT_PRINT_BUTTON";

	public static final String REIMBURSEMENT_SEARCH_BUTTON = "REIMBURSEMENT_SEARCH_BUTTON";

	public static final String REIMBURSEMENT_RESPONSE_INSURANCE_COMPAGNY = "REIMBURSEMENT_RESPONSE_INSURANCE_COMPAGNY";

	/**
	 * The detail-pane and result-pane ids are upper-case values equal to their constant names,
	 * like the rest of the reimbursement group.
	 */
	public static final String FXREIMBURSEMENTOVERVIEWDETAILSPANE = "FXREIMBURSEMENTOVERVIEWDETAILSPANE";
	
	public static final String REIMBURSEMENT_RESULT_PANE = "REIMBURSEMENT_RESULT_PANE";

	// GMR Start creating
	
	public static final String CREATE_GMR_BUTTON = "CREATE_GMR_BUTTON";
	
	public static final String STOP_GMR_BUTTON = "STOP_GMR_BUTTON";
	
	// Create risks
	public static final String CREATERISKS_SEVERITY_COMBOBOX="CREATERISKS_SEVERITY_COMBOBOX";
	
	// chapterIV
	public static final String CHAPTERIV_REQUEST_TITLE = "CHAPTERIV_REQUEST_TITLE";
	
	public static final String CHAPTERIV_SEARCH_BUTTON = "CHAPTERIV_SEARCH_BUTTOn";
	
	public static final String CHAPTERIV_CONSULT_TABLE = "CHAPTERIV_CONSULT_TABLE";
	
	public static final String CHAPTERIV_ASK_TAB = "CHAPTERIV_ASK_TAB";
	
	public static final String CHAPTERIV_NEW_ASK_TAB = "CHAPTERIV_NEW_ASK_TAB";
	
	public static final String CHAPTERIV_SEND_BUTTON = "CHAPTERIV_SEND_BUTTON";
	
	public static final String CHAPTERIV_PARAGRAPH ="CHAPTERIV_PARAGRAPH";
	
	public static final String CHAPTERIV_MY_REFERENCE = "CHAPTERIV_MY_REFERENCE";
	
	public static final String CHAPTERIV_DELIVERY_PLACE = "CHAPTERIV_DELIVERY_PLACE";
	
	public static final String FXASKOVERVIEWDETAILSPANE = "FXASKOVERVIEWDETAILSPANE";
	
	// PrivacyOverviewView
	public static final String PRIVACY_REVOKE_EHEALTH_PC = "PRIVACY_REVOKE_EHEALTH_PC";
	
	/**
	 * Privacy ids come in create and revoke pairs for PC and TR. Each action has a button id and
	 * an HBOX id, and PC also has a checkbox id, so a new action would be added as a matching set.
	 */
	public static final String PRIVACY_CREATE_EHEALTH_PC = "PRIVACY_CREATE_EHEALTH_PC";
	
	public static final String PRIVACY_REVOKE_EHEALTH_TR_BUTTON = "PRIVACY_REVOKE_EHEALTH_TR_BUTTON";
	
	public static final String PRIVACY_REVOKE_EHEALTH_PC_CHKBOX = "PRIVACY_REVOKE_EHEALTH_PC_CHKBOX";
	
	public static final String PRIVACY_CREATE_EHEALTH_PC_CHKBOX = "PRIVACY_CREATE_EHEALTH_PC_CHKBOX";
	
	public static final String PRIVACY_CREATE_EHEALTH_PC_BUTTON = "PRIVACY_CREATE_EHEALTH_PC_BUTTON";
	
	public static final String PRIVACY_REVOKE_EHEALTH_PC_BUTTON = "PRIVACY_REVOKE_EHEALTH_PC_BUTTON";
	
	public static final String PRIVACY_CREATE_EHEALTH_TR_BUTTON = "PRIVACY_CREATE_EHEALTH_TR_BUTTON";
	
	public static final String PRIVACY_CREATE_EHEALTH_PC_INSS_TEXTFIELD = "PRIVACY_CREATE_EHEALTH_PC_INSS_TEXTFIELD";

	public static final String PRIVACY_CREATE_EHEALTH_PC_EID_TEXTFIELD = "PRIVACY_CREATE_EHEALTH_PC_EID_TEXTFIELD";

	public static final String PRIVACY_CREATE_EHEALTH_PC_HBOX = "PRIVACY_CREATE_EHEALTH_PC_HBOX";
	
	public static final String PRIVACY_REVOKE_EHEALTH_PC_HBOX = "PRIVACY_REVOKE_EHEALTH_PC_HBOX";
	
	public static final String PRIVACY_CREATE_EHEALTH_TR_HBOX = "PRIVACY_CREATE_EHEALTH_TR_HBOX";
	
	public static final String PRIVACY_REVOKE_EHEALTH_TR_HBOX = "PRIVACY_REVOKE_EHEALTH_TR_HBOX";

	public static final String BAROMETER_CONSENT_CHKBOX = "BAROMETER_CONSENT_CHKBOX";
	
	// HubView
	public static final String HUB_COMBOBOX ="HUB_COMBOBOX";
	
	/**
	 * The hub ids use HUBS_ in their values but HUB_ for the combobox, so the group has no single
	 * prefix.
	 */
	public static final String HUBS_SEARCH_BUTTON = "HUBS_SEARCH_BUTTON";
	
	public static final String HUBS_TABLE_VIEW = "HUBS_TABLE_VIEW";

	public static final String CERTIFICATE_MANDATE_TABLE = "CERTIFICATE_MANDATE_TABLE";

	// add vaccinations
	public static final String VACCINATIONS_NEW = "VACCINATIONS_NEW";

	/**
	 * Vaccination ids are all upper-case values equal to their constant names.
	 */
	public static final String VACCINATIONS_AUTOFILL = "VACCINATIONS_AUTOFILL";

	public static final String VACCINATIONS_AUTOFILLVITALINK_SYNC = "VACCINATIONS_AUTOFILLVITALINK_SYNC";

	public static final String VACCINATIONS_VACCINATION_TABLE = "VACCINATIONS_VACCINATION_TABLE";

	public static final String VACCINATIONS_VACCINNET_ID ="VACCINATIONS_VACCINNET_ID";

	public static final String VACCINATIONS_NEXT_BUTTON ="VACCINATIONS_NEXT_BUTTON";

	public static final String VACCINATIONS_LAST_UPDATE_LABEL="VACCINATIONS_LAST_UPDATE_LABEL";
	
	public static final String VACCINATIONS_AUTOFILLVITALINK_UPLOAD ="VACCINATIONS_AUTOFILLVITALINK_UPLOAD";

	public static final String VACCINATIONS_LOT ="VACCINATIONS_LOT";

	public static final String VACCINATIONS_FREE ="VACCINATIONS_FREE";

	public static final String VACCINATIONS_EXPIRATION_DATE ="VACCINATIONS_EXPIRATION_DATE";
	
	// medications
	public static final String CREATEMEDICATION_VITALINKBUTTON = "CREATEMEDICATION_VITALINKBUTTON";

	// Medication tree
	public static final String CREATEMEDICATION_SCHEMA = "CREATEMEDICATION_SCHEMA";
	
	public static final String FXMEDICATIONSCHEMEVIEW = "FXMEDICATIONSCHEMEVIEW";
	
	public static final String NEWPASSWORDFIELD = "NEWPASSWORDFIELD";
	
	public static final String CONFIRMPASSWORDFIELD = "CONFIRMPASSWORDFIELD";
	
	/**
	 * As with the print configuration id, this value comes from
	 * ExtraSubModule.IMPORT_PATIENTS.getIdText() and is fixed when NodeID initializes.
	 */
	public static final String CONFIGUARATION_IMPORT_BUTTON = ExtraSubModule.IMPORT_PATIENTS.getIdText();
	
	public static final String IMPORT_SELECT_FILE="IMPORT_SELECT_FILE";
	
	// Prescription tree
	public static final String PRESCRIPTION_DROPUP="PRESCRIPTION_DROPUP";
	
	public static final String PRESCRIPTION_BUTTON="PRESCRIPTION_BUTTON";
	
	public static final String PRESCRIPTION_TITLE="PRESCRIPTION_TITLE";
	
	public static final String PRESCRIPTION_CHRONIC_CHECKBOX = "PRESCRIPTION_CHRONIC_CHECKBOX";
	
	// Start/end date
	public static final String STARTDATE = "STARTDATE";
	
	/**
	 * STARTDATE and ENDDATE are generic values not tied to one screen, so every node that carries
	 * them shares the same id.
	 */
	public static final String ENDDATE="ENDDATE";
	
	public static final String PROLONG_GMR_BUTTON = "PROLONG_GMR_BUTTON";
	
	// Contact details views
	public static final String CONTACTDETAILS_MEDICATION_BUTTON		   = "contact-details-create-medication-button";
	/**
	 * Contact detail action ids use lowercase kebab-case, for example
	 * "contact-details-create-treatments-button". The extra spaces before the equals signs only
	 * align the values.
	 */
	public static final String CONTACTDETAILS_VACCINATION_BUTTON        = "contact-details-create-vaccinations-button";
	public static final String CONTACTDETAILS_TREATMENT_BUTTON        = "contact-details-create-treatments-button";
	public static final String CONTACTDETAILS_PLANNING_BUTTON          = "contact-details-create-planning-button";
	public static final String CONTACTDETAILS_LETTERS_BUTTON           = "contact-details-create-letters-button";
	public static final String CONTACTDETAILS_PSS_BUTTON               = "contact-details-open-pss-button";
	
	// Documents view
	public static final String DOCUMENTS_UHMEP_BUTTON = "documents-open-uhmep-button";
	
	// Treatment tree
	public static final String TREATMENT_DROPUP="TREATMENT_DROPUP";
	
	// Planning tree
	public static final String PLANNING_TYPE_COMBOBOX = "PLANNING_TYPE_COMBOBOX";
	
	public static final String PLANNING_TITLE = "PLANNING_TITLE";
	
	public static final String PLANNING_RECURRENCE_COMBOBOX = "PLANNING_RECURRENCE_COMBOBOX";
	
	public static final String PLANNING_RECURRENCE_YES_BUTTON = "PLANNING_RECURRENCE_YES_BUTTON";
	
	public static final String PLANNING_RECURRENCE_VALUE = "PLANNING_RECURRENCE_VALUE";
	
	// Documents search
	public static final String DOCUMENTS_SEARCHFIELD ="DOCUMENTS_SEARCHFIELD";
	
	// Parameters
	public static final String PARAMETER_HEIGHT = "PARAMETER_HEIGHT";
	
	public static final String PARAMETER_WEIGHT = "PARAMETER_WEIGHT";
	
	// eFact 
	public static final String EFACT_THIRD_PAYER = "EFACT_THIRD_PAYER";
	
	// eAttest
	public static final String EATTEST = "EATTEST";
	
	
	/**
	 * This value is the literal "PRINT_CONFIGURATION" and is not derived from ExtraSubModule, so
	 * renaming that enum constant leaves it unchanged.
	 */
	public static final String PRINTER_CONFIGURATION_TOGGLEBUTTON = "PRINT_CONFIGURATION";
	
	
	public static final String PLANNEDITEM_DATATABLE = "PLANNEDITEM_DATATABLE";
	
	/**
	 * This generic "DELETE_BUTTON" is a different string from the medication delete id
	 * "MEDICATION_DELETE_BUTTON".
	 */
	public static final String DELETE_BUTTON = "DELETE_BUTTON";
	
	// Episode
	public static final String EPISODE_DATA_TABLE = "EPISODE_DATA_TABLE";
	
	// Contact
	public static final String CONTACT_OVERVIEW_TABLE ="CONTACT_OVERVIEW_TABLE";
	
	public static final String CREATERISKS_OVERVIEW_TABLE ="CREATERISKS_OVERVIEW_TABLE";
	
	public static final String CREATECONTACT_TREATMENT_LABEL = "CREATECONTACT_TREATMENT_LABEL";
	
	public static final String PRESCRIPTION_TEMPLATE_TABLE = "PRESCRIPTION_TEMPLATE_TABLE";
	
	// CreateUser
	public static final String CREATE_USER_PANE = "CREATE_USER_PANE";
	
	// CHAPTERIV
	public static final String CHAPTERIV_VERSE = "CHAPTERIV_VERSE";
	
	public static final String CHAPTERV_COMPLETE = "CHAPTERV_COMPLETE";
	
	/**
	 * The chapter IV verse ids are upper-case values equal to their constant names.
	 */
	public static final String CHAPTERIV_SELECT_VERSES = "CHAPTERIV_SELECT_VERSES";
	
	public static final String CHAPTERIV_VERSES_SAVE = "CHAPTERIV_VERSES_SAVE";
	
	//super warning dialog
	public static final String CLOSE_WARNING = "CLOSE_WARNING";
	
	/**
	 * The password resend, user table, license table and barometer table ids follow the upper-case
	 * pattern, with each value equal to its constant name.
	 */
	public static final String RESEND_PASSWORD = "RESEND_PASSWORD";
	public static final String USER_TABLE = "USER_TABLE";
	public static final String LICENSE_TABLE = "LICENSE_TABLE";
	
	public static final String BAROMETER_TABLE = "BAROMETER_TABLE";
	
}
