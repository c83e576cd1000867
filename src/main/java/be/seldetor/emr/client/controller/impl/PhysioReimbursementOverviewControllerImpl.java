/*
 * Reuses ReimbursementOverviewControllerImpl for physiotherapists but turns off GMR prolong, stop
 * and quit. The related handlers throw UnsupportedOperationException, and refreshGMRView always
 * hides the prolong, stop and payment controls. Only GMR creation can appear, and only under the
 * conditions checked in refreshGMRView. Both MyCareNet GMR checks report false for this subclass
 * whatever the context.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateGMRPopupController;
import be.seldetor.emr.client.controller.CreateInsurabilityPopupController;
import be.seldetor.emr.client.controller.EditGMRPopupController;
import be.seldetor.emr.client.controller.GMRQuitPopupController;
import be.seldetor.emr.client.controller.ProlongGMRPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.ZebraCommandPrintService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ConsentDialog;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ReimbursementOverview;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXGMRResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.collections.CollectionUtils;

public class PhysioReimbursementOverviewControllerImpl extends ReimbursementOverviewControllerImpl{

  @Inject
  public PhysioReimbursementOverviewControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final ReimbursementOverview reimbursementOverview,
      final CreateGMRPopupController createGMRPopupController,
      final EditGMRPopupController editGMRPopupController,
      final ProlongGMRPopupController prolongGMRPopupController,
      final CreateInsurabilityPopupController createInsurabilityPopupController,
      final SubContactBehaviourHelper subContactBehaviourHelper,
      final PDFCreationService pdfCreationService,
      final PrinterService printerService,
      final GMRQuitPopupController gmrQuitPopupController,
      final AccessManager accessManager,
      final HostServicesDelegate hostServicesDelegate,
      final ConsentDialog consentDialog,
      final ZebraCommandPrintService zebraCommandPrintService,
      final LookupService lookupService) {

    super(
        injector,
        context,
        dialogs,
        reimbursementOverview,
        createGMRPopupController,
        editGMRPopupController,
        prolongGMRPopupController,
        createInsurabilityPopupController,
        subContactBehaviourHelper,
        pdfCreationService,
        printerService,
        gmrQuitPopupController,
        accessManager,
        hostServicesDelegate,
        consentDialog,
        zebraCommandPrintService,
        lookupService
    );
  }

  @Override
  public void onProlongGMR() {

    // Any call throws; refreshGMRView always sets the prolong control invisible.
    throw new UnsupportedOperationException("This function is not supported for physiotherapist.");
  }

  @Override
  public void onGMRProlonged(final FXContactPerson createdContactPerson) {

    // Throws like onProlongGMR, so no prolonged contact person is ever handled here.
    throw new UnsupportedOperationException("This function is not supported for physiotherapist.");
  }

  @Override
  public void onStopGMR() {

    // Any call throws; refreshGMRView always sets the stop control invisible.
    throw new UnsupportedOperationException("This function is not supported for physiotherapist.");
  }

  @Override
  public void onQuitGMR(final FXContactPerson contactPerson) {

    // Any call throws, and the given contact person is ignored.
    throw new UnsupportedOperationException("This function is not supported for physiotherapist.");
  }

  @Override
  protected void refreshGMRView() {
    FXGMRResponse gmrResponse = getGMRResponse();
    // A fault is assumed both when there is no response and when the response lists faults.
    boolean gmrFault = gmrResponse == null || CollectionUtils.isNotEmpty(gmrResponse.getFault());
    reimbursementOverview.setProlongGMRVisible(false);
    // Example: a response with an empty fault list, outside a medical house, for a user with write
    // access to contact persons shows Create. A null response, any fault or a medical house hides
    // it.
    boolean createVisible = gmrResponse !=null && !gmrFault && !context.isMedicalHouse() && accessManager
        .hasAccess(writeAccessContactPerson);
    reimbursementOverview.setCreateGMRVisible(createVisible);
    reimbursementOverview.setStopGMRVisible(false);
    reimbursementOverview.setGMRPaymentVisible(false);
  }

  @Override
  protected boolean isRegisteredToMyCareNetGMR() {
    // Always false for this subclass, whatever the context or the registration data.
    return false;
  }

  @Override
  protected boolean isAutoIntegrateMyCareNetGMR() {
    // Always false, like isRegisteredToMyCareNetGMR, so the answer from this subclass never
    // depends on any setting.
    return false;
  }
}
