/*
 * Runs a patient's document overview screen. It loads letters and sick leaves page by page from
 * DocumentOverviewService, turns them into overview rows, and keeps the DocumentOverview view in
 * step with the stored filter, search, selection and disable state while the controller is active.
 * It also handles the view's requests to edit, print, download, delete, send and update documents.
 * Slow work runs in doAsync tasks, and their callbacks re-enable the view and push results only
 * while the controller is active. Popup controllers are switched on through ActiveControllerHelper
 * and report back through the listener interfaces implemented here, most of them ending in
 * reset().
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.DocumentOverviewController;
import be.seldetor.emr.client.controller.DocumentOverviewControllerListener;
import be.seldetor.emr.client.controller.EditEformController;
import be.seldetor.emr.client.controller.EditEformControllerListener;
import be.seldetor.emr.client.controller.EditIncomingLetterPopUpController;
import be.seldetor.emr.client.controller.EditIncomingLetterPopUpControllerListener;
import be.seldetor.emr.client.controller.EpisodePopupControllerListener;
import be.seldetor.emr.client.controller.HelenaConclusionPopupController;
import be.seldetor.emr.client.controller.HelenaConclusionPopupControllerListener;
import be.seldetor.emr.client.controller.MultEMediattRetractionController;
import be.seldetor.emr.client.controller.MultEMediattRetractionControllerListener;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.client.enums.NewDocumentType;
import be.seldetor.emr.client.logger.AsyncLoggingUtils;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.DocumentOverviewService;
import be.seldetor.emr.client.service.HealthPagesService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.NoteService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientCommunicationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.SickLeaveService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.LetterContentExtractor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.DocumentOverview;
import be.seldetor.emr.client.view.DocumentOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXDocumentOverviewData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthPagesContactIdentification;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Abstract document overview controller implementation.
 *
 */
public abstract class AbstractDocumentOverviewControllerImpl
    extends
    ControllerWithListenersImpl<DocumentOverviewControllerListener>
    implements
    DocumentOverviewController,
    DocumentOverviewListener,
    TreatmentPopupControllerListener,
    EpisodePopupControllerListener,
    EditEformControllerListener,
    HelenaConclusionPopupControllerListener,
    EditIncomingLetterPopUpControllerListener,
    MultEMediattRetractionControllerListener
{
    /**
     * Matched against a letter's e-form type in setDocumentDetailPaneData, together with
     * MILCONSULT, as part of the rule that hides the send button for sent letters that carry an
     * attachment.
     */
    private static final String MEDEX = "MEDEX";
    private static final String MILCONSULT = "MIL-CONSULTATION";
	/**
	 * The view this controller drives. activate fills it from the fields below and attaches it,
	 * and deactivate empties and detaches it, so the fields, not the view, carry state between
	 * activations.
	 */
	protected final DocumentOverview documentOverview;
	protected final PDFCreationService pdfCreationService;
    protected final DocumentOverviewDataVisitor documentOverviewDataVisitor;
    protected final LookupService lookupService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final HostServicesDelegate hostServicesDelegate;
    protected final ActiveControllerHelper activeControllerHelper;
    protected final EditEformController editEformController;
    protected final MultEMediattRetractionController multEMediattRetractionController;
    protected final HealthPagesIntegrationHelper healthPagesHelper;

    /**
     * Built in the constructor from the lookup service. It supplies the location converter used to
     * refresh the sender column of incoming letters after an update.
     */
    private final FXLetterUtility letterUtility;
    private final PrinterService printerService;
    private final HelenaConclusionPopupController helenaConclusionPopupController;
    private final EditIncomingLetterPopUpController editIncomingLetterPopUpController;

    /**
     * Rows from the most recent full load. Later pages go straight to the view through addMoreData
     * and are not added here, so onPrintOverview and selectPreselectedLetter only see the rows of
     * that first load.
     */
    private List<FXDocumentOverviewData> documents;
    /**
     * Paging cursor shared by loadDocuments, onRequestMoreData and addDocuments. Each full load
     * replaces it with a new instance, and page callbacks compare it by identity to tell whether
     * their search is still the current one.
     */
    private PaginatedRequest documentSearchRequest;
    /**
     * Starts true in the constructor. loadDocuments sets it and then clears it when a load
     * actually starts.
     */
    private boolean mustRefreshData;
    /**
     * Guard against overlapping queries. Both loadDocuments and the paging overload return early
     * while it is true, and each of their success and failure callbacks clears it again.
     */
    private boolean loadingData;
    /**
     * Stored so that activate can reapply the details pane state. setDetailsPaneDisable only
     * pushes it to the view while the controller is active.
     */
    private boolean detailsPaneDisable;
    /**
     * Captured from the view on deactivate and after a popup saves. It is reapplied on activate
     * and after each load unless a preselected letter takes precedence.
     */
    private SelectionState selectionState;
    /**
     * The row selected most recently. The async callback in onDocumentSelected compares its result
     * against this by identity so that an older, slower selection cannot overwrite a newer one.
     */
    private FXDocumentOverviewData requestedDetailsModel;
    private FXPatient patient;
    /**
     * Query filters. Null status and null filter type both read as ANY through their private
     * getters, and searchText is passed on as it is, null included.
     */
    private DocumentStatus status;
    private LetterType filterType;
    private String searchText;
    /**
     * When set, this takes precedence over selectionState. After activation and after every load,
     * the row holding a revision of this letter is selected. Only deactivate or
     * setPreselectLetter(null) clears it.
     */
    private FXLetter preselectedLetter;
    /**
     * Together with hpSearchInProgress, this coalesces contact quick searches. While a search is
     * running, only the latest key is kept, and it runs when the current search finishes.
     */
    private String pendingHPResultQuickSearchKey;
    private boolean hpSearchInProgress = false;
    /**
     * Taken from the patient context in setPatient. It is used for dialogs, translated letter
     * types, letter content extraction and the contact search.
     */
    private Language recordLanguage;

    /**
     * Constructor.
     * @param injector
     * @param context
     * @param dialogs
     * @param documentOverview
     * @param pdfCreationService
     * @param printerService
     * @param documentOverviewDataVisitor
     * @param lookupService
     * @param subContactBehaviourHelper
     * @param hostServicesDelegate
     * @param healthPagesHelper
     * @param editEformController
     * @param helenaConclusionPopupController
     * @param editIncomingLetterPopUpController
     * @param multEMediattRetractionController
     */
    protected AbstractDocumentOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                                     final DocumentOverview documentOverview,
                                                     final PDFCreationService pdfCreationService,
                                                     final PrinterService printerService,
                                                     final DocumentOverviewDataVisitor documentOverviewDataVisitor,
                                                     final LookupService lookupService,
                                                     final SubContactBehaviourHelper subContactBehaviourHelper,
                                                     final HostServicesDelegate hostServicesDelegate,
                                                     final HealthPagesIntegrationHelper healthPagesHelper,
                                                     final EditEformController editEformController,
                                                     final HelenaConclusionPopupController helenaConclusionPopupController,
                                                     final EditIncomingLetterPopUpController editIncomingLetterPopUpController,
                                                     final MultEMediattRetractionController multEMediattRetractionController)
    {
        // The view is also handed to the superclass, which provides context, dialogs, injector,
        // listeners, doAsync and isActive as used throughout this class.
        super(injector, context, dialogs, documentOverview);
        this.documentOverview = documentOverview;
        this.pdfCreationService = pdfCreationService;
        this.printerService = printerService;
        this.documentOverviewDataVisitor = documentOverviewDataVisitor;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.lookupService = lookupService;
        this.hostServicesDelegate = hostServicesDelegate;
        this.multEMediattRetractionController = multEMediattRetractionController;
        // Given this controller so it can switch the popup controllers on and off. activate and
        // deactivate carry whichever popup is active across view switches.
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.healthPagesHelper = healthPagesHelper;
        this.letterUtility = new FXLetterUtility(lookupService);
        this.editEformController = editEformController;
        this.helenaConclusionPopupController = helenaConclusionPopupController;
        this.editIncomingLetterPopUpController = editIncomingLetterPopUpController;

        // Registering as listener here means that the close, save and cancel callbacks of all four
        // popups, such as onEformEdited, onCancel and onRetractionSuccess, are routed to this
        // controller.
        this.editEformController.addListener(this);
        this.helenaConclusionPopupController.addListener(this);
        this.editIncomingLetterPopUpController.addListener(this);
        this.multEMediattRetractionController.addListener(this);

        this.mustRefreshData = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activate()
    {
        // Start time for the client-thread timing log written at the end of the method.
        final long start = System.currentTimeMillis();
        super.activate();
        // Confidentialities offered by the view depend on the user's roles and on whether this is
        // the main local context.
        documentOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        documentOverview.setRecordLanguage(getRecordLanguage());
        // Reapplies disable flags that may have been changed while the view was detached.
        updateViewDisable(isViewDisable());
        updateDetailsPaneDisable(isDetailsPaneDisable());
        // Dragging is only enabled in the main local context, and deactivate switches it off
        // again.
        documentOverview.setDragEnabled(context.isMainLocalContext());
        documentOverview.setStatusComboBoxValue(getStatus());
        documentOverview.setTypeComboBoxValue(getFilterType());
        documentOverview.setSearchText(searchText);
        documentOverview.setPatient(getPatient());
        documentOverview.setModel(getDocuments());
        documentOverview.setShowAdvancedContextMenu(showAdvancedContextMenu());
        // A preselected letter wins over the saved selection state. selectPreselectedLetter only
        // searches documents already held, and the loadDocuments call below tries again through
        // setSelectedLetter once fresh data arrives.
        if (getPreselectedLetter() == null)
        {
            documentOverview.setSelectionState(getSelectionState());
        }
        else
        {
            selectPreselectedLetter();
        }
        // The listener is added only after the view's values are restored, so events the view
        // raises while those values are being set are not routed to this controller.
        documentOverview.addListener(this);
        documentOverview.attach();
        // Every activation reloads, because loadDocuments forces mustRefreshData to true. It does
        // nothing while no patient is set.
        loadDocuments();
        // Shows again the popup that was active when the controller was last deactivated.
        activeControllerHelper.activateActiveController();
        AsyncLoggingUtils.logClientThread(getClass(), "activate", start);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deactivate()
    {
        final long start = System.currentTimeMillis();
        // Works in the reverse order of activate. The popup is hidden first, and the view's
        // current selection is saved so that the next activate can restore it.
        activeControllerHelper.deactivateActiveController();
        setSelectionState(documentOverview.getSelectionState());
        // The view is detached and emptied of this patient's model, filters, letter content,
        // selection and patient, so that nothing of this patient remains shown in it.
        documentOverview.detach();
        documentOverview.removeListener(this);
        documentOverview.setDragEnabled(false);
        documentOverview.setStatusComboBoxValue(null);
        documentOverview.setTypeComboBoxValue(null);
        documentOverview.setModel(null);
        documentOverview.setLetterContent(null);
        documentOverview.setSelectionState(null);
        documentOverview.selectLetter(null);
        documentOverview.setPatient(null);
        // Cleared so the next activation restores the saved selection state rather than the old
        // preselection.
        this.setPreselectLetter(null);
        // Resets only the view's disable state. updateDetailsPaneDisable leaves the
        // detailsPaneDisable field untouched, so activate can reapply the stored value later.
        updateViewDisable(false);
        updateDetailsPaneDisable(false);
        super.deactivate();
        AsyncLoggingUtils.logClientThread(getClass(), "deactivate", start);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reloadDocuments()
    {
        loadDocuments();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestMoreData()
    {
        // Passes the current filter fields to the private overload, which captures them so that
        // chained page requests keep the same filters.
        onRequestMoreData(status, filterType, searchText);
    }

    /**
     * @return the documents
     */
    public List<FXDocumentOverviewData> getDocuments()
    {
        return documents;
    }

    /**
     * @param documents
     */
    protected void setDocuments(final List<FXDocumentOverviewData> documents)
    {
        // Stored even while inactive so that activate can hand the list to the view later.
        this.documents = documents;

        if (isActive()) {
            documentOverview.setModel(documents);
        }
    }

    /**
     * @return the patient
     */
    public FXPatient getPatient()
    {
        return patient;
    }

    /**
     * @param patient
     *
     * caution: this method does not reload any data
     */
    @Override
    public void setPatient(final FXPatient patient)
    {
        // Only the view and the two edit popups are updated here. No data is loaded, so a caller
        // has to call reloadDocuments or activate for the new patient's documents.
        this.patient = patient;
        if (isActive()) {
            documentOverview.setPatient(patient);
        }
        editEformController.setPatient(patient);
        editIncomingLetterPopUpController.setPatient(patient);
        // A null patient leaves the previous record language in place.
        if ( patient != null ) {
            setRecordLanguage( context.getPatientContext( patient ).getRecordLanguage() );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDocumentEdit(final FXDocumentOverviewData document)
    {
        // Routing order: e-form letters go to the e-form popup, then documents accepted by
        // editDocumentInPopup (incoming letters by default) go to the incoming-letter popup, and
        // everything else is handed to the listeners. Both popups receive a clone of the letter,
        // not the row's own item.
        setViewDisable(false);

        if (isEformDocument(document))
        {
            editEformController.setModel(((FXLetter) document.getSubContactItem()).clone());
            activeControllerHelper.activateController(editEformController);
        }
        else if ( editDocumentInPopup( document ) )
        {
            editIncomingLetterPopUpController.setModel( ((FXLetter) document.getSubContactItem()).clone() );
            activeControllerHelper.activateController( editIncomingLetterPopUpController );
        }
        else
        {
            listeners.forEach(l -> l.onDocumentEdit(document.getSubContactItem()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEditIncomingLetterPopupClosed()
    {
        // Closing the popup deactivates it and clears the helper. The list is not reloaded.
        reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEditIncomingLetterEdited( final FXLetter letter )
    {
        // Listeners are told about the edited letter before the popup is torn down.
        listeners.forEach( l -> l.onDocumentEdited( letter ) );
        reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrintOverview()
    {
        // The patient is read on the calling thread before the task starts. The overview PDF is
        // built from the rows held in documents and opened with the host services when ready.
        FXPatient patient = getPatient();
        setViewDisable(true);
        doAsync(() -> pdfCreationService.createLetters(documents, patient), file -> {
            setViewDisable(false);
            hostServicesDelegate.showDocument(file);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDocumentPrint( final FXDocumentOverviewData documentOverviewData )
    {
        // Printing and PDF generation share printDocument. The flag chooses between the printer
        // service and opening each PDF.
        printDocument(documentOverviewData, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onGeneratePDF(final FXDocumentOverviewData documentOverviewData) {
        // Passing false means every resolved PDF is opened with the host services instead of being
        // printed.
        printDocument(documentOverviewData, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHelenaExportRequest( final FXDocumentOverviewData documentOverviewData )
    {
        // A null row is allowed and passes a null model to the Helena conclusion popup.
        helenaConclusionPopupController.setModel(documentOverviewData != null ? documentOverviewData.getSubContactItem() : null);
        activeControllerHelper.activateController(helenaConclusionPopupController);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDocumentDownload( final FXDocumentOverviewData documentOverviewData, final File selectedDirectory )
    {
        // The record language is read on the calling thread and captured for the background task,
        // which needs it to translate the letter type.
        final Language recordLanguage = getRecordLanguage();
        setViewDisable(true);
        doAsync(() -> {
            // Every document of the letter is checked, but only attachments with non-empty binary
            // content are written. Other documents are skipped without notice.
            FXLetter letter = (FXLetter) documentOverviewData.getSubContactItem();
            for (FXLetterDocument document : letter.getDocuments())
            {
                if (document.getType() == LetterDocumentType.ATTACHMENT && ArrayUtils.isNotEmpty(document.getBinaryContent())) {
                    String filename = null;
                    String fileExtension = FilenameUtils.getExtension(document.getTitle());
                    if (StringUtils.isNotEmpty(fileExtension)) {
                        // keep only the name part so the file stays inside the selected directory
                        filename = FilenameUtils.getName(document.getTitle());
                    } else {
                        // Used when the title has no extension. The name is built from the e-form
                        // type, or the translated letter type if there is none, with all
                        // whitespace removed, then "_", the action date as yyyyMMdd, "_", the
                        // current milliseconds and ".xml". For example, an e-form type "A B" gives
                        // a name starting with "AB_".
                        String letterType = StringUtils.isNotEmpty(letter.getEFormType()) ?
                                letter.getEFormType() :
                                I18NUtility.getMessageForLanguage(letter.getType(), recordLanguage);
                        filename = letterType.replaceAll("\\s+", "") +
                                "_" +
                                DateTimeUtils.formatDate(letter.getActionDate(), "yyyyMMdd") +
                                "_" +
                                System.currentTimeMillis() + ".xml";
                    }
                    // The name is resolved against the chosen directory. writeByteArrayToFile from
                    // commons-io overwrites an existing file of the same name and creates missing
                    // parent directories.
                    File file = new File(selectedDirectory, filename);
                    FileUtils.writeByteArrayToFile(file, document.getBinaryContent());
                }
            }
            // Nothing is returned. The success callback only re-enables the view.
            return null;
        }, response -> {
            setViewDisable(false);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLetterSelected(final FXDocumentOverviewData documentOverviewData)
    {
        // The details pane stays disabled while the letter's documents are fetched and its content
        // is extracted. Both the success and the failure callback enable it again.
        setDetailsPaneDisable(true);
        final Language recordLanguage = getRecordLanguage();
        doAsync(() -> {
            final FXLetter letter = (FXLetter)documentOverviewData.getSubContactItem();
            // The return value is not used. The letter object itself is what
            // LetterContentExtractor and setDocumentDetailPaneData read afterwards.
            injector.getInstance(LetterDocumentService.class).findDocuments(letter);
            FXLetterContent letterContent = LetterContentExtractor.getLetterContent(letter, recordLanguage);
            if (letterContent != null)
            {
                // Links the extracted content back to its row. The extractor may return null, and
                // then this step is skipped.
                letterContent.setSourceEntity(documentOverviewData);
            }
            return letterContent;
        }, letterContent -> {
            setDetailsPaneDisable(false);
            // Button visibility is worked out from the letter after its documents have been
            // fetched, so the attachment checks see the loaded documents.
            setDocumentDetailPaneData((FXLetter) documentOverviewData.getSubContactItem(), letterContent);
        }, exception -> {
            setDetailsPaneDisable(false);
            onFailure.response(exception);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFilterDocumentStatusChange(final DocumentStatus status)
    {
        // document filter has been selected
        loadFilteredDocuments(status);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFilterLetterTypeChange(final LetterType type)
    {
        // Unlike a status change, changing the type keeps the current status filter.
        setFilterType(type);
        loadDocuments();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDocumentSearch(final String searchText)
    {
        // document search has been performed
        this.searchText = searchText;
        // The load captures this text, and the paging overload and activate reuse it afterwards.
        loadDocuments();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDocumentSend( final FXDocumentOverviewData document )
    {
        // E-form letters are sent from here using a clone, while other letters go to the
        // listeners. sendEform disables the view again for as long as it runs.
        setViewDisable(false);
        if (isEformDocument(document))
        {
            sendEform(((FXLetter) document.getSubContactItem()).clone());
        }
        else
        {
            listeners.forEach( l -> l.onDocumentSend((FXLetter) document.getSubContactItem()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDocumentSelected(final FXDocumentOverviewData selectedDocumentOverviewData)
    {
        final long start = System.currentTimeMillis();
        // A null selection clears the requested and shown details at once, without a background
        // task.
        if (selectedDocumentOverviewData == null)
        {
            setRequestedDetailsModel(null);
            setDetailsModel(null);
            setViewDisable(false);
        }
        else
        {
            // Recorded before the task starts so that the callback can tell whether the user has
            // selected another row since.
            setRequestedDetailsModel(selectedDocumentOverviewData);
            doAsync(() -> {
                FXSubContactItem subContactItem = selectedDocumentOverviewData.getSubContactItem();
                // Before details are shown, a letter's documents are loaded, and when the author's
                // person has no addresses, the author's address book entries are loaded too. Both
                // calls fill in the objects already held by the row.
                if (subContactItem instanceof FXLetter) {
                    injector.getInstance(LetterDocumentService.class).findDocuments((FXLetter)subContactItem);
                }
                FXUser author = selectedDocumentOverviewData.getSubContactItem().getAuthor();
                if (author != null && author.getPerson() != null && CollectionUtils.isEmpty(author.getPerson().getAddresses())) {
                    injector.getInstance(AddressService.class).getUserAddressBookEntries(author);
                }
                return selectedDocumentOverviewData;
            }, result -> {
                // Results for a superseded selection are dropped. For example, if row A and then
                // row B are selected before A's task ends, requestedDetailsModel is B and A's
                // callback does nothing.
                if (getRequestedDetailsModel() == selectedDocumentOverviewData) {
                    LOG.fine("Document type [%s] with id [%s] selected.".formatted(result.getSubContactItem().getClass().getSimpleName(), result.getSubContactItem().getId()));
                    setViewDisable(false);
                    // The row is given a clone of its item before it becomes the details model.
                    result.setSubContactItem(result.getSubContactItem().clone());
                    setDetailsModel(result);
                }
            });

        }
        AsyncLoggingUtils.logClientThread(getClass(), "onDocumentSelected", start);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpdateConfidentiality(final FXDocumentOverviewData document) {
        // Only letters and sick leaves are saved. Other row types go straight to the reload.
        doAsync(() -> {
            if (document.getType() == NewDocumentType.LETTER) {
                FXLetter letter = (FXLetter) document.getSubContactItem();
                // linkHiddenSubContact is called before every save in this class, as in
                // onLetterUpdated and onCreateNote.
                subContactBehaviourHelper.linkHiddenSubContact(letter, null);
                FXLetter updatedLetter = injector.getInstance(LetterService.class).update(letter);
                // The update returns a letter instance, and the old letter's documents are pointed
                // at it and saved one by one.
                relinkDocumentsToNewLetter(letter, updatedLetter);
            } else if (document.getType() == NewDocumentType.SICK_LEAVE) {
                FXSickLeave sickLeave = (FXSickLeave) document.getSubContactItem();
                subContactBehaviourHelper.linkHiddenSubContact(sickLeave, null);
                injector.getInstance(SickLeaveService.class).update(sickLeave);
            }
            return document;
        }, nothing -> {
            // After the save, the whole list is reloaded instead of the row being patched as
            // onLetterUpdated does.
            reloadDocuments();
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEditShortcutPressed() {
        // Unlike onDocumentEdit, the shortcut always hands the selected item to the listeners,
        // including e-forms and incoming letters. Nothing happens while inactive or with no
        // selection.
        if(isActive()) {
            if(documentOverview.getSelectedRecord() != null)
                listeners.forEach( l -> l.onDocumentEdit(documentOverview.getSelectedRecord().getSubContactItem()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete() {
        // Only acts while active, because onDelete reads the selection from the view.
        if(isActive()) {
            onDelete();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDelete() {
        // The selection and the patient are read before the confirmation dialog, so what gets
        // deleted is what was selected when delete was requested.
        final List<FXDocumentOverviewData> documentsToDelete = documentOverview.getSelectedRecords();
        final FXPatient patient = getPatient();
        dialogs.messageKey("letters.overview.delete.confirmation", null, getRecordLanguage(), true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                setViewDisable(true);
                doAsync(() -> {
                    List<FXLetter> lettersToDelete = new ArrayList<>();
                    List<FXSickLeave> sickLeavesToDelete = new ArrayList<>();
                    // Every selected item goes into this list before the type checks. A skipped
                    // sent Mult-eMediatt letter is therefore still passed to
                    // linkHiddenSubContacts, although it is not deleted.
                    List<FXSubContactItem> subContactItems = new ArrayList<>();
                    final List<String> multEmediattUuidsToDelete = new ArrayList<>();
                    for(FXDocumentOverviewData document: documentsToDelete) {
                        FXSubContactItem subContactItem = document.getSubContactItem();
                        subContactItems.add(subContactItem);
                        if (document.getType() == NewDocumentType.LETTER ) {
                            FXLetter letter = (FXLetter) subContactItem;
                            if ( letter.getType() == LetterType.MULT_EMEDIATT_ATTESTATION && letter.getReviewState() == LetterStatusOUTType.SENT )
                            {
                                // we don't allow to delete the sent mult-emediatt letters
                                continue;
                            }
                            lettersToDelete.add(letter);
                            // Unsent Mult-eMediatt letters are deleted, and their external ids are
                            // collected to find the hidden sick leaves linked to them.
                            if ( letter.getType() == LetterType.MULT_EMEDIATT_ATTESTATION )
                            {
                                multEmediattUuidsToDelete.add( letter.getExternalId() );
                            }
                        } else if (document.getType() == NewDocumentType.SICK_LEAVE ) {
                            sickLeavesToDelete.add((FXSickLeave) subContactItem);
                        }
                    }
                    // Integration messages for the letters are refreshed before the letters are
                    // deleted. If any exist, they are looked up again by id after the deletion.
                    final List<FXMessage> integratedMessages = injector.getInstance(MessageService.class).refreshLetterIntegrationMessages(lettersToDelete);
                    subContactBehaviourHelper.linkHiddenSubContacts(subContactItems);
                    injector.getInstance(LetterService.class).delete(patient, lettersToDelete);
                    // Maps the refreshed messages to their ids. An empty set skips the second
                    // lookup.
                    final Set<Long> messageIds = All.of(integratedMessages).map(FXAbstractEntity::getId);
                    if (!messageIds.isEmpty()) {
                        injector.getInstance(MessageService.class).findByIds(messageIds);
                    }
                    if ( CollectionUtils.isNotEmpty( multEmediattUuidsToDelete )  )
                    {
                        List<FXSickLeave> multeMediateSickLeaves = injector.getInstance( SickLeaveService.class ).findInMultEmediattUuidList( patient, multEmediattUuidsToDelete );
                        // Adds the hidden sick leaves found for those ids unless a sick leave with
                        // the same id is already queued. For example, queued ids {5} and found
                        // hidden ids {5, 7} add only 7. Visible sick leaves that are found are not
                        // added.
                        multeMediateSickLeaves.stream().filter( (FXSickLeave fxSickLeave) -> fxSickLeave.getHidden() ).filter( (FXSickLeave fxSickLeave) -> sickLeavesToDelete.stream().filter( (FXSickLeave slickLeave) -> Objects.equals( slickLeave.getId(), fxSickLeave.getId() ) ).findAny().isEmpty() ).forEach( sickLeavesToDelete::add );
                    }
                    injector.getInstance(SickLeaveService.class).delete(patient, sickLeavesToDelete);
                    return null;
                }, nothing -> {
                    setViewDisable(false);
                    // Listeners are notified and decide how to refresh. This controller does not
                    // reload its own list here.
                    listeners.forEach( DocumentOverviewControllerListener::onDocumentDeleted);
                });
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLetterUpdated(final FXDocumentOverviewData document) {
        // Saves the row's letter or sick leave and writes the returned item back into the same row
        // object, so the list is not reloaded. A null row does nothing.
        final FXPatient patient = getPatient();
        if (document != null) {
            setViewDisable(true);
            doAsync(() -> {
                NewDocumentType type = document.getType();
                if (type == NewDocumentType.LETTER) {
                    FXLetter letter = (FXLetter) document.getSubContactItem();
                    subContactBehaviourHelper.linkHiddenSubContact(letter, null);
                    // For a letter, the letter is updated, its documents are pointed at the
                    // returned instance, and it is refreshed for the patient before a clone goes
                    // back to the row.
                    FXLetter updatedLetter = injector.getInstance(LetterService.class).update(letter);
                    relinkDocumentsToNewLetter(letter, updatedLetter);
                    FXLetter refreshedLetter = injector.getInstance(LetterService.class).refresh(patient, updatedLetter);
                    return refreshedLetter.clone();
                } else if (type == NewDocumentType.SICK_LEAVE) {
                    FXSickLeave sickLeave = (FXSickLeave) document.getSubContactItem();
                    subContactBehaviourHelper.linkHiddenSubContact(sickLeave, null);
                    FXSickLeave updatedSickLeave = injector.getInstance(SickLeaveService.class).update(sickLeave);
                    return updatedSickLeave.clone();
                }
                // Other item types are returned unchanged, so the callback below only rewrites the
                // row's fields with their current values.
                return document.getSubContactItem();
            }, response -> {
                setViewDisable(false);
                // Subject, item and date are refreshed for every type. The sender column is
                // recomputed only for incoming letters.
                document.setSubject(response.getFreeTextContent());
                document.setSubContactItem(response);
                document.setDate(response.getActionDate());
                if (response instanceof FXLetter letter) {
                    if (letter.getDirection() == LetterDirectionType.IN) {
                        document.setToFrom(letterUtility.getLetterLocationConverter(getRecordLanguage()).toString(letter.getFromLocation()));
                    }
                }
                // Details are re-set only if this row is still the view's selected record.
                if ( isActive() && documentOverview.getSelectedRecord() == document )
                {
                    documentOverview.setDetailsModel( document);
                }
            });
        }
    }

    /**
     * @return flag if we are currently loading data
     */
    public boolean isLoadingData()
    {
        return loadingData;
    }

    /**
     * @param loadingData
     */
    public void setLoadingData( final boolean loadingData )
    {
        this.loadingData = loadingData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateNote(final String selectedText) {
        // Builds an active note from the selected text, dated now with a day-month-year mask, with
        // the user's confidentiality and the record language. The created note is not added to
        // this list.
        FXNote note = new FXNote();
        note.setPatient(getPatient());
        note.setFreeTextContent(selectedText);
        note.setActionDate(new Date());
        note.setActionDateMask(DateMaskEnum.DDMMYYYY);
        note.setStatus(StatusType.ACTIVE);
        note.setConfidentiality(context.getUser().getConfidentiality());
        note.setLanguage(getRecordLanguage());
        setViewDisable(true);
        doAsync(() -> {
            // Called before the note is created, as with every other save in this class.
            subContactBehaviourHelper.linkHiddenSubContact(note, null);
            return injector.getInstance(NoteService.class).create(note);
        }, createdNote -> {
            setViewDisable(false);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateTreatment(final String selectedText)
    {
        // do nothing here
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTreatmentCancel()
    {
        // Cancelling only closes the popup. Selection and data stay as they are.
        reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTreatmentSaved(final FXTreatment treatment)
    {
        // The popup is closed first, and then the view's selection is saved so that
        // setSelectedLetter can restore it after the next load.
        reset();
        setSelectionState(documentOverview.getSelectionState());
        // Treatments are not shown in this list, so only the listeners are asked to reload them.
        listeners.forEach(l -> l.requestTreatmentsReload());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConsentsDeleted()
    {
        // do nothing here
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateCareElement(final String selectedText)
    {
        // do nothing here
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEpisodePopupCancel()
    {
        reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEpisodePopupSaved(final FXEpisode episode)
    {
        // Same order as onTreatmentSaved: close the popup, keep the selection, then notify
        // listeners about the new episode.
        reset();
        setSelectionState(documentOverview.getSelectionState());
        listeners.forEach(l -> l.onEpisodeCreated(episode));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpdateSummary(final FXDocumentOverviewData documentOverviewData, final String selectedText)
    {
        // Only letter rows are handled. The summary is set on the row's own letter and saved
        // through onLetterUpdated, which writes the result back into the row.
        if (documentOverviewData != null && documentOverviewData.getSubContactItem() instanceof FXLetter letter) {
            letter.setSummary(selectedText);
            onLetterUpdated(documentOverviewData);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onOpenAttachment(final String title, final byte[] attachmentBytes)
    {
        try {
            String content = new String(attachmentBytes);
            if (isUrl(content)) {
                hostServicesDelegate.showDocument(content);
            } else {
                setViewDisable(true);
                doAsync(() -> createNewTempFile(title,attachmentBytes), file -> {
                    setViewDisable(false);
                    hostServicesDelegate.showDocument(file.toURI().toString());
                });
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Exception during show document", e);
            // Only the message is kept in the rethrown exception, while the log entry holds the
            // full cause. Failures inside the async task do not pass through this catch.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPreselectLetter(FXLetter letter) {
        // Only stored here. It takes effect on the next activate or load.
        this.preselectedLetter = letter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onToContactsSearch( final String key )
    {
        // A new key replaces any key already waiting. For example, typing a, ab and abc while the
        // search for a runs leads to searches for a and then abc only.
        if ( hpSearchInProgress )
        {
            pendingHPResultQuickSearchKey = key;
        }
        else
        {
            doHealthPagesQuickSearch( key );
        }
    }

    /**
     * @return the selectionState
     */
    public SelectionState getSelectionState()
    {
        return selectionState;
    }

    /**
     * @param selectionState the selectionState to set
     */
    public void setSelectionState( final SelectionState selectionState )
    {
        this.selectionState = selectionState;
    }

    /**
     * @return flag if the details pane is disable
     */
    public boolean isDetailsPaneDisable()
    {
        return detailsPaneDisable;
    }

    /**
     * @param detailsPaneDisable
     */
    public void setDetailsPaneDisable( final boolean detailsPaneDisable )
    {
        // The field always changes. The view follows only while active, and activate applies the
        // stored value later.
        this.detailsPaneDisable = detailsPaneDisable;
        if ( isActive() )
        {
            updateDetailsPaneDisable( detailsPaneDisable );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeFilterType(final LetterType type)
    {
        // The combo box is updated only while active. The filter change and the reload attempt
        // happen either way, and the reload needs a patient.
        if (isActive()) {
            documentOverview.setTypeComboBoxValue(type);
        }
        onFilterLetterTypeChange(type);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEformEdited(final FXLetter letter)
    {
        // Listeners are told about the edited letter before the e-form popup is torn down.
        setViewDisable(false);
        listeners.forEach(l -> l.onDocumentEdited(letter));
        reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCancel()
    {
        // Shared cancel callback. It re-enables the view and closes whichever popup is active.
        setViewDisable(false);
        reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRetractionCancelled()
    {
        // Cancelling leaves the letter as it is and only closes the popup.
        dismissMultEMediattPopupController();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRetractionSuccess()
    {
        // The letter is read from the popup's model before the task starts. It is marked REVOKED
        // and saved in the background, and success closes the popup and reloads.
        FXLetter letter = multEMediattRetractionController.getModel().getLetter();
        doAsync(() -> {
            letter.setReviewState( LetterStatusOUTType.REVOKED );
            FXLetterUtility.saveLetter( letter, injector );
            return null;
        }, (result) -> {
            dismissMultEMediattPopupController();
            reloadDocuments();
        }, (ex) -> {
            LOG.log( Level.WARNING, "Updating Mult-eMediatt Letter failed", ex );
            // On failure, the popup is closed and the list reloaded only after the error dialog is
            // dismissed.
            dialogs.error( ex, () -> {
                dismissMultEMediattPopupController();
                reloadDocuments();
            } );
        } );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHelenaPublicationSucceeded()
    {
        // Publication changes a letter's state, so the list is reloaded after the popup closes.
        helenaPublicationPopupClosed();
        reloadDocuments();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHelenaPublicationCancelled()
    {
        // Closes the popup without reloading.
        helenaPublicationPopupClosed();
    }

    /**
     * @return flag if the advanced context menu is shown
     */
    protected abstract boolean showAdvancedContextMenu();

    /**
     * @return flag if the data must be refreshed
     */
    protected boolean isMustRefreshData()
    {
        // Reported as the refresh flag, but loadDocuments sets it to true just before reading it,
        // so the value read there is always true.
        return mustRefreshData;
    }

    /**
     * @param mustRefreshData
     */
    protected void setMustRefreshData( final boolean mustRefreshData )
    {
        this.mustRefreshData = mustRefreshData;
    }

    /**
     * @param document
     * @return true for incoming documents
     */
    protected boolean editDocumentInPopup( final FXDocumentOverviewData document )
    {
        // Incoming letters open in the incoming-letter popup by default. Subclasses can override
        // this to change that rule, and onDocumentEdit checks it only after the e-form check.
        return document.getDirectionType() == LetterDirectionType.IN;
    }

    /**
     * @param documentOverviewData
     * @param doPrint
     */
    protected void printDocument(final FXDocumentOverviewData documentOverviewData, final boolean doPrint)
    {
        // The patient is read on the calling thread and captured for the task. The view is
        // disabled until all PDFs are printed or opened.
        final FXPatient patient = getPatient();
        setViewDisable(true);
        doAsync(() -> {
            FXSubContactItem subContactItem = documentOverviewData.getSubContactItem();
            if (subContactItem instanceof FXLetter) {
                FXLetter letter = (FXLetter) subContactItem;
                List<FXLetterReceiver> receivers = letter.getLetterReceivers();
                // A letter with receivers gets one copy per receiver from setCorrectReceivers,
                // each printed separately. For example, three receivers give three print runs.
                // Mult-eMediatt letters and letters without receivers are printed once.
                if (letter.getType() != LetterType.MULT_EMEDIATT_ATTESTATION && CollectionUtils.isNotEmpty(receivers)) {
                    for (FXLetterReceiver receiver : receivers) {
                        FXLetter clonedLetter = FXLetterUtility.setCorrectReceivers(letter, letter.getLetterReceivers(), receiver);
                        printLetter(clonedLetter, patient, doPrint);
                    }
                } else { //print letters without receivers and mult-eMediatt letters
                    printLetter(letter, patient, doPrint);
                }
            } else {
                // Non-letter items such as sick leaves are passed as they are to printLetter.
                printLetter(documentOverviewData.getSubContactItem(), patient, doPrint);
            }

            return null;
        }, (nothing) -> {
            setViewDisable(false);
        });
    }

    /**
     * @return the documentSearchRequest
     */
    protected PaginatedRequest getDocumentSearchRequest()
    {
        // Created on first use so that addDocuments always has a cursor. loadDocuments replaces it
        // with a new instance for each full search.
        if ( documentSearchRequest == null )
        {
            documentSearchRequest = new PaginatedRequest();
        }
        return documentSearchRequest;
    }

    /**
     * @param documentSearchRequest
     */
    protected void setDocumentSearchRequest( final PaginatedRequest documentSearchRequest )
    {
        this.documentSearchRequest = documentSearchRequest;
    }

    /**
     * @return the active controller helper
     */
    protected ActiveControllerHelper getActiveControllerHelper() {
        return activeControllerHelper;
    }

    /**
     * @return the recordLanguage
     */
    protected Language getRecordLanguage()
    {
        return recordLanguage;
    }

    /**
     * @param recordLanguage the recordLanguage to set
     */
    protected void setRecordLanguage( final Language recordLanguage )
    {
        // Stored even while inactive, and the view follows only while active. activate pushes the
        // stored value too.
        this.recordLanguage = recordLanguage;
        if ( isActive() )
        {
            documentOverview.setRecordLanguage( recordLanguage );
        }
    }

    /**
     * @param detailsPaneDisable
     */
    protected void updateDetailsPaneDisable( final boolean detailsPaneDisable )
    {
        // Only drives the view and leaves the field alone. deactivate relies on this to reset the
        // view without losing the stored flag.
        if ( detailsPaneDisable )
        {
            documentOverview.disableDetailsPane();
        }
        else
        {
            documentOverview.doneDetailsPane();
        }
    }

    /**
     * @return the requestedDetailsModel
     */
    protected FXDocumentOverviewData getRequestedDetailsModel()
    {
        return requestedDetailsModel;
    }

    /**
     * @param requestedDetailsModel the requestedDetailsModel to set
     */
    protected void setRequestedDetailsModel( final FXDocumentOverviewData requestedDetailsModel )
    {
        this.requestedDetailsModel = requestedDetailsModel;
    }

    /**
     * @param detailsModel the detailsModel to set
     */
    protected void setDetailsModel( final FXDocumentOverviewData detailsModel )
    {
        // Nothing is stored. While inactive the details model is simply not shown.
        if ( isActive() )
        {
            documentOverview.setDetailsModel( detailsModel );
        }
    }

    /**
     * @param status
     */
    private void loadFilteredDocuments(final DocumentStatus status)
    {
        // A status change resets the type filter to ANY before reloading, while the search text is
        // kept. The type combo box is not changed here.
        setStatus(status);
        filterType = LetterType.ANY;
        loadDocuments();
    }

    /**
     * @return the status
     */
    private DocumentStatus getStatus()
    {
        // Null reads as ANY for the view and for loadDocuments. The public onRequestMoreData
        // passes the raw field, which may be null.
        if (status == null)
        {
            return DocumentStatus.ANY;
        }
        return status;
    }

    /**
     * @param status
     */
    private void setStatus( final DocumentStatus status )
    {
        this.status = status;
    }

    /**
     * @return the filter type
     */
    private LetterType getFilterType()
    {
        // Null reads as ANY. addDocuments uses this value to decide whether anonymous letters are
        // shown.
        if (filterType == null)
        {
            return LetterType.ANY;
        }
        return filterType;
    }

    /**
     * @param filterType the filterType to set
     */
    private void setFilterType( final LetterType filterType )
    {
        this.filterType = filterType;
    }

    /**
     * @return the searchText
     */
    private String getSearchText()
    {
        return searchText;
    }

    /**
     * Full reload. It does nothing without a patient or while a load or page request is running.
     * Otherwise it starts a new paging cursor, queries the first page with the current filters and
     * replaces the list.
     */
    private void loadDocuments()
    {
        FXPatient patient = getPatient();
        if (patient != null)
        {
            // The flag is set just before it is checked, so this branch runs for any non-null
            // patient. It is cleared once a load actually starts.
            setMustRefreshData( true );
            if ( isMustRefreshData() )
            {
                // A call that arrives during a running load or page request returns at once and is
                // not queued.
                if ( isLoadingData() )
                {
                    return;
                }
                setLoadingData( true );
                setViewDisable( true );
                setMustRefreshData( false );
                // The new cursor is stored before the task starts. A page request still running
                // then sees a different instance and drops its result.
                final PaginatedRequest documentSearchRequest = new PaginatedRequest();
                setDocumentSearchRequest( documentSearchRequest );
                // Filters are read on the calling thread and captured for the task, so later
                // filter changes do not affect this query.
                final DocumentStatus status = getStatus();
                final LetterType type = getFilterType();
                final String searchText = getSearchText();
                doAsync(() -> {
                    final List<FXPatientRecordItem> response = injector.getInstance(DocumentOverviewService.class).findByPatient(patient,
                        documentSearchRequest, status, type, searchText);
                    // addDocuments runs in the background and updates the cursor from the response
                    // before the rows are built.
                    return addDocuments(response);
                }, documentOverviewData -> {
                    setViewDisable(false);
                    setLoadingData( false );
                    // The list is replaced even when inactive, so that activate shows the latest
                    // rows.
                    setDocuments(documentOverviewData);
                    if ( isActive() )
                    {
                        // Selection is restored first, and then further pages are requested for as
                        // long as the view reports it needs more data.
                        setSelectedLetter( documentOverviewData );
                        if ( documentOverview.needsMoreData() )
                        {
                            onRequestMoreData();
                        }
                    }
                }, exception -> {
                    // Clears the loading guard so that a later load can start, and passes the
                    // error to the shared failure handler.
                    setLoadingData( false );
                    onFailure.response( exception );
                });
            }
        }
    }

    /**
     * @param status
     * @param type
     * @param searchText
     */
    private void onRequestMoreData( final DocumentStatus status, final LetterType type, final String searchText )
    {
        // Uses the same loadingData guard as loadDocuments, so only one query runs at a time and a
        // request made during a load is dropped.
        if ( isLoadingData() )
        {
            return;
        }
        setLoadingData( true );
        final FXPatient patient = getPatient();
        // Uses the current cursor without replacing it, so this page continues the same search
        // that loadDocuments started.
        final PaginatedRequest documentSearchRequest = getDocumentSearchRequest();
        doAsync(() -> {
            final List<FXPatientRecordItem> response = injector.getInstance(DocumentOverviewService.class).findByPatient(patient,
                documentSearchRequest, status, type, searchText);
            return addDocuments(response);
        }, documentOverviewData -> {
            setLoadingData( false );
            // The page is added only if a patient is still set, no new search has replaced the
            // cursor, and the view is shown. Otherwise it is dropped. Paging calls itself again
            // while the view needs more data.
            if ( getPatient() != null && this.documentSearchRequest == documentSearchRequest && isActive())
            {
                documentOverview.addMoreData(documentOverviewData);
                if ( documentOverview.needsMoreData() )
                {
                    onRequestMoreData( status, type, searchText );
                }
            }
        }, exception -> {
            setLoadingData( false );
            // Errors from a superseded search are not reported.
            if ( this.documentSearchRequest == documentSearchRequest )
            {
                onFailure.response( exception );
            }
        });
    }

    /**
     * @param patientRecordItems
     * @return the overview data of the newly added items
     */
    private List<FXDocumentOverviewData> addDocuments( final List<FXPatientRecordItem> patientRecordItems )
    {
        final List<FXDocumentOverviewData> newlyAddedDocuments = new ArrayList<>();
        // The paging request is given the raw results and returns the list to use. Lab result
        // letters are always left out, anonymous letters are left out unless the filter is
        // ANONYMOUS, and the rest become rows through the visitor. For example, ten items with two
        // lab results give eight rows.
        List<FXPatientRecordItem> filteredList = getDocumentSearchRequest().updateWithResults(patientRecordItems);
        for(FXPatientRecordItem item: filteredList) {
            if (item instanceof FXLetter letter && LetterType.LAB_RESULT == letter.getType()) {
                continue; // document overview should not show lab result letters
            }
            if(item instanceof FXLetter anonymousLetter && LetterType.ANONYMOUS == anonymousLetter.getType() && getFilterType() != LetterType.ANONYMOUS) {
                continue; // anonymous letters are only shown when filtering on them
            }
            final FXDocumentOverviewData newDocumentOverviewData = item.accept(documentOverviewDataVisitor);
            newlyAddedDocuments.add(newDocumentOverviewData);
        }
        return newlyAddedDocuments;
    }

    /**
     * @param letter
     * @param patient
     * @param doPrint
     */
    private void printLetter(final FXSubContactItem letter, final FXPatient patient, final boolean doPrint)
        throws Exception
    {
        // Each PDF resolved for the item is either sent to the printer service together with the
        // item or opened with the host services.
        List<File> pdfs = resolveDocumentPdfs(letter, patient);
        for (File pdf : pdfs) {
            if (doPrint) {
                printerService.printDocument(pdf, letter);
            } else {
                hostServicesDelegate.showDocument(pdf);
            }
        }
    }

    private List<File> resolveDocumentPdfs(final FXSubContactItem letter, final FXPatient patient) throws Exception {
        // Sick leaves with a resource id use their stored composition attachment when the
        // "emrserver.absence.webcomponent" flag is on. With no attachment, or one without bytes
        // (createNewTempFile then returns null and Optional.map gives empty), the list is empty
        // and nothing is printed. Everything else gets PDFs from pdfCreationService.
        if (letter instanceof FXSickLeave sickLeave && sickLeave.getResourceId() != null && context.isFeatureFlagEnabled("emrserver.absence.webcomponent")) {
            return injector.getInstance(SickLeaveService.class).findCompositionAttachment(sickLeave)
                .map(document -> createNewTempFile(document.getTitle(), document.getBinaryContent()))
                .map(List::of)
                .orElse(Collections.emptyList());
        }
        return pdfCreationService.createDocument(letter, patient);
    }

    /**
     * @param letter
     * @param letterContent
     */
    private void setDocumentDetailPaneData(final FXLetter letter, final FXLetterContent letterContent) {
        boolean downloadButtonVisible = false;
        boolean sendButtonVisible;
        // Helena messages without attachments can be sent whenever Helena is available for the
        // patient. Any other letter can be sent only if it is outgoing and not yet SENT.
        if (letter.getType() == LetterType.HELENA_MESSAGE && letter.getDocuments().stream().noneMatch(letDoc -> letDoc.getType() == LetterDocumentType.ATTACHMENT)) {
            // Hide send button when sending is unavailable for the patient
            sendButtonVisible = context.isHelenaAvailableFor(getPatient());
        } else {
            sendButtonVisible = letter.getDirection() == LetterDirectionType.OUT && letter.getReviewState() != LetterStatusOUTType.SENT;
        }
        if(CollectionUtils.isNotEmpty(letter.getDocuments())) {
            // Any attachment makes the download button visible.
            for(final FXLetterDocument document : letter.getDocuments()) {
                if(document.getType() == LetterDocumentType.ATTACHMENT) {
                    downloadButtonVisible = true;
                    if ((MEDEX.equals(letter.getEFormType()) || MILCONSULT.equals(letter.getEFormType())
                            || letter.getType() == LetterType.ANONYMOUS) && letter.getReviewState() == LetterStatusOUTType.SENT) {
                        sendButtonVisible = false; // sent medex, mil-consult and anonymous PDFs do not have the "send" button
                    }
                }
            }
        }
        if (isActive())
        {
            documentOverview.setSendButtonVisible(sendButtonVisible);
            documentOverview.setDownloadButtonVisible(downloadButtonVisible);
            // Printing is offered for every selected letter, whatever its direction or state.
            documentOverview.setPrintButtonVisible(true);
            documentOverview.setLetterContent(letterContent);
        }
    }

    /**
     * @param document
     * @return true for letters with an e-form type other than the mobile scanner
     */
    private boolean isEformDocument( final FXDocumentOverviewData document )
    {
        // Non-letters are never e-forms. A letter counts when its e-form type is non-empty and not
        // "MOBILE-SCANNER", so scanned letters take the normal edit and send paths.
        if (document.getSubContactItem() instanceof FXLetter letter)
        {
            String eFormType = letter.getEFormType();
            return StringUtils.isNotEmpty(eFormType) && !StringUtils.equals( "MOBILE-SCANNER", eFormType );
        }
        return false;
    }

    /**
     * @param title
     * @param content
     * @return the temp file, or null when there is no content
     */
    private File createNewTempFile(final String title, final byte[] content) {
        // Splits the title at the last dot and inserts the current milliseconds before the
        // extension, so opening the same title twice gives different names. For example,
        // "report.pdf" becomes the prefix "report" plus the millis, with suffix ".pdf". A title
        // without a dot is used as the prefix with no suffix. Null content returns null.
        if (content != null) {
            try {
                final int lastIndexOf = title.lastIndexOf(".");
                File file;
                if (lastIndexOf == -1) {
                    file = be.seldetor.emr.common.utils.FileUtils.createTmpFile(title, null, true);
                } else {
                    String fileName = title.substring(0, lastIndexOf);
                    String ext = title.substring(lastIndexOf + 1);
                    file = be.seldetor.emr.common.utils.FileUtils.createTmpFile(fileName + System.currentTimeMillis(), "." + ext, true);
                }
                FileUtils.writeByteArrayToFile(file, content);

                return file;
            } catch (IOException ioe) {
                LOG.log(Level.WARNING, "Exception during creation of new temp file", ioe);
                // The IOException is wrapped in an unchecked exception so that this method can be
                // called from lambdas such as Optional.map and doAsync tasks.
                throw new RuntimeException("Exception during creation of new temp file", ioe);
            }
        }

        return null;
    }

    /**
     * select the preselected letter in the document overview
     */
    private void selectPreselectedLetter()
    {
        // Picks the first row whose item is a letter that Revisions.areRevisions matches with the
        // preselected letter. With no preselected letter, the first row is taken. Nothing happens
        // when the list is empty, no row matches, or the controller is inactive.
        FXLetter letter = getPreselectedLetter();
        if ( CollectionUtils.isNotEmpty( getDocuments() ) )
        {
            FXDocumentOverviewData documentOverviewData =
                getDocuments().stream().filter( (doc) -> letter == null || (doc.getSubContactItem() instanceof FXLetter && Revisions.areRevisions( doc.getSubContactItem(), letter )) ).findFirst().orElse( null );
            if ( documentOverviewData != null && isActive() )
            {
                documentOverview.selectLetter( documentOverviewData );
            }
        }
    }
    /**
     * get the pre-selected letter
     */
    private FXLetter getPreselectedLetter()
    {
        return preselectedLetter;
    }

    /**
     * do a quick search on all HealthPages contacts (incl. healthpages contacts from the local address book)
     *
     * @param key The search key
     */
    private void doHealthPagesQuickSearch( final String key )
    {
        // Marks a search as running and clears the queued key before starting, so a key typed from
        // now on is queued for the next round.
        hpSearchInProgress = true;
        pendingHPResultQuickSearchKey = null;
        final Language language = getRecordLanguage();
        doAsync(() -> {
            AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
            PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
            request.setSearchQuery( key );
            // At most 30 contacts are requested from the local and health pages address books
            // together.
            request.setMaxResults( 30 );
            request.setLanguage( language );
            List<FXAddressBookEntry> contacts = addressBookService.searchLocalAndHealthPagesAddressBook( request );
            // The matches are turned into letter receivers in the background, and only while
            // active are they shown as location suggestions.
            return healthPagesHelper.convertAddressBookEntryToLetterReceiver( contacts );
        }, (letterReceivers) -> {
            if ( isActive() )
            {
                documentOverview.setLetterLocations( letterReceivers );
            }
            // A key queued during this search starts a new search right away, and
            // hpSearchInProgress stays true. Otherwise the flag is cleared.
            if ( pendingHPResultQuickSearchKey != null )
            {
                doHealthPagesQuickSearch( pendingHPResultQuickSearchKey );
            }
            else
            {
                hpSearchInProgress = false;
            }
        }, (exception) -> {
            // On failure, any queued key is dropped and the flag cleared, so the next key starts a
            // fresh search.
            pendingHPResultQuickSearchKey = null;
            hpSearchInProgress = false;
            logException( exception, Level.SEVERE );
        } );
    }

    private void dismissMultEMediattPopupController()
    {
        // The retraction model is cleared before the popup is deactivated, and then the view is
        // enabled again.
        multEMediattRetractionController.setModel( null );
        reset();
        setViewDisable( false );
    }

    private void reset()
    {
        // Deactivates the current popup and then clears the helper, so activate does not show it
        // again. Popup close and save callbacks use this.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    private void setSelectedLetter(final List<FXDocumentOverviewData> response){
        // Selection rule after a load: the preselected letter first, then the first row when no
        // selection state is saved, then the saved state. With an empty result and no saved state,
        // nothing is selected.
        if ( getPreselectedLetter() != null )
        {
            selectPreselectedLetter();
        }
        else if ( CollectionUtils.isNotEmpty( response ) && getSelectionState() == null )
        {
            documentOverview.selectFirst();
        }
        else if ( getSelectionState() != null )
        {
            documentOverview.setSelectionState( getSelectionState() );
        }
    }

    private boolean isUrl(final String content) {
        // Case-sensitive prefix test. StringUtils.startsWith returns false for null content.
        return StringUtils.startsWith(content, "http://") || StringUtils.startsWith(content, "https://");
    }

    private void helenaPublicationPopupClosed() {
        // Same steps as reset, plus re-enabling the view, which the Helena popup callbacks need.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setViewDisable(false);
    }

    private void sendEform(final FXLetter letter) {
        // Sending route: the mailroom when it is active, otherwise the Hector path when client
        // configuration enables it, otherwise an information message. Every branch re-enables the
        // view when it finishes.
        if (letter != null) {
            setViewDisable(true);
            if (context.getActiveMailroom()) {
                sendLetter(letter);
            } else if (context.getClientConfigurationData().getHectorEnabled()) {
                sendToHector(letter);
            } else {
                dialogs.messageKey("letters.new.message.nohector", "fatalError.title", getRecordLanguage(), false, result -> {
                    setViewDisable(false);
                });
            }
        } else {
            // A null letter is reported through the error dialog instead of being thrown.
            dialogs.error(new NullPointerException("Letter can not be null"), () -> {
                setViewDisable(false);
            });
        }
    }

    private void sendLetter(final FXLetter letter) {
        // A stored letter (one with an id) that has no sender gets the current user's location, is
        // updated and is then sent. Every other letter is created through LetterService.create
        // first. Either way, its documents are pointed at the returned letter before sending.
        doAsyncOnline(() -> {
            if (Objects.nonNull(letter.getId()) && Objects.isNull(letter.getFromLocation())) {
                letter.setFromLocation(getFromLocation());
                final FXLetter updated = injector.getInstance(LetterService.class).update(letter);
                relinkDocumentsToNewLetter(letter, updated);
                return injector.getInstance(PatientCommunicationService.class).sendLetter(updated);
            }
            final FXLetter savedLetter = injector.getInstance(LetterService.class).create(letter);
            relinkDocumentsToNewLetter(letter, savedLetter);
            return injector.getInstance(PatientCommunicationService.class).sendLetter(savedLetter);
        }, sentLetterResponse -> {
            setViewDisable(false);
            // Files the response lists as unsent are printed one by one, and the list is reloaded
            // afterwards.
            sentLetterResponse.getUnsentFiles().forEach(this::printFile);
            reloadDocuments();
        }, exception -> {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> {
                setViewDisable(false);
            });
        });
    }

    private void printFile(File file) {
        // A printer failure is rethrown unchecked so this method can serve as a method reference
        // in forEach.
        try {
            injector.getInstance(PrinterService.class).printLetter(file, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private FXLetter getUpdatedLetter(FXLetter letter) {
        // Marks the letter SENT, saves it and points its documents at the returned instance.
        // sendToHector calls this after either send path.
        letter.setReviewState( LetterStatusOUTType.SENT );
        FXLetter updatedLetter = injector.getInstance(LetterService.class).update(letter);
        relinkDocumentsToNewLetter(letter, updatedLetter);
        return updatedLetter;
    }

    private void sendToHector(final FXLetter letter) {
        // The e-form type is read before the task. E-form letters get their receivers checked and
        // are sent and recorded through SendMessageHelper and CreateMessageHelper. Others go
        // through LetterService.sendToReceiverViaHector.
        final String eFormType = letter.getEFormType();
        doAsyncOnline(() -> {
            if ( StringUtils.isNotBlank(eFormType)) {
                updateReceivers(letter);
                new SendMessageHelper(letter, injector, context).sendMessage();
                new CreateMessageHelper(letter, injector, letter.getPatient()).createMessage();
            } else {
                injector.getInstance(LetterService.class).sendToReceiverViaHector(letter);
            }

            return getUpdatedLetter(letter);
        }, savedLetter -> {
            setViewDisable(false);
            reloadDocuments();
        }, exception -> {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> {
                setViewDisable(false);
            });
        });
    }

    private void updateReceivers(final FXLetter letter) {
        if ( letter == null ) {
            return;
        }
        List<FXLetterReceiver> letterReceivers = letter.getLetterReceivers();
        // When Helena is available for the patient, the patient receiver is switched to Helena
        // before receivers are grouped by identification.
        if (context.isHelenaAvailableFor(getPatient())) {
            FXLetterUtility.setPatientReceiverToHelena(letterReceivers);
        }
        Map<FXHealthPagesContactIdentification, FXLetterReceiver> receiversByHealthPagesContactInfo = FXLetterUtility.mapReceiversByHealthPagesContactIdentification(letter.getLetterReceivers());
        // Receivers without health pages identification are not checked, and with none at all the
        // method returns here.
        if (receiversByHealthPagesContactInfo.isEmpty()) {
            return;
        }
        // check if etk is enabled
        List<FXHealthPagesContactIdentification> healthPagesContacts = injector.getInstance(HealthPagesService.class).checkIfEtkEnabled(new ArrayList<>(receiversByHealthPagesContactInfo.keySet()));
        // set etk enabled
        healthPagesContacts.forEach(identification -> receiversByHealthPagesContactInfo.forEach((key, value) -> {
            if (FXLetterUtility.identificationMatches(key, identification)) {
                value.setCanReceive(identification.getEtkEnabled());
            }
        }));
    }

    private void relinkDocumentsToNewLetter(final FXLetter old, final FXLetter updated) {
        // Each document of the old instance is pointed at the updated letter and saved on its own.
        // An empty document list saves nothing.
        for(final FXLetterDocument letterDocument: old.getDocuments()) {
            letterDocument.setLetter(updated);
            injector.getInstance(LetterDocumentService.class).update(letterDocument);
        }
    }

    private FXLetterLocation getFromLocation() {
        // Builds the sender from the current user: the email of the latest domicile address if
        // there is one, the type for the user, the INSS, the first and last name joined by one
        // space, and the context's actor id.
        FXLetterLocation fromLocation = new FXLetterLocation();
        FXUser user = context.getUser();
        FXAddress userDomicileAddress = FXAddressUtility.getLatestDomicileAddress(user.getPerson().getAddresses());
        if (userDomicileAddress != null) {
            fromLocation.setEmail(userDomicileAddress.getEmail());
        }
        fromLocation.setType(FXLetterUtility.getTypeForUser(user));
        fromLocation.setInss(user.getPerson().getInss());
        fromLocation.setFirstName(user.getPerson().getFirstName() + " " + user.getPerson().getLastName());
        fromLocation.setActorId(context.getActorId());
        return fromLocation;
    }
}
