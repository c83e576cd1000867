/*
 * Drives a patient's journal view by turning the user's saved JOURNAL filter settings into a
 * paginated search request, fetching pages through JournalService and giving the resulting
 * container data to the view. A refresh replaces the model, and onRequestMoreData appends to it.
 * Both keep loading while the view reports it needs more data. Filter changes from the view
 * rewrite the filter settings in the context's user configuration, save a clone of it, and then
 * reload the contacts. Flags serialize the asynchronous work: a refresh requested during a running
 * one is replayed once at its end, and configuration saves that arrive during a save are queued so
 * only the latest is sent next.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.JournalService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.service.journal.JournalUtils;
import be.seldetor.emr.client.utils.FXUserConfigurationUtility;
import be.seldetor.emr.client.view.AbstractJournalView;
import be.seldetor.emr.client.view.AbstractJournalViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.PaginatedSearchJournalRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.FilterLocation;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainerData;
import be.seldetor.emr.dto.javafx.FXJournalEntriesSearchResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserFilterSetting;

import com.google.inject.Injector;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public abstract class AbstractJournalControllerImpl<T> extends ControllerWithListenersImpl<T> implements AbstractJournalViewListener {
  /**
   * Upper bound on consecutive pages that findPageWithDisplayableEntries fetches in one call. A
   * long run of pages with no displayable entries that still makes progress cannot loop without
   * end; after 1000 pages the last response is returned as it is.
   */
  static final int MAX_PAGES_PER_LOAD = 1000;
  protected final AbstractJournalView abstractJournalView;
  /**
   * Language passed to the filter-data lookup and to the view; setPatient takes it from the
   * patient's context.
   */
  private Language recordLanguage;
  /** The patient. */
  @lombok.Getter
  private FXPatient patient;

  /**
   * The paginated request, hold between several call to findPage to find the right page to return
   */
  private PaginatedSearchJournalRequest paginatedRequest;

  /**
   * Container currently shown: a full refresh replaces it, and addMoreData extends it in place.
   */
  private FXJournalEntriesContainerData model;
  /**
   * Sticky refresh request: refreshContacts ORs into it, so a request made while inactive is still
   * honored on the next active call. The constructor sets it true, so the first active call always
   * reloads.
   */
  private boolean mustRefreshContacts;
  /**
   * True from the first doContactRefresh started by refreshContacts until a refresh callback finds
   * no pending request.
   */
  private boolean contactRefreshInProgress;
  private boolean pendingContactRefreshRequest;
  /**
   * Latest configuration clone waiting while a save is in flight; a newer edit overwrites it, so
   * only the last one is ever sent.
   */
  private FXUserConfiguration pendingUserConfiguration;
  private FXUserConfiguration userConfigurationClone;
  private boolean isUpdatingUserConfiguration;
  /**
   * Null until the loadFilters callback has run; onAuthorFilter and getSelectedAuthors dereference
   * it, so they depend on filter data being loaded first.
   */
  protected JournalUtils.JournalFilterData journalFilterData;
  /**
   * View's last filter-change instant, captured at the start of every doContactRefresh.
   */
  protected Instant lastSelectionFilterChangeInstantOnRefresh;

  public AbstractJournalControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final AbstractJournalView view) {
    super(injector, context, dialogs, view);
    this.abstractJournalView = view;
    FXPerson externalPerson = new FXPerson();
    externalPerson.setDisplayName(I18NUtility.getMessageForLanguage("contact.journal.externalauthor", getRecordLanguage()));
    // Forces the first refreshContacts call made while active to do a real load, whatever argument
    // it gets.
    mustRefreshContacts = true;
  }

  @Override
  public void activate() {
    super.activate();
    // Filter data is fetched on every activation, so the view's filter controls are filled again
    // and the saved selections are restored each time.
    loadFilters();
  }

  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    // The record language is only taken from a non-null patient; clearing the patient keeps the
    // previous language.
    if (patient != null) {
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
  }

  @Override
  public void onRequestMoreData() {
    // Hold current patient, to detect cross patient manipulations
    FXPatient patient = getPatient();
    // Hold the request used to fetch data, to avoid errors due to user filter changes
    PaginatedSearchJournalRequest request = updatePaginatedSearchJournalRequest(getPaginatedSearchJournalRequest());
    // The shared request is updated in place: its filter lists are rebuilt from the current
    // settings, while the skip lists gathered so far are kept, so the search continues after the
    // pages already seen. This needs an earlier doContactRefresh to have stored a request.
    doAsync(
        () -> findPageWithDisplayableEntries(patient, request),
        response -> {
          // Enable view again
          setViewDisable(false);

          // Results are applied only while the same patient is still set; otherwise they are dropped.
          if (getPatient() != null && getPatient() == patient) {
            // update the request for the next search
            updatePaginatedRequest(request, response.getLeft());
            // add new data
            addMoreData(response.getRight());

            if (isActive()) {
              // Pages keep being chained through new async calls until the view has enough data;
              // only then is the preselected contact selected.
              if (abstractJournalView.needsMoreData()) {
                onRequestMoreData();
              } else {
                selectPreselectedContact();
              }
            }
          }
        });
  }

  @Override
  public void onContactTypeFilter(final List<ContactType> contactTypes) {
    // Replaces every JOURNAL setting that has a contact type with one setting per selected type
    // and leaves the other filter kinds alone. An empty list clears the contact-type filter.
    // Example: saved [C] and selected [A, B] give [A, B]. The context's own configuration is
    // edited in place before a clone is saved.
    FXUserConfiguration userConfiguration = context.getUserConfiguration();
    // Remove all filter on contact type
    List<FXUserFilterSetting> filterSettingsToRemove =
        userConfiguration.getUserFilterSettings().stream()
            .filter(
                setting ->
                    setting.getFilterLocation() == FilterLocation.JOURNAL
                        && setting.getContactType() != null)
            .collect(Collectors.toList());
    // The matches are collected first and removed afterwards, so the list is not changed while it
    // is being streamed.
    userConfiguration.getUserFilterSettings().removeAll(filterSettingsToRemove);
    // Re-add the ones we want
    contactTypes.forEach(
        contactType -> {
          FXUserFilterSetting userFilterSetting = new FXUserFilterSetting();
          userFilterSetting.setFilterLocation(FilterLocation.JOURNAL);
          userFilterSetting.setUserConfiguration(userConfiguration);
          userFilterSetting.setContactType(contactType);
          userConfiguration.getUserFilterSettings().add(userFilterSetting);
        });

    // Update the configuration, then trigger the contact list refresh
    updateUserConfiguration(userConfiguration);
  }

  @Override
  public void onMedicalRoleTypeFilter(final List<RoleType> roleTypes) {
    // Same replace-then-add pattern as onContactTypeFilter, applied to settings that carry a
    // medical role type.
    FXUserConfiguration userConfiguration = context.getUserConfiguration();
    // Remove all filter on medical role type
    List<FXUserFilterSetting> filterSettingsToRemove =
        userConfiguration.getUserFilterSettings().stream()
            .filter(
                setting ->
                    setting.getFilterLocation() == FilterLocation.JOURNAL
                        && setting.getMedicalRoleType() != null)
            .collect(Collectors.toList());
    userConfiguration.getUserFilterSettings().removeAll(filterSettingsToRemove);
    // Re-add the ones we want
    roleTypes.forEach(
        medicalRole -> {
          FXUserFilterSetting userFilterSetting = new FXUserFilterSetting();
          userFilterSetting.setFilterLocation(FilterLocation.JOURNAL);
          userFilterSetting.setUserConfiguration(userConfiguration);
          userFilterSetting.setMedicalRoleType(medicalRole);
          userConfiguration.getUserFilterSettings().add(userFilterSetting);
        });

    // Update the configuration, then trigger the contact list refresh
    updateUserConfiguration(userConfiguration);
  }

  @Override
  public void onSpecialityFilter(final List<LookupSpeciality> specialities) {
    // Same replace-then-add pattern, applied to settings that carry a speciality.
    FXUserConfiguration userConfiguration = context.getUserConfiguration();
    // Remove all filter on speciality
    List<FXUserFilterSetting> filterSettingsToRemove =
        userConfiguration.getUserFilterSettings().stream()
            .filter(
                setting ->
                    setting.getFilterLocation() == FilterLocation.JOURNAL
                        && setting.getSpeciality() != null)
            .collect(Collectors.toList());
    userConfiguration.getUserFilterSettings().removeAll(filterSettingsToRemove);
    // Re-add the ones we want
    specialities.forEach(
        speciality -> {
          FXUserFilterSetting userFilterSetting = new FXUserFilterSetting();
          userFilterSetting.setFilterLocation(FilterLocation.JOURNAL);
          userFilterSetting.setUserConfiguration(userConfiguration);
          userFilterSetting.setSpeciality(speciality);
          userConfiguration.getUserFilterSettings().add(userFilterSetting);
        });

    // Update the configuration, then trigger the contact list refresh
    updateUserConfiguration(userConfiguration);
  }

  @Override
  public void onAuthorFilter(final List<FXUser> authors) {
    // The author selection is turned into a configuration by FXUserConfigurationUtility, which
    // also gets the external-user entry from the loaded filter data.
    FXUserConfiguration userConfiguration =
        FXUserConfigurationUtility.filterByUser(authors, journalFilterData.externalUser(), context);
    updateUserConfiguration(userConfiguration);
  }

  /**
   * Getter for {@link #model}
   *
   * @return There value.
   */
  protected FXJournalEntriesContainerData getModel() {
    return model;
  }

  /**
   * Setter for {@link #model}
   *
   * @param model The value for model
   */
  protected void setModel(final FXJournalEntriesContainerData model) {
    this.model = model;
    // An inactive controller still keeps the model, but only an active one pushes it to the view.
    if (isActive()) {
      abstractJournalView.setModel(model);
    }
  }

  /**
   * Load the contact model and the other data of the patient.
   * In order to avoid overlaps, a call made while a refresh is in progress is registered as a pending request.
   */
  protected void refreshContacts(boolean mustRefresh) {
    // Using OR keeps an earlier unmet request alive, so a false argument never cancels a refresh
    // that is still owed.
    mustRefreshContacts |= mustRefresh;
    // When no refresh is owed or the controller is inactive, only the preselected contact is
    // selected again, for the UI.
    if (mustRefreshContacts && isActive()) {
      mustRefreshContacts = false;

      // Example: refresh A is running and a call B arrives, so pending is set and the call
      // returns. When A's callback sees pending, it starts one more refresh, so several calls made
      // during A collapse into a single extra load.
      if (isContactRefreshInProgress()) {
        LOG.fine(
            "Contact refresh requested while a refresh is already in progress : registering a pending request");
        setPendingContactRefreshRequest(true);
        return;
      }
      setContactRefreshInProgress(true);
      doContactRefresh();
    } else {
      // The search is not important, but still reselect the current contact for UI refresh
      selectPreselectedContact();
    }
  }

  /**
   * Starts from a new request with empty skip lists and stores it as the shared request, so later
   * onRequestMoreData calls page on from this load. It does not check the in-progress flag itself;
   * the configuration-save paths call it directly.
   */
  protected void doContactRefresh() {
    // Hold current patient, to detect cross patient manipulations
    FXPatient patient = getPatient();
    // Hold the request used to fetch data, to avoid errors due to user filter changes
    PaginatedSearchJournalRequest request = buildSearchRequest();
    setPaginatedSearchJournalRequest(request);
    loadOtherData(patient);
    lastSelectionFilterChangeInstantOnRefresh = abstractJournalView.getLastSelectionFilterChangeInstant();
    // The view stays disabled until the first page arrives; the callback enables it again before
    // anything else.
    setViewDisable(true);
    doAsync(
        () -> {
          return findPageWithDisplayableEntries(patient, request);
        },
        response -> {
          // Enable view again
          setViewDisable(false);

          if (getPatient() != null) {
            // update the request for the next search
            updatePaginatedRequest(request, response.getLeft());
            // A refresh replaces the model instead of merging, so entries from the previous
            // filters disappear.
            setModel(response.getRight());
            // When a refresh was queued, it runs now with the current filters, and the in-progress
            // flag stays true across it.
            if (isPendingContactRefreshRequest()) {
              setPendingContactRefreshRequest(false);
              doContactRefresh();
            } else {
              setContactRefreshInProgress(false);
              if (isActive()) {
                if (abstractJournalView.needsMoreData()) {
                  onRequestMoreData();
                } else {
                  selectPreselectedContact();
                }
              }
            }
          } else {
            setContactRefreshInProgress(false);
          }
        });
  }

  /**
   * Fetches pages until one has displayable entries, with a new visitor per page so each result
   * holds only that page's data. For an empty page, its processed ids go into the request's skip
   * lists and the loop asks again. If the skip totals did not grow, nothing new is coming and the
   * empty result is returned. Example: page 1 processes 20 ids with none displayable, so the skip
   * total goes from 0 to 20 and the loop goes on; page 2 processes none, so the total stays 20 and
   * the loop stops.
   */
  private Pair<FXJournalEntriesSearchResponse, FXJournalEntriesContainerData> findPageWithDisplayableEntries(
      final FXPatient patient,
      final PaginatedSearchJournalRequest request) {
    JournalService journalService = injector.getInstance(JournalService.class);
    FXJournalEntriesSearchResponse response = null;
    FXJournalEntriesContainerData entriesContainerData = null;
    // The caller's request object is changed by this loop, so the skips it adds stay for later
    // calls.
    for (int loadedPages = 0; loadedPages < MAX_PAGES_PER_LOAD; loadedPages++) {
      response = journalService.find(patient, request);
      JournalContainerDataVisitor journalContainerDataVisitor = injector.getInstance(JournalContainerDataVisitor.class);
      response.getJournalEntriesContainers().forEach(container -> container.accept(journalContainerDataVisitor));
      entriesContainerData = journalContainerDataVisitor.getJournalContainer();
      if (!entriesContainerData.getJournalEntries().isEmpty()) {
        return Pair.of(response, entriesContainerData);
      }
      // Server ids and local ids are counted together; growth in either one counts as progress.
      int skippedBefore = request.getSkipIds().size() + request.getSkipLocalIds().size();
      updatePaginatedRequest(request, response);
      if (request.getSkipIds().size() + request.getSkipLocalIds().size() == skippedBefore) {
        return Pair.of(response, entriesContainerData);
      }
    }
    // Reached only after 1000 pages that all made progress and all were empty.
    LOG.warning(() -> "Journal: stopped loading after " + MAX_PAGES_PER_LOAD + " consecutive pages without displayable entries");
    return Pair.of(response, entriesContainerData);
  }

  /**
   * Hook to add more journal contact data on the current model.
   *
   * @param newJournalEntriesContainerData the more journal contacts to add
   */
  protected void addMoreData(
      final FXJournalEntriesContainerData newJournalEntriesContainerData) {
    // Without a model (no refresh applied yet) the new data is dropped. Otherwise it is merged
    // into the model, and only the new part goes to the view.
    FXJournalEntriesContainerData model = getModel();
    if (model != null) {
      // Add all journalEntries
      merge(model, newJournalEntriesContainerData);
      if (isActive()) {
        abstractJournalView.addMoreData(newJournalEntriesContainerData);
      }
    }
  }

  /** Select the preselected contact. */
  protected abstract void selectPreselectedContact();

  protected abstract void loadOtherData(final FXPatient patient);

  protected PaginatedSearchJournalRequest buildSearchRequest() {
    // A new request carrying only the current filter settings, with nothing to skip yet.
    PaginatedSearchJournalRequest request = new PaginatedSearchJournalRequest();
    return updatePaginatedSearchJournalRequest(request);
  }

  protected void updatePaginatedRequest(
      final PaginatedSearchJournalRequest paginatedSearchJournalRequest,
      final FXJournalEntriesSearchResponse response) {

    // Server ids and local ids are tracked in separate skip lists and are appended to, never
    // cleared, here.
    paginatedSearchJournalRequest.getSkipIds().addAll(response.getProcessedIds());
    paginatedSearchJournalRequest.getSkipLocalIds().addAll(response.getProcessedLocalIds());
  }

  /**
   * Rebuilds every filter list on the request from the current JOURNAL settings and replaces the
   * previous lists; skip lists are not touched. Example: settings [contact type X, user with id 5,
   * externalUser TRUE] give contactTypes [X], userIds [5], includeExternalUsers true and empty
   * role and speciality lists.
   */
  private PaginatedSearchJournalRequest updatePaginatedSearchJournalRequest(final PaginatedSearchJournalRequest request) {
    List<FXUserFilterSetting> userFilterSettings =
        context.getUserConfiguration().getUserFilterSettings().stream()
            .filter(fxUserFilterSetting -> fxUserFilterSetting.getFilterLocation() == FilterLocation.JOURNAL)
            .toList();

    request.setContactTypes(
        userFilterSettings.stream()
            .filter(filterSetting -> filterSetting.getContactType() != null)
            .map(FXUserFilterSetting::getContactType).toList());
    request.setMedicalRoles(
        userFilterSettings.stream()
            .filter(filterSetting -> filterSetting.getMedicalRoleType() != null)
            .map(FXUserFilterSetting::getMedicalRoleType).toList());
    // Users without an id are left out of the user-id filter.
    request.setUserIds(
        userFilterSettings.stream()
            .filter(filterSetting -> filterSetting.getUser() != null && filterSetting.getUser().getId() != null)
            .map(FXUserFilterSetting::getUser)
            .map(FXAbstractEntity::getId).toList());
    request.setSpecialityIds(
        userFilterSettings.stream()
            .filter(filterSetting -> filterSetting.getSpeciality() != null)
            .map(filterSetting -> filterSetting.getSpeciality().getId()).toList());
    // A null externalUser counts as false; one TRUE setting is enough to include external users.
    request.setIncludeExternalUsers(
        userFilterSettings.stream()
            .anyMatch(filterSetting -> Boolean.TRUE.equals(filterSetting.getExternalUser())));
    return request;
  }

  /**
   * Turns the saved JOURNAL settings back into the view's filter selection; it is only called from
   * the loadFilters callback, after journalFilterData is set.
   */
  private void restoreSavedFilters() {
    List<FXUserFilterSetting> userFilterSettings =
        context.getUserConfiguration().getUserFilterSettings().stream()
            .filter(filterSetting -> filterSetting.getFilterLocation() == FilterLocation.JOURNAL)
            .collect(Collectors.toList());
    List<ContactType> selectedContactTypes = getSelectedContactTypes(userFilterSettings);
    List<RoleType> selectedMedicalRoleTypes = getSelectedMedicalRoleTypes(userFilterSettings);
    List<FXUser> selectedAuthors = getSelectedAuthors(userFilterSettings);
    List<LookupSpeciality> selectedSpecialities = getSelectedSpecialities(userFilterSettings);
    abstractJournalView.selectJournalFilters(
        new AbstractJournalView.JournalSelectionData(
            selectedContactTypes, selectedMedicalRoleTypes, selectedAuthors, selectedSpecialities));
  }

  private List<ContactType> getSelectedContactTypes(final List<FXUserFilterSetting> userFilterSettings) {
    return userFilterSettings.stream()
        .filter(filterSetting -> filterSetting.getContactType() != null)
        .map(FXUserFilterSetting::getContactType).toList();
  }

  private List<RoleType> getSelectedMedicalRoleTypes(final List<FXUserFilterSetting> userFilterSettings) {
    return userFilterSettings.stream()
        .filter(filterSetting -> filterSetting.getMedicalRoleType() != null)
        .map(FXUserFilterSetting::getMedicalRoleType).toList();
  }

  private List<FXUser> getSelectedAuthors(final List<FXUserFilterSetting> userFilterSettings) {
    List<Long> userIds = userFilterSettings.stream()
        .filter(filterSetting -> filterSetting.getUser() != null && filterSetting.getUser().getId() != null)
        .map(FXUserFilterSetting::getUser)
        .map(user -> user.getId()).toList();
    // Saved ids are matched against the users known to the filter data; ids with no match are
    // dropped, and the order follows the filter data, not the settings.
    List<FXUser> selectedUsers = journalFilterData.users().stream()
        .filter(user -> userIds.stream()
            .anyMatch(userId -> userId.equals(user.getId()))).toList();
    // When any setting flags external users, the filter data's external user is added after the
    // matched users.
    if (userFilterSettings.stream()
        .anyMatch(filterSetting -> Boolean.TRUE.equals(filterSetting.getExternalUser()))) {
      List<FXUser> selectedUsersWithExternal = new ArrayList<>(selectedUsers);
      selectedUsersWithExternal.add(journalFilterData.externalUser());
      // Unmodifiable, like the list returned by toList on the other path.
      return Collections.unmodifiableList(selectedUsersWithExternal);
    }
    return selectedUsers;
  }

  private List<LookupSpeciality> getSelectedSpecialities(final List<FXUserFilterSetting> userFilterSettings) {
    List<Long> specialityIds = userFilterSettings.stream()
        .filter(filterSetting -> filterSetting.getSpeciality() != null)
        .map(FXUserFilterSetting::getSpeciality)
        .map(speciality -> speciality.getId()).toList();
    // Ids with no matching speciality in the loaded filter data are dropped; the order follows the
    // filter data.
    return journalFilterData.specialities().stream()
        .filter(speciality -> specialityIds.stream()
            .anyMatch(specialityId -> specialityId.equals(speciality.getId()))).toList();
  }

  private void loadFilters() {
    // The language is captured before the async call, so the view gets filter data labelled with
    // the language that was actually requested.
    Language language = getRecordLanguage();
    doAsync(
        () -> injector.getInstance(JournalService.class).getFilterData(language),
        journalFilterData -> {
          this.journalFilterData = journalFilterData;
          if (isActive()) {
            abstractJournalView.setJournalFilterDate(journalFilterData, language);
            restoreSavedFilters();
          }
        });
  }

  /**
   * Getter for {@link #paginatedRequest}
   *
   * @return There value.
   */
  synchronized protected PaginatedSearchJournalRequest getPaginatedSearchJournalRequest() {
    return paginatedRequest;
  }

  /**
   * Setter for {@link #paginatedRequest}
   *
   * @param paginatedRequest The value for paginatedRequest
   */
  synchronized protected void setPaginatedSearchJournalRequest(
      final PaginatedSearchJournalRequest paginatedRequest) {
    this.paginatedRequest = paginatedRequest;
  }

  /**
   * Getter for {@link #contactRefreshInProgress}
   *
   * @return There value.
   */
  protected boolean isContactRefreshInProgress() {
    return contactRefreshInProgress;
  }

  /**
   * Setter for {@link #contactRefreshInProgress}
   *
   * @param contactRefreshInProgress The value for contactRefreshInProgress
   */
  protected void setContactRefreshInProgress(final boolean contactRefreshInProgress) {
    this.contactRefreshInProgress = contactRefreshInProgress;
  }

  /**
   * Getter for {@link #pendingContactRefreshRequest}
   *
   * @return There value.
   */
  protected boolean isPendingContactRefreshRequest() {
    return pendingContactRefreshRequest;
  }

  /**
   * Setter for {@link #pendingContactRefreshRequest}
   *
   * @param pendingContactRefreshRequest The value for pendingContactRefreshRequest
   */
  protected void setPendingContactRefreshRequest(final boolean pendingContactRefreshRequest) {
    this.pendingContactRefreshRequest = pendingContactRefreshRequest;
  }

  /**
   * Getter for {@link #recordLanguage}
   *
   * @return There value.
   */
  protected Language getRecordLanguage() {
    return recordLanguage;
  }

  /**
   * Setter for {@link #recordLanguage}
   *
   * @param recordLanguage The value for recordLanguage
   */
  protected void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;
    // Filter data depends on the language, so an active controller reloads it after a language
    // change.
    if (isActive()) {
      abstractJournalView.setRecordLanguage(recordLanguage);
      loadFilters();
    }
  }

  private void updateUserConfiguration(final FXUserConfiguration userConfiguration) {
    // A clone is saved rather than the context's own object, which the filter handlers edit in
    // place. Example: edit A is saving while edits B and C arrive; pending ends as C, C is saved
    // after A, and B is never sent.
    this.userConfigurationClone = userConfiguration.clone();
    if (this.isUpdatingUserConfiguration) {
      this.pendingUserConfiguration = userConfigurationClone;
      return;
    }
    isUpdatingUserConfiguration = true;
    doUpdateUserConfiguration(userConfigurationClone);
  }

  private void doUpdateUserConfiguration(final FXUserConfiguration userConfiguration) {
    // Only the main local context saves the configuration; any other context skips saving and
    // refreshes with the configuration it already has.
    if (context.isMainLocalContext()) {
      isUpdatingUserConfiguration = true;
      FXUser user = context.getUser();
      doAsync(
          () ->
              injector
                  .getInstance(UserConfigurationService.class)
                  .updateUserConfiguration(user, userConfiguration),
          response -> {
            // The server's response becomes the context's configuration, so later filter edits
            // start from it.
            context.setUserConfiguration(response);
            FXUserConfiguration pendingConfiguration = pendingUserConfiguration;
            // A queued edit is saved next, and the contact refresh waits until the last save in
            // the chain is done.
            if (pendingConfiguration != null) {
              pendingUserConfiguration = null;
              doUpdateUserConfiguration(pendingConfiguration);
            } else {
              isUpdatingUserConfiguration = false;
              // Reload the contact model from the server
              doContactRefresh();
            }
          },
          exception -> {
            // On failure the queued edit is dropped and the flag is cleared. An offline error
            // still reloads the contacts with the local filters, while other errors go to
            // onFailure.
            pendingUserConfiguration = null;
            isUpdatingUserConfiguration = false;
            if (exception instanceof UnsupportedOfflineException) {
              doContactRefresh();
            } else {
              onFailure.response(exception);
            }
          });

    } else {
      pendingUserConfiguration = null;
      isUpdatingUserConfiguration = false;
      doContactRefresh();
    }
  }

  /**
   * Merge 2 container of Journal Contacts
   *
   * @param journalEntriesContainer The first one, used to hold the merged journal
   * @param otherJournalEntriesContainer The second one to merge to the first one
   */
  private void merge(
      FXJournalEntriesContainerData journalEntriesContainer,
      FXJournalEntriesContainerData otherJournalEntriesContainer) {
    // Each of the five longest-string fields keeps the longer non-blank value. A blank target
    // always takes the other value, and a tie keeps the target. Example: target "abc" with other
    // "abcde" gives "abcde", while other "" keeps "abc".
    if (StringUtils.isBlank(journalEntriesContainer.getLongestEvalCareElementString())
        || (StringUtils.isNotBlank(otherJournalEntriesContainer.getLongestEvalCareElementString())
            && otherJournalEntriesContainer.getLongestEvalCareElementString().length()
                > journalEntriesContainer.getLongestEvalCareElementString().length())) {
      journalEntriesContainer.setLongestEvalCareElementString(otherJournalEntriesContainer.getLongestEvalCareElementString());
    }

    if (StringUtils.isBlank(journalEntriesContainer.getLongestObjectiveParamString())
        || (StringUtils.isNotBlank(otherJournalEntriesContainer.getLongestObjectiveParamString())
            && otherJournalEntriesContainer.getLongestObjectiveParamString().length()
                > journalEntriesContainer.getLongestObjectiveParamString().length())) {
      journalEntriesContainer.setLongestObjectiveParamString(otherJournalEntriesContainer.getLongestObjectiveParamString());
    }

    if (StringUtils.isBlank(journalEntriesContainer.getLongestPlanDocItemsString())
        || (StringUtils.isNotBlank(otherJournalEntriesContainer.getLongestPlanDocItemsString())
            && otherJournalEntriesContainer.getLongestPlanDocItemsString().length()
                > journalEntriesContainer.getLongestPlanDocItemsString().length())) {
      journalEntriesContainer.setLongestPlanDocItemsString(otherJournalEntriesContainer.getLongestPlanDocItemsString());
    }

    if (StringUtils.isBlank(journalEntriesContainer.getLongestSubjectiveReasonString())
        || (StringUtils.isNotBlank(otherJournalEntriesContainer.getLongestSubjectiveReasonString())
            && otherJournalEntriesContainer.getLongestSubjectiveReasonString().length()
                > journalEntriesContainer.getLongestSubjectiveReasonString().length())) {
      journalEntriesContainer.setLongestSubjectiveReasonString(otherJournalEntriesContainer.getLongestSubjectiveReasonString());
    }

    if (StringUtils.isBlank(journalEntriesContainer.getLongestTreatMedVacString())
        || (StringUtils.isNotBlank(otherJournalEntriesContainer.getLongestTreatMedVacString())
            && otherJournalEntriesContainer.getLongestTreatMedVacString().length()
                > journalEntriesContainer.getLongestTreatMedVacString().length())) {
      journalEntriesContainer.setLongestTreatMedVacString(otherJournalEntriesContainer.getLongestTreatMedVacString());
    }

    // Entries are appended after the existing ones, without checking for duplicates.
    journalEntriesContainer.getJournalEntries().addAll(otherJournalEntriesContainer.getJournalEntries());
  }
}
