/*
 * Drives the treatment section of a physiotherapy contact form: it fills its view with episodes,
 * approaches, memo codes and care-plan activities, and turns view events into model changes or
 * listener calls. Care-plan activities are loaded once into a code-keyed map and reused to pick
 * the default activity, the selectable options and the fixed special activities. Whenever the
 * approach or contact location changes, setCarePlanActivityValues and computeCheckBoxesEnablement
 * recompute which checkboxes the user may tick. Every enabled flag and activity is kept in a
 * field, and its setter forwards the value to the view only while the controller is active, so
 * activate can replay the full state later. activate must run before events arrive, and deactivate
 * resets the view to an empty, enabled state.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.client.controller.OKIDOTreatmentsController;
import be.seldetor.emr.client.controller.OKIDOTreatmentsControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.NewDocumentType;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.MemoCodeHelper;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.utils.PhysioTreatmentHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OKIDOTreatmentsView;
import be.seldetor.emr.client.view.OKIDOTreatmentsViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.lookup.util.CarePlanActivityContactLocationUtil;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The controller also listens to its own view: activate registers it as a view listener and
 * deactivate removes it, and view callbacks land in the on* methods below.
 */
public class OKIDOTreatmentsControllerImpl extends
                                           AbstractOKIDOControllerImpl<OKIDOTreatmentsControllerListener, OKIDOTreatmentsViewListener>
        implements OKIDOTreatmentsController, OKIDOTreatmentsViewListener {

    /**
     * Read access to the tarification module is required before the default care-plan checkbox can
     * be enabled; the attribute set is built once and shared.
     */
    private static final AccessAttributes TARIFICATION_ACCESS_ATTRIBUTES =
            new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();

    private final OKIDOTreatmentsView okidoTreatmentsView;
    private final AccessManager accessManager;
    private final PhysioTreatmentHelper physioTreatmentHelper;
    /**
     * Cache of memo codes; stays null or empty until the asynchronous load in loadLookupData
     * completes, and a non-empty cache skips the reload.
     */
    private List<MemoCode> memoCodes;
    /**
     * Care-plan activities keyed by code, starting as an empty map; loadCarePlanActivitiesIfNeeded
     * fills it, and setCarePlanActivities never stores null, so get() simply returns null for an
     * unknown code.
     */
    private Map<String, CarePlanActivity> carePlanActivities = Collections.emptyMap();
    private List<FXEpisode> episodes;
    private List<FXPhysioApproach> physioApproaches;
    private CarePlanActivity startRecordActivity;
    private CarePlanActivity writtenReportActivity;
    private CarePlanActivity videoConsultationActivity;
    private CarePlanActivity telephoneConsultationActivity;
    private CarePlanActivity noShowActivity;
    private CarePlanActivity postCovidTeamMeetingActivity;
    /**
     * Activity preselected in the default care-plan selector; it is either the matching activity
     * already recorded on the sub-contact or the approach's own activity.
     */
    private CarePlanActivity defaultDefaultCarePlanActivity;
    /**
     * Choices offered in the default care-plan selector, as computed by getSelectableOptions;
     * emptied when no approach is set.
     */
    private List<CarePlanActivity> defaultCarePlanActivityOptions;
    /**
     * These flags mirror the checkbox enablement last computed, so activate can push them to a
     * freshly attached view.
     */
    private boolean writtenReportEnabled;
    private boolean startRecordEnabled;
    private boolean noShowEnabled;
    private boolean defaultCarePlanEnabled;
    private boolean videoConsultationEnabled;
    private boolean telephoneConsultationEnabled;
    private boolean postCovidTeamMeetingEnabled;
    private boolean edit;

    @Inject
    public OKIDOTreatmentsControllerImpl(final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final OKIDOTreatmentsView view,
            final AccessManager accessManager,
            final PhysioTreatmentHelper physioTreatmentHelper) {
        super(injector, context, dialogs, view, OKIDOType.TREATMENT);

        this.okidoTreatmentsView = view;
        this.accessManager = accessManager;
        this.physioTreatmentHelper = physioTreatmentHelper;
    }

    /**
     * Analytics, view state, listener registration and attachment happen in that order; lookup
     * data is loaded last, and its setters forward values to the view only while isActive() holds.
     */
    @Override
    public void activate() {
        super.activate();

        injector.getInstance(MatomoTrackingService.class).trackOKIDOOpened(getOkidoType());

        updateViewDisable(isViewDisable());
        okidoTreatmentsView.setRecordLanguage(getRecordLanguage());
        okidoTreatmentsView.setOkidoType(getOkidoType());
        okidoTreatmentsView.setStartRecordEnabled(isStartRecordEnabled());
        okidoTreatmentsView.setWrittenReportEnabled(isWrittenReportEnabled());
        okidoTreatmentsView.setNoShowEnabled(isNoShowEnabled());
        okidoTreatmentsView.setVideoConsultationEnabled(isVideoConsultationEnabled());
        okidoTreatmentsView.setTelephoneConsultationEnabled(isTelephoneConsultationEnabled());
        okidoTreatmentsView.setPostCovidTeamMeetingEnabled(isPostCovidTeamMeetingEnabled());
        // The options are pushed before the enabled flag, so the selector holds its choices before
        // it becomes usable.
        updateDefaultCarePlanActivity();
        okidoTreatmentsView.setDefaultCarePlanEnabled(isDefaultCarePlanEnabled());
        okidoTreatmentsView.setContactLocationTypes(getContactLocationTypes());
        okidoTreatmentsView.setEpisodes(getEpisodes());
        okidoTreatmentsView.setPhysioApproaches(getPhysioApproaches());
        okidoTreatmentsView.setModel(getModel());
        okidoTreatmentsView.setRemoteConsultationFeatureEnabled(
                context.isFeatureFlagEnabled("emrserver.physio.remoteConsultation"));
        okidoTreatmentsView.addListener(this);
        okidoTreatmentsView.attach();
        loadLookupData();
    }

    /**
     * Undoes activate in reverse: detach and unregister first, so none of the resets below fire
     * listener callbacks, then blank every view input, then let the superclass finish.
     */
    @Override
    public void deactivate() {
        okidoTreatmentsView.detach();
        okidoTreatmentsView.removeListener(this);
        okidoTreatmentsView.setModel(null);
        okidoTreatmentsView.setMemoCodes(null);
        okidoTreatmentsView.setPhysioApproaches(null);
        okidoTreatmentsView.setEpisodes(null);
        okidoTreatmentsView.setWrittenReportEnabled(false);
        okidoTreatmentsView.setNoShowEnabled(false);
        okidoTreatmentsView.setStartRecordEnabled(false);
        okidoTreatmentsView.clearDefaultCarePlanActivity();
        okidoTreatmentsView.setDefaultCarePlanEnabled(false);
        okidoTreatmentsView.setVideoConsultationEnabled(false);
        okidoTreatmentsView.setTelephoneConsultationEnabled(false);
        okidoTreatmentsView.setPostCovidTeamMeetingEnabled(false);
        okidoTreatmentsView.setContactLocationTypes(new ArrayList<>());
        // The view is re-enabled so it is not left disabled for the next activation.
        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void onAddDocument() {
        listeners.forEach(l -> l.onAddDocument(OKIDOType.TREATMENT));
    }

    /**
     * Wraps the file in an outgoing attachment letter, links it to the current sub-contact in both
     * directions and marks the contact dirty so the change is saved.
     */
    @Override
    public void onAddLetterToContact(final File file) {
        FXContact model = getModel();
        FXSubContact currentSubContact = model.getCurrentSubContact();
        final FXLetter attachmentLetter;

        try {
            attachmentLetter = FXLetterUtility.createAttachmentLetter(file, model.getPatient(), getRecordLanguage(), LetterDirectionType.OUT);
            attachmentLetter.setOkidoType(OKIDOType.TREATMENT);
            currentSubContact.getSubContactItems().add(attachmentLetter);
            attachmentLetter.getSubContacts().add(currentSubContact);
            model.setDirty(true);
        } catch (final IOException e) {
            // An unreadable file becomes an unchecked exception carrying only the file name, so
            // nothing is added or refreshed and listeners are not notified.
            throw new RuntimeException("Cannot open file " + file.getName());
        }

        // The model changes whether or not the view is shown; only the on-screen refresh depends
        // on activation.
        if (isActive()) {
            okidoTreatmentsView.refreshDocumentLines();
        }

        listeners.forEach(l -> l.onAttachmentAdded(attachmentLetter));
    }

    /**
     * Adds an empty treatment line to the current sub-contact through the helper and refreshes the
     * lines if the view is showing.
     */
    @Override
    public void onAddTreatment() {
        FXSubContact currentSubContact = getModel().getCurrentSubContact();
        physioTreatmentHelper.addEmptyTreatment(currentSubContact);
        if (isActive()) {
            okidoTreatmentsView.refreshTreatmentLines();
        }
    }

    /**
     * Looks for an existing care-plan rule on the current sub-contact with the same code as the
     * ticked activity and hands it, or null when none exists, to listeners along with the new
     * state. A null activity is ignored.
     */
    @Override
    public void onActivityCheckBoxSelected(final CarePlanActivity carePlanActivity, final Boolean selected) {
        if (carePlanActivity == null) {
            return;
        }
        FXSubContact currentSubContact = getModel().getCurrentSubContact();
        List<FXOKIDORule> okidoTreatments = OKIDORuleUtils.findOKIDORulesForSubType(currentSubContact, OKIDOSubType.CARE_PLAN);
        // Codes are compared with the activity's code as the receiver, so the activity's code must
        // be non-null while rule codes may be null.
        FXOKIDORule carePlanRule = okidoTreatments.stream()
                .filter(okidoTreatment -> carePlanActivity.getCode().equals(okidoTreatment.getCode()))
                .findFirst()
                .orElse(null);
        if (currentSubContact != null) {
            listeners.forEach(l -> l.onCarePlanActivitySelected(carePlanRule, selected, carePlanActivity));
        }
    }

    @Override
    public void onTreatmentChanged() {
        listeners.forEach(OKIDOTreatmentsControllerListener::onTreatmentChanged);
    }

    /**
     * Stores the chosen approach on the current sub-contact, then recomputes the default care-plan
     * options, the location types and the checkbox enablement for it.
     */
    @Override
    public void onPhysioApproachSelected(final FXPhysioApproach physioApproach) {
        getModel().getCurrentSubContact().setHealthApproach(physioApproach);
        setCarePlanActivityValues(physioApproach, getModel().getCurrentSubContact());
    }

    @Override
    public void onOpenScanner() {
        listeners.forEach(listener -> listener.onOpenScanner(OKIDOType.TREATMENT));
    }

    /**
     * Builds an A4 new-document request from the letter template whose title is the localized
     * template title in the record language, and passes it to listeners with a second localized
     * title. The template lookup must find a template, because its title is read right away.
     */
    @Override
    public void onOpenSendToHelenaPopup() {
        FXNewDocument document = new FXNewDocument();
        String documentTitle = I18NUtility.getMessageForLanguage(
                "lettertemplates.careapproachphysio.discussedwithpatient.title",
                getRecordLanguage());
        String documentHelenaTitle = I18NUtility.getMessageForLanguage(
                "lettertemplates.careapproachphysio.discussedwithpatient.helena.title",
                getRecordLanguage()
        );
        LetterTemplateBase letterTemplateBase = context.getContext().getLetterTemplateByTitle(documentTitle, getRecordLanguage());
        document.setSize(LetterTemplateSize.A4);
        document.setTitle(letterTemplateBase.getLetterTemplateTitle());
        document.setLetterTemplate(letterTemplateBase);
        document.setLanguage(getRecordLanguage());
        document.setType(NewDocumentType.LETTER_TEMPLATE);

        listeners.forEach(l -> l.onOpenSendToHelenaPopup(document, documentHelenaTitle));
    }

    /**
     * Ticking the box sets the contact location to video consultation; unticking restores the
     * location of the first visible sub-contact that has an approach.
     */
    @Override
    public void onVideoConsultationChanged(final boolean checked) {
        if (checked) {
            getModel().setLocationType(ContactLocationType.VIDEO_CONSULTATION);
        } else {
            // getDefaultContactLocationType throws NoSuchElementException if no visible
            // sub-contact has an approach.
            getModel().setLocationType(getDefaultContactLocationType());
        }
    }

    @Override
    public void onTelephoneConsultationChanged(final boolean checked) {
        if (checked) {
            getModel().setLocationType(ContactLocationType.TELEPHONE_CONSULTATION);
        } else {
            getModel().setLocationType(getDefaultContactLocationType());
        }
    }

    /**
     * The location change can turn remote consultation on or off, which affects nearly every
     * checkbox, so enablement is recomputed for the current sub-contact.
     */
    @Override
    public void onContactLocationChanged() {
        FXSubContact subContact = getModel().getCurrentSubContact();
        // The cast assumes the sub-contact's health approach is a physiotherapy approach; a null
        // approach passes through and disables the approach-dependent boxes.
        FXPhysioApproach physioApproach = (FXPhysioApproach) subContact.getHealthApproach();
        computeCheckBoxesEnablement(subContact, physioApproach);
    }

    /**
     * After a language change the four activities below are pushed to the view again, but only
     * while active; the map is loaded first in case it is still empty.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        super.setRecordLanguage(recordLanguage);
        if (isActive()) {
            loadCarePlanActivitiesIfNeeded();
            okidoTreatmentsView.setWrittenReportActivity(carePlanActivities.get("13"));
            okidoTreatmentsView.setNoShowActivity(carePlanActivities.get("noshow"));
            okidoTreatmentsView.setPostCovidTeamMeetingActivity(carePlanActivities.get("400212"));
            okidoTreatmentsView.setStartRecordActivity(carePlanActivities.get("12"));
        }
    }

    @Override
    public boolean validate() {
        return okidoTreatmentsView.validate();
    }

    @Override
    public void deselectCarePlanActivities() {
        if (isActive()) {
            okidoTreatmentsView.deselectCarePlanActivities();
        }
    }

    /**
     * The superclass hook for clearing only resets the default care-plan selection and its
     * options.
     */
    @Override
    protected void clear() {
        clearDefaultCarePlanActivity();
    }

    /**
     * Prepares a sub-contact for treatment entry: it recomputes care-plan values for its approach,
     * ensures there is exactly one unsaved treatment line to type into, then creates the consult
     * and notes rules.
     */
    @Override
    protected void addOKIDORules(final FXSubContact subContact) {
        FXPhysioApproach physioApproach = (FXPhysioApproach) subContact.getHealthApproach();
        setCarePlanActivityValues(physioApproach, subContact);

        // Only transient treatments count, so a sub-contact holding just saved treatments still
        // gets a fresh empty line.
        Predicate<FXSubContactItem> isTransientTreatment = scir -> scir instanceof FXTreatment && scir.isTransient();

        if (subContact.getSubContactItems().stream()
                .noneMatch(isTransientTreatment)) {
            physioTreatmentHelper.addEmptyTreatment(subContact);
        }

        createOKIDORule(subContact, OKIDOSubType.CONSULT);
        createOKIDORule(subContact, OKIDOSubType.NOTES);
    }

    /**
     * Derives the default care-plan selector from the approach. If the sub-contact already has a
     * care-plan rule whose code is among the selectable options, that activity is preselected;
     * otherwise the approach's own activity is. Example: heavypathology approach with a recorded
     * rule of code "5" gives the preselection activities.get("5").
     */
    protected void setCarePlanActivityValues(final FXPhysioApproach physioApproach, final FXSubContact subContact) {
        loadCarePlanActivitiesIfNeeded();

        if (physioApproach != null) {
            defaultCarePlanActivityOptions = getSelectableOptions(physioApproach);
            if (isActivitySelected(subContact, defaultCarePlanActivityOptions)) {
                // Rule codes are matched against the option codes and the first hit is resolved
                // through the activity map, so the preselection is null if the code is missing
                // from the map.
                defaultDefaultCarePlanActivity = OKIDORuleUtils.findOKIDORules(subContact, OKIDOType.TREATMENT, OKIDOSubType.CARE_PLAN)
                        .stream()
                        .map(FXOKIDORule::getCode)
                        .filter(code -> defaultCarePlanActivityOptions.stream()
                                .map(DescriptionLookupEntity::getCode)
                                .anyMatch(code::equals))
                        .findFirst()
                        .map(carePlanActivities::get)
                        .orElse(null);
            } else {
                defaultDefaultCarePlanActivity = physioApproach.getCarePlanActivity();
            }
            updateDefaultCarePlanActivity();
        } else {
            clearDefaultCarePlanActivity();
        }

        // Location types depend on the approaches of every visible sub-contact, so they are
        // refreshed together with the enablement.
        okidoTreatmentsView.setContactLocationTypes(getContactLocationTypes());
        computeCheckBoxesEnablement(subContact, physioApproach);
    }

    /**
     * Resets the preselection and options to empty and pushes the cleared state to the view if it
     * is showing.
     */
    private void clearDefaultCarePlanActivity() {
        defaultDefaultCarePlanActivity = null;
        defaultCarePlanActivityOptions = Collections.emptyList();
        updateDefaultCarePlanActivity();
    }

    /**
     * Returns the activities offered for the approach: empty when it has no care-plan activity,
     * only that activity for codes "1" and "3", a fixed set for the heavypathology and listfb
     * pathologies, and otherwise just the approach's activity. The approach's pathology must be
     * non-null because its code is read first.
     */
    private List<CarePlanActivity> getSelectableOptions(final FXPhysioApproach physioApproach) {
        String pathologyCode = physioApproach.getPhysioPathology().getCode();
        CarePlanActivity carePlanActivity = physioApproach.getCarePlanActivity();
        if (carePlanActivity == null) {
            return Collections.emptyList();
        }
        // care plan activities "1" and "3" always stay like the approach
        if ("1".equals(carePlanActivity.getCode())
                || "3".equals(carePlanActivity.getCode())) {
            return List.of(carePlanActivity);
        }

        Map<String, CarePlanActivity> activities = getCarePlanActivities();
        // List.of rejects null elements, so each fixed code below must be present in the loaded
        // map or a NullPointerException is thrown. With an empty map the pathology cases are
        // skipped.
        if (!activities.isEmpty()) {
            // exception for heavy pathology care plan
            if ("heavypathology".equals(pathologyCode)) {
                return List.of(activities.get("2"),
                        activities.get("5"),
                        activities.get("6"),
                        activities.get("7"),
                        activities.get("16"),
                        activities.get("11"),
                        activities.get("9"));
            }
            // exception for list fb care plan
            if ("listfb".equals(pathologyCode)) {
                return List.of(activities.get("5"),
                        activities.get("10"));
            }
        }

        // otherwise same care plan as care approach
        return List.of(carePlanActivity);
    }

    /**
     * Recomputes every checkbox's enabled state from the model and pushes it through the setters.
     * All of them are disabled if a sub-contact other than this one (revisions count as the same)
     * already holds a treatment care-plan rule.
     */
    private void computeCheckBoxesEnablement(final FXSubContact subContact, final FXPhysioApproach physioApproach) {

        boolean noTreatmentsInOtherSubContact = getModel().getSubContacts().stream()
                .filter(sc -> !Revisions.areRevisions(sc, subContact))
                .noneMatch(sc -> sc.getSubContactItems().stream()
                        .filter(FXOKIDORule.class::isInstance)
                        .map(FXOKIDORule.class::cast)
                        .anyMatch(rule -> rule.getType() == OKIDOType.TREATMENT && rule.getSubType() == OKIDOSubType.CARE_PLAN));

        ContactLocationType locationType = getModel().getLocationType();
        boolean isVideoConsultation = locationType == ContactLocationType.VIDEO_CONSULTATION;
        boolean isTelephone = locationType == ContactLocationType.TELEPHONE_CONSULTATION;
        boolean isRemoteLocation = isVideoConsultation || isTelephone;

        // A non-blank tarification session id lets an already selected activity stay editable in
        // edit mode.
        boolean tarificationSessionAvailable = StringUtils.isNotBlank(getModel().getTarificationSessionId());

        boolean writtenReportSelected = isActivitySelected(subContact, getWrittenReportActivity());
        boolean startRecordSelected = isActivitySelected(subContact, getStartRecordActivity());
        boolean noShowSelected = isActivitySelected(subContact, getNoShowActivity());
        boolean defaultSelected = isActivitySelected(subContact, defaultCarePlanActivityOptions);
        boolean videoConsultationSelected = isActivitySelected(subContact, getVideoConsultationActivity());
        boolean telephoneConsultationSelected = isActivitySelected(subContact, getTelephoneConsultationActivity());

        // In edit mode an activity that is already selected is locked unless a tarification
        // session exists. Example: edit on, no-show selected, blank session id gives enableNoShow
        // false.
        boolean enableWrittenReport = !isEdit() || !writtenReportSelected || tarificationSessionAvailable;
        boolean enableStartRecord = !isEdit() || !startRecordSelected || tarificationSessionAvailable;
        boolean enableNoShow = !isEdit() || !noShowSelected || tarificationSessionAvailable;
        boolean enableDefault = !isEdit() || !defaultSelected || tarificationSessionAvailable;

        boolean physioApproachAvailable = physioApproach != null;
        // Default, no-show, video and telephone exclude one another: each is enabled only if it is
        // the selected one or none of them is selected.
        boolean carePlanActivitySelected = defaultSelected || noShowSelected || videoConsultationSelected || telephoneConsultationSelected;

        // Written report, start record, default and no-show are also disabled for remote
        // locations, and video and telephone disable each other via the location type.
        setWrittenReportEnabled(FXHealthApproachUtility.isWrittenReportPossible(physioApproach) && noTreatmentsInOtherSubContact && enableWrittenReport && !isRemoteLocation);
        setStartRecordEnabled(FXHealthApproachUtility.isStartRecordPossible(physioApproach) && noTreatmentsInOtherSubContact && enableStartRecord && !isRemoteLocation);
        setDefaultCarePlanEnabled(noTreatmentsInOtherSubContact && physioApproachAvailable
                && enableDefault
                && (defaultSelected || !carePlanActivitySelected)
                && !isRemoteLocation
                && accessManager.hasAccess(TARIFICATION_ACCESS_ATTRIBUTES));
        setNoShowEnabled(noTreatmentsInOtherSubContact && physioApproachAvailable
                && enableNoShow
                && (noShowSelected || !carePlanActivitySelected) && !isRemoteLocation);
        setVideoConsultationEnabled(noTreatmentsInOtherSubContact && physioApproachAvailable
                && (videoConsultationSelected || !carePlanActivitySelected)
                && !isTelephone);
        setTelephoneConsultationEnabled(noTreatmentsInOtherSubContact && physioApproachAvailable
                && (telephoneConsultationSelected || !carePlanActivitySelected)
                && !isVideoConsultation);
        setPostCovidTeamMeetingEnabled(noTreatmentsInOtherSubContact && physioApproachAvailable
                && FXHealthApproachUtility.isPostCovidTeamMeeting(physioApproach));
    }

    /**
     * A null activity counts as not selected; otherwise this delegates to the list form.
     */
    private boolean isActivitySelected(final FXSubContact subContact, final CarePlanActivity carePlanActivity) {
        if (carePlanActivity == null) {
            return false;
        }
        return isActivitySelected(subContact, List.of(carePlanActivity));
    }

    /**
     * True when the sub-contact holds a treatment care-plan rule whose code equals one of the
     * given activities' codes. StringUtils.equals treats two null codes as equal, and a null or
     * empty list gives false.
     */
    private boolean isActivitySelected(final FXSubContact subContact, final List<CarePlanActivity> carePlanActivities) {
        if (carePlanActivities == null || carePlanActivities.isEmpty()) {
            return false;
        }
        return subContact.getSubContactItems().stream()
                .filter(FXOKIDORule.class::isInstance)
                .map(FXOKIDORule.class::cast)
                .filter(rule -> rule.getType() == OKIDOType.TREATMENT)
                .filter(rule -> rule.getSubType() == OKIDOSubType.CARE_PLAN)
                .map(FXOKIDORule::getCode)
                .anyMatch(ruleCode -> carePlanActivities.stream()
                        .map(DescriptionLookupEntity::getCode).anyMatch(carePlanActivityCode -> StringUtils
                                .equals(ruleCode, carePlanActivityCode)));
    }

    /**
     * Uses the contact location of the first visible sub-contact with an approach, in sub-contact
     * order; returns null without a model and throws when no such sub-contact exists.
     */
    private ContactLocationType getDefaultContactLocationType() {
        if (getModel() == null) {
            return null;
        }
        return getModel().getSubContacts().stream()
                .filter(subContact -> !subContact.getHidden() && subContact.getHealthApproach() != null)
                .map(subContact -> ((FXPhysioApproach) subContact.getHealthApproach()).getContactLocationType())
                .findFirst()
                .orElseThrow();
    }

    /**
     * Memo codes are fetched asynchronously only when the cache is null or empty, with the
     * argument set to the negation of edit mode; the result arrives through setMemoCodes. The
     * care-plan activity map is loaded synchronously, then each fixed code is looked up and handed
     * to its setter, and a code missing from the map gives that setter null.
     */
    private void loadLookupData() {

        List<MemoCode> currentTreatments = getMemoCodes();
        if (CollectionUtils.isEmpty(currentTreatments)) {
            doAsync(
                    () -> injector.getInstance(MemoCodeHelper.class).findAllMemoCodes(!isEdit()),
                    this::setMemoCodes
            );
        } else {
            okidoTreatmentsView.setMemoCodes(currentTreatments);
        }

        loadCarePlanActivitiesIfNeeded();
        setWrittenReportActivity(carePlanActivities.get("13"));
        setNoShowActivity(carePlanActivities.get("noshow"));
        setPostCovidTeamMeetingActivity(carePlanActivities.get("400212"));
        setStartRecordActivity(carePlanActivities.get("12"));
        setVideoConsultationActivity(carePlanActivities.get("518011"));
        setTelephoneConsultationActivity(carePlanActivities.get("518033"));
    }

    /**
     * Loads the map only while it is empty; if the lookup returns no activities the map stays
     * empty and the next call asks again. Collectors.toMap throws IllegalStateException if two
     * activities share a code.
     */
    private void loadCarePlanActivitiesIfNeeded() {
        if (carePlanActivities.isEmpty()) {
            List<CarePlanActivity> carePlanActivities = injector.getInstance(LookupService.class).findAllCarePlanActivity();
            Map<String, CarePlanActivity> carePlanActivitiesByCode = carePlanActivities.stream()
                    .collect(Collectors.toMap(DescriptionLookupEntity::getCode, Function.identity()));
            setCarePlanActivities(carePlanActivitiesByCode);
        }
    }

    /**
     * Gathers the location types allowed by the care-plan activity of each visible sub-contact
     * with an approach, honoring the remote-consultation feature flag. Sorting before distinct
     * yields each type once, in enum declaration order.
     */
    private List<ContactLocationType> getContactLocationTypes() {
        if (getModel() == null) {
            return Collections.emptyList();
        }
        boolean remoteConsultationEnabled = context.isFeatureFlagEnabled("emrserver.physio.remoteConsultation");
        return getModel().getSubContacts().stream()
                .filter(subContact -> !subContact.getHidden() && subContact.getHealthApproach() != null)
                .map(subContact -> ((FXPhysioApproach) subContact.getHealthApproach()).getCarePlanActivity())
                .map(carePlanActivity -> CarePlanActivityContactLocationUtil.getContactLocationTypes(carePlanActivity, remoteConsultationEnabled))
                .flatMap(Collection::stream)
                .sorted()
                .distinct()
                .collect(Collectors.toList());
    }

    private List<FXEpisode> getEpisodes() {
        return episodes;
    }

    /**
     * The list is stored even while inactive, so activate can hand it to the view later.
     */
    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;

        if (isActive()) {
            okidoTreatmentsView.setEpisodes(episodes);
        }
    }

    private List<FXPhysioApproach> getPhysioApproaches() {
        return physioApproaches;
    }

    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        this.physioApproaches = physioApproaches;

        if (isActive()) {
            okidoTreatmentsView.setPhysioApproaches(physioApproaches);
        }
    }

    private boolean isEdit() {
        return edit;
    }

    /**
     * Unlike the other setters, edit mode goes to the view whether or not the controller is
     * active; the flag also decides which selected activities computeCheckBoxesEnablement locks.
     */
    @Override
    public void setEdit(final boolean edit) {
        this.edit = edit;
        okidoTreatmentsView.setEdit(edit);
    }

    private List<MemoCode> getMemoCodes() {
        return memoCodes;
    }

    /**
     * Also serves as the callback of the asynchronous load, so the view gets the codes only if it
     * is still active when they arrive.
     */
    private void setMemoCodes(final List<MemoCode> memoCodes) {
        this.memoCodes = memoCodes;

        if (isActive()) {
            okidoTreatmentsView.setMemoCodes(memoCodes);
        }
    }

    private Map<String, CarePlanActivity> getCarePlanActivities() {
        return carePlanActivities;
    }

    /**
     * Null becomes an empty map, so callers may call isEmpty and get without a null check.
     */
    private void setCarePlanActivities(final Map<String, CarePlanActivity> carePlanActivities) {
        this.carePlanActivities = Objects.requireNonNullElse(carePlanActivities, Collections.emptyMap());
    }

    private CarePlanActivity getStartRecordActivity() {
        return startRecordActivity;
    }

    /**
     * The package-private activity setters all keep the value and forward it to the view only
     * while active, so the field stays the source that activate and setRecordLanguage replay.
     */
    void setStartRecordActivity(final CarePlanActivity startRecordActivity) {
        this.startRecordActivity = startRecordActivity;

        if (isActive()) {
            okidoTreatmentsView.setStartRecordActivity(startRecordActivity);
        }
    }

    private CarePlanActivity getVideoConsultationActivity() {
        return videoConsultationActivity;
    }

    void setVideoConsultationActivity(final CarePlanActivity videoConsultationActivity) {
        this.videoConsultationActivity = videoConsultationActivity;

        if (isActive()) {
            okidoTreatmentsView.setVideoConsultationActivity(videoConsultationActivity);
        }
    }

    private CarePlanActivity getTelephoneConsultationActivity() {
        return telephoneConsultationActivity;
    }

    void setTelephoneConsultationActivity(final CarePlanActivity telephoneConsultationActivity) {
        this.telephoneConsultationActivity = telephoneConsultationActivity;

        if (isActive()) {
            okidoTreatmentsView.setTelephoneConsultationActivity(telephoneConsultationActivity);
        }
    }

    private CarePlanActivity getWrittenReportActivity() {
        return writtenReportActivity;
    }

    void setWrittenReportActivity(final CarePlanActivity writtenReportActivity) {
        this.writtenReportActivity = writtenReportActivity;

        if (isActive()) {
            okidoTreatmentsView.setWrittenReportActivity(writtenReportActivity);
        }
    }

    private CarePlanActivity getNoShowActivity() {
        return noShowActivity;
    }

    void setNoShowActivity(final CarePlanActivity noShowActivity) {
        this.noShowActivity = noShowActivity;

        if (isActive()) {
            okidoTreatmentsView.setNoShowActivity(noShowActivity);
        }
    }

    private CarePlanActivity getPostCovidTeamMeetingActivity() {
        return postCovidTeamMeetingActivity;
    }

    void setPostCovidTeamMeetingActivity(final CarePlanActivity postCovidTeamMeetingActivity) {
        this.postCovidTeamMeetingActivity = postCovidTeamMeetingActivity;

        if (isActive()) {
            okidoTreatmentsView.setPostCovidTeamMeetingActivity(postCovidTeamMeetingActivity);
        }
    }

    /**
     * Returns the same list that setCarePlanActivityValues and clearDefaultCarePlanActivity
     * assign; it is never null once either has run.
     */
    private List<CarePlanActivity> getDefaultCarePlanActivityOptions() {
        return defaultCarePlanActivityOptions;
    }

    /**
     * With no options the view selector is cleared instead of being given an empty choice, and
     * nothing happens while inactive.
     */
    private void updateDefaultCarePlanActivity() {
        if (isActive()) {
            if (defaultCarePlanActivityOptions != null && !defaultCarePlanActivityOptions.isEmpty()) {
                okidoTreatmentsView.setDefaultCarePlanActivityOptions(defaultCarePlanActivityOptions, defaultDefaultCarePlanActivity);
            } else {
                okidoTreatmentsView.clearDefaultCarePlanActivity();
            }
        }
    }

    private boolean isWrittenReportEnabled() {
        return writtenReportEnabled;
    }

    /**
     * The enabled setters below share this pattern: the field keeps the last value computed by
     * computeCheckBoxesEnablement and activate replays it, so a view attached later shows the same
     * state.
     */
    private void setWrittenReportEnabled(final boolean writtenReportEnabled) {
        this.writtenReportEnabled = writtenReportEnabled;

        if (isActive()) {
            okidoTreatmentsView.setWrittenReportEnabled(writtenReportEnabled);
        }
    }

    private boolean isVideoConsultationEnabled() {
        return videoConsultationEnabled;
    }

    private void setVideoConsultationEnabled(final boolean videoConsultationEnabled) {
        this.videoConsultationEnabled = videoConsultationEnabled;

        if (isActive()) {
            okidoTreatmentsView.setVideoConsultationEnabled(videoConsultationEnabled);
        }
    }

    private boolean isTelephoneConsultationEnabled() {
        return telephoneConsultationEnabled;
    }

    private void setTelephoneConsultationEnabled(final boolean telephoneConsultationEnabled) {
        this.telephoneConsultationEnabled = telephoneConsultationEnabled;

        if (isActive()) {
            okidoTreatmentsView.setTelephoneConsultationEnabled(telephoneConsultationEnabled);
        }
    }

    private boolean isPostCovidTeamMeetingEnabled() {
        return postCovidTeamMeetingEnabled;
    }

    /**
     * Post-COVID team meetings are enabled only when the approach qualifies and no other
     * sub-contact has treatment care-plan rules; location and selection play no part.
     */
    private void setPostCovidTeamMeetingEnabled(final boolean enabled) {
        this.postCovidTeamMeetingEnabled = enabled;

        if (isActive()) {
            okidoTreatmentsView.setPostCovidTeamMeetingEnabled(enabled);
        }
    }

    private boolean isNoShowEnabled() {
        return noShowEnabled;
    }

    private void setNoShowEnabled(final boolean noShowEnabled) {
        this.noShowEnabled = noShowEnabled;

        if (isActive()) {
            okidoTreatmentsView.setNoShowEnabled(noShowEnabled);
        }
    }

    private boolean isStartRecordEnabled() {
        return startRecordEnabled;
    }

    private void setStartRecordEnabled(final boolean startRecordEnabled) {
        this.startRecordEnabled = startRecordEnabled;

        if (isActive()) {
            okidoTreatmentsView.setStartRecordEnabled(startRecordEnabled);
        }
    }

    private boolean isDefaultCarePlanEnabled() {
        return defaultCarePlanEnabled;
    }

    /**
     * This flag also depends on tarification read access, which is checked each time enablement is
     * recomputed.
     */
    private void setDefaultCarePlanEnabled(final boolean defaultCarePlanEnabled) {
        this.defaultCarePlanEnabled = defaultCarePlanEnabled;

        if (isActive()) {
            okidoTreatmentsView.setDefaultCarePlanEnabled(defaultCarePlanEnabled);
        }
    }

}
