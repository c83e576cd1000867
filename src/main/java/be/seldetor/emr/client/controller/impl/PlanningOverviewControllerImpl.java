/*
 * Manages one patient's planning overview. It loads the patient's planned items in the background,
 * fills in each item's type description in the record language, optionally keeps only one status
 * lifecycle, sorts the result and hands it to the view. Patient, items, reminders, filter,
 * language and selection are kept in fields and reach the view only while active: activate replays
 * them all and deactivate clears the view. Sending a reminder remembers the planned item and opens
 * the document popup as the active child controller. When that popup saves a letter, a reminder
 * linking the letter to the remembered item is created. Edits, saves and deletes are either
 * persisted through the services off the UI thread or forwarded to the listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.PlanningOverviewController;
import be.seldetor.emr.client.controller.PlanningOverviewControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.service.ReminderOnPlannedItemService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PlanningOverview;
import be.seldetor.emr.client.view.PlanningOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.PlanningType;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javafx.util.Pair;

public class PlanningOverviewControllerImpl extends ControllerWithListenersImpl<PlanningOverviewControllerListener> implements PlanningOverviewController, PlanningOverviewListener, DocumentPopupControllerListener {

    /**
     * Ranks PLANNED first, then PENDING, then every other status as equal. For example, with a =
     * PENDING and b = PLANNED the first branch returns 1, so a goes after b. Since List.sort is
     * stable, items of other statuses keep the order they had. Statuses are compared with ==, so a
     * null lifecycle simply counts as "other".
     */
    public static final Comparator<FXPlannedItem> PLANNED_ITEM_COMPARATOR = new Comparator<>() {
        @Override
        public int compare(final FXPlannedItem a, final FXPlannedItem b) {
            if (b.getStatusLifecycle() == StatusLifecycleType.PLANNED && a.getStatusLifecycle() != StatusLifecycleType.PLANNED) {
                return 1;
            } else if (b.getStatusLifecycle() != StatusLifecycleType.PLANNED && a.getStatusLifecycle() == StatusLifecycleType.PLANNED) {
                return -1;
            } else if (b.getStatusLifecycle() == StatusLifecycleType.PENDING && a.getStatusLifecycle() != StatusLifecycleType.PENDING) {
                return 1;
            } else if (b.getStatusLifecycle() != StatusLifecycleType.PENDING && a.getStatusLifecycle() == StatusLifecycleType.PENDING) {
                return -1;
            }
            return 0;
        }
    };
    protected final PlanningOverview planningOverview;
    protected final DocumentPopupController documentPopupController;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final PlannedItemBehaviourHelper plannedItemBehaviourHelper;
    protected final LookupService lookupService;
    protected final PDFCreationService pdfCreationService;
    protected final HostServicesDelegate hostServicesDelegate;
    protected final ActiveControllerHelper activeControllerHelper;
    /**
     * The unfiltered list from the last load. Without a status filter, plannedItems is this same
     * list instance, so sorting or removing through one also affects the other.
     */
    private List<FXPlannedItem> allPlannedItems;
    private List<FXPlannedItem> plannedItems;
    private FXPatient patient;
    /**
     * Set by onPlannedItemReminderSend and read by createReminder when the popup saves a letter.
     */
    private FXPlannedItem plannedItemForReminder;
    /**
     * Null means no status filter. It is only non-null while currentSelected is true (see
     * onStatusTypeClicked).
     */
    private StatusLifecycleType currentStatusType;
    private boolean currentSelected;
    /**
     * Starts true so that the first activation loads data. A refresh requested while inactive
     * stays pending here until the next activate.
     */
    private boolean mustRefreshData;
    private Language recordLanguage;
    private SelectionState selectionState;
    /**
     * Null until reminders are first loaded for a selected item or a reminder is created.
     * getReminders hides this from callers.
     */
    private List<FXReminderOnPlannedItem> reminders;

    @Inject
    public PlanningOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final PlanningOverview planningOverview, final DocumentPopupController documentPopupController, final SubContactBehaviourHelper subContactBehaviourHelper, final PlannedItemBehaviourHelper plannedItemBehaviourHelper, final LookupService lookupService, final PDFCreationService pdfCreationService, final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, planningOverview);
        this.planningOverview = planningOverview;
        this.documentPopupController = documentPopupController;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.plannedItemBehaviourHelper = plannedItemBehaviourHelper;
        this.lookupService = lookupService;
        this.pdfCreationService = pdfCreationService;
        this.hostServicesDelegate = hostServicesDelegate;
        // Tracks which child controller (here the document popup) is shown on top of this one.
        this.activeControllerHelper = new ActiveControllerHelper(this);
        // Registers this controller so that the popup's cancel and save events arrive in
        // onDocumentCancel and onDocumentSaved.
        documentPopupController.addListener(this);
        mustRefreshData = true;
    }

    @Override
    public void activate() {
        super.activate();
        // The stored state is pushed into the view before the listener is added and the view is
        // attached.
        updateViewDisable(isViewDisable());
        planningOverview.setPatient(getPatient());
        planningOverview.setModel(getPlannedItems());
        planningOverview.setReminders(getReminders());
        planningOverview.setSelectionState(getSelectionState());
        planningOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        planningOverview.setRecordLanguage(getRecordLanguage());
        planningOverview.setStatusFilter(getCurrentStatusType());
        planningOverview.addListener(this);
        planningOverview.attach();
        // Passing false only fetches when a refresh is still pending, either from the first
        // activation or from a request made while inactive.
        loadPlanningItems(false);

        // A reminder flow was started earlier, so the popup gets the current patient again before
        // it may be re-activated below.
        if (plannedItemForReminder != null) {
            documentPopupController.setPatient(getPatient());
        }

        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The view's selection is saved before detaching, so the next activate can restore it.
        setSelectionState(planningOverview.getSelectionState());
        activeControllerHelper.deactivateActiveController();
        planningOverview.detach();
        planningOverview.removeListener(this);
        // The view is emptied so it keeps no data of this patient while another controller uses
        // it.
        planningOverview.setModel(null);
        planningOverview.setStatusFilter(null);
        planningOverview.setReminders(null);
        planningOverview.setPatient(null);
        updateViewDisable(false);
        super.deactivate();
    }

    public FXPatient getPatient() {
        return this.patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            planningOverview.setPatient(patient);
        }
        // The popup always gets the patient, even while this controller is inactive, so that it is
        // ready for a reminder.
        documentPopupController.setPatient(patient);

        // A null patient keeps the previous record language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void onPrintOverview() {
        this.setViewDisable(true);
        // The list is captured now, so the PDF contains the filtered and sorted items that are
        // shown at the time of the click.
        List<FXPlannedItem> plannedItems = getPlannedItems();
        doAsync(
                () -> pdfCreationService.createPlannedItems(plannedItems, getPatient()),
                (File file) -> {
                    setViewDisable(false);
                    this.hostServicesDelegate.showDocument(file);
                });
    }

    @Override
    public void loadPlanningItems(final boolean mustRefresh) {
        // The flag and the argument are OR-ed, so an earlier pending request is not lost when
        // false is passed.
        mustRefreshData = mustRefreshData || mustRefresh;
        if (mustRefreshData && isActive()) {
            // The patient is captured for the background call. The result is applied only if that
            // patient is still set when it arrives.
            FXPatient patient = getPatient();
            setViewDisable(true);
            doAsync(
                    () -> injector.getInstance(PlannedItemService.class).findByPatient(patient),
                    (List<FXPlannedItem> plannedItems) -> {
                        setViewDisable(false);
                        if (getPatient() != null && getPatient() == patient) {
                            // A cache per load, so that each type code is looked up only once. For
                            // example, three items with code X cause a single findPlanningType
                            // call. A code whose lookup returned null is looked up again for each
                            // item that has it.
                            HashMap<String, PlanningType> plannedItemTypes = new HashMap<>();
                            for (FXPlannedItem plannedItem : plannedItems) {
                                String typeCode = plannedItem.getTypeCode();
                                if (typeCode != null) {
                                    if (plannedItemTypes.get(typeCode) == null) {
                                        plannedItemTypes.put(typeCode, injector.getInstance(LookupService.class).findPlanningType(typeCode));
                                    }
                                    PlanningType type = plannedItemTypes.get(typeCode);
                                    if (type != null) {
                                        // EN and FR pick their own descriptions; any other
                                        // language falls back to the NL description.
                                        switch (getRecordLanguage()) {
                                            case EN:
                                                plannedItem.setType(type.getDescriptionEN());
                                                break;
                                            case FR:
                                                plannedItem.setType(type.getDescriptionFR());
                                                break;
                                            default:
                                                plannedItem.setType(type.getDescriptionNL());
                                        }
                                    }
                                }
                            }
                            setAllPlannedItems(plannedItems);
                        }
                    });
            // The flag is cleared as soon as the load is scheduled, not when it finishes, so a
            // second call made in the meantime does not start another load.
            mustRefreshData = false;
        }
    }

    public List<FXPlannedItem> getPlannedItems() {
        return this.plannedItems;
    }


    private void setPlannedItems(final List<FXPlannedItem> plannedItems) {
        this.plannedItems = plannedItems;
        if (isActive()) {
            planningOverview.setModel(plannedItems);
        }
    }

    public List<FXPlannedItem> getAllPlannedItems() {
        return allPlannedItems;
    }

    /**
     * The raw list is stored and the current filter and sort are applied again.
     */
    public void setAllPlannedItems(final List<FXPlannedItem> plannedItems) {
        this.allPlannedItems = plannedItems;
        filterAndRefreshOverview(plannedItems);
    }

    @Override
    public void deletePlannedItemFromList(final FXPlannedItem plannedItem) {
        // Removes the item from the displayed and unfiltered lists and refreshes the view; nothing
        // is deleted on the server here.
        List<FXPlannedItem> plannedItems = getPlannedItems();
        if (plannedItems != null) {
            plannedItems.remove(plannedItem);
            List<FXPlannedItem> allPlannedItems = getAllPlannedItems();
            if (allPlannedItems != null && allPlannedItems != plannedItems) {
                allPlannedItems.remove(plannedItem);
            }
            filterAndRefreshOverview(plannedItems);
        }
    }

    @Override
    public void onPlannedItemEdit(final FXPlannedItem plannedItem) {
        this.listeners.forEach(l -> l.onPlannedItemEdit(plannedItem));
    }

    @Override
    public void onPlannedItemSelected(final FXPlannedItem plannedItem) {
        // The reminders of the selected item are fetched in the background. setReminders ignores
        // the result if the patient has been cleared meanwhile.
        doAsync(
                () -> injector.getInstance(ReminderOnPlannedItemService.class).findByPlannedItem(plannedItem),
                (List<FXReminderOnPlannedItem> reminders) -> {
                    this.setViewDisable(false);
                    setReminders(reminders);
                });
    }

    @Override
    public void onStatusTypeClicked(final StatusLifecycleType type, final boolean selected) {
        this.setViewDisable(false);
        currentSelected = selected;
        // Selecting COMPLETED shows only COMPLETED items. The click that deselects it passes
        // selected = false, which sets the type to null and shows all items again.
        currentStatusType = currentSelected ? type : null;
        filterAndRefreshOverview(getAllPlannedItems());
    }

    @Override
    public void onPlannedItemReminderSend(final FXPlannedItem plannedItem) {
        // Remembered for createReminder, which runs once the popup reports a saved letter.
        this.plannedItemForReminder = plannedItem;
        this.documentPopupController.setPatient(getPatient());
        this.activeControllerHelper.activateController(this.documentPopupController);
    }

    // implementation methods
    @Override
    public void onDocumentCancel() {
        // Cancelling closes the popup; no reminder is created.
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    @Override
    public void onDocumentSaved(final FXSubContactItem item) {
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
        // Only a saved letter leads to a listener notification and a reminder. Any other saved
        // item just closes the popup.
        if (item instanceof FXLetter) {
            FXLetter savedLetter = (FXLetter) item;
            this.listeners.forEach(l -> l.onDocumentCreated(savedLetter));
            createReminder(savedLetter);
        }
    }

    @Override
    public void onPlannedItemSaved(final FXPlannedItem plannedItem) {
        // The patient context is read on the calling thread. The background task then refuses to
        // save if that context has never been refreshed.
        Context.PatientContext patientContext = this.context.getPatientContext(getPatient());
        doAsync(
                () -> {
                    if (patientContext.getLastRefreshed() == null) {
                        throw new IllegalStateException("Patient context not yet loaded");
                    }
                    // A COMPLETED or PRESCRIBED item gets today's date with a day-level mask as
                    // its completion date; any other status clears it. Saving a completed item
                    // again therefore moves its completion date to the day of saving.
                    if (!StatusLifecycleType.COMPLETED.equals(plannedItem.getStatusLifecycle()) && !StatusLifecycleType.PRESCRIBED.equals(plannedItem.getStatusLifecycle())) {
                        plannedItem.setCompletionDate(null);
                        plannedItem.setCompletionDateMask(null);
                    } else {
                        plannedItem.setCompletionDate(new Date());
                        plannedItem.setCompletionDateMask(DateMaskEnum.DDMMYYYY);
                    }
                    // The health approaches selected on the item's current sub-contacts are
                    // resolved against the patient context and passed to the recurrence helper.
                    List<FXHealthApproach> healthApproaches = FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(plannedItem.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes());
                    FXPlannedItem recurrence = plannedItemBehaviourHelper.createRecurrenceIfNeeded(plannedItem, null, healthApproaches);
                    subContactBehaviourHelper.linkHiddenSubContact(plannedItem, null);

                    // The update runs after the item's completion fields are changed and its
                    // hidden sub-contact is linked, so the service receives all of it. Listeners
                    // get the updated item together with the recurrence.
                    FXPlannedItem updatedPlannedItem = injector.getInstance(PlannedItemService.class).update(plannedItem);
                    return new Pair<>(updatedPlannedItem, recurrence);
                },
                (Pair<FXPlannedItem, FXPlannedItem> updatedItemAndRecurrence) -> {
                    final FXPlannedItem updatedPlannedItem = updatedItemAndRecurrence.getKey();
                    final FXPlannedItem recurrence = updatedItemAndRecurrence.getValue();
                    this.listeners.forEach(l -> l.onPlannedItemModified(updatedPlannedItem, recurrence));
                });
    }

    @Override
    public void onEditShortcutPressed() {
        FXPlannedItem selectedRecord = planningOverview.getSelectedRecord();
        // Without a selected row the shortcut does nothing.
        if (selectedRecord != null) {
            this.listeners.forEach(l -> l.onPlannedItemEdit(selectedRecord));
        }
    }

    @Override
    public void delete() {
        // Does nothing while the controller is inactive.
        if (isActive()) {
            planningOverview.delete();
        }
    }

    @Override
    public void onDeletePlannedItem(final List<FXPlannedItem> plannedItems) {
        // The list is copied before the confirmation dialog opens, so later changes to the
        // caller's list do not change what gets deleted.
        final List<FXPlannedItem> plannedItemsToDelete = new ArrayList<>(plannedItems);
        dialogs.messageKey(
                "planning.overview.delete.confirmation",
                null,
                getRecordLanguage(),
                true,
                (dialogResult) -> {
                    // On OK, all items are deleted one after another in a single background task,
                    // and listeners are notified once at the end. Any other answer only re-enables
                    // the view.
                    if (dialogResult == Dialogs.DialogResult.OK) {
                        doAsync(
                                () -> {
                                    for (final FXPlannedItem plannedItem : plannedItemsToDelete) {
                                        // The item returned by linkHiddenSubContact is the one
                                        // passed to delete.
                                        FXPlannedItem plannedItemToDelete = subContactBehaviourHelper.linkHiddenSubContact(plannedItem, null);
                                        injector.getInstance(PlannedItemService.class).delete(plannedItemToDelete);
                                    }
                                    return null;
                                },
                                (Object nothing) -> {
                                    setViewDisable(false);
                                    this.listeners.forEach(PlanningOverviewControllerListener::onPlannedItemDeleted);
                                });
                    } else {
                        setViewDisable(false);
                    }
                });
    }

    @Override
    public void onUpdateConfidentiality(final FXPlannedItem plannedItem) {
        // After the update, a reload is forced. If the controller is inactive at that moment, the
        // reload runs at the next activate.
        doAsync(() -> {
            this.subContactBehaviourHelper.linkHiddenSubContact(plannedItem, null);
            return injector.getInstance(PlannedItemService.class).update(plannedItem);
        }, updatedPlannedItem -> loadPlanningItems(true));
    }

    @Override
    public void onConsentsDeleted() {
        this.listeners.forEach(PlanningOverviewControllerListener::onConsentsDeleted);
    }

    @Override
    public void onPatientRecordItemCreated() {
    }

    public ActiveControllerHelper getActiveControllerHelper() {
        return activeControllerHelper;
    }

    // use cases
    protected void createReminder(final FXLetter savedLetter) {
        // The view stays disabled until the background creation of the reminder finishes.
        this.setViewDisable(true);
        FXReminderOnPlannedItem reminder = new FXReminderOnPlannedItem();
        reminder.setLetter(savedLetter);
        reminder.setPlannedItem(this.plannedItemForReminder);
        reminder.setPatient(this.getPatient());
        reminder.setStatus(StatusType.ACTIVE);
        // The confidentiality comes from the current user, and the action date is today with a
        // day-level mask.
        reminder.setConfidentiality(context.getUser().getConfidentiality());
        reminder.setLanguage(getRecordLanguage());
        reminder.setActionDate(new Date());
        reminder.setActionDateMask(DateMaskEnum.DDMMYYYY);
        doAsync(
                () -> injector.getInstance(ReminderOnPlannedItemService.class).create(subContactBehaviourHelper.linkHiddenSubContact(reminder, null)),
                (FXReminderOnPlannedItem createdReminder) -> {
                    this.setViewDisable(false);
                    // The new reminder is added to the list and to the view directly, without
                    // reloading the reminders.
                    if (this.reminders == null) {
                        this.reminders = new ArrayList<>();
                    }
                    getReminders().add(createdReminder);
                    if (isActive()) {
                        planningOverview.addReminder(createdReminder);
                    }
                });
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            planningOverview.setRecordLanguage(recordLanguage);
        }
    }

    protected StatusLifecycleType getCurrentStatusType() {
        return currentStatusType;
    }

    protected SelectionState getSelectionState() {
        return selectionState;
    }

    protected void setSelectionState(final SelectionState selectionState) {
        this.selectionState = selectionState;
    }

    /**
     * Returns a new empty list while no reminders have been loaded, so callers never receive null.
     */
    private List<FXReminderOnPlannedItem> getReminders() {
        if (this.reminders == null) {
            return new ArrayList<>();
        } else {
            return this.reminders;
        }
    }

    private void setReminders(final List<FXReminderOnPlannedItem> reminders) {
        // Reminders are dropped while no patient is set.
        if (getPatient() != null) {
            this.reminders = reminders;
            if (isActive()) {
                planningOverview.setReminders(reminders);
            }
        }
    }

    /**
     * Filters only when a status is both selected and set. Otherwise the given list itself is
     * sorted in place, so the list the caller passed in is reordered. A null list clears the view
     * model.
     */
    private void filterAndRefreshOverview(final List<FXPlannedItem> plannedItems) {
        if (plannedItems != null) {
            List<FXPlannedItem> filteredList;
            if (currentSelected && currentStatusType != null) {
                filteredList = plannedItems.stream().filter(item -> item.getStatusLifecycle() == currentStatusType).collect(Collectors.toList());
            } else {
                filteredList = plannedItems;
            }
            filteredList.sort(PLANNED_ITEM_COMPARATOR);
            setPlannedItems(filteredList);
        } else {
            setPlannedItems(null);
        }
    }
}
