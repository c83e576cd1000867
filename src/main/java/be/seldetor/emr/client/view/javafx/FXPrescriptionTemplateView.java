/*
 * Hosts the prescription template module: a header row of Overview, New and Edit toggle tabs above
 * a StackPane centre that holds attached sub-views. attach() builds the header once, then
 * registers this view and its three sub-locations with the ViewManager. attachChild selects the
 * tab that matches the given location and adds the sub-view to the centre. Tab clicks notify
 * registered listeners; for Overview and New the whole view is disabled until done() re-enables
 * it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.PrescriptionTemplateView;
import be.seldetor.emr.client.view.PrescriptionTemplateViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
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

public class FXPrescriptionTemplateView extends BorderPane implements PrescriptionTemplateView {

    protected final ViewManager viewManager;
    /**
     * LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * registered.
     */
    protected final Collection<PrescriptionTemplateViewListener> listeners = new LinkedHashSet<>();

    /**
     * Keeps at most one of the three tabs selected.
     */
    protected final ToggleGroup group = new ToggleGroup();
    /**
     * Attached sub-views are stacked here, and detachChild removes them again.
     */
    protected final StackPane center;

    private final FXKeyboardShortcutHandler keyboardShortcutHandler;

    private ToggleButton overviewButton;
    private ToggleButton newButton;
    private ToggleButton editButton;

    @Inject
    public FXPrescriptionTemplateView(final ViewManager viewManager, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        center = new StackPane();
        setCenter(center);

        setPadding(new Insets(FXConstants.PIXELS_10, 0D, 0D, FXTools.scaleEmsToScreen(2.083)));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only Nodes can go into the scene graph, so other objects are rejected before any tab
        // selection changes.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        ToggleButton buttonToSelect = null;
        // The location decides which tab to highlight. The edit tab is made visible first because
        // init and hideEditTab hide it. An unsupported location throws before anything is added.
        switch (location) {
            case PRESCRIPTION_TEMPLATE_OVERVIEW:
                buttonToSelect = getOverviewButton();
                break;
            case PRESCRIPTION_TEMPLATE_NEW:
                buttonToSelect = getNewButton();
                break;
            case PRESCRIPTION_TEMPLATE_EDIT:
                getEditButton().setVisible(true);
                buttonToSelect = getEditButton();
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }

        // The tab is selected before the sub-view is added, so the header already matches the
        // content being shown.
        selectButton(buttonToSelect);
        center.getChildren().add((Node) subView);
    }

    @Override
    public void detachChild(final Object subView) {
        center.getChildren().remove(subView);
    }

    @Override
    public void attach() {
        // The header is built before the view manager receives this view, and init is safe to call
        // on every attach.
        init();
        viewManager.attach(this, ViewLocation.PRESCRIPTION_TEMPLATE);
        viewManager.registerLocations(this, ViewLocation.PRESCRIPTION_TEMPLATE_OVERVIEW, ViewLocation.PRESCRIPTION_TEMPLATE_NEW, ViewLocation.PRESCRIPTION_TEMPLATE_EDIT);
    }

    @Override
    public void detach() {
        // Reverses attach: the sub-locations are unregistered first, then this view is detached.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.PRESCRIPTION_TEMPLATE);
    }

    @Override
    public void done() {
        // Re-enables the view after a tab handler disabled it while listeners handled the request.
        setDisable(false);
    }

    @Override
    public void hideEditTab() {
        getEditButton().setVisible(false);
    }

    @Override
    public void addListener(final PrescriptionTemplateViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PrescriptionTemplateViewListener listener) {
        listeners.remove(listener);
    }

    protected void init() {
        // The null check builds the header only once, however often attach runs. The edit tab
        // stays hidden until an edit sub-view is attached.
        if (getTop() == null) {
            setTop(buildMedicationTemplateTemplateView());
            getEditButton().setVisible(false);
        }
    }

    protected ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            final ToggleButton button = new ToggleButton(be.seldetor.emr.common.utils.I18NUtility.getMessage("config.mycareconnect.prescriptions.overview"));
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // In a ToggleGroup, clicking the already-selected toggle deselects it. That case only
            // reselects the tab and notifies no one. A newly selected tab disables the view and
            // notifies listeners.
            button.setOnAction(action -> {
                final ToggleButton btn = getOverviewButton();
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                } else {
                    setDisable(true);
                    listeners.forEach(PrescriptionTemplateViewListener::onPrescriptionTemplateOverview);
                }
            });

            // The shortcut is registered once, when the button is first created.
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_PRESCRIPTION_TEMPLATES_OVERVIEW.toString());
            this.overviewButton = button;
        }
        return overviewButton;
    }

    protected ToggleButton getNewButton() {
        if (newButton == null) {
            final ToggleButton button = new ToggleButton(be.seldetor.emr.common.utils.I18NUtility.getMessage("config.mycareconnect.prescriptions.new"));
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(action -> {
                final ToggleButton btn = getNewButton();
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                } else {
                    setDisable(true);
                    listeners.forEach(PrescriptionTemplateViewListener::onPrescriptionTemplateNew);
                }
            });
            button.setId("newButton");

            // Hands the button to the view manager with the CREATE right for the template
            // management domain and the HIDE action.
            viewManager.applyAccessAttributes(
                    button,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
                            .crudTypes(CRUDType.CREATE)
                            .build(),
                    ViewAccessAction.HIDE);

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_PRESCRIPTION_TEMPLATES_NEW.toString());
            this.newButton = button;
        }
        return newButton;
    }

    protected ToggleButton getEditButton() {
        if (editButton == null) {
            final ToggleButton button = new ToggleButton(be.seldetor.emr.common.utils.I18NUtility.getMessage("config.mycareconnect.prescriptions.Edit"));
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // Unlike Overview and New, this handler notifies listeners even when the tab was
            // already selected, and it does not disable the view.
            button.setOnAction(action -> {
                final ToggleButton btn = getEditButton();
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                }
                listeners.forEach(PrescriptionTemplateViewListener::onPrescriptionTemplateEdit);
            });

            viewManager.applyAccessAttributes(
                    button,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
                            .crudTypes(CRUDType.UPDATE)
                            .build(),
                    ViewAccessAction.HIDE);

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_PRESCRIPTION_TEMPLATES_EDIT.toString());
            this.editButton = button;
        }
        return editButton;
    }

    /**
     * Overview starts selected. The empty StackPane with a scaled preferred width offsets the tab
     * row, spaced PIXELS_100 away from it.
     */
    private Node buildMedicationTemplateTemplateView() {
        final ToggleButton overviewButton = getOverviewButton();
        group.selectToggle(overviewButton);

        final HBox buttonsRow = new HBox(FXConstants.PIXELS_10, overviewButton, new ClipContainer(getNewButton()), getEditButton());
        buttonsRow.getStyleClass().add("module-title-bottom-row");
        final StackPane buttonsRowPane = new StackPane();
        buttonsRowPane.setPrefWidth(FXTools.scaleEmsToScreen(16.666));
        final HBox wrappedButtonsRowPane = new HBox(FXConstants.PIXELS_100, buttonsRowPane, buttonsRow);
        wrappedButtonsRowPane.getStyleClass().add("module-title-top-row");
        return wrappedButtonsRowPane;
    }

    private void selectButton(final ToggleButton button) {
        // The group's selection changes only when a different tab is requested.
        if (group.getSelectedToggle() != button) {
            group.selectToggle(button);
        }
    }
}
