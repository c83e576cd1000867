/*
 * Drives an editor for a hub document and keeps the patient, a HubDocumentData model and an error
 * message on the controller. It pushes each of these to the view only while active, so activate
 * replays them all and deactivate clears them. Sending stamps the configured hub ID on the model
 * and publishes it in a background task. On success it resets the form and notifies listeners; on
 * failure it maps known exceptions to errors localized in the patient's record language.
 * Attachments are added through a popup controller that reports back to this class, and the view
 * stays disabled while that popup is open.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractEditHubDocumentController;
import be.seldetor.emr.client.controller.AbstractEditHubDocumentControllerListener;
import be.seldetor.emr.client.controller.AddAttachmentPopupControllerListener;
import be.seldetor.emr.client.controller.CreateVaultHubDocumentAttachmentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.HubRequiredException;
import be.seldetor.emr.client.service.MetaHubService;
import be.seldetor.emr.client.view.AbstractEditHubDocumentView;
import be.seldetor.emr.client.view.AbstractEditHubDocumentViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.data.HubDocumentAttachment;
import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.NoPatientConsentException;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.HubDocumentType;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class AbstractEditHubDocumentControllerImpl<LISTENER extends AbstractEditHubDocumentControllerListener, VIEW extends AbstractEditHubDocumentView> extends ControllerWithListenersImpl<LISTENER> implements AbstractEditHubDocumentController<LISTENER>, AbstractEditHubDocumentViewListener, AddAttachmentPopupControllerListener<HubDocumentAttachment> {

    protected final VIEW view;
    protected final ActiveControllerHelper activeControllerHelper;
    protected final HostServicesDelegate hostServicesDelegate;
    protected final CreateVaultHubDocumentAttachmentPopupController createVaultHubDocumentAttachmentPopupController;
    protected FXPatient patient;
    /**
     * Must be set, by setModel or refresh, before activate or onAttachment, because
     * getHubDocumentTypes and the attachment helpers dereference it without a null check.
     */
    protected HubDocumentData model;
    /**
     * Stored even while inactive, so the next activate can show an error raised during a
     * background send.
     */
    protected String error;
    /**
     * Only updated for a non-null patient, so clearing the patient keeps the previous language for
     * later error messages.
     */
    private Language patientRecordLanguage;

    protected AbstractEditHubDocumentControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
            final VIEW view, final CreateVaultHubDocumentAttachmentPopupController createVaultHubDocumentAttachmentPopupController, final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, view);
        this.view = view;
        this.createVaultHubDocumentAttachmentPopupController = createVaultHubDocumentAttachmentPopupController;
        this.activeControllerHelper = new ActiveControllerHelper(this);
        // Registering as the popup's listener is what routes onAddAttachmentPopupCancel and
        // onAddAttachmentPopupDocumentsSelected back to this controller.
        this.createVaultHubDocumentAttachmentPopupController.addListener(this);
        this.hostServicesDelegate = hostServicesDelegate;
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        // This runs before view.setModel because getHubDocumentTypes may force the model's type to
        // DIARY_NOTE, and the view must receive the corrected type.
        view.setHubDocumentTypes(getHubDocumentTypes());
        view.setModel(getModel());
        view.setError(error);
        view.setPatient(patient);
        view.addListener(this);
        view.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Teardown runs roughly in reverse of activate: the child controller goes first, then the
        // view is detached and emptied, and the superclass runs last.
        activeControllerHelper.deactivateActiveController();
        view.detach();
        view.removeListener(this);
        view.setPatient(null);
        view.setModel(null);
        view.setError(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onSend(final HubDocumentData model) {
        // The patient is captured before the task starts, so a setPatient call during publishing
        // does not change who the document is published for.
        FXPatient patient = getPatient();
        // The view is disabled to block a second send while publishing; refresh on success or the
        // error handler below enables it again.
        setViewDisable(true);
        model.setHubId(context.getVaultConfiguration() == null ? null : Objects.toString(context.getVaultConfiguration().getHubID(), null));
        doAsync(() -> {
            MetaHubService metaHubService = injector.getInstance(MetaHubService.class);
            metaHubService.publishHubDocument(patient, model);
            return null;
        }, (Void) -> {
            // On success, refresh replaces the model with a blank diary note before listeners hear
            // onSendSuccessful.
            refresh();
            listeners.forEach((l) -> {
                l.onSendSuccessful();
            });
        }, (exception) -> {
            // Every failure re-enables the view. Communication failures go to listeners, the three
            // known domain exceptions become localized messages, and any other exception shows its
            // own localized message.
            setViewDisable(false);
            if (exception instanceof EHealthCommunicationException) {
                EHealthCommunicationException communicationException = (EHealthCommunicationException) exception;
                listeners.forEach((l) -> {
                    l.onEHealthCommunicationException(communicationException);
                });
                setViewDisable(false);
            } else if (exception instanceof NoTherapeuticRelationException) {
                setError(I18NUtility.getMessageForLanguage("error.no.therapeutic.relation", getPatientRecordLanguage()));
            } else if (exception instanceof NoPatientConsentException) {
                setError(I18NUtility.getMessageForLanguage("NoPCpresent", getPatientRecordLanguage()));
            } else if (exception instanceof HubRequiredException) {
                setError(I18NUtility.getMessageForLanguage("Hubcommunication.warning.message", getPatientRecordLanguage()));
            } else {
                setError(exception.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onCancel() {
        refresh();
        listeners.forEach((l) -> {
            l.onCancel();
        });
    }

    @Override
    public void onAttachment() {
        setViewDisable(true);
        // The titles are collected into a Set, so two attachments with the same title count once.
        // They are passed along with the current total byte size and attachment count.
        Set<String> attachmentFileNames = getModel().getHubDocumentAttachments().stream().map(HubDocumentAttachment::getTitle).collect(Collectors.toSet());
        createVaultHubDocumentAttachmentPopupController.setAttachmentDetailsOccupied(getTotalAttachmentSize(), getAttachmentCount(), attachmentFileNames);
        activeControllerHelper.activateController(createVaultHubDocumentAttachmentPopupController);
    }

    @Override
    public void onAttachmentDeleted(final HubDocumentAttachment hubDocumentAttachment) {
        // Removal depends on HubDocumentAttachment equality. The view is not told here; it is
        // expected to update its own list.
        getModel().getHubDocumentAttachments().remove(hubDocumentAttachment);
    }

    @Override
    public void onAttachmentShow(final HubDocumentAttachment hubDocumentAttachment) {
        doAsync(() -> {
            // The attachment content is written to a temporary file typed by its media type and
            // then opened through host services, all off the calling thread.
            File file = FileUtils.createTmpFileWithContent(hubDocumentAttachment.getMediaType(), hubDocumentAttachment.getContent(), true);
            hostServicesDelegate.showDocument(file.toURI().toString());
            return file;
        });
    }

    @Override
    public void onDocumentTypeChanged(final HubDocumentType hubDocumentType) {
        // Only a switch to CONTACT_REPORT clears the text and every tag; switching back to
        // DIARY_NOTE leaves the fields as they are.
        if (hubDocumentType == HubDocumentType.CONTACT_REPORT) {
            getModel().setText("");
            getModel().setTagAntibiotherapy(false);
            getModel().setTagMovement(false);
            getModel().setTagDiabetic(false);
            getModel().setTagInfectiology(false);
            getModel().setTagMedication(false);
            getModel().setTagKidney(false);
            getModel().setTagOncology(false);
            getModel().setTagDentalCare(false);
            getModel().setTagFood(false);
            getModel().setTagCare(false);
            getModel().setTagPregnancy(false);
        }
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public void refresh() {
        // Resetting re-enables the view, clears the error and swaps in a new DIARY_NOTE document,
        // so attachments on the old model are dropped with it.
        setViewDisable(false);
        setError(null);
        HubDocumentData documentData = new HubDocumentData();
        documentData.setType(HubDocumentType.DIARY_NOTE);
        setModel(documentData);
    }

    @Override
    public void onAddAttachmentPopupCancel() {
        cancelPopup();
    }

    @Override
    public void onAddAttachmentPopupDocumentsSelected(final List<HubDocumentAttachment> newDocuments) {
        // New attachments are appended and the popup is closed. The attachment list is redrawn
        // only when active, because otherwise the next activate hands the whole model to the view.
        getModel().getHubDocumentAttachments().addAll(newDocuments);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        if (isActive()) {
            view.updateAttachments();
        }
        setViewDisable(false);
    }

    protected HubDocumentData getModel() {
        return model;
    }

    @Override
    public void setModel(final HubDocumentData model) {
        this.model = model;
        // The model is always stored but pushed to the view only while active; setPatient and
        // setError follow the same pattern.
        if (isActive()) {
            view.setModel(model);
        }
    }

    protected FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            view.setPatient(patient);
        }
        // The popup gets every patient change, including null, whether or not this controller is
        // active.
        createVaultHubDocumentAttachmentPopupController.setPatient(patient);
        if (patient != null) {
            setPatientRecordLanguage(patient.getRecordLanguage());
        }
    }

    // Contact reports are only offered when RSW or RSB is configured.
    private List<HubDocumentType> getHubDocumentTypes() {
        // When neither is configured, the model's type is forced to DIARY_NOTE, so a model holding
        // CONTACT_REPORT is changed before the view sees it.
        if (!context.isRSWConfigured() && !context.isRSBConfigured()) {
            getModel().setType(HubDocumentType.DIARY_NOTE);
            return List.of(HubDocumentType.DIARY_NOTE);
        }

        return List.of(HubDocumentType.DIARY_NOTE, HubDocumentType.CONTACT_REPORT);
    }

    private void cancelPopup() {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    private double getTotalAttachmentSize() {
        // Sums the byte-array lengths of attachments that have content and skips those with null
        // content. For example, attachments of 1000 bytes, 2500 bytes and null content give
        // 3500.0.
        return getModel().getHubDocumentAttachments().stream().filter((document) -> document.getContent() != null).mapToDouble((document) -> document.getContent().length).sum();
    }

    private int getAttachmentCount() {
        // Unlike the size total, this count includes attachments whose content is null.
        return getModel().getHubDocumentAttachments().size();
    }

    private void setError(final String error) {
        this.error = error;
        if (isActive()) {
            view.setError(error);
        }
    }

    private Language getPatientRecordLanguage() {
        return patientRecordLanguage;
    }

    private void setPatientRecordLanguage(final Language patientRecordLanguage) {
        this.patientRecordLanguage = patientRecordLanguage;
    }
}
