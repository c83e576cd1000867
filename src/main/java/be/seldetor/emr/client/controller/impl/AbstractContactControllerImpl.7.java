/*
 * Backs the encounter (contact) editing screen. It keeps the active sub-contact and the health
 * approaches, and configures and activates a single SubContactController. Deletions and
 * cancellation follow one path: a DeleteSubContactItemVisitor is run through doAsync, then the
 * success callback re-enables the view, reports changed parameters and saved items, notifies
 * listeners and calls continueProcessingQueue last; failures go to onFailureWithConflict. Editing
 * parameters or linked items works on a clone, while the original is remembered as the edit item,
 * so that links can be migrated onto the clone afterwards.
 */
package be.seldetor.emr.client.controller.impl;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.AbstractCreateContactController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateContactControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.MultEMediattRetractionControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupController;
import be.seldetor.emr.client.controller.ParametersPopupControllerListener;
import be.seldetor.emr.client.controller.PlanningPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupControllerListener;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupControllerListener;
import be.seldetor.emr.client.controller.SubContactController;
import be.seldetor.emr.client.controller.SubContactControllerListener;
import be.seldetor.emr.client.controller.TarificationPopupControllerListener;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.client.view.AbstractContactView;
import be.seldetor.emr.client.view.AbstractContactViewListener;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.EncounterDisplayData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.Revisions;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javafx.beans.value.ObservableValue;
import org.apache.commons.lang3.tuple.ImmutablePair;

public abstract class AbstractContactControllerImpl extends ControllerWithLibraryDocumentsImpl<CreateContactControllerListener> implements
		AbstractCreateContactController, AbstractContactViewListener, CodeLookupControllerListener, MedicationPopupControllerListener,
		VaccinationPopupControllerListener, DocumentPopupControllerListener, TreatmentPopupControllerListener, PlanningPopupControllerListener,
		ParametersPopupControllerListener, CustomLibraryDocumentPopupControllerListener, TarificationPopupControllerListener,
		VaccinationVaultResultPopupControllerListener, PregnancyFollowUpPopupControllerListener, SubContactControllerListener,
		PrescriptionPreviewPopupControllerListener, MultEMediattRetractionControllerListener, DeleteVaccinationPopupControllerListener,
		AbsenceCertificatePopupViewListener, AiCompanionControllerListener {

	/**
	 * Every one of read, create and update on the medication domain is required (allCrudRequired),
	 * so a user holding only read access fails this check.
	 */
	protected static final AccessAttributes MEDICATION_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true)
			.build();
	protected final ActiveControllerHelper activeSubContactControllerHelper;
	protected final ParametersPopupController parametersPopupController;
	protected final AccessManager accessManager;
	protected final AbstractContactView contactView;
	/**
	 * Failure callback shared by every asynchronous delete in this class; doOnCancel also calls it
	 * after re-enabling event linking.
	 */
	private final CallResponse<Throwable> onFailureWithConflict;
	private final SubContactController subContactController;
	private boolean isItemEdited;
	private FXSubContact activeSubContact;
	/**
	 * Stored even when no contact is open, so activateSubContactController can hand the latest
	 * list to the sub-contact controller later.
	 */
	private List<FXHealthApproach> healthApproaches;
	/**
	 * AI assistant context; cancelling a contact resets its streaming for the patient and clears
	 * its counter cache once the deletion succeeds.
	 */
	private final FXAIAssistantBrowserContext browserContext;

	/**
	 * True only for a PCSW insurance whose period strictly contains the current time; a null
	 * insurance or a missing start or end date gives false. Example: start yesterday and end
	 * tomorrow gives true, but a current time equal to the start date gives false because
	 * Date.after is strict.
	 */
	private boolean hasMediPrimaAgreement(final FXHealthInsurance healthInsurance) {
		final Date now = new Date();
		if (healthInsurance == null || healthInsurance.getStartDate() == null || healthInsurance.getEndDate() == null) {
			return false;
		} else {
			return healthInsurance.getType() == InsuranceType.PCSW && now.after(healthInsurance.getStartDate())
					&& now.before(healthInsurance.getEndDate());
		}
	}

	/**
	 * Without medication access the preference is always overwritten with PREVIEW_AND_PRINT. With
	 * access, only a missing preference is filled: online from the user's preference, falling back
	 * to PREVIEW_AND_PRINT when that is null; offline with PREVIEW_AND_PRINT directly.
	 */
	private void updatePrescriptionPreference(final FXContact contact) {
		if (this.accessManager.hasAccess(MEDICATION_ACCESS_ATTRIBUTES)) {
			if (contact.getPrescPref() == null) {
				if (context.isOnline()) {
					final PrescriptionPreferenceType pref = this.context.getUserPrescriptionPreference();
					contact.setPrescPref(pref == null ? PrescriptionPreferenceType.PREVIEW_AND_PRINT : pref);
				} else {
					contact.setPrescPref(PrescriptionPreferenceType.PREVIEW_AND_PRINT);
				}
			}
		} else {
			contact.setPrescPref(PrescriptionPreferenceType.PREVIEW_AND_PRINT);
		}
	}

	private void doOnCancel(final FXContact contact) {
		// Event linking stays disabled for the whole asynchronous delete and is re-enabled on both
		// the success and the failure path.
		subContactController.setDisableLinkToEvents(true);
		// Captured before the visitor runs, so the later onEpisodeChanged decision reflects the
		// contact as it was when cancellation started.
		final boolean episodeChanged = this.hasCreatedHealthApproach(contact);

		final DeleteSubContactItemVisitor deleteSubContactItemVisitor = injector.getInstance(DeleteSubContactItemVisitor.class);
		deleteSubContactItemVisitor.setContact(contact);
		// Deletion reasons are stamped on the vaccinations before the visitor runs, so that the
		// deletion carries them.
		this.deleteReasonVaccinations(contact);
		this.browserContext.resetStreamingForPatientId(getPatient().getResourceId());
		doAsync(() -> (FXContact) contact.accept(deleteSubContactItemVisitor), value -> {
			setViewDisable(false);
			subContactController.setDisableLinkToEvents(false);
			notifyParametersChanged(deleteSubContactItemVisitor);
			notifySubContactItemsSaved(deleteSubContactItemVisitor);
			silentlyRemoveFromTarifPlus(value);
			listeners.forEach(listener -> listener.onCreateContactCancelled(contact));
			if (episodeChanged) listeners.forEach(CreateContactControllerListener::onEpisodeChanged);
			this.browserContext.clearAiCounterCache();
			// Called last, after all listeners have reacted to the cancellation.
			continueProcessingQueue();
		}, exception -> {
			subContactController.setDisableLinkToEvents(false);
			onFailureWithConflict.response(exception);
		});
	}

	/**
	 * Only visible sub-contacts are processed; each of their vaccinations gets the acting user as
	 * author, the localized default deletion reason in the vaccination's own language, and the
	 * current time.
	 */
	private void deleteReasonVaccinations(final FXContact contact) {
		for (FXSubContact subContact : contact.subContactsProperty()) {
			if (!subContact.getHidden()) {
				subContact.subContactItemsProperty().stream().filter(i -> i instanceof FXVaccination).map(i -> (FXVaccination) i)
						.forEach(vaccination -> {
							vaccination.setAdditionalInfoAuthor(context.getOnBehalfof());
							vaccination.setAdditionalInfo(I18NUtility.getMessage("vaccination.delete.default.reason", vaccination.getLanguage()));
							vaccination.setAdditionalInfoLastModificationDate(new Date());
						});
			}
		}
	}

	/**
	 * True when any sub-contact created a health approach; callers use it to decide whether
	 * listeners get onEpisodeChanged.
	 */
	private boolean hasCreatedHealthApproach(final FXContact contact) {
		return contact.subContactsProperty().stream().anyMatch(sc -> sc.getCreatedHealthApproach() != null);
	}

	private void doOnSubContactDelete(final FXSubContact subContact) {
		// Title and date properties are unbound first, so they stop following their bindings while
		// the sub-contact is being removed.
		subContact.titleProperty().unbind();
		subContact.actionDateProperty().unbind();
		subContact.actionDateMaskProperty().unbind();

		final DeleteSubContactItemVisitor deleteSubContactItemVisitor = injector.getInstance(DeleteSubContactItemVisitor.class);
		deleteSubContactItemVisitor.setContact(subContact.getContact());
		// Snapshot of the items taken on the calling thread, so the asynchronous work iterates a
		// fixed set regardless of later changes to the live list.
		final Set<FXSubContactItem> subContactItems = new HashSet<>(subContact.subContactItemsProperty());
		doAsync(() -> {
			assert !subContact.isTransient();
			// An item counts as linked only here when the revisions of this sub-contact found in
			// its links equal the whole link list. Example: links [S] are deleted, while links [S,
			// T] are only unlinked from S and keep T.
			final Predicate<FXSubContactItem> linkedOnlyToThisSubContact = item -> Revisions.of(subContact).in(item.subContactsProperty())
					.equals(item.subContactsProperty().get());
			final Consumer<FXSubContactItem> delete = item -> item.accept(deleteSubContactItemVisitor);
			final Consumer<FXSubContactItem> unlink = item -> item.subContactsProperty()
					.removeAll(Revisions.of(subContact).in(item.subContactsProperty()));
			subContactItems.stream().filter(linkedOnlyToThisSubContact).forEach(delete);
			subContactItems.stream().filter(linkedOnlyToThisSubContact.negate()).forEach(unlink);
			// The sub-contact itself is deleted only after its items have been deleted or
			// unlinked.
			return (FXSubContact) subContact.accept(deleteSubContactItemVisitor);
		}, deletedSubContact -> {
			notifyParametersChanged(deleteSubContactItemVisitor);
			notifySubContactItemsSaved(deleteSubContactItemVisitor);
			listeners.forEach(l -> l.onRemoveSubContact(subContact));
			if (subContact.getCreatedHealthApproach() != null) listeners.forEach(CreateContactControllerListener::onEpisodeChanged);
			continueProcessingQueue();
		}, onFailureWithConflict);

	}

	/**
	 * Precondition: at least one sub-contact must remain, because the first remaining one becomes
	 * current and get(0) throws on an empty list.
	 */
	private void deleteLocalModel(final FXSubContact subContact) {
		getContact().subContactsProperty().get().remove(subContact);
		getContact().setCurrentSubContact(getContact().subContactsProperty().get().get(0));
		if (isActive()) {
			contactView.setContact(getContact());
		}
	}

	/**
	 * Unlike the asynchronous path, this only changes the in-memory model and then notifies
	 * listeners.
	 */
	private void deleteLocalModelAndProgateUp(final FXSubContact subContact) {
		setViewDisable(false);
		deleteLocalModel(subContact);
		listeners.forEach(l -> l.onRemoveSubContact(subContact));
	}

	private void activateSubContactController(final FXSubContact subContact, final EncounterDisplayData encounterDisplayData) {
		this.activeSubContact = subContact;
		// Every setter runs before setModel, so the controller already knows the episodes, health
		// approaches and patient when the model arrives.
		subContactController.setHasActivePregnancyEpisode(getPregnancyEpisode() != null);
		subContactController.setEpisodes(getEpisodes());
		subContactController.setHealthApproaches(getHealthApproaches());
		subContactController.setPatient(getPatient());
		subContactController.setModel(subContact, encounterDisplayData);
		// Library lookups start after setModel because their callbacks compare against the
		// controller's current model.
		subContact.getSubContactItems().stream().filter(FXSOEPRule.class::isInstance).forEach(x -> findLibraryDocumentData((FXSOEPRule) x));
		activeSubContactControllerHelper.activateController(subContactController);
	}

	/**
	 * Returns null when every sub-contact is hidden or the collection is empty.
	 */
	private FXSubContact findFirstVisibleSubContact(final Collection<FXSubContact> subContacts) {
		return subContacts.stream().filter(subContact -> !subContact.getHidden()).findFirst().orElse(null);
	}

	private List<FXHealthApproach> getHealthApproaches() {
		return this.healthApproaches;
	}

	@Override
	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		// A pending "link created health approach" request is consumed here: the flag is cleared
		// and the sub-contact's created approach becomes its health approach. The list is always
		// stored, but it is forwarded to the sub-contact controller only when a current
		// sub-contact exists.
		final FXSubContact currentSubContact = getContact() == null ? null :  getContact().getCurrentSubContact();
		if (this.isLinkCreatedHealthApproach() && currentSubContact != null) {
			this.setLinkCreatedHealthApproach(false);
			currentSubContact.setHealthApproach(currentSubContact.getCreatedHealthApproach());
		}
		this.healthApproaches = healthApproaches;
		if (currentSubContact != null) {
			this.subContactController.setHealthApproaches(healthApproaches);
		}
	}
	
	/**
	 * The active sub-contact is captured before the asynchronous lookup. Results are applied only
	 * if the controller still shows that same instance, so a lookup that finishes after the user
	 * switched sub-contacts is discarded. A null rule does nothing.
	 */
	private void findLibraryDocumentData(final FXSOEPRule soepRule) {
		if (soepRule == null) {
			return;
		}
		final FXSubContact activeSubContact = getActiveSubContact();
		doAsync(() -> {
			final List<FXLibraryDocumentData> documents = findAllLibraryDocumentData(soepRule, getRecordLanguage());
			final List<FXLibraryDocumentData> guidelines = findAllPatientGuidelines(soepRule, getRecordLanguage());
			return new ImmutablePair<>(documents, guidelines);
		}, pair -> {
			if (activeSubContact == this.subContactController.getModel()) {
				subContactController.setAssociatedLibraryDocumentsForICPC2Code(pair.getLeft(), soepRule);
				subContactController.setPatientGuidelines(pair.getRight(), soepRule);
			}
		});
	}

	/**
	 * Returns null when no patient is set.
	 */
	private FXContact getCurrentContact() {
		return getPatient() == null ? null : getPatient().getCurrentContact();
	}

	private void deactivateActiveController() {
		// Deactivation comes before reset, so the active controller is still known when it is
		// deactivated.
		this.activeControllerHelper.deactivateActiveController();
		this.activeControllerHelper.reset();
	}

	private void notifySubContactItemCreated(final FXSubContactItem subContactItem) {
		listeners.forEach(l -> l.onSubContactItemCreated(subContactItem));
	}

	/**
	 * Does nothing when there is no current contact. For an edit, the clone takes over the
	 * original's links. Otherwise it is attached to the current sub-contact. In both cases the
	 * contact is marked dirty.
	 */
	private <T extends FXSubContactItem> void updateLinkedSubContactItem(final T clonedItem) {
		final FXContact currentContact = getCurrentContact();
		if (currentContact != null) {
			if (isItemEdited()) {
				linkEditedSubContactItem(clonedItem, currentContact);
			} else {
				linkSubContactItem(clonedItem, currentContact);
			}
			currentContact.setDirty(true);
		}
	}

	private <T extends FXSubContactItem> void linkEditedSubContactItem(final T clonedItem, final FXContact currentContact) {
		// A single edit item takes priority. Otherwise the edit item that is a revision of the
		// clone is chosen, and if none matches the clone is linked as a new item.
		if (getEditItem() != null) {
			AbstractUpdateContactVisitor.migrateSubContacts(getEditItem(), clonedItem);
		} else {
			final FXSubContactItem editItem = getEditItems().stream().filter(m -> Revisions.of(m).existIn(Collections.singletonList(clonedItem)))
					.findFirst().orElse(null);
			if (editItem != null) {
				AbstractUpdateContactVisitor.migrateSubContacts(editItem, clonedItem);
			} else {
				linkSubContactItem(clonedItem, currentContact);
			}
		}
	}

	/**
	 * The item is added to the sub-contact's list, and then its link to an earlier revision of the
	 * sub-contact is replaced by the current instance. With assertions on, the item must hold
	 * exactly one such revision and must not already hold the current instance.
	 */
	private <T extends FXSubContactItem> void linkSubContactItem(final T clonedItem, final FXContact currentContact) {
		final FXSubContact currentSubContact = currentContact.getCurrentSubContact();
		assert Configuration.getBooleanProperty("onlineOnly", false) || !currentSubContact.isTransient();
		currentSubContact.subContactItemsProperty().get().add(clonedItem);
		assert !clonedItem.subContactsProperty().get().contains(currentSubContact);
		removeSubContact(clonedItem, currentSubContact);
		clonedItem.subContactsProperty().get().add(currentSubContact);
	}

	/**
	 * Titles are rebound to freshly computed bindings before listeners receive onContactSelected,
	 * so listeners see up-to-date titles.
	 */
	private void refreshSummaryPane() {
		final FXContact currentContact = getContact();
		if (currentContact == null) {
			return;
		}
		for (FXSubContact subContact : currentContact.getSubContacts()) {
			subContact.titleProperty().bind((ObservableValue) SubContactBehaviourHelper.createSubContactTitleBinding(subContact));
		}
		listeners.forEach(l -> l.onContactSelected(currentContact));
	}

	/**
	 * Removes the link that is the sub-contact itself or one of its revisions; assertions require
	 * exactly one match.
	 */
	private void removeSubContact(final FXSubContactItem item, final FXSubContact subContact) {
		boolean removed = false;
		final Revisions.Of<FXSubContact> subContactRevisions = Revisions.of(subContact);
		final Iterator<FXSubContact> it = item.subContactsProperty().get().iterator();
		while (it.hasNext()) {
			final FXSubContact detachedSubContact = it.next();
			if (detachedSubContact == subContact || subContactRevisions.has(detachedSubContact)) {
				assert !removed;
				it.remove();
				removed = true;
			}
		}
		assert removed;
	}

	/**
	 * Reloads the contact from the patient's current contact before the summary pane is rebuilt
	 * from it.
	 */
	private void refreshWithCurrentContact() {
		final FXContact currentContact = getCurrentContact();
		setContact(currentContact);
		refreshSummaryPane();
	}

	/**
	 * On success, the contact is reloaded from the patient after the notifications, so the view no
	 * longer shows the deleted item; a failure goes to the shared conflict handler.
	 */
	private void doOnSubContactItemDelete(final FXSubContactItem subContactItem) {
		final DeleteSubContactItemVisitor deleteSubContactItemVisitor = injector.getInstance(DeleteSubContactItemVisitor.class);
		deleteSubContactItemVisitor.setContact(getContact());
		doAsync(() -> (FXSubContactItem) subContactItem.accept(deleteSubContactItemVisitor), deletedItem -> {
			setViewDisable(false);
			notifyParametersChanged(deleteSubContactItemVisitor);
			notifySubContactItemsSaved(deleteSubContactItemVisitor);
			setContact(getCurrentContact());
			continueProcessingQueue();
		}, onFailureWithConflict);
	}

	/**
	 * All items are deleted in one asynchronous task with a shared visitor, so listeners are
	 * notified once for the whole batch.
	 */
	private void doOnSubContactItemsDelete(final Collection<? extends FXSubContactItem> subContactItems) {
		final DeleteSubContactItemVisitor deleteSubContactItemVisitor = injector.getInstance(DeleteSubContactItemVisitor.class);
		deleteSubContactItemVisitor.setContact(getContact());
		doAsync(() -> subContactItems.stream().map(item -> (FXSubContactItem) item.accept(deleteSubContactItemVisitor)).collect(Collectors.toList()), deletedItems -> {
			setViewDisable(false);
			notifyParametersChanged(deleteSubContactItemVisitor);
			notifySubContactItemsSaved(deleteSubContactItemVisitor);
			setContact(getCurrentContact());
			continueProcessingQueue();
		}, onFailureWithConflict);
	}

	/**
	 * An existing default parameter group is reused, or a new one is created with the user's
	 * confidentiality. The clone and its entries are stripped of sub-contact links so the popup
	 * edits an unlinked copy, while the original is kept as the edit item. continueProcessingQueue
	 * runs even when there is no contact or validation fails.
	 */
	private void doOnParametersCreate() {
		final FXContact currentContact = getContact();
		UserActionLogger.logActionOn(currentContact);
		if (currentContact != null) {
			if (validate(currentContact)) {
				FXParameterGroup parameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(currentContact);
				if (parameterGroup == null) {
					parameterGroup = FXParametersUtility.createParameterGroupWithDefaultEntries(currentContact,
							context.getUser().getConfidentiality());
				}
				final FXParameterGroup clonedParameterGroup = FXParametersUtility.cloneWithEntries(parameterGroup);
				clonedParameterGroup.getSubContacts().clear();
				clonedParameterGroup.getParameterGroupEntries().forEach(pge -> pge.getSubContacts().clear());

				setItemEdited(true);
				setEditItem(parameterGroup);

				parametersPopupController.setFromContactScreen(true);
				parametersPopupController.setActivateEdit(false);
				parametersPopupController.setModel(clonedParameterGroup);
				activeControllerHelper.activateController(parametersPopupController);
			}
		}
		continueProcessingQueue();
	}

	/**
	 * Unlike creation, the clone keeps its links, the popup opens in edit mode, and
	 * fromContactScreen is not set here; the queue always continues.
	 */
	private void doOnParametersEdit(final FXParameterGroup parameterGroup) {
		final FXContact currentContact = getContact();
		UserActionLogger.logActionOn(currentContact);
		if (currentContact != null) {
			if (validate(currentContact)) {
				final FXParameterGroup clonedParameterGroup = FXParametersUtility.cloneWithEntries(parameterGroup);

				setItemEdited(true);
				setEditItem(parameterGroup);

				parametersPopupController.setActivateEdit(true);
				parametersPopupController.setModel(clonedParameterGroup);
				activeControllerHelper.activateController(parametersPopupController);
			}
		}
		continueProcessingQueue();
	}

}
