/*
 * Coordinates a contact summary panel that switches between two child controllers: the new-contact
 * one when there is no current sub-contact, and the create one when there is. Events from both
 * children are forwarded to this controller's own listeners. The controller watches the current
 * contact's sub-contact list to turn sub-contact creation on or off at a cap of visible
 * sub-contacts. It also watches the patient's episodes so it can pair each encounter template with
 * an active episode, or with a new default one. Templates are fetched asynchronously on the first
 * activation, and that fetch reads the current patient's context, so setPatient normally comes
 * before activate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ContactSummaryController;
import be.seldetor.emr.client.controller.ContactSummaryControllerListener;
import be.seldetor.emr.client.controller.CreateContactSummaryController;
import be.seldetor.emr.client.controller.CreateContactSummaryControllerListener;
import be.seldetor.emr.client.controller.NewContactSummaryController;
import be.seldetor.emr.client.controller.NewContactSummaryControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.ContactSummaryView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.EncounterTemplate;
import be.seldetor.emr.common.lookup.ThesaurusEncounterTemplateLink;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTask;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.collections.ListChangeListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ContactSummaryControllerImpl extends ControllerWithListenersImpl<ContactSummaryControllerListener> implements ContactSummaryController, NewContactSummaryControllerListener, CreateContactSummaryControllerListener {
    private static final Logger LOG = Logger.getLogger(ContactSummaryControllerImpl.class.getName());
    /**
     * Cap on non-hidden sub-contacts; for example 10 visible plus 3 hidden sub-contacts reach it
     * and disable creation, while 9 visible plus any number hidden do not.
     */
    private static final int MAX_SUBCONTACTS = 10;

    protected final ActiveControllerHelper activeControllerHelper;
    private final NewContactSummaryController newContactSummaryController;
    private final CreateContactSummaryController createContactSummaryController;
    private final ContactSummaryView contactSummaryView;
    private FXContact contact;

    /**
     * Kept as one field instance so setContact can remove exactly the listener it added to the
     * previous contact; a fresh lambda each time could not be removed.
     */
    private final InvalidationListener subContactInvalidationListener = property -> onSubContactListChanged();
    private FXPatient patient;
    private List<EncounterTemplate> encounterTemplates;
    /**
     * Same reasoning as the sub-contact listener: setPatient removes this exact instance from the
     * old patient's episodes before subscribing the new patient.
     */
    private final ListChangeListener<FXEpisode> episodeChangeListener = change -> onEpisodesChanged(change.getList());
    /**
     * When non-null, onNewEncounter opens a deliberation contact for this task and ignores its own
     * arguments.
     */
    private FXTask taskForDeliberationContact;
    private Language recordLanguage;

    @Inject
    public ContactSummaryControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ContactSummaryView contactSummaryView, final NewContactSummaryController newContactSummaryController, final CreateContactSummaryController createContactSummaryController) {
        super(injector, context, dialogs, contactSummaryView);
        this.contactSummaryView = contactSummaryView;
        this.newContactSummaryController = newContactSummaryController;
        this.createContactSummaryController = createContactSummaryController;
        // Both children report back through this controller, which rebroadcasts their events to
        // its own listeners.
        newContactSummaryController.addListener(this);
        createContactSummaryController.addListener(this);

        // Tracks which child controller is active so activation and deactivation can be passed on
        // to it.
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();

        // A null or empty template list triggers a load, so an empty lookup result is requested
        // again on every activation.
        if (CollectionUtils.isEmpty(getEncounterTemplates())) {
            loadEncounterTemplates();
        }

        contactSummaryView.attach();
        // The first activation defaults to the new-contact child; later activations resume
        // whichever child was active at deactivation.
        if (activeControllerHelper.getActiveController() == null) {
            activeControllerHelper.initActiveController(newContactSummaryController);
        }
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Tears down in the reverse order of activate: active child first, then the view, then the
        // base controller.
        activeControllerHelper.deactivateActiveController();
        contactSummaryView.detach();
        super.deactivate();
    }

    public FXContact getContact() {
        return contact;
    }

    @Override
    public void setContact(final FXContact contact) {
        LOG.fine("Setting current contact to " + contact);

        // Detaches from the previous contact first, otherwise sub-contact changes on the old
        // contact would still toggle the creation buttons.
        removeSubContactInvalidationListener(this.contact);
        this.contact = contact;
        addSubContactInvalidationListener(contact);
        // Runs once by hand because adding the listener does not fire it, so the button state must
        // be computed for the new contact right away.
        onSubContactListChanged(); // initialize button visibility/enablement

        // The create controller always receives the contact, even null, before the choice of
        // active child below.
        createContactSummaryController.setContact(contact);

        // A contact without a current sub-contact, or no contact at all, shows the new-contact
        // child; only a selected sub-contact shows the create child.
        if (contact != null) {
            if (contact.getCurrentSubContact() == null) {
                activeControllerHelper.activateController(newContactSummaryController);
            } else {
                activeControllerHelper.activateController(createContactSummaryController);
            }
        } else {
            activeControllerHelper.activateController(newContactSummaryController);
        }
    }

    @Override
    public void onSubContactSelected(final FXSubContact subContact) {
        UserActionLogger.logActionOn(subContact);
        // Requires a contact to be set, since the selection is stored on it before listeners are
        // told.
        getContact().setCurrentSubContact(subContact);

        listeners.forEach(ContactSummaryControllerListener::onSubContactSelected);
    }

    @Override
    public void onNewEncounter(final EncounterCreationData encounterCreationData, final ContactType contactType) {
        UserActionLogger.logActionOn(getPatient());

        // A pending deliberation task takes precedence over both the template data and the contact
        // type.
        final FXTask taskForDeliberationContact = getTaskForDeliberationContact();
        if (taskForDeliberationContact == null) {
            if (encounterCreationData != null) {
                // Creation data must carry a template here; its button in the create controller is
                // hidden, keyed by the template's getIbuiCode value, before listeners open the
                // encounter.
                createContactSummaryController.hideEncounterTemplateButton(encounterCreationData.getTemplate().getIbuiCode());
                listeners.forEach(l -> l.onNewCareElementEncounter(encounterCreationData));
            } else {
                listeners.forEach(l -> l.onNewContact(contactType));
            }
        } else {
            listeners.forEach(l -> l.onNewDeliberationContact(taskForDeliberationContact));
        }
    }

    @Override
    public void addSubContact() {
        createContactSummaryController.buildSubContactButton();
    }

    @Override
    public void onNewSubEncounter(final EncounterCreationData encounterCreationData) {
        UserActionLogger.logActionOn(getContact());
        listeners.forEach(l -> l.onNewSubEncounter(encounterCreationData));
    }

    @Override
    public void onSubContactConfidentialityChanged() {
        listeners.forEach(ContactSummaryControllerListener::onSubContactConfidentialityChanged);
    }

    @Override
    public void onSubContactDelete(final FXSubContact subContact) {
        listeners.forEach(l -> l.onSubContactDelete(subContact));
    }

    @Override
    public void setCreateContactBusy(final boolean createContactBusy) {
        createContactSummaryController.setCreateContactBusy(createContactBusy);
    }

    @Override
    public boolean validateContactTypePane() {
        return createContactSummaryController.validateContactTypePane();
    }

    @Override
    public void showEditContactButton(final boolean editContactVisible) {
        newContactSummaryController.showEditContactButton(editContactVisible);
    }

    @Override
    public void onEditContact() {
        listeners.forEach(ContactSummaryControllerListener::onEditContact);
    }

    @Override
    public void openDeliberationContact(final FXTask task) {
        // The task is stored first so the onNewEncounter call below takes the deliberation branch.
        setTaskForDeliberationContact(task);
        // when opening a deliberation contact, display always a consult contacttype with or without a template
        onNewEncounter(null, ContactType.CONSULT);
    }

    @Override
    public void cancelNewSubstitutionContact() {
        newContactSummaryController.setViewDisable(false);
    }

    public FXTask getTaskForDeliberationContact() {
        return taskForDeliberationContact;
    }

    @Override
    public void setTaskForDeliberationContact(final FXTask taskForDeliberationContact) {
        this.taskForDeliberationContact = taskForDeliberationContact;
        // The new-contact child only learns whether a task exists, not which task it is.
        newContactSummaryController.setTaskForDeliberationContactPresent(taskForDeliberationContact != null);
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Unsubscribes from the previous patient's episodes so its changes no longer relink
        // templates.
        final FXPatient oldPatient = this.patient;
        if (oldPatient != null) {
            final Context.PatientContext patientContext = context.getPatientContext(oldPatient);
            patientContext.episodesProperty().removeListener(episodeChangeListener);
        }

        this.patient = patient;
        // Both children get the patient even when it is null.
        newContactSummaryController.setPatient(patient);
        createContactSummaryController.setPatient(patient);
        if (patient != null) {
            final Context.PatientContext patientContext = context.getPatientContext(patient);
            // Subscribing does not fire the listener; templates are relinked only on a later
            // episode change or when the template load finishes.
            patientContext.episodesProperty().addListener(episodeChangeListener);

            // The record language is stored here because default episodes built in
            // createDefaultEpisode take their title and language from it.
            setRecordLanguage(patientContext.getRecordLanguage());
        } else {
            // Clearing the patient also clears the contact, which puts the new-contact child back
            // in front.
            setContact(null);
        }
    }

    protected void onSubContactListChanged() {
        // Hidden sub-contacts are not counted, and a null contact counts as zero, so creation
        // stays allowed.
        long size = 0;
        if (getContact() != null) {
            size = getContact().getSubContacts().stream().filter(s -> !s.getHidden()).count();
        }
        // Listeners are notified on every recomputation, not only when the cap is crossed, so they
        // may receive the same event repeatedly.
        if (size >= MAX_SUBCONTACTS) {
            createContactSummaryController.setAllowSubContactCreation(false);
            listeners.forEach(ContactSummaryControllerListener::onMaxSubContactsReached);
        } else {
            createContactSummaryController.setAllowSubContactCreation(true);
            listeners.forEach(ContactSummaryControllerListener::onLessThanMaxSubContacts);
        }
    }

    /**
     * Called when the episodes of the patient context change.<br>
     * The logic matches episodes with encountertemplates to populate the templates UI elements used to create encounters.
     */
    protected void onEpisodesChanged(final List<? extends FXEpisode> episodes) {
        // Without loaded templates both children receive empty lists for both groups, which clears
        // any template buttons built earlier.
        final List<EncounterTemplate> encounterTemplates = getEncounterTemplates();
        if (CollectionUtils.isNotEmpty(encounterTemplates)) {
            // selectable episodes are the active episodes
            final List<FXEpisode> currentEpisodes = episodes.stream().filter(episode -> StatusType.ACTIVE == episode.getStatus()).collect(Collectors.toList());
            // Uses only ACTIVE episodes, so a template whose code matches only an inactive episode
            // gets a default episode instead.
            final List<EncounterCreationData> encounterTemplateData = linkEncounterTemplatesToEpisode(encounterTemplates, currentEpisodes);

            // partitioningBy always yields both keys, so neither get below returns null; the FALSE
            // list holds non-transient episodes and the TRUE list holds transient ones.
            final Map<Boolean, List<EncounterCreationData>> collect = encounterTemplateData.stream()
                    .collect(Collectors.partitioningBy(creationData -> creationData.getEpisode().isTransient()));

            newContactSummaryController.setEncounterTemplatesCreationData(collect.get(Boolean.FALSE), collect.get(Boolean.TRUE));
            createContactSummaryController.setEncounterTemplates(collect.get(Boolean.FALSE), collect.get(Boolean.TRUE));
        } else {
            newContactSummaryController.setEncounterTemplatesCreationData(List.of(), List.of());
            createContactSummaryController.setEncounterTemplates(List.of(), List.of());
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
    }

    private void addSubContactInvalidationListener(final FXContact contact) {
        if (contact != null) {
            contact.subContactsProperty().addListener(subContactInvalidationListener);
        }
    }

    private void removeSubContactInvalidationListener(final FXContact contact) {
        if (contact != null) {
            contact.subContactsProperty().removeListener(subContactInvalidationListener);
        }
    }

    /**
     * Produces exactly one creation data per template, in template order, each paired with a
     * matched or default episode.
     */
    private List<EncounterCreationData> linkEncounterTemplatesToEpisode(final List<EncounterTemplate> encounterTemplates, final List<FXEpisode> episodes) {
        return encounterTemplates.stream()
                .map(template -> {
                    final FXEpisode episode = getEpisodeForEncounterTemplate(template, episodes);
                    final EncounterCreationData encounterCreationData = new EncounterCreationData(episode);
                    encounterCreationData.setTemplate(template);
                    return encounterCreationData;
                })
                .collect(Collectors.toList());
    }

    /**
     * Collects the template's non-blank codes per thesaurus and matches an episode whose code of
     * the same kind is among them; for example, a link with ICPC-2 code X matches an episode whose
     * getIcpc2Code is X even if its other codes differ.
     */
    private FXEpisode getEpisodeForEncounterTemplate(final EncounterTemplate encounterTemplate, final List<FXEpisode> episodes) {
        final List<String> icpc2Codes = encounterTemplate.getThesaurusCodes().stream().map(ThesaurusEncounterTemplateLink::getIcpc2Code).filter(StringUtils::isNotBlank).collect(Collectors.toList());
        final List<String> icd10Codes = encounterTemplate.getThesaurusCodes().stream().map(ThesaurusEncounterTemplateLink::getIcd10Code).filter(StringUtils::isNotBlank).collect(Collectors.toList());
        final List<String> ibuiCodes = encounterTemplate.getThesaurusCodes().stream().map(ThesaurusEncounterTemplateLink::getIbuiCode).filter(StringUtils::isNotBlank).collect(Collectors.toList());

        return episodes.stream().filter(episode -> {
            if (StringUtils.isNotBlank(episode.getIcpc2Code()) && icpc2Codes.contains(episode.getIcpc2Code())) {
                return true;
            }
            if (StringUtils.isNotBlank(episode.getIcd10Code()) && icd10Codes.contains(episode.getIcd10Code())) {
                return true;
            }
            return StringUtils.isNotBlank(episode.getIbuiCode()) && ibuiCodes.contains(episode.getIbuiCode());
        }).findAny().orElse(createDefaultEpisode(encounterTemplate));
    }

    /**
     * The default episode is dated now at day precision, set ACTIVE with the current user's
     * confidentiality, and carries the template's codes, title and patient, using the record
     * language stored by setPatient.
     */
    private FXEpisode createDefaultEpisode(final EncounterTemplate template) {
        final FXEpisode defaultEpisode = new FXEpisode();
        defaultEpisode.setActionDate(new Date());
        defaultEpisode.setActionDateMask(DateMaskEnum.DDMMYYYY);
        defaultEpisode.setConfidentiality(context.getUser().getConfidentiality());
        defaultEpisode.setStatus(StatusType.ACTIVE);
        defaultEpisode.setTitle(template.getDescription(getRecordLanguage()));
        defaultEpisode.setIcpc2Code(template.getIcpc2Code());
        defaultEpisode.setIcd10Code(template.getIcd10Code());
        defaultEpisode.setIbuiCode(template.getIbuiCode());
        defaultEpisode.setPatient(getPatient());
        defaultEpisode.setLanguage(getRecordLanguage());
        return defaultEpisode;
    }

    private List<EncounterTemplate> getEncounterTemplates() {
        return encounterTemplates;
    }

    protected void setEncounterTemplates(final List<EncounterTemplate> encounterTemplates) {
        this.encounterTemplates = encounterTemplates;
    }

    /**
     * The episode list is read from the patient context at call time; the first lambda fetches all
     * templates, and the second stores them and relinks against that same list.
     */
    private void loadEncounterTemplates() {
        final List<FXEpisode> currentEpisodes = context.getPatientContext(getPatient()).getEpisodes();
        doAsync(
                () -> injector.getInstance(LookupService.class).findAllEncounterTemplates(),
                response -> {
                    setEncounterTemplates(response);
                    // this will trigger a view refresh and re-link loaded encounter data to current episodes loaded in the patient context
                    onEpisodesChanged(currentEpisodes);
                }
        );
    }
}
