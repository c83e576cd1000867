/*
 * Converts a journal entries container into the display object that feeds the journal view. The
 * outer visitor walks the container's entries, flips an even/odd flag before each one and hands
 * the entry to the nested PatientItemRecordVisitor. That visitor builds one FXJournalEntryData per
 * entry, sorts each record item into one of five column lists, and records in the shared container
 * data the widest line seen for each column. Both visitors write into the single
 * FXJournalEntriesContainerData made in the constructor, so setEntriesContainerData must run
 * before any entry is visited. A container without entries yields one empty, editable placeholder
 * built from its contact.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.IJournalEntriesContainer;
import be.seldetor.emr.dto.IJournalEntry;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPatientRecordItem;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainerData;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXJournalEntryData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.util.Visitor;

import jakarta.inject.Inject;

import java.util.Date;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Visitor to generate a {@link FXJournalEntriesContainerData} object
 * from a {@link IJournalEntriesContainer}.
 *
 */
public class JournalContainerDataVisitor extends Visitor<FXJournalEntriesContainerData> {

	/**
	 * Created once per outer visitor and reused for every entry; it is given the same lookup
	 * service the outer visitor receives.
	 */
	private final PatientItemRecordVisitor patientItemRecordVisitor;
	/**
	 * One instance for the visitor's whole life: nothing clears it, so calling
	 * visitJournalEntriesContainer twice on the same visitor appends the second container's
	 * entries and keeps the longest strings found in the first.
	 */
	private final FXJournalEntriesContainerData entriesContainerData;
	/**
	 * Starts true and is flipped before each entry, so the first entry gets false, the second
	 * true, and so on; the value carries over between calls.
	 */
	private boolean evenEntries = true;

	/**
	 * Constructor
	 */
	@Inject
	public JournalContainerDataVisitor(final LookupService lookUpService) {
		this.patientItemRecordVisitor = new PatientItemRecordVisitor(lookUpService);
		this.entriesContainerData = new FXJournalEntriesContainerData();
	}

	/**
	 * Returns the same object that getJournalContainer returns, now filled with the kept entries
	 * and the widest line found for each column.
	 */
	@Override
	public FXJournalEntriesContainerData visitJournalEntriesContainer(final IJournalEntriesContainer journalEntriesContainer) {
		// hand our container data to the nested visitor
		this.patientItemRecordVisitor.setEntriesContainerData(this.entriesContainerData);
		// now walk through all the entries in the container and use our patient item record visitor to generate
		// the correct FXJournalEntryData
        if (CollectionUtils.isNotEmpty(journalEntriesContainer.getJournalEntries())) {
    	    // Runs only when the entry collection is neither null nor empty, as tested by
    	    // CollectionUtils.isNotEmpty; otherwise the else branch adds a placeholder.
    	    for (IJournalEntry journalEntry : journalEntriesContainer.getJournalEntries()) {
                // The flag flips for every source entry, including ones dropped below for having
                // no items, so alternation follows the source order rather than the kept list.
                evenEntries = !evenEntries;
                patientItemRecordVisitor.setEvenEntries(evenEntries);
    	        // accept dispatches to visitJournalEntry, which returns a fresh FXJournalEntryData
    	        // for this entry.
    	        FXJournalEntryData entryData = journalEntry.accept(patientItemRecordVisitor);
    	        // set the contact/subcontact type
    	        entryData.setType(journalEntriesContainer.getContact().getType());
    	        // Type and AI-assisted flag come from the container's contact, not from the
    	        // entry's subcontact, so all entries of one container share them.
    	        entryData.setAiAssisted(journalEntriesContainer.getContact().getAiAssisted());
    	        // if all entries are empty in the entry data, don't add this entry data to the container as empty contacts are of no use..
    	        if (!(entryData.getEvalCareElementItems().isEmpty() && entryData.getObjectiveParamItems().isEmpty() &&
    	              entryData.getPlanDocItems().isEmpty() && entryData.getSubjectiveReasonItems().isEmpty() && entryData.getTreatMedVacItems().isEmpty())) {
        	        // Kept only when at least one of the five column lists holds an item. Longest
        	        // strings were already updated while visiting, but each update comes with
        	        // adding an item, so a dropped entry has contributed none.
        	        this.entriesContainerData.getJournalEntries().add(entryData);
    	        }
    	    }
        } else {
            // Placeholder path: the contact is cast to FXContact, and the entry is marked empty
            // and editable. evenEntries is not flipped here and no evenEntry value is set on the
            // placeholder.
            var contact = ((FXContact) journalEntriesContainer.getContact());
            var journalEntryData = new FXJournalEntryData();
            journalEntryData.setEmpty(true);
            journalEntryData.setEditable(true);
            journalEntryData.setActionDate(contact.getActionDate());
            journalEntryData.setActionDateMask(contact.getActionDateMask());
            journalEntryData.setAuthor(contact.getAuthor());
            journalEntryData.setAssistant(contact.getAssistant());
            journalEntryData.setContact(contact);
            journalEntryData.setType(contact.getType());
            journalEntryData.setAiAssisted(contact.getAiAssisted());
            this.entriesContainerData.getJournalEntries().add(journalEntryData);
        }
		return this.entriesContainerData;
	}

	/**
	 * Return our Journal Container DTO object containing all data for the controller to feed the view with.
	 *
	 * @return an instance of {@link FXJournalEntriesContainerData}
	 */
	public FXJournalEntriesContainerData getJournalContainer() {
		// The same object that visitJournalEntriesContainer fills and returns; it is empty until
		// that method has run.
		return this.entriesContainerData;
	}

	/**
	 * Inner class that will fill out a {@link FXJournalEntryData} DTO object with the correct
	 * information. It is used by the {@link JournalContainerDataVisitor}.
	 *
	 */
	class PatientItemRecordVisitor extends Visitor<FXJournalEntryData> {

		// local variables
		private static final double UPPERCASE_WEIGHT = 1.3;
		/**
		 * Each character that is not uppercase counts 1.0 and each uppercase character counts 1.3;
		 * getWeight sums these to compare line widths.
		 */
		private static final double OTHERCHAR_WEIGHT = 1.0;
		private final LookupService lookUpService;
		/**
		 * Replaced at the start of every visitJournalEntry. The item visit methods append to it,
		 * so they only make sense while a journal entry is being visited.
		 */
		private FXJournalEntryData journalEntryData;
		/**
		 * Copied onto each new FXJournalEntryData; the outer visitor sets it before each entry.
		 */
		private boolean evenEntry = false;
		/**
		 * Shared with the outer visitor and null until setEntriesContainerData runs; every item
		 * visit reads and updates its longest-string fields, so it must be set first.
		 */
		private FXJournalEntriesContainerData entriesContainerData;

		/**
		 * Constructor
		 *
		 * @param lookUpService the lookup service
		 */
		public PatientItemRecordVisitor(final LookupService lookUpService) {
			this.lookUpService = lookUpService;
		}

		/**
		 * Builds the header fields from the subcontact, then calls acceptNested on each record
		 * item, which routes it to the matching visit method below. Those methods append into
		 * journalEntryData; their return values, often null, are ignored.
		 */
		@Override
        public FXJournalEntryData visitJournalEntry(final IJournalEntry journalEntry) {
            // Casts to FXSubContact and, further down, to FXJournalEntry; any other implementation
            // of the interfaces throws ClassCastException here.
            FXSubContact subContact = (FXSubContact) journalEntry.getSubContact();
            this.journalEntryData = new FXJournalEntryData();
            // Check if this subcontact can be edited. This is the case if a subcontact is not hidden, not imported and less than a year old.
            this.journalEntryData.setEditable(canEditContact(subContact));
            this.journalEntryData.setEvenEntry(this.evenEntry);
            this.journalEntryData.setActionDate(subContact.getActionDate());
            this.journalEntryData.setActionDateMask(subContact.getActionDateMask());
            // The author comes from the parent contact of the subcontact, while the assistant
            // comes from the subcontact itself.
            this.journalEntryData.setAuthor(retrieveAuthor((FXJournalEntry) journalEntry));
            this.journalEntryData.setAssistant(((FXJournalEntry) journalEntry).getSubContact().getAssistant());
            this.journalEntryData.setContact(subContact.getContact());
            for (IPatientRecordItem patientRecordItem : journalEntry.getPatientRecordItems()) {
                // use accept on patient record item to visit this item
                patientRecordItem.acceptNested(this);
            }
            return this.journalEntryData;
        }

		/**
		 * Set the {@link FXJournalEntriesContainerData} DTO object reference to keep up-to-date while visiting
		 * the journal entries.
		 *
		 * @param entriesContainerData the new {@link FXJournalEntriesContainerData} object to set.
		 */
		public void setEntriesContainerData(final FXJournalEntriesContainerData entriesContainerData) {
			this.entriesContainerData = entriesContainerData;
		}

		public void setEvenEntries(final boolean evenEntry) {
            this.evenEntry = evenEntry;
        }

		/**
		 * Sick leave text goes to the plan/documents column. Blank or null text means the item is
		 * neither measured nor added.
		 */
		@Override
		public FXJournalEntryData visitSickLeave(final ISickLeave sickLeave) {
            FXSickLeave fxSickLeave = (FXSickLeave) sickLeave;
            if (StringUtils.isNotBlank(fxSickLeave.getFreeTextContent())) {
                // keep track of the longest string for calculating the correct tab stops
                for (String line : fxSickLeave.getFreeTextContent().split("\n")) {
                    // Text is split on "\n" and each line is weighed on its own, because the
                    // widest single line, not the whole text, sets the column width.
                    if (isBigger(line, this.entriesContainerData.getLongestPlanDocItemsString())) {
                        entriesContainerData.setLongestPlanDocItemsString(line);
                    }
                }
                // lets add this item to our Plan, Documents and Communication list
                this.journalEntryData.planDocItemsProperty().add(fxSickLeave);
            }
			return this.journalEntryData;
		}

		/**
		 * Medication goes to the treatment/medication/vaccination column and is only added when
		 * its free text is not blank.
		 */
		@Override
		public FXJournalEntryData visitMedicationEntry(final IMedicationEntry medicationEntry) {
		    FXMedicationEntry fxMedicationEntry = (FXMedicationEntry) medicationEntry;
		    if (StringUtils.isNotBlank(medicationEntry.getFreeTextContent())) {
    		    // determine size of string so we can keep track of the longest string in our entries container data object
    			// keep track of the longest string for calculating the correct tab stops
    			for (String line : medicationEntry.getFreeTextContent().split("\n")) {
    				if (isBigger(line, this.entriesContainerData.getLongestTreatMedVacString())) {
    					entriesContainerData.setLongestTreatMedVacString(line);
    				}
    			}
    			// lets add this item to our Treatments, Medication and Vaccinations list
    			this.journalEntryData.getTreatMedVacItems().add(fxMedicationEntry);
		    }
			return this.journalEntryData;
		}

		@Override
		public FXJournalEntryData visitParameterGroupEntry(final IParameterGroupEntry parameterGroupEntry) {
            FXParameterGroupEntry fxParameterGroupEntry = (FXParameterGroupEntry) parameterGroupEntry;
            // The return value of this lookup is not used; the entry is read again from
            // fxParameterGroupEntry below.
            this.lookUpService.lookupResultEntry(fxParameterGroupEntry.getEntry());
            Language language = fxParameterGroupEntry.getLanguage();
            // Stays empty when a result value has no result code, so such an entry fails the blank
            // check below and is not added.
            String parameterText = "";

            // if this is a value, draw this one next to the concept code description
            if (fxParameterGroupEntry.getEntry() instanceof FXResultValue) {
                // use the result code item
                FXResultValue resultValue = (FXResultValue) fxParameterGroupEntry.getEntry();
                // process the result value
                // check if the resultcode was filled out, if not, don't process. If it was so, then get the description
                if (resultValue.getResultCode() != null) {
                    // The diastolic and systolic blood pressure codes get fixed localized labels;
                    // any other code uses its French or Dutch description.
                    if (FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE.equals(resultValue.getResultCode().getId())) {
                        // it is the diastolic blood pressure, use the correct localized text depending on language
                        parameterText = I18NUtility.getMessageForLanguage("contact.journal.parameter.diastolicblood", language);
                    } else if (FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE.equals(resultValue.getResultCode().getId())) {
                        // it is the systolic blood pressure value, we do the same thing as with he diastolic code
                        parameterText = I18NUtility.getMessageForLanguage("contact.journal.parameter.systolicblood", language);
                    } else {
                        // not a special code, so use the description of the concept code
                        parameterText = language == Language.FR ? resultValue.getResultCode().getDescriptionFR() : resultValue.getResultCode().getDescriptionNL();
                    }
                    // get the unit label
                    String unitLabelText;
                    // A missing unit becomes an empty string, so the text ends with a trailing
                    // space. Example: description "Weight", formatted value "72" and unit "kg"
                    // give "Weight 72 kg".
                    if (resultValue.getResultUnit() == null) {
                        unitLabelText = "";
                    } else {
                        unitLabelText = language == Language.FR ? resultValue.getResultUnit().getDescriptionFR() : resultValue.getResultUnit().getDescriptionNL();
                    }
                    // concatinate everything up!
                    parameterText = parameterText + " " + FXParametersUtility.getFormattedValue(resultValue, language) + " " + unitLabelText; // make sure to display the formatted value depending on the language
                }
            } else {
            		// Any entry that is not an FXResultValue is cast to FXResultTitle; another
            		// type throws ClassCastException.
            		FXResultTitle resultTitle = (FXResultTitle) fxParameterGroupEntry.getEntry();
            		parameterText = resultTitle.getTitle(); 
			}
            // A blank result, such as a missing result code or an empty title, leaves the
            // parameter out of the objective column.
            if (StringUtils.isNotBlank(parameterText)) {
                // determine size of string so we can keep track of the longest string in our entries container data object
                for (String line : parameterText.split("\n")) {
                    if (isBigger(line, this.entriesContainerData.getLongestObjectiveParamString())) {
                        entriesContainerData.setLongestObjectiveParamString(line);
                    }
                }
                // lets add this item to our Objective / Parameters list
                this.journalEntryData.getObjectiveParamItems().add(fxParameterGroupEntry);
            }
			// visitJournalEntry ignores the return value, so null is harmless here.
			return null; // not used in our logic, so we return null
		}

		/**
		 * Vaccinations share the treatment/medication/vaccination column and its longest string
		 * with medication and treatments.
		 */
		@Override
		public FXJournalEntryData visitVaccination(final IVaccination vaccination) {
            FXVaccination fxVaccination = (FXVaccination) vaccination;
            if (StringUtils.isNotBlank(fxVaccination.getFreeTextContent())) {
    		    // determine size of string so we can keep track of the longest string in our entries container data object
    			// keep track of the longest string for calculating the correct tab stops
    			for (String line : fxVaccination.getFreeTextContent().split("\n")) {
    				if (isBigger(line, this.entriesContainerData.getLongestTreatMedVacString())) {
    					entriesContainerData.setLongestTreatMedVacString(line);
    				}
    			}
    			// lets add this item to our Treatments, Medication and Vaccinations list
    			this.journalEntryData.getTreatMedVacItems().add(fxVaccination);
            }
			return null; // not used in our logic, so return null.
		}

		/**
		 * Letters go to the plan/documents column and are only added when their free text is not
		 * blank.
		 */
		@Override
		public FXJournalEntryData visitLetter(final ILetter letter) {
		    FXLetter fxLetter = (FXLetter) letter;
		    if (StringUtils.isNotBlank(fxLetter.getFreeTextContent())) {
    		    // determine size of string so we can keep track of the longest string in our entries container data object
    			// keep track of the longest string for calculating the correct tab stops
    			for (String line : fxLetter.getFreeTextContent().split("\n")) {
    				if (isBigger(line, this.entriesContainerData.getLongestPlanDocItemsString())) {
    					entriesContainerData.setLongestPlanDocItemsString(line);
    				}
    			}
    			// lets add this element to our Plan, Documents and Communication list
    			this.journalEntryData.getPlanDocItems().add(fxLetter);
		    }
			return null;
		}

		/**
		 * Episodes are measured by their title, not by free text, and go to the evaluation/care
		 * elements column.
		 */
		@Override
		public FXJournalEntryData visitEpisode(final IEpisode episode) {
            FXEpisode fxEpisode = (FXEpisode) episode;
            if (StringUtils.isNotBlank(fxEpisode.getTitle())) {
                // keep track of the longest string for calculating the correct tab stops
                for (String line : fxEpisode.getTitle().split("\n")) {
                    if (isBigger(line, this.entriesContainerData.getLongestEvalCareElementString())) {
                        entriesContainerData.setLongestEvalCareElementString(line);
                    }
                }
                // lets add this element to our Evaluations, Care and Care elements list
                this.journalEntryData.getEvalCareElementItems().add(fxEpisode);
            }

			return null;
		}

		/**
		 * Routes a SOEP rule by type: REASON falls through to SUBJECTIVE and shares its column,
		 * and any type without a case is skipped by default. Within each case, blank free text
		 * means the rule is neither measured nor added.
		 */
		@Override
		public FXJournalEntryData visitSOEPRule(final ISOEPRule sOEPRule) {
            FXSOEPRule fxsoepRule = (FXSOEPRule) sOEPRule;
            switch (fxsoepRule.getType()) {
                case REASON:
                case SUBJECTIVE:
                    if (StringUtils.isNotBlank(fxsoepRule.getFreeTextContent())) {
                        // keep track of the longest string for calculating the correct tab stops
                        for (String line : fxsoepRule.getFreeTextContent().split("\n")) {
                            if (isBigger(line, this.entriesContainerData.getLongestSubjectiveReasonString())) {
                                entriesContainerData.setLongestSubjectiveReasonString(line);
                            }
                        }
                        // lets add this element to our Subjective / Reason list
                        this.journalEntryData.getSubjectiveReasonItems().add(fxsoepRule);
                    }
                    break;
                case OBJECTIVE:
                    if (StringUtils.isNotBlank(fxsoepRule.getFreeTextContent())) {
                        // keep track of the longest string for calculating the correct tab stops
                        for (String line : fxsoepRule.getFreeTextContent().split("\n")) {
                            if (isBigger(line, this.entriesContainerData.getLongestObjectiveParamString())) {
                                entriesContainerData.setLongestObjectiveParamString(line);
                            }
                        }
                        // lets add this element to our Objective / Parameters list
                        this.journalEntryData.getObjectiveParamItems().add(fxsoepRule);
                    }
                    break;
                case EVALUATION:
                    if (StringUtils.isNotBlank(fxsoepRule.getFreeTextContent())) {
                        // keep track of the longest string for calculating the correct tab stops
                        for (String line : fxsoepRule.getFreeTextContent().split("\n")) {
                            if (isBigger(line, this.entriesContainerData.getLongestEvalCareElementString())) {
                                entriesContainerData.setLongestEvalCareElementString(line);
                            }
                        }
                        // Additional information is weighed as one string without splitting on
                        // "\n"; because isBigger returns true whenever the current longest is
                        // blank, even a null value can be stored here in that case.
                        if (isBigger(fxsoepRule.getAdditionalInformation(), this.entriesContainerData.getLongestEvalCareElementString())) {
                            entriesContainerData.setLongestEvalCareElementString(fxsoepRule.getAdditionalInformation());
                        }
                        // lets add this element to our Evaluations, Care and Care elements list
                        this.journalEntryData.getEvalCareElementItems().add(fxsoepRule);
                    }
                    break;
                case TREATMENT:
                    if (StringUtils.isNotBlank(fxsoepRule.getFreeTextContent())) {
                        // keep track of the longest string for calculating the correct tab stops
                        for (String line : fxsoepRule.getFreeTextContent().split("\n")) {
                            if (isBigger(line, this.entriesContainerData.getLongestTreatMedVacString())) {
                                entriesContainerData.setLongestTreatMedVacString(line);
                            }
                        }
                        // lets add this element to our Treatments, Medication and Vaccinations list
                        this.journalEntryData.getTreatMedVacItems().add(fxsoepRule);
                    }
                    break;
                case PLANNING:
                    if (StringUtils.isNotBlank(fxsoepRule.getFreeTextContent())) {
                        // keep track of the longest string for calculating the correct tab stops
                        for (String line : fxsoepRule.getFreeTextContent().split("\n")) {
                            if (isBigger(line, this.entriesContainerData.getLongestPlanDocItemsString())) {
                                entriesContainerData.setLongestPlanDocItemsString(line);
                            }
                        }
                        // lets add this element to our Plan, Documents and Communication list
                        this.journalEntryData.getPlanDocItems().add(fxsoepRule);
                    }
                    break;
                default:
                    break;
            }
			return null;
		}

		/**
		 * Unlike most item types, a treatment is always added, even with blank text. Its entry
		 * therefore counts as non-empty and is kept by the outer visitor.
		 */
		@Override
		public FXJournalEntryData visitTreatment(final ITreatment treatment) {
		    FXTreatment fxTreatment = (FXTreatment) treatment;
		    if (StringUtils.isNotBlank(fxTreatment.getFreeTextContent())) {
    			// keep track of the longest string for calculating the correct tab stops
    			for (String line : fxTreatment.getFreeTextContent().split("\n")) {
    				if (isBigger(line, this.entriesContainerData.getLongestTreatMedVacString())) {
    					entriesContainerData.setLongestTreatMedVacString(line);
    				}
    			}
		    }
			// lets add this element to our Treatments, Medication and Vaccinations list
			this.journalEntryData.getTreatMedVacItems().add(fxTreatment);

			return null;
		}

		/**
		 * A planned item is always added to the plan/documents column; only its width measurement
		 * depends on the text not being blank.
		 */
		@Override
		public FXJournalEntryData visitPlannedItem(final IPlannedItem plannedItem) {
            FXPlannedItem fxPlannedItem = (FXPlannedItem) plannedItem;
            if (StringUtils.isNotBlank(fxPlannedItem.getFreeTextContent())) {
                // keep track of the longest string for calculating the correct tab stops
                for (String line : fxPlannedItem.getFreeTextContent().split("\n")) {
                    if (isBigger(line, this.entriesContainerData.getLongestPlanDocItemsString())) {
                        entriesContainerData.setLongestPlanDocItemsString(line);
                    }
                }
            }
			// lets add this element to our Plan, Documents and Communication list
			this.journalEntryData.getPlanDocItems().add(fxPlannedItem);
			return null;
		}
		
		private FXUser retrieveAuthor(final FXJournalEntry journalEntry) {
			FXUser author = journalEntry.getSubContact().getContact().getAuthor();
			// The assert only runs when assertions are enabled (-ea); otherwise a null author is
			// returned unchecked.
			assert author != null;
			return author;
		}

	    /**
	     * Compares two strings and returns true when the incoming string is the bigger string
	     * of the two strings, by weight calculation of both strings.
	     *
	     * @param incoming the new string to compare
	     * @param compareTo the existing string to compare with.
	     * @return true when compareTo is blank or incoming is not blank and weighs more than compareTo. false otherwise
	     */
	    private boolean isBigger(final String incoming, final String compareTo) {
	        // A blank compareTo always yields true, even for a blank incoming value, so the first
	        // line seen always becomes the longest. Example: "ABC" weighs 3.9 and "abcd" weighs
	        // 4.0, so isBigger("ABC", "abcd") is false.
	        return StringUtils.isBlank(compareTo) ? true : (StringUtils.isNotBlank(incoming) && getWeight(incoming) > getWeight(compareTo)); 
	    }

	    /**
	     * Returns the "weight" of a string. This weight is needed for GUI operations, because an uppercase
	     * character takes more space than other characters.
	     *
	     * @param stringToWeight the string to determine the weight of.
	     * @return the weight
	     */
	    private double getWeight(final String stringToWeight) {
	        // Blank or null input weighs 0. Otherwise weights are summed per UTF-16 char. Example:
	        // "Ab c" gives 1.3 + 1.0 + 1.0 + 1.0 = 4.3, the space counting as a non-uppercase
	        // character.
	        double weight = 0;
	        if (StringUtils.isBlank(stringToWeight)) {
	            return weight;
	        }
	        for (int i = 0; i < stringToWeight.length(); i++) {
	            if (Character.isUpperCase(stringToWeight.charAt(i))) {
	                weight += UPPERCASE_WEIGHT;
	            } else {
	                weight += OTHERCHAR_WEIGHT;
	            }
	        }
	        return weight;
	    }

        private boolean canEditContact(final FXSubContact subContact) {
            // the contact must be less than a year old, not imported and the subcontact not hidden
            FXContact contact = subContact.getContact();
            // Editable only when DateTimeUtils.differenceInYears between the contact's action date
            // and now is 0, the contact type is not IMPORT, and the subcontact is not hidden.
            return (DateTimeUtils.differenceInYears(contact.getActionDate(), new Date()) == 0) && (contact.getType() != ContactType.IMPORT ) &&  !subContact.getHidden();
        }

	}

}
