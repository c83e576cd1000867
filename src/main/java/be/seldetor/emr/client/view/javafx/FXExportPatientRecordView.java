/*
 * Shows the export-patient-record screen. A header row holds a title label and two toggle buttons,
 * and the center holds whichever sub-view the view manager places there. attach() builds the
 * header once, attaches this pane at EXPORT_PATIENT_RECORD and registers the overview and new
 * locations, so the manager later routes sub-views into attachChild. attachChild puts the sub-view
 * in the center and selects the matching toggle, which keeps the header in step with what is
 * shown. A button click only notifies the listeners and leaves the center as it is. The record
 * language property is handed to the label and both buttons.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.view.ExportPatientRecordView;
import be.seldetor.emr.client.view.ExportPatientRecordViewListener;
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
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

/**
 * Being a singleton, one instance and its built header persist across attach and detach cycles,
 * which is why init and the button getters build their nodes only once.
 */
@Singleton
public class FXExportPatientRecordView extends BorderPane implements ExportPatientRecordView {
    protected final ViewManager viewManager;
    protected final Context context;
    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;
    /**
     * A LinkedHashSet notifies listeners in registration order, and adding the same listener twice
     * registers it once.
     */
    protected final Collection<ExportPatientRecordViewListener> listeners = new LinkedHashSet<>();
    /**
     * Both toggle buttons join this group, so selecting one clears the other.
     */
    protected final ToggleGroup group = new StickyToggleGroup();
    /**
     * Every localized control receives this property, so a later setRecordLanguage reaches the
     * label and both buttons.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private ToggleButton overviewButton;
    private ToggleButton newButton;

    @Inject
    public FXExportPatientRecordView(final ViewManager viewManager, final Context context,
            final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;

        // The left inset is 20 and the other sides are 10.
        setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // A null subView also fails here, because instanceof is false for null.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // A null location throws a NullPointerException at this enum switch before any branch
        // runs.
        switch (location) {
            case EXPORT_PATIENT_RECORD_OVERVIEW:
                // The toggle is selected here because the switch can come from the manager rather
                // than a click, and the header must still show the right button.
                selectOverviewButton();
                setCenter((Node) subView);
                break;
            case EXPORT_PATIENT_RECORD_NEW:
                selectNewButton();
                setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Uses identity. Only the sub-view currently in the center can be detached, so a stale
        // view throws instead of clearing a newer one.
        if (getCenter() == subView) {
            setCenter(null);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void attach() {
        init();
        // The pane is attached before its child locations are registered, and detach undoes these
        // steps in reverse order.
        viewManager.attach(this, ViewLocation.EXPORT_PATIENT_RECORD);
        viewManager.registerLocations(this, ViewLocation.EXPORT_PATIENT_RECORD_OVERVIEW,
                ViewLocation.EXPORT_PATIENT_RECORD_NEW);

        context.setActiveScreen("help.export.link");
    }

    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.EXPORT_PATIENT_RECORD);
    }

    @Override
    public void done() {
        // Only re-enables the pane. Nothing in this class disables it.
        setDisable(false);
    }

    @Override
    public void addListener(final ExportPatientRecordViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ExportPatientRecordViewListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected ToggleButton getOverviewButton() {
        // Built once. Later calls return the same button, so its shortcut is registered only once.
        if (overviewButton == null) {
            // Button "Overview"
            final ToggleButton overviewBbutton = I18NControlDecorator.I18N(new ToggleButton(),
                    "administrative.export.overview", recordLanguageProperty());
            overviewBbutton.getStyleClass().add("toggle-button-with-bg");
            overviewBbutton.setToggleGroup(group);
            overviewBbutton.setMinWidth(Double.NEGATIVE_INFINITY);
            overviewBbutton.setMaxHeight(FXConstants.PIXELS_20);
            // The click tells listeners and does not change the center itself.
            overviewBbutton.setOnAction(event -> listeners.forEach(ExportPatientRecordViewListener::onExportPatientRecordOverview));

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(overviewBbutton),
                    EMRShortcuts.OPEN_ADMINISTRATIVE_EXPORT_OVERVIEW.toString());

            overviewButton = overviewBbutton;
        }
        return overviewButton;
    }

    protected ToggleButton getNewButton() {
        // Built lazily, like the overview button, so the shortcut registration also runs only
        // once.
        if (newButton == null) {
            // Button "New"
            final ToggleButton newButton = I18NControlDecorator.I18N(new ToggleButton(), "administrative.import.new",
                    recordLanguageProperty());
            newButton.getStyleClass().add("toggle-button-with-bg");
            newButton.setToggleGroup(group);
            newButton.setMinWidth(Double.NEGATIVE_INFINITY);
            newButton.setMaxHeight(FXConstants.PIXELS_20);
            newButton.setOnAction(event -> listeners.forEach(ExportPatientRecordViewListener::onExportPatientRecordNew));

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(newButton),
                    EMRShortcuts.OPEN_ADMINISTRATIVE_EXPORT_NEW.toString());

            this.newButton = newButton;
        }
        return newButton;
    }

    protected void init() {
        // A non-null top means the header was already built on an earlier attach.
        if (getTop() == null) {
            setTop(buildExportView());
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void selectOverviewButton() {
        ToggleButton overviewButton = getOverviewButton();
        // Skips selectToggle when this button is already the selected toggle.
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

    private Node buildExportView() {
        final Label exportLabel = I18NControlDecorator.I18N(new Label(), "tab.title.export", recordLanguageProperty());
        exportLabel.setPrefWidth(FXConstants.PIXELS_300);

        ToggleButton overviewButton = getOverviewButton();
        // Overview starts selected, so the header shows a selection before any sub-view is
        // attached.
        group.selectToggle(overviewButton);

        // Spacing is 15, and the new button is placed inside a ClipContainer rather than added
        // directly.
        final HBox hBox = new HBox(FXConstants.PIXELS_15, exportLabel, overviewButton, new ClipContainer(getNewButton()));
        hBox.getStyleClass().add("tab-title");

        return hBox;
    }
}
