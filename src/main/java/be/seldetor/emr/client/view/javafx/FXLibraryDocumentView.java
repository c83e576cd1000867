/*
 * Frames the library module: a top row of three toggle buttons (overview, new, edit) in one
 * ToggleGroup, and a center region where the view manager places sub-views. attach builds the top
 * row once, attaches this view at LIBRARY and registers the three child locations. attachChild
 * then selects the toggle matching the location and shows the sub-view in the center. Clicking an
 * unselected toggle notifies the listeners, and clicking the selected one only keeps it selected.
 * The edit toggle stays hidden until an edit sub-view is attached.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.LibraryDocumentView;
import be.seldetor.emr.client.view.LibraryDocumentViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class FXLibraryDocumentView extends BorderPane implements LibraryDocumentView {

    protected final ViewManager viewManager;
    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;
    protected final ToggleGroup group = new ToggleGroup();
    /**
     * A LinkedHashSet ignores duplicate listeners and notifies them in registration order.
     */
    protected final Collection<LibraryDocumentViewListener> listeners = new LinkedHashSet<>();
    private ToggleButton searchButton;
    private ToggleButton newButton;
    private ToggleButton editButton;

    @Inject
    public FXLibraryDocumentView(final ViewManager viewManager, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.keyboardShortcutHandler = keyboardShortcutHandler;

        // The left padding is given in ems and scaled to screen pixels.
        double leftDocumentSectionPadding = FXTools.scaleEmsToScreen(2.083);
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, leftDocumentSectionPadding));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Checked before the switch, so a null or non-Node sub-view fails here whatever the
        // location.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        switch (location) {
            case LIBRARY_SEARCH:
                selectSearchButton();
                setCenter((Node) subView);
                break;
            case LIBRARY_NEW:
                selectNewButton();
                setCenter((Node) subView);
                break;
            case LIBRARY_EDIT:
                // The edit toggle is hidden after init, so it is made visible first. showEditView
                // already selects it, which makes the next select call a no-op.
                showEditView(true);
                selectEditButton();
                setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Ignores its argument and always clears the center.
        setCenter(null);
    }

    @Override
    public void attach() {
        // init runs on every attach but builds the top row only while the top region is empty.
        init();
        viewManager.attach(this, ViewLocation.LIBRARY);
        viewManager.registerLocations(this, ViewLocation.LIBRARY_SEARCH, ViewLocation.LIBRARY_NEW, ViewLocation.LIBRARY_EDIT);
    }

    @Override
    public void detach() {
        // Undoes attach in reverse order: locations first, then the view itself.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.LIBRARY);
    }

    @Override
    public void done() {

    }

    @Override
    public void addListener(final LibraryDocumentViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final LibraryDocumentViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only hides the toggle; its selection in the group is left as it is.
     */
    @Override
    public void hideEditTab() {
        getEditButton().setVisible(false);
    }

    private void selectEditButton() {
        final ToggleButton editButton = getEditButton();
        if (group.getSelectedToggle() != editButton) {
            group.selectToggle(editButton);
        }
    }

    private ToggleButton getEditButton() {
        if (editButton == null) {
            // A click flips the selection before this handler runs. If it ends up unselected, the
            // click was on the already-selected toggle, so it is reselected without notifying.
            // Otherwise the toggle was just selected and listeners are told. The new and overview
            // toggles work the same way.
            editButton = buildToggleButton(I18NUtility.getMessage("library.edit"), new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent event) {
                    final ToggleButton btn = getEditButton();
                    if (!btn.isSelected()) {
                        btn.setSelected(true);
                    } else {
                        for (LibraryDocumentViewListener listener : listeners) {
                            listener.onLibraryEdit();
                        }
                    }
                }
            });
        }
        return editButton;
    }

    private void showEditView(final boolean visible) {
        getEditButton().setVisible(visible);
        if (visible) {
            if (group.getSelectedToggle() != getEditButton()) {
                group.selectToggle(getEditButton());
            }
        }
    }

    private void selectNewButton() {
        final ToggleButton newButton = getNewButton();
        if (group.getSelectedToggle() != newButton) {
            group.selectToggle(newButton);
        }
    }

    private ToggleButton getNewButton() {
        if (newButton == null) {
            final ToggleButton button = buildToggleButton(I18NUtility.getMessage("library.new"), new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent event) {
                    final ToggleButton btn = getNewButton();
                    if (!btn.isSelected()) {
                        btn.setSelected(true);
                    } else {
                        for (LibraryDocumentViewListener listener : listeners) {
                            listener.onLibraryNew();
                        }
                    }
                }
            });
            // The shortcut is registered once, when the button is first built. Access attributes
            // then hide the button for users without CREATE rights in MEDICAL_COMMUNICATION.
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_LIBRARY_NEW.toString());
            newButton = button;
            viewManager.applyAccessAttributes(button, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);
        }
        return newButton;
    }

    private void selectSearchButton() {
        final ToggleButton searchButton = getSearchButton();
        if (group.getSelectedToggle() != searchButton) {
            group.selectToggle(searchButton);
        }
    }

    private ToggleButton getSearchButton() {
        if (searchButton == null) {
            final ToggleButton button = buildToggleButton(I18NUtility.getMessage("library.overview"), new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent event) {
                    final ToggleButton btn = getSearchButton();
                    if (!btn.isSelected()) {
                        btn.setSelected(true);
                    } else {
                        for (LibraryDocumentViewListener listener : listeners) {
                            listener.onLibraryOverview();
                        }
                    }
                }
            });
            // The overview toggle gets a shortcut but, unlike new, no access rule.
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_LIBRARY_OVERVIEW.toString());
            searchButton = button;
        }
        return searchButton;
    }

    /**
     * All toggles share one group, so selecting one deselects the others.
     */
    private ToggleButton buildToggleButton(final String text, final EventHandler<ActionEvent> onAction) {
        final ToggleButton toggleButton = new ToggleButton(text);
        toggleButton.getStyleClass().add("toggle-button-without-bg");
        toggleButton.setToggleGroup(group);
        toggleButton.setMaxHeight(FXConstants.PIXELS_20);
        toggleButton.setOnAction(onAction);

        return toggleButton;
    }

    private void init() {
        if (getTop() == null) {
            buildLibraryTop();
            // The edit toggle starts hidden; only attachChild with LIBRARY_EDIT shows it again.
            showEditView(false);
        }
    }

    private void buildLibraryTop() {
        final ToggleButton searchButton = getSearchButton();
        // The overview toggle is selected on first build, before any child is attached.
        group.selectToggle(searchButton);

        final HBox buttonsRow = new HBox(FXConstants.PIXELS_10);
        buttonsRow.getChildren().addAll(searchButton, getNewButton(), getEditButton());
        buttonsRow.getStyleClass().add("module-title-bottom-row");

        final StackPane buttonRowPane = new StackPane();
        // An empty spacer of about 16.7 ems, scaled to the screen, sits left of the buttons with
        // 100 pixels between them.
        buttonRowPane.setPrefWidth(FXTools.scaleEmsToScreen(16.666));

        final HBox wrappedButtonsRow = new HBox(FXConstants.PIXELS_100, buttonRowPane, buttonsRow);
        wrappedButtonsRow.getStyleClass().add("module-title-top-row");
        setTop(wrappedButtonsRow);
    }
}
