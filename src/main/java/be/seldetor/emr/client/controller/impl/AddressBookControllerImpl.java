/*
 * Runs the address book screen by switching between three child controllers: an overview list, a
 * create form and an edit form. The view and each child report back to this object as a listener.
 * Every navigation event hands a controller to an ActiveControllerHelper and then tells the view
 * it is done. Keyboard shortcuts from the view go only to whichever child is active at that
 * moment. Offline-mode notices from children are passed on to this controller's own listeners.
 * Each activation of the screen starts on the overview.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddressBookController;
import be.seldetor.emr.client.controller.AddressBookControllerListener;
import be.seldetor.emr.client.controller.AddressBookOverviewController;
import be.seldetor.emr.client.controller.AddressBookOverviewControllerListener;
import be.seldetor.emr.client.controller.CreateAddressBookEntryController;
import be.seldetor.emr.client.controller.CreateAddressBookEntryControllerListener;
import be.seldetor.emr.client.controller.EditAddressBookEntryController;
import be.seldetor.emr.client.controller.EditAddressBookEntryControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.AddressBookView;
import be.seldetor.emr.client.view.AddressBookViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AddressBookControllerImpl
    extends ControllerWithListenersImpl<AddressBookControllerListener>
    implements AddressBookController,
    AddressBookViewListener,
    AddressBookOverviewControllerListener,
    CreateAddressBookEntryControllerListener,
    EditAddressBookEntryControllerListener {

  protected final AddressBookView addressBookView;
  protected final ActiveControllerHelper activeControllerHelper;

  protected final AddressBookOverviewController addressBookOverviewController;
  protected final CreateAddressBookEntryController createAddressBookEntryController;
  protected final EditAddressBookEntryController editAddressBookEntryController;

  @Inject
  public AddressBookControllerImpl(final Injector injector,
                                   final LocalContext context,
                                   final Dialogs dialogs,
                                   final AddressBookView addressBookView,
                                   final AddressBookOverviewController addressBookOverviewController,
                                   final CreateAddressBookEntryController createAddressBookEntryController,
                                   final EditAddressBookEntryController editAddressBookEntryController) {
    super(injector, context, dialogs, addressBookView);

    this.addressBookView = addressBookView;
    // The view and all three children are subscribed once here and are not unsubscribed in
    // deactivate, so their callbacks keep reaching this object for its whole lifetime.
    this.addressBookView.addListener(this);

    this.addressBookOverviewController = addressBookOverviewController;
    this.addressBookOverviewController.addListener(this);

    this.createAddressBookEntryController = createAddressBookEntryController;
    this.createAddressBookEntryController.addListener(this);

    this.editAddressBookEntryController = editAddressBookEntryController;
    this.editAddressBookEntryController.addListener(this);

    // The helper is built last and is given this controller. It tracks which of the three children
    // is currently active.
    this.activeControllerHelper = new ActiveControllerHelper(this);
  }

  /**
   * Builds the starting model for the create form. It attaches a ZipCity whose city and zip are
   * empty strings, so the form begins with a location object instead of a null one.
   */
  private static FXAddressBookEntry newAddressBookEntry() {
    FXAddressBookEntry addressBookEntry = new FXAddressBookEntry();
    final ZipCity zipCity = new ZipCity();
    zipCity.setCity("");
    zipCity.setZip("");
    addressBookEntry.setZipCity(zipCity);
    return addressBookEntry;
  }

  @Override
  public void activate() {
    super.activate();
    this.addressBookView.attach();
    // The overview is chosen as the active child before it is activated, so returning to the
    // screen always shows the list, even if a form was open when the screen was left.
    this.activeControllerHelper.initActiveController(this.addressBookOverviewController);
    this.activeControllerHelper.activateActiveController();
  }

  @Override
  public void deactivate() {
    // Teardown runs in the reverse order of activate: first the active child, then the view, then
    // the base class.
    this.activeControllerHelper.deactivateActiveController();
    this.addressBookView.detach();
    super.deactivate();
  }

  @Override
  public void addListener(final AddressBookControllerListener listener) {
    this.listeners.add(listener);
  }

  @Override
  public void removeListener(final AddressBookControllerListener listener) {
    this.listeners.remove(listener);
  }

  @Override
  public void onPrintOverview() {
    // Printing only makes sense for the list, so the shortcut is ignored while a create or edit
    // form is shown.
    if (this.addressBookOverviewController.isActive()) {
      this.addressBookOverviewController.onPrintOverview();
    }
  }

  @Override
  public void onEditShortcutPressed() {
    if (this.addressBookOverviewController.isActive()) {
      this.addressBookOverviewController.onEditShortcutPressed();
    }
  }

  @Override
  public void onRefresh() {
    // Refresh reaches either the overview or the create form. While the edit form is active the
    // shortcut does nothing.
    if (this.addressBookOverviewController.isActive()) {
      this.addressBookOverviewController.onRefresh();
    } else if (this.createAddressBookEntryController.isActive()) {
      this.createAddressBookEntryController.refresh();
    }
  }

  @Override
  public void onSaveShortCutPressed() {
    // Save applies only to the two forms. While the overview is shown, the shortcut is dropped
    // here.
    if (this.createAddressBookEntryController.isActive()) {
      this.createAddressBookEntryController.save();
    } else if (this.editAddressBookEntryController.isActive()) {
      this.editAddressBookEntryController.save();
    }
  }

  @Override
  public void onDeleteShortcutPressed() {
    if (this.addressBookOverviewController.isActive()) {
      this.addressBookOverviewController.onDeleteShortcutPressed();
    }
  }

  @Override
  public void onOperationPerformedInOfflineMode() {
    listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
  }

  @Override
  public void onAddressBookEntryNew() {
    // A new blank entry is set on every visit, so input left over from an earlier create form is
    // not reused.
    this.createAddressBookEntryController.setModel(AddressBookControllerImpl.newAddressBookEntry());
    this.activeControllerHelper.activateController(this.createAddressBookEntryController);
    this.addressBookView.done();
  }

  @Override
  public void onAddressBookEntryOverview() {
    this.activeControllerHelper.activateController(this.addressBookOverviewController);
    this.addressBookView.done();
  }

  @Override
  public void onAddressBookEntryEdit() {
    // This no-argument variant switches to the edit form without setting a model, so the form
    // keeps whatever entry it was last given. The overload below sets the entry first.
    this.activeControllerHelper.activateController(this.editAddressBookEntryController);
    this.addressBookView.done();
  }

  @Override
  public void onCancel() {
    // Cancel, successful creation and successful editing all lead back to the overview. Activating
    // the overview reloads its data, so new or changed entries appear in the list.
    this.activeControllerHelper.activateController(this.addressBookOverviewController);
    this.addressBookView.done();
  }

  @Override
  public void onAddressBookEntryCreated(final FXAddressBookEntry value) {
    this.activeControllerHelper.activateController(this.addressBookOverviewController);
    this.addressBookView.done();
  }

  @Override
  public void onAddressBookEntryEdit(final FXAddressBookEntry fxAddressBookEntry) {
    // The entry selected in the overview becomes the edit form's model before that form is
    // activated, so the form opens already filled in.
    this.editAddressBookEntryController.setModel(fxAddressBookEntry);
    this.activeControllerHelper.activateController(this.editAddressBookEntryController);
    this.addressBookView.done();
  }

  @Override
  public void onAddressBookEntryEdited(final FXAddressBookEntry value) {
    this.activeControllerHelper.activateController(this.addressBookOverviewController);
    this.addressBookView.done();
  }
}
