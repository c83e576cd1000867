/*
 * Drives the letter editing screen. When the controller is activated it pushes the letter model
 * and screen state into the view, and when it is deactivated it clears that state again. A rich
 * text editor is made the active child controller whenever the letter body is editable. View
 * events are turned into preview, save, print, send and cancel flows. Most of those flows run in
 * doAsync: processLetter cleans up the receivers and builds one copy per receiver, then the
 * private saveLetter deletes queued attachments and persists the letter. The completion callbacks
 * notify listeners and clear the model. The view-disable flag is set before each flow, cleared in
 * its callbacks, and mirrored onto the editor.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateAddressBookEntryPopupController;
import be.seldetor.emr.client.controller.CreateLetterDocumentPopupController;
import be.seldetor.emr.client.controller.EditLetterController;
import be.seldetor.emr.client.controller.EditLetterControllerListener;
import be.seldetor.emr.client.controller.LetterMetadataPopupController;
import be.seldetor.emr.client.controller.LetterReceiptPopupController;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpController;
import be.seldetor.emr.client.controller.RichTextEditorController;
import be.seldetor.emr.client.controller.RichTextEditorControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientCommunicationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbstractLetterViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditLetterView;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.FXRichTextEditorInputSanitizer;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.dto.java.communication.PrintLetterResponse;
import be.seldetor.emr.dto.java.communication.SendLetterResponse;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class EditLetterControllerImpl extends AbstractLetterControllerImpl<EditLetterControllerListener>
        implements EditLetterController, AbstractLetterViewListener, RichTextEditorControllerListener {

    /**
     * Same object that is passed to the superclass constructor as the letter view; kept here with
     * its edit-specific type.
     */
    protected final EditLetterView editLettersView;

    /**
     * Built around this controller; it holds one child controller (the editor, or the attachment
     * popup) and activates and deactivates it together with this screen.
     */
    private final ActiveControllerHelper activeControllerHelper;

    private final RichTextEditorController richTextEditorController;

    /**
     * Only used by refresh, to clean the body text of a letter that has been reloaded.
     */
    private final FXRichTextEditorInputSanitizer sanitizer = new FXRichTextEditorInputSanitizer();

    /**
     * Created lazily by getAttachmentsToDelete. It holds documents removed in the view until the
     * private saveLetter deletes the stored ones. setModel and onCancel clear it.
     */
    private List<FXLetterDocument> attachmentsToDelete;
    /**
     * Null until setOKIDOType is called; the private saveLetter copies it onto the letter on every
     * save.
     */
    private OKIDOType okidoType;

    @Inject
    public EditLetterControllerImpl(final Injector injector, final LocalContext context,
                                    final EditLetterView editLetterView, final Dialogs dialogs,
                                    final PDFCreationService pdfCreationService, final PrinterService printerService,
                                    final HostServicesDelegate hostServicesDelegate,
                                    final LetterMetadataPopupController letterMetadataPopupController,
                                    final LetterReceiptPopupController letterReceiptPopupController,
                                    final CreateAddressBookEntryPopupController createAddressBookEntryPopupController,
                                    final HealthPagesIntegrationHelper healthPagesHelper,
                                    final SubContactBehaviourHelper subContactBehaviourHelper,
                                    final CreateLetterDocumentPopupController createLetterDocumentPopupController,
                                    final LinkHealthApproachPopUpController linkHealthApproachPopUpController,
                                    final RichTextEditorController richTextEditorController) {
        super(injector, context, dialogs, editLetterView, pdfCreationService, printerService, hostServicesDelegate,
                healthPagesHelper, createAddressBookEntryPopupController, createLetterDocumentPopupController,
                linkHealthApproachPopUpController,
                subContactBehaviourHelper, letterMetadataPopupController, letterReceiptPopupController);
        editLettersView = editLetterView;
        // The helper receives this controller itself, so no child can be activated before
        // construction has finished.
        activeControllerHelper = new ActiveControllerHelper(this);
        this.richTextEditorController = richTextEditorController;
        // Registers for editor events such as content, template, summary and attachment changes.
        // The registration stays in place across activate and deactivate, because deactivate does
        // not remove it.
        this.richTextEditorController.addListener(this);
    }

    @Override
    public void activate() {
        // The base activation runs first; the view is populated afterwards from the controller
        // state.
        super.activate();
        updateViewDisable(isViewDisable());
        editLettersView
                .setConfidentialities(
                        FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        editLettersView.setRecordLanguage(getRecordLanguage());
        editLettersView.setPatient(getPatient());
        editLettersView.setFullscreen(isFullScreen());
        editLettersView.setEditing(true);
        // The first-load flag stored by deactivate is handed back to the view here.
        editLettersView.setFirstLoad(isFistLoad());
        editLettersView.setModel(getModel());
        editLettersView.setMissingTags(getMissingTags());
        editLettersView.setFromContactScreen(isFromContactScreen());
        editLettersView.hideLinkApproaches(isHideLinkApproaches());
        // The disclaimer is shown only when FXLetterUtility decides that the current receivers
        // require a mail to the patient.
        editLettersView.showDisclaimerLabel(FXLetterUtility.shouldSendMailToPatient(getModel().getLetterReceivers()));
        // Deactivate undoes the listener registration and the attach in reverse order.
        editLettersView.addListener(this);
        editLettersView.attach();
        // The child controller is activated last, once the view is attached.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The child controller is stopped before the view is detached, mirroring the order used in
        // activate.
        activeControllerHelper.deactivateActiveController();
        editLettersView.detach();
        editLettersView.removeListener(this);
        editLettersView.setModel(null);
        // The view may have changed the first-load flag, so it is read back before the model is
        // cleared and is kept for the next activation.
        setFirstLoad(editLettersView.isFirstLoad());
        editLettersView.setPatient(null);
        editLettersView.setFullscreen(false);
        editLettersView.setFromContactScreen(false);
        editLettersView.hideLinkApproaches(false);
        editLettersView.showDisclaimerLabel(false);
        editLettersView.setMissingTags(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        super.setPatient(patient);
        // Keeps the editor working on the same patient as this controller.
        richTextEditorController.setPatient(patient);
    }

    @Override
    public void setModel(final FXLetter clonedLetter) {
        // Accepts null; every closing flow calls setModel(null) to clear the screen.
        super.setModel(clonedLetter);
        // Deletions queued for the previous letter no longer apply, so they are discarded.
        getAttachmentsToDelete().clear();
        updateReceivers(clonedLetter);
        richTextEditorController.reset();
        // Reset to true for every new model; onSummaryChanged updates it later from the summary
        // text.
        richTextEditorController.setSummaryManuallyExtracted(true);
        richTextEditorController.setModel(clonedLetter, null);
        richTextEditorController.setFullscreen(isFullScreen());
        // Only a non-null letter without an eForm type gets the editor as its active child. For
        // example, a letter whose eForm type is blank or null qualifies.
        if (canEditBody(clonedLetter)) {
            activeControllerHelper.initActiveController(richTextEditorController);
            activeControllerHelper.activateActiveController();
        }
    }

    @Override
    public void onLetterPreview() {
        // processLetter changes the model in place: receivers without a usable location are
        // dropped and missing location types are filled in. If it returns copies, each one is
        // printed with the flag false, so two receivers give two prints. If it returns none,
        // because there are no receivers, the model itself is printed once.
        List<FXLetter> lettersToPrint = processLetter(getModel());
        if (CollectionUtils.isNotEmpty(lettersToPrint)) {
            lettersToPrint.forEach(l -> printLetter(l, false, getPatient()));
        } else {
            printLetter(getModel(), false, getPatient());
        }
    }

    @Override
    public void onLetterFinal(final boolean doPrint) {
        // The letter is saved with its review state set to FINAL, and printed afterwards only when
        // doPrint is true.
        saveLetter(doPrint);
    }

    @Override
    public void onPublishHelena() {
        // Always throws; edit mode has no path that only publishes to Helena.
        throw new IllegalStateException("Should not be possible to only publish to Helena while editing");
    }

    @Override
    public List<FXLetterDocument> getAttachmentsToDelete() {
        // Lazy creation means callers always receive a list they can change.
        if (attachmentsToDelete == null) {
            attachmentsToDelete = new ArrayList<>();
        }
        return attachmentsToDelete;
    }

    @Override
    public void setSaveAllowed(final boolean saveAllowed) {
        // Checked by the private saveLetter and by processAfterSend; while it is false, nothing is
        // deleted, persisted or published.
        this.saveAllowed = saveAllowed;
    }

    @Override
    public void onCancel() {
        // The queue is emptied up front, whatever the dialog answer turns out to be.
        getAttachmentsToDelete().clear();
        if (isDirty()) {
            // The view stays disabled while the confirmation dialog is open, and the callback
            // enables it again for both answers.
            setViewDisable(true);
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title",
                    getRecordLanguage(), true, value -> {
                        setViewDisable(false);
                        if (value == Dialogs.DialogResult.OK) {
                            // Only an OK answer closes the screen; any other answer keeps the
                            // letter open for further editing.
                            setModel(null);
                            setFullScreen(false);
                            listeners.forEach(l -> l.onCancel());
                        }
                    });
        } else {
            // A clean letter closes at once, without asking.
            setViewDisable(false);
            setFullScreen(false);
            setModel(null);
            listeners.forEach(l -> l.onCancel());
        }
    }

    @Override
    public void onLetterSend(final boolean doPrint) {
        // The view is disabled before the send path is chosen.
        setViewDisable(true);
        // This overload acts only when the mailroom is inactive; the no-argument overloads handle
        // the mailroom case.
        if (!context.getActiveMailroom()) {
            // The letter goes through Hector when Hector is enabled or when it is sent only to
            // Helena. Otherwise an error dialog is shown, and closing it enables the view again.
            if (!context.getClientConfigurationData().getHectorEnabled() && !sendOnlyToHelena()) {
                dialogs.messageKey("letters.new.message.nohector", "fatalError.title", getRecordLanguage(), false,
                        events -> setViewDisable(false));
            } else {
                sendLetterViaHector();
            }
        }
    }

    @Override
    public void onLetterSend() {
        // Mailroom only. The first async step processes and saves the letter. The second runs
        // online: it sends the saved letter and reloads the current version and its documents.
        if (context.getActiveMailroom()) {
            setViewDisable(true);
            // The patient and model are captured before the async work starts, so the later steps
            // do not read controller state that setModel(null) clears.
            FXPatient patient = getPatient();
            FXLetter model = getModel();
            doAsync(() -> processAndSaveLetter(model), savedLetter -> doAsyncOnline(
                    () -> {
                        SendLetterResponse sendLetterResponse = injector.getInstance(PatientCommunicationService.class)
                                .sendLetter(savedLetter);
                        FXLetter currentLetter = injector.getInstance(LetterService.class).findCurrent(patient, savedLetter);
                        injector.getInstance(LetterDocumentService.class).findDocuments(currentLetter);
                        return new Pair<>(sendLetterResponse, currentLetter);
                    },
                    response -> {
                        setViewDisable(false);
                        // Files the service reports as unsent are printed locally. printFile turns
                        // print failures into a RuntimeException.
                        response.getKey().getUnsentFiles().forEach(file -> printFile(file));
                        listeners.forEach(l -> l.onLetterEdited(response.getValue()));
                        setFullScreen(false);
                        setModel(null);
                    },
                    exception -> {
                        setViewDisable(false);
                        logException(exception, Level.SEVERE);
                        // The save already succeeded at this point, so once the error dialog is
                        // closed, listeners still receive the saved letter and the screen closes.
                        dialogs.error(exception, () -> {
                            listeners.forEach(l -> l.onLetterEdited(savedLetter));
                            setFullScreen(false);
                            setModel(null);
                        });
                    }));
        }
    }

    @Override
    public void onLetterSendAndPrint() {
        // Same two-step mailroom flow as onLetterSend, but it calls sendAndPrintLetter and prints
        // every file that is returned.
        if (context.getActiveMailroom()) {
            setViewDisable(true);
            FXPatient patient = getPatient();
            FXLetter model = getModel();
            doAsync(() -> processAndSaveLetter(model), savedLetter -> doAsyncOnline(
                    () -> {
                        PrintLetterResponse printLetterResponse = injector.getInstance(PatientCommunicationService.class)
                                .sendAndPrintLetter(savedLetter);
                        FXLetter currentLetter = injector.getInstance(LetterService.class).findCurrent(patient, savedLetter);
                        injector.getInstance(LetterDocumentService.class).findDocuments(currentLetter);
                        return new Pair<>(printLetterResponse, currentLetter);
                    },
                    response -> {
                        setViewDisable(false);
                        response.getKey().getFiles().forEach(file -> printFile(file));
                        listeners.forEach(l -> l.onLetterEdited(response.getValue()));
                        setFullScreen(false);
                        setModel(null);
                    },
                    exception -> {
                        setViewDisable(false);
                        logException(exception, Level.SEVERE);
                        dialogs.error(exception, () -> {
                            listeners.forEach(l -> l.onLetterEdited(savedLetter));
                            setFullScreen(false);
                            setModel(null);
                        });
                    }));
        }
    }

    @Override
    public boolean isDirty() {
        FXLetter model = getModel();
        // A missing model counts as clean; otherwise the letter's own dirty flag decides.
        return model != null && model.getDirty();
    }

    @Override
    public void onContentChanged(final String newContent) {
        // Editor content events are forwarded only while this screen is active.
        if (isActive()) {
            lettersView.contentChanged(richTextEditorController.hasBody(), newContent);
        }
    }

    @Override
    public void onTemplateResolved(final List<LetterTemplateChapterElementType> missingTags) {
        // Kept on the controller, so that activate can push the missing tags to the view.
        setMissingTags(missingTags);
    }

    @Override
    public void onAttachmentDeleted(final FXLetterDocument letterDocument) {
        FXLetter model = getModel();
        if (model != null) {
            // The document leaves the model straight away, but the stored copy is deleted only by
            // the next allowed save. It is queued even when there is no model.
            model.getDocuments().remove(letterDocument);
        }
        getAttachmentsToDelete().add(letterDocument);

        if (isActive()) {
            editLettersView.updateAttachmentsBox();
        }
    }

    @Override
    public void refresh() {
        // The patient and letter are captured before the background reload starts.
        FXPatient patient = getPatient();
        FXLetter letter = getModel();
        // The editor is refreshed only when it is the running child.
        if (richTextEditorController.isActive()) {
            richTextEditorController.refresh();
        }
        doAsync(() -> injector.getInstance(LetterService.class).findCurrent(patient, letter), value -> {
            // The view is enabled again even when no current letter is found; in that case the
            // model stays unchanged.
            setViewDisable(false);
            if (value != null) {
                // The letter is cloned and its document set is rebuilt from per-document clones,
                // so setModel never receives the object returned by findCurrent.
                FXLetter clonedLetter = value.clone();
                final Set<FXLetterDocument> documents = clonedLetter.getDocuments();
                // The LinkedHashSet keeps the documents in their original iteration order and is
                // presized to their count.
                final Set<FXLetterDocument> documentsClone = new LinkedHashSet<>(documents.size());
                for (FXLetterDocument doc : documents) {
                    FXLetterDocument clone = doc.clone();
                    // Only BODY documents have their text sanitized; attachments are kept as they
                    // are.
                    if (clone.getType() == LetterDocumentType.BODY) {
                        clone.setTextContent(sanitizer.sanitizeFullContent(clone.getTextContent()));
                    }
                    documentsClone.add(clone);
                }
                clonedLetter.setDocuments(documentsClone);
                // setModel also resets the editor and empties the deletion queue for the reloaded
                // letter.
                setModel(clonedLetter);
            }
        });
    }

    @Override
    public void save() {
        // Ignored when the screen is inactive or disabled. Because the flag stays set until the
        // async callback clears it, a second save cannot start while one is running.
        if (isActive() && !isViewDisable()) {
            setViewDisable(true);
            saveLetter(false);
        }
    }

    @Override
    public void setOKIDOType(final OKIDOType okidoType) {
        this.okidoType = okidoType;
    }

    @Override
    public void onSummaryChanged(final String summary) {
        // A non-blank summary marks the summary as manually extracted; a blank one clears that
        // mark.
        richTextEditorController.setSummaryManuallyExtracted(StringUtils.isNotBlank(summary));
    }

    @Override
    public void onAttachmentsAddedThroughRTE(final List<FXAttachment> attachments) {
        // The attachment popup is activated through the helper, and the attachments from the
        // editor are handed to it.
        activeControllerHelper.activateController(createLetterDocumentPopupController);
        createLetterDocumentPopupController.addAttachments(attachments);
        // The popup receives the size already taken, the attachment count and a set of titles.
        // Duplicate titles collapse, so two attachments both titled "scan" give a count of 2 and
        // one title.
        double totalAttachmentSize = getTotalAttachmentSize();
        createLetterDocumentPopupController.setAttachmentDetailsOccupied(totalAttachmentSize, attachments.size(),
                attachments.stream().map(FXAttachment::getTitle).collect(Collectors.toSet()));
        // Disabled while the popup is open; nothing in this method enables the view again.
        setViewDisable(true);
    }

    @Override
    public void setViewDisable(final boolean viewDisable) {
        // The editor is disabled together with the view, so the body cannot change while async
        // work is running.
        richTextEditorController.setDisable(viewDisable);
        super.setViewDisable(viewDisable);
    }

    protected boolean canEditBody(final FXLetter clonedLetter) {
        // Returns false for null. Letters with a non-blank eForm type are treated as having a body
        // that cannot be edited.
        return clonedLetter != null && StringUtils.isBlank(clonedLetter.getEFormType());
    }

    protected void saveLetter(final boolean doPrint) {
        FXLetter letter = getModel();
        // The sender location and the FINAL state are written onto the model before the async save
        // starts.
        setFromLocation(letter);
        letter.setReviewState(LetterStatusOUTType.FINAL);

        saveLetter(doPrint, letter);
    }

    protected void saveLetter(final boolean doPrint, final FXLetter letter) {
        // In the background, receivers are processed before the letter is persisted. The pair
        // carries the saved letter and the per-receiver copies.
        doAsync(() -> {
            List<FXLetter> letters = processLetter(letter);
            return new Pair<>(saveLetter(letter), letters);
        }, pair -> {
            setViewDisable(false);
            // Printing uses the flag true. Each per-receiver copy is printed, or the saved letter
            // once when there are no copies.
            if (doPrint) {
                if (CollectionUtils.isNotEmpty(pair.getValue())) {
                    pair.getValue().forEach(l -> printLetter(l, true, getPatient()));
                } else {
                    printLetter(pair.getKey(), true, getPatient());
                }
            }
            // Listeners receive the saved letter; after that the screen leaves fullscreen and
            // clears its model.
            listeners.forEach(l -> l.onLetterEdited(pair.getKey()));
            setFullScreen(false);
            setModel(null);
        });
    }

    private FXLetter saveLetter(final FXLetter letter) {
        // The OKIDO type is copied even when saving is not allowed.
        letter.setOkidoType(getOkidoType());
        // When saving is not allowed, the letter is returned unchanged and the queued deletions
        // remain in place.
        if (isSaveAllowed()) {
            if (!getAttachmentsToDelete().isEmpty()) {
                for (FXLetterDocument letterDocument : getAttachmentsToDelete()) {
                    // Transient documents were never stored, so they are only dropped from the
                    // queue by the clear below.
                    if (!letterDocument.isTransient()) {
                        injector.getInstance(LetterDocumentService.class).delete(letterDocument);
                    }
                }
                getAttachmentsToDelete().clear();
            }
            // Linked health approaches are updated on the letter before it is persisted.
            FXLetterUtility.updateLinkedHealthApproaches(letter, isFromContactScreen(), subContactBehaviourHelper,
                    getPatient(), context);
            // Callers treat the result of FXLetterUtility.saveLetter as the saved letter.
            return FXLetterUtility.saveLetter(letter, injector);
        }
        return letter;
    }

    /**
     * Drops receivers without a usable location, derives a missing location type and builds one letter copy per
     * receiver.
     */
    private List<FXLetter> processLetter(final FXLetter letter) {
        // The patient is set first, so that every copy built below carries it.
        letter.setPatient(getPatient());

        List<FXLetter> letters = new ArrayList<>();
        final List<FXLetterReceiver> letterReceivers = letter.getLetterReceivers();
        // An explicit iterator lets receivers be removed from the letter's own list while it is
        // being walked.
        for (Iterator<FXLetterReceiver> it = letterReceivers.iterator(); it.hasNext();) {
            final FXLetterReceiver letterReceiver = it.next();
            final FXLetterLocation location = letterReceiver.getLocation();
            // A receiver is dropped when its location is null or when all five identity fields are
            // blank.
            if (location == null || isEmpty(location)) {
                it.remove();
                continue;
            } else {
                // Types that are already set are kept. Otherwise: an institution plus first and
                // last name gives IN_HOSPITAL, an institution alone gives HOSPITAL, and no
                // institution gives PRIVATE_PRACTICE.
                if (location.getType() == null) {
                    if (StringUtils.isNotBlank(location.getInstitutionName())) {
                        if (StringUtils.isNotBlank(location.getFirstName())
                                && StringUtils.isNotBlank(location.getLastName())) {
                            location.setType(QualityType.IN_HOSPITAL);
                        } else {
                            location.setType(QualityType.HOSPITAL);
                        }
                    } else {
                        location.setType(QualityType.PRIVATE_PRACTICE);
                    }
                }
            }
            // One copy is added for every kept receiver, built from the letter, its current
            // receiver list and the receiver being looked at.
            FXLetter clonedLetter = FXLetterUtility.setCorrectReceivers(letter, letter.getLetterReceivers(),
                    letterReceiver);
            letters.add(clonedLetter);
        }
        return letters;
    }

    private boolean isEmpty(final FXLetterLocation location) {
        // && binds tighter than ||, so the location counts as empty when it is null or when
        // institution, first name, last name, INSS and NIHII are all blank. A location with only
        // an INSS is therefore not empty.
        return location == null
                || StringUtils.isBlank(location.getInstitutionName()) && StringUtils.isBlank(location.getFirstName())
                && StringUtils.isBlank(location.getLastName()) && StringUtils.isBlank(location.getInss())
                && StringUtils.isBlank(location.getNihii());
    }

    /**
     * Used by the mailroom flows. The receiver copies from processLetter are not used here; only
     * its changes to the letter matter.
     */
    private FXLetter processAndSaveLetter(final FXLetter letter) {
        processBeforeSave(letter);
        setFromLocation(letter);
        return saveLetter(letter);
    }

    private void processBeforeSave(final FXLetter letter) {
        // The action date is stamped with the current time and a day-level mask.
        letter.setActionDate(new Date());
        letter.setActionDateMask(DateMaskEnum.DDMMYYYY);
        setFromLocation(letter);
        processLetter(letter);
    }

    private void printFile(final File file) {
        // Checked exceptions are wrapped in RuntimeException, so this method can be called from
        // forEach lambdas.
        try {
            injector.getInstance(PrinterService.class).printLetter(file, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void sendLetterViaHector() {
        // The model, patient and Helena id are captured before the background work starts.
        final FXLetter letter = getModel();

        FXPatient patient = getPatient();
        String helenaId = context.getHelenaIdFor(patient);

        // Order matters: stamp, set the sender location, clean the receivers, send through Hector,
        // and only then mark the letter SENT and save it. If the send throws, the letter is
        // neither marked SENT nor saved.
        doAsync(() -> {
            letter.setActionDate(new Date());
            letter.setActionDateMask(DateMaskEnum.DDMMYYYY);
            setFromLocation(letter);
            processLetter(letter);
            injector.getInstance(LetterService.class).sendToReceiverViaHector(letter);
            letter.setReviewState(LetterStatusOUTType.SENT);
            return saveLetter(letter);
        }, savedLetter -> processAfterSend(patient, savedLetter, helenaId));
    }

    private void processAfterSend(final FXPatient patient, final FXLetter savedLetter, final String helenaId) {
        // The letter is published to Helena only when saving is allowed, Helena is available for
        // the patient and the receivers include the patient; otherwise the screen closes directly.
        if (isSaveAllowed() && context.isHelenaAvailableFor(patient)
                && FXLetterUtility.containsPatientReceiver(savedLetter.getLetterReceivers())) {
            publishToHelena(patient, savedLetter, helenaId);
        } else {
            listeners.forEach(l -> l.onLetterEdited(savedLetter));
            setModel(null);
            setViewDisable(false);
        }
    }

    private void publishToHelena(final FXPatient patient, final FXLetter savedLetter, final String helenaId) {
        // On success, listeners receive the letter returned by Helena. On failure, the error
        // dialog is shown first and listeners then receive the letter that was saved.
        doAsync(() -> injector.getInstance(HelenaService.class).sendDocument(savedLetter, patient, helenaId),
                helenaLetter -> {
                    listeners.forEach(l -> l.onLetterEdited(helenaLetter));
                    setModel(null);
                    setViewDisable(false);
                }, exception -> {
                    logException(exception, Level.SEVERE);
                    dialogs.error(exception, () -> {
                        listeners.forEach(l -> l.onLetterEdited(savedLetter));
                        setModel(null);
                        setViewDisable(false);
                    });
                });
    }

    /**
     * Read only by the private saveLetter, which stamps the value on every save.
     */
    private OKIDOType getOkidoType() {
        return okidoType;
    }
}
