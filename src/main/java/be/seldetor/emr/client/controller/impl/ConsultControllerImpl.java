/*
 * Drives the chapter IV consult screen for one patient. The patient, the search request, the
 * lookup lists, the contact information and the last response live in fields, and each setter also
 * pushes its value to the ConsultView while the controller is active. activate loads the paragraph
 * and product package lists, in the background when either is empty, and copies the stored state
 * into the view. When no request exists yet, it starts a default search. A search calls the
 * agreement service off the UI thread only if the patient context reports an eHealth therapeutic
 * link, stores the response, and prepares a mail body for failed answers.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ConsultController;
import be.seldetor.emr.client.controller.ConsultControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.Chapter4AgreementService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.utils.ErrorMailBodyHelper;
import be.seldetor.emr.client.view.ConsultView;
import be.seldetor.emr.client.view.ConsultViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponseWrapper;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The class is both the controller for its own listeners and a listener of its view. Every setter
 * follows one pattern: store the value, then forward it only if isActive(). Values set while
 * inactive reach the view through activate().
 */
public class ConsultControllerImpl extends ControllerWithListenersImpl<ConsultControllerListener> implements ConsultController, ConsultViewListener {

    protected final ConsultView consultView;

    private final HostServicesDelegate hostServicesDelegate;
    private FXPatient patient;
    private FXChapterIVConsultRequest request;
    private List<Paragraph> paragraphs;
    private List<ProductPackage> productPackages;
    private VISupport contactInformation;
    /**
     * Filled only after a search whose wrapper reports no success, and cleared by a later
     * successful search. onEmailClicked uses it as the mail body.
     */
    private String errorMailBody;
    private FXChapterIVConsultResponseWrapper consultSearchResponse;
    /**
     * True when there is no patient, no person or a blank INSS; setPatient derives it.
     */
    private boolean inssMissing;
    private Language recordLanguage;

    @Inject
    public ConsultControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ConsultView consultView,
                                 final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, consultView);
        this.consultView = consultView;
        this.hostServicesDelegate = hostServicesDelegate;
    }

    @Override
    public void activate() {
        super.activate();
        // Runs first so the view is disabled while the lookup lists are still loading.
        initLookupDataAndUpdateViewDisable();

        this.consultView.setRecordLanguage(getRecordLanguage());
        this.consultView.setPatient(getPatient());
        this.consultView.showInssMissingLabel(isInssMissing());
        // A null request means no search has run for this controller yet, so init builds a default
        // request and searches at once. Otherwise the earlier request is shown again without a new
        // search.
        if (getRequest() == null) {
            init();
        } else {
            this.consultView.setRequest(getRequest());
        }
        this.consultView.setContactInformation(getContactInformation());
        this.consultView.setResponse(getConsultSearchResponse());
        // The listener is added and the view attached only after all state has been copied into
        // the view.
        this.consultView.addListener(this);
        this.consultView.attach();
    }

    @Override
    public void deactivate() {
        // Everything activate pushed into the view is cleared here, but the controller's own
        // fields are kept, so a later activate restores them.
        this.consultView.detach();
        this.consultView.removeListener(this);
        this.consultView.setResponse(null);
        this.consultView.setContactInformation(null);
        this.consultView.setRequest(null);
        this.consultView.setParagraphData(null);
        this.consultView.setProductPackages(null);
        this.consultView.showInssMissingLabel(false);
        this.consultView.setPatient(null);
        // Re-enables the view even if a lookup load or a search left it disabled.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onConsultSearch() {
        // Stays disabled until the success callback, or the error path, turns the view back on.
        setViewDisable(true);
        final FXChapterIVConsultRequest request = getRequest();
        final FXPatient patient = getPatient();
        // The therapeutic link is read on the calling thread, so the background lambda only uses
        // captured final values.
        final boolean hasEhealthTerLink = this.context.getPatientContext(patient).isEhealthTherLink();
        doAsync(
                () -> {
                    if (hasEhealthTerLink) {
                        return injector.getInstance(Chapter4AgreementService.class).consultChap4MedicalAdvisorAgreement(patient, request);
                    } else {
                        // Without a therapeutic link the service is never called and the work ends
                        // with this exception.
                        throw new NoTherapeuticRelationException();
                    }
                },
                responseWrapper -> {
                    setViewDisable(false);
                    // A null wrapper leaves the earlier response and the mail body unchanged.
                    if (responseWrapper != null) {
                        // this fault code signals a missing therapeutic relation
                        if ("SOA-01002".equals(responseWrapper.getFaultCode())) {
                            throw new NoTherapeuticRelationException(responseWrapper.getFaultMessage());
                        }
                        // Stored and shown even when getSucces() is false.
                        setConsultSearchResponse(responseWrapper);
                        if (!responseWrapper.getSucces()) {
                            errorMailBody = ErrorMailBodyHelper.buildErrorMailBody(context.getOnBehalfof(), responseWrapper, patient);
                        } else {
                            errorMailBody = null;
                        }
                    }
                },
                exception -> {
                    // For communication failures the view is re-enabled at once and the listeners
                    // are told. Any other failure is logged as SEVERE, and the view is re-enabled
                    // only when the error dialog calls back.
                    if (exception instanceof EHealthCommunicationException) {
                        EHealthCommunicationException communicationException = (EHealthCommunicationException) exception;
                        setViewDisable(false);
                        listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
                    } else {
                        logException(exception, Level.SEVERE);
                        dialogs.error(exception, () -> setViewDisable(false));
                    }
                }
        );
    }

    @Override
    public void onConsultExtension(FXChapterIVConsultResponse response) {
        // Extension, cancellation and closure are not handled here; each is forwarded unchanged to
        // every listener.
        listeners.forEach(l -> l.onConsultExtension(response));
    }

    @Override
    public void onConsultCancellation(FXChapterIVConsultResponse response) {
        listeners.forEach(l -> l.onConsultCancellation(response));
    }

    @Override
    public void onConsultClosure(FXChapterIVConsultResponse response) {
        listeners.forEach(l -> l.onConsultClosure(response));
    }

    @Override
    public boolean isDirty() {
        final FXChapterIVConsultRequest request = getRequest();
        // No request yet counts as not dirty.
        return request != null && request.getDirty();
    }

    @Override
    public void onEmailClicked(String email) {
        FXPatient patient = getPatient();
        // Builds the subject argument as the last name followed directly by the INSS in
        // parentheses when one is present. For example, last name X and INSS Y give "X(Y)", with
        // no space between them. The patient and its person are not null-checked here.
        StringBuilder patientInfo = new StringBuilder(patient.getPerson().getLastName());
        if (StringUtils.isNotBlank(patient.getPerson().getInss())) {
            patientInfo
                    .append("(")
                    .append(patient.getPerson().getInss())
                    .append(")");
        }

        // errorMailBody is still null when no failed search has happened.
        hostServicesDelegate.mailTo(email,
                I18NUtility.getMessage("insurance.civics.questionVI", patientInfo.toString()),
                errorMailBody);
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // Besides the language, the already loaded lists are sent to the view again. They are not
        // reloaded, so the product packages keep the order from the language used when they were
        // loaded.
        if (isActive()) {
            consultView.setRecordLanguage(recordLanguage);
            consultView.setProductPackages(getProductPackages());
            consultView.setParagraphData(getParagraphs());
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            this.consultView.setPatient(patient);
        }
        // Recomputed for every call, including a null patient.
        setInssMissing(patient == null || patient.getPerson() == null
                || StringUtils.isBlank(patient.getPerson().getInss()));
        // The record language comes from the patient context only when a patient is given. A null
        // patient keeps the previous language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private FXChapterIVConsultResponseWrapper getConsultSearchResponse() {
        return consultSearchResponse;
    }

    protected void setConsultSearchResponse(FXChapterIVConsultResponseWrapper responseWrapper) {
        this.consultSearchResponse = responseWrapper;
        if (isActive()) {
            consultView.setResponse(responseWrapper);
        }
    }

    private void init() {
        FXChapterIVConsultRequest request = new FXChapterIVConsultRequest();
        // The end date is the current time. setRequest must come before onConsultSearch because
        // the search reads the request through getRequest().
        request.setStartDate(DateTimeUtils.addYearToCurrentDate(-1));
        request.setEndDate(new Date());
        setRequest(request);
        onConsultSearch();
    }

    private void initLookupDataAndUpdateViewDisable() {
        List<Paragraph> paragraphs = getParagraphs();
        List<ProductPackage> productPackages = getProductPackages();

        // Cached data is reused only when both lists are non-empty. The getters never return null,
        // so an unset or empty list reloads both lists.
        if (CollectionUtils.isNotEmpty(paragraphs) && CollectionUtils.isNotEmpty(productPackages)) {
            // Reapplies the current disable flag instead of forcing it on, so a search that is
            // still running keeps the view disabled.
            updateViewDisable(isViewDisable());
            this.consultView.setParagraphData(paragraphs);
            this.consultView.setProductPackages(productPackages);
        } else {
            // Captured before the async call so that loading and sorting use the language current
            // at this moment, even if setRecordLanguage runs meanwhile.
            final Language recordLanguage = getRecordLanguage();
            updateViewDisable(true);
            doAsync(
                    () -> {
                        MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
                        List<Paragraph> allParagraphs = medicationLookupService.searchAllParagraphs();
                        List<ProductPackage> allProductPackages = medicationLookupService.findAllProductPackages(recordLanguage);
                        // Sorts in place by the description in that language, so the list returned
                        // by the service must be mutable.
                        allProductPackages.sort(Comparator.comparing(p -> p.getDescription(recordLanguage)));
                        return new Pair<>(allParagraphs, allProductPackages);
                    },
                    pair -> {
                        // The setters reach the view only if the controller is still active when
                        // the load completes.
                        setParagraphs(pair.getKey());
                        setProductPackages(pair.getValue());
                        updateViewDisable(isViewDisable());
                    }
            );
        }
    }

    private List<ProductPackage> getProductPackages() {
        // A null list is replaced lazily by an empty one, so callers test for emptiness rather
        // than null.
        if (this.productPackages == null) {
            this.productPackages = new ArrayList<>();
        }
        return this.productPackages;
    }

    public void setProductPackages(List<ProductPackage> productPackages) {
        // A null stored here is turned into a new empty list by the next getProductPackages call.
        this.productPackages = productPackages;
        if (isActive()) {
            this.consultView.setProductPackages(productPackages);
        }
    }

    private List<Paragraph> getParagraphs() {
        if (this.paragraphs == null) {
            this.paragraphs = new ArrayList<>();
        }
        return this.paragraphs;
    }

    public void setParagraphs(List<Paragraph> paragraphs) {
        this.paragraphs = paragraphs;
        if (isActive()) {
            this.consultView.setParagraphData(paragraphs);
        }
    }

    private FXChapterIVConsultRequest getRequest() {
        return request;
    }

    protected void setRequest(FXChapterIVConsultRequest request) {
        this.request = request;
        if (isActive()) {
            consultView.setRequest(request);
        }
    }

    private VISupport getContactInformation() {
        return contactInformation;
    }

    @Override
    public void setContactInformation(VISupport contactInformation) {
        this.contactInformation = contactInformation;
        if (isActive()) {
            consultView.setContactInformation(contactInformation);
        }
    }

    private boolean isInssMissing() {
        return inssMissing;
    }

    private void setInssMissing(boolean inssMissing) {
        this.inssMissing = inssMissing;
        if (isActive()) {
            consultView.showInssMissingLabel(inssMissing);
        }
    }

}
