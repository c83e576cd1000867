/*
 * Drives the advanced patient search form. Each activation gives the view a fresh criteria object.
 * A search runs the patient service in the background with the current criteria and hands the
 * response to listeners. The controller subscribes to its view on activate and unsubscribes on
 * deactivate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AdvancedSearchController;
import be.seldetor.emr.client.controller.AdvancedSearchControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.view.AdvancedSearchView;
import be.seldetor.emr.client.view.AdvancedSearchViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AdvancedSearchControllerImpl
    extends ControllerWithListenersImpl<AdvancedSearchControllerListener>
    implements AdvancedSearchController, AdvancedSearchViewListener {


  private FXSearchPatientData model;
  protected final AdvancedSearchView searchView;

  @Inject
  public AdvancedSearchControllerImpl(Injector injector,
                                      LocalContext context,
                                      AdvancedSearchView searchView,
                                      Dialogs dialogs) {
    super(injector, context, dialogs, searchView);
    this.searchView = searchView;
  }

  /**
   * Default criteria: all three sex options are ticked, and archived and deceased patients are
   * left out.
   */
  private static FXSearchPatientData createNewSearchPatientData() {
    final FXSearchPatientData data = new FXSearchPatientData();
    data.setMale(true);
    data.setFemale(true);
    data.setUnknown(true);
    data.setArchived(false);
    data.setDied(false);
    return data;
  }

  @Override
  public void activate() {
    super.activate();
    // Each activation replaces the criteria, so search input from an earlier visit is not kept.
    setModel(createNewSearchPatientData());
    searchView.addListener(this);
    searchView.attach();
  }

  @Override
  public void deactivate() {
    searchView.detach();
    searchView.removeListener(this);
    // Clears the view's criteria so nothing from this search stays bound after the form is closed.
    searchView.setModel(null);
    super.deactivate();
  }

  @Override
  public void onPatientAdvancedSearch() {
    // The criteria are read on the calling thread and captured before the background search
    // starts.
    FXSearchPatientData model = getModel();
    doAsync(
        () -> this.injector.getInstance(PatientService.class).advancedSearch(model),
        response -> this.listeners.forEach(l -> l.onAdvancedSearchResultReceived(response))
    );
  }

  @Override
  public void onPatientAdvancedSearchCancel() {
    this.listeners.forEach(AdvancedSearchControllerListener::onAdvancedSearchCancel);
  }

  public FXSearchPatientData getModel() {
    return this.model;
  }

  public void setModel(FXSearchPatientData model) {
    this.model = model;
    // While inactive, only the field is stored and the view is not touched.
    if (isActive()) {
      this.searchView.setModel(model);
    }
  }
}
