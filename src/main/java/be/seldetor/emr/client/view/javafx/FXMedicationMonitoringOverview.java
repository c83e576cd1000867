/*
 * A singleton JavaFX screen for medication monitoring results. It is a BorderPane with a title on
 * top, a center holding either the list-style overview pane or an inline evaluation screen, and a
 * bottom bar with a two-entry severity legend and back, cancel and continue buttons. attach()
 * builds the layout once and then registers the view with the ViewManager. Calls that touch the
 * legend or the buttons therefore expect attach() to have run. Filter changes from the overview
 * pane and clicks on the buttons are relayed to every registered
 * MedicationMonitorOverviewListener. One language property drives all translated labels.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.MedicationMonitoringFilterType;
import be.seldetor.emr.client.view.MedicationMonitorOverviewListener;
import be.seldetor.emr.client.view.MedicationMonitorOverviewPaneListener;
import be.seldetor.emr.client.view.MedicationMonitoringOverview;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationMonitoringSeverityType;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.fasterxml.jackson.databind.JsonNode;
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
import javafx.scene.layout.StackPane;

@Singleton
public class FXMedicationMonitoringOverview extends BorderPane implements MedicationMonitoringOverview, MedicationMonitorOverviewPaneListener {
    /**
     * LinkedHashSet ignores a listener registered twice and notifies listeners in the order they
     * were added.
     */
    protected final Collection<MedicationMonitorOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * Read by the I18N-decorated labels and buttons, and by the inline screen pane through
     * getLanguage.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final ViewManager viewManager;
    private final Context context;
    /**
     * Created lazily by getOverviewPane, so model, selection and language calls work even before
     * init has run.
     */
    private FXMedicationMonitoringOverviewPane overviewPane;
    /**
     * Created on the first non-null evaluation and reused for every later one.
     */
    private FXInlineMedicationMonitoringScreenPane screenPane;
    /**
     * Stays null until init runs, which is why showLegacyContent checks it.
     */
    private HBox monitoringLegend;
    private Label title;
    private Button continueButton;
    private Button cancelButton;
    private Button backButton;

    @Inject
    public FXMedicationMonitoringOverview(final ViewManager view_manager, final Context context) {
        this.viewManager = view_manager;
        this.context = context;
    }

    /**
     * This view has no child slots, so any attempt to attach a child fails.
     */
    @Override
    public void attachChild(final Object view, final ViewLocation location) {
        // nothing to attach
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object view) {
        // nothing to detach
        throw new UnsupportedOperationException();
    }

    /**
     * init must run before the ViewManager places the view, so the layout exists when it is shown;
     * calling attach again does not rebuild it.
     */
    @Override
    public void attach() {
        this.init();
        this.viewManager.attach(this, ViewLocation.MEDICATION_MONITORING_OVERVIEW);
    }

    @Override
    public void detach() {
        this.viewManager.detach(this, ViewLocation.MEDICATION_MONITORING_OVERVIEW);
    }

    @Override
    public void done() {
        this.setDisable(false);
    }

    /**
     * Disabling the BorderPane also disables the buttons and panes inside it until done() is
     * called.
     */
    @Override
    public void disable() {
        this.setDisable(true);
    }

    /**
     * from_filter is passed on unchanged; how it is used is up to the overview pane.
     */
    @Override
    public void setModel(final List<FXMedicationMonitoringResponseEntry> model, final boolean from_filter) {
        getOverviewPane().setModel(model, from_filter);
    }

    @Override
    public void showEvaluation(final JsonNode evaluation) {
        // A null evaluation falls back to the overview pane and shows the legend again.
        if (evaluation == null) {
            showLegacyContent();
            return;
        }

        if (this.screenPane == null) {
            this.screenPane = new FXInlineMedicationMonitoringScreenPane(this.context, this::getLanguage);
            // If the inline pane reports it cannot show the evaluation, the view falls back to the
            // overview pane and legend.
            this.screenPane.setOnUnavailable(this::showLegacyContent);
            this.screenPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
        }

        this.setCenter(this.screenPane);

        // The legend is hidden while the inline screen is shown; this line dereferences it, so
        // init must have run first.
        this.monitoringLegend.setVisible(false);

        this.screenPane.showEvaluation(evaluation);
    }

    private void showLegacyContent() {
        this.setCenter(this.getOverviewPane());

        // This can run before init, for example through showEvaluation(null) before attach, when
        // the legend does not exist yet.
        if (this.monitoringLegend != null) {
            this.monitoringLegend.setVisible(true);
        }
    }

    @Override
    public void select(final FXMedicationMonitoringResponseEntry entry) {
        getOverviewPane().select(entry);
    }

    @Override
    public void onMonitoringFilterChanged(final MedicationMonitoringFilterType filter_type, final boolean checked) {
        // Receives events from the overview pane, which registered this view in getOverviewPane,
        // and relays them to every outside listener.
        this.listeners.forEach(l -> l.onMonitoringFilterChanged(filter_type, checked));
    }

    @Override
    public void addListener(final MedicationMonitorOverviewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final MedicationMonitorOverviewListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * The buttons are fields created in init, so this needs attach first. Because managed is bound
     * to visible on each button, hidden buttons take no room in the button box.
     */
    @Override
    public void setPreviewOnly(final boolean previewOnly) {
        this.continueButton.setVisible(!previewOnly);
        this.cancelButton.setVisible(!previewOnly);

        this.backButton.setVisible(previewOnly);
    }

    @Override
    public void selectFilterType(final MedicationMonitoringFilterType current_filter_type) {
        getOverviewPane().selectFilterButton(current_filter_type);
    }

    public Language getLanguage() {
        return this.languageProperty.get();
    }

    @Override
    public void setLanguage(final Language language) {
        // Setting the property re-translates every decorated control; the overview pane gets the
        // language explicitly because it is not bound to this property.
        this.languageProperty.set(language);
        getOverviewPane().setLanguage(language);
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    private void init() {
        // The legend is null only before the first build, so repeated attach calls leave the
        // existing layout and its state untouched.
        if (this.monitoringLegend == null) {
            this.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_30, FXConstants.PIXELS_10,
                    FXConstants.PIXELS_30));

            final StackPane top = new StackPane(this.getTitle());
            top.getStyleClass().add("medications-wizard-top");
            top.setAlignment(Pos.CENTER_LEFT);
            top.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
            this.setTop(top);

            this.setCenter(getOverviewPane());

            // The legend has two entries only, HIGH and MEDIUM; other severities have no legend
            // box.
            this.monitoringLegend = new HBox(FXConstants.PIXELS_10, buildLegendPane(MedicationMonitoringSeverityType.HIGH, "TheramidI.secondscreen.serious"), buildLegendPane(
                    MedicationMonitoringSeverityType.MEDIUM, "TheramidI.secondscreen.moderate"));
            monitoringLegend.setAlignment(Pos.BOTTOM_LEFT);
            // Mouse-transparent, so the legend never takes clicks meant for the nodes behind it.
            monitoringLegend.setMouseTransparent(true);

            final HBox buttonBox = new HBox(FXConstants.PIXELS_10, getBackButton(), getCancelButton(), getContinueButton());
            buttonBox.setAlignment(Pos.BOTTOM_RIGHT);

            final BorderPane bottom = new BorderPane();
            // Legend on the left and buttons on the right share one bottom row.
            bottom.setLeft(this.monitoringLegend);
            bottom.setRight(buttonBox);
            bottom.getStyleClass().add("medications-wizard-bottom");
            bottom.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_3, FXConstants.PIXELS_10, 0));

            this.setBottom(bottom);
        }
    }

    private FXMedicationMonitoringOverviewPane getOverviewPane() {
        // The null check makes this view register as the pane's listener exactly once, whatever
        // the call order.
        if (this.overviewPane == null) {
            this.overviewPane = new FXMedicationMonitoringOverviewPane();
            this.overviewPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
            this.overviewPane.addListener(this);
        }
        return this.overviewPane;
    }

    private Label getTitle() {
        if (this.title == null) {
            final Label title = new Label();
            title.getStyleClass().addAll("module-sub-title", "font25");
            this.title = title;
        }

        return this.title;
    }

    @Override
    public void setTitle(final String title) {
        this.getTitle().setText(title);
    }

    /**
     * Builds one legend box as a grid with one row and two columns at 20% and 80% of its width.
     * HIGH gets the red style and the label "3"; any other severity gets the orange style and "2".
     * For example, MEDIUM yields an orange box with "2" beside the moderate message.
     */
    private Node buildLegendPane(final MedicationMonitoringSeverityType severity, final String message) {
        final GridPane grid = new GridPane();
        grid.setPrefWidth(FXConstants.PIXELS_100);

        final ColumnConstraints column_1_constraint = new ColumnConstraints();
        column_1_constraint.setPercentWidth(20);
        column_1_constraint.setHalignment(HPos.CENTER);
        final ColumnConstraints column_2_constraint = new ColumnConstraints();
        column_2_constraint.setPercentWidth(80);

        grid.getColumnConstraints().addAll(column_1_constraint, column_2_constraint);
        grid.getStyleClass().add(severity == MedicationMonitoringSeverityType.HIGH ? "monitor-details-box-red" : "monitor-details-box-orange");

        final HBox cat_box = new HBox(new Label(severity == MedicationMonitoringSeverityType.HIGH ? "3" : "2"));
        cat_box.setAlignment(Pos.CENTER);
        cat_box.setMinHeight(FXConstants.PIXELS_20);
        cat_box.getStyleClass().add("monitor-details-right-border");

        // The message label is bound to the language property, so it re-translates when the
        // language changes.
        final HBox message_box = new HBox(I18NControlDecorator.I18N(new Label(), message, languageProperty()));
        message_box.setAlignment(Pos.CENTER_LEFT);
        message_box.setPadding(new Insets(FXConstants.PIXELS_8));

        grid.addRow(0, cat_box, message_box);

        return grid;
    }

    private Button getContinueButton() {
        if (this.continueButton == null) {
            final Button continue_button = I18NControlDecorator.I18N(new Button(), "TheramidI.secondscreen.continue", languageProperty());
            // Binding managed to visible lets setPreviewOnly hide the button without leaving a
            // gap.
            continue_button.managedProperty().bind(continue_button.visibleProperty());
            continue_button.getStyleClass().add("emr-button");
            // Each click notifies every listener through onContinue; the handler does nothing
            // else.
            continue_button.setOnAction(action -> this.listeners.forEach(MedicationMonitorOverviewListener::onContinue));
            this.continueButton = continue_button;
        }
        return this.continueButton;
    }

    private Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancel_button = I18NControlDecorator.I18N(new Button(), "Medication.Properties.Cancel", languageProperty());
            cancel_button.managedProperty().bind(cancel_button.visibleProperty());
            cancel_button.getStyleClass().add("emr-button");
            cancel_button.setGraphic(FXTools.buildCancelGraphic());
            cancel_button.setOnAction(action -> this.listeners.forEach(MedicationMonitorOverviewListener::onCancel));
            this.cancelButton = cancel_button;
        }
        return this.cancelButton;
    }

    private Button getBackButton() {
        if (this.backButton == null) {
            final Button back_button = I18NControlDecorator.I18N(new Button(), "Medical.Medication.properties.back", languageProperty());
            back_button.managedProperty().bind(back_button.visibleProperty());
            back_button.getStyleClass().add("emr-button");
            // Back notifies listeners through onCancel, the same callback as the cancel button;
            // only one of the two is visible at a time, as setPreviewOnly decides.
            back_button.setOnAction(action -> this.listeners.forEach(MedicationMonitorOverviewListener::onCancel));
            this.backButton = back_button;
        }
        return this.backButton;
    }
}
