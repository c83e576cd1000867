/*
 * Specialises the shared contact controller for creating a new contact. The constructor only
 * passes its many injected collaborators on to AbstractContactControllerImpl, which holds the
 * shared contact logic, popups and services. This class itself adds two things: the resource keys
 * used by the cancel confirmation popup, and the steps that open the document popup from the
 * contact screen with a search key.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.cavell.CavellContactFiller;
import be.seldetor.emr.client.controller.AbsenceCertificatePopupController;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CreateContactController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupController;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.MedicationPopupController;
import be.seldetor.emr.client.controller.MultEMediattRetractionController;
import be.seldetor.emr.client.controller.ParametersPopupController;
import be.seldetor.emr.client.controller.PlanningPopupController;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupController;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupController;
import be.seldetor.emr.client.controller.SubContactController;
import be.seldetor.emr.client.controller.TarificationPopupController;
import be.seldetor.emr.client.controller.TreatmentPopupController;
import be.seldetor.emr.client.controller.VaccinationPopupController;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.logging.DirectRestLogger;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.EncounterTemplateService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.CreatePrescriptionHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateContactView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.validation.Validator;

import java.util.Date;

import org.apache.commons.lang3.tuple.Pair;

public class CreateContactControllerImpl extends AbstractContactControllerImpl implements CreateContactController {

  @Inject
  public CreateContactControllerImpl(final Injector injector, final LocalContext context,
                                     final Dialogs dialogs,
                                     final CreateContactView createContactView,
                                     final CodeLookupController codeLookupController,
                                     final MedicationPopupController medicationPopupController,
                                     final DocumentPopupController documentPopupController,
                                     final VaccinationPopupController createVaccinationPopupController,
                                     final TreatmentPopupController treatmentPopupController,
                                     final ParameterCodeLookupService codeLookupService,
                                     final PlanningPopupController planningPopupController,
                                     final AbsenceCertificatePopupController absenceCertificatePopupController,
                                     final ParametersPopupController parametersPopupController,
                                     final PDFCreationService pdfCreationService,
                                     final PrinterService printerService,
                                     final SubContactBehaviourHelper subContactBehaviourHelper,
                                     final VaccinationVaultResultPopupController vaccinationVaultResultPopupController,
                                     final TarificationPopupController tarificationPopupController,
                                     final AccessManager accessManager,
                                     final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                     final HostServicesDelegate hostServicesDelegate,
                                     final PregnancyFollowUpPopupController pregnancyFollowUpPopupController,
                                     final CreatePrescriptionHelper createPrescriptionHelper,
                                     final PrescriptionPreviewPopupController prescriptionPreviewPopupController,
                                     final Validator validator,
                                     final SubContactController subContactController,
                                     final EncounterTemplateService encounterTemplateService,
                                     final MultEMediattRetractionController multEMediattRetractionController,
                                     final DeleteVaccinationPopupController deleteVaccinationPopupController,
                                     final FXAIAssistantBrowserContext browserContext,
                                     final MatomoTrackingService matomoTrackingService,
                                     final CavellContactFiller cavellContactFiller,
                                     final DirectRestLogger directRestLogger) {
    // Arguments follow the superclass constructor's parameter order, not this constructor's;
    // matomoTrackingService, for instance, is declared near the end here but passed right after
    // pdfCreationService, so any reordering must match the superclass signature.
    super(injector, context, dialogs, createContactView, codeLookupController, medicationPopupController,
        documentPopupController, createVaccinationPopupController, treatmentPopupController, codeLookupService,
        planningPopupController, absenceCertificatePopupController,
        parametersPopupController, pdfCreationService, matomoTrackingService,
        printerService, subContactBehaviourHelper, vaccinationVaultResultPopupController, tarificationPopupController,
        accessManager, customLibraryDocumentPopupController, hostServicesDelegate,
        pregnancyFollowUpPopupController,
        createPrescriptionHelper, prescriptionPreviewPopupController, validator, subContactController,
        encounterTemplateService, multEMediattRetractionController, deleteVaccinationPopupController, browserContext,
        cavellContactFiller, directRestLogger);
  }

  @Override
  public Pair<String, String> getCancelPopupMessageKeys() {
    // Left holds the title key and right the message key; both are the same keys the consent
    // screen uses for its close confirmation, so both screens show the same confirmation text.
    return Pair.of("application.popup.close.confirm.title", "application.popup.close.confirm.msg");
  }

  @Override
  public void selectDocument(final String searchKey) {
    // The popup is a shared injected instance, so every field is set again before each activation:
    // the search key, today's date as action date, the flag marking the call as coming from the
    // contact screen, and a null selection so a document picked in an earlier use is not shown
    // again.
    documentPopupController.setSearchKey(searchKey);
    documentPopupController.setActionDate(new Date());
    documentPopupController.setFromContactScreen(true);
    documentPopupController.setSelectedDocument(null);
    // Activation goes through activeControllerHelper rather than calling activate on the popup
    // directly, so the helper tracks which controller is currently active.
    activeControllerHelper.activateController(documentPopupController);
  }
}
