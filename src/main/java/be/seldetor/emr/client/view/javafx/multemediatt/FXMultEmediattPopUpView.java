/*
 * Runs the JavaFX popup where the user picks destinations, diagnoses, a contact person,
 * confirmation options and sick-leave data for an attestation, and then sends or cancels it.
 * Controls are built lazily by their getters and assembled once in init under a loading-mask
 * overlay. setModel detaches the view from the previous CreateAttestationViewData and then binds
 * the new one: table rows, send-button enablement, visibility of the diagnose box, destinations
 * table and employer box, and the max-duration warning. Events from the diagnose box and clicks on
 * the buttons are passed on to every registered MultEMediattPopUpViewListener, and done() ends a
 * busy phase by hiding the mask and re-enabling the view.
 */
package be.seldetor.emr.client.view.javafx.multemediatt;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.MultEMediattHelper;
import be.seldetor.emr.client.utils.ToStringConverter;
import be.seldetor.emr.client.view.MultEMediattPopUpView;
import be.seldetor.emr.client.view.MultEMediattPopUpViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.data.multemediatt.CreateAttestationViewData;
import be.seldetor.emr.client.view.data.multemediatt.Destination;
import be.seldetor.emr.client.view.data.multemediatt.Diagnose;
import be.seldetor.emr.client.view.javafx.FXPopupStageView;
import be.seldetor.emr.common.dto.feature.multemediatt.reason.HealthCareProvider;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.mult.emediatt.Channel;
import be.seldetor.emr.common.enums.mult.emediatt.DiagnoseInclusionType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * One shared instance is injected, so each setModel call replaces the state the popup showed
 * before.
 */
@Singleton
public class FXMultEmediattPopUpView extends FXPopupStageView implements MultEMediattPopUpView, MultEmediattDiagnoseBoxListener {
    /**
     * Gap between footer controls and the base unit of the footer padding: 0.833 em converted to
     * pixels once, when the class loads.
     */
    public static final double SPACING = FXTools.calculatePixelSize(0.833, LengthUnit.EM);

    /**
     * Percent widths of the four destination columns, applied in getDestinationsTable; together
     * they add up to 97.
     */
    private static final int DESTINATIONS_TABLE_COLUMN_WIDTH_PERCENTAGE_SELECTED = 2;
    private static final int DESTINATIONS_TABLE_COLUMN_WIDTH_PERCENTAGE_RECEIVER = 60;
    private static final int DESTINATIONS_TABLE_COLUMN_WIDTH_PERCENTAGE_CHANNEL = 15;
    private static final int DESTINATIONS_TABLE_COLUMN_WIDTH_PERCENTAGE_ATTESTATION_TYPE = 20;

    /**
     * A LinkedHashSet keeps each listener only once, even if it is added twice, and the relay
     * methods call listeners in the order they were added.
     */
    protected final Collection<MultEMediattPopUpViewListener> listeners = new LinkedHashSet<>();

    private final Context context;
    /**
     * Handed to the diagnose box when that box is first built.
     */
    private final Stage root;
    /**
     * Drives every I18N label, column header and converter in this view; bindProperties binds it
     * to the model's record language.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private Button cancelButton, sendButton;
    private PercentageTableView<Destination> destinationsTable;
    private FxMultEmediattDiagnoseBox diagnoseBox;
    private LoadingMask loadingMask;
    private FXMultEmediattConfirmationOptionsBox confirmationBox;
    private FXMultEMediattSickLeaveBox sickLeaveBox;
    private FXEmployerDestinationBox employerDestinationBox;
    private HBox contactPersonBox;
    private ComboBox<FXContactPerson> contactPersonDropdown;

    private Label maxDurationWarningBox;

    /**
     * Null until setModel is called; the bindings and helper methods read this field each time
     * they recompute.
     */
    private CreateAttestationViewData model;

    @Inject
    public FXMultEmediattPopUpView(@Root final Stage root, final Context context) {
        // Opens the dialog at 80 by 60 em.
        super(root, 80d, 60d, LengthUnit.EM);
        this.root = root;
        this.context = context;

        // Header
        I18NControlDecorator.I18N(titleLabel, "mult.emediatt.popup.title", recordLanguageProperty);
        setTitleAlignment(Pos.CENTER_LEFT);
        setCloseVisible(true);
        // Closing the window fires the cancel button, so listeners get onCancel exactly as if the
        // button had been clicked.
        setOnDialogClosed(event -> getCancelButton().fire());
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The popup has no child-view slots, so attaching or detaching a child always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void done() {
        // Counterpart of showLoadingMask: removes the overlay and re-enables the whole view, so
        // the user can edit again after a listener finishes its work.
        hideLoadingMask();
        setDisable(false);
    }

    @Override
    public void setModel(final CreateAttestationViewData viewData) {
        // unbind
        if (this.model != null) {
            unbindProperties();
        }

        // set model
        this.model = viewData;
        // The sub-boxes get the new model, or null, before any binding; bindProperties hands the
        // model to the confirmation and sick-leave boxes a second time.
        getDiagnoseBox().setModel(model);
        getConfirmationBox().setModel(model);
        getEmployerDestinationBox().setModel(model);
        getSickLeaveBox().setModel(model);

        // bind
        if (this.model != null) {
            bindProperties();
        }
    }

    @Override
    public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
        // Diagnose-related results coming back from the presenter are handed straight to the
        // diagnose box.
        getDiagnoseBox().setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
    }

    @Override
    public void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel) {
        getDiagnoseBox().setSelectedClinicalLabel(selectedClinicalLabel);
    }

    @Override
    public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
        getDiagnoseBox().setSelectedICPC2Code(selectedICPC2Code);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void hideLoadingMask() {
        getLoadingMask().hideMask();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // Once bindProperties has bound this property to the model, JavaFX refuses a direct set,
        // so this call only works while no model is bound.
        this.recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public void addListener(final MultEMediattPopUpViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MultEMediattPopUpViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSelectThesaurus() {
        // The relay methods below pass events from the diagnose box, which has this view as its
        // listener, on to every popup listener unchanged.
        listeners.forEach(l -> l.onSelectThesaurus());
    }

    @Override
    public void onClinicalLabelSearch(final String key) {
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    @Override
    public void onCodeSelection(final FXCodedItem codedItem) {
        listeners.forEach(l -> l.onCodeSelection(codedItem));
    }

    @Override
    public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        listeners.forEach(l -> l.openAssociatedLibraryDocuments(libraryDocuments));
    }

    @Override
    public void onMoreResultsClicked(final String text) {
        listeners.forEach(l -> l.onMoreResultsClicked(text));
    }

    @Override
    public void onCEBAMLinkClicked(final FXCodedItem codedItem, final Language language) {
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language));
    }

    @Override
    protected void init() {
        // Stacking the mask above the form lets it cover the whole content while it is shown.
        setContents(new StackPane(buildContents(), getLoadingMask()));
    }

    private void unbindProperties() {
        // After unbinding, the property keeps the last language it held, so labels do not go blank
        // between models.
        recordLanguageProperty.unbind();
        getSendButton().disableProperty().unbind();
        // Emptying the table lets the next bindProperties fill it from scratch.
        getDestinationsTable().getItems().clear();
        getDestinationsTable().visibleProperty().unbind();
        getEmployerDestinationBox().visibleProperty().unbind();
        getDiagnoseBox().visibleProperty().unbind();
        // Removes the old model's contacts from the dropdown; bindProperties then sets a new item
        // list.
        getContactPersonDropdown().setItems(FXCollections.observableArrayList());
        getMaxDurationWarning().textProperty().unbind();
        getMaxDurationWarning().visibleProperty().unbind();
    }

    private void bindProperties() {
        recordLanguageProperty.bind(model.recordLanguageProperty());

        // The rows are copied into the table's own list here, so the table holds the destinations
        // present when the model is bound.
        getDestinationsTable().getItems().addAll(model.getDestinations());
        // Sizes the table to its rows plus 2.6 extra row heights. With a fixed cell size of 30 and
        // three destinations this gives 30 × 5.6 = 168.
        getDestinationsTable().setPrefHeight(getDestinationsTable().getFixedCellSize() * (getDestinationsTable().getItems().size() + 2.6));
        // The destinations table and the employer box are bound to opposite values of daasError,
        // so exactly one of them is visible.
        getDestinationsTable().visibleProperty().bind(model.daasErrorProperty().not());

        getEmployerDestinationBox().visibleProperty().bind(model.daasErrorProperty());

        // The send button is disabled whenever computeValue finds a missing requirement. The
        // dependencies registered below cover each destination's selection, name and inclusion
        // type, each diagnose's selection, the other diagnose and both confirmation flags.
        // Destinations and diagnoses are listed as they exist at bind time.
        getSendButton().disableProperty().bind(new BooleanBinding() {
            {
                bind(SyncProperties.sync(model.destinationsProperty()));
                bind(model.sendToPrintProperty());
                bind(model.sendToEboxProperty());
                model.getDestinations().forEach(destination -> {
                    bind(SyncProperties.sync(destination.diagnoseInclusionTypeProperty()));
                    bind(SyncProperties.sync(destination.selectedProperty()));
                    bind(SyncProperties.sync(destination.nameProperty()));
                });
                model.getDiagnoses().forEach(d -> bind(SyncProperties.sync(d.selectedProperty())));
                bind(SyncProperties.sync(model.getOtherDiagnose().selectedProperty()));
                bind(SyncProperties.sync(model.getOtherDiagnose().titleProperty()));
            }

            @Override
            protected boolean computeValue() {
                // Example: one destination, selected and named, with inclusion type
                // WITH_DIAGNOSIS, no diagnose selected and the other diagnose unticked gives
                // diagnosesRequired true. The second clause is then true, so the button stays
                // disabled. Ticking a diagnose and choosing print or ebox clears every clause and
                // enables it.
                boolean diagnosesRequired = diagnosesRequired(model.getDestinations());

                return model.getDestinations().stream()
                                .noneMatch(d -> d.isSelected() && StringUtils.isNotBlank(d.getName())) || // no named destination is selected
                        (diagnosesRequired && model.getDiagnoses().stream().noneMatch(Diagnose::isSelected)
                                && !model.getOtherDiagnose().isSelected()) || // or no diagnose is selected
                        otherDiagnoseNotValid() || // or the other diagnose is selected with no value
                        !validPatientConfirmation(); // or the patient confirmation is not checked
            }

        });

        // The diagnoses are shown when any selected destination requires a diagnosis
        getDiagnoseBox().visibleProperty().bind(new BooleanBinding() {
            {
                // Listens to the selection and inclusion type of every destination, so the box
                // reappears or hides as soon as either changes.
                bind(model.getDestinations().stream().map(Destination::selectedProperty).toArray(BooleanProperty[]::new));
                bind(model.getDestinations().stream().map(Destination::diagnoseInclusionTypeProperty).toArray(ObjectProperty[]::new));
            }

            @Override
            protected boolean computeValue() {
                // Same test as diagnosesRequired, so the diagnose box is visible exactly when the
                // send button demands a diagnose.
                return model.getDestinations().stream()
                        .filter(Destination::isSelected)
                        .anyMatch(destination -> destination.getDiagnoseInclusionType() == DiagnoseInclusionType.WITH_DIAGNOSIS);
            }
        });
        getConfirmationBox().setModel(model);
        // FXCollections.observableList wraps the model's contact list instead of copying it, so
        // the dropdown shows that list's current entries.
        getContactPersonDropdown().setItems(FXCollections.observableList(model.getContactPeople()));
        getSickLeaveBox().setModel(model);

        // The warning text is rebuilt when the start date or the language changes; the end date
        // does not appear in the text.
        getMaxDurationWarning().textProperty().bind(Bindings.createStringBinding(
                () -> calculateMaxDurationWarningText(model), getSickLeaveStartDateProperty(), recordLanguageProperty));
        // Visibility is recomputed when a destination's selection or either sick-leave date
        // changes; changing a row's channel or inclusion type does not trigger it.
        getMaxDurationWarning().visibleProperty().bind(new BooleanBinding() {
            {
                bind(getDestinationsProperty());
                bind(getSickLeaveStartDateProperty());
                bind(getSickLeaveEndDateProperty());
            }

            @Override
            protected boolean computeValue() {
                return calculateMaxDurationWarningVisibility(model);
            }
        });
    }

    private boolean validPatientConfirmation() {
        // At least one of ebox or print must be chosen before sending is allowed.
        return model.isSendToEbox() || model.isSendToPrint();
    }

    private boolean otherDiagnoseNotValid() {
        // A ticked other diagnose counts as invalid when its title is null, empty or only
        // whitespace, because StringUtils.isBlank treats all three as blank.
        return model.getOtherDiagnose().isSelected() && StringUtils.isBlank(model.getOtherDiagnose().getTitle());
    }

    private Node buildContents() {
        BorderPane borderPane = new BorderPane();

        // Contents
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.getStyleClass().add("scrollpane-bordered-box");
        // No horizontal scrollbar, and fit-to-width makes the form follow the dialog's width, so
        // only vertical scrolling happens.
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setFitToWidth(true);
        scrollPane.setContent(getForm());

        // Buttons
        BorderPane bottomBorderPane = new BorderPane();
        // The footer shows the warning, then cancel, then send, aligned to the right. The warning
        // label grows to the left of the buttons.
        HBox footer = new HBox(SPACING, getMaxDurationWarning(), getCancelButton(), getSendButton());
        footer.setAlignment(Pos.CENTER_RIGHT);
        // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so a long warning text cannot
        // squeeze the buttons below their preferred width.
        getCancelButton().setMinWidth(Double.NEGATIVE_INFINITY);
        getSendButton().setMinWidth(Double.NEGATIVE_INFINITY);
        bottomBorderPane.setCenter(footer);
        // Padding of two spacing units on top, right and left, and one unit at the bottom.
        bottomBorderPane.setPadding(new Insets(SPACING * 2, SPACING * 2, SPACING * 1, SPACING * 2));

        // Add to border pane
        borderPane.setCenter(scrollPane);
        borderPane.setBottom(bottomBorderPane);

        return borderPane;
    }

    private GridPane getForm() {
        ColumnConstraints allWidthConstraint = new ColumnConstraints();
        // A single column at 100 percent stretches every row to the full form width.
        allWidthConstraint.setPercentWidth(100d);
        allWidthConstraint.setHalignment(HPos.LEFT);

        GridPane pane = new GridPane();
        pane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_13, FXConstants.PIXELS_10, FXConstants.PIXELS_13));
        pane.setVgap(FXTools.scaleEmsToScreen(1.5));

        pane.getColumnConstraints().add(allWidthConstraint);
        // Fixed row order. The employer box, the table and the diagnose box are unmanaged while
        // hidden, so their rows collapse instead of leaving gaps.
        pane.addRow(0, I18NControlDecorator.I18N(new Label(), "mult.emediatt.destinations.label", recordLanguageProperty));
        pane.addRow(1, getEmployerDestinationBox());
        pane.addRow(2, getDestinationsTable());
        pane.addRow(3, getDiagnoseBox());
        pane.addRow(4, getContactPersonBox());
        pane.addRow(5, getConfirmationBox());
        pane.addRow(6, getSickLeaveBox());

        return pane;
    }

    private FXEmployerDestinationBox getEmployerDestinationBox() {
        if (employerDestinationBox == null) {
            FXEmployerDestinationBox box = new FXEmployerDestinationBox();
            // Binding managed to visible makes the hidden box take no layout space.
            box.managedProperty().bind(box.visibleProperty());
            employerDestinationBox = box;
        }
        return employerDestinationBox;
    }

    private FxMultEmediattDiagnoseBox getDiagnoseBox() {
        if (diagnoseBox == null) {
            diagnoseBox = new FxMultEmediattDiagnoseBox(context, root);
            // Registering this view as the box's listener is how diagnose events reach the relay
            // methods above.
            diagnoseBox.addListener(this);
            diagnoseBox.managedProperty().bind(diagnoseBox.visibleProperty());
        }
        return diagnoseBox;
    }

    private FXMultEmediattConfirmationOptionsBox getConfirmationBox() {
        if (confirmationBox == null) {
            confirmationBox = new FXMultEmediattConfirmationOptionsBox();
        }
        return confirmationBox;
    }

    private FXMultEMediattSickLeaveBox getSickLeaveBox() {
        if (sickLeaveBox == null) {
            sickLeaveBox = new FXMultEMediattSickLeaveBox(context);
        }
        return sickLeaveBox;
    }

    private HBox getContactPersonBox() {
        if (contactPersonBox == null) {
            Label contactPersonLabel = I18NControlDecorator.I18N(new Label(), "mult.emediatt.contactperson.label", recordLanguageProperty);
            // Puts the translated label beside the contact dropdown with a 10-pixel gap.
            contactPersonBox = new HBox(FXConstants.PIXELS_10, contactPersonLabel, getContactPersonDropdown());
        }

        return contactPersonBox;
    }

    private TableView<Destination> getDestinationsTable() {
        if (destinationsTable == null) {
            PercentageTableView<Destination> table = new PercentageTableView<>();

            ObservableList<TableColumn<Destination, ?>> columns = table.getColumns();

            PercentageTableColumn<Destination, Destination> selectedCol = new PercentageTableColumn<>("");
            // The cell value is the Destination itself, not one field, so the cell can reach the
            // row's selectedProperty.
            selectedCol.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
            selectedCol.setCellFactory(column -> new TableCellBase<Destination, Destination>() {

                @Override
                public void updateNonEmpty(final Destination item) {
                    super.updateNonEmpty(item);
                    // Each non-empty update makes a new check box and links it both ways to the
                    // row's selected property, so ticking a box writes into the model and the
                    // send-button and visibility bindings react.
                    CheckBox checkBox = new CheckBox();
                    bindBidirectional(checkBox.selectedProperty(), item.selectedProperty());
                    setGraphic(checkBox);
                }
            });
            selectedCol.setPercentWidth(DESTINATIONS_TABLE_COLUMN_WIDTH_PERCENTAGE_SELECTED);
            columns.add(selectedCol);

            PercentageTableColumn<Destination, String> receiverCol = I18NControlDecorator.I18N(new PercentageTableColumn<>(""),
                    "mult.emediatt.destinations.column.receiver", recordLanguageProperty);
            receiverCol.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().nameProperty()));
            receiverCol.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            receiverCol.setPercentWidth(DESTINATIONS_TABLE_COLUMN_WIDTH_PERCENTAGE_RECEIVER);
            columns.add(receiverCol);

            PercentageTableColumn<Destination, Channel> channelCol = I18NControlDecorator.I18N(new PercentageTableColumn<>(""),
                    "mult.emediatt.destinations.column.channel", recordLanguageProperty);
            // PropertyValueFactory looks up the row's channel property, or its getter, by
            // reflection using the name "channel".
            channelCol.setCellValueFactory(new PropertyValueFactory<>("channel"));
            channelCol.setCellFactory(column -> new TableCell<Destination, Channel>() {

                @Override
                protected void updateItem(final Channel channel, final boolean empty) {
                    super.updateItem(channel, empty);

                    TableRow<Destination> tableRow = getTableRow();
                    // Cells can be empty or not yet attached to a row with an item; in both cases
                    // they show nothing.
                    if (empty || tableRow == null || tableRow.getItem() == null) {
                        setGraphic(null);
                    } else {
                        List<Channel> channels = tableRow.getItem().getChannels();
                        // A destination with more than one channel gets an editable combo; with
                        // one channel or none, a plain translated label is shown.
                        if (channels.size() > 1) {
                            ComboBox<Channel> combo = new ComboBox<>();
                            combo.getItems().addAll(channels);
                            combo.setValue(channel);
                            combo.setConverter(new ToStringConverter<Channel>() {

                                @Override
                                public String toString(final Channel channel) {
                                    // Channels are translated in the record language at the time
                                    // the combo renders them.
                                    return I18NUtility.getMessageForLanguage(channel, recordLanguageProperty.get());
                                }
                            });
                            // Writes the chosen channel into the Destination this row shows when
                            // the action fires.
                            combo.setOnAction(event -> getTableRow().getItem().setChannel(combo.getValue()));
                            setGraphic(combo);
                        } else {
                            setGraphic(new Label(I18NUtility.getMessageForLanguage(channel, recordLanguageProperty.get())));
                        }
                    }
                }
            });
            channelCol.setPercentWidth(DESTINATIONS_TABLE_COLUMN_WIDTH_PERCENTAGE_CHANNEL);
            columns.add(channelCol);

            PercentageTableColumn<Destination, DiagnoseInclusionType> attestCol = I18NControlDecorator.I18N(new PercentageTableColumn<>(""),
                    "mult.emediatt.destination.column.attestation.type", recordLanguageProperty);
            attestCol.setCellValueFactory(new PropertyValueFactory<>("diagnoseInclusionType"));
            attestCol.setCellFactory(column -> new TableCell<Destination, DiagnoseInclusionType>() {

                @Override
                protected void updateItem(final DiagnoseInclusionType diagnoseInclusionType, final boolean empty) {
                    super.updateItem(diagnoseInclusionType, empty);

                    TableRow<Destination> tableRow = getTableRow();
                    if (empty || tableRow == null || tableRow.getItem() == null) {
                        setGraphic(null);
                    } else {
                        List<DiagnoseInclusionType> diagnoseInclusionTypes = tableRow.getItem().getDiagnoseInclusionTypes();
                        // Same pattern as the channel column: a combo only when the destination
                        // offers more than one inclusion type.
                        if (diagnoseInclusionTypes.size() > 1) {
                            ComboBox<DiagnoseInclusionType> combo = new ComboBox<>();
                            combo.getItems().addAll(diagnoseInclusionTypes);
                            combo.setValue(diagnoseInclusionType);
                            combo.setConverter(new ToStringConverter<DiagnoseInclusionType>() {

                                @Override
                                public String toString(final DiagnoseInclusionType diagnoseInclusionType) {
                                    return I18NUtility.getMessageForLanguage(diagnoseInclusionType, recordLanguageProperty.get());
                                }
                            });
                            // Writing the new inclusion type into the row's destination triggers
                            // the diagnose-box visibility and send-button bindings, which listen
                            // to that property.
                            combo.setOnAction(event -> getTableRow().getItem().setDiagnoseInclusionType(combo.getValue()));
                            setGraphic(combo);
                        } else {
                            setGraphic(new Label(I18NUtility.getMessageForLanguage(diagnoseInclusionType, recordLanguageProperty.get())));
                        }
                    }
                }
            });
            attestCol.setPercentWidth(DESTINATIONS_TABLE_COLUMN_WIDTH_PERCENTAGE_ATTESTATION_TYPE);
            columns.add(attestCol);

            // A fixed row height keeps rows uniform and is the unit used in the height formula of
            // bindProperties.
            table.setFixedCellSize(FXConstants.PIXELS_30);
            // Binding both the minimum and maximum height to the preferred height pins the table
            // to the computed size, so the grid can neither stretch nor shrink it.
            table.minHeightProperty().bind(table.prefHeightProperty());
            table.maxHeightProperty().bind(table.prefHeightProperty());
            // While daasError hides the table, it takes no space in the form.
            table.managedProperty().bind(table.visibleProperty());

            destinationsTable = table;
        }

        return destinationsTable;
    }

    private Button getSendButton() {
        if (sendButton == null) {
            Button sendBtn = I18NControlDecorator.I18N(new Button(), "mult.emediatt.button.send", recordLanguageProperty);
            sendBtn.setPrefHeight(FXConstants.PIXELS_30);
            sendBtn.setMaxHeight(FXConstants.PIXELS_30);
            // Clicks are passed to every listener's onSend; whether the button can be clicked is
            // controlled by the binding set up in bindProperties.
            sendBtn.setOnAction(event -> listeners.forEach(l -> l.onSend()));
            sendBtn.getStyleClass().addAll("emr-button");
            sendBtn.setGraphic(FXTools.buildEnvelopeGraphic());

            sendButton = sendBtn;
        }

        return sendButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelBtn = I18NControlDecorator.I18N(new Button(), "mult.emediatt.button.cancel", recordLanguageProperty);
            cancelBtn.setPrefHeight(FXConstants.PIXELS_30);
            cancelBtn.setMaxHeight(FXConstants.PIXELS_30);
            cancelBtn.setOnAction(event -> listeners.forEach(l -> l.onCancel()));
            cancelBtn.getStyleClass().addAll("emr-button");
            cancelBtn.setGraphic(FXTools.buildCancelGraphic());
            // The cancel button collapses from the footer layout whenever it is hidden.
            cancelBtn.managedProperty().bind(cancelBtn.visibleProperty());

            cancelButton = cancelBtn;
        }

        return cancelButton;
    }

    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private boolean diagnosesRequired(final List<Destination> destinations) {
        // True when at least one selected destination has inclusion type WITH_DIAGNOSIS;
        // unselected destinations never count.
        return destinations.stream()
                .anyMatch(destination -> destination.isSelected()
                        && destination.getDiagnoseInclusionType() == DiagnoseInclusionType.WITH_DIAGNOSIS);
    }

    public ComboBox<FXContactPerson> getContactPersonDropdown() {
        if (contactPersonDropdown == null) {
            contactPersonDropdown = new ComboBox<>();

            // Shows a contact as first name, space, last name, followed by the relation's
            // description in the record language in parentheses when a relation is set. A null
            // contact, meaning no selection, shows as an empty string.
            contactPersonDropdown.setConverter(new StringConverter<FXContactPerson>() {
                @Override
                public String toString(final FXContactPerson contactPerson) {
                    if (contactPerson == null) {
                        return "";
                    }
                    return contactPerson.getPerson().getFirstName() + " " + contactPerson.getPerson().getLastName() +
                            (contactPerson.getRelation() != null ? " (" + contactPerson.getRelation()
                                    .getDescription(recordLanguageProperty.getValue()) + ")" : "");
                }

                @Override
                public FXContactPerson fromString(final String contactPerson) {
                    return null;
                }
            });
        }
        return contactPersonDropdown;
    }

    @Override
    public FXContactPerson getSelectedContactPerson() {
        // Returns the current dropdown selection, or null when nothing is picked.
        return getContactPersonDropdown().getValue();
    }

    @Override
    public void setLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        diagnoseBox.setLibraryDocuments(libraryDocuments);
    }

    private Label getMaxDurationWarning() {
        if (maxDurationWarningBox == null) {
            // The warning wraps its text and collapses out of the footer while hidden.
            maxDurationWarningBox = new Label();
            maxDurationWarningBox.getStyleClass().add("warning-label");
            maxDurationWarningBox.setWrapText(true);
            maxDurationWarningBox.managedProperty().bind(maxDurationWarningBox.visibleProperty());
        }
        return maxDurationWarningBox;
    }

    private String calculateMaxDurationWarningText(final CreateAttestationViewData model) {
        // Without a model, a sick leave or a start date, the text is empty.
        if (model != null && model.getSickLeave() != null && model.getSickLeave().getDateFrom() != null) {
            Date dateFrom = model.getSickLeave().getDateFrom();
            // The latest allowed end date comes from the helper, based on the start date and the
            // main local context. The message gets the start date, that end date (both formatted
            // as day/month/four-digit year) and the maximum number of months.
            Date dateTo = MultEMediattHelper.getMaxDurationEndDate(dateFrom, context.getMainLocalContext());
            return I18NUtility.getMessageFromParamsWithLanguage("mult.emediatt.maxduration.error", recordLanguageProperty.get(),
                    DateTimeUtils.formatDate(dateFrom, "dd/MM/yyyy"),
                    DateTimeUtils.formatDate(dateTo, "dd/MM/yyyy"),
                    MultEMediattHelper.getMaxDurationMonths(context.getMainLocalContext()));
        }
        return "";
    }

    private boolean calculateMaxDurationWarningVisibility(final CreateAttestationViewData model) {
        // The warning shows only when both dates are set, the destination list is not empty, a
        // selected destination's receiver passes the helper's max-duration check, and the end date
        // falls after the allowed end date. Dates are compared without time, so an end date on the
        // same day as the limit does not show it.
        if (model != null && model.getSickLeave() != null && model.getSickLeave().getDateFrom() != null &&
                model.getSickLeave().getDateTo() != null && !CollectionUtils.isEmpty(model.getDestinations())) {
            // Receivers that are not a HealthCareProvider are filtered out and can never trigger
            // the warning.
            boolean hasMatchingReceiver = model.getDestinations().stream()
                    .filter(Destination::isSelected)
                    .map(Destination::getReceiver)
                    .filter(HealthCareProvider.class::isInstance)
                    .map(HealthCareProvider.class::cast)
                    .anyMatch(hcp -> MultEMediattHelper.isMaxDurationReceiver(hcp, context.getMainLocalContext()));

            return hasMatchingReceiver &&
                    DateTimeUtils.isGreaterThanExcludingTime(model.getSickLeave().getDateTo(),
                            MultEMediattHelper.getMaxDurationEndDate(model.getSickLeave().getDateFrom(), context.getMainLocalContext()));
        }
        return false;
    }

    private BooleanProperty[] getDestinationsProperty() {
        // Returns the selected property of every current destination, or null when no model is
        // set.
        return model == null ? null : model.getDestinations().stream().map(Destination::selectedProperty).toArray(BooleanProperty[]::new);
    }

    private SimpleObjectProperty<Date> getSickLeaveStartDateProperty() {
        // The sick-leave date getters return null when there is no model or no sick leave.
        if (model != null && model.getSickLeave() != null) {
            return model.getSickLeave().dateFromProperty();
        }
        return null;
    }

    private SimpleObjectProperty<Date> getSickLeaveEndDateProperty() {
        if (model != null && model.getSickLeave() != null) {
            return model.getSickLeave().dateToProperty();
        }
        return null;
    }
}
