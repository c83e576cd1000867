/*
 * Runs the search step of the export screen: it keeps an FXSearchPatientData model bound to the
 * view, runs an advanced patient search in the background and hands any response to its listeners.
 * The model is replaced on refresh and is pushed to the view at once only while the controller is
 * active; otherwise activate pushes it later.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ExportPatientsSearchController;
import be.seldetor.emr.client.controller.ExportPatientsSearchControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ExportPatientsSearchView;
import be.seldetor.emr.client.view.ExportPatientsSearchViewListener;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Level;

public class ExportPatientsSearchControllerImpl
    extends ControllerWithListenersImpl<ExportPatientsSearchControllerListener>
    implements ExportPatientsSearchController, ExportPatientsSearchViewListener {

  /**
   * Read once from the "enableAdvancedOptions" system property and copied into fetchAll on every
   * new search model.
   */
  private static final boolean ADVANCED_OPTIONS = Boolean.getBoolean("enableAdvancedOptions");

  protected final ExportPatientsSearchView view;
  private FXSearchPatientData model;

  @Inject
  public ExportPatientsSearchControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final ExportPatientsSearchView view) {
    super(injector, context, dialogs, view);
    view.addListener(this);
    this.view = view;
    setModel(createSearchPatientData());
  }

  @Override
  public void activate() {
    super.activate();
    view.attach();
    view.setModel(model);
  }

  @Override
  public void deactivate() {
    view.setModel(null);
    view.detach();
    super.deactivate();
  }

  @Override
  public void onPatientSearch() {
    // The view stays disabled until done is called, which happens on the success path and, on
    // failure, after the error dialog closes.
    view.disable();
    listeners.forEach(l -> l.showMask(I18NUtility.getMessage("application.message.loading")));
    doAsync(
        () -> injector.getInstance(PatientService.class).advancedSearch(model),
        searchPatientResponse -> {
          // A null response reaches no listener, but the view and mask are still restored.
          if (searchPatientResponse != null) {
            listeners.forEach(l -> l.onSearchResultReceived(searchPatientResponse));
          }
          view.done();
          listeners.forEach(ExportPatientsSearchControllerListener::hideMask);
        },
        exception -> {
          // Listeners hear about offline mode before the error dialog, so the form can reset
          // itself while the error is shown.
          if (!context.isOnline()) {
            for (ExportPatientsSearchControllerListener listener : listeners) {
              listener.onOperationPerformedInOfflineMode();
            }
          }
          logException(exception, Level.SEVERE);
          dialogs.error(exception, view::done);
          listeners.forEach(ExportPatientsSearchControllerListener::hideMask);
        });
  }

  public FXSearchPatientData getModel() {
    return model;
  }

  @Override
  public void setModel(final FXSearchPatientData model) {
    this.model = model;
    // While inactive the model is only stored; activate hands it to the view later.
    if (isActive()) {
      view.setModel(this.model);
    }
  }

  @Override
  public void onRefresh() {
    setModel(createSearchPatientData());
  }

  private FXSearchPatientData createSearchPatientData() {
    FXSearchPatientData searchPatientData = new FXSearchPatientData();
    searchPatientData.setFetchAll(ADVANCED_OPTIONS);
    return searchPatientData;
  }
}
