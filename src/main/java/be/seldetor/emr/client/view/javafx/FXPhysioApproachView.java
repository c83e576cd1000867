/*
 * Builds the header bar of the care approach screen and shows one child view below it. The header
 * holds a title label and Overview, New and Edit toggle buttons that share one toggle group.
 * attach() first builds the header through init(), then attaches the view at HEALTH_APPROACH and
 * registers the three child locations. The view manager then passes child views to attachChild,
 * which selects the matching toggle and puts the child in the center. Button clicks go to every
 * registered listener, and the record language property drives all localized texts.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.PhysioApproachView;
import be.seldetor.emr.client.view.PhysioApproachViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

@Singleton
public class FXPhysioApproachView extends BorderPane implements PhysioApproachView {


    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * All three buttons join this one group, so at most one is selected; attachChild keeps the
     * selection in step with the node shown in the center.
     */
    protected final ToggleGroup group = new StickyToggleGroup();
    /**
     * Listeners are notified in registration order, and adding the same listener twice has no
     * effect.
     */
    protected final Collection<PhysioApproachViewListener> listeners = new LinkedHashSet<>();
    /**
     * Passed to the I18N decorator of the title label and of every button, so one language value
     * drives all header texts.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private final FXKeyboardShortcutHandler keyboardShortcutHandler;
    /**
     * The three buttons stay null until their getter is first called; the getters build each
     * button once and cache it.
     */
    private ToggleButton overviewButton;
    private ToggleButton newButton;
    private ToggleButton editButton;

    @Inject
    public FXPhysioApproachView(final ViewManager viewManager,
                                final Context context,
                                final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        // Sets only top and left padding; right and bottom stay zero.
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void attach() {
        // init() must run before the view manager shows the view, so the header exists by then; it
        // returns early on later attaches, so no button or shortcut is built twice.
        init();
        // attach physio approach view
        viewManager.attach(this, ViewLocation.HEALTH_APPROACH);

        // register subviews to physio approach view
        viewManager.registerLocations(this, ViewLocation.HEALTH_APPROACH_OVERVIEW,
                ViewLocation.HEALTH_APPROACH_NEW, ViewLocation.HEALTH_APPROACH_EDIT);
        context.setActiveScreen("help.careapproaches.link");
    }

    @Override
    public void detach() {
        // Undoes attach() in reverse order: child locations are dropped before the view itself is
        // detached.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.HEALTH_APPROACH);
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Checked before any cast or selection change, so a rejected child leaves the toggle and
        // the center untouched.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        // Each supported location selects its toggle before it replaces the center node; EDIT also
        // makes the edit button visible first, and any other location throws without changing
        // anything.
        switch (location) {
            case HEALTH_APPROACH_OVERVIEW:
                selectOverviewButton();
                setCenter((Node) subView);
                break;
            case HEALTH_APPROACH_NEW:
                selectNewButton();
                setCenter((Node) subView);
                break;
            case HEALTH_APPROACH_EDIT:
                enableEditHealthApproach();
                setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(Object subView) {
        // Compares by identity, so only the node shown now can be detached; a child that was
        // already replaced by another makes this throw.
        if (getCenter() == subView) {
            setCenter(null);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void done() {

    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public void addListener(PhysioApproachViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PhysioApproachViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showOrHideEditTab(final boolean show) {
        showEditButton(show);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected void init() {
        // The header is built only while the top slot is empty, so repeated attach() calls keep
        // the same buttons, handlers and shortcuts.
        if (getTop() == null) {
            setTop(buildHealthApproachView());
            // The edit button starts hidden; it appears only through showOrHideEditTab(true) or
            // when an EDIT child is attached.
            showEditButton(false);
        }
    }

    protected ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(),
                    "careapproach.overview",
                    recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            // Double.NEGATIVE_INFINITY is the JavaFX use-preferred-size value, so the button never
            // shrinks below its preferred width and its text is not cut off.
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // selectToggle() on the group does not fire this action, so the selection changes made
            // in attachChild never notify listeners again; only user clicks and shortcuts do.
            button.setOnAction(event -> listeners.forEach(PhysioApproachViewListener::onPhysioApproachOverview));
            // The getter caches the button, so this shortcut is registered only once.
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_HEALTH_APPROACH_OVERVIEW.toString());

            overviewButton = button;
        }
        return overviewButton;
    }

    protected ToggleButton getNewButton() {
        if (newButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(),
                    "careapproach.new",
                    recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(PhysioApproachViewListener::onPhysioApproachNew));
            // Passes a CREATE requirement on the MEDICAL_EPISODE module with the HIDE action to
            // the view manager, which applies it to the button.
            viewManager.applyAccessAttributes(button,
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                            .crudTypes(CRUDType.CREATE)
                            .build(),
                    ViewAccessAction.HIDE);
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_HEALTH_APPROACH_NEW.toString());
            button.setId("HEALTH_APPROACH_NEW");

            newButton = button;
        }

        return newButton;
    }

    protected ToggleButton getEditButton() {
        if (editButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(),
                    "careapproach.edit",
                    recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(PhysioApproachViewListener::onPhysioApproachEdit));
            // Binding managed to visible means the hidden edit button takes no space in the header
            // row, so the other buttons do not leave a gap.
            button.managedProperty().bind(button.visibleProperty());
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_HEALTH_APPROACH_EDIT.toString());

            editButton = button;
        }

        return editButton;
    }

    private Node buildHealthApproachView() {
        final Label healthApproachLabel = I18NControlDecorator.I18N(new Label(),
                "tab.title.careapproach",
                recordLanguageProperty());
        healthApproachLabel.setPrefWidth(FXConstants.PIXELS_300);
        final ToggleButton overviewButton = getOverviewButton();
        // Overview is selected by default when the header is first built, before any child is
        // attached.
        group.selectToggle(overviewButton);
        // Order in the row is title label, Overview, New, Edit; the edit button is created here
        // too, and init() hides it right after.
        final HBox buttons = new HBox(FXConstants.PIXELS_15, healthApproachLabel, overviewButton, getNewButton(), getEditButton());
        buttons.getStyleClass().add("tab-title");

        return buttons;
    }

    private void selectOverviewButton() {
        final ToggleButton overviewButton = getOverviewButton();

        // Selects only when another toggle is active, so an already correct selection is left as
        // it is.
        if (group.getSelectedToggle() != overviewButton) {
            group.selectToggle(overviewButton);
        }
    }

    private void selectNewButton() {
        final ToggleButton newHealthApproachButton = getNewButton();
        if (group.getSelectedToggle() != newHealthApproachButton) {
            group.selectToggle(newHealthApproachButton);
        }
    }

    private void enableEditHealthApproach() {
        showEditButton(true);
        // Both calls return the same cached button, so the comparison and the selection refer to
        // one instance.
        if (group.getSelectedToggle() != getEditButton()) {
            group.selectToggle(getEditButton());
        }
    }

    private void showEditButton(final Boolean isVisible) {
        getEditButton().setVisible(isVisible);
    }
}
