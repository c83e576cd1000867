/*
 * Backs a popup in which the user picks a patient's documents to add as conclusions. On activation
 * it pushes its cached state into the view and starts an asynchronous first-page load for the
 * current filter. It then listens to the view, whose events arrive as filter changes, paging
 * requests, cancel, or the item list. For the item list, only the selected items are passed on to
 * listeners. Each load replaces the shared PaginatedRequest, and every async callback compares
 * against it so results from an outdated load are dropped.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddConclusionPopupController;
import be.seldetor.emr.client.controller.AddConclusionPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.DocumentFilterEnum;
import be.seldetor.emr.client.service.DocumentOverviewService;
import be.seldetor.emr.client.view.AddConclusionPopupView;
import be.seldetor.emr.client.view.AddConclusionPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.DocumentRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class AddConclusionPopupControllerImpl extends ControllerWithListenersImpl<AddConclusionPopupControllerListener> implements AddConclusionPopupController, AddConclusionPopupViewListener {

    private final AddConclusionPopupView addConclusionPopupView;

    private PaginatedRequest paginatedRequest = new PaginatedRequest();
    private FXPatient patient;
    private List<FXPatientRecordItem> documents;
    private Language recordLanguage;
    /**
     * With this default the first load asks for incoming documents with conclusions.
     */
    private DocumentFilterEnum documentFilter = DocumentFilterEnum.IN_WITH_CONCLUSIONS;

    @Inject
    public AddConclusionPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AddConclusionPopupView addConclusionPopupView) {
        super(injector, context, dialogs, addConclusionPopupView);
        this.addConclusionPopupView = addConclusionPopupView;
    }

    @Override
    public void activate() {
        super.activate();

        // Pushes the stored disabled state into the view before it is attached.
        updateViewDisable(isViewDisable());
        addConclusionPopupView.setRecordLanguage(getRecordLanguage());
        addConclusionPopupView.setDocuments(getDocuments());
        addConclusionPopupView.setDocumentFilter(getDocumentFilter());
        // A fresh first page is fetched on every activation and replaces the cached list shown by
        // the line above once it returns.
        loadDocuments(getPatient(), getDocumentFilter());
        addConclusionPopupView.addListener(this);
        addConclusionPopupView.attach();
    }

    @Override
    public void deactivate() {
        addConclusionPopupView.detach();
        addConclusionPopupView.removeListener(this);
        // Only the view's list is cleared; the controller keeps its own list in documents.
        addConclusionPopupView.setDocuments(null);
        updateViewDisable(false);
        super.deactivate();
    }

    //----------------------------> Listener events

    @Override
    public void onCancel() {
        listeners.forEach(AddConclusionPopupControllerListener::onAddConclusionPopupCancel);
    }

    @Override
    public void onAddConclusions(final List<FXPatientRecordItem> patientRecordItems) {
        // Keeps only items whose selected flag is set. Listeners are called even when none are
        // selected and get an empty list.
        List<FXPatientRecordItem> selectedPatientRecordItems = patientRecordItems.stream()
                .filter(FXAbstractEntity::getSelected)
                .collect(Collectors.toList());
        listeners.forEach(l -> l.onAddConclusionPopupDocumentsSelected(selectedPatientRecordItems));
    }

    @Override
    public void onRequestMoreData() {
        FXPatient patient = getPatient();
        // The request in use is captured so the callback can tell whether a newer load replaced it
        // meanwhile.
        final PaginatedRequest paginatedRequest = getPaginatedRequest();
        DocumentRequest request = getRequest(getDocumentFilter());
        request.setPaginatedRequest(paginatedRequest);

        doAsync(() -> injector.getInstance(DocumentOverviewService.class).findByPatient(patient, request),
                items -> {
                    // A filter change during this fetch installs a new PaginatedRequest, so this
                    // page belongs to the old filter and is discarded.
                    if (getPaginatedRequest() == paginatedRequest) {
                        paginatedRequest.updateWithResults(items);
                        // Appends to the cached list; the view only gets the new items while
                        // active, otherwise activate later pushes the whole list.
                        getDocuments().addAll(items);
                        addMoreDocumentsInView(items);
                    }
                });
    }

    //----------------------------> General

    public DocumentFilterEnum getDocumentFilter() {
        return documentFilter;
    }

    public List<FXPatientRecordItem> getDocuments() {
        // The list is created lazily, so this never returns null and the addAll for later pages
        // has a list to extend.
        if (this.documents == null) {
            List<FXPatientRecordItem> documents = new ArrayList<>();
            this.documents = documents;
        }
        return this.documents;
    }

    public void setDocuments(final List<FXPatientRecordItem> documents) {
        this.documents = documents;
        setDocumentsInView();
    }

    @Override
    public void onFilterChange(DocumentFilterEnum newValue) {
        documentFilter = newValue;
        loadDocuments(getPatient(), newValue);
    }

    //----------------------------> Getters/Setters

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        if(isActive()) {
            addConclusionPopupView.setRecordLanguage(recordLanguage);
        }
    }

    //----------------------------> Backend interaction

    private void loadDocuments(FXPatient patient, DocumentFilterEnum filterEnum) {
        PaginatedRequest paginatedRequest = new PaginatedRequest();
        setPaginatedRequest(paginatedRequest);
        // The view stays disabled until the callback. The callback re-enables it even when the
        // results are discarded as outdated.
        setViewDisable(true);
        DocumentRequest request = getRequest(filterEnum);
        request.setPaginatedRequest(paginatedRequest);

        doAsync(() -> injector.getInstance(DocumentOverviewService.class).findByPatient(patient, request),
                items -> {
                    setViewDisable(false);
                    if (getPaginatedRequest() == paginatedRequest) {
                        paginatedRequest.updateWithResults(items);
                        // Replaces the cached list with the first page and refreshes the view if
                        // active.
                        setDocuments(items);
                    }
                });
    }

    //------------------------------> Private helpers

    private DocumentRequest getRequest(DocumentFilterEnum filterEnum) {
        DocumentRequest documentRequest = new DocumentRequest();
        // Each filter maps to a direction and a conclusion flag. For example, OUT_ALL gives
        // direction OUT with withConclusion false. Any other enum value throws.
        switch (filterEnum) {
            case IN_ALL:
                documentRequest.setWithConclusion(false);
                documentRequest.setDirection(LetterDirectionType.IN);
                break;
            case OUT_ALL:
                documentRequest.setWithConclusion(false);
                documentRequest.setDirection(LetterDirectionType.OUT);
                break;
            case IN_WITH_CONCLUSIONS:
                documentRequest.setWithConclusion(true);
                documentRequest.setDirection(LetterDirectionType.IN);
                break;
            case OUT_WITH_CONCLUSIONS:
                documentRequest.setWithConclusion(true);
                documentRequest.setDirection(LetterDirectionType.OUT);
                break;
            default:
                throw new IllegalArgumentException("This filter enum is not allowed: " + filterEnum);
        }
        return documentRequest;
    }

    // PAGINATION

    private PaginatedRequest getPaginatedRequest() {
        return paginatedRequest;
    }

    private void setPaginatedRequest(PaginatedRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    // PATIENT

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;

        // A null patient clears the patient but keeps the previous record language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private void addMoreDocumentsInView(List<FXPatientRecordItem> documents) {
        if (isActive()) {
            addConclusionPopupView.addMoreDocuments(documents);
        }
    }

    private void setDocumentsInView() {
        if (isActive()) {
            addConclusionPopupView.setDocuments(getDocuments());
        }
    }
}
