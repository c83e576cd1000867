/*
 * Controls the privacy management view for physiotherapists. Popup controllers, the view and
 * services are passed to AbstractPrivacyManagementControllerImpl, which does most of the work.
 * This subclass registers itself as view listener while active and chooses which consent and
 * therapeutic relation sources are loaded.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePatientConsentPopupController;
import be.seldetor.emr.client.controller.CreateTherapeuticRelationPopupController;
import be.seldetor.emr.client.controller.EHealthTherapeuticRelationshipManagePopupController;
import be.seldetor.emr.client.controller.HelenaPopupController;
import be.seldetor.emr.client.controller.RevokePatientConsentPopupController;
import be.seldetor.emr.client.controller.RevokeTherapeuticRelationPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioPrivacyManagementView;
import be.seldetor.emr.client.view.PhysioPrivacyManagementViewListener;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;

public class PhysioPrivacyManagementControllerImpl extends AbstractPrivacyManagementControllerImpl<PhysioPrivacyManagementViewListener> implements PhysioPrivacyManagementViewListener {

  private final PhysioPrivacyManagementView view;

  @Inject
  public PhysioPrivacyManagementControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final CreateTherapeuticRelationPopupController createTherapeuticRelationPopupController,
      final RevokeTherapeuticRelationPopupController revokeTherapeuticRelationPopupController,
      final CreatePatientConsentPopupController createPatientConsentPopupController,
      final RevokePatientConsentPopupController revokePatientConsentPopupController,
      final EHealthTherapeuticRelationshipManagePopupController eHealthTherapeuticRelationshipManagePopupController,
      final PhysioPrivacyManagementView view,
      final HelenaPopupController helenaPopupController,
      final AccessManager accessManager,
      final HostServicesDelegate hostServicesDelegate
  ) {

    super(
        injector,
        context,
        dialogs,
        createTherapeuticRelationPopupController,
        revokeTherapeuticRelationPopupController,
        createPatientConsentPopupController,
        revokePatientConsentPopupController,
        accessManager,
        view,
        helenaPopupController,
        eHealthTherapeuticRelationshipManagePopupController,
        hostServicesDelegate
    );
    // A typed reference to the view is kept for calls specific to this view, such as
    // setExclusions.
    this.view = view;
  }

  @Override
  public void activate() {
    super.activate();
    // The listener is added only after the base activation has finished.
    view.addListener(this);
  }

  @Override
  public void deactivate() {
    // Any popup controller opened through activeControllerHelper is deactivated first. The view is
    // then detached and reset to no exclusions, model or patient, and left enabled.
    activeControllerHelper.deactivateActiveController();
    view.detach();
    view.removeListener(this);
    view.setExclusions(Collections.emptyList());
    view.setModel(null);
    view.setPatient(null);
    updateViewDisable(false);
    super.deactivate();
  }

  @Override
  protected void loadConsentsAndTherapeuticRelations() {
    // Earlier errors are hidden before three loads start: hub therapeutic relations, eHealth
    // therapeutic relations and eHealth patient consent.
    hideErrors();
    loadHubsTherapeuticRelation();
    loadEHealthTherapeuticRelation();
    loadEHealthPatientConsent();
  }
}
