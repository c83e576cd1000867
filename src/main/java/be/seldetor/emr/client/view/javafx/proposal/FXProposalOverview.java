/*
 * Builds the proposal overview screen: internal and external toggle buttons with count badges,
 * filter controls, a paginated table of proposals with row checkboxes and an "accept all" button,
 * and a details pane beside it. The view never loads data itself; every user action is passed on
 * to the registered ProposalOverviewListener objects, and a controller pushes results back through
 * setModel, setReceiverFilters, setProposalDetails and the other public setters. The class also
 * registers itself as the details pane's listener, so events raised in the details pane are
 * relayed to the same listeners. Row checkbox state, the select-all checkbox and the accept-all
 * button are kept consistent by recomputing them after every selection change.
 */
package be.seldetor.emr.client.view.javafx.proposal;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ProposalOverviewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.proposal.ProposalCount;
import be.seldetor.emr.common.dto.proposal.ProposalType;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FilterComboBox;
import be.seldetor.javafx.controls.IconTextField;
import be.seldetor.javafx.controls.NotificationCircle;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.animation.PauseTransition;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.WeakEventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.util.Duration;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A StackPane that holds the whole layout and acts as the FXProposalDetailsPaneListener of its own
 * details pane, so detail events reach outside listeners through it.
 */
public class FXProposalOverview extends StackPane implements FXProposalDetailsPaneListener {
    private static final String MESSAGES_PROPOSAL_RECEIVER_UNKNOWN = "messages.proposal.receiver.unknown";

    private final Context context;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * added a second time.
     */
    private final Set<ProposalOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * Held in a field because the row checkboxes wrap it in a WeakEventHandler; this strong
     * reference keeps the handler alive as long as the overview exists.
     */
    private final EventHandler<ActionEvent> checkBoxEvent;
    private final Button acceptAllButton;
    /**
     * The accept-all button's visibility is bound to this flag, so the button shows only while the
     * mailroom is enabled through setMailroomEnabled.
     */
    private final SimpleBooleanProperty isMailroomActivated = new SimpleBooleanProperty(false);
    private final ToggleGroup group = new StickyToggleGroup();
    private final ChangeListener<String> patientSearchChangeListener;
    private ToggleButton internalButton;
    private ToggleButton externalButton;
    private ComboBox<SenderFilter> senderFilterBox;
    private FilterComboBox<ReceiverFilter> receiverFilterBox;
    private PaginatedTableView<FXProposalOverviewItem> table;
    private final ListChangeListener<ReceiverFilter> receiverFilterChangeListener = getReceiverFilterChangeListener();
    private final ChangeListener<SenderFilter> senderFilterChangeListener = getSenderFilterChangeListener();

    private CheckBox selectAllCheckBox;
    private OverviewLayout<FXProposalOverviewItem> overviewLayout;

    private StackPane detailsBox;
    private LoadingMask detailsLoadingMask;
    private FXProposalDetailsPane detailsPane;

    private Text defaultPosologyText;
    private NotificationCircle internalProposalNotification;
    private NotificationCircle externalProposalNotification;
    private IconTextField patientSearchTextField;

    /**
     * The order matters: the patient search listener and checkBoxEvent must be assigned before
     * getOverviewLayout builds the search field and table, and acceptAllButton must exist before
     * the layout header places it.
     */
    public FXProposalOverview(final Context context) {
        this.context = context;
        // Every edit of the patient search text is sent to the listeners at once, with no
        // debounce, including the empty text set by clearSearch.
        patientSearchChangeListener = (observable, oldValue, newValue) -> reloadWithFilters(newValue);
        setAlignment(Pos.TOP_LEFT);
        setPadding(new Insets(FXConstants.PIXELS_20, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_10));
        checkBoxEvent = event -> onProposalSelectionChanged();
        acceptAllButton = createAcceptAllButton();
        var internalButtonSp = new StackPane();
        internalButtonSp.setPadding(new Insets(FXConstants.PIXELS_3, FXConstants.PIXELS_10, 0, 0));
        internalButtonSp.minWidth(FXConstants.PIXELS_80);
        internalButtonSp.getChildren().addAll(getInternalButton(), getInternalProposalsNotification());
        StackPane.setAlignment(getInternalProposalsNotification(), Pos.TOP_RIGHT);
        var externalButtonSp = new StackPane();
        externalButtonSp.setPadding(new Insets(FXConstants.PIXELS_3, FXConstants.PIXELS_10, 0, 0));
        externalButtonSp.minWidth(FXConstants.PIXELS_80);
        externalButtonSp.getChildren().addAll(getExternalButton(), getExternalProposalsNotification());
        StackPane.setAlignment(getExternalProposalsNotification(), Pos.TOP_RIGHT);
        var internalExternalHbox = new HBox(FXConstants.PIXELS_10, internalButtonSp, externalButtonSp);
        internalExternalHbox.setAlignment(Pos.CENTER);
        getChildren().addAll(new VBox(FXConstants.PIXELS_10, internalExternalHbox, getOverviewLayout()));
        // Registers this view on the details pane so that pane's callbacks reach the overridden
        // methods below and are relayed to the overview listeners.
        getDetailsPane().addListener(this);
    }

    /**
     * Created lazily and only once, so the text listener is attached a single time; the
     * constructor creates it through getOverviewLayout, which lets setPatientFilter use the field
     * directly.
     */
    private IconTextField getSearchOnPatientTextField() {
        if (patientSearchTextField == null) {
            patientSearchTextField = new IconTextField();
            patientSearchTextField.getTextField().setPromptText(I18NUtility.getMessage("proposals.search.patient"));
            patientSearchTextField.textProperty().addListener(patientSearchChangeListener);
        }
        return patientSearchTextField;
    }

    /**
     * Forwards the raw search text, which may be empty, so listeners can clear the patient filter.
     */
    private void reloadWithFilters(final String patientText) {
        listeners.forEach(l -> l.onFilterPatient(patientText));
    }

    /**
     * Lazily created badge drawn over the top-right corner of the internal toggle button;
     * updateProposalCount sets its text.
     */
    private NotificationCircle getInternalProposalsNotification() {
        if (internalProposalNotification == null) {
            var notificationCircle = new NotificationCircle();
            notificationCircle.setMaxHeight(FXConstants.PIXELS_20);
            notificationCircle.setMaxWidth(FXConstants.PIXELS_20);
            notificationCircle.setPadding(new Insets(FXConstants.PIXELS_3, FXConstants.PIXELS_2, 0, 0));
            internalProposalNotification = notificationCircle;
        }
        return internalProposalNotification;
    }

    private NotificationCircle getExternalProposalsNotification() {
        if (externalProposalNotification == null) {
            var notificationCircle = new NotificationCircle();
            notificationCircle.setMaxHeight(FXConstants.PIXELS_20);
            notificationCircle.setMaxWidth(FXConstants.PIXELS_20);
            notificationCircle.setPadding(new Insets(FXConstants.PIXELS_3, FXConstants.PIXELS_2, 0, 0));
            externalProposalNotification = notificationCircle;
        }
        return externalProposalNotification;
    }

    /**
     * Replaces the table data, selects the first row (or nothing for an empty list) and recomputes
     * the select-all and accept-all states, which depend on the new rows.
     */
    public void setModel(final List<FXProposalOverviewItem> proposalOverviewItems) {
        var paginatedTable = getProposalOverviewTable();
        paginatedTable.setData(proposalOverviewItems);
        setSelectedProposalOverviewItem(!proposalOverviewItems.isEmpty() ? proposalOverviewItems.get(0) : null);
        onProposalSelectionChanged();
    }

    /**
     * Collecting into a Set removes duplicate receivers through ReceiverFilter equality; for
     * example, five rows that share one trigram and label give a single filter entry. The HashSet
     * does not guarantee any order for the entries.
     */
    public void setReceiverFilters(final List<FXProposalOverviewItem> proposalOverviewItems) {
        final Set<ReceiverFilter> receivers = proposalOverviewItems.stream().map(item -> new ReceiverFilter(item.getReceiverLabel(), item.getReceiverTrigram())).collect(Collectors.toSet());
        getReceiverFilter().setItems(receivers.stream().toList());
    }

    /**
     * An empty or null detail list means the item has nothing left to show, so it is removed from
     * the table rather than displayed with an empty details pane.
     */
    public void setProposalDetails(final FXProposalOverviewItem proposalOverviewItem, final List<FXProposalDetailEntry> proposals) {
        if (CollectionUtils.isNotEmpty(proposals)) {
            getDetailsPane().setModel(proposalOverviewItem, proposals);
        } else {
            removeOverviewItem(proposalOverviewItem);
        }
    }

    public void requestFocusToTable() {
        getProposalOverviewTable().requestFocus();
    }

    public void showDetailsLoadingMask() {
        getDetailsLoadingMask().showMask();
    }

    public void hideDetailsLoadingMask() {
        getDetailsLoadingMask().hideMask();
    }

    public void addListener(final ProposalOverviewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final ProposalOverviewListener listener) {
        listeners.remove(listener);
    }

    public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
        getDetailsPane().setAdministrationUnits(administrationUnits);
    }

    public void setPeriodicities(final List<Periodicity> periodicities) {
        getDetailsPane().setPeriodicities(periodicities);
    }

    public void hideProposalItem(final FXProposalDetailEntry prescriptionProposalItem) {
        getDetailsPane().hideProposalItem(prescriptionProposalItem);
    }

    /**
     * The overrides below are details pane callbacks; most of them forward their argument
     * unchanged to every overview listener in registration order.
     */
    @Override
    public void onReceiverFilterSelected(final List<String> receiverFilter) {
        listeners.forEach(l -> l.onReceiverFilterSelected(receiverFilter));
    }

    @Override
    public void onSenderFilterSelected(final SenderFilter senderFilter) {
        listeners.forEach(l -> l.onSenderFilterSelected(senderFilter));
    }

    @Override
    public void onBCFIInformation(final FXMedication medication) {
        listeners.forEach(l -> l.onBCFIInformation(medication));

    }

    @Override
    public void onDelete(final FXProposalDetailEntry proposal) {
        listeners.forEach(l -> l.onDelete(proposal));
    }

    @Override
    public void onOpenPatientRecord(final FXPatient fxPatient) {
        listeners.forEach(l -> l.onOpenPatientRecord(fxPatient));
    }

    /**
     * Removes the currently selected row after its proposals are gone, then selects the first
     * remaining row, or clears the details pane when no rows remain.
     */
    @Override
    public void emptyProposalList() {
        table.removeData(List.of(table.getTable().getSelectionModel().getSelectedItem()));
        if (!table.getTable().getItems().isEmpty()) {
            setSelectedProposalOverviewItem(table.getTable().getItems().get(0));
        } else {
            detailsPane.setModel(null, null);
        }
    }

    @Override
    public void onTheramidResponseClicked(final FXMedicationEntry medicationEntry) {
        listeners.forEach(l -> l.onTheramidResponseClicked(medicationEntry));
    }

    @Override
    public void onMoreDetailsClicked(final FXProposalDetailEntry proposal){
        listeners.forEach(l -> l.onMoreDetailsClicked(proposal));
    }

    @Override
    public void acceptProposal(final FXProposalOverviewItem overviewItem, final List<FXProposalDetailEntry> proposals, final boolean withTarification) {
        listeners.forEach(l -> l.acceptProposal(overviewItem, proposals, withTarification));
    }

    @Override
    public void retryProposals(final FXProposalOverviewItem overviewItem) {
        listeners.forEach(l -> l.retryProposals(overviewItem));
    }


    /**
     * Stores the flag that drives the accept-all button's visibility and passes it on to the
     * details pane.
     */
    @Override
    public void setMailroomEnabled(final boolean activateMailroom) {
        this.isMailroomActivated.set(activateMailroom);
        getDetailsPane().setMailroomEnabled(activateMailroom);
    }

    public FXProposalOverviewItem getSelectedProposalOverviewItem() {
        return getProposalOverviewTable().getTable().getSelectionModel().getSelectedItem();
    }

    /**
     * If the requested item is not in the table, or is null, nothing gets selected; the fallback
     * then selects the first row whenever rows exist, so a non-empty table always ends up with a
     * selection.
     */
    private void setSelectedProposalOverviewItem(final FXProposalOverviewItem proposal) {
        final var tableView = getProposalOverviewTable().getTable();
        tableView.getSelectionModel().select(proposal);
        if (tableView.getSelectionModel().getSelectedIndex() < 0 && CollectionUtils.isNotEmpty(tableView.getItems())) {
            tableView.getSelectionModel().selectFirst();
        }
    }

    /**
     * Uses the detailsPane field directly, which the constructor has already created through
     * getDetailsPane.
     */
    public void updateMedicationEntry(final String externalProposalId, final FXMedicationEntry medicationEntry) {
        detailsPane.updateMedicationEntry(externalProposalId, medicationEntry);
    }

    public void showChangedPosologyWarning(final boolean show) {
        getDetailsPane().showChangedPosologyWarning(show);
    }

    public void setTarificationEnabled(final boolean tarificationEnabled){
        getDetailsPane().setTarificationEnabled(tarificationEnabled);
    }

    public void setTarificationAvailable(final boolean tarificationAvailable) {
        getDetailsPane().setTarificationAvailable(tarificationAvailable);
    }

    public void setThirdPayerPatient(final boolean thirdPayer){
        getDetailsPane().setThirdPayerPatient(thirdPayer);
    }

    /**
     * Called while the fields are being initialised, but the lambda reads listeners only when it
     * runs, by which time the set exists.
     */
    private ListChangeListener<ReceiverFilter> getReceiverFilterChangeListener() {
        return c -> {
            // Moves the change cursor so the list can be read; the handler then works on the whole
            // current selection rather than on the individual added or removed items.
            c.next();
            if (c.getList() != null) {
                // Sends the labels of all currently selected receiver filters, skipping null
                // entries, so listeners always get the full current choice.
                listeners.forEach(l -> l.onReceiverFilterSelected(c.getList().stream().filter(Objects::nonNull).map(ReceiverFilter::getLabel).toList()));
                updateAcceptAllDisable();
            }
        };
    }

    /**
     * Null values are ignored, so clearing the combo box value notifies nobody and leaves the
     * accept-all state unchanged.
     */
    private ChangeListener<SenderFilter> getSenderFilterChangeListener() {
        return (observableValue, oldValue, newValue) -> {
            if (newValue != null) {
                listeners.forEach(l -> l.onSenderFilterSelected(newValue));
                updateAcceptAllDisable();
            }
        };
    }

    /**
     * When the header checkbox is clicked, it copies its state to every row that has a patient,
     * then updates the accept-all button; rows with patient id 0 keep whatever state they had.
     */
    private CheckBox getSelectAllCheckBox() {
        if (selectAllCheckBox == null) {
            CheckBox checkBox = new CheckBox();
            checkBox.setOnAction(event -> {
                final var selected = checkBox.isSelected();
                // items without a patient cannot be selected
                getProposalOverviewTable().getTable().getItems().filtered(item -> item.getPatientId() != 0).forEach(item -> item.setSelected(selected));
                updateAcceptAllDisable();
            });
            selectAllCheckBox = checkBox;
        }
        return selectAllCheckBox;
    }

    /**
     * Builds the split layout once: a header with the posology hint, the accept-all button and the
     * filters above the table on the left, and the details box on the right.
     */
    private Node getOverviewLayout() {
        if (overviewLayout == null) {
            final HBox filterBox = new HBox(FXConstants.PIXELS_10, getSenderFilter(), getReceiverFilter(), getSearchOnPatientTextField());
            final VBox tableHeaderBox = new VBox(FXConstants.PIXELS_10, getDefaultPosologyText(), acceptAllButton, filterBox);
            tableHeaderBox.setAlignment(Pos.CENTER_LEFT);


            // debounces selection changes so only the last selected item is loaded
            final var debounce = new PauseTransition(Duration.millis(500));

            // Each selection replaces the pause's finish handler and restarts it, so only the last
            // item is sent. For example, selecting row A and then row B 200 ms later notifies the
            // listeners once, with B, 500 ms after B was selected.
            overviewLayout = new OverviewLayout<>(getProposalOverviewTable(), getDetailsBox(), value -> {
                final FXProposalOverviewItem item = value;
                debounce.setOnFinished(event -> listeners.forEach(l -> l.onProposalSelected(item)));
                debounce.playFromStart();
                // The callback's return value is not used here, so it returns null.
                return null;
            }, tableHeaderBox);
            // Splits the width 45 % for the table and 55 % for the details.
            overviewLayout.getColumnConstraints().get(0).setPercentWidth(45);
            overviewLayout.getColumnConstraints().get(1).setPercentWidth(55);
            FXApplicationUtility.bindSize(overviewLayout, this);
            overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("messages.proposal.noItemSelected"));
            overviewLayout.setSelectFirstRowByDefault(true);
        }
        return overviewLayout;
    }

    /**
     * Hint text above the table; selectInternalTab shows it only on the external tab.
     */
    private Text getDefaultPosologyText() {
        if (defaultPosologyText == null) {
            defaultPosologyText = new Text();
            defaultPosologyText.setText(I18NUtility.getMessage("messages.proposal.default.posology"));
        }
        return defaultPosologyText;
    }

    /**
     * Builds the table once with five columns whose percent widths add up to 105 (5, 25, 25, 15,
     * 35); only the receiver column can be sorted.
     */
    private PaginatedTableView<FXProposalOverviewItem> getProposalOverviewTable() {
        if (table == null) {
            StackPane checkBoxStackPane = new StackPane(getSelectAllCheckBox());
            checkBoxStackPane.setAlignment(Pos.CENTER);

            PercentageTableColumn<FXProposalOverviewItem, Boolean> checkBoxColumn = new PercentageTableColumn<>();
            checkBoxColumn.setGraphic(checkBoxStackPane);
            checkBoxColumn.setPercentWidth(5);
            checkBoxColumn.setMinWidth(FXConstants.PIXELS_30);
            // The cell value is the item's selected property, but the cell below builds its own
            // checkbox from the row item instead of using this value.
            checkBoxColumn.setCellValueFactory(cellData -> cellData.getValue().selectedProperty());
            checkBoxColumn.setCellFactory(p -> new TableCellBase<>() {
                // Records each bidirectional binding this cell creates so updateEmpty can undo it
                // when the cell is emptied.
                private final Map<Property, Property> bindingsToRelease = new HashMap<>(1);

                @Override
                public void updateNonEmpty(final Boolean item) {
                    // Reads the row item by index from the table's items so the checkbox binds to
                    // the item's own selected property.
                    final FXProposalOverviewItem overviewItem = getTableView().getItems().get(getIndex());
                    var checkBox = new CheckBox();
                    // A bidirectional binding, so a click on the checkbox and a programmatic
                    // setSelected on the item, as done by select-all, stay in step.
                    checkBox.selectedProperty().bindBidirectional(overviewItem.selectedProperty());
                    bindingsToRelease.put(checkBox.selectedProperty(), overviewItem.selectedProperty());
                    // Disables the checkbox for rows without a patient. The binding declares no
                    // dependencies, so its value is taken from the patient id when it is first
                    // read and is not invalidated afterwards.
                    checkBox.disableProperty().bind(new BooleanBinding() {
                        @Override
                        protected boolean computeValue() {
                            return overviewItem.getPatientId() == 0;
                        }
                    });
                    // The weak wrapper keeps the cell's checkbox from holding checkBoxEvent
                    // strongly; that handler recomputes the select-all and accept-all states after
                    // each row click.
                    checkBox.setOnAction(new WeakEventHandler<>(checkBoxEvent));
                    final var hbox = new HBox(checkBox);
                    hbox.setAlignment(Pos.CENTER);
                    setGraphic(hbox);
                }

                @Override
                public void updateEmpty() {
                    // Releases all recorded bindings so an emptied cell no longer links a
                    // discarded checkbox to an item's selected property.
                    super.updateEmpty();
                    for (Map.Entry<Property, Property> propertyPair : bindingsToRelease.entrySet()) {
                        propertyPair.getKey().unbindBidirectional(propertyPair.getValue());
                    }
                    bindingsToRelease.clear();
                }
            });

            PercentageTableColumn<FXProposalOverviewItem, String> sourceColumn = new PercentageTableColumn<>();
            sourceColumn.setText(I18NUtility.getMessage("messages.proposal.source"));
            sourceColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().senderLabelProperty()));
            sourceColumn.setCellFactory(column -> QuaroMexCellFactories.createBaseTooltipCell());
            sourceColumn.setPercentWidth(25);
            sourceColumn.setSortable(false);

            PercentageTableColumn<FXProposalOverviewItem, ProposalType> typeColumn = new PercentageTableColumn<>();
            typeColumn.setText(I18NUtility.getMessage("messages.proposal.type"));
            typeColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().proposalTypeProperty()));
            typeColumn.setCellFactory(column -> QuaroMexCellFactories.createEnumCell(context.userLanguageProperty()));
            typeColumn.setPercentWidth(25);
            typeColumn.setSortable(false);

            PercentageTableColumn<FXProposalOverviewItem, String> receiverColumn = new PercentageTableColumn<>();
            receiverColumn.setText(I18NUtility.getMessage("messages.proposal.receiver"));
            // The receiver cell shows the trigram, or the localized "unknown" message when the
            // trigram is blank. The value is a new property built from a snapshot, so later
            // changes to the item are not shown until the cell refreshes.
            receiverColumn.setCellValueFactory(cellData -> SyncProperties.sync(new SimpleStringProperty(StringUtils.isNotBlank(cellData.getValue().getReceiverTrigram()) ? cellData.getValue().getReceiverTrigram() : I18NUtility.getMessage(MESSAGES_PROPOSAL_RECEIVER_UNKNOWN))));
            receiverColumn.setCellFactory(column -> QuaroMexCellFactories.createBaseTooltipCell());
            receiverColumn.setPercentWidth(15);
            receiverColumn.setSortable(true);

            PercentageTableColumn<FXProposalOverviewItem, String> patientColumn = new PercentageTableColumn<>();
            patientColumn.setText(I18NUtility.getMessage("messages.proposal.patient"));
            // Formats the patient as last name, first name and INSS in parentheses, for example
            // "Last First (inss)"; a missing part prints as "null".
            patientColumn.setCellValueFactory(cellData -> SyncProperties.sync(new SimpleStringProperty("%s %s (%s)".formatted(cellData.getValue().getPatientLastName(), cellData.getValue().getPatientFirstName(), cellData.getValue().getPatientInss()))));
            patientColumn.setCellFactory(column -> QuaroMexCellFactories.createBaseTooltipCell());
            patientColumn.setPercentWidth(35);
            patientColumn.setSortable(false);

            TableView<FXProposalOverviewItem> tableView = new PercentageTableView<>();
            tableView.getColumns().addAll(Arrays.asList(checkBoxColumn, sourceColumn, typeColumn, receiverColumn, patientColumn));
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            // Single selection mode, so getSelectedItem is the one row whose details are shown.
            tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);


            // The callback reads the table field when it is invoked, not when the lambda is
            // created, so it refers to the instance assigned here. It adds an empty list, so no
            // rows come from this callback; rows arrive through setModel.
            table = new PaginatedTableView<FXProposalOverviewItem>(tableView, v -> {
                table.addData(List.of());
                return null;
            });
        }
        return table;
    }

    /**
     * Wraps the details pane in padding and stacks the loading mask on top so the mask can cover
     * the details while they load.
     */
    private StackPane getDetailsBox() {
        if (detailsBox == null) {
            final BorderPane borderPane = new BorderPane();
            borderPane.setPadding(new Insets(FXConstants.PIXELS_20, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_20));
            borderPane.setCenter(getDetailsPane());
            detailsBox = new StackPane(borderPane, getDetailsLoadingMask());
        }
        return detailsBox;
    }

    private LoadingMask getDetailsLoadingMask() {
        if (detailsLoadingMask == null) {
            detailsLoadingMask = new LoadingMask();
        }
        return detailsLoadingMask;
    }

    /**
     * Created lazily and only once; every delegating setter and the constructor's listener
     * registration go through this method, so they all share one details pane.
     */
    private FXProposalDetailsPane getDetailsPane() {
        if (detailsPane == null) {
            detailsPane = new FXProposalDetailsPane(context);
        }
        return detailsPane;
    }

    /**
     * The sender combo box offers every SenderFilter value, starts at ALL and reports changes
     * through senderFilterChangeListener.
     */
    private ComboBox<SenderFilter> getSenderFilter() {
        if (senderFilterBox == null) {
            StringConverter<SenderFilter> senderStringConverter = new StringConverter<>() {
                @Override
                public String toString(final SenderFilter object) {
                    // Null maps to null text, which leaves the combo box display empty instead of
                    // throwing in the switch.
                    if (null == object) {
                        return null;
                    }

                    return switch (object) {
                        case ALL -> I18NUtility.getMessage("messages.proposal.source.all");
                        case PATIENT -> I18NUtility.getMessage("messages.proposal.source.patient");
                        case OTHER -> I18NUtility.getMessage("messages.proposal.source.other");
                    };
                }

                @Override
                public SenderFilter fromString(final String concat) {
                    // Turns localized text back into a constant; any text that matches neither the
                    // "other" nor the "patient" message, including the "all" message, falls back
                    // to ALL.
                    if (StringUtils.equals(I18NUtility.getMessage("messages.proposal.source.other"), concat)) {
                        return SenderFilter.OTHER;
                    } else if (StringUtils.equals(I18NUtility.getMessage("messages.proposal.source.patient"), concat)) {
                        return SenderFilter.PATIENT;
                    } else {
                        return SenderFilter.ALL;
                    }
                }
            };
            var comboBox = new ComboBox<>(FXCollections.observableArrayList(SenderFilter.values()));
            // Set before the listener is attached, so this initial value does not notify the
            // listeners.
            comboBox.setValue(SenderFilter.ALL);
            comboBox.setMinWidth(FXConstants.PIXELS_200);
            comboBox.setMaxWidth(FXConstants.PIXELS_200);
            comboBox.valueProperty().addListener(senderFilterChangeListener);
            comboBox.setConverter(senderStringConverter);
            senderFilterBox = comboBox;
        }
        return senderFilterBox;
    }

    private FilterComboBox<ReceiverFilter> getReceiverFilter() {
        if (receiverFilterBox == null) {
            StringConverter<ReceiverFilter> receiverStringConverter = new StringConverter<>() {
                @Override
                public String toString(final ReceiverFilter object) {
                    if (object == null) {
                        return null;
                    }

                    if (StringUtils.isBlank(object.getLabel()) && StringUtils.isBlank(object.getTrigram())) {
                        return I18NUtility.getMessage("messages.proposal.receiver.unknown");
                    } else {
                        return "%s - %s".formatted(object.getTrigram(), object.getLabel());
                    }
                }

                @Override
                public ReceiverFilter fromString(final String concat) {
                    // Reverses toString: the "unknown" message gives a filter with empty label and
                    // trigram, and the select-all text gives null, which the change listener
                    // drops.
                    if (StringUtils.equals(I18NUtility.getMessage(MESSAGES_PROPOSAL_RECEIVER_UNKNOWN), concat)) {
                        return new ReceiverFilter("", "");
                    } else if (StringUtils.equals(getReceiverFilter().getSelectAllText(), concat)) {
                        return null;
                    } else {
                        // Splits "trigram - label" back into its parts; for example "ABC - Lab"
                        // gives trigram "ABC" and label "Lab", passed in the constructor's
                        // label-first order.
                        final String[] split = concat.split(" - ", -1);
                        return new ReceiverFilter(split[1], split[0]);
                    }
                }
            };
            // The decorator and the select-all text binding follow the user's language property,
            // so the prompt and the select-all entry update when the language changes.
            var filterComboBox = I18NControlDecorator.I18N(new FilterComboBox<>(receiverStringConverter), "messages.proposal.receiver", context.userLanguageProperty());
            filterComboBox.selectAllTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.filter.contacttype.selectall", context.userLanguageProperty()));
            filterComboBox.setMinWidth(FXConstants.PIXELS_200);
            filterComboBox.setMaxWidth(FXConstants.PIXELS_200);
            // Listens to the list of selected items, not to a single value, because this combo box
            // allows several receivers at once.
            filterComboBox.getSelectedItems().addListener(receiverFilterChangeListener);
            receiverFilterBox = filterComboBox;
        }
        return receiverFilterBox;
    }

    /**
     * After the removal, selecting the first remaining row fires the layout's selection callback,
     * which loads that row's details; an empty table clears the details pane.
     */
    private void removeOverviewItem(final FXProposalOverviewItem proposalOverviewItem) {
        final PaginatedTableView<FXProposalOverviewItem> overviewTable = getProposalOverviewTable();
        overviewTable.removeData(List.of(proposalOverviewItem));
        if (overviewTable.isNotEmpty()) {
            overviewTable.selectFirst();
        } else {
            getDetailsPane().setModel(null, null);
        }
    }

    /**
     * Runs after setModel and after every row checkbox click, keeping the header checkbox and the
     * accept-all button in line with the row flags.
     */
    private void onProposalSelectionChanged() {
        updateSelectAllCheckBoxState();
        updateAcceptAllDisable();
    }

    private void updateAcceptAllDisable() {
        // Enabled only while at least one row in the current table items is checked; for example,
        // with zero checked rows the button stays disabled.
        acceptAllButton.setDisable(getProposalOverviewTable().getTable().getItems().stream().noneMatch(FXProposalOverviewItem::getSelected));
    }

    private void updateSelectAllCheckBoxState() {
        // Only rows with a patient count as selectable, matching the rows that select-all changes
        // and the checkboxes that are enabled.
        List<FXProposalOverviewItem> allSelectableItems = getProposalOverviewTable().getTable().getItems().stream()
            .filter(item -> item.getPatientId() != 0)
            .toList();
        // The header is checked only if at least one selectable row exists and all of them are
        // checked. For example, three rows where one has patient id 0 and the other two are
        // checked gives a checked header; a table where every row has patient id 0 gives an
        // unchecked one.
        final boolean allProposalOverviewItemsSelected = !allSelectableItems.isEmpty() && allSelectableItems.stream().allMatch(FXProposalOverviewItem::getSelected);
        final boolean proposalOverviewItemsTableNotEmpty = CollectionUtils.isNotEmpty(getProposalOverviewTable().getTable().getItems());
        getSelectAllCheckBox().setSelected(allProposalOverviewItemsSelected && proposalOverviewItemsTableNotEmpty);
    }

    /**
     * Starts disabled and hidden until the mailroom flag and row selections say otherwise;
     * clicking it only notifies the listeners through onAcceptAll.
     */
    private Button createAcceptAllButton() {
        Button button = new Button();
        button.setText(I18NUtility.getMessage("messages.proposal.accept.all"));
        button.getStyleClass().add("emr-button");
        button.setPrefHeight(FXConstants.PIXELS_30);
        button.setMaxHeight(FXConstants.PIXELS_30);
        button.setMinHeight(FXConstants.PIXELS_30);
        button.setOnAction(event -> listeners.forEach(l -> l.onAcceptAll()));
        button.visibleProperty().bind(isMailroomActivated);
        button.setDisable(true);
        return button;
    }

    /**
     * Selected at creation, so the internal tab is active by default. Clicking it asks listeners
     * to load internal proposals with updateProposals(true).
     */
    private ToggleButton getInternalButton() {
        if (internalButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "proposals.internal.button", context.userLanguageProperty());
            button.getStyleClass().addAll("toggle-button-with-bg", "internal");
            button.setToggleGroup(group);
            button.setMinWidth(FXConstants.PIXELS_110);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setSelected(true);
            button.setOnAction(event -> listeners.forEach(l -> l.updateProposals(true)));
            internalButton = button;
        }
        return internalButton;
    }

    /**
     * Shares the toggle group with the internal button, so selecting one deselects the other;
     * clicking it requests external proposals with updateProposals(false).
     */
    private ToggleButton getExternalButton() {
        if (externalButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "proposals.external.button", context.userLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(FXConstants.PIXELS_110);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(l -> l.updateProposals(false)));
            externalButton = button;
        }
        return externalButton;
    }

    /**
     * Counts above 99 are shown as "99+" to fit the 20-pixel badge; for example 150 shows "99+",
     * while 99 shows "99".
     */
    public void updateProposalCount(final ProposalCount result) {
        final var internalProposalsText = result.getInternalCount() > 99 ? "99+" : Long.toString(result.getInternalCount());
        getInternalProposalsNotification().setText(internalProposalsText);
        final var externalProposalsText = result.getExternalCount() > 99 ? "99+" : Long.toString(result.getExternalCount());
        getExternalProposalsNotification().setText(externalProposalsText);
    }

    /**
     * Selects a tab from code. setSelected does not fire the button's action, so no
     * updateProposals call follows; clearing the search may still notify listeners through the
     * text listener.
     */
    public void selectInternalTab(final boolean selectInternal) {
        clearSearch();
        if (selectInternal) {
            getInternalButton().setSelected(true);
            // The default posology hint shows only on the external tab.
            defaultPosologyText.setVisible(false);
        } else {
            getExternalButton().setSelected(true);
            defaultPosologyText.setVisible(true);
        }
    }

    /**
     * Setting an empty text notifies listeners through the search field's change listener only
     * when the field was not already empty.
     */
    public void clearSearch() {
        getSearchOnPatientTextField().setText("");
    }

    /**
     * Setting the text triggers the same listener as typing, so listeners receive onFilterPatient
     * with the given INSS.
     */
    public void setPatientFilter(final String inss) {
        patientSearchTextField.setText(inss);
    }

    /**
     * Value object for the receiver combo box; equality and hash use both label and trigram, so
     * setReceiverFilters can remove duplicates with a Set.
     */
    private static class ReceiverFilter {
        private final String label;
        private final String trigram;

        ReceiverFilter(final String label, final String trigram) {
            this.label = label;
            this.trigram = trigram;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            // Requires the exact same class, and compares label and trigram with null-safe
            // equality, so two filters with null parts are equal.
            if (o != null && getClass() == o.getClass()) {
                ReceiverFilter that = (ReceiverFilter) o;
                return Objects.equals(label, that.label) && Objects.equals(trigram, that.trigram);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(label, trigram);
        }

        protected String getLabel() {
            return label;
        }

        protected String getTrigram() {
            return trigram;
        }
    }
}
