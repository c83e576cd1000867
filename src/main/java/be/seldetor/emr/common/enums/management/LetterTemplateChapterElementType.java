/*
 * Catalogues every placeholder element a letter template chapter can contain, pairing each
 * constant with three message keys: a label key, a key whose localized text is the placeholder tag
 * written into template text, and a hover-hint key. Keys are resolved through
 * I18NUtility.getMessageForLanguage, so the tag text a template carries depends on the language
 * passed in. getEnum works in the reverse direction, turning a tag found in text back into a
 * constant by comparing it with each constant's localized tag in declaration order. The remaining
 * methods return the stored keys or sort constants into the addressee and save-time groups.
 */
package be.seldetor.emr.common.enums.management;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Declaration order is behaviour here, not layout. getEnum walks values() from the top and returns
 * the first hit, so inserting or moving a constant can change which one a shared or
 * prefix-matching tag resolves to. The order of getAll's list and every ordinal shift with it as
 * well.
 */
public enum LetterTemplateChapterElementType {
	/**
	 * Patient administrative fields start here. The third key of each constant is a mouseover
	 * message key, and getToolTip returns that key unresolved, so callers still have to localize
	 * it themselves.
	 */
	NAME					( "letterstemplates.new.administrativedetails.name", 			"letterstemplates.new.name.tag",											"letterstemplates.new.name.mouseover" ),
	FIRST_NAMES				( "letterstemplates.new.administrativedetails.firstnames", 		"letterstemplates.new.firstnames.tag",									"letterstemplates.new.firstnames.mouseover" ),
	GENDER					( "letterstemplates.new.administrativedetails.gender", 			"letterstemplates.new.gender.tag",										"letterstemplates.new.gender.mouseover" ),
	BIRTH_DATE				( "letterstemplates.new.administrativedetails.birthdate", 		"letterstemplates.new.birthdate.tag",									"letterstemplates.new.birthdate.mouseover" ),
	STREET_AND_NR			( "letterstemplates.new.administrativedetails.streetandnr",		"letterstemplates.new.streetandnr.tag",									"letterstemplates.new.streetandnr.mouseover" ),
	ZIP_CODE				( "letterstemplates.new.administrativedetails.zipcode", 		"letterstemplates.new.zipcode.tag",										"letterstemplates.new.zipcode.mouseover" ),
	MUNICIPALITY			( "letterstemplates.new.administrativedetails.municipality", 	"letterstemplates.new.municipality.tag",									"letterstemplates.new.municipality.mouseover" ),
	INSS					( "letterstemplates.new.administrativedetails.inss", 			"letterstemplates.new.inss.tag",											"letterstemplates.new.inss.mouseover" ),
	PHONE					( "letterstemplates.new.administrativedetails.phone", 			"letterstemplates.new.phone.tag",										"letterstemplates.new.phone.mouseover" ),
	CELLPHONE				( "letterstemplates.new.administrativedetails.cellphone", 		"letterstemplates.new.cellphone.tag",									"letterstemplates.new.cellphone.mouseover" ),
	EMAIL					( "letterstemplates.new.administrativedetails.email", 			"letterstemplates.new.email.tag",										"letterstemplates.new.email.mouseover" ),
	/**
	 * PATIENT_TITLE's tag key patient_title.tag is separate from TITLE's title.tag further down.
	 * getEnum tells the two apart only through their localized texts, so in every language those
	 * texts must differ, or the constant declared first wins.
	 */
	PATIENT_TITLE			( "letterstemplates.new.administrativedetails.title", 			"letterstemplates.new.patient_title.tag",								"letterstemplates.new.title.mouseover" ),
	
	/**
	 * Care element groups come in pairs: a base constant and an _EXTRA constant with keys of its
	 * own. Each is a distinct placeholder that getEnum can return, and neither refers to the other
	 * in this enum.
	 */
	ACTIVE_CARE_ELEMENTS	( "letterstemplates.new.episodes.active",						"letterstemplates.new.activecareelements.tag",							"letterstemplates.new.activeepisodes.mouseover" ),
	/**
	 * From here on the keys mix the prefixes lettertemplates and letterstemplates. Each key goes
	 * to I18NUtility exactly as written, so a key must match the message source character for
	 * character and cannot be normalized to one spelling. Here the toolTip key also repeats the
	 * display key, so the hover text and the label resolve to the same message.
	 */
	CARE_ELEMENTS_ACTIVE_EXTRA ( "lettertemplates.new.careelement.active.extra",            "lettertemplates.new.careelement.active.extra.tag",						"lettertemplates.new.careelement.active.extra" ),

	PASSIVE_RELEVANT		( "letterstemplates.new.episodes.passiverelevant",				"letterstemplates.new.passiverelevant.tag",								"letterstemplates.new.passiveepisodes.mouseover" ),
	CARE_ELEMENTS_PASSIVE_RELEVANT_EXTRA ( "lettertemplates.new.careelement.passive.extra",           "lettertemplates.new.careelement.passive.extra.tag",					  	"lettertemplates.new.careelement.passive.extra" ),

	/**
	 * NOT_PRESENT has no _EXTRA partner, unlike the active and passive relevant groups above it.
	 */
	NOT_PRESENT				( "letterstemplates.new.episodes.notpresent",					"letterstemplates.new.notpresent.tag",									"letterstemplates.new.notpresentepisodes.mouseover" ),

	/**
	 * The medication block alternates a list constant with a _POSOLOGY constant for the same
	 * scope: acute, chronic and oneshot, then all of them together. Each has its own tag key, so
	 * the two kinds are matched independently.
	 */
	ACTIVE_ACUTE_MEDICATION             ( "lettertemplates.new.medication.active.acute",           "lettertemplates.new.medication.active.acute.tag",								"lettertemplates.new.medication.active.acute" ),
	MEDICATION_ACTIVE_ACUTE_POSOLOGY    ( "lettertemplates.new.medication.active.acute.posology",  "lettertemplates.new.medication.active.acute.posology.tag",						"lettertemplates.new.medication.active.acute.posology" ),
	ACTIVE_CHRONIC_MEDICATION           ( "lettertemplates.new.medication.active.chronic",  "lettertemplates.new.medication.active.chronic.tag",							"lettertemplates.new.medication.active.chronic" ),
	MEDICATION_ACTIVE_CHRONIC_POSOLOGY  ( "lettertemplates.new.medication.active.chronic.posology", "lettertemplates.new.medication.active.chronic.posology.tag",				"lettertemplates.new.medication.active.chronic.posology" ),
	ACTIVE_ONESHOT_MEDICATION           ( "lettertemplates.new.medication.active.oneshot",  "lettertemplates.new.medication.active.oneshot.tag",							"lettertemplates.new.medication.active.oneshot" ),
	MEDICATION_ACTIVE_ONESHOT_POSOLOGY  ( "lettertemplates.new.medication.active.oneshot.posology",  "lettertemplates.new.medication.active.oneshot.posology.tag",					"lettertemplates.new.medication.active.oneshot.posology" ),
	/**
	 * ACTIVE_MEDICATION takes its tag key from the letterstemplates.new.activemedication family,
	 * while its label and hover keys belong to the lettertemplates.new.medication.active.all
	 * family. The three keys are looked up separately, so only the tag key decides what getEnum
	 * matches.
	 */
	ACTIVE_MEDICATION					( "lettertemplates.new.medication.active.all","letterstemplates.new.activemedication.tag",									"lettertemplates.new.medication.active.all" ),
	MEDICATION_ACTIVE_POSOLOGY          ( "lettertemplates.new.medication.active.all.posology",    "lettertemplates.new.medication.active.all.posology.tag",								"lettertemplates.new.medication.active.all.posology" ),

	/**
	 * ALL heads the RISKS_ group, but its label key sits under medications and its hover key under
	 * allrisks. Because ALL is declared before the RISKS_ constants, a prefix shared with any of
	 * their localized tags resolves to ALL.
	 */
	ALL 						     ( "letterstemplates.new.medications.all",              "letterstemplates.new.all.tag",			"letterstemplates.new.allrisks.mouseover" ),
	RISKS_ALL_EXTRA        ( "lettertemplates.new.all.extra",          "lettertemplates.new.all.extra.tag",				  "lettertemplates.new.all.extra" ),
	RISKS_FAMILYHISTORY    ( "lettertemplates.new.risks.familyhistory","lettertemplates.new.risks.familyhistory.tag",	"lettertemplates.new.risks.familyhistory" ),
	RISKS_FAMILYHISTORY_EXTRA ( "lettertemplates.new.risks.familyhistory.extra","lettertemplates.new.risks.familyhistory.extra.tag",	"lettertemplates.new.risks.familyhistory.extra" ),	
	RISKS_ALLERGY				 (  "lettertemplates.new.risks.allergy",                    "lettertemplates.new.risks.allergy.tag",			"lettertemplates.new.risks.allergy" ),
	RISKS_ALLERGY_EXTRA			 (  "lettertemplates.new.risks.allergy.extra",              "lettertemplates.new.risks.allergy.extra.tag",	"lettertemplates.new.risks.allergy.extra" ),
	RISKS_MEDICAL_INTOLERANCE	 (  "lettertemplates.new.risks.medicationintolerance",      "lettertemplates.new.risks.medicationintolerance.tag",			"lettertemplates.new.risks.medicationintolerance" ),
	RISKS_MEDICAL_INTOLERANCE_EXTRA (  "lettertemplates.new.risks.medicationintolerance.extra",    "lettertemplates.new.risks.medicationintolerance.extra.tag",	"lettertemplates.new.risks.medicationintolerance.extra" ),
	RISKS_OTHER				 (  "lettertemplates.new.risks.other",                      "lettertemplates.new.risks.other.tag",			"lettertemplates.new.risks.other" ),
	RISKS_OTHER_EXTRA		 (  "lettertemplates.new.risks.other.extra",                "lettertemplates.new.risks.other.extra.tag", "lettertemplates.new.risks.other.extra" ),
	
	/**
	 * DATE, TITLE and SOETP take their keys from the lastsubcontact family. TITLE is a constant
	 * separate from PATIENT_TITLE, and each has its own keys.
	 */
	DATE				( "letterstemplates.new.lastsubcontact.date", 			"letterstemplates.new.date.tag",								"letterstemplates.new.lastsubcontactdate.mouseover" ),
	TITLE				( "letterstemplates.new.lastsubcontact.title", 			"letterstemplates.new.title.tag",							"letterstemplates.new.lastsubcontacttitle.mouseover" ),
	SOETP				( "letterstemplates.new.lastsubcontact.soetp",			"letterstemplates.new.soetp.tag",							"letterstemplates.new.lastsubcontactsoetp.mouseover" ),
	
	/**
	 * The one-letter constants below carry nothing but their three keys. getEnum reaches them only
	 * through the localized text of their .tag keys, never through the constant names.
	 */
	R				( "lettertemplates.new.lastsubcontact.R",             		"lettertemplates.new.lastsubcontact.R.tag",		"lettertemplates.new.lastsubcontact.R" ),
	S				( "lettertemplates.new.lastsubcontact.S",				 	"lettertemplates.new.lastsubcontact.S.tag",		"lettertemplates.new.lastsubcontact.S" ),
	O				( "lettertemplates.new.lastsubcontact.O", 					"lettertemplates.new.lastsubcontact.O.tag",		"lettertemplates.new.lastsubcontact.O" ),
	E				( "lettertemplates.new.lastsubcontact.E",				    "lettertemplates.new.lastsubcontact.E.tag",		"lettertemplates.new.lastsubcontact.E" ),
	T				( "lettertemplates.new.lastsubcontact.B",				    "lettertemplates.new.lastsubcontact.B.tag",		"lettertemplates.new.lastsubcontact.B" ),
	P				( "lettertemplates.new.lastsubcontact.P",					"lettertemplates.new.lastsubcontact.P.tag",		"lettertemplates.new.lastsubcontact.P" ),
	
	/**
	 * These six constants reuse the generic parameters, vaccination, treatment and similar display
	 * keys, but each has its own lastsubcontact mouseover key, so their hover texts stay apart
	 * even where a label looks shared.
	 */
	PARAMETERS			( "letterstemplates.new.parameters", 					"letterstemplates.new.parameters.tag",						"letterstemplates.new.lastsubcontactparameters.mouseover" ),
	VACCINATION			( "letterstemplates.new.vaccination",													"letterstemplates.new.vaccination.tag",								"letterstemplates.new.lastsubcontactvaccinations.mouseover" ),
	TREATMENTS			( "letterstemplates.new.treatment",						"letterstemplates.new.treatment.tag",						"letterstemplates.new.lastsubcontacttreatments.mouseover" ),
	MEDICATION			( "letterstemplates.new.medication", 					"letterstemplates.new.medication.tag",						"letterstemplates.new.lastsubcontactmedication.mouseover" ),
	CARE_ELEMENT		( "letterstemplates.new.episode", 						"letterstemplates.new.episode.tag",							"letterstemplates.new.lastsubcontactepisode.mouseover" ),
	LETTERS				( "letterstemplates.new.letter", 						"letterstemplates.new.letter.tag",							"letterstemplates.new.lastsubcontactletters.mouseover" ),
	
	/**
	 * The counts 3 and 5 live only in the key names. Nothing in this enum limits how many contacts
	 * a caller renders for these constants.
	 */
	LAST_3_CONTACTS		( "lettertemplates.new.last3contacts.title",			"lettertemplates.new.last3contacts.all.tag",					"lettertemplates.new.last3contacts.all" ),
	LAST_5_CONTACTS		( "lettertemplates.new.last5contacts.title",			"lettertemplates.new.last5contacts.all.tag",					"lettertemplates.new.last5contacts.all" ),
	CHOOSE_CONTACT		( "lettertemplates.new.choosecontact.title",			"lettertemplates.new.choosecontact.tag",						"lettertemplates.new.choosecontact.all" ),
	
	/**
	 * The insurance constants all pass name.mouseover as their toolTip, the same key NAME uses, as
	 * do many constants further down. Editing that one message therefore changes the hover text of
	 * every constant that reuses it.
	 */
	COMPANY_ID			( "letterstemplates.new.letter.tag.insurance.companyid",	 	"letterstemplates.new.letter.tag.insurance.companyid.tag",	"letterstemplates.new.name.mouseover" ),
	COMPANY_NAME		( "letterstemplates.new.letter.tag.insurance.companyname",		"letterstemplates.new.letter.tag.insurance.companyname.tag",	"letterstemplates.new.name.mouseover" ),
	CT1CT2				( "letterstemplates.new.letter.tag.insurance.ct1ct2",			"letterstemplates.new.letter.tag.insurance.ct1ct2.tag",	    "letterstemplates.new.name.mouseover" ),
	REGISTRATION_ID		( "letterstemplates.new.letter.tag.insurance.registrationid", 	"letterstemplates.new.letter.tag.insurance.registrationid.tag", "letterstemplates.new.name.mouseover" ),
	
	/**
	 * The TREATMENT_ constants follow the active and passive pattern with _EXTRA variants, and all
	 * of them reuse name.mouseover as their hover key.
	 */
	TREATMENT_ALL		( "letterstemplates.new.letter.tag.treatments.all", 		"letterstemplates.new.letter.tag.treatments.all.tag",			"letterstemplates.new.name.mouseover" ),
	TREATMENT_ACTIVE	( "letterstemplates.new.letter.tag.treatments.active", 			"letterstemplates.new.letter.tag.treatments.active.tag",			"letterstemplates.new.name.mouseover" ),
	TREATMENT_ACTIVE_EXTRA ( "letterstemplates.new.letter.tag.treatments.active.extra",	"letterstemplates.new.letter.tag.treatments.active.extra.tag", 	"letterstemplates.new.name.mouseover" ),
	TREATMENT_PASSIVE	( "letterstemplates.new.letter.tag.treatments.passive",			"letterstemplates.new.letter.tag.treatments.passive.tag",		"letterstemplates.new.name.mouseover" ),
	TREATMENT_PASSIVE_EXTRA ( "letterstemplates.new.letter.tag.treatments.passive.extra","letterstemplates.new.letter.tag.treatments.passive.extra.tag", 	"letterstemplates.new.name.mouseover" ),
	OKIDO_TREATMENT_CONSULT  ( "letterstemplates.new.okido.treatmentConsult",			"letterstemplates.new.okido.treatmentConsult.tag",			"letterstemplates.new.okido.treatmentConsult" ),
	
	/**
	 * DOCUMENT_CONCLUSIONS passes the same key as display code and as tag, so its label and its
	 * placeholder tag are one localized string. PARAMETER_TITLE, PARAMETER_INDIVIDUAL,
	 * PARAMETER_LABRESULT and PERIOD_INCAPACITY at the end do the same.
	 */
	DOCUMENT_CONCLUSIONS        ( "lettertemplates.new.document.conclusions",           "lettertemplates.new.document.conclusions",	"letterstemplates.new.name.mouseover" ),
	VACCINATION_ALL				( "lettertemplates.new.vaccinations.all.title",			"lettertemplates.new.vaccinations.all.tag",					"lettertemplates.new.vaccinations.all" ),
	/**
	 * VACCINATION_LAST reuses its title key as its toolTip, while VACCINATION_ALL above points to
	 * a separate all key.
	 */
	VACCINATION_LAST			( "lettertemplates.new.vaccinations.last.title",		"lettertemplates.new.vaccinations.last.tag",					"lettertemplates.new.vaccinations.last.title" ),
	
	/**
	 * Of the care team constants, only CARE_TEAM has a hover key of its own. DIABETES and CNI
	 * reuse name.mouseover.
	 */
	DIABETES 		( "letterstemplates.new.letter.tag.careteam.diabetes", "letterstemplates.new.letter.tag.careteam.diabetes.tag", "letterstemplates.new.name.mouseover" ),
	CNI				( "letterstemplates.new.letter.tag.careteam.cni", "letterstemplates.new.letter.tag.careteam.cni.tag", "letterstemplates.new.name.mouseover" ),
	CARE_TEAM		( "letterstemplates.new.letter.tag.careteam.all", "letterstemplates.new.letter.tag.careteam.all.tag", "letterstemplates.new.letter.tag.careteam.all.mouseover" ),
	
	/**
	 * The USER_ block borrows its hover keys from the patient mouseover keys declared at the top
	 * (name, firstnames, municipality and so on) instead of having its own. Changing one of those
	 * messages changes the hover on the patient constant and on the USER_ constant at once.
	 */
	USER_NAME		     	( "letterstemplates.new.letter.tag.username",                 "letterstemplates.new.letter.tag.username.tag", 		        "letterstemplates.new.name.mouseover" ),
	USER_FIRST_NAMES	   	( "letterstemplates.new.letter.tag.userfirstname",            "letterstemplates.new.letter.tag.userfirstname.tag", 	    "letterstemplates.new.firstnames.mouseover" ),
	USER_MUNICIPALITY      	( "letterstemplates.new.letter.tag.usermunicipality",         "letterstemplates.new.letter.tag.usermunicipality.tag", 	    "letterstemplates.new.municipality.mouseover" ),
	USER_SYS_DATE        	( "letterstemplates.new.letter.tag.sysdate",                  "letterstemplates.new.letter.tag.sysdate.tag",         	"letterstemplates.new.streetandnr.mouseover" ),	
	USER_STREET           	( "letterstemplates.new.letter.tag.userstreet",               "letterstemplates.new.letter.tag.userstreet.tag",      	"letterstemplates.new.zipcode.mouseover" ),
	USER_HOUSE_NUMBER      	( "letterstemplates.new.letter.tag.userhousenumber",          "letterstemplates.new.letter.tag.userhousenumber.tag",		"letterstemplates.new.inss.mouseover" ),
	USER_POST_BOX		   	( "letterstemplates.new.letter.tag.userpostboxnumber",        "letterstemplates.new.letter.tag.userpostboxnumber.tag",     "letterstemplates.new.phone.mouseover" ),
	USER_ZIP    		   	( "letterstemplates.new.letter.tag.userzip",                  "letterstemplates.new.letter.tag.userzip.tag", 		        "letterstemplates.new.cellphone.mouseover" ),
	USER_NIHII 			   	( "letterstemplates.new.letter.tag.usernihii",                "letterstemplates.new.letter.tag.usernihii.tag", 	        "letterstemplates.new.email.mouseover" ),
	USER_TELEPHONE 		   	( "letterstemplates.new.letter.tag.usertelephone",            "letterstemplates.new.letter.tag.usertelephone.tag", 		"letterstemplates.new.phone.mouseover" ),
	USER_FAX 			   	( "letterstemplates.new.letter.tag.userfax",                  "letterstemplates.new.letter.tag.userfax.tag",	 			"letterstemplates.new.cellphone.mouseover" ),
	USER_EMAIL 			   	( "letterstemplates.new.letter.tag.useremail",                "letterstemplates.new.letter.tag.useremail.tag", 		    "letterstemplates.new.email.mouseover" ),
	USER_GSM 			   	( "letterstemplates.new.letter.tag.usergsm.tag",                "letterstemplates.new.letter.tag.usergsm",		    		"letterstemplates.new.email.mouseover" ),
	USER_PRACTICE 			( "letterstemplates.new.letter.tag.userpractice",             "letterstemplates.new.letter.tag.userpractice.tag",			"letterstemplates.new.email.mouseover" ),
	USER_ASSISTANT_NAME     ( "letterstemplates.new.letter.tag.assistant.username",       "letterstemplates.new.letter.tag.assistant.username.tag",	"letterstemplates.new.letter.tag.assistant.username.mouseover" ),
	USER_ASSISTANT_FIRST_NAME   ( "letterstemplates.new.letter.tag.assistant.userfirstname", "letterstemplates.new.letter.tag.assistant.userfirstname.tag",	"letterstemplates.new.letter.tag.assistant.userfirstname.mouseover" ),
	/**
	 * The third key here is a disclaimer message instead of a mouseover one. getToolTip still
	 * returns it like any other toolTip key, so whatever shows hover text will show this
	 * disclaimer.
	 */
	USER_MY_SIGNATURE       ( "letterstemplates.new.letter.tag.usersignature",            "letterstemplates.new.letter.tag.usersignature.tag",         "letterstemplates.new.letter.tag.usersignature.disclaimer" ),
	
	/**
	 * The ADRESSEE_ constants and CC_RECEIVERS form the group that isAddresseeTag and
	 * isResolvedOnSaveTag answer true for. Each reuses its own label key as its hover key.
	 */
	ADRESSEE_NAME					( "lettertemplates.new.addressee.name",					"lettertemplates.new.addressee.name.tag",				"lettertemplates.new.addressee.name" ),
	ADRESSEE_FIRSTNAME				( "lettertemplates.new.addressee.firstname",     		"lettertemplates.new.addressee.firstname.tag",			"lettertemplates.new.addressee.firstname" ),
	ADRESSEE_STREET_WITH_NUMBER		( "lettertemplates.new.addressee.streetWithNumber",		"lettertemplates.new.addressee.streetWithNumber.tag",	"lettertemplates.new.addressee.streetWithNumber" ),
	/**
	 * ADRESSEE_NUMBER is declared inside this block, but neither switch below lists it, so both
	 * classification methods return false for it.
	 */
	ADRESSEE_NUMBER					( "lettertemplates.new.addressee.housenumber",			"lettertemplates.new.addressee.housenumber.tag",			"lettertemplates.new.addressee.housenumber" ),
	ADRESSEE_MUNICIPALITY			( "lettertemplates.new.addressee.municipality",			"lettertemplates.new.addressee.municipality.tag",		"lettertemplates.new.addressee.municipality" ),
	ADRESSEE_ZIPCODE				( "lettertemplates.new.addressee.zip",					"lettertemplates.new.addressee.zip.tag",					"lettertemplates.new.addressee.zip" ),
	ADRESSEE_PHONE					( "lettertemplates.new.addressee.telephone",			"lettertemplates.new.addressee.telephone.tag",			"lettertemplates.new.addressee.telephone" ),
	/**
	 * CC_RECEIVERS closes the addressee group and is included in both switches even though its
	 * keys use the receivers family instead of addressee.
	 */
	CC_RECEIVERS					( "lettertemplates.new.receivers.title",				"lettertemplates.new.receivers.tag",						"lettertemplates.new.receivers.title" ),
	
	/**
	 * The pregnancy constants come in all, last5 and last10 variants for mother and child. As with
	 * the contact constants, the counts appear only in the keys.
	 */
	PREGNANCY_OVERVIEW             ( "lettertemplates.new.pregnancy.overview",			"lettertemplates.new.pregnancy.overview.tag",			"lettertemplates.new.pregnancy.overview" ),
	PREGNANCY_MOTHER_ALL		   ( "lettertemplates.new.pregnancy.motherinfo",			"lettertemplates.new.pregnancy.motherinfo.tag",			"lettertemplates.new.pregnancy.motherinfo" ),
	PREGNANCY_MOTHER_LAST_5        ( "lettertemplates.new.pregnancy.motherinfo.last5",	    "lettertemplates.new.pregnancy.motherinfo.last5.tag",	"lettertemplates.new.pregnancy.motherinfo.last5" ),
	PREGNANCY_MOTHER_LAST_10       ( "lettertemplates.new.pregnancy.motherinfo.last10",	    "lettertemplates.new.pregnancy.motherinfo.last10.tag",	"lettertemplates.new.pregnancy.motherinfo.last10" ),
	PREGNANCY_CHILD_ALL		       ( "lettertemplates.new.pregnancy.childinfo",			    "lettertemplates.new.pregnancy.childinfo.tag",			"lettertemplates.new.pregnancy.childinfo" ),
	PREGNANCY_CHILD_LAST_5         ( "lettertemplates.new.pregnancy.childinfo.last5",			"lettertemplates.new.pregnancy.childinfo.last5.tag",		"lettertemplates.new.pregnancy.childinfo.last5" ),
	PREGNANCY_CHILD_LAST_10        ( "lettertemplates.new.pregnancy.childinfo.last10",			"lettertemplates.new.pregnancy.childinfo.last10.tag",	"lettertemplates.new.pregnancy.childinfo.last10" ),
	
	/**
	 * From here the lab set constants pass null as their toolTip, so getToolTip returns null for
	 * them. Any caller that shows hover text has to handle that. The parameter constants at the
	 * end of the list also pass null.
	 */
	LAB_SETS_LAST_3         	   ( "lettertemplates.new.labresultsets.last3results.title",				"lettertemplates.new.labresultsets.last3results.tag",	null),
	LAB_SETS_LAST_5		           ( "lettertemplates.new.labresultsets.last5results.title",			"lettertemplates.new.labresultsets.last5results.tag",	null ),
	LAB_SETS_LAST_12_MONTHS    	   ( "lettertemplates.new.labresultsets.last12months.title",				"lettertemplates.new.labresultsets.last12months.tag",	null  ),
	
	/**
	 * The vaccination indication constants use keys under lettertemplates.vaccinations.indication,
	 * without the new segment the other vaccination keys carry. Each one reuses its title key as
	 * its toolTip.
	 */
	VACCINATION_ANTIBACTERIAL_DIVERS( "lettertemplates.vaccinations.indication.antibacterial_divers.title",	"lettertemplates.vaccinations.indication.antibacterial_divers.tag",	"lettertemplates.vaccinations.indication.antibacterial_divers.title" ),
	VACCINATION_CHOLERA				( "lettertemplates.vaccinations.indication.cholera.title",					"lettertemplates.vaccinations.indication.cholera.tag",				"lettertemplates.vaccinations.indication.cholera.title" ),
	VACCINATION_COVID				( "lettertemplates.vaccinations.indication.covid19.title",					"lettertemplates.vaccinations.indication.covid19.tag",				"lettertemplates.vaccinations.indication.covid19.title" ),
	VACCINATION_DIPHTERIA			( "lettertemplates.vaccinations.indication.diphteria.title",				"lettertemplates.vaccinations.indication.diphteria.tag",	 			"lettertemplates.vaccinations.indication.diphteria.title" ),
	VACCINATION_DENGUE				( "lettertemplates.vaccinations.indication.dengue.title",					"lettertemplates.vaccinations.indication.dengue.tag", 				"lettertemplates.vaccinations.indication.dengue.title" ),
	VACCINATION_EJ					( "lettertemplates.vaccinations.indication.ej.title",						"lettertemplates.vaccinations.indication.ej.tag", 					"lettertemplates.vaccinations.indication.ej.title" ),
	VACCINATION_HEPATITISA			( "lettertemplates.vaccinations.indication.hepatitisa.title",				"lettertemplates.vaccinations.indication.hepatitisa.tag",	 		"lettertemplates.vaccinations.indication.hepatitisa.title" ),
	VACCINATION_HEPATITISB			( "lettertemplates.vaccinations.indication.hepatitisb.title",				"lettertemplates.vaccinations.indication.hepatitisb.tag", 		 	"lettertemplates.vaccinations.indication.hepatitisb.title" ),
	VACCINATION_HERPES_ZOSTER		( "lettertemplates.vaccinations.indication.herpes_zoster.title",			"lettertemplates.vaccinations.indication.herpes_zoster.tag", 	    "lettertemplates.vaccinations.indication.herpes_zoster.title" ),
	VACCINATION_HIB					( "lettertemplates.vaccinations.indication.hib.title",						"lettertemplates.vaccinations.indication.hib.tag", 				    "lettertemplates.vaccinations.indication.hib.title" ),
	VACCINATION_MEASLES				( "lettertemplates.vaccinations.indication.measles.title",					"lettertemplates.vaccinations.indication.measles.tag", 				"lettertemplates.vaccinations.indication.measles.title" ),
	VACCINATION_MENINGITIS			( "lettertemplates.vaccinations.indication.meningitis.title",				"lettertemplates.vaccinations.indication.meningitis.tag", 			"lettertemplates.vaccinations.indication.meningitis.title" ),
	
	/**
	 * Each _GROUP constant is declared just before its individual members. Because getEnum falls
	 * back to a prefix match in declaration order, a raw tag that is a prefix of both the group's
	 * localized tag and a member's resolves to the group.
	 */
	VACCINATION_MENINGITIS_GROUP	( "lettertemplates.vaccinations.indication.meningitis.group.title",			"lettertemplates.vaccinations.indication.meningitis.group.tag", 	    "lettertemplates.vaccinations.indication.meningitis.group.title" ),
	VACCINATION_MENINGITISA			( "lettertemplates.vaccinations.indication.meningitisA.title",				"lettertemplates.vaccinations.indication.meningitisA.tag", 		   	"lettertemplates.vaccinations.indication.meningitisA.title" ),
	VACCINATION_MENINGITISAC		( "lettertemplates.vaccinations.indication.meningitisAC.title",				"lettertemplates.vaccinations.indication.meningitisAC.tag", 		    "lettertemplates.vaccinations.indication.meningitisAC.title" ),
	VACCINATION_MENINGITISB			( "lettertemplates.vaccinations.indication.meningitisB.title",				"lettertemplates.vaccinations.indication.meningitisB.tag", 		    "lettertemplates.vaccinations.indication.meningitisB.title" ),
	VACCINATION_MENINGITISC			( "lettertemplates.vaccinations.indication.meningitisc.title",				"lettertemplates.vaccinations.indication.meningitisc.tag", 			"lettertemplates.vaccinations.indication.meningitisc.title" ),
	VACCINATION_MENINGITISW			( "lettertemplates.vaccinations.indication.meningitisW.title",				"lettertemplates.vaccinations.indication.meningitisW.tag", 			"lettertemplates.vaccinations.indication.meningitisW.title" ),
	VACCINATION_MENINGITISWY		( "lettertemplates.vaccinations.indication.meningitisWY.title",				"lettertemplates.vaccinations.indication.meningitisWY.tag", 		    "lettertemplates.vaccinations.indication.meningitisWY.title" ),
	VACCINATION_MENINGITISY			( "lettertemplates.vaccinations.indication.meningitisY.title",				"lettertemplates.vaccinations.indication.meningitisY.tag", 			"lettertemplates.vaccinations.indication.meningitisY.title" ),
	VACCINATION_MUMPS				( "lettertemplates.vaccinations.indication.mumps.title",					"lettertemplates.vaccinations.indication.mumps.tag", 			    "lettertemplates.vaccinations.indication.mumps.title" ),
	VACCINATION_PANDEMICS			( "lettertemplates.vaccinations.indication.pandemics.title",				"lettertemplates.vaccinations.indication.pandemics.tag", 			"lettertemplates.vaccinations.indication.pandemics.title" ),
	VACCINATION_PAPILLOMAVIRUS		( "lettertemplates.vaccinations.indication.papillomavirus.title",			"lettertemplates.vaccinations.indication.papillomavirus.tag", 		"lettertemplates.vaccinations.indication.papillomavirus.title" ),
	
	/**
	 * The papillomavirus group is placed the same way, ahead of the numbered variants it precedes.
	 */
	VACCINATION_PAPILLOMAVIRUS_GROUP ( "lettertemplates.vaccinations.indication.papillomavirus.group.title",	"lettertemplates.vaccinations.indication.papillomavirus.group.tag", 		"lettertemplates.vaccinations.indication.papillomavirus.group.title" ),
	VACCINATION_PAPILLOMAVIRUS16	( "lettertemplates.vaccinations.indication.papillomavirus16.title",			"lettertemplates.vaccinations.indication.papillomavirus16.tag", 			"lettertemplates.vaccinations.indication.papillomavirus16.title" ),
	VACCINATION_PAPILLOMAVIRUS6		( "lettertemplates.vaccinations.indication.papillomavirus6.title",			"lettertemplates.vaccinations.indication.papillomavirus6.tag", 			"lettertemplates.vaccinations.indication.papillomavirus6.title" ),
	VACCINATION_PERTUSSIS			( "lettertemplates.vaccinations.indication.pertussis.title",				"lettertemplates.vaccinations.indication.pertussis.tag", 				"lettertemplates.vaccinations.indication.pertussis.title" ),
	
	/**
	 * The pneumonia numbered variants are not in numeric order: 15 and 20 follow 7. That only
	 * matters to getEnum's prefix fallback, where an earlier constant wins.
	 */
	VACCINATION_PNEUMONIA_GROUP		( "lettertemplates.vaccinations.indication.pneumonia.group.title",			"lettertemplates.vaccinations.indication.pneumonia.group.tag", 		"lettertemplates.vaccinations.indication.pneumonia.group.title" ),
	VACCINATION_PNEUMONIA10			( "lettertemplates.vaccinations.indication.pneumonia10.title",				"lettertemplates.vaccinations.indication.pneumonia10.tag", 			"lettertemplates.vaccinations.indication.pneumonia10.title" ),
	VACCINATION_PNEUMONIA13			( "lettertemplates.vaccinations.indication.pneumonia13.title",				"lettertemplates.vaccinations.indication.pneumonia13.tag", 			"lettertemplates.vaccinations.indication.pneumonia13.title" ),
	VACCINATION_PNEUMONIA23			( "lettertemplates.vaccinations.indication.pneumonia23.title",				"lettertemplates.vaccinations.indication.pneumonia23.tag", 			"lettertemplates.vaccinations.indication.pneumonia23.title" ),
	VACCINATION_PNEUMONIA7			( "lettertemplates.vaccinations.indication.pneumonia7.title",				"lettertemplates.vaccinations.indication.pneumonia7.tag", 			"lettertemplates.vaccinations.indication.pneumonia7.title" ),
	VACCINATION_PNEUMONIA15			( "lettertemplates.vaccinations.indication.pneumonia15.title",				"lettertemplates.vaccinations.indication.pneumonia15.tag", 			"lettertemplates.vaccinations.indication.pneumonia15.title" ),	
	VACCINATION_PNEUMONIA20			( "lettertemplates.vaccinations.indication.pneumonia20.title",				"lettertemplates.vaccinations.indication.pneumonia20.tag", 			"lettertemplates.vaccinations.indication.pneumonia20.title" ),
	VACCINATION_POLIOMYELITIS		( "lettertemplates.vaccinations.indication.poliomyelitis.title",			"lettertemplates.vaccinations.indication.poliomyelitis.tag", 		"lettertemplates.vaccinations.indication.poliomyelitis.title" ),
	VACCINATION_RABIES				( "lettertemplates.vaccinations.indication.rabies.title",					"lettertemplates.vaccinations.indication.rabies.tag", 				"lettertemplates.vaccinations.indication.rabies.title" ),
	VACCINATION_ROTAVIRUS			( "lettertemplates.vaccinations.indication.rotavirus.title",				"lettertemplates.vaccinations.indication.rotavirus.tag", 			"lettertemplates.vaccinations.indication.rotavirus.title" ),
	VACCINATION_RUBELLA				( "lettertemplates.vaccinations.indication.rubella.title",					"lettertemplates.vaccinations.indication.rubella.tag", 			    "lettertemplates.vaccinations.indication.rubella.title" ),
	VACCINATION_SEASONALINFLUENZA   ( "lettertemplates.vaccinations.indication.seasonalinfluenza.title",		"lettertemplates.vaccinations.indication.seasonalinfluenza.tag",	 	"lettertemplates.vaccinations.indication.seasonalinfluenza.title" ),
	VACCINATION_STREPTOCOCCUS_PNEUMONIAE ( "lettertemplates.vaccinations.indication.Streptococcus_pneumoniae.title",					"lettertemplates.vaccinations.indication.Streptococcus_pneumoniae.tag",           "lettertemplates.vaccinations.indication.Streptococcus_pneumoniae.title" ),
	VACCINATION_TETANUS				( "lettertemplates.vaccinations.indication.tetanus.title",					"lettertemplates.vaccinations.indication.tetanus.tag",					"lettertemplates.vaccinations.indication.tetanus.title" ),
	VACCINATION_TICKBORNEENCEPHALITIS( "lettertemplates.vaccinations.indication.tickborneencephalitis.title",  "lettertemplates.vaccinations.indication.tickborneencephalitis.tag", 	"lettertemplates.vaccinations.indication.tickborneencephalitis.title" ),
	VACCINATION_TUBERCULOSIS		( "lettertemplates.vaccinations.indication.tuberculosis.title",					"lettertemplates.vaccinations.indication.tuberculosis.tag",              "lettertemplates.vaccinations.indication.tuberculosis.title" ),
	VACCINATION_TYPHOID				( "lettertemplates.vaccinations.indication.typhoid.title",						"lettertemplates.vaccinations.indication.typhoid.tag",			        "lettertemplates.vaccinations.indication.typhoid.title" ),
	VACCINATION_VARICELLA           ( "lettertemplates.vaccinations.indication.varicella.title",					"lettertemplates.vaccinations.indication.varicella.tag",				    "lettertemplates.vaccinations.indication.varicella.title" ),
	VACCINATION_VARIOLA				( "lettertemplates.vaccinations.indication.variola.title",						"lettertemplates.vaccinations.indication.variola.tag",                   "lettertemplates.vaccinations.indication.variola.title" ),
	VACCINATION_YELLOWFEVER         ( "lettertemplates.vaccinations.indication.yellowfever.title",					"lettertemplates.vaccinations.indication.yellowfever.tag",       		 "lettertemplates.vaccinations.indication.yellowfever.title" ),
	
	/**
	 * VACCINATION_NO closes the vaccination block. Its keys sit under new.vaccinations.indications
	 * and must stay exactly as spelled, because every key is looked up verbatim.
	 */
	VACCINATION_NO                  ( "lettertemplates.new.vaccinations.indications.unkonwn.title",                "lettertemplates.new.vaccinations.indications.unkonwn.tag",       		 "lettertemplates.new.vaccinations.indications.unkonwn.title" ),
	
	/**
	 * The care approach constants repeat the active and passive pattern with _EXTRA variants. Each
	 * reuses its title key as its hover key.
	 */
	CARE_APPROACH_ACTIVE                    ( "lettertemplates.careapproach.active.title",                      "lettertemplates.careapproach.active.tag",        "lettertemplates.careapproach.active.title"),
	CARE_APPROACH_ACTIVE_EXTRA              ( "lettertemplates.careapproach.active.extra.title",                "lettertemplates.careapproach.active.extra.tag",  "lettertemplates.careapproach.active.extra.title"),
	CARE_APPROACH_PASSIVE                   ( "lettertemplates.careapproach.passive.title",                     "lettertemplates.careapproach.passive.tag",       "lettertemplates.careapproach.passive.title"),
	CARE_APPROACH_PASSIVE_EXTRA             ( "lettertemplates.careapproach.passive.extra.title",               "lettertemplates.careapproach.passive.extra.tag", "lettertemplates.careapproach.passive.extra.title"),
	
	/**
	 * The physio care approach constants are all independent placeholders. Each has a title key
	 * used for both the label and the hover, plus a separate tag key.
	 */
	CARE_APPROACH_PHYSIO_ACTIVE             ( "lettertemplates.careapproachphysio.active.title",            "lettertemplates.careapproachphysio.active.tag",        "lettertemplates.careapproachphysio.active.title"),
	CARE_APPROACH_PHYSIO_PASSIVE            ( "lettertemplates.careapproachphysio.passive.title",           "lettertemplates.careapproachphysio.passive.tag",       "lettertemplates.careapproachphysio.passive.title"),
	CARE_APPROACH_PHYSIO_CARE_ELEMENT       ( "lettertemplates.careapproachphysio.careelement.title",       "lettertemplates.careapproachphysio.careelement.tag",   "lettertemplates.careapproachphysio.careelement.title"),
	CARE_APPROACH_PHYSIO_FIRST_PRESCRIPTION ( "lettertemplates.careapproachphysio.firstprescription.title", "lettertemplates.careapproachphysio.firstprescription.tag",   "lettertemplates.careapproachphysio.firstprescription.title"),

	CARE_APPROACH_PHYSIO_DISCUSSED_WITH_PATIENT            ( "lettertemplates.careapproachphysio.discussedwithpatient.title",               "lettertemplates.careapproachphysio.discussedwithpatient.tag",   "lettertemplates.careapproachphysio.discussedwithpatient.title"),
	CARE_APPROACH_PHYSIO_TREATMENT_SUMMARY                 ( "lettertemplates.careapproachphysio.treatmentsummary.title",                  "lettertemplates.careapproachphysio.treatmentsummary.tag",        "lettertemplates.careapproachphysio.treatmentsummary.title"),
	CARE_APPROACH_PHYSIO_TREATMENT_NOTES                   ( "lettertemplates.careapproachphysio.treatmentnotes.title",                    "lettertemplates.careapproachphysio.treatmentnotes.tag",        "lettertemplates.careapproachphysio.treatmentnotes.title"),

	CARE_APPROACH_PHYSIO_DELIBERATION                      ( "lettertemplates.careapproachphysio.deliberation.title",                      "lettertemplates.careapproachphysio.deliberation.tag",        "lettertemplates.careapproachphysio.deliberation.title"),
	CARE_APPROACH_PHYSIO_ANAMNESE                          ( "lettertemplates.careapproachphysio.anamnese.title",                          "lettertemplates.careapproachphysio.anamnese.tag",        "lettertemplates.careapproachphysio.anamnese.title"),
	CARE_APPROACH_PHYSIO_EXAMINATION                       ( "lettertemplates.careapproachphysio.examination.title",                       "lettertemplates.careapproachphysio.examination.tag",        "lettertemplates.careapproachphysio.examination.title"),
	CARE_APPROACH_PHYSIO_DIAGNOSE                          ( "lettertemplates.careapproachphysio.diagnose.title",                          "lettertemplates.careapproachphysio.diagnose.tag",        "lettertemplates.careapproachphysio.diagnose.title"),
	CARE_APPROACH_PHYSIO_CARE_PLAN                         ( "lettertemplates.careapproachphysio.careplan.title",                          "lettertemplates.careapproachphysio.careplan.tag",        "lettertemplates.careapproachphysio.careplan.title"),
	CARE_APPROACH_PHYSIO_EVALUATION                        ( "lettertemplates.careapproachphysio.evaluation.title",                        "lettertemplates.careapproachphysio.evaluation.tag",        "lettertemplates.careapproachphysio.evaluation.title"),
	CARE_APPROACH_PHYSIO_CLOSURE                           ( "lettertemplates.careapproachphysio.closure.title",                           "lettertemplates.careapproachphysio.closure.tag",        "lettertemplates.careapproachphysio.closure.title"),

	CARE_APPROACH_PHYSIO_NORMAL_PATHOLOGY                  ( "lettertemplates.careapproachphysio.normalpathology.title",                   "lettertemplates.careapproachphysio.normalpathology.tag",        "lettertemplates.careapproachphysio.normalpathology.title"),
	CARE_APPROACH_PHYSIO_SELECTION_FROM_LIST               ( "lettertemplates.careapproachphysio.selectionfromlist.title",                 "lettertemplates.careapproachphysio.selectionfromlist.tag",        "lettertemplates.careapproachphysio.selectionfromlist.title"),
	CARE_APPROACH_PHYSIO_EXTENSIVE_RESULT                  ( "lettertemplates.careapproachphysio.exstensiveresult.title",                  "lettertemplates.careapproachphysio.extensiveresult.tag",        "lettertemplates.careapproachphysio.exstensiveresult.title"),
	
	/**
	 * Parameter set constants pass null as their toolTip, just like the lab sets, so getToolTip
	 * returns null for all of them.
	 */
	PARAMETER_LAST_3                  ( "lettertemplates.parametersets.last3.title",                      "lettertemplates.parametersets.last3.tag",        null),
	PARAMETER_LAST_5                  ( "lettertemplates.parametersets.last5.title",                      "lettertemplates.parametersets.last5.tag",        null),
	PARAMETER_LAST_12_MONTHS          ( "lettertemplates.parametersets.last12.title",                     "lettertemplates.parametersets.last12.tag",       null),
	
	/**
	 * The individual parameter set constants mirror the grouped ones above and add a last and a
	 * last-without-date variant. These too have null hover keys.
	 */
	PARAMETER_IND_LAST                ( "lettertemplates.individualparametersets.last.title",      "lettertemplates.individualparametersets.last.tag",         null),
	PARAMETER_IND_LAST_NO_DATE        ( "lettertemplates.individualparametersets.last.nodate.title",  "lettertemplates.individualparametersets.last.nodate.tag",         null),
	PARAMETER_IND_LAST_3              ( "lettertemplates.individualparametersets.last3.title",    "lettertemplates.individualparametersets.last3.tag",        null),
	PARAMETER_IND_LAST_5              ( "lettertemplates.individualparametersets.last5.title",    "lettertemplates.individualparametersets.last5.tag",        null),
	PARAMETER_IND_LAST_12_MONTHS      ( "lettertemplates.individualparametersets.last12.title",   "lettertemplates.individualparametersets.last12.tag",       null),
	
	/**
	 * These three pass one key as both display code and tag, and a null toolTip, so the localized
	 * label doubles as the placeholder text getEnum matches against.
	 */
	PARAMETER_TITLE                   ( "lettertemplates.new.parameters.title",                   "lettertemplates.new.parameters.title",         null),	
	PARAMETER_INDIVIDUAL              ( "lettertemplates.new.individualparameters.title",         "lettertemplates.new.individualparameters.title",         null),	
	PARAMETER_LABRESULT               ( "lettertemplates.new.labresultsets.title",                "lettertemplates.new.labresultsets.title",          null),	
	
	/**
	 * The semicolon after the last constant ends the list. A new constant goes before this line
	 * and takes over the semicolon, and where it is placed decides its rank in getEnum's scans.
	 */
	PERIOD_INCAPACITY				  ( "lettertemplates.new.incapacityPeriod.title",			  "lettertemplates.new.incapacityPeriod.title",       null);
	
	/**
	 * Message key for the label. It is stored unresolved; callers localize it themselves.
	 */
	private final String displayCode;
	/**
	 * Message key, not tag text. The text a template actually contains is this key's localized
	 * message, which is what getEnum compares against.
	 */
	private final String tag;
	/**
	 * Message key for the hover hint. It is null for the lab set and parameter constants.
	 */
	private final String toolTip;
	/**
	 * Unlike the other fields, this one is neither final nor set by the constructor, so it starts
	 * as null for every constant. Because each constant is a single shared instance, any value
	 * assigned to it is seen by every user of that constant.
	 */
	private LetterTemplateChapterType chapterType;
	
	/**
	 * The second parameter, named style, is stored in tag. Argument order is label key, tag key,
	 * hover key, and swapping the first two would change what getEnum matches while leaving the
	 * labels looking plausible.
	 */
	LetterTemplateChapterElementType(final String displayCode, final String style, final String toolTip) {
		this.displayCode = displayCode;
		this.tag = style;
		this.toolTip = toolTip;
	}
	
	/**
	 * Builds a fresh mutable list on each call, so callers may change it without affecting the
	 * enum.
	 */
	public static List<String> getAll() {
		List<String> values = new ArrayList<String>();
		// toString is not overridden here, so it yields each constant's declared name. The list
		// therefore holds names in declaration order, and renaming a constant changes its entry.
		for(LetterTemplateChapterElementType value : LetterTemplateChapterElementType.values()) {
			values.add(value.toString());
		}
		return values;
	}
	
	/**
	 * Resolves placeholder text back to a constant for one language, with the linear scans below
	 * run up to twice per call. It returns a constant or throws, and never returns null.
	 */
	public static LetterTemplateChapterElementType getEnum(String tag, Language language){
		// A null tag is rejected up front with no message. Otherwise StringUtils.endsWith would
		// return false and the search would run for the literal string null}.
		if(tag == null) throw new IllegalArgumentException();
		String fullTag;
		// Adds the closing brace only if it is missing, so abc and abc} both become abc} and meet
		// the same exact comparison. The raw tag is kept for the prefix pass.
		if(StringUtils.endsWith(tag, "}")){
			fullTag = tag;
		} else{
			fullTag = tag + "}";
		}
		// exact match on the localized tag first, then fall back to a prefix match
		for(LetterTemplateChapterElementType v : values())
			if(StringUtils.equalsIgnoreCase(I18NUtility.getMessageForLanguage(v.getTag(), language), fullTag)) return v;
		// This pass is reached only when no localized tag equals fullTag. It tests against tag,
		// not fullTag, so an input that already ends in } has to match up to and including the
		// brace. Example: with localized tags NAME} and NAMEX} and the input NAM, the exact pass
		// fails because NAM} matches neither, and this pass returns NAME because it is declared
		// first. A null message never satisfies startsWithIgnoreCase.
		for(LetterTemplateChapterElementType v : values())
			if(StringUtils.startsWithIgnoreCase(I18NUtility.getMessageForLanguage(v.getTag(), language), tag)) return v;
		// Reached when neither pass matches. The method throws, with the raw tag and the language
		// in the message, instead of returning null, so a caller that wants to skip unknown
		// placeholders must catch IllegalArgumentException.
		throw new IllegalArgumentException("Tag " + tag + " not found for language " + language);
	}
	
	/**
	 * Returns the unresolved label key, and never null for the constants declared here.
	 */
	public String getDisplayCode() {
		return displayCode;
	}
	
	/**
	 * Returns the key that getEnum localizes. The text it resolves to is what appears in
	 * templates.
	 */
	public String getTag() {
		return tag;
	}
	
	/**
	 * Returns the hover key unresolved. For the lab set and parameter constants the result is
	 * null.
	 */
	public String getToolTip() {
		return toolTip;
	}
	
	/**
	 * Returns the field as it currently stands. No constructor argument sets it, so the value is
	 * null unless something has assigned it.
	 */
	public LetterTemplateChapterType getChapterType() {
		return chapterType;
	}
	
	/**
	 * The answer comes from a switch over the constant itself, so a new addressee-style constant
	 * counts only once it is added here. The default branch makes every unlisted constant,
	 * ADRESSEE_NUMBER included, return false.
	 */
	public boolean isAddresseeTag(){
		switch (this) {
	        case ADRESSEE_NAME:
	        case ADRESSEE_FIRSTNAME:
	        case ADRESSEE_STREET_WITH_NUMBER:
	        case ADRESSEE_MUNICIPALITY:
	        case ADRESSEE_ZIPCODE: 
	        case ADRESSEE_PHONE:
	        // CC_RECEIVERS falls through to the same true result as the ADRESSEE_ cases.
	        case CC_RECEIVERS:
	            return true;
	
	        default:
	            return false;
	    }
	}
	
	/**
	 * This switch currently lists exactly the same constants as isAddresseeTag, but it is kept as
	 * a separate switch. A constant added to one method does not change the other's answer, so
	 * both must be edited when the two groups should stay the same.
	 */
	public boolean isResolvedOnSaveTag(){
		switch (this) {
	        case ADRESSEE_NAME:
	        case ADRESSEE_FIRSTNAME:
	        case ADRESSEE_STREET_WITH_NUMBER:
	        case ADRESSEE_MUNICIPALITY:
	        case ADRESSEE_ZIPCODE: 
	        case ADRESSEE_PHONE:
	        case CC_RECEIVERS:
	            return true;
	
	        default:
	            return false;
	    }
	}
}
