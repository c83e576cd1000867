/*
 * Shows pending synchronisation conflicts as a table with one row per conflict, listing the
 * patient's name, birth date and latest domicile address, plus the queued entity type and request
 * type. getConflictTable builds the table lazily, so setModel can fill it before attach. attach
 * then calls init, which wraps that same table instance in the layout only once, registers the
 * pane with the view manager and focuses the table. The compare and delete buttons in each row,
 * and the delete-all button in the last column header, only forward primary clicks to every
 * registered listener; the view itself changes no data.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.common.utils.I18NUtility.getMessage;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.view.SynchronisationConflictView;
import be.seldetor.emr.client.view.SynchronizationConflictViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXConflictData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.time.LocalDate;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

public class FXSynchronisationConflictView extends BorderPane implements SynchronisationConflictView {

    /**
     * Used by attach and detach to place and remove this pane at the synchronisation-conflict
     * location.
     */
    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * added twice.
     */
    protected final Collection<SynchronizationConflictViewListener> listeners = new LinkedHashSet<>();
    /**
     * Built once, on first use, by getConflictTable and reused afterwards; it is never replaced.
     */
    private TableView<FXConflictData> conflictTable;

    /**
     * Sets only the padding and style class; the title and table are added later by init, on the
     * first attach.
     */
    @Inject
    public FXSynchronisationConflictView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        setPadding(new Insets(20));
        getStyleClass().add("extra-tab-view");
    }

    /**
     * Clears the rows first, so a repeated call replaces the rows rather than appending to them.
     * With conflicts, the first row is selected. With a null or empty list, the table gets a fresh
     * empty item list and a localized placeholder label.
     */
    @Override
    public void setModel(final List<FXConflictData> conflicts) {
        TableView<FXConflictData> conflictTableView = getConflictTable();
        conflictTableView.getItems().clear();

        if(CollectionUtils.isNotEmpty(conflicts)) {
            conflictTableView.getItems().addAll(conflicts);
            conflictTableView.getSelectionModel().selectFirst();
        } else {
            conflictTableView.setItems(FXCollections.observableArrayList());
            conflictTableView.setPlaceholder(new Label(getMessage("application.table.empty.message")));
        }
    }

    /**
     * The conflict view hosts no sub-views, so both child operations always throw
     * UnsupportedOperationException.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * init runs before the pane is handed to the view manager, so the pane is attached with its
     * content. Focus is requested through Platform.runLater, so it happens on a later turn of the
     * JavaFX thread rather than during the attach call.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.SYNCHRONISATION_CONFLICT);
        context.setActiveScreen("help.synchronisationmanagement.link");
        Platform.runLater(() -> getConflictTable().requestFocus());
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.SYNCHRONISATION_CONFLICT);
    }

    /**
     * Disabling the pane also disables the table and every row button, so listeners get no clicks
     * until done is called.
     */
    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(final SynchronizationConflictViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final SynchronizationConflictViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * The getCenter check stops repeated attach calls from rebuilding the title or layout. The
     * table inside comes from getConflictTable, so rows set earlier are kept.
     */
    protected void init() {
        if (getCenter() == null) {
            //Module title
            Label label = new Label(getMessage("PatAdmin.SynchronizationConflict.title"));
            label.getStyleClass().add("module-title");
            HBox top = new HBox(label);
            setTop(top);

            //Add conflict view
            setCenter(buildConflictView());
        }
    }

    /**
     * Lazily builds the table and its nine columns once; every later call, whether from setModel,
     * init or attach, returns the same instance.
     */
    protected TableView<FXConflictData> getConflictTable() {
        if (conflictTable == null) {
            PercentageTableColumn<FXConflictData, String> firstNameColumn = new PercentageTableColumn<FXConflictData, String>();
            firstNameColumn.setText(getMessage("PatAdmin.SynchronizationConflict.firstname"));
            firstNameColumn.setPercentWidth(10);
            // The name cells stay empty when the conflict carries no patient.
            firstNameColumn.setCellValueFactory(cellData -> {
                SimpleStringProperty firstName = new SimpleStringProperty();
                if (cellData.getValue().getPatient() != null) {
                    firstName.set(cellData.getValue().getPatient().getPerson().getFirstName());
                }
                return firstName;
            });
            PercentageTableColumn<FXConflictData, String> lastNameColumn = new PercentageTableColumn<FXConflictData, String>();
            lastNameColumn.setText(getMessage("PatAdmin.SynchronizationConflict.familyname"));
            lastNameColumn.setPercentWidth(10);
            lastNameColumn.setCellValueFactory(cellData -> {
                SimpleStringProperty lastName = new SimpleStringProperty();
                if (cellData.getValue().getPatient() != null) {
                    lastName.set(cellData.getValue().getPatient().getPerson().getLastName());
                }
                return lastName;
            });
            PercentageTableColumn<FXConflictData, LocalDate> birthDateColumn = new PercentageTableColumn<FXConflictData, LocalDate>();
            birthDateColumn.setText(getMessage("PatAdmin.SynchronizationConflict.birthdate"));
            birthDateColumn.setPercentWidth(10);
            // Only non-empty cells are formatted here, through DateTimeUtils.toEuropeanDate and
            // centred.
            birthDateColumn.setCellFactory(column -> new TableCellBase<FXConflictData, LocalDate>() {
                @Override
                public void updateNonEmpty(final LocalDate item) {
                    setText(DateTimeUtils.toEuropeanDate(item));
                    setAlignment(Pos.CENTER);
                }
            });
            // The property value stays null when the conflict has no patient or the patient has no
            // birth date.
            birthDateColumn.setCellValueFactory(cellData -> {
                SimpleObjectProperty<LocalDate> birthDate = new SimpleObjectProperty<>();
                FXPatient patient = cellData.getValue().getPatient();

                if (patient != null && patient.getPerson().getBirthDate() != null) {
                    birthDate.set(patient.getPerson().getBirthDate());
                }
                return birthDate;
            });

            PercentageTableColumn<FXConflictData, String> streetNrColumn = new PercentageTableColumn<FXConflictData, String>();
            streetNrColumn.setText(getMessage("PatAdmin.SynchronizationConflict.streetnr"));
            streetNrColumn.setPercentWidth(15);
            // Unlike the other columns, the address comes from the conflict's request. A patient
            // request uses its own addresses, and a patient record item uses its linked patient's
            // addresses. Any other request type, or an item without a patient, gives an empty
            // string. When a latest domicile address is found, street and number are joined by one
            // space, so street X with number 12 gives "X 12".
            streetNrColumn.setCellValueFactory(cellData -> {
                FXAbstractEntity request = cellData.getValue().getRequest();
                Set<FXAddress> addresses = null;

                if(request instanceof FXPatient patient) {
                    addresses = patient.getPerson().getAddresses();
                }

                if (request instanceof FXPatientRecordItem item && null != item.getPatient()) {
                    addresses = item.getPatient().getPerson().getAddresses();
                }
                String streetNr = "";

                if(null != addresses) {
                    FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(addresses);
                    if (latestDomicileAddress != null) {
                        streetNr = latestDomicileAddress.getStreet() + " " + latestDomicileAddress.getNumber();
                    }
                }
                return new SimpleStringProperty(streetNr);
            });
            PercentageTableColumn<FXConflictData, String> municipalityColumn = new PercentageTableColumn<FXConflictData, String>();
            municipalityColumn.setText(getMessage("PatAdmin.SynchronizationConflict.municipality"));
            municipalityColumn.setPercentWidth(10);
            // The municipality is taken from the conflict's patient, not from the request. It is
            // empty when there is no patient or when FXAddressUtility finds no latest domicile
            // address.
            municipalityColumn.setCellValueFactory(cellData -> {
                String city = "";
                if (null != cellData.getValue().getPatient()) {
                    Set<FXAddress> addresses = cellData.getValue().getPatient().getPerson().getAddresses();
                    FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(addresses);
                    if (latestDomicileAddress != null) {
                        city = latestDomicileAddress.getMunicipality();
                    }
                }
                return new SimpleStringProperty(city);
            });
            PercentageTableColumn<FXConflictData, String> domainColumn = new PercentageTableColumn<FXConflictData, String>();
            domainColumn.setText(getMessage("PatAdmin.SynchronizationConflict.domain"));
            domainColumn.setPercentWidth(10);
            // Shows the simple class name of the queued entity with every "FX" removed, so an
            // entry for FXPatient reads "Patient".
            domainColumn.setCellValueFactory(cellData -> {
                return new SimpleStringProperty(cellData.getValue().getQueueEntity().getEntityClass().getSimpleName().replace("FX", ""));
            });

            PercentageTableColumn<FXConflictData, String> actionColumn = new PercentageTableColumn<FXConflictData, String>();
            actionColumn.setText(getMessage("PatAdmin.SynchronizationConflict.action"));
            actionColumn.setPercentWidth(10);
            // Shows the enum constant name of the queued request type as it is, without
            // localisation.
            actionColumn.setCellValueFactory(cellData -> {
                return new SimpleStringProperty(cellData.getValue().getQueueEntity().getRequestType().name());
            });

            // Not sortable, because its cells hold buttons rather than comparable values.
            PercentageTableColumn<FXConflictData, TransparentButton> compareColumn = new PercentageTableColumn<FXConflictData, TransparentButton>();
            compareColumn.setText(getMessage("PatAdmin.SynchronizationConflict.compare"));
            compareColumn.setSortable(false);
            compareColumn.setPercentWidth(5);
            compareColumn.setCellValueFactory(getCellFactoryForCompareColumn());

            // The delete-all button sits in the header of the last column, not in any row. A
            // primary click calls onClickDeleteAllConflicts on every listener.
            TransparentButton deleteAllBtn = new TransparentButton();
            Node deleteAllGraphic = FXTools.buildDeleteGraphic();
            deleteAllGraphic.setCursor(Cursor.HAND);
            deleteAllBtn.setGraphic(deleteAllGraphic);
            deleteAllBtn.setOnMouseClicked(mouseEvent -> {
                if(mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                    listeners.forEach(SynchronizationConflictViewListener::onClickDeleteAllConflicts);
                }
            });

            
            // An untitled last column: its header graphic is the delete-all button and its cells
            // hold per-row delete buttons.
            PercentageTableColumn<FXConflictData, TransparentButton> emptyColumn = new PercentageTableColumn<>();
            emptyColumn.setSortable(false);
            emptyColumn.setCellValueFactory(getCellFactoryForDeleteColumn());
            emptyColumn.setPercentWidth(10);
            emptyColumn.setGraphic(deleteAllBtn);

            // Starts with an empty observable list, which setModel later fills or replaces.
            TableView<FXConflictData> conflictTableView = new PercentageTableView<>(FXCollections.observableArrayList());
            conflictTableView.getColumns().addAll(firstNameColumn, lastNameColumn, birthDateColumn, streetNrColumn, municipalityColumn, domainColumn, actionColumn, compareColumn, emptyColumn);
            this.conflictTable = conflictTableView;
        }
        return conflictTable;
    }

    /**
     * Places the localized explanation above the same table instance that setModel fills.
     */
    private Node buildConflictView() {
        Label conflictInformation = new Label(getMessage("PatAdmin.SynchronizationConflict.subtitle"));
        conflictInformation.setWrapText(true);
        conflictInformation.getStyleClass().add("conflict-information");

        BorderPane conflictPane = new BorderPane();
        conflictPane.setTop(conflictInformation);
        conflictPane.setCenter(getConflictTable());
        return conflictPane;
    }

    /**
     * Because this is used as a cell value factory, a new button is created each time a cell value
     * is requested. Each button captures its own cellData, so a click reports the row item the
     * button was made for.
     */
    private Callback<TableColumn.CellDataFeatures<FXConflictData, TransparentButton>, ObservableValue<TransparentButton>> getCellFactoryForCompareColumn() {
        return cellData -> {
            TransparentButton btn = new TransparentButton();
            Node graphic = FXTools.buildSearchGraphic();
            graphic.setCursor(Cursor.HAND);
            btn.setGraphic(graphic);
            btn.setAlignment(Pos.CENTER);
            btn.setOnMouseClicked(mouseEvent -> {
                if(mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                    FXConflictData conflictData = cellData.getValue();
                    listeners.forEach(l -> l.onClickCompareConflict(conflictData));
                }
            });
            return new SimpleObjectProperty<>(btn);
        };
    }
    
    /**
     * Follows the same pattern as the compare column, but uses the delete graphic and calls
     * onClickDeleteConflict; only primary-button clicks notify listeners.
     */
    private Callback<TableColumn.CellDataFeatures<FXConflictData, TransparentButton>, ObservableValue<TransparentButton>> getCellFactoryForDeleteColumn() {
        return cellData -> {
            TransparentButton btn = new TransparentButton();
            Node graphic = FXTools.buildDeleteGraphic();
            graphic.setCursor(Cursor.HAND);
            btn.setGraphic(graphic);
            btn.setOnMouseClicked(mouseEvent -> {
                if(mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                    FXConflictData conflictData = cellData.getValue();
                    listeners.forEach(l -> l.onClickDeleteConflict(conflictData));
                }
            });
            return new SimpleObjectProperty<>(btn);
        };
    }
}
