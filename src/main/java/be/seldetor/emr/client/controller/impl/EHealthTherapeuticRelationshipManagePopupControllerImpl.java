/*
 * Shows a patient's eHealth therapeutic relationships in a popup and lets the user revoke one or
 * ask for a new one. Revocation is handed to a revoke sub-controller, activated through
 * ActiveControllerHelper while this view is disabled. On success the relationship is removed from
 * the model list and listeners receive the link response; on cancel the view is simply enabled
 * again. The patient, record language and model are expected before activate(), which passes them
 * to the view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EHealthTherapeuticRelationshipManagePopupController;
import be.seldetor.emr.client.controller.EHealthTherapeuticRelationshipManagePopupControllerListener;
import be.seldetor.emr.client.controller.RevokeTherapeuticRelationPopupController;
import be.seldetor.emr.client.controller.RevokeTherapeuticRelationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EHealthTherapeuticRelationshipManagePopupViewListener;
import be.seldetor.emr.client.view.javafx.EHealthTherapeuticRelationshipManagePopupView;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticLinkActionResponse;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticRelationship;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import javafx.collections.ObservableList;

public class EHealthTherapeuticRelationshipManagePopupControllerImpl
       extends ControllerWithListenersImpl<EHealthTherapeuticRelationshipManagePopupControllerListener>
       implements EHealthTherapeuticRelationshipManagePopupController,
                  EHealthTherapeuticRelationshipManagePopupViewListener,
                  RevokeTherapeuticRelationPopupControllerListener {

  protected final ActiveControllerHelper activeControllerHelper;

  private final EHealthTherapeuticRelationshipManagePopupView view;
  private final RevokeTherapeuticRelationPopupController revokeTherapeuticRelationPopupController;
  private Language recordLanguage;
  /**
   * This is the caller's list, held by reference and given to the view, so a revocation removes
   * the entry from the caller's list too.
   */
  private ObservableList<FXEHealthTherapeuticRelationship> model;
  private FXPatient patient;

  @Inject
  public EHealthTherapeuticRelationshipManagePopupControllerImpl(
          final Injector injector,
          final LocalContext context,
          final Dialogs dialogs,
          final EHealthTherapeuticRelationshipManagePopupView view,
          final RevokeTherapeuticRelationPopupController revokeTherapeuticRelationPopupController
  ) {
    super(injector, context, dialogs, view);
    this.view = view;
    this.revokeTherapeuticRelationPopupController = revokeTherapeuticRelationPopupController;
    // Registered once, so revoke callbacks reach this controller across activations.
    this.revokeTherapeuticRelationPopupController.addListener(this);
    this.activeControllerHelper = new ActiveControllerHelper(this);
  }

  @Override
  public void activate() {
    super.activate();
    updateViewDisable(isViewDisable());
    // Language and model are set on the view before it gets its listener and is attached.
    view.setRecordLanguage(getRecordLanguage());
    view.setModel(getModel());
    view.addListener(this);
    view.attach();
  }

  @Override
  public void deactivate() {
    view.detach();
    view.removeListener(this);
    // Only the view's copy is cleared. The field keeps the list, so reactivating shows the same
    // relationships again.
    view.setModel(null);
    updateViewDisable(false);
    super.deactivate();
  }

  @Override
  public void onClose() {
    listeners.forEach(EHealthTherapeuticRelationshipManagePopupControllerListener::onClose);
  }

  @Override
  public void onRevoke(final FXEHealthTherapeuticRelationship therapeuticalRelationship) {
    // The view stays disabled while the revoke popup is open. It is enabled again in
    // onEHealthTherapeuticLinkRevoked() or onCancel().
    setViewDisable(true);
    revokeTherapeuticRelationPopupController.setEHealthTherapeuticRelationship(therapeuticalRelationship);
    // Marks the request as an eHealth revocation, the only kind whose callback this controller
    // handles.
    revokeTherapeuticRelationPopupController.setIsEHealthRequest(true);
    activeControllerHelper.activateController(revokeTherapeuticRelationPopupController);
  }

  @Override
  public void onNewEHealthTherapeuticRelationship() {
    listeners.forEach(l -> l.onNewEHealthTherapeuticRelationship());
  }

  @Override
  public void onEHealthTherapeuticLinkRevoked(
          final FXEHealthTherapeuticRelationship therapeuticRelationship,
          final FXEHealthTherapeuticLinkActionResponse therapeuticLinkActionResponse
  ) {
    setViewDisable(false);
    // The relationship is removed from the model before the revoke controller is shut down and
    // before listeners hear about the response.
    getModel().remove(therapeuticRelationship);
    activeControllerHelper.deactivateAndResetActiveController();
    listeners.forEach(l -> l.onEHealthTherapeuticLinkRevoked(therapeuticLinkActionResponse));
  }

  @Override
  public void onHubTherapeuticLinkRevoked() {
    // Hub revocations are refused with an exception, because only eHealth revocation is handled
    // here.
    throw new UnsupportedOperationException(
            "Management of therapeutic relations is only supported for EHealth"
    );
  }

  @Override
  public void onPatientUpdated(final FXPatient patient) {
    listeners.forEach(l -> l.onPatientUpdated(patient));
  }

  @Override
  public void onCancel() {
    setViewDisable(false);
    // Closes the revoke popup without changing the model.
    activeControllerHelper.deactivateAndResetActiveController();
  }

  @Override
  public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
    listeners.forEach(l -> l.onEHealthCommunicationException(exception));
  }

  public FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    // The revoke controller is given the same patient, so its requests concern the patient shown
    // here.
    revokeTherapeuticRelationPopupController.setPatient(patient);
  }

  private Language getRecordLanguage() {
    return recordLanguage;
  }

  @Override
  public void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;
    // While inactive, only the field changes; activate() later passes it to the view.
    if (isActive()) {
      view.setRecordLanguage(recordLanguage);
    }
  }

  private ObservableList<FXEHealthTherapeuticRelationship> getModel() {
    return model;
  }

  @Override
  public void setModel(final ObservableList<FXEHealthTherapeuticRelationship> model) {
    this.model = model;
  }

}
