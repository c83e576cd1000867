/*
 * Drives the physiotherapy journal screen. It keeps the patient, the selected health approach, the
 * OKIDO types and the physio filters, and turns them into a PaginatedSearchJournalRequest. It
 * loads journal pages through JournalService and pushes the entries, episodes, health approaches
 * and sub contact map to PhysioJournalView. State is cached in fields and only forwarded to the
 * view while the controller is active; activate replays it to the view and deactivate clears it.
 * Refreshes are serialised by an in-progress flag plus one pending flag, and user-configuration
 * updates by a busy flag plus one queued configuration.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PhysioJournalController;
import be.seldetor.emr.client.controller.PhysioJournalControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.JournalService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXUserConfigurationUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioJournalView;
import be.seldetor.emr.client.view.PhysioJournalViewListener;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.PaginatedSearchJournalRequest;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.FilterLocation;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXJournalEntriesSearchResponse;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserFilterSetting;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class PhysioJournalControllerImpl extends
		ControllerWithListenersImpl<PhysioJournalControllerListener>
		implements PhysioJournalController, PhysioJournalViewListener {

	/**
	 * Read access on the TARIFICATION module domain; together with being online, it decides
	 * whether deleting an entry must go through TarifPlus first.
	 */
	protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES =
			new AccessAttributesBuilder()
					.moduleDomain(ModuleDomainEnum.TARIFICATION)
					.crudTypes(CRUDType.READ)
					.build();

	private final AccessManager accessManager;
	private final PhysioJournalView physioJournalView;
	/**
	 * Synthetic user of type EXTERNAL. It is shown as the last entry of the physio filter and
	 * stands for the "include external users" flag of the JOURNAL filter settings.
	 */
	private final FXUser externalUser;
	private FXPatient patient;
	private Language recordLanguage;
	/**
	 * Entries currently shown; replaced by a full refresh and appended to by addMoreData. While it
	 * is null, extra pages are dropped.
	 */
	private List<FXJournalEntry> model;
	/**
	 * Sticky "refresh needed" flag. It is set by the constructor and by refreshData(true) and
	 * consumed only while active, so a refresh requested while inactive runs on the next activate.
	 */
	private boolean mustRefreshData;
	/**
	 * At most one refresh is queued: however many requests arrive during a running refresh, they
	 * collapse into a single rerun.
	 */
	private boolean pendingJournalRefreshRequest;
	private boolean journalRefreshInProgress;
	/**
	 * Only the latest configuration waiting for the running update is kept; newer ones overwrite
	 * older ones.
	 */
	private FXUserConfiguration pendingUserConfiguration;
	private boolean isUpdatingUserConfiguration;
	private List<FXEpisode> episodes;
	private List<FXHealthApproach> healthApproaches;
	private List<FXUser> users;
	private FXHealthApproach selectedHealthApproach;
	/**
	 * Follows the health approach of the current sub contact, so the journal filter and the view
	 * selection track it when it changes.
	 */
	private final ChangeListener<FXHealthApproach> healthApproachListener =
			(observable, oldValue, newValue) -> {
				setSelectedHealthApproach(newValue);
				selectPreselectedHealthApproach();
			};
	/**
	 * Moves the health-approach listener from the old sub contact to the new one, so only the
	 * current sub contact is observed. It then takes the new sub contact's approach, or null when
	 * there is none.
	 */
	private final ChangeListener<FXSubContact> currentSubContactListener =
			(observable, oldValue, newValue) -> {

				if (oldValue != null) {
					oldValue.healthApproachProperty().removeListener(healthApproachListener);
				}

				if (newValue != null) {
					newValue.healthApproachProperty().addListener(healthApproachListener);
					setSelectedHealthApproach(newValue.getHealthApproach());
				} else {
					setSelectedHealthApproach(null);
				}

				selectPreselectedHealthApproach();
			};
	/**
	 * Outer link of the listener chain patient -> current contact -> current sub contact -> health
	 * approach. Switching contacts re-registers the sub contact listener and resets the selection
	 * from the new contact's current sub contact.
	 */
	private final ChangeListener<FXContact> currentContactListener = (observable, oldValue, newValue) -> {

		if (oldValue != null) {
			oldValue.currentSubContactProperty().removeListener(currentSubContactListener);
		}

		if (newValue != null) {
			newValue.currentSubContactProperty().addListener(currentSubContactListener);

			if (newValue.getCurrentSubContact() != null) {
				setSelectedHealthApproach(newValue.getCurrentSubContact().getHealthApproach());
			} else {
				setSelectedHealthApproach(null);
			}

			selectPreselectedHealthApproach();
		} else {
			setSelectedHealthApproach(null);
			selectPreselectedHealthApproach();
		}
	};
	/**
	 * Null or empty means no OKIDO restriction; the view then shows every OKIDO type as selected.
	 */
	private List<OKIDOType> selectedOkidoTypes;
	/**
	 * Last request sent. Its skip lists grow with every page, so onRequestMoreData continues where
	 * the previous page ended.
	 */
	private PaginatedSearchJournalRequest paginatedRequest;
	/**
	 * Sub contact to its parent contact, gathered from every loaded page of the current patient.
	 * It is reset on a patient change and lazily recreated on its next use.
	 */
	private Map<FXSubContact, FXContact> subContactContactMap;

	@Inject
	public PhysioJournalControllerImpl(final Injector injector, final LocalContext context,
	                                   final Dialogs dialogs,
	                                   final AccessManager accessManager,
	                                   final PhysioJournalView view) {
		super(injector, context, dialogs, view);
		this.accessManager = accessManager;
		physioJournalView = view;

		FXPerson externalPerson = new FXPerson();
		// The name is resolved with getRecordLanguage() during construction, before any patient
		// has set the record language.
		externalPerson.setDisplayName(I18NUtility.getMessageForLanguage(
				"contact.journal.externalphysio", getRecordLanguage()));

		externalUser = new FXUser();
		externalUser.setType(UserType.EXTERNAL);
		externalUser.setPerson(externalPerson);
		// Forces the first activate to load the journal.
		mustRefreshData = true;
	}

	@Override
	public void activate() {
		super.activate();
		// Re-applies the inherited disable state to the view before it is filled.
		setViewDisable(isViewDisable());

		// Cached state is pushed before attach and before the listener is registered, so the view
		// starts consistent and its callbacks only arrive afterwards.
		physioJournalView.setRecordLanguage(getRecordLanguage());
		physioJournalView.setPatient(getPatient());
		physioJournalView.setEpisodes(getEpisodes());
		physioJournalView.setHealthApproaches(getHealthApproaches());
		physioJournalView.setSubContactContactMap(getSubContactContactMap());
		physioJournalView.setModel(getModel());

		physioJournalView.addListener(this);
		physioJournalView.attach();

		setFilterData();
		// Passing false only refreshes when a refresh was requested while inactive, or on the
		// first activation.
		refreshData(false);

		selectPreselectedHealthApproach();
	}

	@Override
	public void deactivate() {
		physioJournalView.detach();
		physioJournalView.removeListener(this);

		physioJournalView.setModel(null);
		physioJournalView.setSubContactContactMap(null);
		// Clears the view selection only; selectedHealthApproach is kept, so the next activate can
		// select it again.
		physioJournalView.selectHealthApproach(null);
		physioJournalView.setHealthApproaches(null);
		physioJournalView.setEpisodes(null);
		physioJournalView.setPatient(null);

		// Leaves the view enabled even if a load or delete was still running.
		setViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onRequestMoreData() {
		// Ignores paging requests while any load runs, so two requests never share or mutate the
		// same skip lists concurrently.
		if (!journalRefreshInProgress) {
			setJournalRefreshInProgress(true);
			FXPatient patient = getPatient();
			PaginatedSearchJournalRequest request = getPaginatedRequest();
			// Re-applies the current filters to the existing request so that only the skip lists
			// carry over from earlier pages.
			addFilterData(request);

			doAsync(() -> injector.getInstance(JournalService.class).find(patient, request),
					response -> {

						setViewDisable(false);
						updatePaginatedRequest(request, response);
						refreshRevisionData(patient);
						updateContactMap(response);

						if (isPendingJournalRefreshRequest()) {
							setPendingJournalRefreshRequest(false);
							refreshJournalData();
							return;
						}

						setJournalRefreshInProgress(false);
						// The in-progress flag is cleared before the entries are added, so a view
						// asking for more data from addMoreData is not ignored.
						addMoreData(response);

						if (isActive()) {
							// Keeps fetching pages until the view reports it has enough, e.g. a
							// page whose entries all lacked record items adds nothing and triggers
							// another page.
							if (physioJournalView.needsMoreData()) {
								onRequestMoreData();
							} else {
								selectPreselectedHealthApproach();
							}
						}
					}, e -> {
						setJournalRefreshInProgress(false);
						onFailure.response(e);
					});
		}
	}

	@Override
	public void onLetterLink(final FXLetter letter) {
		listeners.forEach(l -> l.onLetterLink(letter));
	}

	@Override
	public void onEditSubContact(final FXJournalEntry item) {
		listeners.forEach(l -> l.onEditSubContact(item.getSubContact()));
	}

	@Override
	public void onDeleteSubContact(final FXJournalEntry item) {
		// The view stays disabled for the whole dialog and delete sequence; every path that ends
		// the deletion re-enables it.
		setViewDisable(true);

		dialogs.messageKey("physio.journal.delete.confirmation", "application.popup.close.confirm.title",
				getRecordLanguage(), true, value -> {
					switch (value) {
						case OK -> doDeleteSubContact(item);
						case CANCEL -> setViewDisable(false);
						// Only OK and CANCEL are expected from this confirmation dialog.
						default -> throw new IllegalArgumentException("Unsupported Dialog result: " + value);
					}
				});
	}

	@Override
	public void setSelectedPhysioApproach(final FXPhysioApproach physioApproach) {
		setSelectedHealthApproach(physioApproach);
	}

	@Override
	public void filterOn(final OKIDOType okidoType, final FXHealthApproach healthApproach) {
		// Each setter starts a refresh: the first one begins a load and the second finds it in
		// progress and marks a pending rerun. The journal therefore reloads once more with both
		// filters applied.
		setSelectedHealthApproach(healthApproach);
		setSelectedOkidoTypes(Collections.singletonList(okidoType));
	}

	@Override
	public void onHealthApproachSelected(final FXHealthApproach healthApproach) {
		setSelectedHealthApproach(healthApproach);
		injector.getInstance(MatomoTrackingService.class).trackJournalHealthApproachSelected();
	}

	@Override
	public void onOKIDOTypeFilter(final List<OKIDOType> okidoTypes) {
		setSelectedOkidoTypes(okidoTypes);
		injector.getInstance(MatomoTrackingService.class).trackJournalOKIDOTypeFilterApplied();
	}

	@Override
	public void onPhysioFilter(final List<FXUser> physios) {
		// The physio filter is not stored locally: it becomes part of a user configuration, and
		// addFilterData reads the JOURNAL filter settings back from context.
		FXUserConfiguration userConfiguration = FXUserConfigurationUtility.filterByUser(physios, externalUser, context);

		updateUserConfiguration(userConfiguration);

		injector.getInstance(MatomoTrackingService.class).trackJournalPhysioFilterApplied();
	}

	@Override
	public void refreshJournalData(final boolean mustRefresh) {
		refreshData(mustRefresh);
	}

	@Override
	public void selectContact(final FXContact contact) {
		// Nothing to do for the physio journal
	}

	FXUser getExternalUser() {
		return externalUser;
	}

	protected void addMoreData(final FXJournalEntriesSearchResponse response) {
		// Entries that arrive after the model was cleared are dropped.
		List<FXJournalEntry> model = getModel();
		if (model != null) {
			// Only entries with patient record items are appended, both to the model and to the
			// view.
			if (CollectionUtils.isNotEmpty(response.getJournalEntriesContainers())) {
				List<FXJournalEntry> filteredEntries = processJournalResponse(response);
				model.addAll(filteredEntries);
				if (isActive() && CollectionUtils.isNotEmpty(filteredEntries)) {
					physioJournalView.addMoreData(filteredEntries);
				}
			} else if (isActive()) {
				// An empty page is still reported to the view, so it learns that this request
				// returned nothing.
				physioJournalView.addMoreData(List.of());
			}
		}
	}

	protected void configureSelectedFilters() {

		if (isActive()) {
			// No selected type is shown as all types, matching an empty OKIDO list in the request.
			if (getSelectedOkidoTypes().isEmpty()) {
				physioJournalView.selectOKIDOTypes(List.of(OKIDOType.values()));
			} else {
				physioJournalView.selectOKIDOTypes(getSelectedOkidoTypes());
			}

			List<FXUserFilterSetting> userFilterSettings = context.getUserConfiguration().getUserFilterSettings()
					.stream()
					.filter(filterSetting -> filterSetting.getFilterLocation() == FilterLocation.JOURNAL)
					.collect(Collectors.toList());

			List<FXUser> physios = userFilterSettings.stream()
					.filter(filterSetting -> filterSetting.getUser() != null)
					.map(FXUserFilterSetting::getUser)
					.collect(Collectors.toList());

			// One JOURNAL setting flagged as external is enough to select the external user in the
			// view.
			if (userFilterSettings.stream()
					.anyMatch(filterSetting -> Boolean.TRUE.equals(filterSetting.getExternalUser()))) {
				physios.add(externalUser);
			}

			physioJournalView.selectPhysios(physios);
		}
	}

	protected void updatePaginatedRequest(final PaginatedSearchJournalRequest paginatedSearchJournalRequest,
	                                      final FXJournalEntriesSearchResponse response) {
		// Pagination works by exclusion: every id the server processed is skipped on the next
		// call. Example: after a page with processed ids 4 and 7, the next request skips 4 and 7.
		paginatedSearchJournalRequest.getSkipIds().addAll(response.getProcessedIds());
		paginatedSearchJournalRequest.getSkipLocalIds().addAll(response.getProcessedLocalIds());
	}

	protected boolean isPendingJournalRefreshRequest() {
		return pendingJournalRefreshRequest;
	}

	protected void setPendingJournalRefreshRequest(final boolean pendingJournalRefreshRequest) {
		this.pendingJournalRefreshRequest = pendingJournalRefreshRequest;
	}

	private FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {

		// The previous patient's listener, pending refresh, language and sub contact map are
		// cleared first, so no state of one patient leaks into the next.
		FXPatient oldPatient = this.patient;

		if (oldPatient != null) {
			setPendingJournalRefreshRequest(false);
			setRecordLanguage(null);
			setSubContactContactMap(null);
			oldPatient.currentContactProperty().removeListener(currentContactListener);
		}

		// Setting the patient alone does not reload the journal; the listeners and later refresh
		// calls do that.
		this.patient = patient;

		if (isActive()) {
			physioJournalView.setPatient(patient);
		}

		if (patient != null) {
			// Record language comes from the patient context; it drives dialog texts and the
			// view's language.
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
			patient.currentContactProperty().addListener(currentContactListener);
		}
	}

	private List<FXJournalEntry> getModel() {
		return model;
	}

	protected void setModel(final List<FXJournalEntry> model) {
		this.model = model;
		if (isActive()) {
			physioJournalView.setModel(model);
		}
	}

	private void doDeleteSubContact(final FXJournalEntry item) {

		FXSubContact subContact = item.getSubContact();
		FXContact contact = subContact.getContact();
		// Read before the async lookup; the TarifPlus path needs this key to be present.
		TarifPlusApplicationSessionKey applicationSessionKey = context.getTarifPlusApplicationSessionKey();

		// Remove the tarification session on TarifPlus first when the contact has one
		if (OKIDORuleUtils.hasTarifiedItems(subContact)
				&& isTarifPlusEnabled()
				&& !contact.isTransient()
				&& applicationSessionKey != null) {

			// Fetch the contact to get the latest revision
			doAsync(
					() -> injector.getInstance(ContactService.class).findCurrent(contact),
					currentContact -> {
						boolean hasTarificationSessionId = StringUtils.isNotEmpty(currentContact.getTarificationSessionId());

						if (hasTarificationSessionId) {
							deleteTarificationSession(item);
						} else {
							deleteSubContact(subContact);
						}
					});
		} else {
			deleteSubContact(subContact);
		}
	}

	/**
	 * Requires both a connection and READ access on tarification.
	 */
	private boolean isTarifPlusEnabled() {
		return context.isOnline() && accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES);
	}

	/**
	 * Removes the tarification session first; the sub contact is only deleted once the session
	 * deletion succeeded.
	 */
	private void deleteTarificationSession(final FXJournalEntry item) {
		FXContact contact = item.getSubContact().getContact();
		doAsync(
				() -> {
					injector.getInstance(TarificationService.class).deleteTarificationSession(contact);
					return null;
				},
				value -> deleteSubContact(item.getSubContact()),
				exception -> {
					// The sub contact is kept: warn the user
					LOG.log(Level.WARNING, "Tarification could not be removed from TarifPlus: " + contact, exception);
					// The view is re-enabled only after the warning dialog closes.
					dialogs.messageKey("physio.contact.tarification.deleteJournalEntry.warning",
							"physio.journal.deleteSessions.title", getRecordLanguage(), false,
							dialogResult -> setViewDisable(false));
				});
	}

	private void deleteSubContact(final FXSubContact subContact) {

		// One visitor collects every deletion of this run; after the work it is read for deleted
		// items and changed parameters.
		DeletePhysioSubContactItemVisitor deleteSubContactItemVisitor =
				injector.getInstance(DeletePhysioSubContactItemVisitor.class);

		doAsync(
				() -> {
					// Fetch the latest contact and contact items to make sure we apply the deletion to the latest version
					FXContactWithItems currentWithItems =
							injector.getInstance(ContactService.class).findCurrentWithItems(subContact.getContact());

					if (currentWithItems == null) {
						// Fails the asynchronous work when the contact was removed meanwhile; no
						// success callback runs then.
						throw new IllegalStateException("Contact no longer exists!");
					}

					deleteSubContactItemVisitor.setContact(currentWithItems.getContact());

					// The sub contact is located by revision, because the freshly loaded contact
					// holds newer instances than the journal entry.
					FXSubContact subContactToDelete = currentWithItems.getSubContacts().stream()
							.filter(sc -> Revisions.areRevisions(subContact, sc))
							.findFirst()
							.orElse(null);

					// Only current items take part: those linked to a revision of the sub contact,
					// neither outdated nor themselves superseded by a revision.
					Set<FXSubContactItem> subContactItems = currentWithItems.getItems().stream()
							.filter(sci -> CollectionUtils.isNotEmpty(
									Revisions.of(subContactToDelete).in(sci.getSubContacts())))
							.filter(sci -> sci.getOutdater() == null && sci.getRevision() == null)
							.collect(Collectors.toSet());

					// True when every linked sub contact is a revision of the one being deleted.
					// Example: links [S rev2] give [S rev2] equal to the whole list, so the item
					// is deleted; links [S, T] give [S], so it is only unlinked.
					Predicate<FXSubContactItem> linkedOnlyToThisSubContact = sci ->
							Revisions.of(subContactToDelete)
									.in(sci.subContactsProperty())
									.equals(sci.subContactsProperty().get());

					Consumer<FXSubContactItem> delete = sci ->
							sci.accept(deleteSubContactItemVisitor);

					Consumer<FXSubContactItem> unlink = sci ->
							sci.subContactsProperty().removeAll(Revisions.of(subContactToDelete).in(sci.subContactsProperty()));

					// Unlink SubContactItem Letters
					subContactItems.stream()
							.filter(sci ->
									sci instanceof FXLetter)
							.forEach(unlink);

					// Delete SubContactItems linked only to this SubContact, apart from Letters, as those only need to be unlinked
					subContactItems.stream()
							.filter(linkedOnlyToThisSubContact)
							.filter(sci ->
									!(sci instanceof FXLetter))
							.forEach(delete);

					// Unlink SubContactItems linked to more than only this SubContact, apart from Letters, which are already unlinked
					subContactItems.stream()
							.filter(linkedOnlyToThisSubContact.negate())
							.filter(sci ->
									!(sci instanceof FXLetter))
							.forEach(unlink);

					if (subContactToDelete != null) {
						subContactToDelete.accept(deleteSubContactItemVisitor);
					}

					// The size is read from the loaded contact, so one sub contact here means the
					// one being deleted was its last.
					if (currentWithItems.getSubContacts().size() == 1) {
						// Last sub contact: delete the whole contact
						return injector.getInstance(ContactService.class).delete(currentWithItems.getContact());
					}

					// Null tells the callback that only a sub contact, not the contact, was
					// removed.
					return null;
				},
				deletedContact -> {
					setViewDisable(false);

					// Deleting the patient's current contact by original id is reported as a
					// cancelled contact creation.
					if (deletedContact != null
							&& patient.getCurrentContact() != null
							&& deletedContact.getOrigId().equals(patient.getCurrentContact().getOrigId())) {

						listeners.forEach(l -> l.onCreateContactCancelled());
					}

					// Parameter changes are reported before deleted items, both taken from the
					// same visitor.
					notifyParametersChanged(deleteSubContactItemVisitor);
					notifySubContactItemsDeleted(deleteSubContactItemVisitor);
				});
	}

	private void notifyParametersChanged(final AbstractUpdateContactVisitor visitor) {
		if (visitor.isParametersChanged()) {
			listeners.forEach(
					l -> l.onParametersChanged());
		}
	}

	private void notifySubContactItemsDeleted(final AbstractUpdateContactVisitor visitor) {
		List<FXSubContactItem> deletedItems = visitor.getDeletedItems();
		if (CollectionUtils.isNotEmpty(deletedItems)) {
			listeners.forEach(
					l -> l.onSubContactItemsDeleted(deletedItems));
		}
	}

	private void updateUserConfiguration(final FXUserConfiguration userConfiguration) {
		// The clone is queued and sent, not the caller's instance.
		FXUserConfiguration userConfigurationClone = userConfiguration.clone();

		// Coalescing: with updates A, B and C in quick succession, A is sent, B is queued and then
		// replaced by C, and C is sent when A returns.
		if (isUpdatingUserConfiguration()) {
			// Store the latest update and submit this one when the current one is finished
			setPendingUserConfiguration(userConfigurationClone);
			return;
		}

		setUpdatingUserConfiguration(true);
		doUpdateUserConfiguration(userConfigurationClone);
	}

	private void doUpdateUserConfiguration(final FXUserConfiguration userConfiguration) {
		if (context.isMainLocalContext()) {
			setUpdatingUserConfiguration(true);

			FXUser user = context.getUser();
			doAsync(
					() -> injector.getInstance(UserConfigurationService.class).updateUserConfiguration(user, userConfiguration),
					response -> {
						// Context is updated before the refresh because addFilterData reads its
						// filter settings from the context configuration.
						context.setUserConfiguration(response);
						FXUserConfiguration pendingConfiguration = getPendingUserConfiguration();

						if (pendingConfiguration != null) {
							resetPendingUserConfiguration();
							// The busy flag stays true while the queued configuration is sent.
							doUpdateUserConfiguration(pendingConfiguration);
						} else {
							setUpdatingUserConfiguration(false);
							refreshJournalData();
							configureSelectedFilters();
						}
					},
					exception -> {
						resetPendingUserConfiguration();
						setUpdatingUserConfiguration(false);

						// Offline, the update is not saved; the journal and filter view are
						// rebuilt from the configuration already in context.
						if (exception instanceof UnsupportedOfflineException) {
							// Don't propagate the failure, but just try to refresh the data as a fallback
							refreshJournalData();
							configureSelectedFilters();
						} else {
							onFailure.response(exception);
						}
					});
		} else {
			// Not running in the main local context: don't update the user configuration
			// but just configure the filter view
			pendingUserConfiguration = null;
			setUpdatingUserConfiguration(false);
			refreshJournalData();
			configureSelectedFilters();
		}
	}

	private FXHealthApproach getSelectedHealthApproach() {
		return this.selectedHealthApproach;
	}

	/**
	 * Every selection change, including null from the listeners, requests a forced refresh.
	 */
	private void setSelectedHealthApproach(final FXHealthApproach selectedHealthApproach) {
		this.selectedHealthApproach = selectedHealthApproach;
		refreshJournalData(true);
	}

	private List<OKIDOType> getSelectedOkidoTypes() {
		if (selectedOkidoTypes == null) {
			// Empty instead of null, so the request and the view can treat "no selection"
			// uniformly.
			return Collections.<OKIDOType> emptyList();
		}
		return selectedOkidoTypes;
	}

	private void setSelectedOkidoTypes(final List<OKIDOType> selectedOkidoTypes) {
		this.selectedOkidoTypes = selectedOkidoTypes;
		refreshJournalData(true);
	}

	/**
	 * Matches by revision, because reloaded health-approach lists hold different instances than
	 * the stored selection.
	 */
	private void selectPreselectedHealthApproach() {
		FXHealthApproach selectedHealthApproach = getSelectedHealthApproach();
		List<FXHealthApproach> healthApproaches = getHealthApproaches();

		if (selectedHealthApproach != null
				&& CollectionUtils.isNotEmpty(healthApproaches)) {

			healthApproaches.stream()
					.filter(ha -> Revisions.areRevisions(ha, selectedHealthApproach))
					.findFirst()
					.ifPresent(healthApproach -> {
						if (isActive()) {
							physioJournalView.selectHealthApproach(healthApproach);
						}
					});
		}
	}

	private List<FXHealthApproach> getHealthApproaches() {
		return healthApproaches;
	}

	@Override
	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		this.healthApproaches = healthApproaches;
		if (isActive()) {
			physioJournalView.setHealthApproaches(this.healthApproaches);
		}
	}

	private void setFilterData() {
		if (isActive()) {
			// Offers every OKIDO type as a filter choice.
			physioJournalView.setOKIDOTypes(Arrays.asList(OKIDOType.values()));
		}
		loadUsers();
	}

	private void loadUsers() {
		// Users are fetched once; later calls reuse the cached list and only push it to the view
		// again.
		if (CollectionUtils.isEmpty(getUsers())) {
			doAsync(
					() -> injector.getInstance(UserService.class).findUserOverview(new PaginatedRequest()),
					response -> {
						List<FXUser> allUsers = response.stream()
								.map(FXUserOverviewResponse::getUser)
								.sorted(FXUserUtility.USER_FIRSTNAME_COMPARATOR)
								.collect(Collectors.toList());
						// The external user is appended after sorting, so it always comes last.
						allUsers.add(externalUser);
						setUsers(allUsers);
					});
		} else {
			setUsers(getUsers());
		}
	}

	/**
	 * Lazy empty list, so the emptiness check in loadUsers also covers "never loaded".
	 */
	private List<FXUser> getUsers() {
		if (users == null) {
			users = new ArrayList<>();
		}
		return users;
	}

	private void setUsers(final List<FXUser> users) {
		this.users = users;
		if (isActive()) {
			physioJournalView.setPhysios(users);
			// Filter selection is reapplied after the view receives a new physio list.
			configureSelectedFilters();
		}
	}

	private List<FXEpisode> getEpisodes() {
		return episodes;
	}

	@Override
	public void setEpisodes(final List<FXEpisode> episodes) {
		this.episodes = episodes;
		if (isActive()) {
			physioJournalView.setEpisodes(this.episodes);
		}
	}

	private void refreshData(final boolean mustRefresh) {
		// A true argument is remembered even while inactive; false leaves an earlier request in
		// place.
		mustRefreshData |= mustRefresh;

		if (mustRefreshData && isActive()) {
			mustRefreshData = false;

			if (isJournalRefreshInProgress()) {
				LOG.fine("Journal refresh requested while refresh is already in progress: registering a pending request.");
				// The running refresh reruns once when it finishes, with the filters current at
				// that time.
				setPendingJournalRefreshRequest(true);
			} else {
				setJournalRefreshInProgress(true);
				refreshJournalData();
			}
		}
	}

	private void refreshJournalData() {

		// Fresh request with empty skip lists: a full refresh always restarts from the first page.
		PaginatedSearchJournalRequest request = buildPaginatedRequest();
		// Stored before the call so later paging continues from this request.
		setPaginatedRequest(request);
		FXPatient patient = getPatient();
		setViewDisable(true);

		// Letter documents are loaded inside the same asynchronous work, before the response is
		// handed to the view.
		doAsync(() -> {
					FXJournalEntriesSearchResponse journalResponse =
							injector.getInstance(JournalService.class).find(patient, request);

					// Eagerly fetch the documents of all letters in the journal
					journalResponse.getJournalEntriesContainers().stream()
							.flatMap(container -> container.getJournalEntries().stream())
							.flatMap(entry -> entry.getPatientRecordItems().stream())
							.filter(FXLetter.class::isInstance)
							.map(FXLetter.class::cast)
							.forEach(letter ->
									injector.getInstance(LetterDocumentService.class).findDocuments(letter));

					return journalResponse;
				},
				response -> {
					setViewDisable(false);
					// A response arriving after the patient was cleared is ignored, and only the
					// in-progress flag is cleared.
					if (getPatient() != null) {
						updatePaginatedRequest(request, response);
						refreshRevisionData(patient);
						updateContactMap(response);
						setModel(processJournalResponse(response));

						if (isPendingJournalRefreshRequest()) {
							setPendingJournalRefreshRequest(false);
							// The in-progress flag stays true during the rerun, so new requests
							// keep queuing behind it.
							refreshJournalData();
						} else {
							setJournalRefreshInProgress(false);
							if (isActive()) {
								if (physioJournalView.needsMoreData()) {
									onRequestMoreData();
								} else {
									selectPreselectedHealthApproach();
								}
							}
						}
					} else {
						setJournalRefreshInProgress(false);
					}
				},
				exception -> {
					// A failure drops any queued rerun as well as the running one.
					setPendingJournalRefreshRequest(false);
					setJournalRefreshInProgress(false);
					onFailure.response(exception);
				});
	}

	private void updateContactMap(final FXJournalEntriesSearchResponse response) {
		// Each entry's sub contact is mapped to its container's contact; entries already in the
		// map keep accumulating across pages.
		response.getJournalEntriesContainers().forEach(
				container -> {
					FXContact contact = container.getContact();
					container.getJournalEntries().forEach(
							journalEntry -> getSubContactContactMap().put(journalEntry.getSubContact(), contact));
				});
		// Re-set with the same map so the view receives it while active.
		setSubContactContactMap(getSubContactContactMap());
	}

	private void refreshRevisionData(final FXPatient patient) {
		// Health approaches and episodes are reloaded from the patient context after each page,
		// since they may have changed with the loaded contacts.
		Context.PatientContext patientContext = context.getPatientContext(patient);
		setHealthApproaches(patientContext.getHealthApproaches());
		setEpisodes(patientContext.getEpisodes());
	}

	private List<FXJournalEntry> processJournalResponse(final FXJournalEntriesSearchResponse journalEntriesSearchResponse) {
		// Null or empty responses yield an empty mutable list, which setModel and addAll can both
		// take.
		if (journalEntriesSearchResponse != null
				&& CollectionUtils.isNotEmpty(journalEntriesSearchResponse.getJournalEntriesContainers())) {
			return journalEntriesSearchResponse.getJournalEntriesContainers().stream()
					.flatMap(container -> container.getJournalEntries().stream())
					.filter(journalEntry -> !journalEntry.getPatientRecordItems().isEmpty())
					.collect(Collectors.toList());
		}

		return new ArrayList<>();
	}

	private PaginatedSearchJournalRequest buildPaginatedRequest() {
		PaginatedSearchJournalRequest paginatedSearchJournalRequest = new PaginatedSearchJournalRequest();
		addFilterData(paginatedSearchJournalRequest);
		return paginatedSearchJournalRequest;
	}

	private void addFilterData(final PaginatedSearchJournalRequest paginatedRequest) {
		FXHealthApproach selectedHealthApproach = getSelectedHealthApproach();
		// Null health approach id means no health-approach restriction.
		paginatedRequest.setHealthApproachId(selectedHealthApproach != null ? selectedHealthApproach.getId() : null);
		paginatedRequest.setOkidoTypes(getSelectedOkidoTypes());

		// Only settings whose location is JOURNAL count.
		List<FXUserFilterSetting> userFilterSettings = context.getUserConfiguration().getUserFilterSettings().stream()
				.filter(fxUserFilterSetting -> fxUserFilterSetting.getFilterLocation() == FilterLocation.JOURNAL)
				.collect(Collectors.toList());

		// Settings without a user or user id are skipped; the external user has no id and is sent
		// as the separate flag below.
		paginatedRequest.setUserIds(userFilterSettings.stream()
				.filter(filterSetting -> filterSetting.getUser() != null && filterSetting.getUser().getId() != null)
				.map(FXUserFilterSetting::getUser)
				.map(FXAbstractEntity::getId)
				.collect(Collectors.toList()));

		paginatedRequest.setIncludeExternalUsers(userFilterSettings.stream()
				.anyMatch(filterSetting -> Boolean.TRUE.equals(filterSetting.getExternalUser())));
	}

	private PaginatedSearchJournalRequest getPaginatedRequest() {
		return paginatedRequest;
	}

	protected void setPaginatedRequest(final PaginatedSearchJournalRequest paginatedRequest) {
		this.paginatedRequest = paginatedRequest;
	}

	private Language getRecordLanguage() {
		return recordLanguage;
	}

	private void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			physioJournalView.setRecordLanguage(recordLanguage);
		}
	}

	private boolean isJournalRefreshInProgress() {
		return journalRefreshInProgress;
	}

	private void setJournalRefreshInProgress(final boolean journalRefreshInProgress) {
		this.journalRefreshInProgress = journalRefreshInProgress;
	}

	private Map<FXSubContact, FXContact> getSubContactContactMap() {
		if (subContactContactMap == null) {
			subContactContactMap = new LinkedHashMap<>();
		}
		return subContactContactMap;
	}

	private void setSubContactContactMap(final Map<FXSubContact, FXContact> subContactContactMap) {
		this.subContactContactMap = subContactContactMap;
		if (isActive()) {
			physioJournalView.setSubContactContactMap(subContactContactMap);
		}
	}

	private boolean isUpdatingUserConfiguration() {
		return isUpdatingUserConfiguration;
	}

	private void setUpdatingUserConfiguration(final boolean updatingUserConfiguration) {
		isUpdatingUserConfiguration = updatingUserConfiguration;
	}

	private FXUserConfiguration getPendingUserConfiguration() {
		return pendingUserConfiguration;
	}

	private void setPendingUserConfiguration(final FXUserConfiguration pendingUserConfiguration) {
		this.pendingUserConfiguration = pendingUserConfiguration;
	}

	private void resetPendingUserConfiguration() {
		setPendingUserConfiguration(null);
	}

}
