/*
 * Drives the editing of a contact and its sub contacts for the current patient. It reloads a
 * contact and carries unsaved sub contacts into the fresh copy, queues contact type and action
 * date changes on a process queue, and saves parameter groups. It also prepares the pregnancy
 * follow-up popup, decides whether e-facturation applies, and loads contact warnings. The async
 * success handlers call continueProcessingQueue when their work is done, so the next queued change
 * runs after the current one has finished. Two nested visitors walk a contact tree to collect sub
 * contact items such as prescriptions.
 */
package be.seldetor.emr.client.controller.impl;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.AbstractCreateContactController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateContactControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.MultEMediattRetractionControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupControllerListener;
import be.seldetor.emr.client.controller.PlanningPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupController;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupControllerListener;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupControllerListener;
import be.seldetor.emr.client.controller.SubContactController;
import be.seldetor.emr.client.controller.SubContactControllerListener;
import be.seldetor.emr.client.controller.TarificationPopupControllerListener;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.enums.PrintOption;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PregnancyChildInfoService;
import be.seldetor.emr.client.service.PregnancyFollowUpEntryService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.DeepCloneContactVisitor;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.utils.MapTransientPropertyVisitor;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.ProcessQueue;
import be.seldetor.emr.client.utils.ResultFormattingVisitor;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.client.view.AbstractContactView;
import be.seldetor.emr.client.view.AbstractContactViewListener;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;
import be.seldetor.emr.common.dto.contact.ImmutableContactWarningResponse;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.IPrescription;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;

public abstract class AbstractContactControllerImpl
        extends ControllerWithLibraryDocumentsImpl<CreateContactControllerListener>
        implements AbstractCreateContactController, AbstractContactViewListener, CodeLookupControllerListener,
        MedicationPopupControllerListener, VaccinationPopupControllerListener, DocumentPopupControllerListener,
        TreatmentPopupControllerListener, PlanningPopupControllerListener, ParametersPopupControllerListener,
        CustomLibraryDocumentPopupControllerListener, TarificationPopupControllerListener,
        VaccinationVaultResultPopupControllerListener, PregnancyFollowUpPopupControllerListener,
        SubContactControllerListener, PrescriptionPreviewPopupControllerListener,
        MultEMediattRetractionControllerListener, DeleteVaccinationPopupControllerListener,
        AbsenceCertificatePopupViewListener, AiCompanionControllerListener  {

    protected final AbstractContactView contactView;
    protected final PregnancyFollowUpPopupController pregnancyFollowUpPopupController;
    protected final MatomoTrackingService matomoTrackingService;
    /**
     * onContactTypeChanged and onContactActionDateChanged add entries here and then call
     * processQueue. The success handlers in this class end with continueProcessingQueue.
     */
    private final ProcessQueue contactQueue = new ProcessQueue();
    /**
     * Failure handler shared by the contact reload and the parameter save.
     */
    private final CallResponse<Throwable> onFailureWithConflict;
    /**
     * Receives the episodes, the active pregnancy flag and, after a panel save, the updated
     * parameter group.
     */
    private final SubContactController subContactController;
    private final FXAIAssistantBrowserContext browserContext;
    private FXContact contact;
    /**
     * Holds the last list passed to setEpisodes; getEpisodes returns it as is, with no copy.
     */
    private List<FXEpisode> episodes;

    /**
     * Fetches the stored version of the contact with its items, then replaces the patient's
     * current contact with a deep clone of it. Local state is carried over first: transient
     * properties, unsaved sub contacts, type and prescription preference. The success handler does
     * all this only when a patient is present; without one, neither refreshWithCurrentContact nor
     * continueProcessingQueue is called.
     */
    private void doReloadContact(final FXContact contact) {
        UserActionLogger.logActionOn(contact);
        doAsync(() -> {
            FXContactWithItems currentWithItems = injector.getInstance(ContactService.class).
                    findCurrentWithItems(contact);

            // Throwing inside the async work sends a deleted contact to onFailureWithConflict
            // instead of the success handler.
            if (currentWithItems == null) {
                throw new IllegalStateException("Contact no longer exists!");
            }

            return currentWithItems;
        }, currentWithItems -> {
            setViewDisable(false);

            FXPatient currentPatient = getPatient();
            if (currentPatient != null) {
                // The clone, not the fetched object, becomes the current contact, so later edits
                // work on a separate copy of the stored data.
                FXContactWithItems cloneWithItems = new DeepCloneContactVisitor(context.getContext())
                        .deepCloneContact(currentWithItems);
                FXContact clone = cloneWithItems.getContact();

                MapTransientPropertyVisitor.mapTransientProperties(contact, clone);

                migrateTransientSubContacts(contact, clone);
                // Type and prescription preference on the clone come from the stored data, so
                // these two lines put back the values held by the local model.
                clone.setType(contact.getType());
                clone.setPrescPref(contact.getPrescPref());
                // The clone is flagged dirty because it now carries local values, such as the
                // migrated sub contacts, that the stored version lacks.
                clone.setDirty(true);
                currentPatient.setCurrentContact(clone);

                refreshWithCurrentContact();
                // The next queued change may run only once the new current contact is in place and
                // the view has been refreshed.
                continueProcessingQueue();
            }
        }, onFailureWithConflict);
    }

    private void migrateTransientSubContacts(final FXContact fromContact, final FXContact toContact) {
        // Remove the OLD default parameter group, (minimal because of transience possible parameter group values)
        // from the old sub contacts if any, we will ADD the new toDefault parameter group (if any) to the same sub
        // contacts so that parameter group values are properly shown and indexed, synchronized.
        FXParameterGroup oldDefaultParameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(fromContact);
        FXParameterGroup toDefaultParameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(toContact);
        // Uses the target's own default group when it has one; otherwise a new one is created with
        // the user's confidentiality. If creation also yields null, the migrated sub contacts end
        // up with no default group.
        FXParameterGroup newDefaultParameterGroup = toDefaultParameterGroup != null
                ? toDefaultParameterGroup
                : FXParametersUtility.createParameterGroupWithDefaultEntries(toContact, context.getUser().getConfidentiality());

        // Only transient sub contacts move across; the target keeps the persisted ones it got from
        // the reload.
        fromContact.getSubContacts().stream().filter(FXEntityUtils::isTransient).forEach(sc -> {
            toContact.getSubContacts().add(sc);
            // Repoints the back reference so the moved sub contact belongs to the new contact.
            sc.setContact(toContact);

            sc.getSubContactItems().remove(oldDefaultParameterGroup);
            if (newDefaultParameterGroup != null) {
                sc.getSubContactItems().add(newDefaultParameterGroup);
                // Both sides of the link are updated, so the group and the sub contact list each
                // other.
                newDefaultParameterGroup.getSubContacts().add(sc);
            }
        });

        FXSubContact oldCurrentSubContact = fromContact.getCurrentSubContact();
        // The current sub contact is carried over only when it is unsaved; otherwise the target
        // keeps the current sub contact it already had.
        if (FXEntityUtils.isTransient(oldCurrentSubContact)) {
            toContact.setCurrentSubContact(oldCurrentSubContact);
        }
    }

    /**
     * Deletes the tarification session of a persisted contact, but only when online and a session
     * key exists. The success value is ignored and a failure is only logged as a warning, so the
     * user never sees an error from this call.
     */
    private void silentlyRemoveFromTarifPlus(final FXContact contact) {
        TarifPlusApplicationSessionKey applicationSessionKey = context.getTarifPlusApplicationSessionKey();
        if (context.isOnline() && !contact.isTransient() && applicationSessionKey != null) {
            doAsync(() -> {
                injector.getInstance(TarificationService.class).deleteTarificationSession(contact);
                return null;
            }, value -> {
                // Do nothing
            }, exception -> {
                LOG.log(Level.WARNING, exception, () -> "Tarification could not be removed from TarifPlus: " + contact);
            }, false);
        }
    }

    /**
     * Refreshes warnings for the new type. With no contact or no type, it clears the warnings and
     * returns without queueing anything. Otherwise it updates the open tarification and queues
     * doOnContactFieldChange behind any earlier queued contact work.
     */
    private void onContactTypeChanged() {
        FXContact currentContact = getContact();

        UserActionLogger.logActionOn(currentContact);

        if (currentContact == null || currentContact.getType() == null) {
            loadWarnings(null);
            return;
        }
        loadWarnings(currentContact.getType());
        updateOpenTarifPlus(currentContact);

        // Queued instead of called directly, so it cannot overlap a reload or save that is still
        // running.
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnContactFieldChange(currentContact));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Same queueing pattern as the type change, but a missing contact or date is simply ignored
     * and the warnings are left as they are.
     */
    private void onContactActionDateChanged() {
        FXContact currentContact = getContact();

        UserActionLogger.logActionOn(currentContact);

        if (currentContact == null || currentContact.getActionDate() == null) {
            return;
        }

        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnActionDateChange(currentContact));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Reloads the assistant browser first and then records the manual reload with the tracking
     * service.
     */
    @Override
    public void onAIAssistantReloadClicked() {
        browserContext.reload();
        matomoTrackingService.trackAiAssistantManualReload();
    }

    /**
     * A panel change passes fromOutsideContact as true, so the sub contact controller's parameter
     * group is updated after the save.
     */
    private void doOnParameterPanelValuesChanged(final FXParameterGroup parameterGroup) {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onParameterPanelValuesChanged(" + parameterGroup + ")");
        doOnSaveParameters(parameterGroup, true);
    }

    /**
     * A section change passes false, so the sub contact controller's model is left untouched after
     * the save.
     */
    private void doOnParameterSectionValuesChanged(final FXParameterGroup parameterGroup) {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onParameterSectionValuesChanged(" + parameterGroup + ")");
        doOnSaveParameters(parameterGroup, false);
    }

    /**
     * Saves the group through UpdateSubContactItemVisitor, formats the result values, then
     * notifies listeners and continues the queue. The visitor, record language and active sub
     * contact are all read before the async call. The visitor object is passed to the notify
     * methods once the save is done.
     */
    private void doOnSaveParameters(final FXParameterGroup parameterGroup, final boolean fromOutsideContact) {
        UpdateSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdateSubContactItemVisitor.class);
        Language recordLanguage = getRecordLanguage();
        FXSubContact activeSubContact = getActiveSubContact();

        doAsync(() -> {
            FXParameterGroup updatedParameterGroup = (FXParameterGroup) parameterGroup.accept(updateSubContactItemVisitor);

            // Make sure results are formatted.
            ResultFormattingVisitor resultFormattingVisitor = new ResultFormattingVisitor(injector.getInstance(LookupService.class),
                    recordLanguage);
            // Formatting runs on the entries of the group that was passed in, not on
            // updatedParameterGroup, so the caller's group shows formatted results.
            parameterGroup.getParameterGroupEntries().forEach(pge -> pge.acceptNested(resultFormattingVisitor));

            return updatedParameterGroup;
        }, changedItem -> {
            notifyParametersChanged(updateSubContactItemVisitor);
            notifySubContactItemsSaved(updateSubContactItemVisitor);
            if (fromOutsideContact && activeSubContact == subContactController.getModel()) {
                // Check active subcontact before doing the async call in order to decouple.
                // Prevents the model to be replaced by the controller after the EDT has updated the model.
                // This would cause the UI parameters to be reset instead of reflecting the model, i.e. flickering.
                subContactController.updateParameterGroup(parameterGroup);
            }
            continueProcessingQueue();
        }, onFailureWithConflict);
    }

    /**
     * Contacts are tracked only outside the edit flow, so editing an existing contact does not
     * record it again.
     */
    private void trackMatomoContact(final FXContact contact) {
        if (!contactView.isEditFlow()) {
            matomoTrackingService.trackContact(contact);
        }
    }

    /**
     * Resolves the pregnancy to show and its child infos, then configures and activates the
     * follow-up popup. The patient, pregnancy episode, language and contact are read before the
     * async call. With no pregnancy given, the open pregnancy is loaded from the database or a
     * default one is built. A given pregnancy is used as is, with no child infos.
     */
    private void onPregnancyFollowUpCreate(final FXPregnancy pregnancy) {
        UserActionLogger.logActionOn(getContact());

        setItemEdited(false);
        FXPatient currentPatient = getPatient();
        FXEpisode episode = getPregnancyEpisode();
        Language language = getRecordLanguage();
        FXContact contact = getContact();

        doAsync(() -> {
            FXPregnancy currentPregnancy;
            List<FXPregnancyChildInfo> linkedChildInfos;

            if (pregnancy == null) {
                // 0. Retrieve 'openPregnancy' from database
                currentPregnancy = injector.getInstance(PregnancyService.class)
                        .findCurrentByPatient(currentPatient);

                if (currentPregnancy != null) {
                    // 1a. Retrieve 'linkedChildInfos' from database
                    linkedChildInfos = injector.getInstance(PregnancyChildInfoService.class)
                            .findByPregnancy(currentPatient, currentPregnancy);

                    // 1b. Retrieve 'followUpEntries' from database
                    PregnancyFollowUpEntryService followUpEntryService = injector.getInstance(PregnancyFollowUpEntryService.class);
                    // Each linked child info gets its follow-up entries loaded one by one, so this
                    // costs one lookup per child.
                    linkedChildInfos.forEach(c -> c.setFollowUpEntries(followUpEntryService.findByPregnancyChildInfo(currentPatient, c)));
                } else {
                    // 2a. Retrieve latest HIV lab result from database
                    List<FXLabResultEntry> hivEntries = injector.getInstance(LabResultEntryService.class)
                            .findByResultCode(currentPatient, FXPregnancyUtility.HIV_RESULT_CODE_A);
                    // Results for both HIV codes are merged into one list before the latest is
                    // chosen.
                    hivEntries.addAll(injector.getInstance(LabResultEntryService.class)
                            .findByResultCode(currentPatient, FXPregnancyUtility.HIV_RESULT_CODE_B));

                    FXResultValue latestHivValue;
                    if (CollectionUtils.isNotEmpty(hivEntries)) {
                        // After sorting with ACTION_DATE_COMPARATOR, the first entry is taken as
                        // the latest. For example, if code A has one entry and code B has two, all
                        // three are sorted and only element 0 is used.
                        hivEntries.sort(FXEntityUtils.ACTION_DATE_COMPARATOR);
                        // The result entry is cast to FXResultValue, so an HIV entry must hold a
                        // value result.
                        latestHivValue = (FXResultValue) hivEntries.get(0).getResultEntry();
                    } else {
                        latestHivValue = null;
                    }

                    // 2b. Build default 'openPregnancy'
                    currentPregnancy = FXPregnancyUtility.buildDefaultPregnancy(currentPatient, episode, latestHivValue, language, context.getUser().getConfidentiality());

                    // 2c. Build default 'linkedChildInfos' (= none)
                    linkedChildInfos = Collections.emptyList();
                }
            } else {
                currentPregnancy = pregnancy;
                // A pregnancy passed in by the caller gets no child infos here, so step 3a builds
                // the follow-up model from scratch.
                linkedChildInfos = Collections.emptyList();
            }

            return new ImmutablePair<>(currentPregnancy, linkedChildInfos);
        }, pair -> {
            FXPregnancy currentPregnancy = pair.getKey();
            List<FXPregnancyChildInfo> linkedChildInfos = pair.getValue();

            // 3a. Build the child follow-up model, from scratch or from the linked child infos
            if (CollectionUtils.isEmpty(linkedChildInfos)) {
                // The overload without child infos is used when the list is empty, which covers
                // both a new default pregnancy and a pregnancy passed in by the caller.
                linkedChildInfos = FXPregnancyUtility.buildDefaultFollowUpModel(currentPatient, contact.getActionDate(), language, context.getUser().getConfidentiality());
            } else {
                linkedChildInfos = FXPregnancyUtility.buildDefaultFollowUpModel(currentPatient, linkedChildInfos, contact.getActionDate(), language, context.getUser().getConfidentiality());
            }

            // 3b. Send effective pregnancy + child info to pregnancyFollowUpPopup controller
            pregnancyFollowUpPopupController.setEditMode(false);
            pregnancyFollowUpPopupController.setContactDate(getContact().getActionDate());
            pregnancyFollowUpPopupController.setPregnancyModel(currentPregnancy);
            pregnancyFollowUpPopupController.setChildFollowUpModel(linkedChildInfos);
            // Access attributes depend on whether the caller supplied the pregnancy, not on
            // whether one was found in the database.
            pregnancyFollowUpPopupController.configureAccessAttributes(pregnancy != null);

            // 4. Show pregnancy follow-up popup
            activeControllerHelper.activateController(pregnancyFollowUpPopupController);
        });
    }

    private List<FXEpisode> getEpisodes() {
        return episodes;
    }

    /**
     * Stores the episodes, forwards them to the sub contact controller, and selects the first
     * active pregnancy episode. The first match wins and the method returns straight away. For
     * example, with a closed pregnancy episode followed by an active one, the second is chosen. An
     * empty or null list, or a list with no active pregnancy episode, clears both the flag and the
     * pregnancy episode.
     */
    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;

        subContactController.setEpisodes(episodes);

        if (episodes == null || episodes.isEmpty()) {
            subContactController.setHasActivePregnancyEpisode(false);
            setPregnancyEpisode(null);
        } else {
            for (FXEpisode episode : episodes) {
                if (StatusType.ACTIVE.equals(episode.getStatus())
                        && FXPregnancyUtility.isPregnancyEpisode(episode)) {
                    subContactController.setHasActivePregnancyEpisode(true);
                    setPregnancyEpisode(episode);
                    return;
                }
            }

            subContactController.setHasActivePregnancyEpisode(false);
            setPregnancyEpisode(null);
        }
    }

    /**
     * A new health approach is stored as the created health approach and turns the link flag on;
     * an existing one is set as the health approach. With no current sub contact nothing is set,
     * but the queue still continues.
     */
    private void doSetCurrentHealthApproach(final FXHealthApproach healthApproach,
            final boolean isHealthApproachNew) {
        // we need the current contact because a reload migrates the subcontacts from our old model to this model.
        // if we use the old model here, we will not add the created health approach to the new model.
        FXContact currentContact = getCurrentContact();
        FXSubContact currentSubContact = currentContact != null ? currentContact.getCurrentSubContact() : null;

        if (isHealthApproachNew) {
            if (currentSubContact != null) {
                currentSubContact.setCreatedHealthApproach(healthApproach);
                setLinkCreatedHealthApproach(true);
            }
        } else {
            if (currentSubContact != null) {
                currentSubContact.setHealthApproach(healthApproach);
            }
        }
        continueProcessingQueue();
    }

    /**
     * Returns true for every type except the three listed, including a null type. For example,
     * ADVICE gives false and a home visit gives true.
     */
    private boolean isTarificationDisabledNewDealStatusContactType(final ContactType contactType) {
        // telephone consultation, advice & prescription are the only contact types allowed for E-facturation within the new deal status
        return contactType != ContactType.TELEPHONE_CONSULT && contactType != ContactType.ADVICE && contactType != ContactType.PRESCRIPTION;
    }

    /**
     * The checks run in a fixed order. With new deal status, the result comes from
     * isTarificationDisabledNewDealStatusContactType alone and the insurance is not looked at.
     * Otherwise a third-party payer default gives true. Failing that, both tarification and e-fact
     * must be enabled.
     */
    private boolean isTarifPlusEFact(final FXHealthInsurance healthInsurance, final FXInsuranceCurrentData insuranceCurrentData,
                                     final ContactType contactType) {
        boolean newDealStatus = context.getNewDealStatus();

        if (newDealStatus) {
            return isTarificationDisabledNewDealStatusContactType(contactType);
        }

        if (isThirdPartyPayerEnabledByDefault(healthInsurance)) {
            return true;
        }

        return isTarificationEnabled(contactType) && isTarificationEFactEnabled(healthInsurance, insuranceCurrentData);
    }

    /**
     * All four conditions must hold. A missing session key or null insurance gives false, and so
     * does a ct1 equal to the literal string compared here.
     */
    private boolean isThirdPartyPayerEnabledByDefault(final FXHealthInsurance healthInsurance) {
        return context.getTarifPlusApplicationSessionKey() != null &&
                context.getTarifPlusApplicationSessionKey().isThirdPartyPayerByDefault() &&
                healthInsurance != null &&
                !StringUtils.equals(healthInsurance.getCt1(), "000");
    }

    /**
     * Wraps the labels together with the fixed maximum result count from ParameterCodeUtils.
     */
    private ClinicalLabelSearchResponse createClinicalLabelSearchResponse(final List<ClinicalLabel> clinicalLabels) {
        ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
        searchResponse.setClinicalLabels(clinicalLabels);
        searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
        return searchResponse;
    }

    /**
     * For example, ONLY_PDF_HELENA maps to PDF and ONLY_PRINT maps to PRINTER. Any other
     * preference, including null, maps to NONE.
     */
    private PrintOption getPrintOption(final PrescriptionPreferenceType prescriptionPreferenceType) {
        // The print option only depends on print vs pdf, not on Helena or not
        if (prescriptionPreferenceType == PrescriptionPreferenceType.ONLY_PDF ||
                prescriptionPreferenceType == PrescriptionPreferenceType.ONLY_PDF_HELENA) {
            return PrintOption.PDF;
        } else if (prescriptionPreferenceType == PrescriptionPreferenceType.ONLY_PRINT ||
                prescriptionPreferenceType == PrescriptionPreferenceType.ONLY_PRINT_HELENA) {
            return PrintOption.PRINTER;
        } else {
            // Any other preference defaults to NONE
            return PrintOption.NONE;
        }
    }

    private void loadWarnings(final ContactType contactType) {
        // Warnings are fetched only for e-consult and telephone contacts while the controller is
        // active. Any other type, or a null type, sets an empty response at once, which clears
        // earlier warnings.
        if (isActive() && (ContactType.ECONSULT == contactType || ContactType.TELEPHONE_CONSULT == contactType)) {
            doAsync(() -> injector.getInstance(ContactService.class).getWarnings(getPatient(), contactType), warningResponse -> {
                // isActive is checked again because the controller may stop being active while the
                // call runs; a late result is then dropped.
                if (isActive()) {
                    contactView.setWarnings(warningResponse);
                }
            }, throwable -> {
                if (isActive()) {
                    // On failure the warnings are cleared instead of keeping those from an earlier
                    // type.
                    contactView.setWarnings(ImmutableContactWarningResponse.builder().build());
                }
            });
        } else {
            contactView.setWarnings(ImmutableContactWarningResponse.builder().build());
        }
    }

    /**
     * Only forwards the flag to the sub contact controller.
     */
    public void setDisableEvaluationButton(final boolean shouldDisable) {
        subContactController.setDisableEvaluationButton(shouldDisable);
    }

    /**
     * Traverses a given contact and its sub contacts and accumulates the matching sub contact items in a result list.
     *
     * @param <T>                 generic parameter representing the type of apply result
     * @param <S>                 generic parameter representing the type of sub contact item, contained in the sub contact.
     */
    static class FindSubContactItemVisitor<T extends FXRecordItem, S extends FXSubContactItem> extends Visitor<T> {

        /**
         * Filled by subclasses as items are visited and never cleared, so each traversal needs a
         * new visitor.
         */
        private final List<S> subContactItems = new ArrayList<>();

        @SuppressWarnings("unchecked")
        @Override
        public T visitContact(final IContact contact) {
            // Casts to the FX implementation, so a contact of another IContact type throws
            // ClassCastException.
            FXContact fxContact = (FXContact) contact;
            fxContact.subContactsProperty().forEach(subContact -> subContact.accept(this));
            // Returns the visited contact itself; the collected items are read through
            // getSubContactItems.
            return (T) contact;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T visitSubContact(final ISubContact subContact) {
            FXSubContact fxSubContact = (FXSubContact) subContact;
            // Each item dispatches back to this visitor, so only a subclass that overrides that
            // item's visit method adds it to the list.
            fxSubContact.subContactItemsProperty().forEach(subContactItem -> subContactItem.accept(this));
            return (T) subContact;
        }

        /**
         * Returns the result list.
         *
         * @return the list of subContactItems
         */
        public List<S> getSubContactItems() {
            return subContactItems;
        }
    }

    /**
     * Collects every prescription found under a contact by overriding visitPrescription.
     */
    class FindPrescriptionsVisitor extends FindSubContactItemVisitor<FXRecordItem, FXPrescription> {

        @Override
        public FXRecordItem visitPrescription(final IPrescription prescription) {
            // Each prescription reached during the traversal is added, so a prescription linked to
            // two sub contacts appears twice.
            getSubContactItems().add((FXPrescription) prescription);
            return (FXPrescription) prescription;
        }
    }

}
