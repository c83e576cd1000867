/*
 * Shows a popup listing patients, each with a check box, under a message built from a maximum-open
 * count, and forwards the user's choice to registered listeners. attach builds the contents once
 * through init, ties the popup size to the owner window, opens it and gives the two buttons their
 * Enter/Escape roles; detach removes those roles and hides it. setPatients refills the table, and
 * every row check box shares one listener that enables the close-and-open button only while at
 * least one patient is selected. Closing the dialog, pressing Cancel or pressing close-and-open
 * each notify every listener in the order they were added.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.view.ClosePatientRecordPopupView;
import be.seldetor.emr.client.view.ClosePatientRecordPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXClosePatientRecordPopupView extends FXPopupView implements ClosePatientRecordPopupView {

    //
    // Fields
    //

    protected final Collection<ClosePatientRecordPopupViewListener> listeners = new LinkedHashSet<>();

    /**
     * Built lazily by getPatientTable and never replaced, so the same table and columns survive
     * repeated attach and setPatients calls.
     */
    private PercentageTableView<FXPatient> patientTable;
    private CheckBox patientSelectAll;

    private Button closeAndOpenButton;
    private Button cancelButton;

    /**
     * Drives the header text: a value of 1 picks the singular message key, and any other value is
     * passed as an argument to the plural key.
     */
    private IntegerProperty maximumOpenPatients = new SimpleIntegerProperty(this, "maximumOpenPatients");

    //
    // Constructors
    //

    @Inject
    public FXClosePatientRecordPopupView(final @Root Stage owner) {
        super(owner);
        setCloseVisible(true);
        // Dismissing the popup through its close control is reported to listeners as onCancel, the
        // same as the Cancel button.
        setOnDialogClosed(action -> listeners.forEach(l -> l.onCancel()));
    }

    //
    // View interface API
    //

    @Override
    public void attach() {
        // init only builds the contents when none exist, so later attach calls reuse the nodes
        // that were built first.
        init();

        bindBounds();

        open();
        // Enter fires close-and-open (only while it is enabled) and Escape fires Cancel; detach
        // clears both roles again.
        getCloseAndOpenButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getCloseAndOpenButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        hide();
    }

    @Override
    public void setPatients(final Set<FXPatient> patients) {
        // Resets the header box so it does not keep the checked state from the previous patient
        // list.
        getPatientSelectAll().setSelected(false);

        PercentageTableView<FXPatient> patientTable = getPatientTable();
        // On null or empty input the table stays empty and shows the placeholder label.
        patientTable.getItems().clear();
        if (CollectionUtils.isNotEmpty(patients)) {
            patientTable.setItems(FXCollections.observableArrayList(patients));
            // Calls the shared listener directly, which ignores its arguments, so the button state
            // is recomputed for the new items before any check box has changed.
            checkBoxListener.changed(null, null, null);
        }
    }

    @Override
    public void addListener(final ClosePatientRecordPopupViewListener listener) {
        // listeners is a LinkedHashSet, so adding the same listener twice has no effect and
        // notification follows insertion order.
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ClosePatientRecordPopupViewListener listener) {
        listeners.remove(listener);
    }

    public int getMaximumOpenPatients() {
        return maximumOpenPatientsProperty().get();
    }

    @Override
    public void setMaximumOpenPatients(final int maximumOpenPatients) {
        maximumOpenPatientsProperty().set(maximumOpenPatients);
    }

    public IntegerProperty maximumOpenPatientsProperty() {
        return maximumOpenPatients;
    }

    //
    // Dialog interface
    //

    @Override
    protected void init() {
        if (getContents() == null) {
            Text text = new Text();
            text.textProperty().bind(new StringBinding() {
                {
                    // Rebinding to the property recomputes the text whenever the maximum changes,
                    // e.g. 1 gives the singular message and 3 gives the plural message filled with
                    // 3.
                    bind(maximumOpenPatientsProperty());
                }

                @Override
                protected String computeValue() {
                    if (getMaximumOpenPatients() == 1) {
                        return I18NUtility.getMessage("sidebar.openrecord.error");
                    }
                    return I18NUtility.getMessage("sidebar.openrecords.error", getMaximumOpenPatients());
                }
            });
            text.getStyleClass().add("text");

            // The table is wrapped to add 20 px above and below it, separating it from the message
            // and the button bar.
            VBox tableContainer = new VBox(getPatientTable());
            tableContainer.setPadding(new Insets(FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20, 0));

            Button closeAndOpenButton = getCloseAndOpenButton();
            HBox buttonBar = new HBox(FXConstants.PIXELS_10, getCancelButton(), closeAndOpenButton);
            buttonBar.setAlignment(Pos.CENTER_RIGHT);
            // Lets the close-and-open button take spare width in the bar, while Cancel has a
            // fixed-width style class.
            HBox.setHgrow(closeAndOpenButton, Priority.ALWAYS);

            BorderPane contents = new BorderPane();
            contents.setTop(new TextFlow(text));
            contents.setCenter(tableContainer);
            contents.setBottom(buttonBar);
            contents.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));

            setContents(contents);
        }
    }

    protected CheckBox getPatientSelectAll() {
        if (patientSelectAll == null) {
            CheckBox patientSelectAll = new CheckBox();
            // Sets every patient's selected flag to the header box's state; the row check boxes
            // are bound to those flags, so they follow and their listener updates the button.
            patientSelectAll.setOnAction(event -> getPatientTable().getItems().forEach(patient -> patient.setSelected(patientSelectAll.isSelected())));
            this.patientSelectAll = patientSelectAll;
        }
        return patientSelectAll;
    }

    private void bindBounds() {
        DoubleBinding widthBinding = new DoubleBinding() {
            {
                bind(owner.widthProperty());
            }

            @Override
            protected double computeValue() {
                // Width is min(40 em, min(owner width, screen width) − 10 em); e.g. an owner 30 em
                // wide gives 20 em, while a very wide owner is capped at 40 em.
                double screenWidth = Math.min(owner.getWidth(), Screen.getPrimary().getBounds().getWidth());
                return Math.min(FXTools.scaleEmsToScreen(40), screenWidth - FXTools.scaleEmsToScreen(10));
            }
        };
        // Binding both minimum and preferred width keeps the popup from shrinking below the
        // computed size.
        body.minWidthProperty().bind(widthBinding);
        body.prefWidthProperty().bind(widthBinding);

        DoubleBinding heightBinding = new DoubleBinding() {
            {
                bind(owner.heightProperty());
            }

            @Override
            protected double computeValue() {
                // Height works the same way against the owner height only, with a 30 em cap and 10
                // em margin.
                return Math.min(FXTools.scaleEmsToScreen(30), owner.getHeight() - FXTools.scaleEmsToScreen(10));
            }
        };

        body.minHeightProperty().bind(heightBinding);
        body.prefHeightProperty().bind(heightBinding);
    }

    //
    // Builders
    //

    private PercentageTableView<FXPatient> getPatientTable() {
        if (patientTable == null) {
            PercentageTableColumn<FXPatient, String> firstNameColumn = new PercentageTableColumn<>();
            firstNameColumn.setText(I18NUtility.getMessage("sidebar.openrecords.table.firstname"));
            firstNameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            firstNameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXPatient, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<FXPatient, String> cellData) {return cellData.getValue().getPerson().firstNameProperty();}
            });
            // The selection column takes 10 percent, so the three columns add up to 100.
            firstNameColumn.setPercentWidth(45);

            PercentageTableColumn<FXPatient, String> lastNameColumn = new PercentageTableColumn<>();
            lastNameColumn.setText(I18NUtility.getMessage("sidebar.openrecords.table.name"));
            lastNameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            lastNameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXPatient, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<FXPatient, String> cellData) {return cellData.getValue().getPerson().lastNameProperty();}
            });
            lastNameColumn.setPercentWidth(45);

            PercentageTableView<FXPatient> tableView = new PercentageTableView<>();

            Label placeholder = new Label();
            placeholder.setText(I18NUtility.getMessage("application.table.empty.message"));
            tableView.setPlaceholder(placeholder);
            tableView.getColumns().addAll(
                    buildSelectionColumn(tableView, getPatientSelectAll()),
                    firstNameColumn,
                    lastNameColumn
            );

            patientTable = tableView;
        }
        return patientTable;
    }

    private PercentageTableColumn<FXPatient, FXPatient> buildSelectionColumn(final TableView<FXPatient> table, final CheckBox selectAllCheckBox) {
        StackPane graphic = new StackPane();
        graphic.setAlignment(Pos.CENTER);
        graphic.getChildren().add(selectAllCheckBox);

        PercentageTableColumn<FXPatient, FXPatient> tableColumn = new PercentageTableColumn<>();
        tableColumn.setGraphic(graphic);
        // The cell value is the patient itself, so the cell can bind its check box to that
        // patient's selected property.
        tableColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
        tableColumn.setCellFactory(column -> new TableCellBase<FXPatient, FXPatient>() {
            {
                setAlignment(Pos.CENTER);
            }

            @Override
            public void updateNonEmpty(final FXPatient item) {
                super.updateNonEmpty(item);

                // A fresh check box is built on every non-empty update and kept in step with the
                // patient's selected flag in both directions.
                CheckBox checkBox = new CheckBox();
                checkBox.selectedProperty().bindBidirectional(SyncProperties.sync(item.selectedProperty()));
                // All row check boxes share one listener, so any tick or untick re-evaluates the
                // button state.
                checkBox.selectedProperty().addListener(checkBoxListener);
                checkBox.setOnAction(event -> {
                    if (checkBox.isSelected()) {
                        // Ticking also selects the row in the table; unticking leaves the table
                        // selection as it is.
                        table.getSelectionModel().select(item);
                    }
                });

                StackPane graphic = new StackPane();
                graphic.setAlignment(Pos.CENTER);
                graphic.getChildren().add(checkBox);

                setGraphic(graphic);
            }
        });
        tableColumn.setPercentWidth(10);

        return tableColumn;
    }

    /**
     * Disables the button when no item has its selected flag set, which includes an empty table.
     */
    private final ChangeListener<Boolean> checkBoxListener = (obs, oldVal, newVal) ->
            getCloseAndOpenButton().setDisable(
                    !getPatientTable().getItems().stream().anyMatch(FXAbstractEntity::getSelected)
            );

    private Button getCloseAndOpenButton() {
        if (closeAndOpenButton == null) {
            Button button = new Button(I18NUtility.getMessage("sidebar.openrecords.closeandopen"));
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMaxHeight(FXConstants.PIXELS_30);
            button.setOnAction((actionEvent) -> listeners.forEach(l -> l.onCloseAndOpen()));
            button.getStyleClass().addAll("emr-button");
            button.setGraphic(FXTools.buildCloseGraphic());
            // Starts disabled until at least one patient is selected.
            button.setDisable(true);
            closeAndOpenButton = button;
        }
        return closeAndOpenButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            Button button = new Button(I18NUtility.getMessage("sidebar.openrecords.cancel"));
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMaxHeight(FXConstants.PIXELS_30);
            button.setOnAction((actionEvent) -> listeners.forEach(l -> l.onCancel()));
            button.getStyleClass().addAll("emr-button", "pref-width-8p5");
            button.setGraphic(FXTools.buildCancelGraphic());
            cancelButton = button;
        }
        return cancelButton;
    }
}
