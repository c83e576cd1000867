/*
 * Controls the screen for editing a contact, reusing the shared contact behaviour of its
 * superclass. The constructor hands every collaborator to the superclass unchanged, so all wiring
 * and state live there. The overrides change only the tarification steps: opening the tarification
 * options, continuing after a third-payer override, and the wording of the cancel confirmation.
 * Each override works only through superclass helpers, so the order and the effect of these steps
 * are set by the superclass flow that calls them.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.cavell.CavellContactFiller;
import be.seldetor.emr.client.controller.AbsenceCertificatePopupController;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupController;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.EditContactController;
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
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditContactView;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.validation.Validator;

import org.apache.commons.lang3.tuple.Pair;

/**
 * All state comes from the superclass; this class adds no fields and only overrides hooks, so
 * extra behaviour for editing a contact belongs in these methods.
 */
public class EditContactControllerImpl extends AbstractContactControllerImpl implements EditContactController
{

    /**
     * Every dependency is injected and passed on to the superclass in a fixed order, so adding a
     * collaborator means changing both this parameter list and the super call.
     */
    @Inject
    public EditContactControllerImpl(final Injector injector,
                                     final LocalContext context,
                                     final Dialogs dialogs,
                                     final EditContactView editContactView,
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
                                     final MatomoTrackingService matomoTrackingService,
                                     final FXAIAssistantBrowserContext browserContext,
                                     final CavellContactFiller cavellContactFiller,
                                     final DirectRestLogger directRestLogger)
    {
        // The argument order differs from this method's parameter order (for example,
        // matomoTrackingService comes right after pdfCreationService), so any reordering must
        // follow the superclass constructor signature, not this list.
        super(injector, context, dialogs, editContactView, codeLookupController, medicationPopupController, documentPopupController, createVaccinationPopupController, treatmentPopupController, codeLookupService, planningPopupController, absenceCertificatePopupController, parametersPopupController, pdfCreationService, matomoTrackingService, printerService, subContactBehaviourHelper, vaccinationVaultResultPopupController, tarificationPopupController, accessManager, customLibraryDocumentPopupController, hostServicesDelegate, pregnancyFollowUpPopupController, createPrescriptionHelper, prescriptionPreviewPopupController, validator, subContactController, encounterTemplateService, multEMediattRetractionController, deleteVaccinationPopupController, browserContext, cavellContactFiller, directRestLogger);
    }


    /**
     * The contact argument is not used; the button states depend only on the health insurance held
     * by the superclass.
     */
    @Override
    protected void updateOpenTarifPlus(final FXContact contact)
    {
        // The insurance is read once and passed to both checks, so both buttons are judged on the
        // same data.
        final FXHealthInsurance healthInsurance = getHealthInsurance();
        // The eAttest button is disabled exactly when shouldDisableTarification returns true for
        // this insurance.
        seteAttestButtonDisable( shouldDisableTarification(healthInsurance));
        // The eFact button gets its own check, so the two buttons can differ for the same
        // insurance.
        seteFactButtonDisable(shouldDisableEFact(healthInsurance));
        // Both tarif-plus flags are reset to false on every call, so choices made earlier in the
        // same screen do not carry over into the next tarification.
        setTarifPlusEFact(false);
        setTarifPlusPatient(false);
    }

    // ======================
    // custom methods
    // ======================
   @Override
   public Pair<String, String> getCancelPopupMessageKeys()
    {
        // The first key is the general close-confirmation title shared with other popups; the
        // second is the message that warns the new contact will be deleted.
        return Pair.of("application.popup.close.confirm.title", "medical.subcontact.new.contact.delete.confirmation");
    }

    /**
     * insuranceCurrentData is ignored; only the insurance, the two tarif-plus flags and the
     * contact are passed on.
     */
    @Override
    protected void continueAfterUpdateThirdPayerOverride(final FXHealthInsurance healthInsurance, final FXInsuranceCurrentData insuranceCurrentData, final boolean tarifPlusEFact, final boolean tarifPlusPatient, final FXContact contact) {
        // The flow goes straight on to tarif-plus with no extra step; note that the callee takes
        // the contact before the insurance, the reverse of this method's parameter order.
        continueWithTarifPlus(tarifPlusEFact, tarifPlusPatient, contact, healthInsurance);
    }
}
