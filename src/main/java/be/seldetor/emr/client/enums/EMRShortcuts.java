/*
 * Maps each shortcut constant to a dotted message key. getMessageKey returns the raw key, and
 * toString turns that key into display text through I18NUtility.getMessage. The keys are grouped
 * by dotted prefix, so a section entry such as shortcut.records.contact is the prefix of its
 * children: shortcut.records.contact.overview, .new, .journal and .log. Several constants share
 * one key, so their text alone cannot tell them apart; code that must distinguish entries has to
 * compare the constants themselves.
 */
package be.seldetor.emr.client.enums;

import be.seldetor.emr.common.utils.I18NUtility;

/**
 * values() returns the constants in the order written here, so inserting or moving an entry
 * reorders any list built from values() and changes the ordinal() of every later constant.
 */
public enum EMRShortcuts {

	/**
	 * Top-level entries have a two-segment key, and each child adds one segment; for example,
	 * CURSOR_ON_SEARCH and CREATE_PATIENT extend shortcut.home with .search and .newpatient.
	 */
	OPEN_HOME("shortcut.home"),                     
	CURSOR_ON_SEARCH("shortcut.home.search"),
	CREATE_PATIENT("shortcut.home.newpatient"),
	EID_PATIENT("shortcut.home.eid"),                               
	/**
	 * shortcut.records is the prefix of every patient-record section below, including the
	 * administrative, pregnancy, physio and agreement blocks.
	 */
	OPEN_RECORD("shortcut.records"),
	OPEN_SUBSTITUTION("shortcut.substitution"),
	/**
	 * Although it is declared among the top-level entries, this key sits under shortcut.records,
	 * next to the record sections.
	 */
	OPEN_DASHBOARD("shortcut.records.dashboard"),
	OPEN_MESSAGES("shortcut.messages"),
	OPEN_MESSAGES_INBOX("shortcut.messages.inbox"),
	OPEN_MESSAGES_OUTBOX("shortcut.messages.outbox"),
	OPEN_MESSAGES_FAILED("shortcut.messages.failed"),
	OPEN_PROPOSAL("shortcut.proposal"),
	OPEN_LIBRARY("shortcut.library"),
	OPEN_LIBRARY_OVERVIEW("shortcut.library.overview"),
	OPEN_LIBRARY_NEW("shortcut.library.new"),
	OPEN_AGENDA("shortcut.agenda"),
	OPEN_TARIFICATION("shortcut.tarification"),
	OPEN_HELP("shortcut.help"),
	LOG_OUT("shortcut.logout"),                                     

    // episode
    OPEN_EPISODE("shortcut.records.careelements"),
    /**
     * The episode constants read keys under shortcut.records.careelements, so a search of the
     * resource files for an episode segment will not find them.
     */
    OPEN_EPISODE_OVERVIEW("shortcut.records.careelements.overview"),
	OPEN_EPISODE_NEW("shortcut.records.careelements.new"),
	OPEN_EPISODE_EDIT("shortcut.records.careelements.edit"),
 	
	// health approach
	OPEN_HEALTH_APPROACH("shortcut.records.careapproach"),
	/**
	 * The health approach keys use the careapproach segment rather than a segment built from the
	 * constant name.
	 */
	OPEN_HEALTH_APPROACH_OVERVIEW("shortcut.records.careapproach.overview"),
	OPEN_HEALTH_APPROACH_NEW("shortcut.records.careapproach.new"),
	OPEN_HEALTH_APPROACH_EDIT("shortcut.records.careapproach.edit"),
                
    // contact
    OPEN_CONTACT("shortcut.records.contact"),
    OPEN_CONTACT_OVERVIEW("shortcut.records.contact.overview"),
	OPEN_CONTACT_NEW("shortcut.records.contact.new"),
	/**
	 * The contact section has journal and log children and no edit child, unlike most sections,
	 * which follow overview, new and edit.
	 */
	OPEN_CONTACT_JOURNAL("shortcut.records.contact.journal"),                               	                                                
    OPEN_CONTACT_LOG("shortcut.records.contact.log"),
                                      
     // document
    OPEN_DOCUMENTS("shortcut.records.documents"),
    OPEN_DOCUMENTS_OVERVIEW("shortcut.records.documents.overview"),
	OPEN_DOCUMENTS_NEW("shortcut.records.documents.new"),                            	                                              
    OPEN_DOCUMENTS_EDIT("shortcut.records.documents.edit"),
                  
    // parameters
    OPEN_PARAMETERS("shortcut.records.parameters"),
    OPEN_PARAMETERS_OVERVIEW("shortcut.records.parameters.overview"),
	OPEN_PARAMETERS_NEW("shortcut.records.parameters.new"),                               	                                          	                                              
    OPEN_PARAMETERS_EDIT("shortcut.records.parameters.edit"),
    /**
     * HELENA is a fourth child next to overview, new and edit, so any code that expects exactly
     * three children per section does not hold here.
     */
    OPEN_PARAMETERS_HELENA("shortcut.records.parameters.helena"),
    
    // labresults
    OPEN_LAB_RESULTS_OVERVIEW("shortcut.records.lab.overview"),
               
    // medication
    OPEN_MEDICATION("shortcut.records.medication"),
    OPEN_MEDICATION_OVERVIEW("shortcut.records.medication.overview"),
	OPEN_MEDICATION_NEW("shortcut.records.medication.new"),                            	                                             	                                              
    OPEN_MEDICATION_EDIT("shortcut.records.medication.edit"),
    /**
     * The medication section adds prescription and scheme children after edit, the same shape the
     * vaccination section repeats below.
     */
    OPEN_MEDICATION_PRESCRIPTION("shortcut.records.medication.prescription"),
    OPEN_MEDICATION_SCHEME("shortcut.records.medication.scheme"),
                        
    // treatments
    OPEN_TREATMENT("shortcut.records.treatments"),
    OPEN_TREATMENT_OVERVIEW("shortcut.records.treatments.overview"),
	OPEN_TREATMENT_NEW("shortcut.records.treatments.new"),                            	                                             	                                              
    OPEN_TREATMENT_EDIT("shortcut.records.treatments.edit"),
	
	// vaccinations
	OPEN_VACCINATION("shortcut.records.vaccination"),
	OPEN_VACCINATION_OVERVIEW("shortcut.records.vaccination.overview"),
	OPEN_VACCINATION_NEW("shortcut.records.vaccination.new"),	                                              
	OPEN_VACCINATION_EDIT("shortcut.records.vaccination.edit"),	
	OPEN_VACCINATION_PRESCRIPTION("shortcut.records.vaccination.prescription"),
	OPEN_VACCINATION_SCHEME("shortcut.records.vaccination.scheme"),
                      
	// patient info
    OPEN_PATIENT_INFO("shortcut.records.patientinfo"),
                        
	// attestations
    OPEN_ATTESTATIONS("shortcut.records.attentionpoints"),
    /**
     * The attestation constants take their keys from the attentionpoints segment, so their text
     * comes from the entries stored under that name.
     */
    OPEN_ATTESTATIONS_OVERVIEW("shortcut.records.attentionpoints.overview"),
	OPEN_ATTESTATIONS_NEW("shortcut.records.attentionpoints.new"),                            	                                             	                                             
    OPEN_ATTESTATIONS_EDIT("shortcut.records.attentionpoints.edit"),
                                                 
    // contact persons
    OPEN_CONTACTPERSON("shortcut.records.contactperson"),
	OPEN_CONTACTPERSON_OVERVIEW("shortcut.records.contactperson.overview"),
	OPEN_CONTACTPERSON_NEW("shortcut.records.contactperson.new"),                                        
    OPEN_CONTACTPERSON_EDIT("shortcut.records.contactperson.edit"),
                            
    // assents 
    OPEN_ASSENT("shortcut.records.assent"),
    OPEN_ASSENT_OVERVIEW("shortcut.records.assent.overview"),
	OPEN_ASSENT_NEW("shortcut.records.assent.new"),                                        
    OPEN_ASSENT_EDIT("shortcut.records.assent.edit"),
    
    // periods
    OPEN_PERIODS("shortcut.records.periods"),
    OPEN_PERIODS_OVERVIEW("shortcut.records.periods.overview"),
	OPEN_PERIODS_NEW("shortcut.records.periods.new"),                                             
    OPEN_PERIODS_EDIT("shortcut.records.periods.edit"),
     
	// planning
	OPEN_PLANNING("shortcut.records.planning"),
	OPEN_PLANNING_OVERVIEW("shortcut.records.planning.overview"),
	OPEN_PLANNING_NEW("shortcut.records.planning.new"),                                             
	OPEN_PLANNING_EDIT("shortcut.records.planning.edit"),

	// notes     
    OPEN_NOTES("shortcut.records.notes"),
                            
    // extra menu
    OPEN_EXTRA_MENU("shortcut.extra"),
    OPEN_EXTRA_MENU_EXPORT("shortcut.extra.export"),
    OPEN_EXTRA_MENU_IMPORT("shortcut.extra.import"),
    OPEN_EXTRA_MENU_DOCUMENT_UPLOAD("shortcut.extra.upload"),
    OPEN_EXTRA_MENU_MERGE("shortcut.extra.merge"),
    OPEN_EXTRA_MENU_ADDRESS_BOOK("shortcut.extra.myaddressbook"),
	OPEN_EXTRA_MENU_ADDRESS_BOOK_OVERVIEW("shortcut.extra.myaddressbook.overview"),
	OPEN_EXTRA_MENU_ADDRESS_BOOK_NEW("shortcut.extra.myaddressbook.new"),
	OPEN_EXTRA_MENU_ADDRESS_BOOK_EDIT("shortcut.extra.myaddressbook.edit"),
    OPEN_EXTRA_MENU_DOCUMENT_TEMPLATE("shortcut.extra.documenttemplates"),
	OPEN_EXTRA_MENU_DOCUMENT_TEMPLATE_OVERVIEW("shortcut.extra.documenttemplates.overview"),
	OPEN_EXTRA_MENU_DOCUMENT_TEMPLATE_NEW("shortcut.extra.documenttemplates.new"),
	OPEN_EXTRA_MENU_DOCUMENT_TEMPLATE_EDIT("shortcut.extra.documenttemplates.edit"),
    OPEN_EXTRA_MENU_USER_MANAGEMENT("shortcut.extra.usermgt"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_OVERVIEW("shortcut.extra.usermgt.overview"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_MY_USER("shortcut.extra.usermgt.myuser"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_NEW("shortcut.extra.usermgt.new"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_EDIT("shortcut.extra.usermgt.edit"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_EXAMINATION("shortcut.extra.usermgt.exam"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_LICENSES("shortcut.extra.usermgt.licenses"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_SUBSTITUTION("shortcut.extra.usermgt.substitution"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_SUBSTITUTION_OVERVIEW("shortcut.extra.usermgt.substitution.overview"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_SUBSTITUTION_NEW("shortcut.extra.usermgt.substitution.new"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_SUBSTITUTION_EDIT("shortcut.extra.usermgt.substitution.edit"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_SUBSTITUTION_LOG("shortcut.extra.usermgt.substitution.log"),
	OPEN_EXTRA_MENU_USER_MANAGEMENT_CERTIFICATE("shortcut.extra.usermgt.certificate"), 
    OPEN_EXTRA_MENU_STATISTICS("shortcut.extra.statistics"),
	OPEN_EXTRA_MENU_STATISTICS_OVERVIEW("shortcut.extra.statistics.overview"),
	OPEN_EXTRA_MENU_STATISTICS_NEW("shortcut.extra.statistics.new"),
	OPEN_EXTRA_MENU_STATISTICS_EDIT("shortcut.extra.statistics.edit"),
    OPEN_EXTREA_MENU_TELEMATICA("shortcut.extra.telematica"),
    OPEN_EXTRA_MENU_SUMEHR("shortcut.extra.sumehr"),
    OPEN_EXTRA_MENU_CONFLICT("shortcut.extra.conflict"),                               
    /**
     * Its key ends in applicationusage, not a settings segment.
     */
    OPEN_EXTRA_MENU_APPLICATION_SETTINGS("shortcut.extra.applicationusage"),
    OPEN_EXTRA_MENU_MESSAGING("shortcut.extra.messages"),
    OPEN_EXTRA_MENU_PRINTING("shortcut.extra.print"),
    OPEN_EXTRA_MENU_INTERFACE("shortcut.extra.interface"),                          
    OPEN_EXTRA_MENU_AGENDA_CONFIGURATION("shortcut.extra.agenda"),
    /**
     * This is the only key under shortcut.extra with a synchronization segment.
     */
    OPEN_EXTRA_MENU_AGENDA_CONFLICTS("shortcut.extra.synchronization.agenda"),
    /**
     * This constant uses the same key, shortcut.extra.interface, as OPEN_EXTRA_MENU_INTERFACE, so
     * both render identical text.
     */
    OPEN_EXTRA_MENU_AGENDA_INTERFACE("shortcut.extra.interface"),
    /**
     * This constant uses the same key, shortcut.extra.telematica, as OPEN_EXTREA_MENU_TELEMATICA,
     * so toString gives the same text for both.
     */
    OPEN_EXTRA_MENU_TELEMATICS("shortcut.extra.telematica"),
    OPEN_EXTRA_MENU_LOGBOOK("shortcut.extra.logbook"),
    OPEN_EXTRA_MENU_MEDICATION_TEMPLATES("shortcut.extra.mymedication"),
    OPEN_EXTRA_MENU_MEDICATION_TEMPLATES_OVERVIEW("shortcut.extra.mymedication.overview"),
	OPEN_EXTRA_MENU_MEDICATION_TEMPLATES_NEW("shortcut.extra.mymedication.new"),
	OPEN_EXTRA_MENU_MEDICATION_TEMPLATES_EDIT("shortcut.extra.mymedication.edit"),
	OPEN_EXTRA_MENU_PRESCRIPTION_TEMPLATES("shortcut.extra.myprescription"),
    OPEN_EXTRA_MENU_PRESCRIPTION_TEMPLATES_OVERVIEW("shortcut.extra.myprescription.overview"),
	OPEN_EXTRA_MENU_PRESCRIPTION_TEMPLATES_NEW("shortcut.extra.myprescription.new"),
	OPEN_EXTRA_MENU_PRESCRIPTION_TEMPLATES_EDIT("shortcut.extra.myprescription.edit"),
                               
    // administrative          
    OPEN_ADMINISTRATIVE("shortcut.records.administrative"),
    /**
     * The chapteriv key is also the prefix of the ask, civics and consult keys that follow, so
     * this entry acts as their section.
     */
    OPEN_ADMINISTRATIVE_CHAPTER("shortcut.records.administrative.chapteriv"),
	OPEN_ADMINISTRATIVE_CHAPTER_IV_ASK("shortcut.records.administrative.chapteriv.ask"),
	OPEN_ADMINISTRATIVE_CHAPTER_IV_ASK_OVERVIEW("shortcut.records.administrative.chapteriv.ask.overview"),
	OPEN_ADMINISTRATIVE_CHAPTER_IV_ASK_NEW("shortcut.records.administrative.chapteriv.ask.new"),                         
    OPEN_ADMINISTRATIVE_CHAPTER_IV_CIVICS("shortcut.records.administrative.chapteriv.civics"), 
    OPEN_ADMINISTRATIVE_CHAPTER_IV_CONSULT("shortcut.records.administrative.chapteriv.consult"),	      
    /**
     * The export and import children are declared before their section keys, which appear below
     * with the patient-details entry, so declaration order does not follow key order.
     */
    OPEN_ADMINISTRATIVE_EXPORT_NEW("shortcut.records.administrative.export.new"),
    OPEN_ADMINISTRATIVE_EXPORT_OVERVIEW("shortcut.records.administrative.export.overview"),                               
    OPEN_ADMINISTRATIVE_HUBS("shortcut.records.administrative.hubs"),                                
    OPEN_ADMINISTRATIVE_IMPORT_NEW("shortcut.records.administrative.import.new"),
	OPEN_ADMINISTRATIVE_IMPORT_OVERVIEW("shortcut.records.administrative.import.overview"),                            
    OPEN_ADMINISTRATIVE_PRIVACY_MGMT("shortcut.records.administrative.privacymgt"),                                
    OPEN_ADMINISTRATIVE_INSURABILITY_HISTORY("shortcut.records.administrative.insurability.history"),
	OPEN_ADMINISTRATIVE_INSURABILITY_OVERVIEW("shortcut.records.administrative.insurability.overview"),                               	                                             	
    OPEN_ADMINISTRATIVE_INSURABILITY_SEARCH("shortcut.records.administrative.insurability.search"),
      
    OPEN_ADMINISTRATIVE_PATIENT_DETAILS("shortcut.records.administrative.patientdetails"),                                     
    OPEN_ADMINISTRATIVE_EXPORT("shortcut.records.administrative.export"),                                     
    OPEN_ADMINISTRATIVE_IMPORT("shortcut.records.administrative.import"),                                     
    /**
     * This is the section key for the insurability history, overview and search entries declared
     * above it.
     */
    OPEN_ADMINISTRATIVE_INSURANCE("shortcut.records.administrative.insurability"),
                                          
    /**
     * This constant uses the same key, shortcut.records.notes, as OPEN_NOTES above, so the two
     * differ only as constants.
     */
    OPEN_NOTE("shortcut.records.notes"),                                    
                                          
    // pregnancy                                
    OPEN_PREGNANCY("shortcut.records.pregnancy"),
  	OPEN_PREGNANCY_HISTORY("shortcut.records.pregnancy.history"),
  	OPEN_PREGNANCY_NEW("shortcut.records.pregnancy.new"),                           	
  	OPEN_PREGNANCY_EDIT("shortcut.records.pregnancy.edit"),
  	/**
  	 * This constant uses the same key as OPEN_PREGNANCY_EDIT, so both display the same text.
  	 */
  	OPEN_PREGNANCY_CURRENT("shortcut.records.pregnancy.edit"),
  	
  	// physio
  	OPEN_PHYSIO_PRESCRIPTION("shortcut.records.physio.prescription"),
  	/**
  	 * This key ends in .extend, not .new, so its label comes from the extend entry.
  	 */
  	OPEN_PHYSIO_PRESCRIPTION_NEW("shortcut.records.physio.prescription.extend"),
  	OPEN_PHYSIO_PRESCRIPTION_EDIT("shortcut.records.physio.prescription.edit"),
  
	// agreement
	OPEN_AGREEMENT("shortcut.records.agreement"),
	OPEN_AGREEMENT_NEW("shortcut.records.agreement.new"),
	OPEN_AGREEMENT_EDIT("shortcut.records.agreement.edit"),

	// absence certificate
	OPEN_ABSENCE_CERTIFICATE("shortcut.records.absencecertificate");
                                      
	/**
	 * Every constant passes a non-null literal, and the field is final, so getMessageKey never
	 * returns null and the key never changes after class initialisation.
	 */
	private final String messageKey;
	
	/**
	 * The only callers are the constant declarations above; enum constructors cannot be invoked
	 * anywhere else.
	 */
	private EMRShortcuts(final String messageKey) {
		this.messageKey = messageKey;
	}
	
	/**
	 * The raw key does not depend on the lookup, so it is the stable value to store or compare.
	 * Because some keys are shared, equal keys still do not prove that the constants are equal.
	 */
	public String getMessageKey() {
		return messageKey;
	}
	
	/**
	 * toString is overridden, so string concatenation and any control that renders the constant
	 * show the looked-up text instead of name(); use name() for identifiers.
	 */
	@Override
	public String toString() {
		// valueOf expects the constant name, so it cannot parse the text returned here back into a
		// constant.
		return I18NUtility.getMessage(getMessageKey());
	}
}
