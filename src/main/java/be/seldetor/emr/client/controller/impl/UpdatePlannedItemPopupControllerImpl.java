/*
 * Controller for the popup that updates planned items. It holds the list of planned items and the
 * patient's record language, and pushes both to the view. The setters always store their value,
 * but forward it to the view only while the controller is active. Because activate pushes the
 * stored values, anything set before activation still reaches the view. User choices from the view
 * reach this controller's listeners as onPlannedItemUpdate calls, and a cancel is reported as an
 * empty list.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.UpdatePlannedItemPopupController;
import be.seldetor.emr.client.controller.UpdatePlannedItemPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.UpdatePlannedItemPopupView;
import be.seldetor.emr.client.view.UpdatePlannedItemPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;

public class UpdatePlannedItemPopupControllerImpl
    extends ControllerWithListenersImpl<UpdatePlannedItemPopupControllerListener>
    implements UpdatePlannedItemPopupController, UpdatePlannedItemPopupViewListener {

  private final UpdatePlannedItemPopupView updatePlannedItemPopupView;
  private       List<FXPlannedItem>        model;
  private       Language                   recordLanguage;

  @Inject
  public UpdatePlannedItemPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                              final UpdatePlannedItemPopupView updatePlannedItemPopupView) {
    super(injector, context, dialogs, updatePlannedItemPopupView);
    this.updatePlannedItemPopupView = updatePlannedItemPopupView;
  }

  @Override
  public void activate() {
    super.activate();
    // The view's disabled state is reapplied before the model and language are set and before the
    // view is attached. Deactivate undoes these steps in reverse order.
    updateViewDisable(isViewDisable());
    updatePlannedItemPopupView.setModel(getModel());
    updatePlannedItemPopupView.setRecordLanguage(getRecordLanguage());
    updatePlannedItemPopupView.addListener(this);
    updatePlannedItemPopupView.attach();
  }

  @Override
  public void deactivate() {
    updatePlannedItemPopupView.detach();
    updatePlannedItemPopupView.removeListener(this);
    // The model is cleared from the view but kept in the field, so a later activate shows it
    // again. The record language is left set on the view.
    updatePlannedItemPopupView.setModel(null);
    updateViewDisable(false);
    super.deactivate();
  }

  @Override
  public void onPlannedItemUpdate(final List<FXPlannedItem> selectedPlannedItems) {
    // Both confirm and cancel re-enable the view before any listener is notified.
    setViewDisable(false);
    listeners.forEach(l -> l.onPlannedItemUpdate(selectedPlannedItems));
  }

  @Override
  public void onPlannedItemUpdateCancel() {
    setViewDisable(false);
    // A cancel reaches listeners as an update with an empty list, so a listener cannot tell a
    // cancel from a confirmation with nothing selected.
    listeners.forEach(l -> l.onPlannedItemUpdate(Collections.emptyList()));
  }

  @Override
  public void setPatient(final FXPatient patient) {
    // A null patient leaves the current record language unchanged.
    if (patient != null) {
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
  }

  public List<FXPlannedItem> getModel() {
    return model;
  }

  @Override
  public void setModel(final List<FXPlannedItem> plannedItems) {
    this.model = plannedItems;
    if (isActive()) {
      updatePlannedItemPopupView.setModel(plannedItems);
    }
  }

  protected Language getRecordLanguage() {
    return recordLanguage;
  }

  protected void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;
    if (isActive()) {
      updatePlannedItemPopupView.setRecordLanguage(recordLanguage);
    }
  }
}
