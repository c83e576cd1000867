/*
 * Hosts three hub-document subcontrollers (search, create and edit) and switches the active one
 * through ActiveControllerHelper in response to view buttons and child events. The search
 * controller is active after every activation and after a cancel or a successful send. setPatient
 * passes the patient to all three children and takes the record language from the patient context.
 * The edit flag and record language live in fields, are applied to the view on activate and are
 * applied immediately when they change while active. Exceptions and integration events from
 * children are relayed to this controller's own listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateHubDocumentController;
import be.seldetor.emr.client.controller.CreateHubDocumentControllerListener;
import be.seldetor.emr.client.controller.EditHubDocumentController;
import be.seldetor.emr.client.controller.EditHubDocumentControllerListener;
import be.seldetor.emr.client.controller.ExternalPlatformController;
import be.seldetor.emr.client.controller.ExternalPlatformControllerListener;
import be.seldetor.emr.client.controller.HubDocumentController;
import be.seldetor.emr.client.controller.HubDocumentControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ExternalPlatformView;
import be.seldetor.emr.client.view.ExternalPlatformViewListener;
import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ExternalPlatformControllerImpl
    extends ControllerWithListenersImpl<ExternalPlatformControllerListener>
    implements ExternalPlatformController, ExternalPlatformViewListener,
    HubDocumentControllerListener, CreateHubDocumentControllerListener, EditHubDocumentControllerListener {

  private final ActiveControllerHelper activeControllerHelper;

  private final HubDocumentController hubDocumentController;
  private final CreateHubDocumentController createHubDocumentController;
  private final EditHubDocumentController editHubDocumentController;

  private final ExternalPlatformView externalPlatformView;

  private boolean enableEditHubDocument;
  private Language recordLanguage;

  @Inject
  public ExternalPlatformControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final ExternalPlatformView externalPlatformView,
      final HubDocumentController hubDocumentController,
      final CreateHubDocumentController createHubDocumentController,
      final EditHubDocumentController editHubDocumentController) {
    super(injector, context, dialogs, externalPlatformView);
    this.externalPlatformView = externalPlatformView;
    this.hubDocumentController = hubDocumentController;
    this.createHubDocumentController = createHubDocumentController;
    this.editHubDocumentController = editHubDocumentController;
    // Child listeners are registered once in the constructor, so child events arrive even while
    // inactive; the view listener is added only between activate and deactivate.
    hubDocumentController.addListener(this);
    createHubDocumentController.addListener(this);
    editHubDocumentController.addListener(this);

    activeControllerHelper = new ActiveControllerHelper(this);
  }

  @Override
  public void activate() {
    super.activate();
    updateViewDisable(isViewDisable());
    externalPlatformView.addListener(this);
    externalPlatformView.setEnableEditHubDocument(enableEditHubDocument);
    externalPlatformView.setRecordLanguage(getRecordLanguage());
    externalPlatformView.attach();
    // Resetting the active child to the search controller on each activation means the screen
    // always reopens on search, not on create or edit.
    activeControllerHelper.initActiveController(hubDocumentController);
    activeControllerHelper.activateActiveController();
  }

  @Override
  public void deactivate() {
    activeControllerHelper.deactivateActiveController();
    externalPlatformView.detach();
    externalPlatformView.removeListener(this);
    // Only the view's edit flag is cleared here; the field keeps its value and is applied again on
    // the next activate.
    externalPlatformView.setEnableEditHubDocument(false);
    updateViewDisable(false);
    super.deactivate();
  }

  @Override
  public void onCancel() {
    activeControllerHelper.activateController(hubDocumentController);
    setEnableEditHubDocument(false);
  }

  @Override
  public void onSendSuccessful() {
    // After a send, the search controller becomes active again and reruns its search, so the list
    // reflects the sent document.
    activeControllerHelper.activateController(hubDocumentController);
    setEnableEditHubDocument(false);
    hubDocumentController.triggerSearch();
  }

  @Override
  public void setPatient(final FXPatient patient) {
    // A null patient leaves the previous record language in place but is still passed to every
    // child.
    if (patient != null) {
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
    createHubDocumentController.setPatient(patient);
    editHubDocumentController.setPatient(patient);
    hubDocumentController.setPatient(patient);
  }

  @Override
  public void breakTheGlass() {
    // The search controller is made active before the glass is broken, so the user sees its
    // result.
    activeControllerHelper.activateController(hubDocumentController);
    hubDocumentController.breakTheGlass();
  }

  @Override
  public void onSearchClicked() {
    activeControllerHelper.activateController(hubDocumentController);
  }

  @Override
  public void onNewClicked() {
    activeControllerHelper.activateController(createHubDocumentController);
  }

  @Override
  public void onEditClicked() {
    activeControllerHelper.activateController(editHubDocumentController);
  }

  @Override
  public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
    listeners.forEach(l -> l.onEHealthCommunicationException(exception));
  }

  @Override
  public void onHubDocumentIntegrated() {
    listeners.forEach(l -> l.onHubDocumentIntegrated());
  }

  @Override
  public void onEditHubDocument(final HubDocumentData hubDocumentData) {
    // The model is set before activation, so the edit controller shows this document as soon as it
    // becomes active.
    editHubDocumentController.setModel(hubDocumentData);
    activeControllerHelper.activateController(editHubDocumentController);
    setEnableEditHubDocument(true);
  }

  protected void setEnableEditHubDocument(final boolean enableEditHubDocument) {
    this.enableEditHubDocument = enableEditHubDocument;
    // While inactive only the field changes; activate applies it to the view.
    if (isActive()) {
      externalPlatformView.setEnableEditHubDocument(enableEditHubDocument);
    }
  }

  protected Language getRecordLanguage() {
    return recordLanguage;
  }

  protected void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;
    // Same rule as the edit flag: the view is updated now only while active, otherwise on the next
    // activate.
    if (isActive()) {
      externalPlatformView.setRecordLanguage(recordLanguage);
    }
  }
}
