/*
 * Shows a patient's physiotherapy agreements in a paged table, above a filter bar with a
 * physiotherapy-approach combo box and three status toggle buttons. The view holds no business
 * logic: each click, menu choice, filter change or request for the next page is passed as a call
 * to every registered AgreementOverviewListener, and the presenter pushes data back through the
 * setters. Episodes, physio approaches, confidentialities and the record language are cached in
 * fields, and the table cells read them when they render, so they should be set before the
 * agreements are. Widgets are built lazily on first use, and attach() assembles the layout once.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.HealthApproachStatusStyle;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXAgreementUtility;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.AgreementOverview;
import be.seldetor.emr.client.view.AgreementOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.AgreementType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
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
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.getConfidentialityImage;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.getHealthApproachConverter;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.updateStatusStyleClass;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_12;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_255;
import static be.seldetor.javafx.util.FXConstants.PIXELS_26;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_6;

@Singleton
public class FXAgreementOverview extends StackPane implements AgreementOverview {

    /**
     * A LinkedHashSet calls listeners in the order they were registered and ignores a listener
     * that is added twice.
     */
    private final Collection<AgreementOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * Bound labels, tooltips and column headers follow this property through I18N. Values that are
     * read with getRecordLanguage() while a cell is built are only a snapshot and change when that
     * cell is rebuilt.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    private final ViewManager viewManager;
    private final ToggleGroup toggleGroup = new ToggleGroup();
    /**
     * Kept in a field so that setPhysioApproaches can remove this exact instance and add it again.
     * Every value change of the combo box, including a change to null, is sent as
     * onPhysioApproachChanged.
     */
    private final ChangeListener<FXPhysioApproach> fxPhysioApproachChangeListener = (observable, oldValue, newValue) -> listeners.forEach( l -> l.onPhysioApproachChanged(newValue));

    /**
     * May be null until setEpisodes is called. The combo box converter and the episode column read
     * it.
     */
    private List<FXEpisode> episodes;
    /**
     * Used by getCurrentPhysioApproach to find the current entry for each agreement's approach. It
     * must be set before rows render.
     */
    private List<FXPhysioApproach> physioApproaches;
    /**
     * Starts as an empty list so that the confidentiality menu can be built before
     * setConfidentialities is called. In that case the menu has no choices.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    private PaginatedTableView<FXAgreement> agreementTable;
    private LoadingMask loadingMask;
    private AutoFillComboBox<FXPhysioApproach> physioApproachComboBox;
    private ToggleButton activeButton;
    private ToggleButton passiveButton;
    private ToggleButton rejectedButton;


    @Inject
    public FXAgreementOverview(final ViewManager viewManager)
    {
        this.viewManager =viewManager;
        // Padding on the right and bottom only.
        setPadding(new Insets(0, PIXELS_15, PIXELS_10, 0));
    }

    @Override
    public void attach() {
        // init() runs before the view is registered, so the layout exists when the view manager
        // places it. Because init() is guarded, later attach calls reuse the same children.
        init();
        viewManager.attach(this, ViewLocation.AGREEMENT_OVERVIEW);
    }

    @Override
    public void detach() {
        // Only unregisters the view. The children and cached widgets stay, so a later attach shows
        // the same table again.
        viewManager.detach(this, ViewLocation.AGREEMENT_OVERVIEW);
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // This view hosts no sub-views, so both child operations always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addListener(AgreementOverviewListener listener) {
        listeners.add(listener);
    }


    @Override
    public void removeListener(AgreementOverviewListener listener)
    {
        listeners.remove(listener);
    }


    @Override
    public void done()
    {
        // Must be paired with disable(). It enables the pane again and hides the loading mask that
        // disable() showed.
        setDisable(false);
        getLoadingMask().hideMask();
    }


    @Override
    public void disable()
    {
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void setModel(List<FXAgreement> agreements) {
        // Replaces the table content. The first row is selected only for a non-empty list.
        // CollectionUtils.isNotEmpty is null-safe, so a null or empty list leaves nothing
        // selected.
        getAgreementTable().setData(agreements);
        if (CollectionUtils.isNotEmpty(agreements)) {
            getAgreementTable().getTable().getSelectionModel().selectFirst();
        }
    }

    public List<FXEpisode> getEpisodes() {
        return episodes;
    }

    @Override
    public void setEpisodes(List<FXEpisode> episodes) {
        this.episodes = episodes;
        // The converter captures the episode list when it is created, so a new list needs a new
        // converter. NullSafeStringConverter wraps it so that null values can be converted.
        getPhysioApproachComboBox().setConverter(new NullSafeStringConverter<>(FXApplicationUtility.getHealthApproachConverter(episodes, getPhysioApproachComboBox(), getRecordLanguage())));
    }

    @Override
    public SelectionState getSelectionState() {
        // Captures the current selection so that the presenter can restore it after the data is
        // reloaded.
        return SelectionModelHelper.getSelectionState(getAgreementTable().getTable().getSelectionModel());
    }

    @Override
    public void setSelectionState(SelectionState selectionState) {
        if (selectionState != null) {
            // The cast means only a state produced by getSelectionState above can be passed back.
            // Any other SelectionState implementation throws ClassCastException. A null state does
            // nothing.
            SelectionModelHelper.setSelectionState(getAgreementTable().getTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);
            // Scrolls to the focused index after restoring, so that the restored row is visible.
            getAgreementTable().getTable().scrollTo(getAgreementTable().getTable().getSelectionModel().getFocusedIndex());
        }
    }

    @Override
    public boolean needsMoreData() {
        // Delegates to the paginated table, which decides whether another page should be
        // requested.
        return getAgreementTable().needsMoreData();
    }

    @Override
    public void addData(List<FXAgreement> agreements) {
        // Appends a page of agreements. setModel replaces the data instead.
        getAgreementTable().addData(agreements);
    }

    @Override
    public void setSelectedPhysioApproach(FXPhysioApproach selectedPhysioApproach) {
        // Setting the value fires fxPhysioApproachChangeListener, so the listeners also get
        // onPhysioApproachChanged for a value that was set from code.
        getPhysioApproachComboBox().setValue(selectedPhysioApproach);
    }


    public List<FXPhysioApproach> getPhysioApproaches() {
        return physioApproaches;
    }

    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches)
    {
        this.physioApproaches = physioApproaches;
        // The listener is detached while the records are replaced, so that any value change caused
        // by the new item list is not reported. It is re-attached afterwards, so later user
        // selections are reported again.
        getPhysioApproachComboBox().valueProperty().removeListener(fxPhysioApproachChangeListener);
        getPhysioApproachComboBox().setRecords(physioApproaches);
        getPhysioApproachComboBox().valueProperty().addListener(fxPhysioApproachChangeListener);
    }

    @Override
    public void setStatusFilter(StatusType statusType)
    {
        // Shows the filter in the toggle buttons only. Selecting through the ToggleGroup does not
        // fire the buttons' action handlers, so the listeners are not called back. For example,
        // NOT_PRESENT selects the rejected button, while null or any status without a case clears
        // all three.
        Toggle selectedToggle;
        if (statusType != null) {
            switch (statusType) {
                case ACTIVE:
                    selectedToggle = getActiveButton();
                    break;
                case PASSIVE:
                    selectedToggle = getPassiveButton();
                    break;
                case NOT_RELEVANT:
                case NOT_PRESENT:
                    selectedToggle = getRejectedButton();
                    break;
                default:
                    selectedToggle = null;
                    break;
            }
        } else {
            selectedToggle = null;
        }
        // A null toggle deselects every button in the group.
        toggleGroup.selectToggle(selectedToggle);
    }

    private void init() {
        // The guard makes init() idempotent, so a second attach does not stack a second layout.
        // The loading mask is added last so that it sits above the BorderPane in the StackPane.
        if (getChildren().isEmpty()) {
            HBox hBox = new HBox(buildLegendBox());
            hBox.setSpacing(PIXELS_12);
            BorderPane borderPane =  new BorderPane();
            borderPane.setTop(hBox);
            borderPane.setCenter(getAgreementTable());
            getChildren().addAll(borderPane, getLoadingMask());
        }
    }

    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    /**
     * Builds the table on first call and caches it. Column percent widths add up to 96
     * (3+15+20+10+10+19+10+9). The cell factories read episodes, physioApproaches and the language
     * while they render, not when the table is built.
     */
    private PaginatedTableView<FXAgreement> getAgreementTable() {

        if (agreementTable == null) {
            PercentageTableColumn<FXAgreement, StatusType> statusColumn = new PercentageTableColumn<>();
            statusColumn.setCellValueFactory(cellData -> cellData.getValue().statusProperty());
            // The status cell draws a clickable circle that opens a popup for changing the status,
            // instead of showing text.
            statusColumn.setCellFactory(column -> getSimpleTooltipCellForStatusType());
            statusColumn.setPercentWidth(3);
            statusColumn.setSortable(false);

            PercentageTableColumn<FXAgreement, String> episodeColumn = new PercentageTableColumn<>();
            I18N(episodeColumn, "physio.agreement.episode", recordLanguageProperty());
            episodeColumn.setPercentWidth(15);
            episodeColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            // The episode title comes from the most recent revision of the episode linked to the
            // agreement's current physio approach, not from the agreement itself.
            episodeColumn.setCellValueFactory((cellDataFeature) -> getCurrentEpisode(cellDataFeature).titleProperty());

            PercentageTableColumn<FXAgreement, String> physioApproachColumn = new PercentageTableColumn<>();
            I18N(physioApproachColumn, "physio.agreement.physioapproach", recordLanguageProperty());
            physioApproachColumn.setPercentWidth(20);
            physioApproachColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            // The description is copied into a new property once per cell update. A language
            // change therefore appears only after the cell is refreshed. A null approach,
            // pathology or description language would fail here.
            physioApproachColumn.setCellValueFactory((cellDataFeature) -> new SimpleStringProperty(getCurrentPhysioApproach(cellDataFeature).getPhysioPathology().getDescription(getRecordLanguage())));


            PercentageTableColumn<FXAgreement, MaskedDate> startDateColumn = new PercentageTableColumn<>();
            I18N(startDateColumn, "physio.agreement.startdate", recordLanguageProperty());
            // Combines the start date with its mask, so that the cell shows only the precision the
            // mask allows. MaskedDateComparator then sorts on the masked values.
            startDateColumn.setCellValueFactory((cellDataFeature) -> new MaskedDateBinding(
                    sync(cellDataFeature.getValue().startDateProperty()),
                    cellDataFeature.getValue().startDateMaskProperty()
            ));
            startDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            startDateColumn.setPercentWidth(10);
            startDateColumn.setComparator(new MaskedDateComparator());

            PercentageTableColumn<FXAgreement, MaskedDate> endDateColumn = new PercentageTableColumn<>();
            I18N(endDateColumn, "physio.agreement.enddate", recordLanguageProperty());
            endDateColumn.setCellValueFactory((cellDataFeature) -> new MaskedDateBinding(
                    sync(cellDataFeature.getValue().endDateProperty()),
                    cellDataFeature.getValue().endDateMaskProperty()
            ));
            endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            endDateColumn.setPercentWidth(10);
            endDateColumn.setComparator(new MaskedDateComparator());

            PercentageTableColumn<FXAgreement, AgreementType> typeColumn = new PercentageTableColumn<>();
            I18N(typeColumn, "physio.agreement.type", recordLanguageProperty());
            typeColumn.setCellValueFactory((cellData) -> cellData.getValue().typeProperty());
            typeColumn.setCellFactory(param -> new TableCellBase<FXAgreement, AgreementType>() {
                @Override
                protected void updateNonEmpty(final AgreementType item)
                {
                    super.updateNonEmpty(item);
                    // The type label is localized with the record language at render time. A null
                    // type leaves the cell without a graphic.
                    setGraphic(item != null ? new Label(I18NUtility.getMessage(item, getRecordLanguage())) : null);
                }
            });

            typeColumn.setPercentWidth(19);

            PercentageTableColumn<FXAgreement, List<FXLetter>> documentsColumn = new PercentageTableColumn<>();
            I18N(documentsColumn, "physio.agreement.documents", recordLanguageProperty());
            // A new list is built for every cell update. It holds the request letter first, then
            // any received letters.
            documentsColumn.setCellValueFactory((cellData) -> new SimpleObjectProperty<>(getDocuments(cellData.getValue())));
            documentsColumn.setCellFactory(param -> new TableCellBase<FXAgreement, List<FXLetter>>(){
                @Override
                protected void updateNonEmpty(final List<FXLetter> letters) {
                    super.updateNonEmpty(letters);
                    HBox letterBox = new HBox(PIXELS_5);
                    // Adds one button per letter. For example, a request letter plus two received
                    // letters gives three buttons, in that order. An agreement without letters
                    // gets an empty box. The tooltip shows the letter's free-text content.
                    letterBox.getChildren().addAll(letters.stream().map(letter -> {
                        TransparentButton letterButton = new TransparentButton();
                        letterButton.getStyleClass().add("contact-details-create-letters-button");
                        // Each button captures its own letter, so clicking it reports that exact
                        // letter through onLetterLink.
                        letterButton.setOnAction(event -> listeners.forEach( l -> l.onLetterLink(letter)));
                        letterButton.setTooltip(new Tooltip(letter.getFreeTextContent()));
                        return letterButton;
                    }).collect(Collectors.toList()));
                    setGraphic(letterBox);
                    letterBox.setAlignment(Pos.TOP_LEFT);
                    setPadding(new Insets(PIXELS_5));
                }
            });

            documentsColumn.setPercentWidth(10);

            PercentageTableColumn<FXAgreement, FXAgreement> buttonsColumn = new PercentageTableColumn<>();
            buttonsColumn.setPercentWidth(9);
            buttonsColumn.setSortable(false);
            // The cell value is the agreement itself, so the buttons cell can capture the whole
            // row object for its handlers.
            buttonsColumn.setCellValueFactory((cellData) -> new SimpleObjectProperty<>(cellData.getValue()));
            buttonsColumn.setCellFactory(getButtonsCellFactory());

            PercentageTableView<FXAgreement> tableView = new PercentageTableView<>();
            tableView.getColumns().addAll(Arrays.asList(statusColumn, episodeColumn, physioApproachColumn, startDateColumn, endDateColumn, typeColumn, documentsColumn, buttonsColumn));
            tableView.setPlaceholder(I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            tableView.setRowFactory(table -> new TableRowBase<FXAgreement>() {
                @Override
                protected void updateNonEmpty(final FXAgreement agreement) {
                    // The context menu is rebuilt on every row update, because rows are reused for
                    // different agreements and the menu captures this row's agreement.
                    ContextMenu menu = buildContextMenu(table, this);
                    setOnMouseClicked(mouseEvent -> editAgreementOnDoubleClick(mouseEvent));
                    // The class is removed first because rows are recycled. Without this, a row
                    // that once showed a deleted agreement would keep the style for the next one.
                    getStyleClass().removeAll(new String[]{"deleted-table-row"});
                    // Rejected agreements, and agreed ones that have expired (except pathology "Bis14"), are shown as deleted
                    if (agreement.getStatus().equals(StatusType.NOT_RELEVANT) || (
                            (agreement.getStatus().equals(StatusType.PASSIVE)
                                    && (!agreement.getPhysioApproach().getPhysioPathology().getCode().equals("Bis14"))
                                    && (agreement.getEndDate() != null && agreement.getEndDate().before(new Date()))
                            )
                    ))
                        getStyleClass().addAll(new String[]{"deleted-table-row"});
                    // The menu is set on the row after the style is decided, so a right click
                    // anywhere on the row opens this agreement's actions.
                    setContextMenu(menu);
                }

                @Override
                protected void updateEmpty() {
                    // Empty rows also drop the deleted style, so blank filler rows never look
                    // deleted.
                    getStyleClass().removeAll(new String[]{"deleted-table-row"});
                    super.updateEmpty();
                }

                private void editAgreementOnDoubleClick(final MouseEvent mouseEvent)
                {
                    // Only a primary-button double click on a row that holds an agreement asks
                    // listeners to edit it. Single clicks and right clicks fall through to
                    // selection and the context menu.
                    if (mouseEvent.getButton().equals(MouseButton.PRIMARY)
                            && mouseEvent.getClickCount() >= 2
                            && getItem() != null)
                    {
                        listeners.forEach(l -> l.onAgreementEdit(getItem()));
                    }
                }
            });
            // Single selection is required, because getSelectedAgreement and the status popup
            // treat the one selected item as the target of an action.
            tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
            // The callback runs when the paginated table wants another page. It only notifies
            // listeners, which are expected to answer with addData. The returned null is ignored.
            // The two keys label the loading message and the end-of-data message.
            agreementTable = I18N(new PaginatedTableView<>(tableView, callback ->
            {
                listeners.forEach( l -> l.onRequestMoreData());
                return null;
            }), "application.message.loading", "contact.journal.endofsearchdata", recordLanguageProperty());
        }
        return agreementTable;
    }

    /**
     * The combo box and status toggles sit in one fixed-height row of 40 pixels, which init()
     * places at the top of the BorderPane.
     */
    private Node buildLegendBox() {
        HBox legendBox = new HBox();
        legendBox.setMaxHeight(PIXELS_40);
        legendBox.setPrefHeight(PIXELS_40);
        legendBox.setSpacing(PIXELS_10);
        legendBox.getChildren().add(getPhysioApproachComboBox());
        legendBox.getChildren().add(getActiveButton());
        legendBox.getChildren().add(getPassiveButton());
        legendBox.getChildren().add(getRejectedButton());
        return legendBox;
    }

    /**
     * A local variable with the same name as the field is configured first and stored in the field
     * only at the end. The cell factory lambda captures this local.
     */
    private AutoFillComboBox<FXPhysioApproach> getPhysioApproachComboBox() {
        if (physioApproachComboBox == null) {
            AutoFillComboBox<FXPhysioApproach> physioApproachComboBox = new AutoFillComboBox<>();
            physioApproachComboBox.setPrefWidth(PIXELS_255);
            physioApproachComboBox.promptTextProperty().bind(I18NControlDecorator.createStringBinding("agreement.overview.filter.emptyfill", recordLanguageProperty()));
            physioApproachComboBox.setPrefHeight(PIXELS_26);
            // Built with whatever episodes are set at that moment, possibly null. setEpisodes
            // later replaces this converter.
            physioApproachComboBox.setConverter(new NullSafeStringConverter<>(getHealthApproachConverter(getEpisodes(), physioApproachComboBox, getRecordLanguage())));
            // Typed text must match one of the loaded approaches. Free text cannot become a value.
            physioApproachComboBox.setOnlyAllowPredefinedItems(true);
            physioApproachComboBox.valueProperty().addListener(fxPhysioApproachChangeListener);
            physioApproachComboBox.setCellFactory((param) ->  new ListCellBase<FXPhysioApproach>() {
                @Override
                protected void updateNonEmpty(final FXPhysioApproach physioApproach)
                {
                    Circle linkStatusIcon = new Circle(PIXELS_6);
                    // The small circle is styled after the approach's status, so the list shows
                    // each approach's state next to its text.
                    updateStatusStyleClass(linkStatusIcon,physioApproach.getStatus());
                    // The converter is created again on every cell update, so list entries use the
                    // current episodes and language even if the combo box converter is older.
                    setText(getHealthApproachConverter(getEpisodes(), physioApproachComboBox, getRecordLanguage()).toString(physioApproach));
                    setGraphic(linkStatusIcon);
                }
            });
            this.physioApproachComboBox = physioApproachComboBox;
        }
        return physioApproachComboBox;
    }

    private ToggleButton getActiveButton() {
        if (activeButton == null) {
            // The "requested" key labels the ACTIVE filter, the same mapping that setStatusFilter
            // uses.
            activeButton = buildStatusToggleButton(StatusType.ACTIVE, "agreement.overview.filter.status.requested.tooltip", "agreement.overview.filter.status.requested");
        }
        return activeButton;
    }

    private ToggleButton getPassiveButton() {
        if (passiveButton == null) {
            passiveButton = buildStatusToggleButton(StatusType.PASSIVE, "agreement.overview.filter.status.agreed.tooltip", "agreement.overview.filter.status.agreed");
        }
        return passiveButton;
    }

    private ToggleButton getRejectedButton() {
        if (rejectedButton == null) {
            // The rejected button reports NOT_RELEVANT. setStatusFilter also maps NOT_PRESENT onto
            // this button.
            rejectedButton = buildStatusToggleButton(StatusType.NOT_RELEVANT, "agreement.overview.filter.status.rejected.tooltip", "agreement.overview.filter.status.rejected");
        }
        return rejectedButton;
    }

    /**
     * The circle's fill, stroke and selected style class all come from HealthApproachStatusStyle
     * for the given status. This makes the buttons match the status colours used elsewhere.
     */
    private ToggleButton buildStatusToggleButton(final StatusType status, final String toolTipKey, final String statusKey) {
        Circle circle = new Circle(PIXELS_6);
        circle.setFill(HealthApproachStatusStyle.getStyle(status).getColor());
        circle.getStyleClass().add(HealthApproachStatusStyle.getStyle(status).getSelectedStyleClass());
        circle.setStroke(HealthApproachStatusStyle.getStyle(status).getBorderColor());
        ToggleButton toggleButton = I18N(new ToggleButton(), statusKey, recordLanguageProperty());
        toggleButton.getStyleClass().add("graphic-toggle-button");
        // Sharing one ToggleGroup keeps at most one status filter selected. Clicking the selected
        // button deselects it.
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setCursor(Cursor.HAND);
        toggleButton.setGraphic(circle);
        toggleButton.setTooltip(I18N(new Tooltip(), toolTipKey, recordLanguageProperty()));
        // Reports the button's status together with its state after the click. For example,
        // clicking an already selected "agreed" button sends (PASSIVE, false), which clears the
        // filter.
        toggleButton.setOnAction(event -> listeners.forEach(l -> l.onStatusFilterApplied(status, toggleButton.isSelected())));
        return toggleButton;
    }

    /**
     * Order matters for the documents column: the request letter comes first if present. A null or
     * empty list of received letters adds nothing.
     */
    private List<FXLetter> getDocuments(final FXAgreement agreement)
    {
        List<FXLetter> letters = new ArrayList<>();
        FXLetter requestLetter = agreement.getRequestLetter();
        if (requestLetter != null) {
            letters.add(requestLetter);
        }
        List<FXLetter> receivedLetters = agreement.getReceivedLetters();
        if (CollectionUtils.isNotEmpty(receivedLetters)) {
            letters.addAll(receivedLetters);
        }
        return letters;
    }

    private SimpleTooltipCell<FXAgreement, StatusType> getSimpleTooltipCellForStatusType()
    {
        return new SimpleTooltipCell<FXAgreement, StatusType>() {
            @Override
            public void updateNonEmpty(final StatusType item)
            {
                // The base cell handles the tooltip. getDisplayText returning null keeps the
                // circle button as the only content.
                super.updateNonEmpty(item);

                TransparentButton btn = new TransparentButton();
                btn.setGraphic(FXAgreementOverview.this.buildStatusGraphic(item));
                btn.setOnMouseClicked(mouseEvent -> {
                    if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                        // Clearing, focusing and selecting the clicked row makes it the single
                        // selection before the popup opens. The popup's actions read their target
                        // from getSelectedAgreement(), not from this cell.
                        getAgreementTable().getTable().getSelectionModel().clearSelection();
                        getAgreementTable().getTable().getFocusModel().focus(getTableRow().getIndex());
                        getAgreementTable().getTable().getSelectionModel().select(getTableRow().getIndex());
                        Point2D point2D = FXUtils.getClickCoordinates(this.getScene(), btn);
                        CustomContextMenu menu = buildStatusContextMenu(item);
                        // The popup opens at the click point, shifted 1 pixel left and 5 pixels
                        // down from the coordinates FXUtils returns.
                        menu.showPopup(btn, point2D.getX() - 1, point2D.getY() + 5);
                    }
                });
                setGraphic(btn);
            }

            @Override
            protected String getDisplayText(final StatusType item)
            {
                return null;
            }

            @Override
            protected String getTooltipText(final StatusType item)
            {
                return I18NUtility.getMessageForLanguage("episodes.overview.status.mouseover", FXAgreementOverview.this.getRecordLanguage());
            }
        };
    }

    private Circle buildStatusGraphic(final StatusType statusType)
    {
        Circle circle = new Circle();
        circle.setRadius(PIXELS_6);
        // The CSS class is "status-circle-" plus the enum name, for example status-circle-PASSIVE.
        // A null status throws NullPointerException.
        circle.getStyleClass().add("status-circle-" + statusType.name());
        return circle;
    }

    private CustomContextMenu buildStatusContextMenu(final StatusType statusType)
    {
        List<TransparentButton> buttons = new ArrayList<>();
        // NOT_PRESENT is treated as NOT_RELEVANT, so both statuses skip the same entry in the
        // popup. For example, an agreement that is NOT_PRESENT is not offered "not relevant"
        // again.
        final StatusType selected = StatusType.NOT_PRESENT == statusType ? StatusType.NOT_RELEVANT : statusType;

        // Builds one button for each default status except the current one, each showing a circle
        // and a localized label.
        for (StatusType agreementStatusType : StatusType.getDefaultValues()) {
            if (agreementStatusType == selected) {
                continue;
            }
            HBox graphic = new HBox(PIXELS_10, buildStatusGraphic(agreementStatusType), new Label(determineStatusType(agreementStatusType)));
            TransparentButton button = new TransparentButton();
            button.setFocusTraversable(false);
            button.setId(agreementStatusType.getName());
            button.setGraphic(graphic);
            // The target is read when the button is pressed, from the table selection. The mouse
            // handler in the status cell has set it to the clicked row just before.
            button.setOnAction(action -> listeners.forEach(l -> l.onUpdateStatusType(getSelectedAgreement(), agreementStatusType)));
            buttons.add(button);
        }
        // The popup's header shows the circle of the agreement's actual status, even when it was
        // NOT_PRESENT.
        return new CustomContextMenu(buildStatusGraphic(statusType), buttons);
    }

    private String determineStatusType(final StatusType item)
    {
        // NOT_RELEVANT and NOT_PRESENT share one label. Any other status throws
        // IllegalArgumentException, and a null status throws NullPointerException from the switch
        // itself.
        switch (item)
        {
            case ACTIVE:
                return I18NUtility.getMessageForLanguage("physio.agreement.overview.status.active", getRecordLanguage());
            case PASSIVE:
                return I18NUtility.getMessageForLanguage("physio.agreement.overview.status.passive", getRecordLanguage());
            case NOT_RELEVANT:
            case NOT_PRESENT:
                return I18NUtility.getMessageForLanguage("physio.agreement.overview.status.notrelevant", getRecordLanguage());
        }
        throw new IllegalArgumentException("Unsupported status type for agreement: " + item);
    }

    private FXAgreement getSelectedAgreement()
    {
        // Returns null when nothing is selected. The listener calls that use it pass that null on.
        return getAgreementTable().getTable().getSelectionModel().getSelectedItem();
    }

    private FXEpisode getCurrentEpisode(final TableColumn.CellDataFeatures<FXAgreement, String> cellDataFeature)
    {
        FXPhysioApproach currentPhysioApproach = getCurrentPhysioApproach(cellDataFeature);
        // Resolves the agreement's episode to its most recent revision among the loaded episodes,
        // as decided by FXEpisodeUtility.
        return FXEpisodeUtility.getMostRecentEpisode(currentPhysioApproach.getEpisode(), getEpisodes());
    }

    private FXPhysioApproach getCurrentPhysioApproach(final TableColumn.CellDataFeatures<FXAgreement, String> cellDataFeature)
    {
        FXPhysioApproach physioApproach = cellDataFeature.getValue().getPhysioApproach();
        // Prefers the first entry that Revisions finds in the loaded approaches for the
        // agreement's approach. It falls back to the approach held by the agreement when none is
        // found. physioApproaches must be set before rows render.
        return Revisions.of(physioApproach).in(getPhysioApproaches()).stream().findFirst().orElse(physioApproach);
    }

    private Callback<TableColumn<FXAgreement, FXAgreement>, TableCell<FXAgreement, FXAgreement>> getButtonsCellFactory()
    {
        return col -> {
            // The three buttons are created once per cell and reused. Access attributes are
            // applied to them only once, when the cell is created.
            Button editButton = buildEditButton();
            Button extendButton = buildExtendButton();
            Button deleteButton = buildDeleteButton();

            return new TableCellBase<FXAgreement, FXAgreement>() {
                @Override
                public void updateNonEmpty(final FXAgreement agreement)
                {
                    // Handlers are replaced on every update, so that a recycled cell acts on the
                    // agreement it currently shows and not on an earlier one.
                    editButton.setOnAction(event -> listeners.forEach(l -> l.onAgreementEdit(agreement)));
                    extendButton.setOnAction(event -> listeners.forEach(l -> l.onAgreementExtend(agreement)));
                    HBox hBox;
                    // The delete button is added to the row only when the agreement has no used
                    // sessions. Otherwise the row shows just edit and extend.
                    if (isDeletable(agreement)) {
                        deleteButton.setOnAction(event -> listeners.forEach(l -> l.onAgreementDelete(agreement)));
                        hBox = new HBox(editButton, extendButton, deleteButton);
                    } else {
                        hBox = new HBox(editButton, extendButton);
                    }
                    hBox.setAlignment(Pos.CENTER);
                    setGraphic(hBox);
                }
            };
        };
    }

    private boolean isDeletable(final FXAgreement agreement)
    {
        // An agreement counts as deletable only when FXAgreementUtility reports that none of its
        // sessions are used.
        return FXAgreementUtility.hasNoUsedSessions(agreement);
    }

    private Button buildEditButton()
    {
        Button editButton = new TransparentButton();
        editButton.getStyleClass().addAll(new String[]{"edit-button"});
        editButton.setPrefSize(PIXELS_30, PIXELS_30);
        editButton.setTooltip(I18N(new Tooltip(), "physio.agreement.overview.details.edit.mouseover", recordLanguageProperty()));
        // Without the update right on agreements the button is hidden, not disabled.
        viewManager.applyAccessAttributes(editButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
        return editButton;
    }

    private Button buildExtendButton()
    {
        Button extendButton = new TransparentButton();
        extendButton.getStyleClass().addAll(new String[]{"repeat-button"});
        extendButton.setPrefSize(PIXELS_30, PIXELS_30);
        extendButton.setTooltip(I18N(new Tooltip(), "physio.agreement.overview.details.extend.mouseover", recordLanguageProperty()));
        // Extending is governed by the create right, not the update right.
        viewManager.applyAccessAttributes(extendButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);
        return extendButton;
    }

    private Button buildDeleteButton()
    {
        Button deleteButton = new TransparentButton();
        deleteButton.getStyleClass().addAll(new String[]{"delete-button"});
        deleteButton.setPrefSize(PIXELS_30, PIXELS_30);
        deleteButton.setTooltip(I18N(new Tooltip(), "physio.agreement.overview.details.delete.mouseover", recordLanguageProperty()));
        // Hidden without the delete right. isDeletable additionally keeps it out of rows that have
        // used sessions.
        viewManager.applyAccessAttributes(deleteButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT).crudTypes(CRUDType.DELETE).build(), ViewAccessAction.HIDE);
        return deleteButton;
    }

    /**
     * Builds the action menu (on right click) for the agreement shown in the given row
     *
     * @param agreementTable the table on which the action menu will appear
     * @param row            the row itself
     * @return the action menu
     */
    private ContextMenu buildContextMenu(final TableView<FXAgreement> agreementTable, final TableRow<FXAgreement> row)
    {
        // Reads the agreement by row index when the menu is built. The status and confidentiality
        // submenus stay tied to this agreement until the row is updated again.
        FXAgreement agreement = agreementTable.getItems().get(row.getIndex());
        Menu statusMenuItem = I18N(new Menu(), "physio.agreement.rightclick.status", recordLanguageProperty());
        statusMenuItem.setGraphic(buildStatusGraphic(agreement.getStatus()));
        // Only the items of the built choice menu are moved into this submenu. Their selection
        // listener still reports this agreement.
        statusMenuItem.getItems().addAll(buildStatusMenu(agreement).getItems());

        Menu markConfidentialityItem = I18N(new Menu(), "physio.agreement.rightclick.confidentiality", recordLanguageProperty());
        markConfidentialityItem.setGraphic(getConfidentialityImage(agreement.getConfidentiality()));
        markConfidentialityItem.getItems().addAll(getConfidentialityMenu(agreement).getItems());
        // Access here is checked against the episode module's update right, and the item is
        // disabled instead of hidden.
        viewManager.applyAccessAttributes(markConfidentialityItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

        MenuItem editAgreementMenuItem = I18N(new MenuItem(), "physio.agreement.rightclick.edit", recordLanguageProperty());
        editAgreementMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        // Edit and delete act on the selected agreement. onShowing selects this row first, so they
        // target the row that was right-clicked.
        editAgreementMenuItem.setOnAction(event -> listeners.forEach(l -> l.onAgreementEdit(getSelectedAgreement())));

        MenuItem deleteAgreementMenuItem = I18N(new MenuItem(), "physio.agreement.rightclick.delete", recordLanguageProperty());
        deleteAgreementMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        deleteAgreementMenuItem.setOnAction(event -> listeners.forEach(l -> l.onAgreementDelete(getSelectedAgreement())));

        ContextMenu actionMenu = new ContextMenu();
        actionMenu.getItems().addAll(statusMenuItem, markConfidentialityItem, editAgreementMenuItem, deleteAgreementMenuItem);
        // Runs each time the menu opens. It selects the row's current item and disables edit and
        // delete when that agreement has used sessions.
        actionMenu.setOnShowing(windowEvent -> {
            FXAgreement selectedItem = row.getItem();
            agreementTable.getSelectionModel().select(selectedItem);
            deleteAgreementMenuItem.setDisable(FXAgreementUtility.hasUsedSessions(selectedItem));
            editAgreementMenuItem.setDisable(FXAgreementUtility.hasUsedSessions(selectedItem));
        });
        return actionMenu;
    }

    private ContextMenu buildStatusMenu(final FXAgreement agreement)
    {
        // The choices leave out the agreement's current status, which is also passed as the
        // initial selection.
        ChoiceMenu<StatusType> choiceMenu = new ChoiceMenu<>(getUserSelectableStatuses(agreement.getStatus()), status -> determineStatusType(status), agreement.getStatus());
        choiceMenu.selectedItemProperty().addListener((ChangeListener<StatusType>) (observable, oldVal, newVal) ->
        {
            // A null selection is ignored, so that only real choices reach the listeners.
            if (newVal != null) {
                listeners.forEach(l -> l.onUpdateStatusType(agreement, newVal));
            }
        });
        return choiceMenu;
    }

    private StatusType[] getUserSelectableStatuses(final StatusType agreementStatus)
    {
        // Keeps the default statuses in order and drops the one equal to the current status. For
        // example, if the defaults are ACTIVE, PASSIVE and NOT_RELEVANT and the agreement is
        // PASSIVE, this gives ACTIVE and NOT_RELEVANT.
        return StatusType.getDefaultValues().stream().filter(status -> status != agreementStatus).toArray(StatusType[]::new);
    }


    private ChoiceMenu getConfidentialityMenu(final FXAgreement agreement)
    {
        // Uses the confidentialities known at menu build time. Rows built before
        // setConfidentialities get an empty menu until they update again.
        ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[0]);
        ChoiceMenuBuilder choiceMenu = new ChoiceMenuBuilder(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
        final ChoiceMenu menu = choiceMenu.buildMenu(agreement.getConfidentiality());
        menu.selectedItemProperty().addListener((ChangeListener<ConfidentialityType>) (observable, oldValue, newValue) ->
        {
            // Null values are skipped, as in the status menu.
            if (newValue != null) {
                listeners.forEach(l -> l.onUpdateConfidentialityType(agreement, newValue));
            }
        });
        return menu;
    }

    private List<ConfidentialityType> getConfidentialities()
    {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities)
    {
        // Affects only context menus built after this call. A null list would make
        // getConfidentialityMenu throw.
        this.confidentialities = confidentialities;
    }

    private Language getRecordLanguage()
    {
        return recordLanguage.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage)
    {
        // Updates every I18N binding at once. Values copied into cells update only when those
        // cells render again.
        this.recordLanguage.set(recordLanguage);
    }

    private ObjectProperty<Language> recordLanguageProperty()
    {
        return recordLanguage;
    }
}
