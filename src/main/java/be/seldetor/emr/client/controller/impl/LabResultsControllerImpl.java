/*
 * Coordinates a lab-results tab that switches between three child controllers (overview, create
 * and sets) through an ActiveControllerHelper, and passes patient, insurance and configuration
 * data down to them. activate attaches the view and always starts on the overview child.
 * deactivate undoes those steps in reverse order. Edits and deletions reported by the overview
 * child are relayed to this controller's listeners as a single onSubContactItemModifiedFromTab
 * event. The edit and delete shortcuts only act when the user holds the matching access right and
 * the overview child is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreateLabResultsController;
import be.seldetor.emr.client.controller.LabResultsController;
import be.seldetor.emr.client.controller.LabResultsControllerListener;
import be.seldetor.emr.client.controller.LabResultsOverviewController;
import be.seldetor.emr.client.controller.LabResultsOverviewControllerListener;
import be.seldetor.emr.client.controller.LabResultsSetsController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LabResultsView;
import be.seldetor.emr.client.view.LabResultsViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class LabResultsControllerImpl
    extends SubContactItemAbstractControllerImpl<LabResultsControllerListener, FXLabResult>
    implements LabResultsController, LabResultsViewListener, LabResultsOverviewControllerListener, ShortcutHandler {

  /**
   * Checked by the edit shortcut: UPDATE rights in the MEDICAL_COMMUNICATION domain, built once
   * and shared by all instances.
   */
  private static final AccessAttributes COMMUNICATION_UPDATE_ACCESS = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.UPDATE).build();
  /**
   * Counterpart for the delete shortcut, requiring DELETE rights in the same domain.
   */
  private static final AccessAttributes COMMUNICATION_DELETE_ACCESS = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.DELETE)
      .build();

  protected final LabResultsView labResultsView;
  protected final LabResultsOverviewController labResultsOverviewController;
  protected final CreateLabResultsController createLabResultsController;
  protected final LabResultsSetsController labResultsSetsController;
  /**
   * Tracks which of the three child controllers is active, so switching between them goes through
   * one place.
   */
  protected final ActiveControllerHelper activeControllerHelper;
  protected final AccessManager accessManager;
  /**
   * Kept separately from the view so a value set while this controller is inactive is still
   * applied on the next activate; it starts as false.
   */
  private boolean newToggleButtonVisible;

  @Inject
  public LabResultsControllerImpl(final LabResultsView labResultsView, final LabResultsOverviewController labResultsOverviewController,
      final CreateLabResultsController createLabResultsController, final LabResultsSetsController labResultsSetsController, final Injector injector,
      final LocalContext context, final Dialogs dialogs, final SubContactBehaviourHelper subContactBehaviourHelper, final AccessManager accessManager) {
    super(injector, context, dialogs, labResultsView, subContactBehaviourHelper);
    this.labResultsView = labResultsView;
    this.labResultsOverviewController = labResultsOverviewController;
    this.createLabResultsController = createLabResultsController;
    this.labResultsSetsController = labResultsSetsController;
    this.accessManager = accessManager;
    activeControllerHelper = new ActiveControllerHelper(this);

    // Registered once here rather than in activate, so deactivate never removes it and overview
    // events keep arriving while this controller is inactive.
    labResultsOverviewController.addListener(this);
  }

  @Override
  public void activate() {
    super.activate();

    labResultsView.setRecordLanguage(getRecordLanguage());
    // The view's disabled state is set from isViewDisable on every activation, and deactivate
    // resets it to false.
    updateViewDisable(isViewDisable());
    labResultsView.addListener(this);
    labResultsView.attach();
    labResultsView.setNewToggleButtonVisible(isNewToggleButtonVisible());

    // Every activation resets to the overview child: initActiveController selects it and
    // activateActiveController then starts it, so a previously chosen sets or create tab is not
    // restored.
    activeControllerHelper.initActiveController(labResultsOverviewController);
    activeControllerHelper.activateActiveController();
  }

  @Override
  public void deactivate() {
    // Reverse of activate: the active child stops first, then the view is hidden, detached and
    // unsubscribed, and the superclass is deactivated last.
    activeControllerHelper.deactivateActiveController();

    labResultsView.setNewToggleButtonVisible(false);
    labResultsView.detach();
    labResultsView.removeListener(this);
    updateViewDisable(false);

    super.deactivate();
  }

  @Override
  public void setPatient(final FXPatient patient) {
    super.setPatient(patient);
    // The patient is passed to all three children, including inactive ones, so any of them can be
    // shown later without setting it again.
    labResultsOverviewController.setPatient(patient);
    createLabResultsController.setPatient(patient);
    labResultsSetsController.setPatient(patient);
  }

  @Override
  public void onLabResultsOverviewSelected() {
    activeControllerHelper.activateController(labResultsOverviewController);
  }

  @Override
  public void onLabResultsNewSelected() {
    activeControllerHelper.activateController(createLabResultsController);
  }

  @Override
  public void onLabResultsSetsSelected() {
    activeControllerHelper.activateController(labResultsSetsController);
  }

  @Override
  public void editItem(final FXLabResult item) {
    labResultsOverviewController.onLabResultEdit(item);
  }

  @Override
  public void onPrintOverview() {
    // Printing goes to whichever child is active; when the create child is active, nothing is
    // printed.
    if (labResultsOverviewController.isActive()) {
      labResultsOverviewController.onPrintOverview();
    } else if (labResultsSetsController.isActive()) {
      labResultsSetsController.onPrint();
    }
  }

  @Override
  public void setHealthInsurance(final FXHealthInsurance healthInsurance) {
    // Only the create and overview children receive the insurance; the sets controller does not.
    createLabResultsController.setHealthInsurance(healthInsurance);
    labResultsOverviewController.setHealthInsurance(healthInsurance);
  }

  @Override
  public void reloadLabResults() {
    labResultsOverviewController.reloadLabResults();
  }

  @Override
  public void onLabResultsModified(final FXLabResult labResult) {
    notifyLabResultsModified();
  }

  @Override
  public void onResultCodeSelected(final FXSearchResultCodeRequest searchResultCodeRequest) {
    // The result code is given to the sets controller before switching, so it is already in place
    // when that child becomes active.
    labResultsSetsController.onResultCodeSelected(searchResultCodeRequest);
    activeControllerHelper.activateController(labResultsSetsController);
  }

  @Override
  public void onEditShortcutPressed() {
    // If either check fails, the shortcut is ignored without any message.
    if (accessManager.hasAccess(COMMUNICATION_UPDATE_ACCESS) && labResultsOverviewController.isActive()) {
      labResultsOverviewController.onEditShortcutPressed();
    }
  }

  @Override
  public void onRefresh() {
    // Follows the same dispatch as onPrintOverview; a refresh while the create child is active
    // does nothing.
    if (labResultsOverviewController.isActive()) {
      labResultsOverviewController.reloadLabResults();
    } else if (labResultsSetsController.isActive()) {
      labResultsSetsController.reloadLabResults();
    }
  }

  @Override
  public void onSaveShortCutPressed() {
    // Not implemented
  }

  @Override
  public void onDeleteShortcutPressed() {
    if (accessManager.hasAccess(COMMUNICATION_DELETE_ACCESS) && labResultsOverviewController.isActive()) {
      labResultsOverviewController.delete();
    }
  }

  @Override
  public void onLabResultsDeleted() {
    notifyLabResultsModified();
  }

  @Override
  public void doRefreshClientConfigurationData(final FXClientConfigurationData clientConfigurationData) {
    // Whether lab requests are enabled decides the visibility of the "new" toggle; the setter
    // applies it to the view at once only while active.
    setNewToggleButtonVisible(LabResultUtils.isLabRequestEnabled(clientConfigurationData, context.getUserConfiguration()));

    // The executables folder is passed on only when lab requests are enabled and the folder is not
    // blank, otherwise null. For example, enabled with folder "   " gives null.
    String labRequestExecutables = clientConfigurationData.getLabRequestEnabled().booleanValue() && StringUtils.isNotBlank(clientConfigurationData.getLabRequestExeFolder())
        ? clientConfigurationData.getLabRequestExeFolder()
        : null;
    createLabResultsController.setLabRequestExecutables(labRequestExecutables);
  }

  @Override
  public void onInitView() {
    // The configuration is loaded through doAsync, and its result is then handed to
    // doRefreshClientConfigurationData.
    doAsync(() -> injector.getInstance(ClientConfigurationService.class).get(), this::doRefreshClientConfigurationData);
  }

  @Override
  public void runLabRequest() {
    createLabResultsController.runLabRequest();
  }

  @Override
  public void runLabRequest(final String executablePath) {
    createLabResultsController.runLabRequest(executablePath);
  }

  public boolean isNewToggleButtonVisible() {
    return newToggleButtonVisible;
  }

  /**
   * The value is always stored but is shown on the view only while active; activate pushes the
   * stored value when the view is attached.
   */
  public void setNewToggleButtonVisible(final boolean newToggleButtonVisible) {
    this.newToggleButtonVisible = newToggleButtonVisible;
    if (isActive()) {
      labResultsView.setNewToggleButtonVisible(newToggleButtonVisible);
    }
  }

  @Override
  public void selectLabResult(final FXLabResult labResult) {
    // The item is preselected before switching, so the overview can select it when it becomes the
    // active child.
    labResultsOverviewController.setPreselectedItem(labResult);
    activeControllerHelper.activateController(labResultsOverviewController);
  }

  @Override
  protected void setRecordLanguage(final Language recordLanguage) {
    super.setRecordLanguage(recordLanguage);
    // As with the toggle, an inactive controller only records the language; activate pushes it to
    // the view.
    if (isActive()) {
      labResultsView.setRecordLanguage(recordLanguage);
    }
  }

  private void notifyLabResultsModified() {
    // Both modifications and deletions end up here, and listeners are told only that something
    // changed, not which result.
    listeners.forEach(l -> l.onSubContactItemModifiedFromTab());
  }
}
