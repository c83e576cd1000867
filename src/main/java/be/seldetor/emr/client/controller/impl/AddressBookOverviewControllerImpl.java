/*
 * Shows the address book as a paged, searchable list backed by the local address book search.
 * loadData replaces the whole model with a first page. onRequestMoreData appends further pages for
 * as long as the view reports it needs more, calling itself again after each page. The
 * isLoadingData flag is set before each async search and cleared in both its success and failure
 * callbacks, so only one search runs at a time. The paginatedRequest field carries paging state
 * from the first load into the follow-up page requests. Edit requests go up to listeners, while
 * deletion and printing are handled here through services.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddressBookOverviewController;
import be.seldetor.emr.client.controller.AddressBookOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.view.AddressBookOverview;
import be.seldetor.emr.client.view.AddressBookOverviewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.logging.Level;

public class AddressBookOverviewControllerImpl
    extends ControllerWithListenersImpl<AddressBookOverviewControllerListener>
    implements AddressBookOverviewController, AddressBookOverviewListener {

  /**
   * Every search request, whether a first load or a further page, asks for at most this many
   * entries.
   */
  private static final int PAGINATION_SIZE = 50;
  private final AddressBookOverview addressBookOverview;
  private final PDFCreationService pdfCreationService;
  private final HostServicesDelegate hostServiceDelegate;
  private List<FXAddressBookEntry> addressBookEntries;
  private PaginatedSearchAddressBookRequest paginatedRequest;
  /**
   * Set while a search is running. Both loadData and onRequestMoreData return early while it is
   * true.
   */
  private boolean isLoadingData;
  private String searchString;
  /**
   * Set when loadData is called while a search is running, so the latest search is loaded once the
   * running one finishes.
   */
  private boolean reloadPending;

  @Inject
  public AddressBookOverviewControllerImpl(final Injector injector,
                                           final LocalContext context,
                                           final Dialogs dialogs,
                                           final PDFCreationService pdfCreationService,
                                           final AddressBookOverview addressBookOverview,
                                           final HostServicesDelegate hostServiceDelegate) {
    super(injector, context, dialogs, addressBookOverview);

    this.addressBookOverview = addressBookOverview;
    this.addressBookOverview.addListener(this);
    this.pdfCreationService = pdfCreationService;
    this.hostServiceDelegate = hostServiceDelegate;
  }

  @Override
  public void activate() {
    super.activate();
    this.addressBookOverview.attach();
    // A null search string with the loading mask shown loads the unfiltered first page each time
    // the list is activated.
    this.loadData(null, false);
  }

  @Override
  public void deactivate() {
    // Clearing the model means a page or delete result that arrives after deactivation finds a
    // null model and leaves the view alone.
    this.setModel(null);
    this.addressBookOverview.setSearchString(null);
    this.addressBookOverview.detach();
    super.deactivate();
  }

  public List<FXAddressBookEntry> getModel() {
    return this.addressBookEntries;
  }

  @Override
  public void setModel(final List<FXAddressBookEntry> addressBookEntries) {
    this.addressBookEntries = addressBookEntries;
    this.addressBookOverview.setModel(addressBookEntries);
  }

  @Override
  public void onPrintOverview() {
    this.addressBookOverview.showLoadingMask();
    // The list is captured before the background call, so the PDF covers exactly the entries shown
    // when printing was requested.
    final List<FXAddressBookEntry> entries = this.getModel();
    doAsync(
        () -> this.pdfCreationService.createAddressBookOverview(entries),
        file -> {
          this.hostServiceDelegate.showDocument(file);
          this.addressBookOverview.done();
        }
    );
  }

  @Override
  public void onEditShortcutPressed() {
    final FXAddressBookEntry addressBookEntry = this.addressBookOverview.getSelectedRecord();
    // With nothing selected the shortcut does nothing. Otherwise the request goes up to the
    // listeners, which open the edit form.
    if (addressBookEntry != null) {
      this.listeners.forEach(l -> l.onAddressBookEntryEdit(addressBookEntry));
    }
  }

  @Override
  public void onRefresh() {
    this.refreshAddressBookOverview(true);
  }

  @Override
  public void onSaveShortCutPressed() {
  }

  @Override
  public void onDeleteShortcutPressed() {
    final List<FXAddressBookEntry> addressBookEntry = this.addressBookOverview.getSelectedRecords();
    if (addressBookEntry != null) {
      this.onAddressBookEntriesDelete(addressBookEntry);
    }
  }

  @Override
  public void refreshAddressBookOverview(final boolean isRefresh) {
    // Only a true argument reloads. The reload passes a null search string, so any active filter
    // is dropped.
    if (isRefresh) {
      this.loadData(null, false);
    }
  }

  @Override
  public void onAddressBookEntryEdit(final FXAddressBookEntry fxAddressBookEntry) {
    this.listeners.forEach(l -> l.onAddressBookEntryEdit(fxAddressBookEntry));
  }

  @Override
  public void onAddressBookEntriesDelete(final List<FXAddressBookEntry> addressBookEntries) {
    // Entries are deleted one at a time in the background. An exception from one delete ends the
    // loop, so any later entries in the list are not attempted.
    this.addressBookOverview.showLoadingMask();
    doAsync(
        () -> {
          for (FXAddressBookEntry addressBookEntry : addressBookEntries) {
            this.injector.getInstance(AddressBookService.class).delete(addressBookEntry);
          }
          return null;
        },
        nothing -> {
          this.addressBookOverview.done();
          final List<FXAddressBookEntry> model = this.getModel();
          // The model is null once the controller has been deactivated. In that case neither the
          // list nor the view is updated.
          if (model != null) {
            model.removeAll(addressBookEntries);
            this.addressBookOverview.remove(addressBookEntries);
          }
        }
    );
  }

  @Override
  public void onRequestMoreData() {
    // Returns early while a search is running, so repeated scroll requests cannot start
    // overlapping page fetches.
    if (this.isLoadingData()) {
      return;
    }

    this.setLoadingData(true);
    final String searchText = this.getSearchString();
    // The current request object is captured so that this page continues from the paging state
    // left by the previous updateWithResults call.
    final PaginatedSearchAddressBookRequest paginatedRequest = this.getPaginatedRequest();

    doAsync(
        () -> {
          final AddressBookService addressBookService = this.injector.getInstance(AddressBookService.class);
          paginatedRequest.setSearchQuery(searchText);
          paginatedRequest.setMaxResults(PAGINATION_SIZE);
          paginatedRequest.setLanguage(this.context.getUserLanguage());
          return addressBookService.searchLocalAddressBook(paginatedRequest);
        },
        addressBookEntries -> {
          // The flag is cleared before the possible recursive call below, so that call gets past
          // its own guard and can fetch the next page.
          this.setLoadingData(false);
          if (this.startPendingReload()) {
            return;
          }

          final List<FXAddressBookEntry> model = this.getModel();
          if (model != null) {
            paginatedRequest.updateWithResults(addressBookEntries);
            model.addAll(addressBookEntries);
            this.addressBookOverview.addMoreData(addressBookEntries);
            // Pages keep coming until the view no longer reports that it needs more data.
            if (this.addressBookOverview.needsMoreData()) {
              this.onRequestMoreData();
            }
          }
        },
        exception -> {
          this.setLoadingData(false);
          onFailure.response(exception);
          this.startPendingReload();
        }
    );
  }

  @Override
  public void onSearch(final String searchString) {
    // Searches skip the loading mask, unlike activation and refresh.
    this.loadData(searchString, true);
  }

  protected boolean isLoadingData() {
    return isLoadingData;
  }

  protected void setLoadingData(final boolean isLoadingData) {
    this.isLoadingData = isLoadingData;
  }

  protected PaginatedSearchAddressBookRequest getPaginatedRequest() {
    return paginatedRequest;
  }

  protected void setPaginatedRequest(final PaginatedSearchAddressBookRequest paginatedRequest) {
    this.paginatedRequest = paginatedRequest;
  }

  protected String getSearchString() {
    return searchString;
  }

  protected void setSearchString(final String searchString) {
    this.searchString = searchString;
  }

  private boolean startPendingReload() {
    if (!this.reloadPending) {
      return false;
    }
    this.reloadPending = false;
    this.loadData(this.getSearchString(), true);
    return true;
  }

  private void loadData(final String searchString, final boolean withoutLoadingMask) {
    // The search string is stored before the in-progress check, so it is recorded even when this
    // call returns early.
    this.setSearchString(searchString);

    if (this.isLoadingData()) {
      this.reloadPending = true;
      return;
    }

    this.setLoadingData(true);
    if (!withoutLoadingMask) {
      this.addressBookOverview.showLoadingMask();
    }

    // Each load starts from a new request object, so paging restarts from the beginning for every
    // new search or refresh.
    this.setPaginatedRequest(new PaginatedSearchAddressBookRequest());
    final PaginatedSearchAddressBookRequest paginatedRequest = this.getPaginatedRequest();

    doAsync(
        () -> {
          final AddressBookService addressBookService = this.injector.getInstance(AddressBookService.class);
          paginatedRequest.setSearchQuery(searchString);
          paginatedRequest.setMaxResults(PAGINATION_SIZE);
          paginatedRequest.setLanguage(this.context.getUserLanguage());
          return addressBookService.searchLocalAddressBook(paginatedRequest);
        },
        addressbookEntries -> {
          this.setLoadingData(false);
          if (this.startPendingReload()) {
            return;
          }
          paginatedRequest.updateWithResults(addressbookEntries);
          // The first page replaces the model entirely, whereas further pages are appended to it.
          this.setModel(addressbookEntries);
          this.addressBookOverview.done();
          // If the first page does not fill the view, fetching of further pages starts at once.
          if (this.addressBookOverview.needsMoreData()) {
            this.onRequestMoreData();
          }
          addressBookOverview.setFocusToSearch();
        },
        exception -> {
          LOG.log(Level.WARNING, "Can not load address book data", exception);
          this.setLoadingData(false);
          onFailure.response(exception);
          this.startPendingReload();
        }
    );
  }
}
