/*
 * Clears a patient's locally stored record items so they can be rebuilt from a synchronisation
 * index, then records how far the patient has been cleaned. The single method looks up the patient
 * from an index entry and calls the inherited cleanLocalRecordItemEntities once per record-item
 * type. Each call gets that type's DAO, the patient, and the nested index read from the entry
 * under a fixed key. Types whose entities own children or link to other entities also get a
 * callback that removes or detaches those links. The boolean results of all steps are combined,
 * and the patient's clean counter is set to the entry's change counter in a final transaction.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexEntry;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import com.google.inject.Singleton;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Bound as a Guice singleton, so every injection point shares one instance and the same
 * patientDao; the method keeps no per-call state in fields, so overlapping calls only share the
 * DAOs.
 */
@Singleton
public class SynchronisationServiceImpl extends SynchronisationServiceBase implements SynchronisationService {

    /**
     * Start and stop of a patient clean are logged at INFO, each record-item type at FINE, and
     * each type's completion at FINEST, so a FINE log shows which type was being cleaned when a
     * call stopped.
     */
    private static final Logger LOG = Logger.getLogger(SynchronisationServiceImpl.class.getName());

    /**
     * Used twice per clean: once to load the patient named by the index entry and once to merge it
     * with its new clean counter.
     */
    private final PatientDao patientDao;

    /**
     * Returns true only when every per-type clean step reported success, and true when there is no
     * entry at all; suppressPersistenceErrors is passed unchanged to every step, so this method
     * itself never catches anything.
     */
    protected boolean cleanLocalPatientEntities(final IndexEntry patientNestedIndexEntry,
            final boolean suppressPersistenceErrors) {
        // A missing index entry means there is nothing to clean, and this counts as success, so
        // the patient lookup and counter update are skipped.
        if (patientNestedIndexEntry == null) {
            return true;
        }
        // Combined with &= rather than &&, so every later step still runs after one fails; for
        // example, if the pregnancy step returns false, the flag stays false but sick leaves and
        // all other types are still cleaned.
        boolean noPersistenceExceptions = true;
        // clean local entities for nested index items
        FXPatient patient = patientDao.findById(patientNestedIndexEntry.getId());

        // The patient id in the log lines comes from the loaded entity, not from the index entry,
        // so these lines run only after the lookup has returned a patient.
        LOG.info("Start clean local patient entities for patient " + patient.getId());
        // for each nested index, clean local entities
        LOG.fine("Cleaning local entities for FXPregnancyFollowUpEntry for patient " + patient.getId());
        // Each key must match the name under which the nested index was stored in the entry, and
        // the lookup is by exact string, so renaming a key here without the producing side
        // silently changes what this step receives.
        Index pregnancyFollowUpEntryIndex = patientNestedIndexEntry.getNestedIndex("pregnancyFollowUpEntries");
        // The fourth argument is null in every call, and types without dependants use the
        // five-argument form with no callback.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPregnancyFollowUpEntry.class), patient,
                pregnancyFollowUpEntryIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXPregnancyFollowUpEntry");
        LOG.fine("Cleaning local entities for FXPregnancyChildInfo for patient " + patient.getId());
        Index pregnancyChildInfoIndex = patientNestedIndexEntry.getNestedIndex("pregnancyChildInfos");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPregnancyChildInfo.class), patient,
                pregnancyChildInfoIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXPregnancyChildInfo");
        // Pregnancy follow-up entries and child infos are cleaned before the pregnancies
        // themselves, so the child rows are handled while their parent still exists.
        LOG.fine("Cleaning local entities for FXPregnancy for patient " + patient.getId());
        Index pregnanciesIndex = patientNestedIndexEntry.getNestedIndex("pregnancies");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPregnancy.class), patient,
                pregnanciesIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXPregnancy");
        LOG.fine("Cleaning local entities for FXPeriod for patient " + patient.getId());
        Index periodIndex = patientNestedIndexEntry.getNestedIndex("period");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPeriod.class), patient,
                periodIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXPeriod");

        LOG.fine("Cleaning local entities for FXSickLeave for patient " + patient.getId());
        Index sickLeaveIndex = patientNestedIndexEntry.getNestedIndex("sickLeaves");
        // The callback receives a sick leave entity and deletes each of its inhibition entries
        // through their own DAO, so no inhibition entry is left pointing at a sick leave that is
        // going away.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXSickLeave.class), patient,
                sickLeaveIndex, null,
                (entity) -> {
                    FXDao<FXSickLeaveInhibitionEntry> inhibitionEntryDao = getFXDao(FXSickLeaveInhibitionEntry.class);
                    for (FXSickLeaveInhibitionEntry inhibitionEntry : entity.getSickLeaveInhibitionEntries()) {
                        inhibitionEntryDao.remove(inhibitionEntry);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXSickLeave");
        LOG.fine("Cleaning local entities for FXReminderOnPlannedItem and FXPlannedItem for patient " + patient.getId());
        Index plannedItemIndex = patientNestedIndexEntry.getNestedIndex("plannedItem");
        // Reminders live in an index nested inside the planned-item index, so a null planned-item
        // index must yield a null reminder index instead of a call on null.
        Index reminderOnPlannedItemIndex = plannedItemIndex == null ? null
                : plannedItemIndex.getNestedIndex("reminderOnPlannedItem");
        // Reminders are cleaned before planned items, keeping the same child-before-parent order
        // as the pregnancy types.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXReminderOnPlannedItem.class), patient,
                reminderOnPlannedItemIndex, null, suppressPersistenceErrors);
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPlannedItem.class), patient,
                plannedItemIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXReminderOnPlannedItem and FXPlannedItem");
        LOG.fine("Cleaning local entities for FXChapterIVConsultResponse for patient " + patient.getId());
        Index chapterIVConsultResponseIndex = patientNestedIndexEntry.getNestedIndex("chapterIVConsultResponses");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXChapterIVConsultResponse.class), patient,
                chapterIVConsultResponseIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXChapterIVConsultResponse");
        LOG.fine("Cleaning local entities for FXChapterIVAskResponse for patient " + patient.getId());
        Index chapterIVAskResponseIndex = patientNestedIndexEntry.getNestedIndex("chapterIVAskResponses");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXChapterIVAskResponse.class), patient,
                chapterIVAskResponseIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXChapterIVAskResponse");
        LOG.fine("Cleaning local entities for FXChapterIVAskRequest for patient " + patient.getId());
        Index chapterIVAskRequestIndex = patientNestedIndexEntry.getNestedIndex("chapterIVAskRequests");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXChapterIVAskRequest.class), patient,
                chapterIVAskRequestIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXChapterIVAskRequest");
        LOG.fine("Cleaning local entities for FXOtherContraIndication for patient " + patient.getId());
        Index otherContraIndicationIndex = patientNestedIndexEntry.getNestedIndex("otherContraIndications");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXOtherContraIndication.class), patient,
                otherContraIndicationIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXOtherContraIndication");
        LOG.fine("Cleaning local entities for FXMedicalIntolerance for patient " + patient.getId());
        Index medicalIntoleranceIndex = patientNestedIndexEntry.getNestedIndex("medicalIntolerances");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXMedicalIntolerance.class), patient,
                medicalIntoleranceIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXMedicalIntolerance");
        LOG.fine("Cleaning local entities for FXCoMorbidity for patient " + patient.getId());
        Index coMorbidityIndex = patientNestedIndexEntry.getNestedIndex("comorbidities");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXCoMorbidity.class), patient,
                coMorbidityIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXCoMorbidity");
        LOG.fine("Cleaning local entities for FXEnrollment for patient " + patient.getId());
        Index enrollmentIndex = patientNestedIndexEntry.getNestedIndex("enrollment");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXEnrollment.class), patient,
                enrollmentIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXEnrollment");
        LOG.fine("Cleaning local entities for FXTreatment for patient " + patient.getId());
        Index treatmentIndex = patientNestedIndexEntry.getNestedIndex("treatments");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXTreatment.class), patient,
                treatmentIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXTreatment");
        LOG.fine("Cleaning local entities for FXConsent for patient " + patient.getId());
        Index consentIndex = patientNestedIndexEntry.getNestedIndex("consent");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXConsent.class), patient,
                consentIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXConsent");
        LOG.fine("Cleaning local entities for FXRiskInformation for patient " + patient.getId());
        Index socialInformationIndex = patientNestedIndexEntry.getNestedIndex("riskInformation");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXRiskInformation.class), patient,
                socialInformationIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXRiskInformation");
        LOG.fine("Cleaning local entities for FXParameterGroup and FXParameterGroupEntry "
                + "for patient " + patient.getId());
        Index parameterGroupIndex = patientNestedIndexEntry.getNestedIndex("parameterGroups");
        // The callback deletes every entry of a parameter group through the entry DAO; entries
        // listed in the group's own nested index are then handled in a separate step below.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXParameterGroup.class), patient,
                parameterGroupIndex, null,
                (parameterGroup) -> {
                    FXDao<FXParameterGroupEntry> parameterGroupEntryDao = getFXDao(FXParameterGroupEntry.class);
                    for (FXParameterGroupEntry parameterGroupEntry : parameterGroup.getParameterGroupEntries()) {
                        parameterGroupEntryDao.remove(parameterGroupEntry);
                    }
                }, suppressPersistenceErrors);
        // Same null guard as for reminders: entries are only looked up when the group index
        // exists.
        Index parameterGroupEntryIndex = parameterGroupIndex == null ? null
                : parameterGroupIndex.getNestedIndex("parameterGroupEntries");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXParameterGroupEntry.class), patient,
                parameterGroupEntryIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXParameterGroup and FXParameterGroupEntry");
        LOG.fine("Cleaning local entities for FXContactPerson for patient " + patient.getId());
        Index contactPersonIndex = patientNestedIndexEntry.getNestedIndex("contactPersons");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXContactPerson.class), patient,
                contactPersonIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXContactPerson");
        LOG.fine("Cleaning local entities for FXVaccination for patient " + patient.getId());
        Index vaccinationIndex = patientNestedIndexEntry.getNestedIndex("vaccinations");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXVaccination.class), patient,
                vaccinationIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXVaccination");
        LOG.fine("Cleaning local entities for FXFamilyHistory for patient " + patient.getId());
        Index familyHistoryIndex = patientNestedIndexEntry.getNestedIndex("familyHistories");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXFamilyHistory.class), patient,
                familyHistoryIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXFamilyHistory");

        LOG.fine("Cleaning local entities for FXNote for patient " + patient.getId());
        Index noteIndex = patientNestedIndexEntry.getNestedIndex("notes");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXNote.class), patient,
                noteIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXNote");
        LOG.fine("Cleaning local entities for FXLabResult and FXLabResultEntries for patient " + patient.getId());
        Index labResultIndex = patientNestedIndexEntry.getNestedIndex("labResults");
        // Like parameter groups, a lab result's entries are deleted by the callback, and the
        // nested labResultEntries index is cleaned right after.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXLabResult.class), patient,
                labResultIndex, null,
                (entity) -> {
                    FXDao<FXLabResultEntry> labResultEntryDao = getFXDao(FXLabResultEntry.class);
                    for (FXLabResultEntry labResultEntry : entity.getLabResultEntries()) {
                        labResultEntryDao.remove(labResultEntry);
                    }
                }, suppressPersistenceErrors);
        Index labResultEntryIndex = labResultIndex == null ? null : labResultIndex.getNestedIndex("labResultEntries");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXLabResultEntry.class), patient,
                labResultEntryIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXLabResult and FXLabResultEntries");
        LOG.fine("Cleaning local entities for FXLetter for patient " + patient.getId());
        Index letterIndex = patientNestedIndexEntry.getNestedIndex("letters");
        // A letter has three kinds of dependants, and the callback treats them differently:
        // documents are deleted, while messages and lab results survive and are only unlinked from
        // the letter.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXLetter.class), patient,
                letterIndex, null,
                (entity) -> {
                    // Documents are removed outright because nothing else in this method keeps
                    // them once their letter is cleaned.
                    FXDao<FXLetterDocument> letterDocumentDao = getFXDao(FXLetterDocument.class);
                    for (FXLetterDocument letterDocument : entity.getDocuments()) {
                        letterDocumentDao.remove(letterDocument);
                    }
                    // Each message keeps existing but loses its letter reference and is merged so
                    // the cleared link is stored.
                    List<FXMessage> messages = entity.getMessages();
                    for (FXMessage message : messages) {
                        message.setLetter(null);
                        getFXDao(FXMessage.class).merge(message);
                    }
                    // The list is cleared after the loop instead of removing inside the for-each,
                    // which would throw ConcurrentModificationException on a standard Java list.
                    messages.clear();
                    FXDao<FXLabResult> labResultDao = getFXDao(FXLabResult.class);
                    // Lab results are cleaned earlier in this method, but here any still linked to
                    // the letter are detached rather than deleted.
                    Iterator<FXLabResult> labResults = entity.getLabResults().iterator();
                    while (labResults.hasNext()) {
                        FXLabResult labResult = labResults.next();
                        labResult.setIncomingLetter(null);
                        // Removing through the iterator keeps the loop valid while the letter's
                        // collection shrinks; the merge follows so the lab result is stored
                        // without its incoming letter.
                        labResults.remove();
                        labResultDao.merge(labResult);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXLetter");
        LOG.fine("Cleaning local entities for FXPrescription for patient " + patient.getId());
        Index prescriptionIndex = patientNestedIndexEntry.getNestedIndex("prescriptions");
        // Prescriptions and medication entries pass an explicit null callback through the
        // six-argument form, so no dependants are touched for them.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPrescription.class), patient,
                prescriptionIndex, null, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXPrescription");
        LOG.fine("Cleaning local entities for FXMedicationEntry for patient " + patient.getId());
        Index medicationEntryIndex = patientNestedIndexEntry.getNestedIndex("medicationEntries");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXMedicationEntry.class), patient,
                medicationEntryIndex, null, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXMedicationEntry");

        LOG.fine("Cleaning local entities for FXSOEPRule for patient " + patient.getId());
        Index soepRuleIndex = patientNestedIndexEntry.getNestedIndex("soepRules");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXSOEPRule.class), patient,
                soepRuleIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXSOEPRule");
        LOG.fine("Cleaning local entities for FXSubContact for patient " + patient.getId());
        Index subContactIndex = patientNestedIndexEntry.getNestedIndex("subContacts");
        // Sub contacts are cleaned before contacts, health approaches and episodes, which all
        // refer to sub contacts in their callbacks below.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXSubContact.class), patient,
                subContactIndex, null,
                (entity) -> {
                    Iterator<FXSubContactItem> items = entity.getSubContactItems().iterator();
                    while (items.hasNext()) {
                        FXSubContactItem item = items.next();
                        // The link between a sub contact and its items is cut on both sides: the
                        // sub contact leaves the item's list and the item leaves the sub contact's
                        // list.
                        item.getSubContacts().remove(entity);
                        items.remove();
                        // The DAO is chosen from the item instance rather than from a class
                        // literal, and the merge stores the item's shortened list of sub contacts.
                        getFXDao(item).merge(item);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXSubContact");
        LOG.fine("Cleaning local entities for FXContact for patient " + patient.getId());
        Index contactIndex = patientNestedIndexEntry.getNestedIndex("contacts");
        // For a contact, each sub contact is first taken out of the contact's list and then
        // deleted, so the contact never still holds a removed sub contact.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXContact.class), patient,
                contactIndex, null,
                (entity) -> {
                    FXDao<FXSubContact> subContactDao = getFXDao(FXSubContact.class);
                    Iterator<FXSubContact> subContacts = entity.getSubContacts().iterator();
                    while (subContacts.hasNext()) {
                        FXSubContact subContact = subContacts.next();
                        subContacts.remove();
                        subContactDao.remove(subContact);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXContact");
        LOG.fine("Cleaning local entities for FXHealthApproach for patient " + patient.getId());
        Index healthApproachIndex = patientNestedIndexEntry.getNestedIndex("healthApproaches");
        // Unlike the contact callback, sub contacts of a health approach are kept: their
        // health-approach reference is cleared and they are merged back.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXHealthApproach.class), patient,
                healthApproachIndex, null,
                (entity) -> {
                    FXDao<FXSubContact> subContactDao = getFXDao(FXSubContact.class);
                    Iterator<FXSubContact> subContacts = entity.getSubContacts().iterator();
                    while (subContacts.hasNext()) {
                        FXSubContact subContact = subContacts.next();
                        // The back reference is cleared before the iterator removal and merge, so
                        // the stored sub contact no longer points at this health approach.
                        subContact.setHealthApproach(null);
                        subContacts.remove();
                        subContactDao.merge(subContact);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXHealthApproach");
        LOG.fine("Cleaning local entities for FXEpisode for patient " + patient.getId());
        Index episodeIndex = patientNestedIndexEntry.getNestedIndex("episodes");
        // An episode's health approaches are deleted here, but first each one's sub contacts are
        // detached exactly as in the health-approach step, so no sub contact is left referring to
        // a deleted health approach.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXEpisode.class), patient,
                episodeIndex, null,
                (entity) -> {
                    FXDao<FXHealthApproach> healthApproachDao = getFXDao(FXHealthApproach.class);
                    FXDao<FXSubContact> subContactDao = getFXDao(FXSubContact.class);
                    for (FXHealthApproach ha : entity.getHealthApproaches()) {
                        Iterator<FXSubContact> subContacts = ha.getSubContacts().iterator();
                        while (subContacts.hasNext()) {
                            FXSubContact subContact = subContacts.next();
                            subContact.setHealthApproach(null);
                            subContacts.remove();
                            subContactDao.merge(subContact);
                        }
                        // Deletion happens only after the inner loop has emptied this health
                        // approach's sub contact list.
                        healthApproachDao.remove(ha);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXEpisode");
        // set the clean counter on the patient and merge it
        transactional(patientDao.getEntityMgr(), () -> {
            // Runs inside a transaction on the patient DAO's entity manager and runs even when an
            // earlier step failed; for example, an entry with change counter 42 leaves the patient
            // with clean counter 42 whatever the combined flag is.
            patient.setCleanCounter(patientNestedIndexEntry.getChangeCounter());
            return patientDao.merge(patient);
        });
        LOG.info("Stop clean local patient entities");
        // The flag reports whether any step failed, because the clean counter has already been
        // updated by this point.
        return noPersistenceExceptions;
    }
}
