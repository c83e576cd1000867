/*
 * Drives a popup for editing one lab result's metadata, including which health approaches it is
 * linked to. Activation fills the view with confidentiality options derived from the user's roles,
 * the record language, the patient, the model and the stored links. Cancelling asks for
 * confirmation only when the model is dirty. Saving runs off the UI thread: it links the selected
 * health approaches, updates the result, rewrites its entries to point at the saved copy, and then
 * notifies listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.LabResultPopUpController;
import be.seldetor.emr.client.controller.LabResultPopUpControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LabResultPopUpView;
import be.seldetor.emr.client.view.LabResultPopUpViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LabResultPopUpControllerImpl extends ControllerWithListenersImpl<LabResultPopUpControllerListener>
    implements LabResultPopUpViewListener, LabResultPopUpController {
  protected final LabResultPopUpView labResultPopUpView;
  protected final SubContactBehaviourHelper subContactBehaviourHelper;
  private FXPatient patient;
  private FXLabResult model;
  private Language recordLanguage;
  private Collection<FXHealthApproach> linkedHealthApproaches;

  @Inject
  public LabResultPopUpControllerImpl(final Injector injector, final LocalContext context,
      final Dialogs dialogs, final LabResultPopUpView labResultPopUpView,
      final SubContactBehaviourHelper subContactBehaviourHelper) {
    super(injector, context, dialogs, labResultPopUpView);
    this.labResultPopUpView = labResultPopUpView;
    this.subContactBehaviourHelper = subContactBehaviourHelper;
  }

  @Override
  public void activate() {
    super.activate();
    labResultPopUpView.setConfidentialities(
        FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
    labResultPopUpView.setRecordLanguage(recordLanguage);
    updateViewDisable(isViewDisable());
    labResultPopUpView.setPatient(getPatient());
    labResultPopUpView.setModel(getModel());
    labResultPopUpView.setLinkedHealthApproaches(getLinkedHealthApproaches());
    labResultPopUpView.addListener(this);
    labResultPopUpView.attach();
  }

  @Override
  public void deactivate() {
    // The view is detached before its data is cleared.
    labResultPopUpView.detach();
    labResultPopUpView.removeListener(this);
    labResultPopUpView.setLinkedHealthApproaches(null);
    labResultPopUpView.setModel(null);
    labResultPopUpView.setPatient(null);
    updateViewDisable(false);
    super.deactivate();
  }

  @Override
  public void onEditCancel() {
    if (isDirty()) {
      // Listeners are told about the cancel only if the user confirms with OK; any other answer
      // keeps the popup open.
      dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title",
          getRecordLanguage(), true,
          dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
              listeners.forEach(l -> l.onLabResultEditCancel());
            }
          });
    } else {
      listeners.forEach(l -> l.onLabResultEditCancel());
    }
  }

  @Override
  public void onLabResultSave() {
    setViewDisable(true);
    // Model and selected health approaches are read on the calling thread, before the async work
    // starts.
    final FXLabResult model = getModel();
    final Collection<FXHealthApproach> healthApproaches = labResultPopUpView.getSelectedHealthApproaches();
    doAsync(() -> {
      // Entries come from the service rather than the model, and are fetched before the result is
      // updated.
      final List<FXLabResultEntry> labResultEntries = injector.getInstance(LabResultEntryService.class)
          .findByLabResult(model);
      // The links are applied to the model before it is sent to update.
      subContactBehaviourHelper.updateLinkedHealthApproaches(model, healthApproaches);
      final FXLabResult savedLabResult = injector.getInstance(LabResultService.class).update(model);
      final List<FXLabResultEntry> updatedLabResultEntries = new ArrayList<>(labResultEntries.size());
      for (final FXLabResultEntry labResultEntry : labResultEntries) {
        labResultEntry.setLabResult(savedLabResult);
        labResultEntry.setPatient(savedLabResult.getPatient());
        // Each entry's sub-contacts are replaced with the saved result's, not merged.
        labResultEntry.getSubContacts().clear();
        labResultEntry.getSubContacts().addAll(savedLabResult.getSubContacts());
        updatedLabResultEntries.add(labResultEntry);
      }
      // The returned entries are not kept; listeners receive only the saved result.
      injector.getInstance(LabResultEntryService.class).update(savedLabResult.getPatient(), updatedLabResultEntries);
      return savedLabResult;
    }, savedLabResult -> {
      setViewDisable(false);
      // false tells listeners this edit came from the edit popup, not the details popup.
      listeners.forEach(l -> l.onLabResultEdited(savedLabResult, false));
    });
  }

  @Override
  public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
    // Only stored; the view receives it on the next activate.
    setLinkedHealthApproaches(healthApproaches);
  }

  @Override
  public boolean isDirty() {
    final FXLabResult model = getModel();
    // A null model counts as not dirty, so cancel closes without asking.
    return model != null && model.getDirty();
  }

  public FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    if (patient != null) {
      // A null patient keeps the previous record language.
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
    if (isActive()) {
      labResultPopUpView.setPatient(patient);
    }
  }

  public FXLabResult getModel() {
    return model;
  }

  @Override
  public void setModel(final FXLabResult labResult) {
    model = labResult;
    if (isActive()) {
      labResultPopUpView.setModel(labResult);
    }
  }

  protected Language getRecordLanguage() {
    return recordLanguage;
  }

  protected void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;
    if (isActive()) {
      labResultPopUpView.setRecordLanguage(recordLanguage);
    }
  }

  private Collection<FXHealthApproach> getLinkedHealthApproaches() {
    return linkedHealthApproaches;
  }

  private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
    this.linkedHealthApproaches = linkedHealthApproaches;
  }
}
