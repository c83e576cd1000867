/*
 * Shows a substitution screen: a row of four toggle tabs (overview, new, edit, log) above a centre
 * area that holds whichever sub-view the view manager attaches. attach() builds the tab row once,
 * attaches this pane at the SUBSTITUTION location and registers the four sub-locations.
 * attachChild then selects the matching tab and swaps the centre node. A user click on a tab
 * notifies every listener. Selection made in code does not notify listeners, so attaching a child
 * never loops back into them. Each tab is created lazily by its getter, which also registers its
 * keyboard shortcut, and all tabs share one ToggleGroup.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.view.SubstitutionView;
import be.seldetor.emr.client.view.SubstitutionViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class FXSubstitutionView extends BorderPane implements SubstitutionView {

    /**
     * Shared by all four tabs so that only one is selected at a time; buildToggleButton joins each
     * new button to it.
     */
    protected final ToggleGroup group = new ToggleGroup();
    /**
     * Insertion-ordered set: listeners are notified in the order they were added, and adding the
     * same listener twice has no effect.
     */
    protected final Collection<SubstitutionViewListener> listeners = new LinkedHashSet<SubstitutionViewListener>();

    private final ViewManager viewManager;
    private final FXKeyboardShortcutHandler keyboardShortcutHandler;

    private ToggleButton overviewButton;
    private ToggleButton newButton;
    private ToggleButton editButton;
    private ToggleButton logButton;

    @Inject
    public FXSubstitutionView(final ViewManager viewManager, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.keyboardShortcutHandler = keyboardShortcutHandler;

        // Only the top and left sides are padded; right and bottom stay at zero.
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The cast to Node in setCenter below depends on this check, so a wrong type fails here
        // with a clear message.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        ToggleButton buttonToSelect;
        switch (location) {
            case SUBSTITUTION_OVERVIEW:
                buttonToSelect = getOverviewButton();
                break;
            case SUBSTITUTION_NEW:
                buttonToSelect = getNewButton();
                break;
            case SUBSTITUTION_EDIT:
                // The edit tab is hidden after the tab row is built and after hideEditTab, so
                // attaching an edit child must show it again before selecting it.
                getEditButton().setVisible(true);
                buttonToSelect = getEditButton();
                break;
            case SUBSTITUTION_LOG:
                buttonToSelect = getLogButton();
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }

        selectButton(buttonToSelect);
        setCenter((Node) subView);
    }

    @Override
    public void detachChild(final Object subView) {
        // Clears the centre whatever subView is passed in, because only one child is ever shown.
        setCenter(null);
    }

    @Override
    public void attach() {
        // Must run before the view manager can call attachChild, so the tabs exist and the top row
        // is in place.
        init();

        viewManager.attach(this, ViewLocation.SUBSTITUTION);
        viewManager.registerLocations(
                this,
                ViewLocation.SUBSTITUTION_OVERVIEW,
                ViewLocation.SUBSTITUTION_NEW,
                ViewLocation.SUBSTITUTION_EDIT,
                ViewLocation.SUBSTITUTION_LOG);
    }

    @Override
    public void detach() {
        // Undoes attach in reverse: the sub-locations are released first, then this view's own
        // location.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.SUBSTITUTION);
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(final SubstitutionViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final SubstitutionViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void hideEditTab() {
        getEditButton().setVisible(false);
    }

    /**
     * Lazily creates the overview tab and caches it, so its shortcut is registered only once
     * however often the getter is called.
     */
    protected ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            ToggleButton button = buildToggleButton("substitution.overview", (event) -> {
                ToggleButton toggleButton = (ToggleButton) event.getSource();
                // In a ToggleGroup a click on the selected tab deselects it. Re-selecting it here
                // keeps one tab always active and sends no event. Example: overview selected, user
                // clicks overview, which is now unselected, so it is selected again and listeners
                // are not called. The user clicks new: it is now selected, so the else branch
                // notifies onSubstitutionNewSelected.
                if (!toggleButton.isSelected()) {
                    toggleButton.setSelected(true);
                } else {
                    listeners.forEach(SubstitutionViewListener::onSubstitutionOverviewSelected);
                }
            });
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_SUBSTITUTION_OVERVIEW.toString());
            overviewButton = button;
        }

        return overviewButton;
    }

    protected ToggleButton getNewButton() {
        if (newButton == null) {
            ToggleButton button = buildToggleButton("substitution.new", (event) -> {
                ToggleButton toggleButton = (ToggleButton) event.getSource();
                if (!toggleButton.isSelected()) {
                    toggleButton.setSelected(true);
                } else {
                    listeners.forEach(SubstitutionViewListener::onSubstitutionNewSelected);
                }
            });
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_SUBSTITUTION_NEW.toString());
            newButton = button;
        }

        return newButton;
    }

    /**
     * Same pattern as the overview tab. The caller decides visibility: init hides it,
     * SUBSTITUTION_EDIT shows it, hideEditTab hides it.
     */
    protected ToggleButton getEditButton() {
        if (editButton == null) {
            ToggleButton button = buildToggleButton("substitution.edit", (event) -> {
                ToggleButton toggleButton = (ToggleButton) event.getSource();
                if (!toggleButton.isSelected()) {
                    toggleButton.setSelected(true);
                } else {
                    listeners.forEach(SubstitutionViewListener::onSubstitutionEditSelected);
                }
            });
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_SUBSTITUTION_EDIT.toString());
            editButton = button;
        }

        return editButton;
    }

    protected ToggleButton getLogButton() {
        if (logButton == null) {
            ToggleButton button = buildToggleButton("substitution.log", event -> {
                ToggleButton toggleButton = (ToggleButton) event.getSource();
                if (!toggleButton.isSelected()) {
                    toggleButton.setSelected(true);
                } else {
                    listeners.forEach(SubstitutionViewListener::onSubstitutionLogSelected);
                }
            });
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_SUBSTITUTION_LOG.toString());
            // Created hidden. Because managed is bound to visible, it takes no room in the tab row
            // while hidden.
            button.setVisible(false);
            logButton = button;
        }

        return logButton;
    }

    private void init() {
        // The null check lets attach run again after detach without rebuilding the row or
        // registering shortcuts twice.
        if (getTop() == null) {
            setTop(buildSubstitutionView());
            getEditButton().setVisible(false);
        }
    }

    private Node buildSubstitutionView() {
        ToggleButton overviewButton = getOverviewButton();
        // Overview starts selected so the tab row never shows with no active tab.
        group.selectToggle(overviewButton);

        HBox toggleGroupBox = new HBox(FXConstants.PIXELS_10);
        toggleGroupBox.getChildren().addAll(
                overviewButton,
                getNewButton(),
                getEditButton(),
                getLogButton());
        toggleGroupBox.setAlignment(Pos.CENTER);

        // Empty pane with an em-scaled preferred width, used as a leading spacer that pushes the
        // tabs to the right.
        StackPane buttonRowPane = new StackPane();
        buttonRowPane.setPrefWidth(FXTools.scaleEmsToScreen(16.66));

        HBox wrappedButtonsRow = new HBox(FXConstants.PIXELS_100);
        wrappedButtonsRow.getStyleClass().add("module-title-top-row");
        wrappedButtonsRow.getChildren().addAll(buttonRowPane, toggleGroupBox);
        return wrappedButtonsRow;
    }

    private ToggleButton buildToggleButton(final String key, final EventHandler<ActionEvent> event) {
        ToggleButton button = new ToggleButton();
        button.setText(I18NUtility.getMessage(key));
        button.getStyleClass().add("toggle-button-without-bg");
        button.setToggleGroup(group);
        button.setTranslateY(FXConstants.PIXELS_7);
        button.setMaxHeight(FXConstants.PIXELS_20);
        button.setOnAction(event);
        // Binding managed to visible lets hiding a tab also remove its slot from the HBox layout,
        // so the other tabs close the gap.
        button.managedProperty().bind(button.visibleProperty());
        return button;
    }

    private void selectButton(final ToggleButton button) {
        // Selects the tab only when it differs from the current one; selectToggle does not fire
        // the button's ActionEvent, so listeners are not called.
        if (group.getSelectedToggle() != button) {
            group.selectToggle(button);
        }
    }
}
