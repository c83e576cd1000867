/*
 * Frames the import screen: a header row holds a title and two toggle buttons, and the center
 * holds whichever sub-view the view manager attaches, either the overview or the new-import view.
 * `attach` builds the header, attaches this view and registers it as host for those two locations.
 * `attachChild` keeps the selected toggle in step with the shown sub-view. Button presses do not
 * swap content themselves; they only notify listeners, and the resulting sub-view arrives back
 * through `attachChild`.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ImportPatientRecordView;
import be.seldetor.emr.client.view.ImportPatientRecordViewListener;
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
import javafx.scene.layout.Region;

@Singleton
public class FXImportPatientRecordView extends BorderPane implements ImportPatientRecordView {

    // dependencies
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Dialogs dialogs;
    /**
     * Used only while the buttons are built, to register a keyboard shortcut for each.
     */
    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;

    protected final Collection<ImportPatientRecordViewListener> listeners = new LinkedHashSet<>();

    // components
    protected final ToggleGroup group = new StickyToggleGroup();

    // model
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    // components
    private ToggleButton overviewButton;
    private ToggleButton newButton;

    @Inject
    public FXImportPatientRecordView(final Dialogs dialogs,
                                     final ViewManager viewManager,
                                     final Context context,
                                     final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
        this.dialogs = dialogs;
        this.viewManager = viewManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
    }

    @Override
    public void attachChild(final Object subView,
                            final ViewLocation location) {
        // Only a JavaFX Node can be placed in the center, so anything else is rejected before the
        // location is read.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        switch (location) {
            case IMPORT_PATIENT_RECORD_OVERVIEW:
                // The matching toggle is selected before the sub-view is shown, so the header
                // agrees with the center even when the switch did not start from a button press.
                selectOverviewButton();
                setCenter((Node) subView);
                break;
            case IMPORT_PATIENT_RECORD_NEW:
                selectNewButton();
                setCenter((Node) subView);
                break;
            default:
                // Any location other than the two registered in attach is refused.
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Compared by identity: only the node currently in the center can be detached, and
        // detaching it leaves the center empty.
        if (this.getCenter() == subView) {
            this.setCenter(null);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void attach() {
        // init builds the header before the view manager attaches this view, and the locations are
        // registered afterwards so sub-views can be placed into it.
        init();
        viewManager.attach(this, ViewLocation.IMPORT_PATIENT_RECORD);
        viewManager.registerLocations(this,
                ViewLocation.IMPORT_PATIENT_RECORD_OVERVIEW,
                ViewLocation.IMPORT_PATIENT_RECORD_NEW);
        // Marks this as the active screen under the import help key.
        context.setActiveScreen("help.import.link");
    }

    @Override
    public void detach() {
        // Runs in the reverse order of attach, so the sub-view locations are released before this
        // view is detached.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.IMPORT_PATIENT_RECORD);
    }

    @Override
    public void done() {
        // nothing to do
    }

    @Override
    public void addListener(final ImportPatientRecordViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ImportPatientRecordViewListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "administrative.export.overview", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Region.USE_PREF_SIZE);
            button.setMaxHeight(FXConstants.PIXELS_20);

            // Pressing the button only notifies listeners; the center changes when a sub-view is
            // attached at the overview location.
            button.setOnAction((actionEvent) -> listeners.forEach(ImportPatientRecordViewListener::onImportPatientRecordOverview));
            keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_ADMINISTRATIVE_IMPORT_OVERVIEW.toString());

            overviewButton = button;
        }
        return overviewButton;
    }

    protected ToggleButton getNewButton() {
        if (newButton == null) {
            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "administrative.export.new", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Region.USE_PREF_SIZE);
            button.setMaxHeight(FXConstants.PIXELS_20);

            button.setOnAction((actionEvent) -> listeners.forEach(ImportPatientRecordViewListener::onImportPatientRecordNew));
            // Access attributes for medical-import CREATE are applied with the HIDE action, so the
            // New button's visibility depends on the user's rights.
            viewManager.applyAccessAttributes(
                    button,
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.MEDICAL_IMPORT)
                            .crudTypes(CRUDType.CREATE)
                            .build(),
                    ViewAccessAction.HIDE);

            keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_ADMINISTRATIVE_IMPORT_NEW.toString());

            newButton = button;
        }
        return newButton;
    }

    protected void init() {
        // The header is built only once, however often attach is called.
        if (getTop() == null) {
            setTop(buildImportView());
        }
    }

    private void selectOverviewButton() {
        ToggleButton overviewButton = getOverviewButton();
        // Re-selects only when the selection differs, so an already selected toggle is not
        // selected again.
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

    private Node buildImportView() {
        final Label importLabel = I18NControlDecorator.I18N(new Label(), "tab.title.import", recordLanguageProperty());
        // The fixed width keeps the buttons in the same place whatever the translated title's
        // length.
        importLabel.setPrefWidth(FXConstants.PIXELS_300);

        ToggleButton overviewButton = getOverviewButton();
        // select the default one
        group.selectToggle(overviewButton);

        final HBox hbox = new HBox(FXConstants.PIXELS_15,
                importLabel,
                overviewButton,
                new ClipContainer(getNewButton()));
        hbox.getStyleClass().add("tab-title");
        return hbox;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }
}
