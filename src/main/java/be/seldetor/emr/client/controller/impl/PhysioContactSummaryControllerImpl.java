/*
 * Keeps the list of physio approach summaries for the patient's current contact and shows it in
 * the view, together with sub-contact info, e-agreements and counts of billed contacts. Listeners
 * are chained: the patient's current contact, then that contact's current sub-contact, then that
 * sub-contact's health approach, and each setter moves its listener from the old object to the new
 * one. Every model change goes through setModel, which fills sub-contact info right away and then
 * loads agreements and counts through doAsync before the view gets the list. Clicks in the view
 * are passed unchanged to the registered controller listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PhysioContactSummaryController;
import be.seldetor.emr.client.controller.PhysioContactSummaryControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.utils.fxagreementv2.FXEAgreementMapper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioContactSummaryView;
import be.seldetor.emr.client.view.PhysioContactSummaryViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactInfo;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.time.LocalDate;
import java.time.chrono.ChronoLocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class PhysioContactSummaryControllerImpl extends ControllerWithListenersImpl<PhysioContactSummaryControllerListener> implements PhysioContactSummaryController, PhysioContactSummaryViewListener {

    private final PhysioContactSummaryView physioContactSummaryView;
    private final LookupService lookupService;

    private FXPatient patient;
    private Language recordLanguage;
    private FXContact contact;
    private FXSubContact currentSubContact;
    /**
     * Every summary given to setPhysioApproachSummaries, including non-active ones; linked
     * non-active summaries are looked up here when a sub-contact starts pointing at them.
     */
    private List<FXPhysioApproachSummary> physioApproachSummaries;
    /**
     * The subset actually shown: active summaries plus non-active ones linked to a visible
     * sub-contact of the current contact.
     */
    private List<FXPhysioApproachSummary> model;

    /**
     * Fires when the current sub-contact is linked to another approach; a non-active approach is
     * not yet in the model, so its summary is appended before refresh recomputes the sub-contact
     * info.
     */
    private final ChangeListener<FXHealthApproach> linkedApproachChangeListener = (observable, oldValue, newValue) -> {
        if(newValue != null) {
            if(newValue.getStatus() != StatusType.ACTIVE) {
                FXPhysioApproachSummary summary = getPhysioApproachSummaries().stream()
                        .filter(physioApproachSummary -> Revisions.areRevisions(physioApproachSummary.getPhysioApproach(), newValue))
                        .findFirst().orElse(null);
                if(summary != null && getModel() != null && !getModel().contains(summary)) getModel().add(summary);
            }
            refresh();
        }
    };

    /**
     * Follows the contact's current sub-contact; when it becomes null, only the active summaries
     * are kept, because non-active ones are shown only while a sub-contact links them.
     */
    private final ChangeListener<FXSubContact> currentSubContactListener = new ChangeListener<FXSubContact>() {
        @Override
        public void changed(final ObservableValue<? extends FXSubContact> observable, final FXSubContact oldValue, final FXSubContact newValue) {
            // When called off the FX thread, the same call is queued with runLater and this pass
            // does nothing, so the body only ever runs on the FX thread.
            if (checkFxApplicationThread(() -> changed(observable, oldValue, newValue))) {
                setCurrentSubContact(newValue);

                if(newValue != null) {
                    refresh();
                } else if(getModel() != null) {
                    List<FXPhysioApproachSummary> passiveSummaries = getModel().stream()
                            .filter(summary -> summary.getPhysioApproach().getStatus() != StatusType.ACTIVE)
                            .collect(Collectors.toList());
                    getModel().removeAll(passiveSummaries);
                }
            }
        }
    };

    /**
     * Reset to false on every patient change and set to true by dataLoaded; activate passes it to
     * the view.
     */
    private boolean revisionDataLoaded = false;
    private List<Localisation> localisations;
    private boolean editMode;
    private boolean executedTreatment;

    /**
     * Follows the patient's current contact; a FILE_UPDATE contact still becomes the tracked
     * contact but does not trigger a refresh or change the executed-treatment flag.
     */
    private final ChangeListener<FXContact> currentContactListener = new ChangeListener<FXContact>() {
        @Override
        public void changed(final ObservableValue<? extends FXContact> observable, final FXContact oldValue, final FXContact newValue) {
            if (checkFxApplicationThread(() -> changed(observable, oldValue, newValue))) {
                setContact(newValue);
                if (newValue != null) {
                    if(newValue.getType() != ContactType.FILE_UPDATE) {

                        refresh();

                        // A treatment counts as executed once the contact has a non-blank
                        // tarification session id.
                        setExecutedTreatment(StringUtils.isNotBlank(newValue.getTarificationSessionId()));
                    }
                }
            }
        }
    };

    @Inject
    public PhysioContactSummaryControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final PhysioContactSummaryView physioContactSummaryView, final LookupService lookupService) {
        super(injector, context, dialogs, physioContactSummaryView);
        this.physioContactSummaryView = physioContactSummaryView;
        this.lookupService = lookupService;
    }


    /**
     * The cached state is written to the view before the listener is added and the view is
     * attached, so the view starts out complete; lookup data is requested last.
     */
    @Override
    public void activate() {
        super.activate();
        setViewDisable(isViewDisable());
        physioContactSummaryView.setRecordLanguage(getRecordLanguage());
        physioContactSummaryView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        physioContactSummaryView.setModel(getModel());
        physioContactSummaryView.setEditMode(getEditMode());
        physioContactSummaryView.setExecutedTreatment(getExecutedTreatment());
        physioContactSummaryView.setDataLoaded(isRevisionDataLoaded());
        physioContactSummaryView.addListener(this);
        physioContactSummaryView.attach();
        loadLookupData();
    }

    /**
     * Undoes activate in reverse order and clears the view's model and flags, so a later
     * activation cannot show stale data before the cached values are pushed again.
     */
    @Override
    public void deactivate() {
        physioContactSummaryView.detach();
        physioContactSummaryView.removeListener(this);
        physioContactSummaryView.setDataLoaded(false);
        physioContactSummaryView.setEditMode(false);
        physioContactSummaryView.setExecutedTreatment(false);
        physioContactSummaryView.setModel(null);
        physioContactSummaryView.setRecordLanguage(null);
        setViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCreateHealthApproachClicked() {
        listeners.forEach(PhysioContactSummaryControllerListener::onCreateHealthApproach);
    }

    @Override
    public void onOpenContact(final FXPhysioApproach physioApproach) {
        listeners.forEach(listener -> listener.onOpenContact(physioApproach));
    }

    @Override
    public void onSubContactDelete(FXSubContact subContact) {
        listeners.forEach(l -> l.onSubContactDelete(subContact));

    }

    /**
     * A click on the sessions of a summary is passed on as a request for the prescription overview
     * of its physio approach.
     */
    @Override
    public void onSessionsClicked(final FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onOverviewPrescriptions(summary.getPhysioApproach()));
    }

    @Override
    public void onSubContactConfidentialityChanged() {
        listeners.forEach(PhysioContactSummaryControllerListener::onSubContactConfidentialityChanged);
    }

    @Override
    public void onCounterCorrectionButtonClicked(FXPhysioApproach physioApproach) {
        listeners.forEach(l -> l.onOpenTarifPlusCounterCorrection(physioApproach));
    }

    @Override
    public void onAgreementClicked(final FXPhysioApproachSummary summary) {
        FXPhysioApproach physioApproach = summary.getPhysioApproach();
        listeners.forEach(l -> l.onAgreementClicked(physioApproach));
    }

    @Override
    public void onAgreementMissing(FXPhysioApproachSummary summary) {
        FXPhysioApproach physioApproach = summary.getPhysioApproach();
        listeners.forEach(l -> l.onAgreementMissing(physioApproach));
    }

    @Override
    public void onSessionsExclamationClicked() {
        listeners.forEach(PhysioContactSummaryControllerListener::OnSessionsExclamationClicked);
    }

    /**
     * The listener comes off the old patient before the field changes, so contact changes of only
     * one patient reach this controller; revision data counts as unloaded until dataLoaded is
     * called again.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        FXPatient oldPatient = this.patient;
        if(oldPatient != null) {
            oldPatient.currentContactProperty().removeListener(currentContactListener);
        }

        this.patient = patient;
        setRevisionDataLoaded(false);
        if(patient != null) {
            // The record language comes from the patient's context and is pushed to the view
            // immediately when active.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
            patient.currentContactProperty().addListener(currentContactListener);
        }
    }

    @Override
    public void dataLoaded() {
        // Stored even while inactive, so that activate can pass the flag to the view later.
        setRevisionDataLoaded(true);
        if(isActive()) physioContactSummaryView.setDataLoaded(true);
    }

    /**
     * Runs setModel again with the same list, which recomputes sub-contact info and reloads
     * agreements and contact counts.
     */
    @Override
    public void refresh() {
        setModel(getModel());
    }

    @Override
    public void setCreateContactBusy(boolean createContactBusy) {
        // The view is disabled while a contact is being created and enabled again when busy turns
        // false.
        setViewDisable(createContactBusy);
    }

    // Reschedules the runnable on the FX thread when called from another thread
    protected boolean checkFxApplicationThread(final Runnable runnable) {
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(runnable);
            return false;
        }
        return true;
    }

    /**
     * Moves the health-approach listener from the previous sub-contact to the new one; passing
     * null only detaches it.
     */
    protected void setCurrentSubContact(FXSubContact currentSubContact) {
        FXSubContact oldCurrentSubContact = this.currentSubContact;
        if(oldCurrentSubContact != null) oldCurrentSubContact.healthApproachProperty().removeListener(linkedApproachChangeListener);

        this.currentSubContact = currentSubContact;

        if(currentSubContact != null) currentSubContact.healthApproachProperty().addListener(linkedApproachChangeListener);
    }

    private FXContact getContact() {
        return contact;
    }

    /**
     * The current sub-contact is cleared first, so its approach listener is removed before the old
     * contact's listener goes; the new contact's current sub-contact is then tracked right away.
     */
    protected void setContact(final FXContact contact) {
        FXContact oldContact = this.contact;
        if (oldContact != null) {
            setCurrentSubContact(null);
            oldContact.currentSubContactProperty().removeListener(currentSubContactListener);
        }

        this.contact = contact;

        if(contact != null) {
            setCurrentSubContact(contact.getCurrentSubContact());
            contact.currentSubContactProperty().addListener(currentSubContactListener);
        }
    }

    private List<FXPhysioApproachSummary> getModel() {
        return model;
    }

    /**
     * addSubContactData changes the summaries on the calling thread; the async part pushes
     * agreements and counts to the view first, and the model itself follows in the callback only
     * if the controller is still active.
     */
    private void setModel(final List<FXPhysioApproachSummary> model) {
        this.model = model;

        addSubContactData(model);

        doAsync(
                () -> {
                    loadEAgreementsForPhysioApproach(model);
                    loadAmountOfContactsForSummary(model);
                    return null;
                },
                value -> {
                    if (isActive()) physioContactSummaryView.setModel(model);
                }
        );
    }
    /**
     * Created lazily, so the linked-approach listener can search it even before any summaries were
     * set.
     */
    private List<FXPhysioApproachSummary> getPhysioApproachSummaries() {
        if(physioApproachSummaries == null) physioApproachSummaries = new ArrayList<>();
        return physioApproachSummaries;
    }

    /**
     * For example, with A active and B closed, and a visible sub-contact whose approach is a
     * revision of B, the model becomes [A, B]; without that sub-contact it is [A]. Linked
     * summaries are added only while the contact has a current sub-contact.
     */
    @Override
    public void setPhysioApproachSummaries(List<FXPhysioApproachSummary> physioApproachSummaries) {
        this.physioApproachSummaries = physioApproachSummaries;

        if (physioApproachSummaries != null) {
            List<FXPhysioApproachSummary> activeSummaries = physioApproachSummaries.stream()
                    .filter(physioApproachSummary -> physioApproachSummary.getPhysioApproach().getStatus() == StatusType.ACTIVE)
                    .collect(Collectors.toList());

            FXContact contact = getContact();
            if (contact != null && contact.getCurrentSubContact() != null && CollectionUtils.isNotEmpty(contact.getSubContacts())) {
                contact.getSubContacts()
                        .stream()
                        .filter(sc -> !sc.getHidden())
                        .map(FXSubContact::getHealthApproach)
                        .filter(healthApproach -> healthApproach != null)
                        .forEach(healthApproach -> {
                            physioApproachSummaries.stream()
                                    .filter(summary -> Revisions.areRevisions(healthApproach, summary.getPhysioApproach()) && summary.getPhysioApproach().getStatus() != StatusType.ACTIVE)
                                    .findFirst()
                                    .ifPresent(summary -> {
                                        // Two visible sub-contacts may link the same approach, so
                                        // the summary is added only once.
                                        if(!activeSummaries.contains(summary)) activeSummaries.add(summary);
                                    });
                        });

            }

            setModel(activeSummaries);
        } else {
            setModel(null);
        }


    }

    private boolean getExecutedTreatment() {
        return executedTreatment;
    }

    @Override
    public void setExecutedTreatment(final boolean executedTreatment) {
        this.executedTreatment = executedTreatment;
        if(isActive()) physioContactSummaryView.setExecutedTreatment(executedTreatment);
    }

    private boolean getEditMode() {
        return editMode;
    }

    @Override
    public void setEditMode(final boolean editMode) {
        this.editMode = editMode;
        if(isActive()) physioContactSummaryView.setEditMode(editMode);
    }

    /**
     * A summary's info is set to null when no sub-contact matches, which overwrites info from an
     * earlier call; only sub-contacts that are not outdated, not revisions and not hidden count as
     * matches.
     */
    private void addSubContactData(final List<FXPhysioApproachSummary> summaries) {
        if(summaries == null) return;

        FXContact contact = getContact();
        summaries.forEach(summary -> {
            FXSubContactInfo subContactInfo = null;
            if(contact != null && contact.getCurrentSubContact() != null) {
                FXSubContact subContact = contact.getSubContacts()
                        .stream()
                        .filter(sc -> sc.getOutdater() == null && sc.getRevision() == null && !sc.getHidden())
                        .filter(sc -> Revisions.areRevisions(sc.getHealthApproach(), summary.getPhysioApproach()))
                        .findFirst()
                        .orElse(null);

                if(subContact != null) {
                    subContactInfo = new FXSubContactInfo();
                    subContactInfo.setSubContact(subContact);
                    subContactInfo.setRemovable(isRemovable(contact, subContact));
                    subContactInfo.setCurrent(isCurrent(contact, subContact));
                }
            }
            summary.setSubContactInfo(subContactInfo);
        });
    }

    private boolean isCurrent(final FXContact contact, final FXSubContact subContact) {
        return subContact.equals(contact.getCurrentSubContact());
    }

    /**
     * True only for the current sub-contact and only while more than one visible sub-contact
     * remains; for example, 2 visible and current gives true, while 1 visible gives false, so the
     * last one cannot be removed.
     */
    private boolean isRemovable(final FXContact contact, final FXSubContact subContact) {
        return contact.getSubContacts().stream().filter(sc -> !sc.getHidden()).count() > 1 && isCurrent(contact, subContact);
    }

    private Language getRecordLanguage() {
        return recordLanguage;
    }

    /**
     * The model is pushed to the view again so that the summaries are shown in the new language.
     */
    private void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if(isActive()) {
            physioContactSummaryView.setRecordLanguage(recordLanguage);
            physioContactSummaryView.setModel(getModel());
        }
    }

    private boolean isRevisionDataLoaded() {
        return revisionDataLoaded;
    }

    private void setRevisionDataLoaded(final boolean revisionDataLoaded) {
        this.revisionDataLoaded = revisionDataLoaded;
    }

    /**
     * Localisations are fetched once; later activations push the cached list to the view again
     * instead of querying.
     */
    private void loadLookupData(){
        if(CollectionUtils.isEmpty(getLocalisations())){
            doAsync(
                    () -> lookupService.findAllLocalisations(),
                    this::setLocalisations
            );
        }else {
            setLocalisations(getLocalisations());
        }
    }

    /**
     * Queries the agreement service once per summary; a summary maps to null when no agreement is
     * chosen. Nothing is loaded without a patient.
     */
    private void loadEAgreementsForPhysioApproach(List<FXPhysioApproachSummary> summaries) {
        if(summaries == null || patient == null) return;

        Map<FXPhysioApproachSummary, FXEAgreement> agreementsForPhysioApproachMap = new HashMap<>();
        summaries.forEach(summary -> {
            List<EAgreement> eAgreements = injector.getInstance(AgreementServiceV2.class).findByPhysioApproach(patient, summary.getPhysioApproach());
            Optional<EAgreement> agreementForCarePlan = getEAgreementForPhysioApproach(eAgreements);
            agreementsForPhysioApproachMap.put(summary, agreementForCarePlan.map(this::mapToFXAgreementV2).orElse(null));
        });
        if(isActive()) physioContactSummaryView.setEAgreementsForPhysioApproachSummaries(agreementsForPhysioApproachMap);
    }

    /**
     * When no agreement has either date, the first one is taken; an empty list also gives an empty
     * result this way. Otherwise, among the agreements valid today, the one with the earliest
     * start wins: for example, of two open-ended agreements that started ten and three days ago,
     * the first is chosen.
     */
    private Optional<EAgreement> getEAgreementForPhysioApproach(List<EAgreement> agreements) {
        boolean allAgreementsWithoutStartAndEndDate = agreements.stream()
                .allMatch(agreement -> agreement.getStartDate().isEmpty() && agreement.getEndDate().isEmpty());

        if (allAgreementsWithoutStartAndEndDate) {
            return agreements.stream().findFirst();
        } else {
            return agreements.stream()
                    .filter(this::agreementIsValidForToday)
                    .min(Comparator.comparing(o -> o.getStartDate().orElseThrow()));
        }
    }

    /**
     * Both ends are inclusive, so start ≤ today ≤ end; an agreement without a start date is never
     * valid, even if it has an end date.
     */
    private boolean agreementIsValidForToday(EAgreement agreement) {
        LocalDate today = LocalDate.now();
        if(agreement.getStartDate().isPresent()) {
            if (agreement.getEndDate().isPresent()) {
                if (today.isAfter((ChronoLocalDate) agreement.getEndDate().get())) {
                    return false;
                }
            }
            return !today.isBefore((ChronoLocalDate) agreement.getStartDate().get());
        }else {
            return false;
        }
    }

    private FXEAgreement mapToFXAgreementV2(EAgreement agreement) {
        return injector.getInstance(FXEAgreementMapper.class).map(agreement);
    }

    /**
     * Counts billed contacts per summary: its sub-contacts give their contacts, those contacts are
     * reduced to their current revisions, and the ones with a tarification session are counted
     * once per origId. For example, two revisions of one billed contact plus one unbilled contact
     * give 1.
     */
    private void loadAmountOfContactsForSummary(final List<FXPhysioApproachSummary> model) {

        if(model == null) return;

        Map<FXPhysioApproachSummary, Long> amountOfContactsForASummary = new HashMap<>();

        model.forEach(
                summary -> {
                    List<FXSubContact> subContacts = injector.getInstance(SubContactService.class).findByHealthApproach(summary.getPhysioApproach());
                    List<FXContact> contacts = subContacts.stream().map(FXSubContact::getContact).toList();
                    List<FXContact> currentContacts = injector.getInstance(ContactService.class).findCurrent(contacts);
                    long count =  currentContacts
                            .stream()
                            .filter(currentContact -> StringUtils.isNotBlank(currentContact.getTarificationSessionId()))
                            .map(FXRevisionableEntity::getOrigId)
                            .distinct()
                            .count();
                    amountOfContactsForASummary.put(summary, count);
                }
        );

        if(isActive()) physioContactSummaryView.setAmountOfContactsForPhysioApproachSummaries(amountOfContactsForASummary);
    }

    private List<Localisation> getLocalisations() {
        return localisations;
    }

    /**
     * Stored even while inactive, so that a later activate can reuse the list without fetching it
     * again.
     */
    private void setLocalisations(final List<Localisation> localisations) {
        this.localisations = localisations;
        if(isActive()) physioContactSummaryView.setLocalisations(localisations);
    }
}
