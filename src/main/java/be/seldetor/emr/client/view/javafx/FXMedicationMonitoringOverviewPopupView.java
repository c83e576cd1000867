/*
 * Modal dialog that hosts the medication-monitoring overview pane, with a back button and a
 * two-entry severity legend at the bottom. It is a singleton: attach builds the contents once,
 * sizes the body against its owner window and opens it, and detach hides it again. Filter clicks
 * from the pane come in through onMonitoringFilterChanged and are passed on unchanged to this
 * view's own listeners. Model, selection and filter requests go the other way into the pane, while
 * both the back button and the window's close control end up in onMedicationMonitoringBack.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.MedicationMonitoringFilterType;
import be.seldetor.emr.client.view.MedicationMonitorOverviewPaneListener;
import be.seldetor.emr.client.view.MedicationMonitoringOverviewPopupView;
import be.seldetor.emr.client.view.MedicationMonitoringOverviewPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationMonitoringSeverityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.google.inject.Inject;

import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

@Singleton
public class FXMedicationMonitoringOverviewPopupView extends ModalDialog implements MedicationMonitoringOverviewPopupView, MedicationMonitorOverviewPaneListener {

    /**
     * Insertion-ordered set, so duplicate registrations are ignored and listeners are notified in
     * the order they were added.
     */
    protected final Collection<MedicationMonitoringOverviewPopupViewListener> listeners = new LinkedHashSet<>();
    protected final Stage root;
    protected final ViewManager viewManager;
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private BorderPane content;
    private FXMedicationMonitoringOverviewPane overviewPane;
    private Button backButton;
    private HBox monitoringLegend;

    @Inject
    public FXMedicationMonitoringOverviewPopupView(@Root final Stage root, final ViewManager viewManager) {
        super(root);
        this.root = root;
        this.viewManager = viewManager;
        setCloseVisible(true);
        // Closing does not hide the dialog by itself. The close handler fires the back button, and
        // the listeners decide what happens; detach is what hides it.
        setHideOnClose(false);
        setOnDialogClosed(action -> getBackButton().fire());
        setTitleVisible(true);
        setTitleAlignment(Pos.CENTER_LEFT);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * Order matters: contents must exist before the body is sized and opened. The cancel-button
     * flag is set only while the dialog is shown, so Escape triggers back only then.
     */
    @Override
    public void attach() {
        init();
        updateBounds();
        open();
        getBackButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        // Undoes the cancel-button flag from attach, so this button stops reacting to Escape while
        // the dialog is hidden.
        getBackButton().setCancelButton(false);
        viewManager.unregisterLocations(this);
        hide();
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
    public void setMedicationTitle(final String medicationName) {
        // The suffix is looked up in this view's own language, which setLanguage keeps equal to
        // the pane's.
        this.setTitle(medicationName + "  -  " + I18NUtility.getMessageForLanguage("TheramidI.secondscreen.title.bewaking", this.getLanguage()));
    }

    @Override
    public void setTitle(final String title) {
        super.setTitle(title);
    }

    @Override
    public void addListener(final MedicationMonitoringOverviewPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MedicationMonitoringOverviewPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXMedicationMonitoringResponseEntry> model, final boolean fromFilter) {
        getOverviewPane().setModel(model, fromFilter);
    }

    @Override
    public void select(final FXMedicationMonitoringResponseEntry monitoringResponseEntry) {
        getOverviewPane().select(monitoringResponseEntry);
    }

    @Override
    public void onMonitoringFilterChanged(final MedicationMonitoringFilterType type, final boolean selected) {
        listeners.forEach(l -> l.onMonitoringFilterChanged(type, selected));
    }

    /**
     * Reads the field directly rather than through getOverviewPane, so it relies on the pane
     * having been created by an earlier call.
     */
    @Override
    public void filterOn(final MedicationMonitoringFilterType filterType) {
        overviewPane.selectFilterButton(filterType);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    @Override
    public void setLanguage(final Language language) {
        languageProperty.set(language);
        // The pane keeps its own language property, so each change must be forwarded for its
        // labels to follow.
        getOverviewPane().setLanguage(language);
    }

    protected ObjectProperty<Language> languageProperty() {
        return this.languageProperty;
    }

    private void updateBounds() {
        // Takes at most 75 ems, but always leaves a 10-em margin inside the owner. Example: if the
        // owner is 60 ems wide, the width is min(75, 50) = 50 ems.
        double width = Math.min(FXTools.scaleEmsToScreen(75), owner.getWidth() - FXTools.scaleEmsToScreen(10));
        double height = Math.min(FXTools.scaleEmsToScreen(75), owner.getHeight() - FXTools.scaleEmsToScreen(10));
        setBodyMinWidth(width, LengthUnit.PX);
        setBodyMinHeight(height, LengthUnit.PX);
        setBodyPrefWidth(width, LengthUnit.PX);
        setBodyPrefHeight(height, LengthUnit.PX);
    }

    private void init() {
        // Once contents are set, later attach calls reuse them, so this singleton is built only
        // once.
        if (getContents() == null) {
            titleLabel.getStyleClass().add("module-title");
            content = new BorderPane();
            content.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_30, FXConstants.PIXELS_10, FXConstants.PIXELS_30));
            content.setCenter(getOverviewPane());
            BorderPane bottom = new BorderPane();
            bottom.setLeft(getMonitoringLegend());
            bottom.setRight(buildButtonBar());
            content.setBottom(bottom);
            setContents(content);
        }
    }

    private HBox buildButtonBar() {
        HBox buttonBar = new HBox(FXConstants.PIXELS_10, getBackButton());
        buttonBar.setAlignment(Pos.BOTTOM_RIGHT);
        buttonBar.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, 0d));
        return buttonBar;
    }

    private FXMedicationMonitoringOverviewPane getOverviewPane() {
        if (overviewPane == null) {
            overviewPane = new FXMedicationMonitoringOverviewPane();
            overviewPane.addListener(this);
        }
        return overviewPane;
    }

    private Button getBackButton() {
        if (backButton == null) {
            Button backButton = I18NControlDecorator.I18N(new Button(), "TheramidI.secondscreen.back", languageProperty());
            backButton.getStyleClass().add("emr-button");
            // Clicking back only notifies listeners; this button never hides the dialog itself.
            backButton.setOnAction(action -> listeners.forEach(l -> l.onMedicationMonitoringBack()));
            this.backButton = backButton;
        }
        return backButton;
    }

    private HBox getMonitoringLegend() {
        if (monitoringLegend == null) {
            HBox monitoringLegend = new HBox(FXConstants.PIXELS_10, 
                    buildLegendPane(MedicationMonitoringSeverityType.HIGH, "TheramidI.secondscreen.serious"),
                    buildLegendPane(MedicationMonitoringSeverityType.MEDIUM, "TheramidI.secondscreen.moderate"));
            monitoringLegend.setAlignment(Pos.BOTTOM_LEFT);
            // The legend is display-only. Binding managed to visible means a hidden legend gives
            // up its layout space instead of leaving a gap.
            monitoringLegend.setMouseTransparent(true);
            monitoringLegend.managedProperty().bind(monitoringLegend.visibleProperty());
            monitoringLegend.setPadding(new Insets(FXTools.scaleEmsToScreen(2), 0d, 0d, 0d));
            this.monitoringLegend = monitoringLegend;
        }
        return monitoringLegend;
    }

    /**
     * Builds a two-column legend cell split 20/80, with a number label on the left and a
     * translated description on the right. The red/orange choice mirrors the HIGH-versus-other
     * split used for the filter-button circles.
     */
    private Node buildLegendPane(final MedicationMonitoringSeverityType severity, final String messageKey) {
        GridPane grid = new GridPane();
        grid.setPrefWidth(FXConstants.PIXELS_100);
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(20);
        column1.setHalignment(HPos.CENTER);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(80);
        grid.getColumnConstraints().addAll(column1, column2);
        grid.getStyleClass().add(severity == MedicationMonitoringSeverityType.HIGH ? 
                "monitor-details-box-red" : "monitor-details-box-orange");

        // HIGH shows "3", and every other severity shows "2".
        HBox categoryBox = new HBox(new Label(severity == MedicationMonitoringSeverityType.HIGH ? "3" : "2"));
        categoryBox.setAlignment(Pos.CENTER);
        categoryBox.setMinHeight(FXConstants.PIXELS_20);
        categoryBox.getStyleClass().add("monitor-details-right-border");

        HBox messageBox = new HBox(I18NControlDecorator.I18N(new Label(), messageKey, languageProperty()));
        messageBox.setAlignment(Pos.CENTER_LEFT);
        messageBox.setPadding(new Insets(FXConstants.PIXELS_8));

        grid.addRow(0, categoryBox, messageBox);
        return grid;

    }
}
