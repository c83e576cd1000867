/*
 * Drives the hub-document screen for one patient: searching the hub, filtering the results, and
 * opening, downloading, integrating, editing or deleting single documents. The patient,
 * break-the-glass reason, search model, last result list and filter choices are kept on the
 * controller, so they outlive view deactivation and are pushed back into the view on each
 * activate. Slow work runs through doAsync or doAsyncOnline with the view disabled, and the view
 * is re-enabled in the success, error or dialog callbacks. Child popups (details, sumehr viewer,
 * break-the-glass) are shown one at a time through ActiveControllerHelper and report back through
 * the listener methods implemented here.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.BreakTheGlassPopupController;
import be.seldetor.emr.client.controller.BreakTheGlassPopupControllerListener;
import be.seldetor.emr.client.controller.HubDocumentController;
import be.seldetor.emr.client.controller.HubDocumentControllerListener;
import be.seldetor.emr.client.controller.HubDocumentDetailsController;
import be.seldetor.emr.client.controller.HubDocumentDetailsControllerListener;
import be.seldetor.emr.client.controller.SumehrVisualizePopupController;
import be.seldetor.emr.client.controller.SumehrVisualizePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.HubCommunicationException;
import be.seldetor.emr.client.service.HubDocumentService;
import be.seldetor.emr.client.service.HubPreconditionException;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MetaHubService;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HubDocumentView;
import be.seldetor.emr.client.view.HubDocumentViewListener;
import be.seldetor.emr.client.view.data.HubDocumentAttachment;
import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ehealth.EHealthDocumentTag;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.EMRException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.HCPartyType;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.HubDocumentType;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXHubDocumentContent;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchHubDocumentData;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.NotSupportedException;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The HubDocument Controller implementation.
 */
public class HubDocumentControllerImpl extends ControllerWithListenersImpl<HubDocumentControllerListener> implements HubDocumentController, HubDocumentViewListener, HubDocumentDetailsControllerListener, SumehrVisualizePopupControllerListener, BreakTheGlassPopupControllerListener {


    protected final HubDocumentView hubDocumentView;
    protected final SumehrVisualizePopupController sumehrVisualizePopupController;
    protected final BreakTheGlassPopupController breakTheGlassPopupController;
    protected final HostServicesDelegate hostServicesDelegate;
    protected final LookupService lookupService;
    protected final ActiveControllerHelper activeControllerHelper;
    protected final HubDocumentDetailsController hubDocumentDetailsController;
    /**
     * Documents whose icons must be refreshed; entries are kept so that each later activate
     * reapplies their icons to a freshly attached view.
     */
    private final Set<FXHubDocument> updateIconsDocuments = new HashSet<>();

    /**
     * Search criteria shared with the view; created lazily by getModel and replaced by onClear.
     */
    private FXSearchHubDocumentData model;
    private FXPatient patient;
    /**
     * Reason given in the break-the-glass popup; reused by every later search and download until
     * setPatient resets it to null.
     */
    private String breakTheGlassReason;
    /**
     * Unfiltered result of the last search; the tag and author filters are applied on top of it in
     * setHubResult, so changing a filter never triggers a new search.
     */
    private List<FXHubDocument> hubResultDocuments;
    /**
     * Empty means no tag filter; setHubResult calls isEmpty on it, so it is expected to be
     * non-null.
     */
    private List<EHealthDocumentTag> filterTags = new ArrayList<>();
    /**
     * Null means no author filter; a non-null type with a blank code also disables it.
     */
    private HCPartyType filterAuthorType;
    private Language recordLanguage;

    /**
     * Registers this controller once, for its whole lifetime, as listener of the three child
     * controllers, so their close, cancel and integrate events come back here.
     */
    @Inject
    public HubDocumentControllerImpl(final Injector injector,final LocalContext context, final Dialogs dialogs, final HubDocumentView hubView,
                                    final SumehrVisualizePopupController sumehrVisualizePopupController, final BreakTheGlassPopupController breakTheGlassPopupController,
                                     final HostServicesDelegate hostServicesDelegate, final LookupService lookupService, final HubDocumentDetailsController hubDocumentDetailsController) {
        super(injector, context, dialogs, hubView);
        this.hubDocumentView = hubView;
        this.sumehrVisualizePopupController = sumehrVisualizePopupController;
        this.breakTheGlassPopupController = breakTheGlassPopupController;
        this.hubDocumentDetailsController = hubDocumentDetailsController;
        this.activeControllerHelper=new ActiveControllerHelper(this);
        this.hostServicesDelegate = hostServicesDelegate;
        this.lookupService = lookupService;
        sumehrVisualizePopupController.addListener(this);
        breakTheGlassPopupController.addListener(this);
        hubDocumentDetailsController.addListener(this);
    }

    /**
     * The view listener is added and the view attached before any data is set; the cached model,
     * results, types and queued icon updates are then replayed, and any child popup that was open
     * is re-activated last.
     */
    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        initLookupData();
        hubDocumentView.addListener(this);
        hubDocumentView.setRecordLanguage(getRecordLanguage());
        hubDocumentView.attach();
        hubDocumentView.setModel(getModel());
        hubDocumentView.setHubResult(this.hubResultDocuments);
        this.hubDocumentView.setHubDocumentTypes(getHubDocumentTypes(),getDefaultHubDocumentType());
        // update the icons once there is a view
        this.updateIconsDocuments.forEach(this.hubDocumentView::updateIcons);
        activeControllerHelper.activateActiveController();
    }

    /**
     * Tears down in the reverse order of activate. Only the view is cleared; the cached results,
     * model and filters stay on the controller for the next activate.
     */
    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        this.hubDocumentView.setHubResult(null);
        this.hubDocumentView.setErrorMessage(null);
        this.hubDocumentView.setModel(null);
        this.hubDocumentView.detach();
        hubDocumentView.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    /**
     * Both search entry points reuse the stored break-the-glass reason, which is null until the
     * popup has been confirmed.
     */
    @Override
    public void onSearch() {
        doSearch(this.breakTheGlassReason);
    }

    @Override
    public void triggerSearch() {
        doSearch(breakTheGlassReason);
    }

    /**
     * Disables the view first; each branch below is responsible for enabling it again, either
     * directly or from a callback.
     */
    @Override
    public void onShowDetails(final FXHubDocument document) {
        setViewDisable(true);
        // For a SUMEHR the first attachment with non-empty bytes is shown; without one an empty
        // stream is passed. The view stays disabled until onSumehrVisualizePopupClose.
        if (StringUtils.equalsIgnoreCase("SUMEHR",document.getDocumentType())) {
            byte[] binaryContent = document.getContents().stream()
                    .filter(content -> content.getType() == LetterDocumentType.ATTACHMENT).filter(content -> ArrayUtils.isNotEmpty(content.getBinaryContent()))
                    .findFirst().map(content -> content.getBinaryContent()).orElse(new byte[]{});
            activeControllerHelper.activateController(this.sumehrVisualizePopupController);
            sumehrVisualizePopupController.visualizeInputStream(new ByteArrayInputStream(binaryContent));
        } else {
            // Only a single-content document can be opened directly with the host; several
            // contents always go to the detail view.
            if (document.getContents().size() == 1) {
                FXHubDocumentContent firstDocument = document.getContents().get(0);
                byte[] binaryContent = firstDocument.getBinaryContent();
                String mediaType = firstDocument.getMediaType();
                String title = firstDocument.getTitle();
                if (firstDocument.getType() == LetterDocumentType.ATTACHMENT && StringUtils.isNotBlank(mediaType)) {
                    // A "url" media type means the text content holds an address; it is parsed as
                    // a URI and handed to the host, and a parse failure shows an error dialog that
                    // re-enables the view on close.
                    if (StringUtils.equalsIgnoreCase("url", mediaType)) {
                        try {
                            URI u = new URI(firstDocument.getTextContent());
                            hostServicesDelegate.showDocument(u.toString());
                            setViewDisable(false);
                        } catch (URISyntaxException e) {
                            dialogs.error(e, () -> setViewDisable(false));
                        }
                    } else {
                        // The temporary file is written off the UI thread. The extension comes
                        // from the title, e.g. "report.pdf" gives ".pdf"; a title without a dot
                        // falls back to a file derived from the media type.
                        if (ArrayUtils.isNotEmpty(binaryContent)) {
                            doAsync(() -> {
                                String extension = StringUtils.substringAfterLast(title, ".");
                                if (StringUtils.isNotEmpty(extension)) {
                                    return FileUtils.createTmpFileWithExtension("." + extension, binaryContent, true);
                                }
                                return FileUtils.createTmpFileWithContent(mediaType, binaryContent, true);
                            }, file -> {
                                hostServicesDelegate.showDocument(file);
                                setViewDisable(false);
                            });
                        } else {
                            // An attachment with no bytes cannot be written to disk, so the detail
                            // view is used instead.
                            openDocument(document);
                            setViewDisable(false);
                        }
                    }
                } else {
                    openDocument(document);
                    setViewDisable(false);
                }
            } else {
                // With no contents at all there is nothing to open, and only the disabled state is
                // undone.
                if (CollectionUtils.isNotEmpty(document.getContents())) {
                    openDocument(document);
                    setViewDisable(false);
                } else {
                    setViewDisable(false);
                }
            }
        }

    }

    /**
     * Reapplies the filters to the cached results without contacting the hub.
     */
    @Override
    public void onTagFilterChanged(final List<EHealthDocumentTag> value) {
        setFilterTags(value);
        setHubResult(getHubResultDocuments());
    }

    @Override
    public void onAuthorFilterChanged(final HCPartyType value) {
        setFilterAuthorType(value);
        setHubResult(getHubResultDocuments());
    }

    /**
     * Downloads the full document if needed, then refreshes its icons to show the downloaded
     * state.
     */
    @Override
    public void onDownloadDetails(final FXHubDocument hubDocument) {
        downloadAnd(hubDocument, this.patient, v -> {
            setViewDisable(false);
            updateIcons(v);
        });
    }

    /**
     * After a successful integration a message dialog is shown, and the listeners are only
     * notified and the view re-enabled once that dialog is closed.
     */
    @Override
    public void onIntegrate(final FXHubDocument document) {
        setViewDisable(true);
        doAsyncOnline(
                () -> injector.getInstance(HubDocumentService.class).integrate(patient, document),
                data -> dialogs.message(I18NUtility.getMessageForLanguage("HubCommunication.Detail.integrate", getRecordLanguage()), "", false, r -> {
                    listeners.forEach(HubDocumentControllerListener::onHubDocumentIntegrated);
                    setViewDisable(false);
                }, 2)
        );
    }

    /**
     * Unlike getModel, which starts with ALL, the cleared model uses the tenant default,
     * DIARY_NOTE for physio tenants.
     */
    @Override
    public void onClear() {
        FXSearchHubDocumentData model = new FXSearchHubDocumentData();
        model.setHubDocumentType(getDefaultHubDocumentType());
        this.model=model;
        this.hubDocumentView.setModel(model);
    }

    @Override
    public void onCloseContent(final FXHubDocument content) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    /**
     * Forwards integration done from the detail view to this controller's own listeners.
     */
    @Override
    public void onHubDocumentIntegrated() {
        listeners.forEach(HubDocumentControllerListener::onHubDocumentIntegrated);
    }

    /**
     * Lazily creates the model on first access, so callers never receive null.
     */
    public FXSearchHubDocumentData getModel() {
        if (this.model == null) {
            FXSearchHubDocumentData model = new FXSearchHubDocumentData();
            model.setHubDocumentType(HubDocumentType.ALL);
            this.model=model;
        }
        return this.model;
    }

    /**
     * Re-enables the view that onShowDetails left disabled for the SUMEHR branch, then closes the
     * popup.
     */
    @Override
    public void onSumehrVisualizePopupClose() {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onBreakTheGlassCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    /**
     * The popup is closed before the search starts; the reason is stored so later searches and
     * downloads reuse it.
     */
    @Override
    public void onBreakTheGlass(final String value) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        hubDocumentView.showLoadingMask();
        this.breakTheGlassReason = value;
        doSearch(value);
    }

    @Override
    public void breakTheGlass() {
        activeControllerHelper.activateController(this.breakTheGlassPopupController);
    }

    /**
     * Asks for confirmation first. SUMEHRs are revoked directly; diary notes and contact reports
     * are first downloaded because the revoke needs their full contents mapped to HubDocumentData.
     * Any other type only re-enables the view. After a revoke a new search refreshes the list and
     * re-enables the view.
     */
    @Override
    public void onDelete(final FXHubDocument document) {
        FXPatient patient = getPatient();
        setViewDisable(true);
        dialogs.messageKey("external.platform.delete.confirm", null, getRecordLanguage(), true, r -> {
            if (r == Dialogs.DialogResult.OK) {
                //sumehr
                if (StringUtils.equalsIgnoreCase("sumehr",document.getDocumentType())) {
                    doAsync(
                            () -> {
                                injector.getInstance(MetaHubService.class).revokeSumehr(patient, document);
                                return null;
                            },
                            data -> doSearch(breakTheGlassReason)
                    );
                } else {
                    //only diarynotes and contactreports
                    if (StringUtils.equalsIgnoreCase("diarynote",document.getDocumentType()) || StringUtils.equalsIgnoreCase("contactreport",document.getDocumentType())) {
                        downloadAnd(document, patient, v -> doAsync(
                                () -> {
                                    injector.getInstance(MetaHubService.class).revokeHubDocument(patient, mapToHubDocumentData(v));
                                    return null;
                                },
                                data -> doSearch(breakTheGlassReason)
                        ));
                    } else {
                        //other types
                        setViewDisable(false);
                    }

                }

            } else {
                setViewDisable(false);
            }
        });
    }

    /**
     * Downloads the document if needed, maps it and hands it to the listeners for editing. The hub
     * id from the vault configuration, when present, replaces the one copied from the document.
     * Only diary notes and contact reports can be mapped.
     */
    @Override
    public void onEdit(final FXHubDocument document) {
        downloadAnd(document, this.patient, documentRes -> {
            setViewDisable(false);
            HubDocumentData hubDocumentData = mapToHubDocumentData(documentRes);
            if(context.getUserConfiguration() != null && context.getVaultConfiguration() != null && context.getVaultConfiguration().getHubID()!=null){
            hubDocumentData.setHubId(context.getVaultConfiguration().getHubID().toString());}
            listeners.forEach(l -> l.onEditHubDocument(hubDocumentData));
        });
    }

    /**
     * get requested language for file interaction
     * @return the record language
     */
    protected Language getRecordLanguage() {
        return recordLanguage;
    }
    /**
     * Update the record language for the specific view and all sub controllers. This method also happens when patient is updated.
     *
     * @param recordLanguage the record language
     */
    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            this.hubDocumentView.setRecordLanguage(recordLanguage);
        }
        this.sumehrVisualizePopupController.setRecordLanguage(recordLanguage);
    }

    /**
     * Physio tenants get a fixed list in the given order. Other tenants get a larger list sorted
     * with EnumComparator, so the array order written here does not decide the display order.
     */
    private List<HubDocumentType> getHubDocumentTypes() {
        if (context.isPhysioTenant()) {
            return List.of(HubDocumentType.DIARY_NOTE, HubDocumentType.CONTACT_REPORT,HubDocumentType.OTHER,HubDocumentType.SUMEHR);
        } else {
            HubDocumentType[] hubDocumentTypes= {HubDocumentType.DISCHARGE_REPORT,HubDocumentType.RESULT,HubDocumentType.LABRESULT, HubDocumentType.SUMEHR,HubDocumentType.ALL,HubDocumentType.OTHER, HubDocumentType.DIARY_NOTE, HubDocumentType.CONTACT_REPORT};
            Arrays.sort(hubDocumentTypes, EnumComparator.getInstance());
            return List.of(hubDocumentTypes);

        }
    }

    private HubDocumentType getDefaultHubDocumentType() {
        if (context.isPhysioTenant()) {
            return HubDocumentType.DIARY_NOTE;
        } else {
            return HubDocumentType.ALL;

        }
    }

    /**
     * Loads the party types off the UI thread and keeps only codes starting with "pers", "dept" or
     * "patient". The result is dropped if the controller was deactivated in the meantime.
     */
    private void initLookupData() {
        doAsync(
                () -> lookupService
                .getHcPartyTypeList().stream()
                .filter(t -> StringUtils.startsWith(t.getCode(), "pers") || StringUtils.startsWith(t.getCode(), "dept") || StringUtils.startsWith(t.getCode(), "patient"))
                .collect(Collectors.toList()),
                data -> {
                    if (isActive()) {
                        this.hubDocumentView.setHCPartyTypes(data);
                    }}

        );
    }

    /**
     * A patient without an INSS cannot be searched on the hub, so only an informational dialog is
     * shown and the view is re-enabled when it closes.
     */
    private void doSearch(final String breakTheGlassReason) {
        setViewDisable(true);
        if (StringUtils.isEmpty(this.patient.getPerson().getInss())) {
            dialogs.message(I18NUtility.getMessage("Hubcommunication.detail.popup"), null, false,
                    result -> setViewDisable(false));
        } else {
            FXPatient patient = getPatient();
            FXSearchHubDocumentData filter = getModel();
            // The patient and model are read on the calling thread before the async call. On
            // success both the documents and any partial error message from the hub are shown.
            doAsyncOnline(
                    () -> injector.getInstance(MetaHubService.class).findDocuments(patient, filter, breakTheGlassReason),
                    data -> {
                        setHubResult(data.getHubDocuments());
                        setHubErrorMessages(data.getErrorMessage());
                        setViewDisable(false);
                    },
                    exception -> {
                        LOG.log(Level.WARNING, "Exception fetching documents from HUB.", exception);
                        // eHealth communication failures are passed to the listeners instead of
                        // showing a dialog here.
                        if (exception instanceof EHealthCommunicationException communicationException) {
                            this.listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
                            setViewDisable(false);
                        } else {
                            // Picks the dialog text by exception type: a localized offline
                            // message, the raw message for precondition and EMR errors, a
                            // localized prefix plus message for hub errors, or else the localized
                            // message.
                            String message = exception.getLocalizedMessage();
                            if (exception instanceof UnsupportedOfflineException) {
                                message = I18NUtility.getMessage("Hubcommunication.online.message");
                            } else if (exception instanceof HubPreconditionException) {
                                message = exception.getMessage();
                            } else if (exception instanceof HubCommunicationException) {
                                message = I18NUtility.getMessage("Hubcommunication.Search.huberror") + "\n" + exception.getMessage();
                            } else if (exception instanceof EMRException) {
                                message = exception.getMessage();
                            }
                            // Wraps the chosen text in a new exception and keeps the original as
                            // its cause.
                            dialogs.error(new Exception(message, exception), () -> setViewDisable(false));
                        }

                    }, false);
        }
    }
    /**
     * The model must be set before activation so the detail controller shows this document.
     */
    private void openDocument(final FXHubDocument document) {
        // open the detail view.
        this.hubDocumentDetailsController.setModel(document);
        this.activeControllerHelper.activateController(this.hubDocumentDetailsController);
    }
    /**
     * Downloads the document from the hub only if it is not yet marked downloaded, using the
     * stored break-the-glass reason; otherwise the same instance is passed through. On success the
     * result is marked downloaded before the consumer runs, and the consumer must re-enable the
     * view. On failure the icons are refreshed, and for non-eHealth errors the downloaded flag is
     * cleared once the error dialog closes.
     */
    private void downloadAnd(final FXHubDocument hubDocument, final FXPatient patient, final Consumer<FXHubDocument> downloadedDocumentConsumer) {
        setViewDisable(true);
        doAsyncOnline(() -> {
                    if (!hubDocument.getDownloaded()) {
                        return injector.getInstance(MetaHubService.class).downloadDocument(patient, hubDocument, this.breakTheGlassReason);
                    } else {
                        return hubDocument;
                    }
                },
                hubDocumentComplete -> {
                    hubDocumentComplete.setDownloaded(true);
                    downloadedDocumentConsumer.accept(hubDocumentComplete);
                },
                exception -> {
                    if (exception instanceof EHealthCommunicationException communicationException) {
                        listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
                        setViewDisable(false);
                    } else {
                        logException(exception, Level.SEVERE);
                        dialogs.error(exception, () -> {setViewDisable(false);hubDocument.setDownloaded(false);});
                    }
                    updateIcons(hubDocument);
                });
    }

    /**
     * the updated hub-documents
     */
    private void setHubResult(final List<FXHubDocument> hubDocuments) {
        this.hubResultDocuments = hubDocuments;
        // the hubDocuments are stored so they can be shown once the view is active.
        if (this.isActive()) {

            List<EHealthDocumentTag> filterTags = getFilterTags();
            String authorRole = getFilterAuthorType() != null ? StringUtils.trimToNull(getFilterAuthorType().getCode()) : null;

            if (!(filterTags.isEmpty() && authorRole == null) && hubDocuments != null) {
                this.hubDocumentView.setHubResult(hubDocuments.stream()
                        .filter(h -> authorRole == null || h.getExternalCaregiver() != null && StringUtils.equalsIgnoreCase(h.getExternalCaregiver().getRole(), authorRole) || StringUtils.equalsIgnoreCase(h.getDepartment(), authorRole))
                        .filter(h -> filterTags.isEmpty() || h.getTags().stream().anyMatch(filterTags::contains))
                        .collect(Collectors.toList()));
            } else {
                // Nothing filtered
                this.hubDocumentView.setHubResult(hubDocuments);
            }
        }
    }

    /**
     * Ignored when inactive, and deactivate clears the message.
     */
    private void setHubErrorMessages (final String errorMessage) {
        if (this.isActive()) {
            this.hubDocumentView.setErrorMessage(errorMessage);
        }
    }

    /**
     * Update the views icons according to the status of the hubdocument. This request can be executed even if the hubDocumentView
     * has not yet been activated.
     *
     */
    private void updateIcons(final FXHubDocument hubDocument) {
        this.updateIconsDocuments.add(hubDocument);
        if (isActive()) {
            this.updateIconsDocuments.forEach(this.hubDocumentView::updateIcons);
        }
    }

    private List<FXHubDocument> getHubResultDocuments() {
        return hubResultDocuments;
    }

    private FXPatient getPatient() {
        return patient;
    }

    /**
     * A new patient clears the break-the-glass reason, so a new confirmation is needed for
     * restricted documents. The record language is only changed for a non-null patient; null keeps
     * the previous language.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        this.breakTheGlassReason=null;
        this.patient = patient;
        this.hubDocumentDetailsController.setPatient(patient);
        if (patient != null) {
            setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
        }
    }

    /**
     * Text comes from the first BODY content only; every ATTACHMENT content becomes a
     * HubDocumentAttachment. Each known tag is turned into its own boolean flag, and tags without
     * a flag here are not carried over.
     */
    private HubDocumentData mapToHubDocumentData(final FXHubDocument hubDocument) throws NotSupportedException {
        HubDocumentData hubDocumentData = new HubDocumentData();
        hubDocumentData.setSv(hubDocument.getSv());
        hubDocumentData.setSl(hubDocument.getSl());
        hubDocumentData.setHubId(hubDocument.getHubId());
        hubDocumentData.setVaultId(hubDocument.getDocumentId());
        hubDocument.getContents().stream().filter(content -> content.getType() == LetterDocumentType.BODY).findFirst().ifPresent(body -> hubDocumentData.setText(body.getTextContent()));
        hubDocument.getContents().stream().filter(content -> content.getType() == LetterDocumentType.ATTACHMENT)
                .forEach(attachment -> {
                    HubDocumentAttachment vaultAttachment = new HubDocumentAttachment();
                    vaultAttachment.setTitle(attachment.getTitle());
                    vaultAttachment.setContent(attachment.getBinaryContent());
                    vaultAttachment.setMediaType(attachment.getMediaType());
                    hubDocumentData.getHubDocumentAttachments().add(vaultAttachment);
                });
        hubDocumentData.setTagCare(hubDocument.getTags().contains(EHealthDocumentTag.WOUNDCARE));
        hubDocumentData.setTagDiabetic(hubDocument.getTags().contains(EHealthDocumentTag.DIABETES));
        hubDocumentData.setTagFood(hubDocument.getTags().contains(EHealthDocumentTag.NUTRITION));
        hubDocumentData.setTagKidney(hubDocument.getTags().contains(EHealthDocumentTag.RENALINSUFFICIENCY));
        hubDocumentData.setTagMedication(hubDocument.getTags().contains(EHealthDocumentTag.MEDICATION));
        hubDocumentData.setTagMovement(hubDocument.getTags().contains(EHealthDocumentTag.MOVEMENT));
        hubDocumentData.setTagAntibiotherapy(hubDocument.getTags().contains(EHealthDocumentTag.ANTIBIOTHERAPY));
        hubDocumentData.setTagDentalCare(hubDocument.getTags().contains(EHealthDocumentTag.DENTALCARE));
        hubDocumentData.setTagInfectiology(hubDocument.getTags().contains(EHealthDocumentTag.INFECTIOLOGY));
        hubDocumentData.setTagOncology(hubDocument.getTags().contains(EHealthDocumentTag.ONCOLOGY));
        hubDocumentData.setTagPregnancy(hubDocument.getTags().contains(EHealthDocumentTag.PREGNANCY));
        // The type name is compared in lower case, so "DiaryNote" also matches; any other type
        // raises IllegalArgumentException, which ends the calling callback.
        switch (hubDocument.getDocumentType().toLowerCase()) {
            case "diarynote" -> hubDocumentData.setType(HubDocumentType.DIARY_NOTE);
            case "contactreport" -> hubDocumentData.setType(HubDocumentType.CONTACT_REPORT);
            default -> throw new IllegalArgumentException("This document type is not supported. Type : " + hubDocument.getDocumentType());
        }
        return hubDocumentData;
    }


    private List<EHealthDocumentTag> getFilterTags() {
        return filterTags;
    }

    private void setFilterTags(final List<EHealthDocumentTag> filterTags) {
        this.filterTags = filterTags;
    }

    private HCPartyType getFilterAuthorType() {
        return filterAuthorType;
    }

    private void setFilterAuthorType(final HCPartyType filterAuthorType) {
        this.filterAuthorType = filterAuthorType;
    }
}
