/*
 * Shows one barometer's details in a border pane: title, description, a GDPR disclaimer followed
 * by a clickable link, subscribe and unsubscribe buttons, and a table of the barometer's runs. The
 * constructor builds the layout once through lazy getters, each of which creates its control on
 * the first call and returns the same instance afterwards. setModel then fills the labels and the
 * table from a BarometerDetailsDto and binds the visibility of the buttons. The current model is
 * kept in a field so that the button handlers read the barometer name at click time, and every
 * user action is forwarded to all registered listeners.
 */
package be.seldetor.emr.client.view.javafx.barometer;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.common.dto.barometer.BarometerRunDto;
import be.seldetor.emr.common.dto.barometer.BarometerStatus;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.barometer.BarometerDetailsDto;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.time.LocalDate;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.apache.commons.lang3.BooleanUtils;

/**
 * JavaFX implementation of the {@linkplain BarometerStatisticsDetailsView} to display the details of a
 * barometer.
 *
 * e.g How many times the barometer is executed, when, and if there were errors.
 *
 */
public class FXBarometerStatisticsDetailsPane extends BorderPane implements BarometerStatisticsDetailsView {

    /**
     * Run statuses, compared by equals against a run's status, for which the last table column
     * shows the planned date instead of the execution date.
     */
    private static final List<String> PLANNED_STATUSES = List.of("PLANNED", "BATCH_ERROR");
    private static final String EMR_BUTTON = "emr-button";

    private final Context context;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * added a second time.
     */
    private final Collection<BarometerStatisticsDetailsViewListener> listeners = new LinkedHashSet<>();

    private TableView<BarometerRunDto> barometerOverviewTable;
    private Label titleLabel;
    private Label descriptionLabel;
    private Label gdprDisclaimer;
    private Label gdprDisclaimerLink;
    private Button subscribeButton;
    private Button unsubscribeButton;

    /**
     * The model last passed to setModel, or null after setModel(null); the button handlers read
     * the barometer name from it when they are clicked.
     */
    private BarometerDetailsDto barometerDetailsDto;
    private LoadingMask detailsLoadingMask;
    private TextFlow gdprDisclaimerTextFlow;

    @Inject
    public FXBarometerStatisticsDetailsPane(final Context context) {
        this.context = context;
        // Padding is set only on the top and left; the right and bottom are zero.
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
        // Builds the whole layout eagerly, so all controls exist before the first setModel call.
        init();
    }

    @Override
    public void addListener(final BarometerStatisticsDetailsViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final BarometerStatisticsDetailsViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final BarometerDetailsDto barometerDetailsDto) {
        // Old rows are cleared first, so a model without runs, or a null model, never leaves the
        // previous barometer's rows visible.
        getBarometerExecutionHistoryTable().getItems().clear();
        if (barometerDetailsDto == null) {
            // A null model drops the button visibility bindings and hides both buttons.
            unbindProperties();
        }
        this.barometerDetailsDto = barometerDetailsDto;
        if (barometerDetailsDto != null) {
            // When the buttons are already bound, the new binding replaces the old one, so
            // switching from one barometer to another needs no explicit unbind.
            bindProperties(barometerDetailsDto);
            // A null run collection leaves the table empty, which shows its placeholder label.
            if (barometerDetailsDto.getBarometerRuns() != null) {
                getBarometerExecutionHistoryTable().getItems()
                        .addAll(barometerDetailsDto.getBarometerRuns().stream().toList());
            }
        }
    }

    public void showDetailsLoadingMask() {
        getDetailsLoadingMask().showMask();
    }

    public void hideDetailsLoadingMask() {
        getDetailsLoadingMask().hideMask();
    }

    private void init() {
        // The unsubscribe button comes first, but because each button's managed state follows its
        // visibility, only the visible one takes space in the row.
        HBox hBox = new HBox(getUnsubscribeButton(), getSubscribeButton());
        hBox.setSpacing(FXConstants.PIXELS_10);

        VBox overviewTableVBox = new VBox(getBarometerExecutionHistoryTable());
        TextFlow textFlow = getGDPRDisclaimerTextFlow();

        VBox personalDataProcessingVBox = new VBox(textFlow);

        HBox descriptionBox = new HBox(getDescriptionLabel());
        // The minimum height keeps the rows below from moving when a short description replaces a
        // long one.
        descriptionBox.setMinHeight(FXConstants.PIXELS_70);

        // The controls are stacked top to bottom: title, description, GDPR disclaimer, buttons,
        // run table.
        VBox vBox =
                new VBox(getTitleLabel(), descriptionBox, personalDataProcessingVBox, hBox, overviewTableVBox);
        vBox.setSpacing(FXConstants.PIXELS_5);
        VBox.setVgrow(getBarometerExecutionHistoryTable(), Priority.ALWAYS);

        setCenter(vBox);
    }

    private void bindProperties(final BarometerDetailsDto barometerDetailsDto) {
        // The texts are copied once rather than bound, so they only change on the next setModel
        // call.
        getTitleLabel().setText(barometerDetailsDto.getTitle());
        getDescriptionLabel().setText(barometerDetailsDto.getDescription());

        // The trailing space keeps the disclaimer text apart from the link label that follows it
        // in the same TextFlow.
        getGdprDisclaimer().setText(barometerDetailsDto.getGDPRDisclaimer() + " ");

        // Unsubscribe is shown only for an ACTIVE barometer, a user with the GP or GP-in-training
        // role, an active mailroom, and a subscribed flag that is present and true.
        getUnsubscribeButton()
                .visibleProperty()
                .bind(new BooleanBinding() {
                    // This binding registers no dependencies, so its value is computed when first
                    // read and stays fixed until setModel installs a new binding.
                    @Override
                    protected boolean computeValue() {
                        return barometerDetailsDto.getBarometerStatus() == BarometerStatus.ACTIVE
                                && context.getMainLocalContext().hasGPOrGPInTrainingRole()
                                && context.getMainLocalContext().getActiveMailroom()
                                && barometerDetailsDto.getSubscribed().orElse(false);
                    }
                });

        // Subscribe has the same three conditions, but needs the subscribed flag to be false or
        // absent. For example, an empty Optional gives false for unsubscribe and true for
        // subscribe, so when the first three conditions hold, exactly one button is visible;
        // otherwise neither is.
        getSubscribeButton()
                .visibleProperty()
                .bind(new BooleanBinding() {

                    @Override
                    protected boolean computeValue() {
                        return barometerDetailsDto.getBarometerStatus() == BarometerStatus.ACTIVE
                                && context.getMainLocalContext().hasGPOrGPInTrainingRole()
                                && context.getMainLocalContext().getActiveMailroom()
                                && barometerDetailsDto
                                        .getSubscribed()
                                        .map(BooleanUtils::negate)
                                        .orElse(true);
                    }
                });
    }

    private void unbindProperties() {
        getUnsubscribeButton().visibleProperty().unbind();
        getSubscribeButton().visibleProperty().unbind();
        getUnsubscribeButton().setVisible(false);
        getSubscribeButton().setVisible(false);
        // Clears the run rows too, so this method also leaves the table empty when it is called on
        // its own.
        getBarometerExecutionHistoryTable().getItems().clear();
    }

    private TableView<BarometerRunDto> getBarometerExecutionHistoryTable() {
        if (barometerOverviewTable == null) {
            // Column 1 shows the run's collection date as text formatted by
            // DateTimeUtils.toEuropeanDate.
            PercentageTableColumn<BarometerRunDto, LocalDate> barometerRunDateColumn =
                    new PercentageTableColumn<>();
            barometerRunDateColumn.setText(I18NUtility.getMessage("statistics.barometer.date"));
            barometerRunDateColumn.setCellValueFactory(
                    column -> SyncProperties.sync(new SimpleObjectProperty<>(column.getValue().getCollectionDate())));
            barometerRunDateColumn.setCellFactory(
                    column -> new TableCellBase<BarometerRunDto, LocalDate>() {
                        @Override
                        public void updateNonEmpty(final LocalDate date) {
                            setText(DateTimeUtils.toEuropeanDate(date));
                        }
                    });
            // Each of the three columns asks for 25 percent of the table width, and the minimum
            // width keeps narrow tables readable.
            barometerRunDateColumn.setPercentWidth(25);
            barometerRunDateColumn.setMinWidth(FXConstants.PIXELS_40);

            PercentageTableColumn<BarometerRunDto, String> barometerStatusColumn =
                    new PercentageTableColumn<>();
            barometerStatusColumn.setText(I18NUtility.getMessage("statistics.barometer.status"));
            // The status text is looked up with a message key built from the raw status; for
            // example, status PLANNED looks up "statistics.barometer.barometerrunstatus.PLANNED".
            barometerStatusColumn.setCellValueFactory(
                    column ->
                            SyncProperties.sync(
                                    new SimpleStringProperty(
                                            I18NUtility.getMessage(
                                                    "statistics.barometer.barometerrunstatus."
                                                            + column.getValue().getBarometerStatus()))));
            barometerStatusColumn.setPercentWidth(25);
            barometerStatusColumn.setMinWidth(FXConstants.PIXELS_30);

            // Column 3 shows a single date per run. For statuses outside PLANNED_STATUSES it calls
            // toLocalDate on the execution date, which drops the time part, so such runs need an
            // execution date.
            PercentageTableColumn<BarometerRunDto, LocalDate> barometerOnDateColumn =
                    new PercentageTableColumn<>();
            barometerOnDateColumn.setText(I18NUtility.getMessage("statistics.barometer.ondate"));
            // planned runs show their planned date, the others their execution date
            barometerOnDateColumn.setCellValueFactory(
                    column ->
                            SyncProperties.sync(
                                    new SimpleObjectProperty<>(
                                            PLANNED_STATUSES.contains(column.getValue().getBarometerStatus())
                                                    ? column.getValue().getPlannedDate()
                                                    : column.getValue().getExecutionDate().toLocalDate())));
            // The date is rendered in the same format as the first column.
            barometerOnDateColumn.setCellFactory(
                    column ->
                            new TableCellBase<BarometerRunDto, LocalDate>() {
                                @Override
                                public void updateNonEmpty(final LocalDate date) {
                                    setText(DateTimeUtils.toEuropeanDate(date));
                                }
                            });
            barometerOnDateColumn.setPercentWidth(25);
            barometerOnDateColumn.setMinWidth(FXConstants.PIXELS_40);

            // All three columns are created only on the first call; later calls return the stored
            // table.
            PercentageTableView<BarometerRunDto> tableView = new PercentageTableView<>();
            tableView.setPrefHeight(FXConstants.PIXELS_1000);
            tableView
                    .getColumns()
                    .addAll(List.of(barometerRunDateColumn, barometerStatusColumn, barometerOnDateColumn));
            // The placeholder is shown whenever the table has no rows, for example after
            // setModel(null).
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            // The fixed id lets the table be looked up or styled by id.
            tableView.setId("BAROMETER_TABLE");

            barometerOverviewTable = tableView;
        }
        return barometerOverviewTable;
    }

    private Label getTitleLabel() {
        if (titleLabel == null) {
            titleLabel = new Label();
            titleLabel.getStyleClass().add("module-title");
            // The bottom padding of 0.5 em is converted to pixels by FXTools.
            titleLabel.setPadding(
                    new Insets(0, 0, FXTools.calculatePixelSize(0.5, LengthUnit.EM), 0));
        }
        return titleLabel;
    }

    private Label getDescriptionLabel() {
        if (descriptionLabel == null) {
            descriptionLabel = new Label();
            // Wrapping lets long descriptions grow in height instead of being cut off on one line.
            descriptionLabel.setWrapText(true);
            descriptionLabel.setPadding(
                    new Insets(0, FXConstants.PIXELS_5, FXTools.calculatePixelSize(0.5, LengthUnit.EM), 0));
        }
        return descriptionLabel;
    }

    private TextFlow getGDPRDisclaimerTextFlow() {
        if (gdprDisclaimerTextFlow == null) {
            gdprDisclaimerTextFlow = new TextFlow();
            // The disclaimer text and the link sit in one TextFlow, so the link follows the
            // disclaimer text.
            gdprDisclaimerTextFlow.getChildren().addAll(getGdprDisclaimer(), getGdprDisclaimerLink());
        }
        return gdprDisclaimerTextFlow;
    }

    private Label getGdprDisclaimer() {
        if (gdprDisclaimer == null) {
            gdprDisclaimer = new Label();
            gdprDisclaimer.setWrapText(true);
            // The top padding is a literal 10, unlike the FXConstants values used elsewhere, and
            // the bottom padding is 0.5 em converted to pixels.
            gdprDisclaimer.setPadding(new Insets(10, 0, FXTools.calculatePixelSize(0.5, LengthUnit.EM), 0));
        }
        return gdprDisclaimer;
    }

    private Label getGdprDisclaimerLink() {
        if (gdprDisclaimerLink == null) {
            // The link text is a fixed message key and does not depend on the model.
            gdprDisclaimerLink =
                    new Label(I18NUtility.getMessage("statistics.overview.barometer.diabetes.gdpr.disclaimer.link"));
            // The style classes make the label look like a bold hyperlink.
            gdprDisclaimerLink
                    .getStyleClass()
                    .addAll("parameter-title", "label-hyperlink", "bold-text");
            // A click notifies every listener; the link has no other behaviour of its own.
            gdprDisclaimerLink.setOnMouseClicked(event -> listeners.forEach(l -> l.onGDPRDisclaimerLinkClick()));
        }
        return gdprDisclaimerLink;
    }

    private Button getSubscribeButton() {
        if (subscribeButton == null) {
            subscribeButton = new Button(I18NUtility.getMessage("barometers.details.subscribe"));
            // Both buttons share the EMR_BUTTON style class.
            subscribeButton.getStyleClass().add(EMR_BUTTON);
            subscribeButton.setPadding(new Insets(FXConstants.PIXELS_8, FXConstants.PIXELS_8, FXConstants.PIXELS_8,
                    FXConstants.PIXELS_11));
            subscribeButton.setPadding(new Insets(FXConstants.PIXELS_8, FXConstants.PIXELS_8, FXConstants.PIXELS_8,
                    FXConstants.PIXELS_11));
            // Binding managed to visible removes a hidden button from layout, so it takes no space
            // in the row.
            subscribeButton.managedProperty().bind(subscribeButton.visibleProperty());
            // The barometer name is read from the current model when the button is clicked, not
            // when the handler is created.
            subscribeButton.setOnAction(
                    event ->
                            listeners.forEach(l -> l.onSubscribe(barometerDetailsDto.getBarometerName())));
        }
        return subscribeButton;
    }

    private Button getUnsubscribeButton() {
        if (unsubscribeButton == null) {
            unsubscribeButton = new Button(I18NUtility.getMessage("barometers.details.unsubscribe"));
            unsubscribeButton.getStyleClass().add(EMR_BUTTON);
            unsubscribeButton.setPadding(new Insets(FXConstants.PIXELS_8, FXConstants.PIXELS_8, FXConstants.PIXELS_8,
                    FXConstants.PIXELS_11));
            // Binding managed to visible means a hidden unsubscribe button leaves no gap before
            // the subscribe button.
            unsubscribeButton.managedProperty().bind(unsubscribeButton.visibleProperty());
            // The handler passes the current model's barometer name to every listener's
            // onUnsubscribe.
            unsubscribeButton.setOnAction(
                    event ->
                            listeners.forEach(l -> l.onUnsubscribe(barometerDetailsDto.getBarometerName())));
        }
        return unsubscribeButton;
    }

    /**
     * The mask is created on first use, and the show and hide methods always act on the same
     * instance.
     */
    private LoadingMask getDetailsLoadingMask() {
        if (detailsLoadingMask == null) {
            detailsLoadingMask = new LoadingMask();
        }
        return detailsLoadingMask;
    }
}
