/*
 * Hosts the external platform screen: a title row with search, new and edit toggle buttons above a
 * centre area that shows one sub-view at a time. attach builds the title row once, places this
 * view at EXTERNAL_PLATFORMS and registers it as host for HUB, HUB_DOCUMENT_CREATE and
 * HUB_DOCUMENT_EDIT. attachChild, used for those locations, puts the sub-view in the centre and
 * selects the matching toggle. Button presses only notify listeners. detach undoes the
 * registration and the attachment in reverse order.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.ExternalPlatformView;
import be.seldetor.emr.client.view.ExternalPlatformViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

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
public class FXExternalPlatformView extends BorderPane implements ExternalPlatformView {
    /**
     * All three buttons join this group, so at most one of them is selected at a time.
     */
    protected final ToggleGroup group = new StickyToggleGroup();

    private final ViewManager viewManager;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * An ArrayList keeps duplicates, so a listener added twice is notified twice per click.
     */
    private final List<ExternalPlatformViewListener> listeners = new ArrayList<>();

    /**
     * Each button is built lazily by its getter, so it exists only once, whichever of buildTopView
     * or attachChild asks for it first.
     */
    private ToggleButton searchButton;
    private ToggleButton newButton;
    private ToggleButton editButton;

    @Inject
    public FXExternalPlatformView(final ViewManager viewManager) {
        this.viewManager = viewManager;
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void attach() {
        init();

        this.viewManager.attach(this, ViewLocation.EXTERNAL_PLATFORMS);
        this.viewManager.registerLocations(this, ViewLocation.HUB, ViewLocation.HUB_DOCUMENT_CREATE, ViewLocation.HUB_DOCUMENT_EDIT);
    }

    @Override
    public void detach() {
        // Unregisters the child locations before leaving EXTERNAL_PLATFORMS, the reverse of the
        // order used in attach.
        this.viewManager.unregisterLocations(this);
        this.viewManager.detach(this, ViewLocation.EXTERNAL_PLATFORMS);
    }

    @Override
    public void setEnableEditHubDocument(final boolean enable) {
        getEditButton().setVisible(enable);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only JavaFX nodes can be placed in the centre; anything else is rejected before the
        // location is examined.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        switch (location) {
            case HUB:
                selectButton(getSearchButton());
                setCenter((Node) subView);
                break;
            case HUB_DOCUMENT_CREATE:
                selectButton(getNewButton());
                setCenter((Node) subView);
                break;
            case HUB_DOCUMENT_EDIT:
                // The edit button starts hidden, so routing a sub-view to the edit location first
                // makes it visible.
                setEnableEditHubDocument(true);
                selectButton(getEditButton());
                setCenter((Node) subView);
                break;
            // Any location that attach did not register is refused.
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Compares by identity, so only the node currently in the centre can be removed.
        if (getCenter() == subView) {
            setCenter(null);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final ExternalPlatformViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ExternalPlatformViewListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    private void init() {
        // The top row is built only once; later attach calls reuse it and keep the buttons'
        // current state.
        if (getTop() == null) {
            setTop(buildTopView());
        }
    }

    private Node buildTopView() {
        Label label = I18NControlDecorator.I18N(new Label(), "external.platform.title", recordLanguageProperty);
        label.setPrefWidth(FXConstants.PIXELS_300);

        HBox hBox = new HBox(FXConstants.PIXELS_15, label, getSearchButton(), getNewButton(), getEditButton());
        hBox.getStyleClass().add("tab-title");
        // Search is the initial selection until attachChild selects another button.
        group.selectToggle(getSearchButton());

        return hBox;
    }

    private ToggleButton getSearchButton() {
        if (searchButton == null) {
            searchButton = I18NControlDecorator.I18N(new ToggleButton(), "external.platform.search", recordLanguageProperty);
            searchButton.getStyleClass().add("toggle-button-with-bg");
            searchButton.setToggleGroup(group);
            // NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the button is never narrower than
            // its preferred width.
            searchButton.setMinWidth(Double.NEGATIVE_INFINITY);
            searchButton.setMaxHeight(FXConstants.PIXELS_20);
            // Only notifies listeners, in registration order; the centre is not changed here.
            searchButton.setOnAction(event -> listeners.forEach(ExternalPlatformViewListener::onSearchClicked));
        }
        return searchButton;
    }

    private ToggleButton getNewButton() {
        if (newButton == null) {
            newButton = I18NControlDecorator.I18N(new ToggleButton(), "external.platform.new", recordLanguageProperty);
            newButton.getStyleClass().add("toggle-button-with-bg");
            newButton.setToggleGroup(group);
            newButton.setMinWidth(Double.NEGATIVE_INFINITY);
            newButton.setMaxHeight(FXConstants.PIXELS_20);
            newButton.setOnAction(event -> listeners.forEach(ExternalPlatformViewListener::onNewClicked));
        }

        return newButton;
    }

    private ToggleButton getEditButton() {
        if (editButton == null) {
            editButton = I18NControlDecorator.I18N(new ToggleButton(), "external.platform.edit", recordLanguageProperty);
            editButton.getStyleClass().add("toggle-button-with-bg");
            editButton.setToggleGroup(group);
            editButton.setMinWidth(Double.NEGATIVE_INFINITY);
            editButton.setMaxHeight(FXConstants.PIXELS_20);
            editButton.setOnAction(event -> listeners.forEach(ExternalPlatformViewListener::onEditClicked));
            // Hidden until setEnableEditHubDocument(true), or an attachChild for
            // HUB_DOCUMENT_EDIT, shows it.
            editButton.setVisible(false);
        }

        return editButton;
    }

    private void selectButton(final ToggleButton button) {
        // Skips reselecting a button that is already selected, so the group reports no redundant
        // change.
        if (group.getSelectedToggle() != button) {
            group.selectToggle(button);
        }
    }

}
