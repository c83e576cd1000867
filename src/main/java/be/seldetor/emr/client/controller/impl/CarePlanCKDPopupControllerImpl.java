/*
 * Runs the popup for editing a CKD care plan. It wraps a form controller and listens to both its
 * own view and that form, so the form can report loading-mask changes, validation success and
 * `done`. `activate` attaches the view and then activates the form, and `deactivate` undoes this
 * in reverse order. The `disableButtons` flag keeps the requested button state while the popup is
 * inactive, so `activate` can apply it later. On save, `processForSave` gathers created and
 * updated sub-contact items, with each category gated by an access check. The results then go to
 * listeners and the popup closes itself.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CarePlanCKDFormController;
import be.seldetor.emr.client.controller.CarePlanCKDFormControllerListener;
import be.seldetor.emr.client.controller.CarePlanCKDPopupController;
import be.seldetor.emr.client.controller.CarePlanCKDPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CarePlanCKDPopupView;
import be.seldetor.emr.client.view.CarePlanCKDPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CarePlanCKDPopupControllerImpl
    extends ContactScreenPopupControllerBase<CarePlanCKDPopupControllerListener>
    implements CarePlanCKDPopupController, CarePlanCKDPopupViewListener, CarePlanCKDFormControllerListener {

    protected final CarePlanCKDPopupView view;
    protected final CarePlanCKDFormController carePlanCKDFormController;
    /**
     * Care team as last handed to `setCareteam`; on save it is the baseline that the form's
     * current selection is compared against in `updateCareTeam`.
     */
    private List<FXContactPerson> originalCareTeam;
    /**
     * Last button state requested through the loading-mask callbacks, kept even while inactive so
     * `activate` can restore it.
     */
    private boolean disableButtons;

    @Inject
    public CarePlanCKDPopupControllerImpl(
        Injector injector,
        LocalContext context,
        Dialogs dialogs,
        CarePlanCKDPopupView view,
        CarePlanCKDFormController carePlanCKDFormController,
        SubContactBehaviourHelper subContactBehaviourHelper,
        RecordItemServiceVisitor recordItemServiceVisitor,
        AccessManager accessManager
    ) {
        super(
            injector,
            context,
            dialogs,
            view,
            subContactBehaviourHelper,
            recordItemServiceVisitor,
            carePlanCKDFormController,
            accessManager
        );
        this.view = view;
        this.carePlanCKDFormController = carePlanCKDFormController;
        // Registered once in the constructor, not in `activate`, so form callbacks reach this
        // popup for its whole lifetime.
        this.carePlanCKDFormController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        view.setRecordLanguage(getRecordLanguage());
        // Re-applies the stored flag because `setDisableButtons` does not touch the view while the
        // popup is inactive.
        if (isDisableButtons()) {
            view.disableButtons();
        } else {
            view.enableButtons();
        }
        // The view listener is added before `attach`, and the form is activated last, after the
        // popup's own view is in place.
        view.addListener(this);
        view.attach();
        carePlanCKDFormController.activate();
    }

    @Override
    public void deactivate() {
        // Tears down in the reverse order of `activate`. It resets the view's buttons to enabled
        // but leaves the flag, which `activate` applies again.
        carePlanCKDFormController.deactivate();
        view.detach();
        view.removeListener(this);
        view.enableButtons();
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // Cancel only closes the popup. The button flag is not reset here, although
        // `onStopLoadingMask` clears it on the save path.
        deactivate();
    }

    @Override
    public void onValidationSuccess() {
        // The first callback builds and fills the item lists through `processForSave`. The second
        // gets them back through one map, keyed "created" and "updated", because the supplier can
        // return only a single value.
        doAsync(
            () -> {
                Map<String, List<FXSubContactItem>> itemsMap = new HashMap<>();
                List<FXSubContactItem> createdItems = new ArrayList<>();
                List<FXSubContactItem> updatedItems = new ArrayList<>();
                itemsMap.put("created", createdItems);
                itemsMap.put("updated", updatedItems);
                processForSave(createdItems, updatedItems);
                return itemsMap;
            },
            itemsMap -> {
                setViewDisable(false);
                List<FXSubContactItem> createdItems = itemsMap.get("created");
                List<FXSubContactItem> updatedItems = itemsMap.get("updated");
                // Each listener gets all created items first, then all updated items. Only after
                // every listener has them are health approaches and parameters reloaded.
                for (CarePlanCKDPopupControllerListener l : listeners) {
                    createdItems.forEach(l::onSubContactItemCreated);
                    updatedItems.forEach(l::onSubContactItemUpdated);
                }
                listeners.forEach(l -> {
                    l.reloadHealthApproaches();
                    l.reloadParameters();
                });
                // The mask is stopped before closing so that form entries are cleared and the
                // button flag is false before `deactivate` runs.
                onStopLoadingMask();
                onCancel();
            },
            exception ->
                dialogs.error(
                    exception,
                    () -> {
                        setViewDisable(false);
                        onStopLoadingMask();
                    }
                )
        );
    }

    @Override
    public void onStartLoadingMask() {
        setDisableButtons(true);
    }

    @Override
    public void onStopLoadingMask() {
        // Clearing entries here means a failed save also discards what was entered in the form.
        carePlanCKDFormController.clearEntries();
        setDisableButtons(false);
    }

    @Override
    public void onSubContactItemCreated(final FXSubContactItem subContactItem) {
        listeners.forEach(l -> l.onSubContactItemCreated(subContactItem));
    }

    @Override
    public void onSubContactItemUpdated(final FXSubContactItem subContactItem) {
        listeners.forEach(l -> l.onSubContactItemUpdated(subContactItem));
    }

    @Override
    public void setCareteam(final List<FXContactPerson> careteam) {
        // The list is stored as given and becomes the baseline for the next save's care-team
        // comparison.
        setOriginalCareTeam(careteam);
        carePlanCKDFormController.setCareTeams(careteam);
    }

    @Override
    public void done() {
        // Only re-enables the view; unlike cancel, it does not close the popup.
        setViewDisable(false);
    }

    @Override
    protected void processForSave(final List<FXSubContactItem> createdItems, final List<FXSubContactItem> updatedItems) {
        // The base class fills the lists first. This set holds only this popup's health approach,
        // which is then linked to each saved reminder.
        super.processForSave(createdItems, updatedItems);

        HashSet<FXHealthApproach> healthApproacheCollection = new HashSet<>();
        healthApproacheCollection.add(healthApproach);

        List<FXContactPerson> newCareTeam = new ArrayList<>();
        newCareTeam.addAll(carePlanCKDFormController.getSelectedContactPersons());

        // New selection versus original team; for example, a person in the original list but no
        // longer selected differs between the two lists passed here.
        updateCareTeam(createdItems, updatedItems, newCareTeam, getOriginalCareTeam());

        // process planning if we have create / update rights
        if (
            accessManager.hasAccess(
                new AccessAttributesBuilder()
                    .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                    .crudTypes(CRUDType.CREATE, CRUDType.UPDATE)
                    .allCrudRequired(true)
                    .build()
            )
        ) {
            List<FXPlannedItem> reminders = carePlanCKDFormController.getReminders();
            if (reminders != null && !reminders.isEmpty()) {
                for (FXPlannedItem reminder : reminders) {
                    // A reminder is saved only if it has an action date and is either new (null
                    // id) or selected. For example, an existing unselected reminder with id 7 is
                    // skipped, and so is a new one without a date.
                    if (reminder.getActionDate() != null && ((reminder.getId() == null) || reminder.getSelected())) {
                        subContactBehaviourHelper.updateLinkedHealthApproaches(reminder, healthApproacheCollection);
                        createOrUpdateEntity(reminder, createdItems, updatedItems);
                    }
                }
            }
        }

        // Parameter groups need both parameter and planning rights, because each group map is
        // saved together with a planned item.
        if (
            accessManager.hasAccess(
                new AccessAttributesBuilder()
                    .moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
                    .crudTypes(CRUDType.CREATE, CRUDType.UPDATE)
                    .allCrudRequired(true)
                    .build()
            ) &&
            accessManager.hasAccess(
                new AccessAttributesBuilder()
                    .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                    .crudTypes(CRUDType.CREATE, CRUDType.UPDATE)
                    .allCrudRequired(true)
                    .build()
            )
        ) {
            Map<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> parameterGroupsMap = carePlanCKDFormController.getParameterGroupsMap();
            Map<Long, List<FXPlannedItem>> plannedItemsMap = carePlanCKDFormController.getPlannedItemsMap();
            for (Map.Entry<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> mapEntry : parameterGroupsMap.entrySet()) {
                // Takes the first planned item under the same key. This needs a non-empty list in
                // `plannedItemsMap` for every key of `parameterGroupsMap`.
                FXPlannedItem plannedItem = plannedItemsMap.get(mapEntry.getKey()).get(0);
                processAndUpdateParameterGroupMap(mapEntry.getValue(), plannedItem, createdItems, updatedItems);
            }
        }

        if (
            accessManager.hasAccess(
                new AccessAttributesBuilder()
                    .moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
                    .crudTypes(CRUDType.CREATE, CRUDType.UPDATE)
                    .allCrudRequired(true)
                    .build()
            )
        ) {
            // The medication group needs only parameter rights and is saved only when it is new
            // (null id) or selected.
            FXParameterGroup medicationParameterGroup = carePlanCKDFormController.getMedicationParameterGroup();
            if (medicationParameterGroup != null && ((medicationParameterGroup.getId() == null) || medicationParameterGroup.getSelected())) {
                createOrUpdateParameterGroup(medicationParameterGroup, false);
            }
        }
    }

    @Override
    protected <E extends FXAbstractEntity> void processForChildEntities(final E entity, final E newEntity) {
        // Only contact persons for which `isGMR` is false get their child entities processed;
        // every other entity type is left as is.
        if (entity instanceof FXContactPerson person && !isGMR(person)) {
            processContactPersons(person, (FXContactPerson) newEntity);
        }
    }

    @Override
    protected void setRecordLanguage(final Language recordLanguage) {
        super.setRecordLanguage(recordLanguage);
        // While inactive, only the base class keeps the language, and `activate` pushes it to the
        // view later.
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }

    protected List<FXContactPerson> getOriginalCareTeam() {
        return originalCareTeam;
    }

    protected void setOriginalCareTeam(List<FXContactPerson> originalCareTeam) {
        this.originalCareTeam = originalCareTeam;
    }

    private boolean isDisableButtons() {
        return disableButtons;
    }

    /**
     * Always stores the flag, but changes the view only while active, so a mask started before
     * activation still takes effect on `activate`.
     */
    private void setDisableButtons(final boolean disableButtons) {
        this.disableButtons = disableButtons;
        if (isActive()) {
            if (disableButtons) {
                view.disableButtons();
            } else {
                view.enableButtons();
            }
        }
    }
}
