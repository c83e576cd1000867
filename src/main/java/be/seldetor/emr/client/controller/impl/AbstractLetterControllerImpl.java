/*
 * Manages the editing of one letter for one patient. It holds the letter model, the patient and
 * several display flags, and pushes each value to the view only while this controller is active.
 * Each popup (address book entry, attachment, health approach link, metadata, receipt) follows the
 * same cycle: disable the view, activate the popup through activeControllerHelper, then on save or
 * cancel deactivate it, reset the helper and re-enable the view. Contact quick searches run
 * asynchronously and one at a time, using a pending key. Subclasses reuse the protected helpers
 * for printing, checking receivers and filling the sender location.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddAttachmentPopupControllerListener;
import be.seldetor.emr.client.controller.CreateAddressBookEntryPopupController;
import be.seldetor.emr.client.controller.CreateAddressBookEntryPopupControllerListener;
import be.seldetor.emr.client.controller.CreateLetterDocumentPopupController;
import be.seldetor.emr.client.controller.LetterMetadataPopupController;
import be.seldetor.emr.client.controller.LetterMetadataPopupControllerListener;
import be.seldetor.emr.client.controller.LetterReceiptPopupController;
import be.seldetor.emr.client.controller.LetterReceiptPopupControllerListener;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpController;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.HealthPagesService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbstractLetterView;
import be.seldetor.emr.client.view.AbstractLetterViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXHealthPagesContactIdentification;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Listens to its own view and to every popup it opens, so all popup results come back through the
 * callbacks below. The generic T is passed on to the base controller and is not used here.
 */
public abstract class AbstractLetterControllerImpl<T> extends ControllerWithListenersImpl<T> implements AbstractLetterViewListener,
        CreateAddressBookEntryPopupControllerListener, AddAttachmentPopupControllerListener<FXLetterDocument>,
        LinkHealthApproachPopUpControllerListener, LetterMetadataPopupControllerListener, LetterReceiptPopupControllerListener {

    protected final AbstractLetterView lettersView;
    protected final PDFCreationService pdfCreationService;
    protected final PrinterService printerService;
    protected final HealthPagesIntegrationHelper healthPagesHelper;
    protected final ActiveControllerHelper activeControllerHelper;
    protected final CreateAddressBookEntryPopupController addressBookEntryPopupController;
    protected final CreateLetterDocumentPopupController createLetterDocumentPopupController;
    protected final LinkHealthApproachPopUpController linkHealthApproachPopUpController;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    /**
     * Configured metadata keys with defaults. Metadata entries with any of these three keys count
     * as receipt flags rather than as general letter metadata.
     */
    private final String publicationReceiptKey = Configuration.getProperty("metadata.publication.receipt.key", "askPublicationReceipt");
    private final String receivedReceiptKey = Configuration.getProperty("metadata.received.receipt.key", "askReceivedReceipt");
    private final String readReceiptKey = Configuration.getProperty("metadata.read.receipt.key", "askReadReceipt");

    private final HostServicesDelegate hostServicesDelegate;

    private final LetterMetadataPopupController letterMetadataPopupController;
    private final LetterReceiptPopupController letterReceiptPopupController;

    /**
     * Null until setMissingTags or setModel(null) runs. After that it always holds a filtered
     * list, or an empty list for null input.
     */
    protected List<LetterTemplateChapterElementType> missingTags;
    /**
     * Starts true and is never changed in this class; subclasses read it through isSaveAllowed.
     */
    protected boolean saveAllowed = true;
    protected boolean fullScreen;

    /**
     * Holds only the most recent key typed while a search is running. Earlier keys are overwritten
     * and never searched.
     */
    private String pendingHPResultQuickSearchKey;
    private boolean hpSearchInProgress = false;

    private FXLetter letter;
    private FXPatient patient;
    private Language recordLanguage;

    /**
     * Cleared by every setModel call; read through isFistLoad.
     */
    private boolean firstLoad;
    private boolean fromContactScreen;
    private boolean hideLinkApproaches;

    @Inject
    public AbstractLetterControllerImpl(final Injector injector,
                                        final LocalContext context,
                                        final Dialogs dialogs,
                                        final AbstractLetterView lettersView,
                                        final PDFCreationService pdfCreationService,
                                        final PrinterService printerService,
                                        final HostServicesDelegate hostServicesDelegate,
                                        final HealthPagesIntegrationHelper healthPagesHelper,
                                        final CreateAddressBookEntryPopupController createAddressBookEntryPopupController,
                                        final CreateLetterDocumentPopupController createLetterDocumentPopupController,
                                        final LinkHealthApproachPopUpController linkHealthApproachPopUpController,
                                        final SubContactBehaviourHelper subContactBehaviourHelper,
                                        final LetterMetadataPopupController letterMetadataPopupController,
                                        final LetterReceiptPopupController letterReceiptPopupController) {
        super(injector, context, dialogs, lettersView);
        this.lettersView = lettersView;
        this.pdfCreationService = pdfCreationService;
        this.printerService = printerService;
        this.hostServicesDelegate = hostServicesDelegate;
        this.healthPagesHelper = healthPagesHelper;
        this.addressBookEntryPopupController = createAddressBookEntryPopupController;
        this.createLetterDocumentPopupController = createLetterDocumentPopupController;
        this.linkHealthApproachPopUpController = linkHealthApproachPopUpController;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        // The helper is given this controller and tracks the single popup controller that is
        // currently active.
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.letterMetadataPopupController = letterMetadataPopupController;
        this.letterReceiptPopupController = letterReceiptPopupController;
        // Registers as a listener on every injected popup so that their save and cancel events
        // reach the callbacks below.
        letterReceiptPopupController.addListener(this);
        createAddressBookEntryPopupController.addListener(this);
        createLetterDocumentPopupController.addListener(this);
        linkHealthApproachPopUpController.addListener(this);
        letterMetadataPopupController.addListener(this);
    }

    @Override
    public void onToContactsSearch(String key) {
        // Keeps searches serialized. For example, if "a" is running and "ab" then "abc" arrive,
        // only "abc" is searched once "a" finishes.
        if (hpSearchInProgress) {
            pendingHPResultQuickSearchKey = key;
        } else {
            doHealthPagesQuickSearch(key);
        }
    }

    @Override
    public void onClickAddAddressBookEntry() {
        // The view is disabled before the popup is shown, so the letter cannot be edited while the
        // popup is open. cancelPopup or the save callback re-enables it.
        setViewDisable(true);
        addressBookEntryPopupController.setModel(getNewAddressBookEntry());
        activeControllerHelper.activateController(addressBookEntryPopupController);
    }

    @Override
    public void onAddressBookEntrySave(FXAddressBookEntry addressBookEntry) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        // The converter may return null. In that case nothing is added, but the popup is still
        // closed and the view re-enabled.
        FXLetterReceiver letterReceiver = healthPagesHelper.convertAddressBookEntryToLetterReceiver(addressBookEntry);
        if (letterReceiver != null) {
            letterReceiver.setLetter(getModel());
            letterReceiver.setType(LetterReceiverType.TO);
            // Uses the letter field directly; it is the same object that getModel returns.
            letter.getLetterReceivers().add(letterReceiver);
        }
        setViewDisable(false);
    }

    @Override
    public void onCreateAddressBookPopupDeactivated() {
        cancelPopup();
    }

    public FXLetter getModel() {
        return letter;
    }

    public void setModel(FXLetter letter) {
        // Any model change clears firstLoad. A null letter also resets missingTags to an empty
        // list, so stale tags are not shown for the next letter.
        setFirstLoad(false);
        if (letter == null) {
            setMissingTags(null);
        }
        this.letter = letter;
        if (isActive()) {
            // The field is always updated, but the view only while active, so the view can lag
            // until it is refreshed elsewhere.
            lettersView.setModel(letter);
        }
    }

    @Override
    public void onAttachment() {
        // The total size sums every document that has binary content, whatever its type. The count
        // and the name set include only ATTACHMENT documents.
        double totalAttachmentSize = getTotalAttachmentSize();
        int attachmentCount = getAttachmentCount();
        Set<String> attachmentFileNames = getModel().getDocuments().stream()
                .filter(fxLetterDocument -> LetterDocumentType.ATTACHMENT == fxLetterDocument.getType())
                .map(FXLetterDocument::getTitle).collect(Collectors.toSet());
        setViewDisable(true);
        // The popup is activated before it receives the occupied totals, the opposite order to
        // onClickAddAddressBookEntry.
        activeControllerHelper.activateController(createLetterDocumentPopupController);
        createLetterDocumentPopupController.setAttachmentDetailsOccupied(totalAttachmentSize, attachmentCount, attachmentFileNames);
    }

    @Override
    public void onAddAttachmentPopupCancel() {
        cancelPopup();
    }

    @Override
    public void onAddAttachmentPopupDocumentsSelected(List<FXLetterDocument> newDocuments) {
        // New documents are appended as they are; no duplicate check happens here.
        getModel().getDocuments().addAll(newDocuments);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        if (isActive()) {
            lettersView.updateAttachmentsBox();
        }
        setViewDisable(false);
    }

    @Override
    public void onHealthApproachButtonClicked(FXLetter letter) {
        setViewDisable(true);
        // Uses the letter passed by the view, not getModel(). The popup always links with
        // ContactType.FILE_UPDATE.
        linkHealthApproachPopUpController.setModel(letter);
        linkHealthApproachPopUpController.setContactType(ContactType.FILE_UPDATE);
        activeControllerHelper.activateController(linkHealthApproachPopUpController);
    }

    @Override
    public void onHealthApproachPopUpCancel() {
        setViewDisable(false);
        deactivateHealthApproachPopup();
    }

    @Override
    public void onHealthApproachPopUpOk() {
        if (isActive()) {
            // The model is pushed to the view again so that the links chosen in the popup are
            // displayed. Cancel skips this step.
            lettersView.setModel(getModel());
        }
        setViewDisable(false);
        deactivateHealthApproachPopup();
    }

    public FXPatient getPatient() {
        return patient;
    }

    public void setPatient(FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            lettersView.setPatient(patient);
        }
        // The patient reaches all five popups even while this controller is inactive, so they are
        // ready when activated.
        createLetterDocumentPopupController.setPatient(patient);
        addressBookEntryPopupController.setPatient(patient);
        linkHealthApproachPopUpController.setPatient(patient);
        letterMetadataPopupController.setPatient(patient);
        letterReceiptPopupController.setPatient(patient);

        // Only a non-null patient updates the record language. Setting null keeps the previous
        // language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    public void onFullScreenTriggered(boolean fullscreen) {
        setFullScreen(fullscreen);
    }

    @Override
    public void onReceiverAdded(FXLetterReceiver letterReceiver) {
        List<FXLetterReceiver> receivers = getModel().getLetterReceivers();
        receivers.add(letterReceiver);

        // The disclaimer is only ever shown here; hiding it happens in onReceiverDeleted.
        if (FXLetterUtility.shouldSendMailToPatient(receivers)) {
            lettersView.showDisclaimerLabel(true);
        }
    }

    @Override
    public void onReceiverDeleted(FXLetterReceiver letterReceiver) {
        FXLetter letter = getModel();

        // Removing the patient receiver also blanks the HelenaConclusion text, using an empty
        // string rather than null.
        if (FXLetterUtility.isPatientReceiver(letterReceiver)) {
            letter.setHelenaConclusion("");
        }

        List<FXLetterReceiver> receivers  = letter.getLetterReceivers();
        receivers.remove(letterReceiver);
        // The check runs on the list after removal. The label hides only when no remaining
        // receiver still requires mail to the patient.
        if (!FXLetterUtility.shouldSendMailToPatient(receivers)) {
            lettersView.showDisclaimerLabel(false);
        }
    }

    @Override
    public void onAddMetadata() {
        setViewDisable(true);
        activeControllerHelper.activateController(letterMetadataPopupController);
        // The popup edits the live letter model. Its model is cleared to null in both
        // onMetadataSave and onMetadataCancel.
        letterMetadataPopupController.setModel(getModel());
    }

    @Override
    public void onMetadataSave() {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        letterMetadataPopupController.setModel(null);
        // Runs after the popup is closed, so the button style reflects the metadata as saved.
        refreshMetaData();
    }

    @Override
    public void onMetadataCancel() {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        letterMetadataPopupController.setModel(null);
    }

    @Override
    public void onReceiptSave() {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        letterReceiptPopupController.setModel(null);
        // Restyles the receipt button from the receipt flags now stored in the letter metadata.
        refreshReceipts();
    }

    @Override
    public void onReceiptCancel() {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        letterReceiptPopupController.setModel(null);
    }

    @Override
    public void onAddReceiptInfo() {
        setViewDisable(true);
        activeControllerHelper.activateController(letterReceiptPopupController);
        // Receipt data is kept in the same letter metadata list, under the three receipt keys.
        letterReceiptPopupController.setModel(getModel());
    }

    public boolean isFromContactScreen() {
        return fromContactScreen;
    }

    public void setFromContactScreen(boolean isFromContactScreen) {
        this.fromContactScreen = isFromContactScreen;
        if (isActive()) {
            lettersView.setFromContactScreen(isFromContactScreen);
        }
    }

    public void hideLinkApproaches(boolean hideLinkApproaches) {
        this.hideLinkApproaches = hideLinkApproaches;
        if (isActive()) {
            lettersView.hideLinkApproaches(hideLinkApproaches);
        }
    }

    protected void setFromLocation(FXLetter letter) {
        // Only outgoing letters get a sender location; other letters are left unchanged. The
        // method assumes context.getAuthor() and its person are non-null.
        if (FXLetterUtility.isOutgoingLetter(letter)) {
            FXLetterLocation fromLocation = new FXLetterLocation();
            FXUser user = context.getAuthor();
            FXAddress latestWorkAddress = FXAddressUtility.getLatestWorkAddress(user.getPerson().getAddresses());
            // Contact and address fields are copied only when a latest work address exists. The
            // identity fields below are set in either case.
            if (latestWorkAddress != null) {
                fromLocation.setEmail(latestWorkAddress.getEmail());
                fromLocation.setFaxNumber(latestWorkAddress.getFaxNumber());
                fromLocation.setCellPhoneNumber(latestWorkAddress.getCellPhoneNumber());
                fromLocation.setCountry(latestWorkAddress.getCountry());
                // City and street are translated into the letter's language, not the user's.
                fromLocation.setCity(FXAddressUtility.getTranslatedMunicipality(latestWorkAddress, letter.getLanguage()));
                fromLocation.setFixedNumber(latestWorkAddress.getFixedNumber());
                fromLocation.setZip(latestWorkAddress.getZip());
                fromLocation.setStreetWithNumber(FXAddressUtility.getTranslatedStreet(latestWorkAddress, letter.getLanguage()));
            }
            fromLocation.setType(FXLetterUtility.getTypeForUser(user));
            fromLocation.setInss(user.getPerson().getInss());
            fromLocation.setNihii(user.getPerson().getNihii());
            fromLocation.setFirstName(user.getPerson().getFirstName());
            fromLocation.setLastName(user.getPerson().getLastName());
            letter.setFromLocation(fromLocation);
        }
    }

    protected void printLetter(FXLetter letter, boolean toPrinter, FXPatient patient) {
        // PDF creation and printing run off the calling thread. The success callback re-enables
        // the view, so callers are expected to disable it before calling.
        doAsync(() -> {
            List<File> pdfs = pdfCreationService.createLetter(letter, patient);
            for (File pdf: pdfs) {
                if (toPrinter) {
                    // One letter may produce several PDFs. Each is sent to the prescription
                    // printer when the letter size is PRESCRIPTION, to the letter printer
                    // otherwise, or opened by the host when toPrinter is false.
                    if (LetterTemplateSize.PRESCRIPTION.equals(letter.getSize())) {
                        printerService.printPrescription(pdf);
                    } else {
                        printerService.printLetter(pdf);
                    }
                } else {
                    hostServicesDelegate.showDocument(pdf);
                }
            }
            return null;
        }, nothing -> {
            setViewDisable(false);
        });
    }

    protected void updateReceivers(final FXLetter letter) {
        if (letter == null) {
            return;
        }

        List<FXLetterReceiver> letterReceivers = letter.getLetterReceivers();
        // The patient receiver is redirected to Helena before the map is built, so the map sees
        // the redirected receivers.
        if (context.isHelenaAvailableFor(getPatient())) {
            FXLetterUtility.setPatientReceiverToHelena(letterReceivers);
        }
        Map<FXHealthPagesContactIdentification, FXLetterReceiver> receiversByHealthPagesContactInfo = FXLetterUtility.mapReceiversByHealthPagesContactIdentification(letter.getLetterReceivers());
        // Only receivers that carry a HealthPages identification are checked. With none, no remote
        // call is made.
        if (receiversByHealthPagesContactInfo.isEmpty()) {
            return;
        }

        // Sends every identification in one request. Each returned identification is then matched
        // against every key, and the receiver's canReceive flag is set from getEtkEnabled.
        doAsync(() -> injector.getInstance(HealthPagesService.class).checkIfEtkEnabled(new ArrayList<>(receiversByHealthPagesContactInfo.keySet())), healthPagesContacts -> {
            healthPagesContacts.forEach(identification -> {
                receiversByHealthPagesContactInfo.forEach((key, value) -> {
                    if (FXLetterUtility.identificationMatches(key, identification)) {
                        value.setCanReceive(identification.getEtkEnabled());
                    }
                });
            });
        }, exception -> {
            // A failure leaves the receivers' flags untouched but marks HealthPages as unavailable
            // in the shared context.
            logException(exception, Level.WARNING);
            context.setHealthPagesAvailable(false);
        });
    }

    protected List<LetterTemplateChapterElementType> getMissingTags() {
        return missingTags;
    }

    protected void setMissingTags(List<LetterTemplateChapterElementType> missingTags) {
        // Null input becomes an empty list. Otherwise tags listed in
        // FXLetterUtility.ignoredMissingTags are dropped before storing and showing.
        List<LetterTemplateChapterElementType> missingTagsFiltered = missingTags == null ? Collections.emptyList() : filterIgnoredTags(missingTags);
        this.missingTags = missingTagsFiltered;
        if (isActive()) {
            lettersView.setMissingTags(missingTagsFiltered);
        }
    }

    protected double getTotalAttachmentSize() {
        // Sums byte lengths as a double. For example, documents of 1000 and 500 bytes plus one
        // without content give 1500.0.
        return getModel().getDocuments().stream()
                .filter(document -> document.getBinaryContent() != null)
                .mapToDouble(document -> document.getBinaryContent().length).sum();
    }

    protected int getAttachmentCount() {
        // toIntExact throws ArithmeticException if the count exceeds the int range.
        return Math.toIntExact(getModel().getDocuments().stream()
                .filter(fxLetterDocument -> LetterDocumentType.ATTACHMENT == fxLetterDocument.getType())
                .count());
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            lettersView.setRecordLanguage(recordLanguage);
        }
    }

    protected boolean isFullScreen() {
        return fullScreen;
    }

    protected void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (isActive()) {
            lettersView.setFullscreen(fullScreen);
        }
    }

    protected boolean isHideLinkApproaches() {
        return hideLinkApproaches;
    }

    protected void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    protected boolean isFistLoad() {
        return firstLoad;
    }

    protected boolean isSaveAllowed() {
        return saveAllowed;
    }

    protected boolean sendOnlyToHelena() {
        // True only with exactly one receiver, who is the patient, and when Helena is available
        // for the current patient.
        return getModel().getLetterReceivers().size() == 1
                && FXLetterUtility.isPatientReceiver(getModel().getLetterReceivers().get(0))
                && context.isHelenaAvailableFor(getPatient());
    }

    private void doHealthPagesQuickSearch(String key) {
        // The flag is set and the pending key cleared before going async, so keys arriving during
        // this search queue behind it.
        hpSearchInProgress = true;
        pendingHPResultQuickSearchKey = null;
        // Language and patient are read on the calling thread and captured before the background
        // task starts.
        Language language = getModel().getLanguage();
        FXPatient patient = getPatient();
        doAsync(() -> {
            AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
            PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
            request.setSearchQuery(key);
            // Results are capped at 30 per search across the local and HealthPages address books.
            request.setMaxResults(30);
            request.setLanguage(language);
            List<FXAddressBookEntry> contacts = addressBookService.searchContactPersonsLocalAndHealthPagesAddressBook(patient, request);
            return healthPagesHelper.convertAddressBookEntryToLetterReceiver(contacts);
        }, letterReceivers -> {
            if (isActive()) {
                lettersView.loadContactsInTo(letterReceivers);
            }
            // A queued key starts the next search directly and the flag stays true. The flag is
            // cleared only when nothing is pending.
            if (pendingHPResultQuickSearchKey != null) {
                doHealthPagesQuickSearch(pendingHPResultQuickSearchKey);
            } else {
                hpSearchInProgress = false;
            }
        }, exception -> {
            // On failure any queued key is dropped as well, so the next typed key starts a fresh
            // search.
            pendingHPResultQuickSearchKey = null;
            hpSearchInProgress = false;
            logException(exception, Level.SEVERE);
        });
    }

    private FXAddressBookEntry getNewAddressBookEntry() {
        // Gives the new entry a non-null ZipCity whose zip and city are empty strings.
        FXAddressBookEntry addressBookEntry = new FXAddressBookEntry();
        ZipCity zipCity = new ZipCity();
        zipCity.setCity("");
        zipCity.setZip("");
        addressBookEntry.setZipCity(zipCity);
        return addressBookEntry;
    }

    private List<LetterTemplateChapterElementType> filterIgnoredTags(List<LetterTemplateChapterElementType> missingTags) {
        // Keeps the order of the input and drops every tag found in the ignored array.
        return missingTags.stream()
                .filter(tag -> !ArrayUtils.contains(FXLetterUtility.ignoredMissingTags, tag))
                .collect(Collectors.toList());
    }

    /**
     * Unlike cancelPopup, this does not re-enable the view; both health approach callbacks do that
     * before calling it.
     */
    private void deactivateHealthApproachPopup() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    private void cancelPopup() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setViewDisable(false);
    }

    private void refreshMetaData() {
        if (isActive()) {
            lettersView.toggleMetaDataButtonStyle(!areLetterMetaDataEmpty());
        }
    }

    /**
     * Returns true when the list is empty or holds only receipt-key entries. For example, keys
     * {askReadReceipt, X} give false because X is ordinary metadata.
     */
    private boolean areLetterMetaDataEmpty( ) {
        for(FXLetterMetadata metadata: getModel().getLetterMetadatas()) {
            String key = metadata.getMapkey();
            if (!(publicationReceiptKey.equals(key) || receivedReceiptKey.equals(key) || readReceiptKey.equals(key))) {
                return false;
            }
        }
        return true;
    }

    private boolean areLetterReceiptsEmpty() {
        for (FXLetterMetadata metadata: getModel().getLetterMetadatas()) {
            String key = metadata.getMapkey();
            // Boolean.valueOf is true only for "true" in any letter case. A value such as "yes" or
            // null does not count as a requested receipt.
            if (isReceiptsKey(key) && Boolean.valueOf(metadata.getMapvalue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same test as the inline condition in areLetterMetaDataEmpty; both must change together if
     * the receipt keys change.
     */
    private boolean isReceiptsKey(String key) {
        return publicationReceiptKey.equals(key) || receivedReceiptKey.equals(key) || readReceiptKey.equals(key);
    }

    private void refreshReceipts() {
        if (isActive()) {
            // The receipt button is styled as filled when at least one receipt flag is true.
            lettersView.toggleReceiptButtonStyle(!areLetterReceiptsEmpty());
        }
    }
}
