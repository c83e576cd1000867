/*
 * Controller for the planning update popup. It keeps the planned items to show, a module name and
 * the patient's record language, and pushes them to the view. Each setter stores its value but
 * forwards it to the view only while the controller is active. Activate pushes all three stored
 * values, then registers itself as view listener and attaches the view. The view's continue and
 * cancel events are passed on to this controller's listeners after the view is re-enabled.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.UpdatePlanningPopupController;
import be.seldetor.emr.client.controller.UpdatePlanningPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.UpdatePlanningPopUpView;
import be.seldetor.emr.client.view.UpdatePlanningPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

/**
 * Implementation of {@link UpdatePlanningPopupController}.
 */
public class UpdatePlanningPopupControllerImpl
    extends ControllerWithListenersImpl<UpdatePlanningPopupControllerListener>
    implements UpdatePlanningPopupController, UpdatePlanningPopupViewListener {

  private final UpdatePlanningPopUpView updatePlanningPopupView;
  private       Language                language;
  private       List<FXPlannedItem>     model; // The list to show in this popup
  private       String                  moduleName;

  @Inject
  public UpdatePlanningPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                           final UpdatePlanningPopUpView updatePlanningPopupView) {
    super(injector, context, dialogs, updatePlanningPopupView);
    this.updatePlanningPopupView = updatePlanningPopupView;
  }

  @Override
  public void activate() {
    super.activate();
    // The disabled state and the data are applied to the view before it is attached. Deactivate
    // does the reverse: the view is detached before it is emptied.
    updateViewDisable(isViewDisable());
    updatePlanningPopupView.setItems(getModel());
    updatePlanningPopupView.setModule(getModule());
    updatePlanningPopupView.setRecordLanguage(getLanguage());
    updatePlanningPopupView.addListener(this);
    updatePlanningPopupView.attach();
  }

  @Override
  public void deactivate() {
    updatePlanningPopupView.detach();
    updatePlanningPopupView.removeListener(this);
    // Items and module are cleared on the view but kept in the fields, so the next activate
    // restores them. The language is not reset here.
    updatePlanningPopupView.setItems(null);
    updatePlanningPopupView.setModule(null);
    updateViewDisable(false);
    super.deactivate();
  }

  @Override
  public void onCancel() {
    setViewDisable(false);
    // Continue and cancel both call setViewDisable(false) first, then notify every listener with
    // its own callback. Continue passes the selected items exactly as the view supplied them.
    listeners.forEach(UpdatePlanningPopupControllerListener::onUpdatePlanningPopupCancel);
  }

  @Override
  public void onContinue(final List<FXPlannedItem> selectedPlannedItems) {
    setViewDisable(false);
    listeners.forEach(listener -> listener.onUpdatePlanningPopupContinue(selectedPlannedItems));
  }

  @Override
  public void setItems(final List<FXPlannedItem> plannedItems) {
    this.model = plannedItems;
    if (isActive()) {
      updatePlanningPopupView.setItems(plannedItems);
    }
  }

  @Override
  public void setPatient(final FXPatient patient) {
    // A null patient leaves the language unchanged; otherwise the language is read from the
    // patient's context in LocalContext.
    if (patient != null) {
      setLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
  }

  protected Language getLanguage() {
    return language;
  }

  protected void setLanguage(final Language language) {
    this.language = language;
    if (isActive()) {
      updatePlanningPopupView.setRecordLanguage(language);
    }
  }

  private List<FXPlannedItem> getModel() {
    return model;
  }

  private String getModule() {
    return moduleName;
  }

  /**
   * As with setItems and setLanguage, a module name set while inactive is only shown at the next
   * activate.
   */
  @Override
  public void setModule(final String moduleName) {
    this.moduleName = moduleName;
    if (isActive()) {
      updatePlanningPopupView.setModule(moduleName);
    }
  }
}
