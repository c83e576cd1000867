/*
 * Runs the popup for editing a diabetes care plan around its form controller. It listens to both
 * its view and that form, so form events such as the loading mask, validation success and `done`
 * come back here. `activate` and `deactivate` attach and detach the view and form in mirrored
 * order. A stored button flag is applied whenever the popup is active. A successful validation
 * triggers a save in which `processForSave` builds created and updated sub-contact items from the
 * care team, reminders and parameter groups, each gated by access rights. Listeners are then told
 * of each item before the popup closes.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CarePlanDiabetesFormController;
import be.seldetor.emr.client.controller.CarePlanDiabetesFormControllerListener;
import be.seldetor.emr.client.controller.CarePlanDiabetesPopupController;
import be.seldetor.emr.client.controller.CarePlanDiabetesPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CarePlanDiabetesPopupView;
import be.seldetor.emr.client.view.CarePlanDiabetesPopupViewListener;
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
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;

public class CarePlanDiabetesPopupControllerImpl
    extends ContactScreenPopupControllerBase<CarePlanDiabetesPopupControllerListener>
    implements CarePlanDiabetesPopupController, CarePlanDiabetesPopupViewListener, CarePlanDiabetesFormControllerListener {

    protected final CarePlanDiabetesPopupView view;
    protected final CarePlanDiabetesFormController carePlanDiabetesFormController;
    /**
     * Care team passed to `setCareteam`; on save it is compared with the form's selected contact
     * persons to find changes.
     */
    private List<FXContactPerson> originalCareTeam;
    /**
     * Button state asked for by the loading-mask callbacks, kept while inactive and applied by
     * `activate`.
     */
    private boolean disableButtons;

    @Inject
    public CarePlanDiabetesPopupControllerImpl(
        Injector injector,
        LocalContext context,
        Dialogs dialogs,
        CarePlanDiabetesPopupView view,
        CarePlanDiabetesFormController carePlanDiabetesFormController,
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
            carePlanDiabetesFormController,
            accessManager
        );
        this.view = view;
        this.carePlanDiabetesFormController = carePlanDiabetesFormController;
        // Registered once at construction, so the form reaches this popup even while it is not
        // active.
        this.carePlanDiabetesFormController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        view.setRecordLanguage(getRecordLanguage());
        // Needed because `setDisableButtons` leaves the view alone while inactive.
        if (!isDisableButtons()) {
            view.enableButtons();
        } else {
            view.disableButtons();
        }
        view.addListener(this);
        view.attach();
        // The form is activated last, after this popup's view is attached and listening.
        carePlanDiabetesFormController.activate();
    }

    @Override
    public void deactivate() {
        // Reverses `activate`. The view's buttons are reset to enabled for its next showing.
        carePlanDiabetesFormController.deactivate();
        view.detach();
        view.removeListener(this);
        view.enableButtons();
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // Clears the flag before closing so a later `activate` starts with enabled buttons.
        setDisableButtons(false);
        deactivate();
    }

    @Override
    public void onValidationSuccess() {
        doAsync(
            () -> {
                // The save runs in the first callback. Its two lists come back through one map
                // keyed "created" and "updated", and the second callback unpacks them.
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
                // Every listener receives all created items, then all updated items. Reloads
                // follow once all listeners have them.
                for (CarePlanDiabetesPopupControllerListener l : listeners) {
                    createdItems.forEach(l::onSubContactItemCreated);
                    updatedItems.forEach(l::onSubContactItemUpdated);
                }
                listeners.forEach(l -> {
                    l.reloadHealthApproaches();
                    l.reloadParameters();
                });
                // Stopping the mask clears form entries and the button flag before `onCancel`
                // closes the popup.
                onStopLoadingMask();
                onCancel();
            },
            exception -> {
                // The exception is logged before the dialog. The popup stays open, and the dialog
                // callback re-enables the view and stops the mask.
                LOG.log(Level.WARNING, "Exception on saving care plane diabetes: ", exception);
                dialogs.error(
                    exception,
                    () -> {
                        setViewDisable(false);
                        onStopLoadingMask();
                    }
                );
            }
        );
    }

    @Override
    public void onStartLoadingMask() {
        setDisableButtons(true);
    }

    @Override
    public void onStopLoadingMask() {
        // Runs on every mask stop, so form entries are cleared after a failed save as well as a
        // successful one.
        carePlanDiabetesFormController.clearEntries();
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
        // The list is kept as given and is the baseline for the next `processForSave`.
        setOriginalCareTeam(careteam);
        carePlanDiabetesFormController.setCareTeams(careteam);
    }

    @Override
    public void done() {
        // Forwards `done` to the form rather than only re-enabling the view.
        carePlanDiabetesFormController.done();
    }

    @Override
    protected void processForSave(final List<FXSubContactItem> createdItems, final List<FXSubContactItem> updatedItems) {
        // The base class contributes its items first. The health-approach set links each saved
        // reminder to this popup's approach.
        super.processForSave(createdItems, updatedItems);

        HashSet<FXHealthApproach> healthApproacheCollection = new HashSet<>();
        healthApproacheCollection.add(healthApproach);

        List<FXContactPerson> newCareTeam = new ArrayList<>();
        newCareTeam.addAll(carePlanDiabetesFormController.getSelectedContactPersons());

        // Care-team changes are derived by comparing the current selection with the stored
        // original.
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
            List<FXPlannedItem> reminders = carePlanDiabetesFormController.getReminders();
            // `isNotEmpty` covers both a null and an empty reminder list.
            if (CollectionUtils.isNotEmpty(reminders)) {
                for (FXPlannedItem reminder : reminders) {
                    // Saves a reminder only if it has an action date and is transient or selected.
                    // For example, an existing unselected reminder is skipped, and so is a
                    // transient one without a date.
                    if (reminder.getActionDate() != null && (reminder.isTransient() || reminder.getSelected())) {
                        subContactBehaviourHelper.updateLinkedHealthApproaches(reminder, healthApproacheCollection);
                        createOrUpdateEntity(reminder, createdItems, updatedItems);
                    }
                }
            }
        }

        // Requires both parameter and planning rights, since each parameter group map is saved
        // with a planned item.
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
            Map<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> parameterGroupsMap = carePlanDiabetesFormController.getParameterGroupsMap();
            Map<Long, List<FXPlannedItem>> plannedItemsMap = carePlanDiabetesFormController.getPlannedItemsMap();
            for (Map.Entry<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> mapEntry : parameterGroupsMap.entrySet()) {
                // Uses the first planned item stored under the same key. Every key in
                // `parameterGroupsMap` must have a non-empty list in `plannedItemsMap`.
                FXPlannedItem plannedItem = plannedItemsMap.get(mapEntry.getKey()).get(0);
                processAndUpdateParameterGroupMap(mapEntry.getValue(), plannedItem, createdItems, updatedItems);
            }
        }
    }

    @Override
    protected <E extends FXAbstractEntity> void processForChildEntities(final E entity, final E newEntity) {
        // Child processing applies only to contact persons for which `isGMR` is false.
        if (entity instanceof FXContactPerson person && !isGMR(person)) {
            processContactPersons(person, (FXContactPerson) newEntity);
        }
    }

    @Override
    protected void setRecordLanguage(final Language recordLanguage) {
        super.setRecordLanguage(recordLanguage);
        // While inactive the view is not updated; `activate` sets it from `getRecordLanguage`
        // instead.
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

    private void setDisableButtons(final boolean disableButtons) {
        // Always records the flag, but updates the view only while active.
        this.disableButtons = disableButtons;
        if (isActive()) {
            if (!disableButtons) {
                view.enableButtons();
            } else {
                view.disableButtons();
            }
        }
    }
}
