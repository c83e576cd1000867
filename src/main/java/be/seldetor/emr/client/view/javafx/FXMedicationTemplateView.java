/*
 * Hosts the medication template screens: a row of toggle buttons for overview, new and edit above
 * a StackPane, into which the view manager places sub-views. attach builds the button row once and
 * registers this view and its three child locations with the ViewManager. attachChild then selects
 * the toggle that matches the location and adds the node. Clicking the overview or new toggle
 * disables the whole view and notifies the registered listeners, and done re-enables it, so those
 * listener calls must end in done. The edit toggle starts hidden, is shown when an edit sub-view
 * is attached, and is hidden again by hideEditTab.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.MedicationTemplateView;
import be.seldetor.emr.client.view.MedicationTemplateViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class FXMedicationTemplateView extends BorderPane implements MedicationTemplateView {

    /*
     * Collaborators / dependencies
     */
    protected final ViewManager viewManager;

    /**
     * LinkedHashSet notifies listeners in the order they were registered and ignores a listener
     * added twice.
     */
    protected final Collection<MedicationTemplateViewListener> listeners = new LinkedHashSet<MedicationTemplateViewListener>();
    /**
     * Makes the three toggles mutually exclusive.
     */
    protected final ToggleGroup group = new ToggleGroup();
    /**
     * attachChild adds sub-views here and detachChild removes them. Nothing clears the pane, so
     * several sub-views may be stacked at once in the order they were added.
     */
    protected final StackPane center;
    private final FXKeyboardShortcutHandler keyboardShortcutHandler;
    private ToggleButton overviewButton;
    private ToggleButton newButton;
    private ToggleButton editButton;

    @Inject
    public FXMedicationTemplateView(final ViewManager viewManager, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        this.center = new StackPane();
        this.setCenter(this.center);
        setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, FXConstants.PIXELS_25));
    }

    /**
     * A sub-view that is not a Node is rejected before any toggle changes. A location other than
     * the three registered ones throws IllegalArgumentException.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of "
                    + Node.class.getName());
        }
        ToggleButton buttonToSelect = null;
        switch (location) {
        case MEDICATION_TEMPLATE_OVERVIEW:
            buttonToSelect = getOverviewButton();
            break;
        case MEDICATION_TEMPLATE_NEW:
            buttonToSelect = getNewButton();
            break;
        case MEDICATION_TEMPLATE_EDIT:
            // The edit toggle becomes visible only when an edit sub-view arrives.
            getEditButton().setVisible(true);
            buttonToSelect = getEditButton();
            break;
        default:
            throw new IllegalArgumentException("location " + location
                    + " is not supported");
        }
        // Selecting through the group does not fire the toggles' action handlers, so attaching a
        // child never notifies listeners.
        selectButton(buttonToSelect);
        this.center.getChildren().add((Node) subView);
    }

    @Override
    public void detachChild(final Object subView) {
        this.center.getChildren().remove(subView);
    }

    @Override
    public void attach() {
        // init runs first, so the button row, with the edit toggle already hidden, exists before
        // this view is attached and its child locations are registered.
        init();
        this.viewManager.attach(this, ViewLocation.MEDICATION_TEMPLATE);
        this.viewManager.registerLocations(this, ViewLocation.MEDICATION_TEMPLATE_OVERVIEW, ViewLocation.MEDICATION_TEMPLATE_NEW, ViewLocation.MEDICATION_TEMPLATE_EDIT);
    }

    @Override
    public void detach() {
        // Reverses attach: the child locations are released before the view itself.
        this.viewManager.unregisterLocations(this);
        this.viewManager.detach(this, ViewLocation.MEDICATION_TEMPLATE);
    }

    @Override
    public void done() {
        // Re-enables the view that the overview and new toggles disabled before notifying
        // listeners.
        this.setDisable(false);
    }

    @Override
    public void hideEditTab() {
        getEditButton().setVisible(false);
    }

    @Override
    public void addListener(final MedicationTemplateViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MedicationTemplateViewListener listener) {
        listeners.remove(listener);
    }

    protected void init() {
        // Guarded by getTop, so repeated attach calls build the row only once; the edit toggle is
        // hidden only on that first build.
        if (getTop() == null) {
            this.setTop(buildMedicationTemplateTemplateView());
            // make sure the button is hidden at initialization
            getEditButton().setVisible(false);
        }
    }

    // #############
    // # Builders
    // #############
    protected ToggleButton getOverviewButton() {
        // Built once, on first call. A click on a toggle in a group flips its selection, so
        // clicking the already selected toggle leaves it unselected. The handler selects it again
        // without notifying anyone. Only a click that leaves it selected disables the view and
        // notifies listeners.
        if (this.overviewButton == null) {
            ToggleButton button = new ToggleButton(I18NUtility.getMessage("modules.extra.templates.medication.overview"));
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(action -> {
                ToggleButton btn = getOverviewButton();
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                } else {
                    setDisable(true);
                    listeners.forEach(MedicationTemplateViewListener::onMedicationTemplateOverview);
                }
            });
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_MEDICATION_TEMPLATES_OVERVIEW.toString());
            this.overviewButton = button;
        }
        return this.overviewButton;
    }

    protected ToggleButton getNewButton() {
        // Same click handling as the overview toggle, but it notifies onMedicationTemplateNew.
        if (this.newButton == null) {
            ToggleButton button = new ToggleButton(I18NUtility.getMessage("modules.extra.templates.medication.new"));
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(action -> {
                ToggleButton btn = getNewButton();
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                } else {
                    setDisable(true);
                    listeners.forEach(MedicationTemplateViewListener::onMedicationTemplateNew);
                }
            });
            // The ViewManager applies HIDE to this toggle based on the CREATE right in the
            // medication template domain.
            this.viewManager.applyAccessAttributes(button,
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
                            .crudTypes(CRUDType.CREATE)
                            .build(),
                    ViewAccessAction.HIDE);
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_MEDICATION_TEMPLATES_NEW.toString());
            // Gives the new toggle the id newButton; the other toggles have none.
            button.setId("newButton");
            this.newButton = button;
        }
        return this.newButton;
    }

    protected ToggleButton getEditButton() {
        // Unlike the other two toggles, its handler notifies listeners on every click, including a
        // click that only reselects it. It never disables the view, so no done call is needed
        // after it.
        if (this.editButton == null) {
            ToggleButton button = new ToggleButton(I18NUtility.getMessage("medicationTemplates.overview.edit.mouseover"));
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(action -> {
                ToggleButton btn = getEditButton();
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                }
                listeners.forEach(MedicationTemplateViewListener::onMedicationTemplateEdit);
            });
            // Same access handling as the new toggle, but for the UPDATE right.
            this.viewManager.applyAccessAttributes(button,
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
                            .crudTypes(CRUDType.UPDATE)
                            .build(),
                    ViewAccessAction.HIDE);
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_MEDICATION_TEMPLATES_EDIT.toString());
            this.editButton = button;
        }
        return this.editButton;
    }

    private Node buildMedicationTemplateTemplateView() {
        ToggleButton overviewButton = getOverviewButton();
        // Selects the overview toggle directly through the group, so building the row notifies no
        // listener.
        group.selectToggle(overviewButton);
        HBox buttonsRow = new HBox(FXConstants.PIXELS_10, overviewButton, new ClipContainer(getNewButton()),
                getEditButton());
        buttonsRow.getStyleClass().add("module-title-bottom-row");

        StackPane buttonRowPane = new StackPane();
        // A spacer 16.666 ems wide, scaled to the screen, placed left of the toggles in the outer
        // row.
        buttonRowPane.setPrefWidth(FXTools.scaleEmsToScreen(16.666));
        HBox wrappedButtonsRow = new HBox(FXConstants.PIXELS_100, buttonRowPane,
                buttonsRow);
        wrappedButtonsRow.getStyleClass().add("module-title-top-row");
        return wrappedButtonsRow;
    }

    // #############
    // # Private
    // #############

    private void selectButton(final ToggleButton button) {
        // Calls selectToggle only when the button is not already the selected toggle.
        if (group.getSelectedToggle() != button) {
            group.selectToggle(button);
        }
    }
}
