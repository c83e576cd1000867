/*
 * A JavaFX border pane for the parameters screen: a header row holds a title label and four toggle
 * buttons, and the center shows whichever sub-view the view manager attaches. attach() builds the
 * header once, registers the pane and its four sub-locations with the ViewManager, and binds the
 * Helena button's visibility to user configuration. detach() undoes those steps in reverse.
 * Buttons are created lazily and cached, share one toggle group, and pass their actions to every
 * registered listener. attachChild selects the button that matches the location, so the header
 * always follows navigation.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.ParametersView;
import be.seldetor.emr.client.view.ParametersViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.controls.ClipContainer;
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

/**
 * One injected instance is shared, so the cached buttons and the listener set persist across
 * attach and detach cycles.
 */
@Singleton
public class FXParametersView extends BorderPane implements ParametersView {

    protected final ViewManager viewManager;

    protected final Context context;

    /**
     * All four buttons join this group, and every selectXxxButton method selects through it.
     */
    protected final ToggleGroup group = new StickyToggleGroup();

    /**
     * Because this is a set, adding a listener twice registers it once. Listeners are notified in
     * the order they were added.
     */
    protected final Collection<ParametersViewListener> listeners = new LinkedHashSet<>();

    /**
     * This is passed to every I18NControlDecorator call, so the label and all buttons share the
     * language set through setRecordLanguage.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private final FXKeyboardShortcutHandler keyboardShortcutHandler;

    /**
     * Each button field stays null until its getter first runs and is never reset afterwards.
     */
    private ToggleButton overviewButton;

    private ToggleButton newButton;

    private ToggleButton editButton;

    private ToggleButton helenaButton;

    @Inject
    public FXParametersView(final ViewManager viewManager, final Context context,
                            final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        // Only top and left padding are set; right and bottom stay zero.
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The type is checked before the switch, so the (Node) casts below cannot throw
        // ClassCastException.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        // Each case selects its header button first and then replaces the center. Any other
        // location, including PARAMETERS itself, throws. A null location throws
        // NullPointerException from the switch.
        switch (location) {
            case PARAMETERS_OVERVIEW:
                selectOverviewButton();
                setCenter((Node) subView);
                break;
            case PARAMETERS_NEW:
                selectNewButton();
                setCenter((Node) subView);
                break;
            case PARAMETERS_EDIT:
                selectEditButton();
                setCenter((Node) subView);
                break;
            case PARAMETERS_HELENA:
                selectHelenaButton();
                setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // The comparison is by identity. If the node has already been replaced by another child,
        // detaching it throws.
        if (getCenter() == subView) {
            setCenter(null);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void attach() {
        // The header must exist before registration and binding. bindProperties reaches the Helena
        // button that init has already placed in it.
        init();
        this.viewManager.attach(this, ViewLocation.PARAMETERS);
        this.viewManager.registerLocations(this, ViewLocation.PARAMETERS_OVERVIEW, ViewLocation.PARAMETERS_NEW,
                ViewLocation.PARAMETERS_EDIT, ViewLocation.PARAMETERS_HELENA);
        this.context.setActiveScreen("help.parameters.link");
        bindProperties();
    }

    @Override
    public void detach() {
        // Teardown runs in the reverse order of attach. The header is kept, so a later attach
        // skips rebuilding it in init.
        unbindProperties();
        this.viewManager.unregisterLocations(this);
        this.viewManager.detach(this, ViewLocation.PARAMETERS);
    }

    @Override
    public void done() {
        // Enabling or disabling the pane affects the header buttons and the center sub-view
        // together.
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final ParametersViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final ParametersViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void showOrHideEditTab(final boolean show) {
        this.showEditButton(show);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // Checking for an existing top makes repeated attach calls build the header only once. The
        // edit button is hidden again only on that first build.
        if (getTop() == null) {
            setTop(buildParametersView());
            showEditButton(false);
        }
    }

    protected ToggleButton getOverviewButton() {
        // Because the button is created and cached once, its keyboard shortcut is also registered
        // only once.
        if (overviewButton == null) {
            final ToggleButton overviewButton = I18NControlDecorator.I18N(new ToggleButton(),
                    "parameters.overview",
                    recordLanguageProperty());
            overviewButton.getStyleClass().add("toggle-button-with-bg");
            overviewButton.setToggleGroup(group);
            // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the minimum width equals the
            // preferred width and the translated text is not squeezed.
            overviewButton.setMinWidth(Double.NEGATIVE_INFINITY);
            overviewButton.setMaxHeight(FXConstants.PIXELS_20);
            // A click calls onParametersOverview on every listener. The listeners then decide
            // which sub-view to attach, which in turn reselects this button.
            overviewButton.setOnAction(event -> listeners.forEach(ParametersViewListener::onParametersOverview));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(overviewButton),
                    EMRShortcuts.OPEN_PARAMETERS_OVERVIEW.toString());

            this.overviewButton = overviewButton;
        }
        return overviewButton;
    }

    protected ToggleButton getNewButton() {
        if (newButton == null) {
            final ToggleButton newButton = I18NControlDecorator.I18N(new ToggleButton(),
                    "parameters.new",
                    recordLanguageProperty());
            newButton.getStyleClass().add("toggle-button-with-bg");
            newButton.setToggleGroup(group);
            newButton.setMinWidth(Double.NEGATIVE_INFINITY);
            newButton.setMaxHeight(FXConstants.PIXELS_20);
            newButton.setOnAction(event -> listeners.forEach(ParametersViewListener::onParametersNew));
            // The view manager applies the HIDE access action to this button, tied to CREATE
            // rights on the MEDICAL_PARAMETER domain.
            viewManager.applyAccessAttributes(newButton, new AccessAttributesBuilder()
                    .moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(newButton),
                    EMRShortcuts.OPEN_PARAMETERS_NEW.toString());

            this.newButton = newButton;
        }
        return newButton;
    }

    protected ToggleButton getEditButton() {
        if (editButton == null) {
            final ToggleButton editButton = I18NControlDecorator.I18N(new ToggleButton(),
                    "parameters.rightclick.edit",
                    recordLanguageProperty());
            editButton.getStyleClass().add("toggle-button-with-bg");
            editButton.setToggleGroup(group);
            editButton.setMinWidth(Double.NEGATIVE_INFINITY);
            editButton.setMaxHeight(FXConstants.PIXELS_20);
            // The edit button starts invisible. It appears only through showOrHideEditTab(true) or
            // when an edit sub-view is attached.
            editButton.setVisible(false);
            editButton.setOnAction(event -> listeners.forEach(ParametersViewListener::onParametersEdit));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(editButton),
                    EMRShortcuts.OPEN_PARAMETERS_EDIT.toString());

            this.editButton = editButton;
        }

        return editButton;
    }

    protected ToggleButton getHelenaButton() {
        if (helenaButton == null) {
            final ToggleButton helenaButton = I18NControlDecorator.I18N(new ToggleButton(), "dashboard.Alerts.Module.HELENA",
                    recordLanguageProperty());
            helenaButton.getStyleClass().add("toggle-button-with-bg");
            helenaButton.setToggleGroup(group);
            helenaButton.setMinWidth(Double.NEGATIVE_INFINITY);
            helenaButton.setMaxHeight(FXConstants.PIXELS_20);
            helenaButton.setOnAction(event -> listeners.forEach(ParametersViewListener::onHelenaParameters));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(helenaButton),
                    EMRShortcuts.OPEN_PARAMETERS_HELENA.toString());

            this.helenaButton = helenaButton;
            // Binding managed to visible means a hidden Helena button takes no space in the header
            // row. Its visibility itself is bound in bindProperties.
            this.helenaButton.managedProperty().bind(this.helenaButton.visibleProperty());
        }

        return helenaButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private Node buildParametersView() {

        final Label parametersLabel = I18NControlDecorator.I18N(new Label(), "tab.title.parameters",
                recordLanguageProperty());
        parametersLabel.setPrefWidth(FXConstants.PIXELS_300);

        final ToggleButton overviewButton = getOverviewButton();
        // The overview button starts selected whenever the header is first built.
        this.group.selectToggle(overviewButton);

        // The new, edit and Helena buttons are wrapped in ClipContainer; the overview button is
        // added directly.
        final HBox parametersLabelBox = new HBox(FXConstants.PIXELS_15, parametersLabel, overviewButton,
                new ClipContainer(getNewButton()), new ClipContainer(getEditButton()), new ClipContainer(getHelenaButton()));
        parametersLabelBox.getStyleClass().add("tab-title");
        return parametersLabelBox;
    }

    private void unbindProperties() {
        // This must be called before any direct setVisible on the Helena button, because setting a
        // bound JavaFX property throws.
        getHelenaButton().visibleProperty().unbind();
    }

    private void bindProperties() {
        // While attached, the Helena button shows or hides as the user configuration's
        // helenaEnabled value changes.
        getHelenaButton().visibleProperty().bind(context.getUserConfiguration().helenaEnabledProperty());
    }

    private void selectOverviewButton() {
        final ToggleButton overviewButton = getOverviewButton();
        // The toggle is selected only when it is not already the selected one.
        if (this.group.getSelectedToggle() != overviewButton) {
            this.group.selectToggle(overviewButton);
        }
    }

    private void selectNewButton() {
        final ToggleButton newParametersButton = getNewButton();
        if (this.group.getSelectedToggle() != newParametersButton) {
            this.group.selectToggle(newParametersButton);
        }
    }

    private void selectEditButton() {
        // The edit button is made visible before it is selected, so attaching an edit sub-view
        // shows its button even if showOrHideEditTab(false) hid it earlier.
        setParametersButtonVisible(true);
        final ToggleButton editButton = getEditButton();
        if (this.group.getSelectedToggle() != editButton) {
            this.group.selectToggle(editButton);
        }
    }

    private void selectHelenaButton() {
        final ToggleButton helenaButton = getHelenaButton();
        if (this.group.getSelectedToggle() != helenaButton) {
            this.group.selectToggle(helenaButton);
        }
    }

    /**
     * The Boolean is unboxed when passed to setVisible, so a null argument throws
     * NullPointerException.
     */
    private void showEditButton(final Boolean isVisible) {
        getEditButton().setVisible(isVisible);
    }

    private void setParametersButtonVisible(final boolean isVisible) {
        getEditButton().setVisible(isVisible);
    }

}
