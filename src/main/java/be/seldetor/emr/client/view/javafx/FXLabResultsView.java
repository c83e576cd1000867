/*
 * Lab results screen as a singleton BorderPane: a header with a title and three toggle buttons
 * (overview, new, sets) sits on top, and sub-views placed by the ViewManager fill the center or
 * the header's right slot. attach() must run first, because it builds the header once through
 * init(), notifies listeners and registers the five child locations; detach() undoes the
 * registration. Attaching a content child also moves the toggle selection so the header matches
 * what is shown. Button clicks fan out to every registered listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.LabResultsView;
import be.seldetor.emr.client.view.LabResultsViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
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
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

@Singleton
public class FXLabResultsView extends BorderPane implements LabResultsView {

    protected final ViewManager viewManager;

    protected final Context context;

    /**
     * All three buttons join this group, so at most one shows as selected; clicks and attachChild
     * both change the selection.
     */
    protected final ToggleGroup group = new StickyToggleGroup();

    /**
     * LinkedHashSet notifies listeners in registration order and ignores a second add of the same
     * listener, so each one hears an event only once.
     */
    protected final Collection<LabResultsViewListener> listeners = new LinkedHashSet<>();

    /**
     * Passed to the title label and every button through I18NControlDecorator, so
     * setRecordLanguage feeds all header texts.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Created lazily by its getter, so attachChild or setNewToggleButtonVisible can reach it even
     * before init builds the header.
     */
    private ToggleButton overviewButton;

    private ToggleButton newButton;

    private ToggleButton setsButton;

    @Inject
    public FXLabResultsView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        setPadding(new Insets(FXConstants.PIXELS_10,0.0,0.0,FXConstants.PIXELS_20));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Checked before the switch because every branch casts subView to Node.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // A null location throws NullPointerException here, because the switch is on an enum.
        switch (location) {
            case LAB_RESULTS_OVERVIEW: {
                selectOverviewButton();
                setCenter((Node) subView);
                break;
            }

            // The cast assumes init has already installed the header BorderPane; before attach,
            // getTop() is null and this line throws. Both button-bar locations share this one
            // right slot, so attaching one replaces the other.
            case LAB_RESULTS_OVERVIEW_BUTTON_BAR: {
                ((BorderPane) getTop()).setRight((Node) subView);
                BorderPane.setMargin((Node) subView, new Insets(0.0, FXConstants.PIXELS_15, 0.0, 0.0));
                break;
            }

            case LAB_RESULTS_NEW: {
                selectNewButton();
                setCenter((Node) subView);
                break;
            }
            case LAB_RESULTS_SETS: {
                selectSetsButton();
                setCenter((Node) subView);
                break;
            }
            case LAB_RESULTS_SETS_BUTTON_BAR: {
                ((BorderPane) getTop()).setRight((Node) subView);
                BorderPane.setMargin((Node) subView, new Insets(0.0, FXConstants.PIXELS_15, 0.0, 0.0));
                break;
            }


            // Any other ViewLocation, including LAB_RESULTS itself, is rejected.
            default: {
                throw new IllegalArgumentException("location " + location + " is not supported");
            }
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Matches by identity, checking the header's right slot before the center; like
        // attachChild, it needs the header to exist.
        BorderPane topBorderPane = ((BorderPane) getTop());
        if (topBorderPane.getRight() == subView) {
            topBorderPane.setRight(null);
        } else if (getCenter() == subView) {
            setCenter(null);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void attach() {
        // The header is built before the locations are registered, so children attached through
        // them find getTop() set.
        init();
        viewManager.attach(this, ViewLocation.LAB_RESULTS);
        viewManager.registerLocations(this,
                ViewLocation.LAB_RESULTS_OVERVIEW,
                ViewLocation.LAB_RESULTS_OVERVIEW_BUTTON_BAR,
                ViewLocation.LAB_RESULTS_NEW,
                ViewLocation.LAB_RESULTS_SETS,
                ViewLocation.LAB_RESULTS_SETS_BUTTON_BAR);
        context.setActiveScreen("help.lab.link");
    }

    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.LAB_RESULTS);
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(LabResultsViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(LabResultsViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setNewToggleButtonVisible(boolean isNewToggleButtonVisible) {
        getNewButton().setVisible(isNewToggleButtonVisible);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // The guard keeps the header and buttons from the first attach when the view is attached
        // again, but listeners still get onInitView on every attach.
        if (getTop() == null) {
            setTop(buildLabResultsView());
        }
        listeners.forEach(LabResultsViewListener::onInitView);
    }

    protected ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(),
                    "lab.overview",
                    recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the button never shrinks
            // below its preferred width and its text is not cut off.
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // Fires only on a user click, including a click on the already-selected button, and
            // not on the programmatic selectToggle calls.
            button.setOnAction(event -> listeners.forEach(LabResultsViewListener::onLabResultsOverviewSelected));
            overviewButton = button;
        }
        return overviewButton;
    }

    protected ToggleButton getNewButton() {
        if (newButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(),
                    "lab.new",
                    recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(LabResultsViewListener::onLabResultsNewSelected));
            newButton = button;
        }
        return newButton;
    }

    protected ToggleButton getSetsButton() {
        if (setsButton == null) {
            // The local variable shadows the field, so the field is only set through
            // this.setsButton below.
            ToggleButton setsButton = I18NControlDecorator.I18N(new ToggleButton(), "lab.sets", recordLanguageProperty());
            setsButton.getStyleClass().add("toggle-button-with-bg");
            setsButton.setToggleGroup(group);
            setsButton.setMinWidth(Double.NEGATIVE_INFINITY);
            setsButton.setMaxHeight(FXConstants.PIXELS_20);
            setsButton.setOnAction(event -> listeners.forEach(LabResultsViewListener::onLabResultsSetsSelected));
            this.setsButton = setsButton;
        }
        return setsButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private Node buildLabResultsView() {
        // left label
        Label labResultsLabel = I18NControlDecorator.I18N(new Label(), "tab.title.lab", recordLanguageProperty());
        labResultsLabel.setPrefWidth(FXConstants.PIXELS_300);

        // right toggle buttons
        final ToggleButton overviewButton = getOverviewButton();
        // Overview starts selected; selectToggle raises no action event, so listeners are not
        // told.
        group.selectToggle(overviewButton);

        // Fifteen pixels of spacing separate the items; only the new button is wrapped in a
        // ClipContainer.
        final HBox buttons = new HBox(FXConstants.PIXELS_15, labResultsLabel, overviewButton, new ClipContainer(getNewButton()), getSetsButton());
        buttons.setAlignment(Pos.CENTER_LEFT);

        final BorderPane top = new BorderPane();
        {
            top.getStyleClass().add("tab-title");
            top.setCenter(buttons);
            BorderPane.setAlignment(buttons, Pos.CENTER_LEFT);
        }

        return top;
    }

    private void selectOverviewButton() {
        ToggleButton overviewButton = getOverviewButton();
        // Skips the reselect when the button is already selected; the same pattern repeats for the
        // new and sets buttons.
        if (group.getSelectedToggle() != overviewButton) {
            group.selectToggle(overviewButton);
        }
    }

    private void selectNewButton() {
        ToggleButton newButton = getNewButton();
        if (group.getSelectedToggle() != newButton) {
            group.selectToggle(newButton);
        }
    }

    private void selectSetsButton() {
        ToggleButton setsButton = getSetsButton();
        if (group.getSelectedToggle() != setsButton) {
            group.selectToggle(setsButton);
        }
    }


}
