/*
 * Hosts the letter template module: a row of three toggle tabs (overview, new, edit) above a
 * StackPane, into which viewManager places child views. attach builds the tab row once, then
 * registers the module and its three sub-locations with viewManager. Later, attachChild selects
 * the tab that matches each location and stacks the child node. Clicking a tab that was not active
 * notifies every LetterTemplateViewListener; the overview and new tabs also disable the whole view
 * until done() re-enables it. The edit tab is hidden until an edit child is attached, and
 * hideEditTab hides it again.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.LetterTemplateView;
import be.seldetor.emr.client.view.LetterTemplateViewListener;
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

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class FXLetterTemplateView extends BorderPane implements LetterTemplateView {

    protected final ViewManager viewManager;

    /**
     * Insertion-ordered set: adding the same listener twice keeps one entry, and notifications run
     * in registration order.
     */
    protected final Collection<LetterTemplateViewListener> listeners = new LinkedHashSet<>();

    /**
     * Keeps at most one tab selected; each button joins it when its getter first creates it.
     */
    protected final ToggleGroup group = new ToggleGroup();

    /**
     * Every attached child is added here on top of the earlier ones and stays until detachChild
     * removes it.
     */
    protected final StackPane center;

    private final FXKeyboardShortcutHandler keyboardShortcutHandler;

    /**
     * The tab buttons are created on first use by their getters and then reused, so each is
     * styled, wired and registered for its shortcut exactly once.
     */
    private ToggleButton overviewButton;

    private ToggleButton newButton;

    private ToggleButton editButton;

    @Inject
    public FXLetterTemplateView(
            final ViewManager viewManager,
            final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.keyboardShortcutHandler = keyboardShortcutHandler;

        center = new StackPane();
        setCenter(center);
        setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, FXConstants.PIXELS_25));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The cast below needs a Node, so anything else is rejected before any tab changes
        // selection.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        ToggleButton buttonToSelect = null;
        // Only the three sub-locations registered in attach are accepted; LETTER_TEMPLATE_EDIT
        // also reveals the edit tab that init hides.
        switch (location) {
            case LETTER_TEMPLATE_OVERVIEW -> buttonToSelect = getOverviewButton();
            case LETTER_TEMPLATE_NEW -> buttonToSelect = getNewButton();
            case LETTER_TEMPLATE_EDIT -> {
                getEditButton().setVisible(true);
                buttonToSelect = getEditButton();
            }
            default -> throw new IllegalArgumentException("location " + location + " is not supported");
        }
        // Selecting through the group sets the selected state without firing the button's action,
        // so attaching a child never notifies listeners again.
        selectButton(buttonToSelect);
        // Added last, so the new child is drawn above the children still in the stack.
        center.getChildren().add((Node) subView);
    }

    @Override
    public void detachChild(final Object subView) {
        center.getChildren().remove(subView);
    }

    @Override
    public void attach() {
        // init must come first: it hides the edit tab, so if it ran after an edit child had been
        // attached, that child's tab would be hidden.
        init();
        viewManager.attach(this, ViewLocation.LETTER_TEMPLATE);
        viewManager.registerLocations(this, ViewLocation.LETTER_TEMPLATE_OVERVIEW, ViewLocation.LETTER_TEMPLATE_NEW, ViewLocation.LETTER_TEMPLATE_EDIT);
    }

    @Override
    public void detach() {
        // Unregisters the sub-locations before detaching the module itself, the reverse of the
        // order in attach.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.LETTER_TEMPLATE);
    }

    @Override
    public void addListener(final LetterTemplateViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final LetterTemplateViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void done() {
        // Re-enables the view that the overview and new tabs disable just before they notify
        // listeners.
        setDisable(false);
    }

    @Override
    public void hideEditTab() {
        // Only hides the tab; it stays in the toggle group and keeps its selected state.
        getEditButton().setVisible(false);
    }

    protected void init() {
        // The top row is built only once, so calling attach again after detach neither rebuilds
        // the tabs nor hides the edit tab again.
        if (getTop() == null) {
            setTop(buildLetterTemplateView());
            getEditButton().setVisible(false);
        }
    }

    protected ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            final ToggleButton button = new ToggleButton(I18NUtility.getMessage("letterstemplates.overview"));
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction((final ActionEvent action) -> {
                final ToggleButton btn = getOverviewButton();
                // A click on a grouped toggle flips its state before this handler runs, so "not
                // selected" here means the tab was already active; reselecting it keeps one tab
                // selected and notifies no one.
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                } else {
                    // start onLetterTemplateOverview action if not already selected
                    setDisable(true);
                    // The view stays disabled until done() is called.
                    listeners.forEach(LetterTemplateViewListener::onLetterTemplateOverview);
                }
            });
            // register keyboard shortcut
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_EXTRA_MENU_DOCUMENT_TEMPLATE_OVERVIEW.toString());
            overviewButton = button;
        }
        return overviewButton;
    }

    protected ToggleButton getNewButton() {
        if (newButton == null) {
            final ToggleButton button = new ToggleButton(I18NUtility.getMessage("letterstemplates.new"));
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction((final ActionEvent action) -> {
                final ToggleButton btn = getNewButton();
                // Same toggle handling as the overview tab: a click on the active tab only
                // reselects it, and a click from another tab disables the view and notifies
                // onLetterTemplateNew.
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                } else {
                    setDisable(true);
                    listeners.forEach(LetterTemplateViewListener::onLetterTemplateNew);
                }
            });
            // Hands the button, the CREATE right on the letter template domain and the HIDE action
            // to viewManager to apply.
            viewManager.applyAccessAttributes(
                    button,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE).crudTypes(CRUDType.CREATE).build(),
                    ViewAccessAction.HIDE);

            // register keyboard shortcut
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_EXTRA_MENU_DOCUMENT_TEMPLATE_NEW.toString());
            newButton = button;
        }
        return newButton;
    }

    protected ToggleButton getEditButton() {
        if (editButton == null) {
            final ToggleButton button = new ToggleButton(I18NUtility.getMessage("letterstemplates.edit"));
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction((final ActionEvent action) -> {
                final ToggleButton btn = getEditButton();
                // Unlike the other tabs, this handler notifies onLetterTemplateEdit on every
                // click, even on the already active tab, and does not disable the view.
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                }
                listeners.forEach(LetterTemplateViewListener::onLetterTemplateEdit);
            });
            // Same access handling as the new tab, but with the UPDATE right.
            viewManager.applyAccessAttributes(
                    button,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE).crudTypes(CRUDType.UPDATE).build(),
                    ViewAccessAction.HIDE);

            // register keyboard shortcut
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_EXTRA_MENU_DOCUMENT_TEMPLATE_EDIT.toString());
            editButton = button;
        }
        return editButton;
    }

    private Node buildLetterTemplateView() {
        final ToggleButton overviewButton = getOverviewButton();
        // The overview tab starts selected when the row is first built.
        group.selectToggle(overviewButton);
        final HBox buttonsRow = new HBox(FXConstants.PIXELS_20);
        // Only the new tab is wrapped in a ClipContainer; the overview and edit tabs are added
        // directly.
        buttonsRow.getChildren().addAll(overviewButton, new ClipContainer(getNewButton()), getEditButton());
        buttonsRow.getStyleClass().add("module-title-bottom-row");
        final StackPane buttonRowPane = new StackPane();
        // An empty pane 16.66 ems wide, scaled to the screen, sits left of the tabs, and the outer
        // row spaces them FXConstants.PIXELS_100 apart.
        buttonRowPane.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
        final HBox wrappedButtonsRow = new HBox(FXConstants.PIXELS_100);
        wrappedButtonsRow.getStyleClass().add("module-title-top-row");
        wrappedButtonsRow.getChildren().addAll(buttonRowPane, buttonsRow);
        return wrappedButtonsRow;
    }

    private void selectButton(final ToggleButton button) {
        // Skips reselecting a tab that is already selected.
        if (group.getSelectedToggle() != button) {
            group.selectToggle(button);
        }
    }
}
