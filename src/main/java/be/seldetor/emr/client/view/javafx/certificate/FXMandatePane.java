/*
 * Shows a list of mandates in a table on the left and, on the right, a pane that switches between
 * a detail view, a create form and an edit form. setMandateEntries fills the table and selects its
 * first row. A selection listener then pushes the selected entry into the detail pane and drops
 * any create or edit mode. activateCreate and activateEdit swap the right pane's center and
 * disable the create button while a form is open. Listeners registered here are passed on to all
 * three sub-panes. Sub-panes and controls are built lazily on first access and then cached, so
 * every caller shares one instance.
 */
package be.seldetor.emr.client.view.javafx.certificate;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CertificateViewListener;
import be.seldetor.emr.client.view.data.certificate.MandateCreateData;
import be.seldetor.emr.client.view.data.certificate.MandateEditData;
import be.seldetor.emr.common.dto.mandate.MandateEntry;
import be.seldetor.emr.common.dto.mandate.MandateReceiver;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;

import org.apache.commons.collections.CollectionUtils;

public class FXMandatePane extends BorderPane {

    private final Context context;

    /**
     * Only drives the table's empty-placeholder text through languageProperty(). It is updated by
     * setLanguage.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * registered.
     */
    private final Collection<CertificateViewListener> listeners = new LinkedHashSet<>();

    /**
     * Kept in a field so the same listener instance is attached to the table's selected-items
     * list.
     */
    private final ListChangeListener<? super MandateEntry> mandateEntryChangeListener;

    private TableView<MandateEntry> mandateTable;
    private BorderPane rightPane;
    private FXMandateDetailPane mandateDetailPane;
    private FXMandateCreatePane mandateCreatePane;
    private FXMandateEditPane mandateEditPane;
    private Button createButton;

    /**
     * The change listener must be assigned before getMandateBox() runs, because building the table
     * registers this field on the selection model.
     */
    FXMandatePane(final Context context) {
        this.context = context;
        this.mandateEntryChangeListener = getMandateEntryListChangeListener();

        // The same 5 px margin is applied to both the title and the content grid.
        Insets insets = new Insets(5D);

        setTop(buildTitle("usermanagement.certificates.mandate.title"));
        BorderPane.setMargin(getTop(), insets);
        setCenter(getMandateBox());
        BorderPane.setMargin(getCenter(), insets);
    }

    /**
     * A null or empty list leaves the table empty and hides the detail pane. Selecting the first
     * entry fires the selection listener, which shows that entry and leaves create and edit modes.
     * With three entries, for example, the first one appears in the detail pane. With an empty
     * list, any open create or edit form stays as it is.
     */
    public void setMandateEntries(final List<MandateEntry> list) {
        TableView<MandateEntry> tableView = getMandateTable();

        getMandateDetailPanel().setMandateEntry(null);
        tableView.getItems().clear();
        if (CollectionUtils.isNotEmpty(list)) {
            tableView.getItems().addAll(list);
            tableView.getSelectionModel().select(list.get(0));
            getMandateDetailPanel().setVisible(true);
        } else {
            getMandateDetailPanel().setVisible(false);
        }
    }

    /**
     * The create button is shown only when an actor id is present; an empty Optional hides it.
     */
    public void setActorId(final Optional<String> actorId) {
        getCreateButton().setVisible(actorId.isPresent());
    }

    /**
     * Create data is reset to a fresh MandateCreateData on both activation and deactivation, so
     * leaving create mode discards unsaved input. Only the pane set as the right pane's center is
     * actually displayed; the visibility flags only cover the others.
     */
    public void activateCreate(final boolean activate) {
        getMandateCreatePanel().setMandateCreateData(new MandateCreateData());
        getCreateButton().setDisable(activate);
        getMandateCreatePanel().setVisible(activate);
        getMandateDetailPanel().setVisible(!activate);
        getMandateEditPanel().setVisible(!activate);

        if (activate) {
            // Clearing the selection makes the selection listener clear the detail pane, so no
            // stale entry stays behind the form.
            getMandateTable().getSelectionModel().clearSelection();
            getRightPane().setCenter(getMandateCreatePanel());
        } else {
            getRightPane().setCenter(getMandateDetailPanel());
        }
    }

    /**
     * Edit data is cleared first and rebuilt only on activation, from the row selected at that
     * moment. With no row selected, MandateEditData receives null. The selection is kept, so the
     * edited row stays highlighted in the table.
     */
    public void activateEdit(final boolean activate) {
        getMandateEditPanel().setMandateEditData(null);
        getCreateButton().setDisable(activate);
        getMandateEditPanel().setVisible(activate);
        getMandateDetailPanel().setVisible(!activate);
        getMandateCreatePanel().setVisible(!activate);
        if (activate) {
            getMandateEditPanel().setMandateEditData(new MandateEditData(getMandateTable().getSelectionModel().getSelectedItem()));
            getRightPane().setCenter(getMandateEditPanel());
        } else {
            getRightPane().setCenter(getMandateDetailPanel());
        }
    }

    /**
     * Users are needed only by the create form.
     */
    public void setUsers(List<FXUser> users) {
        getMandateCreatePanel().setUsers(users);
    }

    /**
     * Each listener is registered here and on all three sub-panes, so the create button and each
     * form reach the same listeners. removeListener undoes every one of these registrations.
     */
    public void addListener(final CertificateViewListener listener) {
        this.listeners.add(listener);
        getMandateCreatePanel().addListener(listener);
        getMandateEditPanel().addListener(listener);
        getMandateDetailPanel().addListener(listener);
    }

    public void removeListener(final CertificateViewListener listener) {
        this.listeners.remove(listener);
        getMandateCreatePanel().removeListener(listener);
        getMandateEditPanel().removeListener(listener);
        getMandateDetailPanel().removeListener(listener);
    }

    /**
     * Only the detail pane is given the language; the create and edit panes are not updated here.
     */
    public void setLanguage(final Language language) {
        this.languageProperty.set(language);
        getMandateDetailPanel().setLanguage(language);
    }

    /**
     * Re-enables this pane and lets each sub-pane finish. This class never disables itself.
     */
    void done() {
        setDisable(false);
        getMandateDetailPanel().done();
        getMandateCreatePanel().done();
        getMandateEditPanel().done();
    }

    /**
     * Passed to I18NControlDecorator so the placeholder text follows later language changes.
     */
    private ObjectProperty<Language> languageProperty() {
        return this.languageProperty;
    }


    /**
     * Row 0 holds the table in column 0 and the right pane in column 1, each taking 50% of the
     * width.
     */
    private GridPane getMandateBox() {
        GridPane mandateGrid = buildForm();
        mandateGrid.addRow(0, getMandateTable(), getRightPane());
        return mandateGrid;
    }

    /**
     * The detail pane is the initial center. The create button sits in a top bar aligned to the
     * right.
     */
    private BorderPane getRightPane() {
        if (this.rightPane == null) {
            BorderPane rightPane = new BorderPane(getMandateDetailPanel());
            HBox buttonBox = new HBox(getCreateButton());
            buttonBox.setSpacing(FXConstants.PIXELS_10);
            buttonBox.setAlignment(Pos.TOP_RIGHT);
            rightPane.setTop(buttonBox);
            BorderPane.setAlignment(buttonBox, Pos.CENTER_RIGHT);

            this.rightPane = rightPane;
        }
        return this.rightPane;
    }

    private GridPane buildForm() {
        GridPane form = new GridPane();
        form.setVgap(FXConstants.PIXELS_10);
        form.setHgap(FXConstants.PIXELS_10);

        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(50);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(50);
        columnConstraints2.setHalignment(HPos.LEFT);
        form.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

        RowConstraints rowConstraints1 = new RowConstraints();
        rowConstraints1.setValignment(VPos.TOP);

        // The same RowConstraints instance is added twice, so both rows are top-aligned. Only row
        // 0 is filled.
        form.getRowConstraints().addAll(rowConstraints1, rowConstraints1);

        return form;
    }

    /**
     * The text is resolved once when the title is built. Unlike the table placeholder, it does not
     * follow setLanguage.
     */
    private BorderPane buildTitle(final String key) {
        Label title = new Label(I18NUtility.getMessage(key));
        BorderPane borderPane = new BorderPane();
        borderPane.setLeft(title);
        borderPane.getStyleClass().add("user-configuration-title");
        return borderPane;
    }

    /**
     * Single selection keeps the selected-items list at one entry or none, which the change
     * listener relies on. The column percentages add up to 100: 20 + 20 + 35 + 25.
     */
    private TableView<MandateEntry> getMandateTable() {
        if (this.mandateTable == null) {
            TableView<MandateEntry> mandateTable = new PercentageTableView<>();
            mandateTable.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", languageProperty()));
            mandateTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
            mandateTable.getSelectionModel().getSelectedItems().addListener(this.mandateEntryChangeListener);

            PercentageTableColumn<MandateEntry, String> startDateColumn = getStartDateColumn(20);
            PercentageTableColumn<MandateEntry, String> endDateColumn = getEndDateColumn(20);
            PercentageTableColumn<MandateEntry, String> userColumn = getUserColumn(35);
            PercentageTableColumn<MandateEntry, String> roleColumn = getRoleColumn(25);

            mandateTable.getColumns().addAll(startDateColumn, endDateColumn, userColumn, roleColumn);

            mandateTable.setId("CERTIFICATE_MANDATE_TABLE");
            this.mandateTable = mandateTable;
        }
        return this.mandateTable;
    }

    /**
     * Each cell value is a StringBinding with no dependencies, so it is computed once per cell
     * value and never invalidated.
     */
    private PercentageTableColumn<MandateEntry, String> getStartDateColumn(final int percentWidth) {
        PercentageTableColumn<MandateEntry, String> startDateColumn = new PercentageTableColumn<MandateEntry, String>();
        startDateColumn.setText(I18NUtility.getMessage("usermanagement.certificates.table.startdate"));
        startDateColumn.setPercentWidth(percentWidth);
        startDateColumn.setMinWidth(FXConstants.PIXELS_70);
        startDateColumn.setCellValueFactory(
                (TableColumn.CellDataFeatures<MandateEntry, String> cellData) ->
                        new StringBinding() {
                            @Override
                            protected String computeValue() {
                                // The pattern gives a zero-padded year-month-day string.
                                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                                LocalDate validFrom = cellData.getValue().getValidFrom();
                                // There is no fallback here: a null validFrom throws a
                                // NullPointerException, unlike the optional end date.
                                return validFrom.format(formatter);
                            }
                        }
        );
        return startDateColumn;
    }

    private PercentageTableColumn<MandateEntry, String> getEndDateColumn(final int percentWidth) {
        PercentageTableColumn<MandateEntry, String> endDateColumn = new PercentageTableColumn<MandateEntry, String>();
        endDateColumn.setText(I18NUtility.getMessage("usermanagement.certificates.table.enddate"));
        endDateColumn.setPercentWidth(percentWidth);
        endDateColumn.setMinWidth(FXConstants.PIXELS_70);
        endDateColumn.setCellValueFactory(
                (TableColumn.CellDataFeatures<MandateEntry, String> cellData) ->
                        new StringBinding() {
                            @Override
                            protected String computeValue() {
                                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                                Optional<LocalDate> validTill = cellData.getValue().getValidUntil();
                                // A mandate with no end date shows an empty cell.
                                return validTill.map(localDate -> localDate.format(formatter)).orElse("");
                            }
                        }
        );
        return endDateColumn;
    }

    private PercentageTableColumn<MandateEntry, String> getUserColumn(final int percentWidth) {
        PercentageTableColumn<MandateEntry, String> userColumn = new PercentageTableColumn<MandateEntry, String>();
        userColumn.setText(I18NUtility.getMessage("usermanagement.certificates.table.user"));
        userColumn.setPercentWidth(percentWidth);
        userColumn.setMinWidth(FXConstants.PIXELS_70);
        userColumn.setCellValueFactory(
                (TableColumn.CellDataFeatures<MandateEntry, String> cellData) ->
                        new StringBinding() {
                            @Override
                            protected String computeValue() {
                                MandateReceiver receiver = cellData.getValue().getReceiver();
                                // Expects every entry to have a receiver; a null receiver throws a
                                // NullPointerException.
                                return receiver.getNameLabel();
                            }
                        }
        );
        return userColumn;
    }

    private PercentageTableColumn<MandateEntry, String> getRoleColumn(final int percentWidth) {
        PercentageTableColumn<MandateEntry, String> roleColumn = new PercentageTableColumn<MandateEntry, String>();
        roleColumn.setText(I18NUtility.getMessage("usermanagement.certificates.table.role"));
        roleColumn.setPercentWidth(percentWidth);
        // Uses a smaller minimum width than the other columns.
        roleColumn.setMinWidth(FXConstants.PIXELS_50);
        roleColumn.setCellValueFactory(
                (TableColumn.CellDataFeatures<MandateEntry, String> cellData) ->
                new StringBinding() {
                    @Override
                    protected String computeValue() {
                        MandateReceiver receiver = cellData.getValue().getReceiver();
                        if (receiver.getMainRoleType().isPresent()) {
                            // The main role type is used as a message key. An absent role gives an
                            // empty cell.
                            return I18NUtility.getMessage(receiver.getMainRoleType().get());
                        }
                        return "";
                    }
                }
        );
        return roleColumn;
    }

    /**
     * The lazy getters ensure that listeners, language and data always reach the same sub-pane
     * instance.
     */
    private FXMandateDetailPane getMandateDetailPanel() {
        if (this.mandateDetailPane == null) {
            this.mandateDetailPane = new FXMandateDetailPane(context);
        }
        return this.mandateDetailPane;
    }

    private FXMandateCreatePane getMandateCreatePanel() {
        if (this.mandateCreatePane == null) {
            this.mandateCreatePane = new FXMandateCreatePane(context);
        }
        return this.mandateCreatePane;
    }

    private FXMandateEditPane getMandateEditPanel() {
        if(this.mandateEditPane == null) {
            this.mandateEditPane = new FXMandateEditPane(context);
        }
        return this.mandateEditPane;
    }

    /**
     * Only notifies listeners. Switching into create mode happens only when activateCreate(true)
     * is called.
     */
    private void onCreateMandateClicked() {
        this.listeners.forEach(CertificateViewListener::onAddMandate);
    }

    private Button getCreateButton() {
        if(this.createButton == null) {
            Button createButton = new Button(I18NUtility.getMessage("usermanagement.certificates.mandate.add"));
            createButton.setPrefHeight(FXConstants.PIXELS_30);
            createButton.setMaxHeight(FXConstants.PIXELS_30);
            // The click handler calls onCreateMandateClicked, which notifies the registered
            // listeners.
            createButton.setOnAction((event) -> onCreateMandateClicked());
            createButton.getStyleClass().addAll("emr-button");
            createButton.setGraphic(FXTools.buildAddGraphic());
            this.createButton = createButton;
        }
        return this.createButton;
    }

    /**
     * Exactly one selected entry shows it in the detail pane and leaves create and edit modes.
     * Selecting a row while a form is open therefore cancels that form. An empty selection, as
     * after clearSelection, clears the detail pane.
     */
    private ListChangeListener<MandateEntry> getMandateEntryListChangeListener() {
        return c -> {
            ObservableList<? extends MandateEntry> list = c.getList();
            if (list.size() == 1) {
                MandateEntry mandateEntry = list.get(0);
                getMandateDetailPanel().setMandateEntry(mandateEntry);
                // activateEdit(false) marks the create pane visible, but it is not the right
                // pane's center, so it stays hidden.
                activateCreate(false);
                activateEdit(false);
            } else {
                getMandateDetailPanel().setMandateEntry(null);
            }
        };
    }
}
