/*
 * Drives the eForm browser screen. It asks the eForms service to create a remote form for a
 * catalogue entry and builds a local outgoing letter model, linked to that form through the
 * letter's external id. It then pushes the form URL and screen settings to the view. User actions
 * come back through listener callbacks and go into save, send, print and Helena publishing paths.
 * Sending goes via Hector, or via patient communication when the mailroom is active. Remote work
 * runs through doAsync/doAsyncOnline, the view stays disabled while a request is running, and each
 * successful path ends in cleanupEform, which clears the URL and model and deletes the remote
 * form.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateAddressBookEntryPopupController;
import be.seldetor.emr.client.controller.CreateLetterDocumentPopupController;
import be.seldetor.emr.client.controller.EFormBrowserController;
import be.seldetor.emr.client.controller.EFormBrowserControllerListener;
import be.seldetor.emr.client.controller.LetterMetadataPopupController;
import be.seldetor.emr.client.controller.LetterReceiptPopupController;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpController;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.modules.MainSharedModule;
import be.seldetor.emr.client.service.EFormsService;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientCommunicationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.EFormUtils;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EFormBrowserView;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Coordinates the emr components to support processing of electronic forms
 */
public class EFormBrowserControllerImpl extends AbstractLetterControllerImpl<EFormBrowserControllerListener> implements EFormBrowserController {
    private static final Logger LOG = Logger.getLogger(EFormBrowserControllerImpl.class.getName());
    /**
     * Comma-separated catalogue entry names read from configuration; setPrintOnly matches the
     * loaded entry's id name against this list.
     */
    private static final String[] PRINT_ONLY_EFORMS = Configuration.getProperty("eforms.printonly.entries", "").split(",");
    private final EFormBrowserView eFormBrowserView;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    /**
     * Kept on the controller so activate can replay it into a freshly attached view; setEFormUrl
     * also forwards it while active.
     */
    private String eFormUrl;
    /**
     * The catalogue entry currently loaded; refresh, setPrintOnly, sendViaHector and
     * shouldShowDisclaimer all read it.
     */
    private CatalogueEntry eFormType;
    private Language language;
    /**
     * When set, new letters use this as their action date instead of the current date.
     */
    private Date actionDateFromContact;
    /**
     * Sticky flag: nothing here resets it, and it is reapplied on activate and after every eForm
     * load.
     */
    private boolean hideButtonsForExport = false;
    /**
     * Stamped onto every letter in updateAndSaveLetter before it is persisted.
     */
    private OKIDOType okidoType;

    /**
     * Hands the shared collaborators to the base class and keeps typed references to the eForm
     * view and the sub-contact helper for the eForm-specific calls made here.
     */
    @Inject
    public EFormBrowserControllerImpl(final Injector injector,
                                      final LocalContext context,
                                      final EFormBrowserView eFormBrowserView,
                                      final Dialogs dialogs,
                                      final PDFCreationService pdfCreationService,
                                      final PrinterService printerService,
                                      final HostServicesDelegate hostServicesDelegate,
                                      final SubContactBehaviourHelper subContactBehaviourHelper,
                                      final CreateAddressBookEntryPopupController addressBookEntryPopupController,
                                      final HealthPagesIntegrationHelper healthPagesHelper,
                                      final CreateLetterDocumentPopupController createLetterDocumentPopupController,
                                      final LinkHealthApproachPopUpController linkHealthApproachPopUpController,
                                      final LetterMetadataPopupController letterMetadataPopupController,
                                      final LetterReceiptPopupController letterReceiptPopupController) {
        super(injector,
                context,
                dialogs,
                eFormBrowserView,
                pdfCreationService,
                printerService,
                hostServicesDelegate,
                healthPagesHelper,
                addressBookEntryPopupController,
                createLetterDocumentPopupController,
                linkHealthApproachPopUpController, subContactBehaviourHelper, letterMetadataPopupController, letterReceiptPopupController);
        this.eFormBrowserView = eFormBrowserView;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        // The base activation runs first, so every setter below sees the base state. The view is
        // then fully configured from controller state before the listener is registered and attach
        // is called, so values set while inactive still reach the view.
        super.activate();
        updateViewDisable(isViewDisable());
        eFormBrowserView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        eFormBrowserView.setRecordLanguage(getRecordLanguage());
        eFormBrowserView.setPatient(getPatient());
        eFormBrowserView.setModel(getModel());
        eFormBrowserView.setAllowedNodes(getEFormType());
        eFormBrowserView.setEFormsUrl(getEFormUrl());
        eFormBrowserView.setFromContactScreen(isFromContactScreen());
        eFormBrowserView.hideLinkApproaches(isHideLinkApproaches());
        eFormBrowserView.hideOrShowButtonsForExport(isHideButtonsForExport());
        eFormBrowserView.showDisclaimerLabel(shouldShowDisclaimer());
        eFormBrowserView.addListener(this);
        eFormBrowserView.attach();
    }

    @Override
    public void deactivate() {
        // Reverses activate: detach first, stop listening, then let the base class deactivate.
        eFormBrowserView.detach();
        eFormBrowserView.removeListener(this);
        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        super.setPatient(patient);
        // Clearing the patient closes the view and reports it to the closeable provision listener.
        // Failures are only logged at WARNING level, so the patient change itself always
        // completes.
        if (patient == null) {
            try {
                eFormBrowserView.close();
                injector.getInstance(MainSharedModule.CloseableProvisionListener.class).onClosed(eFormBrowserView);
            } catch (Exception e) {
                logException(e, Level.WARNING);
            }
        }
    }

    @Override
    public void onReceiverAdded(FXLetterReceiver letterReceiver) {
        super.onReceiverAdded(letterReceiver);
        // Adding or removing a receiver can change whether mail goes to the patient, so the
        // disclaimer is recomputed after each change.
        this.eFormBrowserView.showDisclaimerLabel(shouldShowDisclaimer());
    }

    @Override
    public void onReceiverDeleted(FXLetterReceiver letterReceiver) {
        super.onReceiverDeleted(letterReceiver);
        this.eFormBrowserView.showDisclaimerLabel(shouldShowDisclaimer());
    }

    @Override
    public void setEFormTypeWithLanguage(final CatalogueEntry eFormType, final Language language, boolean defaultPatient) {
        // Loads the form with no file-count or size limits.
        setEFormTypeWithLanguage(eFormType, null, null, null, language, defaultPatient);
    }

    @Override
    public void setEFormTypeWithLanguage(final CatalogueEntry eFormType, Integer minFiles, Integer maxFiles, Long maxSize, final Language language, boolean defaultPatient) {
        // Type and language are stored before loading, so refresh and the later attachment, save
        // and send calls use the same values.
        setEFormType(eFormType);
        setLanguage(language);
        final FXPatient patient = getPatient();
        // The view is only touched while active; otherwise activate hides nothing and replays
        // state later.
        if (isActive()) {
            eFormBrowserView.hideContent();
        }
        // The view stays disabled until the success callback runs, or on failure until onCancel
        // re-enables it after the error dialog closes.
        setViewDisable(true);
        listeners.forEach(EFormBrowserControllerListener::onEformsLoading);
        // The local letter is built and set as the model before the remote form exists, so its
        // external id stays unset until the response arrives.
        FXLetter letter = createBasicLetter(eFormType, patient, defaultPatient);
        setModel(letter);
        // The patient is captured beforehand, so the remote form is created for the patient
        // current at call time even if it changes before the request runs.
        doAsyncOnline(() -> injector.getInstance(EFormsService.class).createEform(eFormType, minFiles, maxFiles, maxSize, patient, language), (response) -> {
            setViewDisable(false);
            listeners.forEach(EFormBrowserControllerListener::onEformsLoadingDone);
            // Set the externalId
            letter.setExternalId(response.getFormId());
            setEFormUrl(response.getClientUrl());
            // Only applied while active; the print-only flag is not kept on the controller.
            setPrintOnly(eFormType);
            if (isActive()) {
                eFormBrowserView.setAllowedNodes(eFormType);
                if (isHideButtonsForExport()) {
                    eFormBrowserView.hideOrShowButtonsForExport(true);
                }
            }
        }, (e) -> {
            listeners.forEach(EFormBrowserControllerListener::onEformsLoadingDone);
            // Both branches show the error and cancel when the dialog closes; only the non-offline
            // failures are logged as SEVERE.
            if (e instanceof UnsupportedOfflineException) {
                dialogs.error(e, this::onCancel);
            } else {
                logException(e, Level.SEVERE);
                dialogs.error(e, this::onCancel);
            }
        });
    }

    @Override
    public void onAddAttachmentPopupDocumentsSelected(final List<FXLetterDocument> newDocuments) {
        // Type, language, form id and model are captured on the calling thread so the background
        // job works on a consistent snapshot.
        CatalogueEntry eFormType = getEFormType();
        Language language = getLanguage();
        String formID = getFormID();
        FXLetter model = getModel();
        doAsync(() -> {
            // Documents are uploaded to the remote form only when the catalogue configuration
            // explicitly allows it; a null flag counts as false. They are added to the local model
            // on success either way.
            if (Boolean.TRUE.equals(eFormType.getFunctionalConfiguration().getCanModifyAttachments())) {
                for (FXLetterDocument newDocument : newDocuments) {
                    injector.getInstance(EFormsService.class).createAttachment(formID, language, newDocument);
                }
            }
            return null;
        }, voidResponse -> {
            setViewDisable(false);
            model.getDocuments().addAll(newDocuments);
            // Closes whatever popup controller was active, such as the one that supplied these
            // documents, before the view refreshes.
            activeControllerHelper.deactivateActiveController();
            activeControllerHelper.reset();
            if (isActive()) {
                lettersView.updateAttachmentsBox();
                eFormBrowserView.setAllowedNodes(getEFormType());
            }
        }, exception ->{
            setViewDisable(false);
            // Listeners are told about the error before the shared failure handler reports it.
            listeners.forEach(EFormBrowserControllerListener::onEformError);
            onFailure.response(exception);
        }
        );
    }

    @Override
    public void onLetterFinal(final boolean doPrint) {
        // Saves without Helena publishing, printing only when asked.
        saveLetter(doPrint, false);
    }

    @Override
    public void onPublishHelena() {
        FXLetter letter = getModel();
        // When the letter has no patient receiver, one flagged for Helena is added before saving.
        // An existing patient receiver is kept as it is. If no receiver can be built for the
        // patient, the save still proceeds, and saveLetter then sends it to Helena only if saving
        // is allowed.
        FXLetterReceiver patientReceiver = FXLetterUtility.getPatientReceiver(letter.getLetterReceivers());
        if (patientReceiver == null) {
            FXLetterReceiver newPatientReceiver = FXLetterUtility.newPatientReceiver(getPatient());
            if (newPatientReceiver != null) {
                FXLetterUtility.setPatientReceiverToHelena(Collections.singletonList(newPatientReceiver));
                letter.getLetterReceivers().add(newPatientReceiver);
            }
        }
        saveLetter(false, true);
    }

    @Override
    public void onCancel() {
        // reset deletes the remote form and clears the model before the view is re-enabled and
        // listeners are told.
        reset();
        setViewDisable(false);
        listeners.forEach(EFormBrowserControllerListener::onCancel);
    }

    @Override
    public void onLetterSend(boolean doPrint) {
        // Only the non-mailroom path is handled here; with an active mailroom, onLetterSend() and
        // onLetterSendAndPrint() do the sending.
        if (!context.getActiveMailroom()) {
            sendCurrentEform(doPrint);
        }
    }

    @Override
    public void reset() {
        // The form id must be read before cleanupEform, because clearing the model makes getFormID
        // return an empty string.
        String formID = getFormID();
        cleanupEform(formID);
    }

    @Override
    public void sendEform() {
        // Same as onLetterSend(false): sends via Hector without printing.
        if (!context.getActiveMailroom()) {
            sendCurrentEform(false);
        }
    }

    @Override
    public void onLetterSend() {
        // Mailroom path. savedLetter() blocks until the letter is saved. An empty result means the
        // failure was already reported, so only the view is re-enabled.
        if (context.getActiveMailroom()) {
            setViewDisable(true);
            Optional<FXLetter> savedLetter = savedLetter();
            savedLetter.ifPresentOrElse(letter -> {
                // Captured before the send so the remote form can still be deleted after cleanup
                // clears the model.
                String formID = getFormID();
                doAsyncOnline(() -> injector.getInstance(PatientCommunicationService.class).sendLetter(letter)
                        , sendLetterResponse -> {
                    // Files the communication service could not send are printed locally; one
                    // print failure throws and skips the remaining files and the cleanup.
                    sendLetterResponse.getUnsentFiles().forEach(file -> printFile(file));
                    listeners.forEach(l -> l.onLetterCreated(letter));
                    cleanupEform(formID);
                    setViewDisable(false);
                }, exception -> {
                    setViewDisable(false);
                    handleEformException(exception);
                });
            }, () -> setViewDisable(false));
        }
    }

    @Override
    public void onLetterSendAndPrint() {
        if (context.getActiveMailroom()) {
            setViewDisable(true);
            Optional<FXLetter> savedLetter = savedLetter();
            savedLetter.ifPresentOrElse(letter -> {
                String formID = getFormID();
                // Same flow as onLetterSend(), but every file the service returns is printed.
                doAsyncOnline(() -> injector.getInstance(PatientCommunicationService.class).sendAndPrintLetter(letter)
                        , printLetterResponse -> {
                    printLetterResponse.getFiles().forEach(file -> printFile(file));
                    listeners.forEach(l -> l.onLetterCreated(letter));
                    cleanupEform(formID);
                    setViewDisable(false);
                }, exception -> {
                    setViewDisable(false);
                    handleEformException(exception);
                });
            }, () -> setViewDisable(false));
        }
    }

    @Override
    public void onAttachmentDeleted(final FXLetterDocument document) {
        FXLetter model = getModel();
        String formID = getFormID();
        doAsyncOnline(() -> {
            // Only documents with an attachment id exist on the remote form; others are just
            // removed locally.
            if (StringUtils.isNotBlank(document.getAttachmentId())) {
                injector.getInstance(EFormsService.class).deleteAttachment(formID, document);
            }
            return null;
        }, voidResponse -> {
            // The model was captured before the request and may have been null then, so the local
            // removal is guarded.
            if (model != null) {
                model.getDocuments().remove(document);
            }
            if(isActive()) {
                eFormBrowserView.updateAttachmentsBox();
            }
        }, exception -> {
            listeners.forEach(EFormBrowserControllerListener::onEformError);
            onFailure.response(exception);
        }
        );
    }

    @Override
    public void onLetterPreview() {
        // do nothing
    }

    @Override
    public void onSummaryChanged(String summary) {
        // do nothing
    }

    @Override
    public void refresh() {
        // Loads a new form of the same type and language with defaultPatient false. A patient
        // receiver is therefore only added when the type is a patient communication form.
        setEFormTypeWithLanguage(getEFormType(), getLanguage(), false);
    }

    @Override
    public void save() {
        // Skipped while inactive or while the view is disabled, which keeps a second save from
        // starting while another request is running.
        if (isActive() && !isViewDisable()) {
            setViewDisable(true);
            saveLetter(false, false);
        }
    }

    @Override
    public boolean isDirty() {
        FXLetter model = getModel();
        // A missing model counts as not dirty.
        return model != null && model.getDirty();
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    @Override
    public void hideButtonsForExport() {
        // Stored so it survives deactivation and is reapplied after each form load and on
        // activate.
        hideButtonsForExport = true;
        if (isActive()) {
            eFormBrowserView.hideOrShowButtonsForExport(true);
        }
    }

    @Override
    public void setOKIDOType(OKIDOType okidoType) {
        this.okidoType = okidoType;
    }

    @Override
    public void setLetterSubject(String subject) {
        FXLetter model = getModel();
        if (model != null) {
            // The subject replaces the catalogue summary that createBasicLetter put into the free
            // text content. Nothing happens when no model is loaded.
            model.setFreeTextContent(subject);
        }
    }

    @Override
    public void setSaveAllowed(boolean saveAllowed) {
        // When false, updateAndSaveLetter returns the letter without persisting it, and saveLetter
        // skips Helena publishing.
        this.saveAllowed = saveAllowed;
    }

    protected CatalogueEntry getEFormType() {
        return eFormType;
    }

    protected void setEFormType(CatalogueEntry eFormType) {
        this.eFormType = eFormType;
    }

    /**
     * The loaded entry is print-only when its id name appears in the configured list, for example
     * an entry named in eforms.printonly.entries.
     */
    private void setPrintOnly(final CatalogueEntry eFormType) {
        if (isActive()) {
            eFormBrowserView.setPrintOnly(Arrays.asList(PRINT_ONLY_EFORMS).contains(eFormType.getId().getName()));
        }
    }

    /**
     * Builds an outgoing, active, encrypted, non-important letter with review state FINAL and the
     * user's confidentiality. The letter type comes from the eForm type map by id name, falling
     * back to NORMAL_LETTER.
     */
    private FXLetter createBasicLetter(final CatalogueEntry eFormType, final FXPatient patient, boolean defaultPatient) {
        FXLetter letter = new FXLetter();
        if (getActionDateFromContact() != null) {
            letter.setActionDate(getActionDateFromContact());
        } else {
            letter.setActionDate(new Date());
        }
        letter.setActionDateMask(DateMaskEnum.DDMMYYYY);
        letter.setSize(EFormUtils.getLetterSize(eFormType));
        letter.setDirection(LetterDirectionType.OUT);
        letter.setStatus(StatusType.ACTIVE);
        //Set the Confidentiality of the user.
        letter.setConfidentiality(context.getUser().getConfidentiality());
        letter.setReviewState(LetterStatusOUTType.FINAL);
        //Set encryption flag to true.
        letter.setEncrypted(true);
        //Set important flag as false.
        letter.setImportant(false);
        letter.setType(EFormUtils.eformTypeMap().getOrDefault(eFormType.getId().getName(), LetterType.NORMAL_LETTER));
        letter.setPatient(patient);
        letter.setLanguage(getRecordLanguage());
        letter.setFreeTextContent(eFormType.getSummary());
        letter.setEFormType(eFormType.getId().getName());
        // Add a patient receiver for patient communication eForms, or by default when Helena is available
        if (EFormUtils.isPatientCommunication(eFormType)) {
            addPatientReceiver(letter, patient, context.isHelenaAvailableFor(patient));
        } else if (defaultPatient && context.isHelenaAvailableFor(patient)) {
            addPatientReceiver(letter, patient, true);
        }
        // Setting the origin to QuaroMex
        letter.setOrigin(LetterOriginType.QUAROMEX);
        return letter;
    }

    /**
     * If no receiver can be built for the patient, the letter is left without one.
     */
    private static void addPatientReceiver(FXLetter letter, FXPatient patient, boolean sendToHelena) {
        FXLetterReceiver receiver = FXLetterUtility.newPatientReceiver(patient);
        if (receiver != null) {
            if (sendToHelena) {
                FXLetterUtility.setPatientReceiverToHelena(Collections.singletonList(receiver));
            }
            letter.getLetterReceivers().add(receiver);
        }
    }

    /**
     * Form id, model, patient, Helena id, receivers and the view's selected health approaches are
     * all captured on the calling thread before the background save.
     */
    private void saveLetter(final boolean doPrint, final boolean publishToHelena) {
        String formID = getFormID();
        FXLetter letter = getModel();
        FXPatient patient = getPatient();
        String helenaId = context.getHelenaIdFor(patient);
        List<FXLetterReceiver> receivers = letter.getLetterReceivers();
        setViewDisable(true);

        Collection<FXHealthApproach> selectedHealthApproaches = eFormBrowserView.getSelectedHealthApproaches();
        // The form data is merged and the letter persisted before any printing, so printed copies
        // reflect the saved letter.
        doAsyncOnline(() -> {
            FXLetter savedLetter = saveEForm(letter, selectedHealthApproaches);
            if (doPrint) {
                doPrintLetter(receivers, savedLetter);
            }
            return savedLetter;
        }, (savedLetter) -> {
            // Publishing to Helena happens only when both saving is allowed and publishing was
            // requested; otherwise the save finishes here with cleanup and the created-letter
            // notification.
            if (isSaveAllowed() && publishToHelena) {
                publishToHelena(formID, patient, savedLetter, helenaId);
            } else {
                setViewDisable(false);
                cleanupEform(formID);
                listeners.forEach(l -> l.onLetterCreated(savedLetter));
            }
        });
    }

    /**
     * Prints one copy per receiver, with at least one copy: three receivers give three printLetter
     * calls, and none or null gives one.
     */
    private void doPrintLetter(List<FXLetterReceiver> receivers, FXLetter savedLetter) {
        if (CollectionUtils.isNotEmpty(receivers)) {
            for (int i = 0; i < receivers.size(); i++) {
                printLetter(savedLetter, true, savedLetter.getPatient());
            }
        } else {
            printLetter(savedLetter, true, savedLetter.getPatient());
        }
    }

    /**
     * The work runs through doAsyncOnline, but get() then blocks the calling thread until it
     * finishes. An execution failure is reported through handleEformException and becomes an empty
     * result; an interrupt is rethrown unchecked.
     */
    private Optional<FXLetter> savedLetter() {
        FXLetter model = getModel();
        String formID = getFormID();
        Collection<FXHealthApproach> selectedHealthApproaches = eFormBrowserView.getSelectedHealthApproaches();
        Future<FXLetter> fxLetterFuture = doAsyncOnline(() -> {
            injector.getInstance(EFormsService.class).updateLetterWithEformsData(model, formID, language);
            // Documents carrying an attachment id are dropped from the model before saving, after
            // the remote form data has been merged in.
            Set<FXLetterDocument> notEFormAttachments = model.getDocuments().stream().filter(document -> StringUtils.isNotBlank(document.getAttachmentId())).collect(Collectors.toSet());
            model.getDocuments().removeAll(notEFormAttachments);
            // The action date is reset to now, replacing any date from the contact used when the
            // letter was created.
            model.setActionDate(new Date());
            model.setActionDateMask(DateMaskEnum.DDMMYYYY);
            setFromLocation(model);
            return updateAndSaveLetter(model, selectedHealthApproaches);
        });
        try {
            return Optional.ofNullable(fxLetterFuture.get());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            handleEformException(e.getCause());
            return Optional.empty();
        }
    }

    /**
     * Printer failures are rethrown unchecked, so a failure inside a success callback stops the
     * rest of that callback.
     */
    private void printFile(File file) {
        try {
            injector.getInstance(PrinterService.class).printLetter(file, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String getEFormUrl() {
        return eFormUrl;
    }

    /**
     * Passing null, as cleanup does, clears the URL shown in an active view.
     */
    private void setEFormUrl(final String eFormUrl) {
        this.eFormUrl = eFormUrl;
        if (isActive()) {
            eFormBrowserView.setEFormsUrl(eFormUrl);
        }
    }

    private void sendCurrentEform(boolean doPrint) {
        FXLetter letter = getModel();
        // Sending needs a loaded model and Hector enabled in the client configuration. Otherwise a
        // dialog is shown and the view is re-enabled when it closes.
        if (letter != null) {
            setViewDisable(true);
            if (context.getClientConfigurationData().getHectorEnabled()) {
                sendViaHector(doPrint, letter);
            } else {
                dialogs.messageKey("letters.new.message.nohector", "fatalError.title", getRecordLanguage(), false,
                        (result) -> setViewDisable(false));
            }
        } else {
            dialogs.error(new NullPointerException("Letter can not be null"), () -> setViewDisable(false));
            listeners.forEach(EFormBrowserControllerListener::onEformError);
        }
    }

    /**
     * HTTP client errors show their own message under a localized title; every other error shows a
     * generic localized message. In both cases the view is re-enabled when the dialog closes.
     */
    private void handleEformException(Throwable exception) {
        listeners.forEach(EFormBrowserControllerListener::onEformError);
        logException(exception, Level.SEVERE);
        if(exception instanceof HTTPClientException) {
            dialogs.message(exception.getMessage(), I18NUtility.getMessageForLanguage("fatalError.title", getRecordLanguage()),
                    getRecordLanguage(), false, (result) -> setViewDisable(false));
        }
        else {
            dialogs.messageKey("documents.eforms.error.general.msg", "fatalError.title", getRecordLanguage(), false,
                    (result) -> setViewDisable(false));
        }
    }

    /**
     * Publishes only when Helena is available for the patient and the letter has a patient
     * receiver, using the Helena id from the patient's privacy configuration. Otherwise it
     * finishes like a plain send.
     */
    private void publishToHelena(final FXPatient patient, FXLetter letter, final String formID, final Context.PatientContext patientContext) {
        if (context.isHelenaAvailableFor(patient) && FXLetterUtility.containsPatientReceiver(letter.getLetterReceivers())) {
            publishToHelena(formID, patient, letter, patientContext.getPrivacyConfiguration().getHelenaId());
        } else {
            listeners.forEach(l -> l.onLetterCreated(letter));
            cleanupEform(formID);
            setViewDisable(false);
        }
    }

    private void sendViaHector(boolean doPrint, final FXLetter letter) {
        String formID = getFormID();
        CatalogueEntry eFormType = getEFormType();
        // True only when the catalogue configuration says the form carries its own recipients; a
        // null flag counts as false.
        boolean eFormWithAddressing = eFormType != null && Boolean.TRUE.equals(eFormType.getFunctionalConfiguration().getContainsRecipients());
        Language language = getLanguage();
        final FXPatient patient = getPatient();
        // The patient context is captured now, so the Helena id used after sending belongs to the
        // patient current at send time.
        Context.PatientContext patientContext = context.getPatientContext(patient);
        Collection<FXHealthApproach> selectedHealthApproaches = eFormBrowserView.getSelectedHealthApproaches();
        doAsyncOnline(() -> {
            injector.getInstance(EFormsService.class).updateLetterWithEformsData(letter, formID, language);
            Set<FXLetterDocument> notEFormAttachments = letter.getDocuments().stream().filter(document -> StringUtils.isNotBlank(document.getAttachmentId())).collect(Collectors.toSet());
            letter.getDocuments().removeAll(notEFormAttachments);
            // Forms with their own addressing are sent to the addresses inside the form and a
            // message is created for the letter. Other forms go to the letter's receivers through
            // the letter service.
            if (eFormWithAddressing) {
                // Sending a message according to the provided address data in the eForm
                new SendMessageHelper(letter, injector, context).sendMessage();
                new CreateMessageHelper(letter, injector, letter.getPatient()).createMessage();
            } else {
                injector.getInstance(LetterService.class).sendToReceiverViaHector(letter);
            }
            // Marked SENT only after sending returns without error, so a failed send neither
            // changes the state nor saves the letter.
            letter.setReviewState(LetterStatusOUTType.SENT);
            FXLetter savedLetter = updateAndSaveLetter(letter, selectedHealthApproaches);
            if (doPrint) {
                printLetter(savedLetter, true, savedLetter.getPatient());
            }
            return savedLetter;
        }, (updatedLetter) -> {
            publishToHelena(patient, updatedLetter, formID, patientContext);
        }, (exception) ->{
            handleEformException(exception);
        });
    }

    private void publishToHelena(final String formID, final FXPatient patient, final FXLetter updatedLetter, String helenaId) {
        // On failure the letter is already saved, so after the error dialog closes, listeners
        // still get the saved letter and the form is cleaned up as on success.
        doAsync(() ->
                injector.getInstance(HelenaService.class).sendDocument(updatedLetter, patient, helenaId)
        , helenaLetter -> {
            // Listeners receive the letter returned by Helena rather than the locally saved one.
            listeners.forEach(l -> l.onLetterCreated(helenaLetter));
            cleanupEform(formID);
            setViewDisable(false);
        }, exception -> {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> {
                listeners.forEach(l -> l.onLetterCreated(updatedLetter));
                cleanupEform(formID);
                setViewDisable(false);
            });
        });
    }

    private Date getActionDateFromContact() {
        return actionDateFromContact;
    }

    @Override
    public void setActionDateFromContact(Date actionDateFromContact) {
        this.actionDateFromContact = actionDateFromContact;
    }

    private String getFormID() {
        FXLetter model= getModel();
        // Returns an empty string when no model is loaded, so cleanupEform's blank check skips the
        // remote delete.
        if(model== null) {
            return "";
        }
        return model.getExternalId();
    }

    private FXLetter saveEForm(final FXLetter letter, Collection<FXHealthApproach> selectedHealthApproaches) {
        // Uses the letter's own external id, so it works even after the model has been replaced.
        injector.getInstance(EFormsService.class).updateLetterWithEformsData(letter, letter.getExternalId(), getLanguage());
        return updateAndSaveLetter(letter, selectedHealthApproaches);
    }

    /**
     * Called from background jobs. Outside the contact screen, the selected health approaches are
     * linked with a FILE_UPDATE contact; from the contact screen the letter is linked to the
     * current sub-contact. When saving is not allowed, the links and OKIDO type are still applied
     * but the input letter is returned unpersisted.
     */
    private FXLetter updateAndSaveLetter(FXLetter letter, final Collection<FXHealthApproach> selectedHealthApproaches) {
        if (!isFromContactScreen()){
            LOG.fine("Updating linked health approaches.");
            subContactBehaviourHelper.updateLinkedHealthApproaches(letter, selectedHealthApproaches, ContactType.FILE_UPDATE);
        } else {
            subContactBehaviourHelper.linkCurrentSubContact(letter);
        }
        LOG.fine("Attempting to save letter");
        letter.setOkidoType(getOkidoType());
        FXLetter savedLetter;
        if(isSaveAllowed()) {
            // Transient letters and documents are created, others updated. Every document is first
            // pointed at the saved letter so it is stored against it.
            if (letter.isTransient()) {
                savedLetter  = injector.getInstance(LetterService.class).create(letter);
            } else {
                savedLetter = injector.getInstance(LetterService.class).update(letter);
            }
            letter.getDocuments().forEach( letterDocument -> {
                letterDocument.setLetter(savedLetter);
                if (letterDocument.isTransient()) {
                    injector.getInstance(LetterDocumentService.class).create(letterDocument);
                } else {
                    injector.getInstance(LetterDocumentService.class).update(letterDocument);
                }
            } );
        } else {
            savedLetter= letter;
        }

        return savedLetter;
    }

    /**
     * Local state is cleared at once, so an active view loses the URL right away. Deleting the
     * remote form runs afterwards and failures are only logged. Callers must read the form id
     * before calling.
     */
    private void cleanupEform(String formID) {
        setEFormUrl(null);
        setModel(null);
        if (StringUtils.isNotBlank(formID)) {
            Language language = getLanguage();
            doAsyncOnline(() -> {
                injector.getInstance(EFormsService.class).delete(formID, language);
                        return null;
                    },
                    (nullValue) -> {
                    },
                    (exception) -> {
                        logException(exception, Level.WARNING);
                    });
        }
    }

    private OKIDOType getOkidoType() {
        return okidoType;
    }

    private boolean isHideButtonsForExport() {
        return hideButtonsForExport;
    }

    /**
     * Shown when the receivers mean mail goes to the patient and the form does not carry its own
     * recipients. Not shown when no model is loaded.
     */
    private boolean shouldShowDisclaimer() {
        CatalogueEntry eFormType = getEFormType();
        boolean eFormWithAddressing = eFormType != null && Boolean.TRUE.equals(eFormType.getFunctionalConfiguration().getContainsRecipients());
        FXLetter model = getModel();
        return model != null && FXLetterUtility.shouldSendMailToPatient(model.getLetterReceivers()) && !eFormWithAddressing;
    }
}
