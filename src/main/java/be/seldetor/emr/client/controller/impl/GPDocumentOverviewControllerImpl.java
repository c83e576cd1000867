/*
 * Specializes the shared document overview for the general practitioner screen. It adds treatment
 * and care-element popups, letter resend and retraction through a service taken from the injector,
 * and opening a URL with single sign-on. The constructor passes the shared dependencies to the
 * superclass and registers this controller with both popups. setPatient then keeps both popups on
 * the overview's patient. Letter and link actions run their service calls through doAsyncOnline
 * and act in its callbacks. Popup actions hand over the selected text and then activate the popup.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditEformController;
import be.seldetor.emr.client.controller.EditIncomingLetterPopUpController;
import be.seldetor.emr.client.controller.EpisodePopupController;
import be.seldetor.emr.client.controller.HelenaConclusionPopupController;
import be.seldetor.emr.client.controller.MultEMediattRetractionController;
import be.seldetor.emr.client.controller.TreatmentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.logger.AsyncLoggingUtils;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MultEMediattService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.DocumentOverview;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class GPDocumentOverviewControllerImpl extends AbstractDocumentOverviewControllerImpl {

    private final TreatmentPopupController treatmentPopupController;
    private final EpisodePopupController episodePopupController;

    @Inject
    public GPDocumentOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final DocumentOverview documentOverview,
            final PDFCreationService pdfCreationService, final PrinterService printerService, final DocumentOverviewDataVisitor documentOverviewDataVisitor,
            final LookupService lookupService, final SubContactBehaviourHelper subContactBehaviourHelper,
            final TreatmentPopupController treatmentPopupController, final EpisodePopupController episodePopupController, final HostServicesDelegate hostServicesDelegate,
            final HealthPagesIntegrationHelper healthPagesHelper, final EditEformController editEformController,
            final HelenaConclusionPopupController helenaConclusionPopupController, final EditIncomingLetterPopUpController editIncomingLetterPopUpController,
            final MultEMediattRetractionController multEMediattRetractionController) {
        super(injector, context, dialogs, documentOverview, pdfCreationService, printerService, documentOverviewDataVisitor, lookupService,
                subContactBehaviourHelper, hostServicesDelegate, healthPagesHelper, editEformController, helenaConclusionPopupController, editIncomingLetterPopUpController,
                multEMediattRetractionController);
        this.treatmentPopupController = treatmentPopupController;
        this.episodePopupController = episodePopupController;
        // The treatment popup is marked as not opened from the contact screen, and this controller
        // receives the listener callbacks of both popups.
        treatmentPopupController.setFromContactScreen(false);
        treatmentPopupController.addListener(this);
        episodePopupController.addListener(this);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The logged duration covers the superclass work and both popup updates.
        final long start = System.currentTimeMillis();
        super.setPatient(patient);
        treatmentPopupController.setPatient(patient);
        episodePopupController.setPatient(patient);
        AsyncLoggingUtils.logClientThread(getClass(), "setPatient", start);
    }

    @Override
    public void onResend(final FXLetter letter) {
        // The patient is read once before the async call, so the background resend and any later
        // use share the same value.
        final FXPatient patient = this.getPatient();
        doAsyncOnline(() -> {
            injector.getInstance(MultEMediattService.class).resend(patient, letter);
            return null;
        }, ignored -> dialogs.message(I18NUtility.getMessage("letters.overview.details.resend.dialog", getRecordLanguage()), null,
                false, value -> {}));
    }

    @Override
    public void onOpenUrlWithSso(final String trioUrl) {
        doAsyncOnline(() -> {
            hostServicesDelegate.showDocumentWithSso(trioUrl, injector.getInstance(STSService.class));
            return null;
        }, ssoPage -> setViewDisable(false), exception -> {
            setViewDisable(false);
            dialogs.error(exception, () -> setViewDisable(false));
        });
    }

    @Override
    public void onRetract(final FXLetter letter) {
        final FXPatient patient = this.getPatient();
        // Patient and overview are given to the retraction controller before it is activated, so
        // it has its data on first display.
        doAsyncOnline(() -> injector.getInstance(MultEMediattService.class).getRetractionOverview(patient, letter), overview -> {
            multEMediattRetractionController.setPatient(patient);
            multEMediattRetractionController.setModel(overview);
            activeControllerHelper.activateController(multEMediattRetractionController);
        });
    }

    @Override
    public void onCreateTreatment(final String selectedText) {
        // The selected text is set before activation so the popup opens prefilled.
        // onCreateCareElement below follows the same order.
        treatmentPopupController.setPrefillText(selectedText);
        activeControllerHelper.activateController(treatmentPopupController);
    }

    @Override
    public void onCreateCareElement(final String selectedText) {
        episodePopupController.setPrefillText(selectedText);
        activeControllerHelper.activateController(episodePopupController);
    }

    @Override
    protected boolean showAdvancedContextMenu() {
        return true;
    }

}
