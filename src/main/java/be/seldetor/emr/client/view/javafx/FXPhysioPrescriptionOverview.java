/*
 * Shows a patient's physio prescriptions in a paginated table, with a physio approach combo box
 * and active/passive status toggle buttons above it. Every user action is forwarded to the
 * registered listeners, and the view never changes a prescription itself. These actions include
 * edit, extend, delete, status and confidentiality changes, filter changes and scrolling to the
 * end of the table. A presenter attaches the view, which builds its layout once, and then supplies
 * episodes, physio approaches, confidentialities and the record language before loading rows
 * through setModel and addData. The record language property is shared by all labels, headers and
 * tooltips, while the episode and approach lists are read when column values are computed.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.HealthApproachStatusStyle;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.FXPhysioPrescriptionUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.PhysioPrescriptionOverview;
import be.seldetor.emr.client.view.PhysioPrescriptionOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

import static be.seldetor.emr.client.utils.QuaroMexCellFactories.createMaskedDateCell;
import static be.seldetor.emr.client.utils.QuaroMexCellFactories.createSimpleTooltipCell;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.getConfidentialityImage;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.getConfidentialityLabelProvider;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.getHealthApproachConverter;
import static be.seldetor.emr.client.view.javafx.FXUtils.getClickCoordinates;
import static be.seldetor.emr.common.enums.medical.PrescriptionStatusAtIO.SENT;
import static be.seldetor.emr.common.enums.medical.StatusType.NOT_PRESENT;
import static be.seldetor.emr.common.enums.medical.StatusType.NOT_RELEVANT;
import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.emr.common.utils.I18NUtility.getMessageForLanguage;
import static be.seldetor.emr.dto.javafx.Revisions.of;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_12;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_255;
import static be.seldetor.javafx.util.FXConstants.PIXELS_26;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXConstants.PIXELS_6;
import static be.seldetor.javafx.util.FXTools.getResource;
import static java.lang.Boolean.TRUE;
import static java.util.Arrays.asList;
import static javafx.beans.binding.Bindings.createBooleanBinding;
import static javafx.scene.Cursor.HAND;
import static javafx.scene.input.MouseButton.PRIMARY;
import static org.apache.commons.collections.CollectionUtils.isNotEmpty;

/**
 * As a singleton, one instance serves every caller, which is why init only builds the children the
 * first time attach runs.
 */
@Singleton
public class FXPhysioPrescriptionOverview extends StackPane implements PhysioPrescriptionOverview {

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * added twice, so each event reaches each listener exactly once.
     */
    private final Collection<PhysioPrescriptionOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * Holds the record language. Decorated headers, tooltips and buttons are bound to it, so
     * setRecordLanguage relabels them. Cell values instead read it through getRecordLanguage at
     * the moment a value is computed.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final ViewManager viewManager;
    /**
     * Makes the active and passive filter buttons mutually exclusive. Selecting null in it clears
     * both.
     */
    private final ToggleGroup toggleGroup = new ToggleGroup();

    /**
     * Kept as one instance so setPhysioApproaches can remove and re-add exactly this listener
     * around a record reload.
     */
    private final ChangeListener<FXPhysioApproach> fxPhysioApproachChangeListener = (observable, oldValue, newValue) ->
            listeners.forEach(l -> l.onPhysioApproachChanged(newValue));

    /**
     * Null until setEpisodes is called. The episode column and the combo box converter both read
     * it.
     */
    private List<FXEpisode> episodes;
    private List<FXPhysioApproach> physioApproaches;

    /**
     * Starts empty, so confidentiality submenus offer no choices until setConfidentialities
     * supplies a list.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    /**
     * This field and the other controls below are created lazily by their getters on first use.
     */
    private PaginatedTableView<FXPhysioPrescription> prescriptionTable;
    private AutoFillComboBox<FXPhysioApproach> physioApproachComboBox;
    private ToggleButton activeButton;
    private ToggleButton passiveButton;
    private LoadingMask loadingMask;
    private Context context;

    /**
     * Only stores the dependencies and sets the padding. Child nodes are not created until attach
     * calls init.
     */
    @Inject
    public FXPhysioPrescriptionOverview(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        setPadding(new Insets(0, PIXELS_15, PIXELS_10, 0));
    }

    /**
     * The layout is built before the view is registered with the view manager at its location.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.PHYSIO_PRESCRIPTION_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.PHYSIO_PRESCRIPTION_OVERVIEW);
    }

    /**
     * This view has no sub views, so attachChild and detachChild both throw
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

    @Override
    public void addListener(final PhysioPrescriptionOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PhysioPrescriptionOverviewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reverses disable: the view becomes interactive again and the loading mask is hidden.
     */
    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }

    /**
     * Greys out the whole view and shows the loading mask on top of it while work is in progress.
     */
    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    /**
     * Replaces the table contents. The first row is selected only when the list is non-null and
     * non-empty, because isNotEmpty returns false for null.
     */
    @Override
    public void setModel(final List<FXPhysioPrescription> prescriptions) {
        getPhysioPrescriptionTable().setData(prescriptions);

        if (isNotEmpty(prescriptions)) {
            getPhysioPrescriptionTable().getTable().getSelectionModel().selectFirst();
        }
    }

    /**
     * Maps ACTIVE to the active button and PASSIVE to the passive button. Null or any other status
     * clears the toggle selection. Selecting a toggle in code fires no ActionEvent, so
     * onStatusFilterApplied is not sent back to the listeners.
     */
    @Override
    public void setStatusFilter(final StatusType statusType) {
        final Toggle selectedToggle;
        if (statusType != null) {
            selectedToggle = switch (statusType) {
                case ACTIVE -> getActiveButton();
                case PASSIVE -> getPassiveButton();
                default -> null;
            };
        } else {
            selectedToggle = null;
        }
        toggleGroup.selectToggle(selectedToggle);
    }

    /**
     * Setting the combo value triggers fxPhysioApproachChangeListener, so listeners receive
     * onPhysioApproachChanged whenever the value actually changes.
     */
    @Override
    public void setSelectedPhysioApproach(final FXPhysioApproach selectedPhysioApproach) {
        getPhysioApproachComboBox().setValue(selectedPhysioApproach);
    }

    /**
     * Captures the table selection so it can be restored later with setSelectionState.
     */
    @Override
    public SelectionState getSelectionState() {
        return SelectionModelHelper.getSelectionState(getPhysioPrescriptionTable().getTable().getSelectionModel());
    }

    /**
     * Null is ignored. Any other state is cast to FXSelectionState, so it must come from
     * getSelectionState. After restoring, the table scrolls to the focused row so the selection is
     * visible.
     */
    @Override
    public void setSelectionState(final SelectionState selectionState) {
        if (selectionState != null) {
            SelectionModelHelper.setSelectionState(getPhysioPrescriptionTable().getTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);
            getPhysioPrescriptionTable().getTable().scrollTo(getPhysioPrescriptionTable().getTable().getSelectionModel().getFocusedIndex());
        }
    }

    /**
     * Delegates to the paginated table, which decides whether another page should be loaded.
     */
    @Override
    public boolean needsMoreData() {
        return getPhysioPrescriptionTable().needsMoreData();
    }

    /**
     * Appends a page of rows to the current data, unlike setModel, which replaces it.
     */
    @Override
    public void addData(final List<FXPhysioPrescription> prescriptions) {
        getPhysioPrescriptionTable().addData(prescriptions);
    }

    /**
     * An empty child list marks the first call, so repeated attach calls reuse the existing
     * layout.
     */
    private void init() {
        if (getChildren().isEmpty()) {
            final HBox hBox = new HBox(getPhysioApproachComboBox(), buildLegendBox());
            hBox.setSpacing(PIXELS_12);
            final BorderPane borderPane = new BorderPane();
            borderPane.setTop(hBox);
            borderPane.setCenter(getPhysioPrescriptionTable());
            // The loading mask is added after the border pane, so the StackPane draws it on top of
            // the content.
            getChildren().addAll(borderPane, getLoadingMask());
        }
    }

    /**
     * Created lazily, so done and disable work even before attach has built the layout.
     */
    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * The table and all its columns are built once and then cached. The percent widths add up to
     * 115 when every column is shown, and to 100 when the 15-percent status-at-IO column is
     * hidden.
     */
    private PaginatedTableView<FXPhysioPrescription> getPhysioPrescriptionTable() {
        if (prescriptionTable == null) {

            final PercentageTableColumn<FXPhysioPrescription, FXPhysioPrescription> statusColumn = new PercentageTableColumn<>();
            // The cell value is the whole prescription, so the status cell can read both getStatus
            // and getStatusAtIO.
            statusColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
            statusColumn.setCellFactory(column -> getSimpleTooltipCellForStatusType());
            statusColumn.setPercentWidth(3);
            statusColumn.setSortable(false);

            // Shows a laptop icon with a tooltip only when the value is TRUE. For false or null,
            // this override adds nothing beyond what super does.
            final PercentageTableColumn<FXPhysioPrescription, Boolean> eAgreementColumn = new PercentageTableColumn<>();
            eAgreementColumn.setCellFactory(column -> new TableCellBase<FXPhysioPrescription, Boolean>() {
                @Override
                protected void updateNonEmpty(final Boolean item) {
                    super.updateNonEmpty(item);
                    if (TRUE.equals(item)) {
                        final Image image = new Image(getResource("/images/laptop-medical.fw.png"));
                        setGraphic(FXTools.scalePixelImageToScreen(new ImageView(image)));
                        setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.agreement.overviewv2.iseagreement.mouseover", recordLanguageProperty()));
                    }
                }
            });
            // Returns the approach's own usesEAgreement property rather than a copy, so the cell
            // follows changes to that flag.
            eAgreementColumn.setCellValueFactory(cellData -> {
                final FXPhysioPrescription value = cellData.getValue();
                return value.getPhysioApproach().usesEAgreementProperty();
            });
            eAgreementColumn.setPercentWidth(5);

            final PercentageTableColumn<FXPhysioPrescription, String> episodeColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(episodeColumn, "physioprescription.episode", recordLanguageProperty());
            episodeColumn.setPercentWidth(15);
            episodeColumn.setCellFactory(column -> createSimpleTooltipCell());
            // Shows the title of the episode resolved by getCurrentEpisode, that is, the most
            // recent episode linked to the current revision of the row's approach.
            episodeColumn.setCellValueFactory(cellDataFeature -> getCurrentEpisode(cellDataFeature).titleProperty());

            final PercentageTableColumn<FXPhysioPrescription, String> physioApproachColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(physioApproachColumn, "physioprescription.physioapproach", recordLanguageProperty());
            physioApproachColumn.setPercentWidth(15);
            physioApproachColumn.setCellFactory(column -> createSimpleTooltipCell());
            // The description is taken in the record language in force when the value is requested
            // and wrapped in a fresh property that does not follow later language changes.
            physioApproachColumn.setCellValueFactory(cellDataFeature ->
                    new SimpleStringProperty(getCurrentPhysioApproach(cellDataFeature).getPhysioPathology().getDescription(getRecordLanguage())));

            final PercentageTableColumn<FXPhysioPrescription, MaskedDate> prescriptionDateColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(prescriptionDateColumn, "physioprescription.prescriptiondate", recordLanguageProperty());
            // Combines the synced date with its mask so a partial date is displayed according to
            // its mask. MaskedDateComparator is used for sorting because MaskedDate is not ordered
            // by the table itself.
            prescriptionDateColumn.setCellValueFactory(cellDataFeature -> new MaskedDateBinding(
                    sync(cellDataFeature.getValue().prescriptionDateProperty()), cellDataFeature.getValue().prescriptionDateMaskProperty()));
            prescriptionDateColumn.setCellFactory(column -> createMaskedDateCell());
            prescriptionDateColumn.setPercentWidth(9);
            prescriptionDateColumn.setComparator(new MaskedDateComparator());

            final PercentageTableColumn<FXPhysioPrescription, MaskedDate> endDateColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(endDateColumn, "physioprescription.enddate", recordLanguageProperty());
            endDateColumn.setCellValueFactory(cellDataFeature -> new MaskedDateBinding(
                    sync(cellDataFeature.getValue().endDateProperty()), cellDataFeature.getValue().endDateMaskProperty()));
            endDateColumn.setCellFactory(column -> createMaskedDateCell());
            endDateColumn.setPercentWidth(8);
            endDateColumn.setComparator(new MaskedDateComparator());

            // The cell value is the whole prescription, so the click handler can pass it to
            // listeners.
            final PercentageTableColumn<FXPhysioPrescription, FXPhysioPrescription> executedColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(executedColumn, "physioprescription.executedsessions", recordLanguageProperty());
            executedColumn.setCellValueFactory(cellDataFeature -> new SimpleObjectProperty<>(cellDataFeature.getValue()));
            // On each update, a new underlined label and a new tooltip showing the used session
            // count are created. A primary click on the label sends onExecutedSessionsClicked with
            // that row's prescription.
            executedColumn.setCellFactory(param -> new PermanentTooltipTableCell<FXPhysioPrescription, FXPhysioPrescription>() {
                @Override
                protected void updateNonEmpty(final FXPhysioPrescription item) {
                    super.updateNonEmpty(item);
                    final String usedSessions = String.valueOf(item.getUsedSessions());
                    final Label label = new Label(usedSessions);
                    label.getStyleClass().add("underline");
                    label.setOnMouseClicked(mouseEvent -> {
                        if (mouseEvent.getButton().equals(PRIMARY)) {
                            listeners.forEach(l -> l.onExecutedSessionsClicked(item));
                        }
                    });
                    final Tooltip tooltip = new Tooltip(usedSessions);
                    setPermanentTooltip(tooltip);
                    setGraphic(label);
                }
            });
            executedColumn.setPercentWidth(5);

            final PercentageTableColumn<FXPhysioPrescription, Integer> sessionColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(sessionColumn, "physioprescription.sessions", recordLanguageProperty());
            // The session count is read once and wrapped, so it is not bound to later changes on
            // the prescription.
            sessionColumn.setCellValueFactory(cellDataFeature -> new SimpleObjectProperty<>(cellDataFeature.getValue().getSessions()));
            sessionColumn.setCellFactory(column -> createSimpleTooltipCell());
            sessionColumn.setPercentWidth(6);

            final PercentageTableColumn<FXPhysioPrescription, String> applicationColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(applicationColumn, "physioprescription.application", recordLanguageProperty());
            applicationColumn.setCellFactory(column -> createSimpleTooltipCell());
            // The application type is turned into a message in the record language.
            applicationColumn.setCellValueFactory(cellDataFeature ->
                    new SimpleStringProperty(getMessage(cellDataFeature.getValue().getApplicationType(), getRecordLanguage())));
            applicationColumn.setPercentWidth(8);

            final PercentageTableColumn<FXPhysioPrescription, String> prescriberColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(prescriberColumn, "physioprescription.prescriber", recordLanguageProperty());
            prescriberColumn.setCellFactory(column -> createSimpleTooltipCell());
            // The prescriber is shown as last name, a space, then first name.
            prescriberColumn.setCellValueFactory(getPrescriberName());
            prescriberColumn.setPercentWidth(14);

            final PercentageTableColumn<FXPhysioPrescription, String> statusAtIOColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(statusAtIOColumn, "physioprescription.statusAtIO", recordLanguageProperty());
            statusAtIOColumn.setPercentWidth(15);
            statusAtIOColumn.setCellFactory(column -> createSimpleTooltipCell());
            // The status at IO is turned into a message in the record language.
            statusAtIOColumn.setCellValueFactory(cellDataFeature ->
                    new SimpleStringProperty(getMessage(cellDataFeature.getValue().getStatusAtIO(), getRecordLanguage())));
            // The binding has no dependencies, so the feature flag is read when visibility is
            // first evaluated. The column does not react if the flag changes later.
            statusAtIOColumn.visibleProperty().bind(createBooleanBinding(() -> context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement")));

            // The edit, extend and delete columns carry the row item itself and are not sortable,
            // because they only hold action buttons.
            final PercentageTableColumn<FXPhysioPrescription, FXPhysioPrescription> editColumn = new PercentageTableColumn<>();
            editColumn.setPercentWidth(4);
            editColumn.setSortable(false);
            editColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
            editColumn.setCellFactory(getEditButtonCellFactory());

            final PercentageTableColumn<FXPhysioPrescription, FXPhysioPrescription> extendColumn = new PercentageTableColumn<>();
            extendColumn.setPercentWidth(4);
            extendColumn.setSortable(false);
            extendColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
            extendColumn.setCellFactory(getExtendButtonCellFactory());

            final PercentageTableColumn<FXPhysioPrescription, FXPhysioPrescription> deleteColumn = new PercentageTableColumn<>();
            deleteColumn.setPercentWidth(4);
            deleteColumn.setSortable(false);
            deleteColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
            deleteColumn.setCellFactory(getDeleteButtonCellFactory());

            final PercentageTableView<FXPhysioPrescription> tableView = new PercentageTableView<>();
            // The order of this list is the on-screen column order, from left to right.
            tableView.getColumns().addAll(asList(statusColumn, eAgreementColumn, episodeColumn, physioApproachColumn, prescriptionDateColumn, endDateColumn,
                    executedColumn, sessionColumn, applicationColumn, prescriberColumn, statusAtIOColumn, editColumn, extendColumn, deleteColumn));
            tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            // Rows are reused by the table, so each non-empty update rebuilds the context menu and
            // double-click handler for the current item. It also removes the deleted style before
            // adding it again, so a row reused for an active prescription does not keep the style.
            // Any status other than ACTIVE gets that style.
            tableView.setRowFactory(table -> new TableRowBase<FXPhysioPrescription>() {
                @Override
                protected void updateNonEmpty(final FXPhysioPrescription prescription) {
                    final ContextMenu menu = buildContextMenu(table, this);
                    setOnMouseClicked(mouseEvent -> editPrescriptionOnDoubleClick(mouseEvent));
                    getStyleClass().removeAll("deleted-table-row");
                    if (!prescription.getStatus().equals(StatusType.ACTIVE)) {
                        getStyleClass().addAll("deleted-table-row");
                    }
                    setContextMenu(menu);
                }

                // Edit is triggered only on a primary-button double click on a non-empty row whose
                // actions are enabled, the same rule used for the edit button's visibility.
                private void editPrescriptionOnDoubleClick(final MouseEvent mouseEvent) {
                    if (mouseEvent.getButton().equals(PRIMARY) && mouseEvent.getClickCount() >= 2 && getItem() != null && areActionsEnabled(getItem())) {
                        listeners.forEach(l -> l.onPrescriptionEdit(getItem()));
                    }
                }
            });
            // Single selection is required because status and context menu actions act on the one
            // item returned by getSelectedPrescription.
            tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
            // When the table needs another page, listeners receive onRequestMoreData. The rows
            // they load arrive through addData.
            prescriptionTable = I18NControlDecorator.I18N(new PaginatedTableView<>(tableView, p -> {
                listeners.forEach(PhysioPrescriptionOverviewListener::onRequestMoreData);
                return null;
            }), "application.message.loading", "contact.journal.endofsearchdata", recordLanguageProperty());
        }
        return prescriptionTable;
    }

    /**
     * Builds the prescriber column value by joining the last name and first name with one space.
     */
    private Callback<TableColumn.CellDataFeatures<FXPhysioPrescription, String>, ObservableValue<String>> getPrescriberName() {
        return cellDataFeature -> new SimpleStringProperty(cellDataFeature.getValue().getPrescriber().getLastName() + " "
                + cellDataFeature.getValue().getPrescriber().getFirstName());
    }

    /**
     * Looks up the row's approach in the current approach list through the Revisions helper and
     * takes the first match. If there is none, it falls back to the approach object stored on the
     * prescription.
     */
    private FXPhysioApproach getCurrentPhysioApproach(final TableColumn.CellDataFeatures<FXPhysioPrescription, String> cellDataFeature) {
        final FXPhysioApproach physioApproach = cellDataFeature.getValue().getPhysioApproach();
        return of(physioApproach).in(getPhysioApproaches()).stream().findFirst().orElse(physioApproach);
    }

    /**
     * Resolves the episode from the current revision of the approach and lets FXEpisodeUtility
     * pick the most recent one from the loaded episodes.
     */
    private FXEpisode getCurrentEpisode(final TableColumn.CellDataFeatures<FXPhysioPrescription, String> cellDataFeature) {
        final FXPhysioApproach currentPhysioApproach = getCurrentPhysioApproach(cellDataFeature);
        return FXEpisodeUtility.getMostRecentEpisode(currentPhysioApproach.getEpisode(), getEpisodes());
    }

    /**
     * Each cell gets one button, built when the cell is created. Because cells are reused,
     * updateNonEmpty rebinds both the action and the visibility to the current prescription, and
     * bind replaces the previous binding.
     */
    private Callback<TableColumn<FXPhysioPrescription, FXPhysioPrescription>, TableCell<FXPhysioPrescription, FXPhysioPrescription>> getEditButtonCellFactory() {
        return col -> {
            final Button editButton = buildEditButton();
            return new TableCellBase<FXPhysioPrescription, FXPhysioPrescription>() {
                @Override
                public void updateNonEmpty(final FXPhysioPrescription prescription) {
                    editButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onPrescriptionEdit(prescription)));
                    // This binding has no dependencies, so visibility is computed when first read
                    // and stays fixed until the next update rebinds it.
                    editButton.visibleProperty().bind(new BooleanBinding() {
                        @Override
                        protected boolean computeValue() {
                            return areActionsEnabled(prescription);
                        }
                    });
                    setGraphic(editButton);
                }
            };
        };
    }

    /**
     * Works like the edit cell factory, but sends onPrescriptionExtend. Visibility depends only on
     * whether actions are enabled.
     */
    private Callback<TableColumn<FXPhysioPrescription, FXPhysioPrescription>, TableCell<FXPhysioPrescription, FXPhysioPrescription>> getExtendButtonCellFactory() {
        return col -> {
            final Button extendButton = buildExtendButton();
            return new TableCellBase<FXPhysioPrescription, FXPhysioPrescription>() {
                @Override
                public void updateNonEmpty(final FXPhysioPrescription prescription) {
                    extendButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onPrescriptionExtend(prescription)));
                    extendButton.visibleProperty().bind(new BooleanBinding() {
                        @Override
                        protected boolean computeValue() {
                            return areActionsEnabled(prescription);
                        }
                    });
                    setGraphic(extendButton);
                }
            };
        };
    }

    /**
     * Works like the edit cell factory, but the button shows only when the prescription is both
     * deletable and has actions enabled.
     */
    private Callback<TableColumn<FXPhysioPrescription, FXPhysioPrescription>, TableCell<FXPhysioPrescription, FXPhysioPrescription>> getDeleteButtonCellFactory() {
        return col -> {
            final Button deleteButton = buildDeleteButton();
            return new TableCellBase<FXPhysioPrescription, FXPhysioPrescription>() {
                @Override
                public void updateNonEmpty(final FXPhysioPrescription prescription) {
                    deleteButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onPrescriptionDelete(prescription)));
                    deleteButton.visibleProperty().bind(new BooleanBinding() {
                        @Override
                        protected boolean computeValue() {
                            return isDeletable(prescription) && areActionsEnabled(prescription);
                        }
                    });
                    setGraphic(deleteButton);
                }
            };
        };
    }

    /**
     * A prescription can be deleted only while no session has been used. For example, with one
     * executed session the delete button is hidden and the context menu delete item is disabled.
     */
    private boolean isDeletable(final FXPhysioPrescription prescription) {
        return prescription.getUsedSessions() == 0;
    }

    /**
     * Actions are allowed for approaches without an electronic agreement. For approaches with one,
     * they are allowed only when the enableActions feature flag is on.
     */
    private boolean areActionsEnabled(final FXPhysioPrescription prescription) {
        return !prescription.getPhysioApproach().getUsesEAgreement() ||
                context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions");
    }

    /**
     * The edit button is hidden for users without UPDATE rights on physio prescriptions.
     */
    private Button buildEditButton() {
        final Button editButton = new TransparentButton();
        editButton.getStyleClass().addAll("edit-button");
        editButton.setPrefWidth(PIXELS_30);
        editButton.setPrefHeight(PIXELS_30);
        editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.overview.details.edit.mouseover", recordLanguageProperty()));
        viewManager.applyAccessAttributes(editButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION).crudTypes(CRUDType.UPDATE).build(),
                ViewAccessAction.HIDE);
        return editButton;
    }

    /**
     * The extend button requires CREATE rather than UPDATE rights, and is hidden without them.
     */
    private Button buildExtendButton() {
        final Button extendButton = new TransparentButton();
        extendButton.getStyleClass().addAll("repeat-button");
        extendButton.setPrefWidth(PIXELS_30);
        extendButton.setPrefHeight(PIXELS_30);
        extendButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.overview.details.extend.mouseover", recordLanguageProperty()));
        viewManager.applyAccessAttributes(extendButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION).crudTypes(CRUDType.CREATE).build(),
                ViewAccessAction.HIDE);
        return extendButton;
    }

    /**
     * The delete button is hidden for users without DELETE rights on physio prescriptions.
     */
    private Button buildDeleteButton() {
        final Button deleteButton = new TransparentButton();
        deleteButton.getStyleClass().addAll("delete-button");
        deleteButton.setPrefWidth(PIXELS_30);
        deleteButton.setPrefHeight(PIXELS_30);
        deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.overview.details.delete.mouseover", recordLanguageProperty()));
        viewManager.applyAccessAttributes(deleteButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION).crudTypes(CRUDType.DELETE).build(),
                ViewAccessAction.HIDE);
        return deleteButton;
    }

    /**
     * Lays out the approach combo box followed by the active and passive filter toggles in one
     * row, 10 pixels apart.
     */
    private Node buildLegendBox() {
        final HBox legendBox = new HBox();
        legendBox.setMaxHeight(PIXELS_40);
        legendBox.setPrefHeight(PIXELS_40);
        legendBox.setSpacing(PIXELS_10);
        legendBox.getChildren().add(getPhysioApproachComboBox());
        legendBox.getChildren().add(getActiveButton());
        legendBox.getChildren().add(getPassiveButton());
        return legendBox;
    }

    /**
     * When the status at IO is SENT, the cell shows a clickable status button with an explanatory
     * tooltip. Otherwise, it shows a plain status circle with no tooltip. The display text is
     * always null, so only the graphic is rendered.
     */
    private SimpleTooltipCell<FXPhysioPrescription, FXPhysioPrescription> getSimpleTooltipCellForStatusType() {
        return new SimpleTooltipCell<FXPhysioPrescription, FXPhysioPrescription>() {
            @Override
            public void updateNonEmpty(final FXPhysioPrescription item) {
                super.updateNonEmpty(item);
                setGraphic(item.getStatusAtIO() == SENT
                        ? getUpdateStatusButton(item, getTableRow())
                        : FXPhysioPrescriptionOverview.this.buildStatusGraphic(item.getStatus()));
            }

            @Override
            protected String getDisplayText(final FXPhysioPrescription item) {
                return null;
            }

            @Override
            protected String getTooltipText(final FXPhysioPrescription item) {
                return item.getStatusAtIO() == SENT
                        ? getMessageForLanguage("episodes.overview.status.mouseover", getRecordLanguage())
                        : null;
            }
        };
    }

    /**
     * Clearing, focusing and selecting the clicked row before opening the popup is required,
     * because the popup's buttons act on getSelectedPrescription. Without this, they would update
     * whichever row was selected before. The popup opens 1 pixel left of and 5 pixels below the
     * click point.
     */
    private TransparentButton getUpdateStatusButton(final FXPhysioPrescription item, final TableRow<FXPhysioPrescription> tableRow) {
        final TransparentButton btn = new TransparentButton();
        btn.setGraphic(buildStatusGraphic(item.getStatus()));
        btn.setOnMouseClicked(mouseEvent -> {
            if (mouseEvent.getButton().equals(PRIMARY)) {
                getPhysioPrescriptionTable().getTable().getSelectionModel().clearSelection();
                getPhysioPrescriptionTable().getTable().getFocusModel().focus(tableRow.getIndex());
                getPhysioPrescriptionTable().getTable().getSelectionModel().select(tableRow.getIndex());
                final Point2D point2D = getClickCoordinates(getScene(), btn);
                final CustomContextMenu menu = buildStatusContextMenu(item.getStatus());
                menu.showPopup(btn, point2D.getX() - 1, point2D.getY() + 5);
            }
        });
        return btn;
    }

    /**
     * NOT_RELEVANT and NOT_PRESENT share one label. Any status other than these and ACTIVE or
     * PASSIVE throws IllegalArgumentException, so every status offered in a menu must be one of
     * them.
     */
    private String determineStatusType(final StatusType item) {
        return switch (item) {
            case ACTIVE -> getMessageForLanguage("physioprescriptions.overview.status.active", getRecordLanguage());
            case PASSIVE -> getMessageForLanguage("physioprescriptions.overview.status.passive", getRecordLanguage());
            case NOT_RELEVANT, NOT_PRESENT -> getMessageForLanguage("physioprescriptions.overview.status.notrelevant", getRecordLanguage());
            default -> throw new IllegalArgumentException("Unsupported status type for physio prescription: " + item);
        };
    }

    /**
     * The style class is built from the enum name. For example, ACTIVE gives status-circle-ACTIVE,
     * so the stylesheet needs one class per status.
     */
    private Circle buildStatusGraphic(final StatusType statusType) {
        final Circle circle = new Circle();
        circle.setRadius(PIXELS_6);
        circle.getStyleClass().add("status-circle-" + statusType.name());
        return circle;
    }

    /**
     * NOT_PRESENT is treated as NOT_RELEVANT when skipping the current status, because they share
     * a label. For example, a NOT_PRESENT prescription is not offered NOT_RELEVANT here. Each
     * button sends onUpdateStatusType for the selected prescription, with the status captured by
     * that loop iteration.
     */
    private CustomContextMenu buildStatusContextMenu(final StatusType statusType) {
        final List<TransparentButton> buttons = new ArrayList<>();
        final StatusType selected = NOT_PRESENT == statusType ? NOT_RELEVANT : statusType;
        for (final StatusType prescriptionStatusType : FXPhysioPrescriptionUtility.getPossibleStatuses()) {
            if (prescriptionStatusType == selected) {
                continue;
            }
            final HBox graphic = new HBox(PIXELS_10, buildStatusGraphic(prescriptionStatusType), new Label(determineStatusType(prescriptionStatusType)));
            final TransparentButton button = new TransparentButton();
            button.setFocusTraversable(false);
            button.setId(prescriptionStatusType.getName());
            button.setGraphic(graphic);
            button.setOnAction(action -> listeners.forEach(l -> l.onUpdateStatusType(getSelectedPrescription(), prescriptionStatusType)));

            buttons.add(button);
        }
        return new CustomContextMenu(buildStatusGraphic(statusType), buttons);
    }

    /**
     * Returns null when no row is selected.
     */
    private FXPhysioPrescription getSelectedPrescription() {
        return getPhysioPrescriptionTable().getTable().getSelectionModel().getSelectedItem();
    }

    /**
     * The status icon, confidentiality icon and submenu choices are fixed from the item at the
     * row's index when the menu is built. The confidentiality submenu is disabled, not hidden, for
     * users without UPDATE rights on medical episodes.
     */
    private ContextMenu buildContextMenu(final TableView<FXPhysioPrescription> prescriptionTable, final TableRow<FXPhysioPrescription> row) {
        final FXPhysioPrescription prescription = prescriptionTable.getItems().get(row.getIndex());
        final Menu statusMenuItem = I18NControlDecorator.I18N(new Menu(), "physioprescription.rightclick.status", recordLanguageProperty());
        statusMenuItem.setGraphic(buildStatusGraphic(prescription.getStatus()));
        statusMenuItem.getItems().addAll(buildStatusMenu(prescription).getItems());
        final Menu markConfidentialityItem = I18NControlDecorator.I18N(new Menu(),
                "Medical.episode.rightclick.confidentiality", recordLanguageProperty());
        markConfidentialityItem.setGraphic(getConfidentialityImage(prescription.getConfidentiality()));
        markConfidentialityItem.getItems().addAll(getConfidentialityMenu(prescription).getItems());
        viewManager.applyAccessAttributes(markConfidentialityItem,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build(),
                ViewAccessAction.DISABLE);
        final MenuItem editMenuItem = I18NControlDecorator.I18N(new MenuItem(), "physioprescription.rightclick.edit", recordLanguageProperty());
        editMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        // Edit and delete act on the selected prescription, which onShowing below sets to this
        // row's item.
        editMenuItem.setOnAction(actionEvent -> listeners.forEach(l -> l.onPrescriptionEdit(getSelectedPrescription())));

        final MenuItem deleteMenuItem = I18NControlDecorator.I18N(new MenuItem(), "physioprescription.rightclick.delete", recordLanguageProperty());
        deleteMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        deleteMenuItem.setOnAction(actionEvent -> listeners.forEach(l -> l.onPrescriptionDelete(getSelectedPrescription())));

        final ContextMenu actionMenu = new ContextMenu();
        actionMenu.getItems().addAll(statusMenuItem, markConfidentialityItem, editMenuItem, deleteMenuItem);

        // Just before the menu appears, the row's item is selected and the edit and delete items
        // are refreshed. Delete is disabled once a session is used, and both items are hidden when
        // actions are not enabled.
        actionMenu.setOnShowing(windowEvent -> {
            final FXPhysioPrescription selectedItem = row.getItem();
            prescriptionTable.getSelectionModel().select(selectedItem);

            deleteMenuItem.setDisable(!isDeletable(selectedItem));
            deleteMenuItem.setVisible(areActionsEnabled(selectedItem));
            editMenuItem.setVisible(areActionsEnabled(selectedItem));
        });

        return actionMenu;
    }

    /**
     * Offers every possible status except the current one, and reports a choice through
     * onUpdateStatusType. Unlike the SENT popup, NOT_PRESENT is not folded into NOT_RELEVANT here,
     * so a NOT_PRESENT prescription can still be offered NOT_RELEVANT if it is among the possible
     * statuses.
     */
    private ContextMenu buildStatusMenu(final FXPhysioPrescription prescription) {
        final ChoiceMenu<StatusType> choiceMenu = new ChoiceMenu<>(getUserSelectableStatuses(prescription.getStatus()),
                status -> determineStatusType(status),
                prescription.getStatus());
        choiceMenu.selectedItemProperty().addListener((property, oldVal, newVal) -> {
            if (newVal != null) {
                listeners.forEach(l -> l.onUpdateStatusType(prescription, newVal));
            }
        });
        return choiceMenu;
    }

    /**
     * Copies the confidentiality list at build time. Since rows rebuild their menu on every
     * update, a later setConfidentialities only affects menus built afterwards. The menu starts on
     * the prescription's current confidentiality, and a non-null choice sends
     * onUpdateConfidentialityType.
     */
    private ChoiceMenu getConfidentialityMenu(final FXPhysioPrescription prescription) {
        final ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);
        final ChoiceMenuBuilder choiceMenu = new ChoiceMenuBuilder(confidentialityTypes,
                getConfidentialityLabelProvider(getRecordLanguage()));
        final ChoiceMenu menu = choiceMenu.buildMenu(prescription.getConfidentiality());
        menu.selectedItemProperty().addListener((property, oldValue, newValue) -> {
            if (newValue != null) {
                listeners.forEach(l -> l.onUpdateConfidentialityType(prescription, (ConfidentialityType) newValue));
            }
        });
        return menu;
    }

    /**
     * Filters out only the exact current status from the possible statuses.
     */
    private StatusType[] getUserSelectableStatuses(final StatusType prescriptionStatus) {
        return FXPhysioPrescriptionUtility.getPossibleStatuses().stream()
                .filter(status -> status != prescriptionStatus)
                .toArray(StatusType[]::new);
    }

    /**
     * Built once and reused, so setStatusFilter and the legend box refer to the same button.
     */
    private ToggleButton getActiveButton() {
        if (activeButton == null) {
            activeButton = buildStatusToggleButton(StatusType.ACTIVE, "physioprescription.overview.filter.status.active.tooltip", "physioprescriptions.overview.status.active");
        }
        return activeButton;
    }

    private ToggleButton getPassiveButton() {
        if (passiveButton == null) {
            passiveButton = buildStatusToggleButton(StatusType.PASSIVE, "physioprescription.overview.filter.status.passive.tooltip", "physioprescriptions.overview.status.passive");
        }
        return passiveButton;
    }

    /**
     * The circle's fill, border and style class come from HealthApproachStatusStyle for the given
     * status. On click, listeners receive the status and whether the button is now selected.
     * Clicking an already selected toggle deselects it, so the listeners then get false.
     */
    private ToggleButton buildStatusToggleButton(final StatusType status, final String toolTipKey, final String statusKey) {
        final Circle circle = new Circle(PIXELS_6);
        circle.setFill(HealthApproachStatusStyle.getStyle(status).getColor());
        circle.getStyleClass().add(HealthApproachStatusStyle.getStyle(status).getSelectedStyleClass());
        circle.setStroke(HealthApproachStatusStyle.getStyle(status).getBorderColor());

        final ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), statusKey, recordLanguageProperty());
        toggleButton.getStyleClass().add("graphic-toggle-button");
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setCursor(HAND);
        toggleButton.setGraphic(circle);
        toggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), toolTipKey, recordLanguageProperty()));
        toggleButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onStatusFilterApplied(status, toggleButton.isSelected())));
        return toggleButton;
    }

    /**
     * The converter created here captures the episodes and language known at creation time, which
     * may still be null. setEpisodes replaces it later. List cells build a new converter on every
     * update, so the dropdown entries use the current episodes and language.
     */
    private AutoFillComboBox<FXPhysioApproach> getPhysioApproachComboBox() {
        if (this.physioApproachComboBox == null) {
            final AutoFillComboBox<FXPhysioApproach> physioApproachComboBox = new AutoFillComboBox<>();
            physioApproachComboBox.setPrefWidth(PIXELS_255);
            physioApproachComboBox.promptTextProperty().bind(I18NControlDecorator.createStringBinding("physioprescription.overview.filter.emptyfill",
                    recordLanguageProperty()));
            physioApproachComboBox.setPrefHeight(PIXELS_26);
            physioApproachComboBox.setConverter(new NullSafeStringConverter<>(getHealthApproachConverter(getEpisodes(),
                    physioApproachComboBox, getRecordLanguage())));
            // Only items from the supplied records may be chosen, so typed text cannot produce a
            // value outside the approach list.
            physioApproachComboBox.setOnlyAllowPredefinedItems(true);
            physioApproachComboBox.valueProperty().addListener(fxPhysioApproachChangeListener);
            physioApproachComboBox.setCellFactory(listView -> new ListCellBase<FXPhysioApproach>() {
                @Override
                protected void updateNonEmpty(final FXPhysioApproach physioApproach) {
                    final Circle linkStatusIcon = new Circle(PIXELS_6);
                    FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, physioApproach.getStatus());
                    setText(getHealthApproachConverter(getEpisodes(), physioApproachComboBox, getRecordLanguage()).toString(physioApproach));
                    setGraphic(linkStatusIcon);
                }
            });
            this.physioApproachComboBox = physioApproachComboBox;
        }
        return this.physioApproachComboBox;
    }

    private List<FXEpisode> getEpisodes() {
        return episodes;
    }

    /**
     * The converter is replaced because the previous one captured the old episode list. The record
     * language is captured at the moment of this call.
     */
    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;
        getPhysioApproachComboBox().setConverter(new NullSafeStringConverter<>(getHealthApproachConverter(episodes, getPhysioApproachComboBox(), getRecordLanguage())));
    }

    private List<FXPhysioApproach> getPhysioApproaches() {
        return physioApproaches;
    }

    /**
     * The value listener is removed while the records are replaced, so any value change caused by
     * setRecords is not reported as onPhysioApproachChanged. It is added back immediately
     * afterwards.
     */
    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        this.physioApproaches = physioApproaches;
        getPhysioApproachComboBox().valueProperty().removeListener(fxPhysioApproachChangeListener);
        getPhysioApproachComboBox().setRecords(physioApproaches);
        getPhysioApproachComboBox().valueProperty().addListener(fxPhysioApproachChangeListener);
    }

    private List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    /**
     * Stores the list as given. It is read each time a row's confidentiality submenu is built.
     */
    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
    }
}
