/*
 * Builds the episode list view: a sortable table of episodes showing status, title, ICPC code and
 * start date, a details pane for the chosen episode, a status legend whose toggle buttons act as
 * filters, and a loading mask. Every user action is forwarded to the registered
 * EpisodesOverviewListener instances, including edit, delete, merge, status or confidentiality
 * changes, new contact, move to treatment and link clicks; fresh data comes back through setModel.
 * The getX methods build widgets on first use and cache them in fields, and attach calls init so
 * the children exist before the view is placed. After a refill, done reselects the episode
 * remembered by an edit, or else the first row, and hides the mask that disable showed. Rights
 * from the AccessManager decide which rows react to double clicks, which buttons are hidden and
 * which menu items are disabled.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.HealthApproachStatusStyle;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EpisodesOverview;
import be.seldetor.emr.client.view.EpisodesOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.EpisodesOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXCodedEpisodeAdapter;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

import static be.seldetor.emr.client.utils.QuaroMexCellFactories.createMaskedDateCell;
import static be.seldetor.emr.client.view.factory.JuglansComponentFactory.buildSmallJuglansButton;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.buildICPC2CodeTooltip;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.getConfidentialityImage;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.getConfidentialityLabelProvider;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.getStatusLabelProvider;
import static be.seldetor.emr.common.enums.medical.StatusType.ACTIVE;
import static be.seldetor.emr.common.enums.medical.StatusType.NOT_PRESENT;
import static be.seldetor.emr.common.enums.medical.StatusType.NOT_RELEVANT;
import static be.seldetor.emr.common.enums.medical.StatusType.PASSIVE;
import static be.seldetor.emr.dto.javafx.Revisions.areRevisions;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_338;
import static be.seldetor.javafx.util.FXConstants.PIXELS_50;
import static be.seldetor.javafx.util.FXConstants.PIXELS_6;
import static be.seldetor.javafx.util.FXConstants.PIXELS_60;
import static be.seldetor.javafx.util.FXConstants.PIXELS_7;
import static be.seldetor.javafx.util.FXConstants.PIXELS_80;
import static be.seldetor.javafx.util.FXConstants.PIXELS_90;
import static org.apache.commons.lang3.StringUtils.isNotBlank;

@Singleton
public class FXEpisodesOverview extends StackPane implements EpisodesOverview, EpisodesOverviewDetailsPaneListener {

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener added twice.
     */
    protected final Collection<EpisodesOverviewListener> listeners = new LinkedHashSet<>();
    protected final Dialogs dialogs;
    protected final AccessManager accessManager;

    /**
     * Every translated label, tooltip, menu item and the loading mask is bound to this property,
     * so setting it re-translates the whole view.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Holds the four legend toggle buttons, so at most one status filter is selected at a time.
     */
    private final ToggleGroup toggleGroup = new ToggleGroup();
    /**
     * Built once in the constructor. Most checks use the MEDICAL_PLANNING domain, but
     * createTreatmentAccessAttributes uses MEDICAL_TREATMENTS.
     */
    private final AccessAttributes createAccessAttributes;
    private final AccessAttributes createTreatmentAccessAttributes;
    private final AccessAttributes deleteAccessAttributes;
    private final AccessAttributes updateAccessAttributes;

    private LoadingMask loadingMask;
    private ToggleButton activeButton;
    private ToggleButton passiveButton;
    private ToggleButton notRelevantButton;
    private ToggleButton notPresentButton;
    private OverviewLayout<FXEpisode> overviewLayout;
    private FXEpisodesOverviewDetailsPane detailsPane;
    /**
     * Package-visible and filled lazily by getEpisodeTable; other code reads this field directly,
     * so call getEpisodeTable first whenever the table may not exist yet.
     */
    TableView<FXEpisode> episodeTable;
    // Episode to reselect once the table has been refilled
    private FXEpisode selectedEpisode;
    /**
     * Source of the confidentiality choices in the context menu. It starts empty, which gives an
     * empty submenu until setConfidentialities is called; the setter stores the given list itself.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    @Inject
    public FXEpisodesOverview(final ViewManager viewManager,
                              final Dialogs dialogs,
                              final Context context,
                              final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.dialogs = dialogs;
        this.context = context;
        this.accessManager = accessManager;
        // Each attribute set pairs one module domain with one CRUD type, and
        // AccessManager.hasAccess checks it in the row factory, the status cell and the context
        // menu.
        this.createAccessAttributes = new AccessAttributesBuilder().moduleDomain(
                ModuleDomainEnum.MEDICAL_PLANNING).crudTypes(CRUDType.CREATE).build();
        this.createTreatmentAccessAttributes = new AccessAttributesBuilder().moduleDomain(
                ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.CREATE).build();
        this.deleteAccessAttributes = new AccessAttributesBuilder().moduleDomain(
                ModuleDomainEnum.MEDICAL_PLANNING).crudTypes(CRUDType.DELETE).build();
        this.updateAccessAttributes = new AccessAttributesBuilder().moduleDomain(
                ModuleDomainEnum.MEDICAL_PLANNING).crudTypes(CRUDType.UPDATE).build();
        // Children of this StackPane are anchored top-left rather than centred, which places the
        // fixed-size legend box in the corner.
        setAlignment(Pos.TOP_LEFT);
    }

    @Override
    public void done() {
        // Reselects before hiding the mask, so the user never sees the refilled table with the
        // wrong row selected.
        selectEpisode();
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        getLoadingMask().showMask();
    }

    @Override
    public void attachChild(final Object subView,
                            final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before the view manager places the view, so the layout, legend and mask
        // are already children.
        init();
        viewManager.attach(this, ViewLocation.EPISODES_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.EPISODES_OVERVIEW);
    }

    @Override
    public void addListener(final EpisodesOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final EpisodesOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXEpisode> episodes) {
        // If the table was never built and there is nothing to show, this returns early so that
        // clearing the model does not build the whole UI.
        if (episodeTable == null && episodes == null) {
            return;
        }
        // This local copy shadows the field; the call ensures the table exists before it is
        // cleared.
        TableView<FXEpisode> episodeTable = getEpisodeTable();
        // The details pane is reset and emptied before the rows change, so it never shows an
        // episode that is no longer in the table.
        getOverviewLayout().resetDetailsPaneLayout();
        getEpisodesOverviewDetailsPane().setModel(null);
        episodeTable.getItems().clear();
        if (episodes != null) {
            episodeTable.getItems().addAll(episodes);
            // With an empty list, nothing is selected and the table shows its placeholder label.
            if (!episodes.isEmpty()) {
                selectEpisode();
            }
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Sets the contained UI widgets to the given Language
     *
     * @param recordLanguage
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The property update re-translates everything bound to it; the details pane gets the
        // language separately because it does not share this property.
        recordLanguageProperty.set(recordLanguage);
        getEpisodesOverviewDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void onDelete() {
        deleteEpisodes();
    }

    @Override
    public void onEdit() {
        // Remembers the episode so selectEpisode can find its revision again after the listeners
        // reload the table.
        selectedEpisode = getEpisodeTable().getSelectionModel().getSelectedItem();
        listeners.forEach(l -> l.onEditEpisode(selectedEpisode));
    }

    @Override
    public FXEpisode getSelectedRecord() {
        return getEpisodeTable().getSelectionModel().getSelectedItem();
    }

    @Override
    public void delete() {
        deleteEpisodes();
    }

    public AccessAttributes getCreateAccessAttributes() {
        return createAccessAttributes;
    }

    public AccessAttributes getDeleteAccessAttributes() {
        return deleteAccessAttributes;
    }

    public AccessAttributes getUpdateAccessAttributes() {
        return updateAccessAttributes;
    }

    @Override
    public void setStatusFilter(final StatusType status) {
        Toggle selectedToggle;
        if (status != null) {
            // ACTIVE selects the active legend button, for example; a null status, or a constant
            // with no button, clears the group. Selecting a toggle from code does not fire the
            // buttons' onAction handlers, so listeners are not told about this change.
            switch (status) {
                case ACTIVE:
                    selectedToggle = getActiveButton();
                    break;
                case PASSIVE:
                    selectedToggle = getPassiveButton();
                    break;
                case NOT_RELEVANT:
                    selectedToggle = getNotRelevantButton();
                    break;
                case NOT_PRESENT:
                    selectedToggle = getNotPresentButton();
                    break;
                default:
                    selectedToggle = null;
            }
        } else {
            selectedToggle = null;
        }

        toggleGroup.selectToggle(selectedToggle);
    }

    @Override
    public SelectionState getSelectionState() {
        // Captures the table selection in a form that setSelectionState can restore later.
        return SelectionModelHelper.getSelectionState(getEpisodeTable().getSelectionModel());
    }

    @Override
    public void setSelectionState(final SelectionState selectionState) {
        // A null state leaves the selection alone. A non-null state must be the FXSelectionState
        // returned by getSelectionState, or the cast fails.
        if (selectionState != null) {
            SelectionModelHelper.setSelectionState(
                    getEpisodeTable().getSelectionModel(),
                    (SelectionModelHelper.FXSelectionState) selectionState);
            // Scrolls so the restored focused row is visible.
            getEpisodeTable().scrollTo(getEpisodeTable().getSelectionModel().getFocusedIndex());
        }
    }

    /**
     * Completes the view initialization
     */
    protected void init() {
        // The guard makes repeated attach calls harmless. Children are added in paint order, so
        // the loading mask lies above the legend and the legend above the layout.
        if (getChildren().isEmpty()) {
            getChildren().addAll(getOverviewLayout(), buildLegendBox(), getLoadingMask());
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected TableView<FXEpisode> getEpisodeTable() {
        // Built once. Column widths are percentages that add up to 100 (5 + 55 + 25 + 15), and
        // each column has a minimum pixel width.
        if (episodeTable == null) {
            PercentageTableColumn<FXEpisode, StatusType> statusColumn = new PercentageTableColumn<>();
            statusColumn.setCellFactory(getCellFactoryForStatus());
            statusColumn.setCellValueFactory(cellData -> {
                final FXEpisode episode = cellData.getValue();
                // A null row value gives a null observable, so the cell stays empty.
                return episode != null ? episode.statusProperty() : null;
            });
            statusColumn.setPercentWidth(5.0D);
            statusColumn.setMinWidth(PIXELS_20);
            PercentageTableColumn<FXEpisode, String> titleColumn = I18NControlDecorator.I18N(
                    new PercentageTableColumn<>(), "Medical.episode.overview.title",
                    recordLanguageProperty());
            titleColumn.setCellValueFactory(new PropertyValueFactory<>("title"));
            titleColumn.setCellFactory(column -> new SimpleTooltipCell<FXEpisode, String>() {
                @Override
                protected String getTooltipText(final String item) {
                    // The tooltip comes from the row's episode, not from the cell value. Example:
                    // title "Cough" with description "since two weeks" gives "Cough - since two
                    // weeks"; a blank description gives just "Cough".
                    if (getTableRow() == null || getTableRow().getItem() == null) {
                        return null;
                    }
                    FXEpisode episode = getTableRow().getItem();
                    String tooltipContent = episode.getTitle();
                    if (isNotBlank(episode.getDescription())) {
                        tooltipContent += " - " + episode.getDescription();
                    }
                    return tooltipContent;
                }
            });
            titleColumn.setPercentWidth(55.0D);
            titleColumn.setMinWidth(PIXELS_90);
            PercentageTableColumn<FXEpisode, String> icpcColumn = I18NControlDecorator.I18N(
                    new PercentageTableColumn<>(), "Medical.episode.overview.ICPC",
                    recordLanguageProperty());
            icpcColumn.setCellFactory(column -> new PermanentTooltipTableCell<FXEpisode, String>() {
                @Override
                public void updateNonEmpty(final String item) {
                    setText(item);
                    // The code text is set first; the ICPC-2 tooltip is only built once the cell
                    // belongs to a row that has an episode, and it uses the current record
                    // language.
                    if (getTableRow() == null ||
                        getTableRow().getItem() == null) {
                        return;
                    }
                    FXEpisode episode = getTableRow().getItem();
                    Tooltip icpc2Tooltip = buildICPC2CodeTooltip(episode,
                            getRecordLanguage());
                    setPermanentTooltip(icpc2Tooltip);
                }
            });
            icpcColumn.setCellValueFactory(new PropertyValueFactory<>("icpc2Code"));
            icpcColumn.setPercentWidth(25.0D);
            icpcColumn.setMinWidth(PIXELS_60);
            PercentageTableColumn<FXEpisode, MaskedDate> dateColumn = I18NControlDecorator.I18N(
                    new PercentageTableColumn<>(), "Medical.episode.overview.startdate",
                    recordLanguageProperty());
            dateColumn.setCellFactory(column -> createMaskedDateCell());
            // Combines the episode's synced action date with its mask, so the cell and the
            // comparator below work with partially known dates.
            dateColumn.setCellValueFactory(
                    cellData -> new MaskedDateBinding(
                            sync(cellData.getValue().actionDateProperty()),
                            cellData.getValue().actionDateMaskProperty())
            );
            dateColumn.setPercentWidth(15.0D);
            dateColumn.setMinWidth(PIXELS_80);
            dateColumn.setComparator(new MaskedDateComparator());

            TableView<FXEpisode> episodeTable = new PercentageTableView<>();
            episodeTable.getColumns().addAll(Arrays.asList(statusColumn, titleColumn, icpcColumn,
                    dateColumn));
            episodeTable.setPlaceholder(I18NControlDecorator.I18N(new Label(),
                    "application.table.empty.message", recordLanguageProperty()));
            // Rights are checked once, when the table is built. Without update rights the rows get
            // no click handler, so double clicking does nothing.
            if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                episodeTable.setRowFactory(tableView -> new TableRowBase<FXEpisode>() {
                    final EventHandler<MouseEvent> mouseEvent = event -> {
                        // Only a primary-button double click on a filled row starts an edit. The
                        // episode is stored first, so it can be reselected after the reload.
                        if (getItem() != null
                            && event.getButton() == MouseButton.PRIMARY
                            && event.getClickCount() >= 2) {
                            selectedEpisode = getItem();
                            listeners.forEach(l -> l.onEditEpisode(getItem()));
                        }
                    };

                    @Override
                    protected void updateNonEmpty(final FXEpisode item) {
                        // The same handler instance is reused every time the row is filled with a
                        // new item.
                        setOnMouseClicked(mouseEvent);
                    }
                });
            }
            episodeTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            // Runs on every change of the selected indices. The edit button is enabled only when
            // exactly one row is selected, and the context menu is rebuilt for the current
            // selection. When the selection becomes empty, neither is touched.
            episodeTable.getSelectionModel().getSelectedIndices().addListener(
                    (InvalidationListener) observable -> {
                        final List<FXEpisode> episodes = episodeTable.getSelectionModel().getSelectedItems();
                        if (CollectionUtils.isNotEmpty(episodes)) {
                            boolean isMultiSelect = episodes.size() != 1;
                            getEpisodesOverviewDetailsPane().getEditButton().setDisable(isMultiSelect);

                            // Null entries are dropped before building the menu, because
                            // buildContextMenu reads the first episode's status and
                            // confidentiality.
                            List<FXEpisode> validEpisodes = episodes.stream()
                                                                    .filter(e -> e != null)
                                                                    .collect(Collectors.toList());
                            if(CollectionUtils.isNotEmpty(validEpisodes)) {
                                episodeTable.setContextMenu(buildContextMenu(validEpisodes));
                            }
                        }
                    });
            episodeTable.setId("EPISODE_DATA_TABLE");
            this.episodeTable = episodeTable;
        }
        return episodeTable;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            // The mask is bound to the record language so its text follows language changes.
            loadingMask = new LoadingMask(recordLanguageProperty());
        }
        return loadingMask;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
    }

    private ContextMenu buildContextMenu(List<FXEpisode> episodes) {
        ContextMenu actionMenu = new ContextMenu();
        // Status, confidentiality, new contact, move to treatment and edit all act on the first
        // selected episode; only merge and delete use the whole selection.
        FXEpisode episode = episodes.get(0);

        MenuItem newContactMenuItem = I18NControlDecorator.I18N(new MenuItem(),
                "Medical.episode.rightclick.createnewcontact", recordLanguageProperty());
        newContactMenuItem.setGraphic(FXTools.getLabel("ui-icon-contact"));
        viewManager.applyAccessAttributes(newContactMenuItem,
                new AccessAttributesBuilder().moduleDomain(
                        ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(
                        CRUDType.CREATE).build(),
                ViewAccessAction.DISABLE);
        MenuItem moveToTreatmentMenuItem = I18NControlDecorator.I18N(new MenuItem(),
                "Medical.episode.rightclick.moveToTreatment", recordLanguageProperty());
        moveToTreatmentMenuItem.setGraphic(FXTools.getLabel("ui-icon-treatments"));
        viewManager.applyAccessAttributes(moveToTreatmentMenuItem,
                new AccessAttributesBuilder().moduleDomain(
                        ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(
                        CRUDType.CREATE).build(),
                ViewAccessAction.DISABLE);
        Menu statusEpisodeMenuItem = I18NControlDecorator.I18N(new Menu(),
                "Medical.episode.rightclick.status", recordLanguageProperty());
        statusEpisodeMenuItem.setGraphic(buildStatusGraphic(episode.getStatus(), true));
        statusEpisodeMenuItem.getItems().addAll(getStatusMenu(episode).getItems());
        viewManager.applyAccessAttributes(statusEpisodeMenuItem,
                new AccessAttributesBuilder().moduleDomain(
                        ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(
                        CRUDType.UPDATE).build(),
                ViewAccessAction.DISABLE);
        Menu markConfidentialityItem = I18NControlDecorator.I18N(new Menu(),
                "Medical.episode.rightclick.confidentiality", recordLanguageProperty());
        markConfidentialityItem.setGraphic(getConfidentialityImage(episode.getConfidentiality()));
        markConfidentialityItem.getItems().addAll(getConfidentialityMenu(episode).getItems());
        viewManager.applyAccessAttributes(markConfidentialityItem,
                new AccessAttributesBuilder().moduleDomain(
                        ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(
                        CRUDType.UPDATE).build(),
                ViewAccessAction.DISABLE);
        MenuItem editEpisodeMenuItem = I18NControlDecorator.I18N(new MenuItem(),
                "Medical.episode.rightclick.edit", recordLanguageProperty());
        editEpisodeMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        viewManager.applyAccessAttributes(editEpisodeMenuItem,
                new AccessAttributesBuilder().moduleDomain(
                        ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(
                        CRUDType.UPDATE).build(),
                ViewAccessAction.DISABLE);
        MenuItem mergeEpisodeMenuItem = I18NControlDecorator.I18N(new MenuItem(),
                "Medical.episode.rightclick.Merge", recordLanguageProperty());
        mergeEpisodeMenuItem.setGraphic(FXTools.getLabel("ui-icon-merge"));
        MenuItem deleteEpisodeMenuItem = I18NControlDecorator.I18N(new MenuItem(),
                "Medical.episode.rightclick.delete", recordLanguageProperty());
        deleteEpisodeMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        viewManager.applyAccessAttributes(deleteEpisodeMenuItem,
                new AccessAttributesBuilder().moduleDomain(
                        ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(
                        CRUDType.DELETE).build(),
                ViewAccessAction.DISABLE);

        // Built once from the first episode when the menu is created, not when the item is
        // clicked.
        EncounterCreationData encounterCreationData = new EncounterCreationData(episode);
        newContactMenuItem.setOnAction(actionEvent ->
                listeners.forEach(l -> l.onNewEncounter(encounterCreationData)));
        moveToTreatmentMenuItem.setOnAction(actionEvent ->
                listeners.forEach(l -> l.onMoveToTreatment(episode)));
        editEpisodeMenuItem.setOnAction(actionEvent -> {
            listeners.forEach(l -> l.onEditEpisode(episode));
        });
        mergeEpisodeMenuItem.setOnAction(actionEvent -> {
            // The selection is copied so listeners receive a fixed list for the merge.
            List<FXEpisode> episodesToMerge = new ArrayList<>(episodes);
            listeners.forEach(l -> l.onEpisodeMerge(episodesToMerge));
        });
        deleteEpisodeMenuItem.setOnAction(actionEvent -> {
            deleteEpisodes();
        });
        viewManager.applyAccessAttributes(newContactMenuItem, getCreateAccessAttributes(),
                ViewAccessAction.DISABLE);
        actionMenu.getItems().addAll(newContactMenuItem, moveToTreatmentMenuItem,
                statusEpisodeMenuItem, markConfidentialityItem,
                editEpisodeMenuItem, mergeEpisodeMenuItem, deleteEpisodeMenuItem);
        // Enabled states are worked out again each time the menu opens, from the current rights
        // and online state. Example with two ACTIVE episodes selected: new contact, move to
        // treatment, confidentiality and edit are disabled; status stays enabled because both
        // share a status; merge is enabled only while the context is online. Mixing ACTIVE and
        // PASSIVE disables status. With one episode, merge is always disabled.
        actionMenu.setOnShowing(windowEvent -> {
            boolean isMultiSelect = episodes.size() > 1;

            newContactMenuItem.setDisable(isMultiSelect || !accessManager.hasAccess(getCreateAccessAttributes()));
            moveToTreatmentMenuItem.setDisable(isMultiSelect || !accessManager.hasAccess(createTreatmentAccessAttributes));
            statusEpisodeMenuItem.setDisable((isMultiSelect && !haveSameStatus(episodes)) ||
                                             !accessManager.hasAccess(getUpdateAccessAttributes()));
            markConfidentialityItem.setDisable(isMultiSelect || !accessManager.hasAccess(getUpdateAccessAttributes()));
            editEpisodeMenuItem.setDisable(isMultiSelect || !accessManager.hasAccess(getUpdateAccessAttributes()));
            deleteEpisodeMenuItem.setDisable(!accessManager.hasAccess(getDeleteAccessAttributes()));
            mergeEpisodeMenuItem.setDisable(!isMultiSelect || !context.isOnline());
        });

        return actionMenu;
    }

    /**
     * Each status cell shows a coloured circle inside a transparent button. With update rights,
     * clicking it opens a popup that lists the other statuses.
     */
    private Callback<TableColumn<FXEpisode, StatusType>, TableCell<FXEpisode, StatusType>> getCellFactoryForStatus() {
        return column -> {
            PermanentTooltipTableCell<FXEpisode, StatusType> cell = new PermanentTooltipTableCell<FXEpisode, StatusType>() {
                final Circle circle = new Circle(FXTools.scaleEmsToScreen(0.4583333333333333D));
                final Tooltip toolTip = I18NControlDecorator.I18N(new Tooltip(),
                        "episodes.overview.status.mouseover", recordLanguageProperty());
                final TransparentButton button = new TransparentButton();

                {
                    button.setGraphic(circle);
                    if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                        button.setOnMouseClicked(mouseEvent -> {
                            // The clicked row is focused and selected first, so the popup acts on
                            // the episode whose circle was clicked, not on an earlier selection.
                            episodeTable.getFocusModel().focus(getTableRow().getIndex());
                            episodeTable.getSelectionModel().select(getTableRow().getIndex());
                            final FXEpisode item = getEpisodeTable().getSelectionModel().getSelectedItem();
                            final Point2D point2D = FXUtils.getClickCoordinates(getScene(), button);
                            final Label label = buildStatusGraphic(item.getStatus(), false);
                            final CustomContextMenu menu = new CustomContextMenu(label,
                                    buildStatusContextMenu(item));
                            // The popup opens at the click point, shifted one pixel left and five
                            // pixels down.
                            menu.showPopup(button, point2D.getX() - 1D, point2D.getY() + 5D);
                        });
                    }
                }

                @Override
                public void updateNonEmpty(final StatusType item) {
                    // Old style classes are cleared first; otherwise a reused cell would keep the
                    // previous status class next to the new one. Example: ACTIVE gives
                    // "status-circle-ACTIVE".
                    final ObservableList<String> styleClasses = circle.getStyleClass();
                    styleClasses.clear();
                    styleClasses.add("status-circle-" + item.name());
                    setGraphic(button);
                    if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                        setPermanentTooltip(toolTip);
                    }
                    setCursor(Cursor.HAND);
                }
            };
            cell.setAlignment(Pos.CENTER);
            return cell;
        };
    }

    private ChoiceMenu getConfidentialityMenu(final FXEpisode episode) {
        // The array has the same order as the configured list, so the menu shows the
        // confidentialities in that order.
        ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[(getConfidentialities().size())]);
        ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes,
                getConfidentialityLabelProvider(getRecordLanguage()));
        ChoiceMenu menu = choiceMenu.buildMenu(episode.getConfidentiality());
        // A choice updates the episode's confidentiality in place and then asks listeners to save
        // it. Null selections are ignored.
        menu.selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                episode.setConfidentiality((ConfidentialityType) newValue);
                listeners.forEach(l -> l.onEpisodeSave(episode));
            }
        });

        return menu;
    }

    private ContextMenu getStatusMenu(final FXEpisode episode) {
        // The current status is left out of the choices, so picking an item always means a real
        // change.
        final ChoiceMenuBuilder<StatusType> choiceMenu = new ChoiceMenuBuilder<>(
                getUserSelectableStatuses(episode.getStatus()),
                getStatusLabelProvider(getRecordLanguage()));
        final ChoiceMenu<StatusType> menu = choiceMenu.buildMenu(episode.getStatus());
        final List<FXEpisode> episodes = getEpisodeTable().getSelectionModel().getSelectedItems();
        menu.selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                // Sends the chosen status together with the table's selected items, so listeners
                // can update several episodes in one call.
                listeners.forEach(l -> l.onChangeStatus(episodes, newValue));
            }
        });

        return menu;
    }

    /**
     * Example: for ACTIVE the result holds every other StatusType constant, such as PASSIVE and
     * NOT_PRESENT, in declaration order. For null, nothing is removed.
     */
    private StatusType[] getUserSelectableStatuses(final StatusType episodeStatusType) {
        return Arrays.asList(StatusType.values())
                     .stream()
                     // only statuses which are different from the episodeStatus must to be choiceable
                     .filter(statusType -> statusType != episodeStatusType)
                     .toArray(StatusType[]::new);
    }

    /**
     * Builds the buttons for the status-circle popup. Unlike getStatusMenu, a click changes only
     * this one episode's status and then asks listeners to save it.
     */
    final List<TransparentButton> buildStatusContextMenu(final FXEpisode episode) {
        StatusType[] userSelectableStatuses = getUserSelectableStatuses(episode.getStatus());
        List<TransparentButton> buttons = new ArrayList<>();
        for (final StatusType episodeStatusType : userSelectableStatuses) {
            final Label label = new Label();
            label.setGraphic(buildStatusGraphic(episodeStatusType, true));
            label.setGraphicTextGap(10D);
            final TransparentButton button = new TransparentButton();
            button.setGraphic(label);
            button.setOnAction(actionEvent -> {
                episode.setStatus(episodeStatusType);
                listeners.forEach(l -> l.onEpisodeSave(episode));
            });
            buttons.add(button);
        }
        return buttons;
    }

    final Label buildStatusGraphic(final StatusType episodeStatus,
                                   final boolean withText) {
        final Circle circle = new Circle(FXTools.scaleEmsToScreen(0.4583333333333333D));
        // A null status is drawn with the NOT_PRESENT style, so episodes without a status still
        // show a circle.
        circle.getStyleClass().add("status-circle-" + (episodeStatus == null ? StatusType.NOT_PRESENT : episodeStatus).name());
        Label label = new Label();
        // Without text, the label holds only the circle; the status cell popup uses this as its
        // header.
        if (withText) {
            I18NControlDecorator.I18N(label, episodeStatus, recordLanguageProperty());
        }
        label.setGraphic(circle);
        return label;
    }

    private ToggleButton buildStatusToggleButton(final StatusType status,
                                                 final String toolTipKey) {
        Circle circle = new Circle(PIXELS_6);
        // Fill, border and selected style all come from the same HealthApproachStatusStyle entry
        // for the status.
        circle.setFill(HealthApproachStatusStyle.getStyle(status).getColor());
        circle.getStyleClass().add(HealthApproachStatusStyle.getStyle(status).getSelectedStyleClass());
        circle.setStroke(HealthApproachStatusStyle.getStyle(status).getBorderColor());

        ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), status,
                recordLanguageProperty());
        toggleButton.getStyleClass().add("graphic-toggle-button");
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setCursor(Cursor.HAND);
        toggleButton.setGraphic(circle);

        toggleButton.setTooltip(
                I18NControlDecorator.I18N(new Tooltip(), toolTipKey, recordLanguageProperty()));

        // Reports the button's status and whether it is selected after the click. Clicking the
        // selected button again deselects it in the toggle group, so listeners receive false and
        // can drop the filter.
        toggleButton.setOnAction(
                actionEvent -> listeners.forEach(l -> l.onEpisodeStatusChange(status, toggleButton.isSelected()))
        );
        return toggleButton;
    }

    private void selectEpisode() {
        // Reads the episode that an edit remembered; the field is cleared only after a match is
        // found.
        FXEpisode selectedEpisode = this.selectedEpisode;

        TableView<FXEpisode> episodeTable = getEpisodeTable();
        if (selectedEpisode != null) {
            ObservableList<FXEpisode> items = episodeTable.getItems();
            for (FXEpisode episode : items) {
                // Rows are matched with areRevisions rather than equals, because the refilled
                // table can hold different objects for the same episode. If no row matches,
                // nothing is selected and the remembered episode is kept for a later refill.
                if (areRevisions(selectedEpisode, episode)) {
                    episodeTable.getSelectionModel().select(episode);
                    this.selectedEpisode = null;
                    return;
                }
            }
        } else {
            // With no remembered episode, the first row is selected; selectFirst does nothing on
            // an empty table.
            episodeTable.getSelectionModel().selectFirst();
        }
    }

    private OverviewLayout<FXEpisode> getOverviewLayout() {
        if (overviewLayout == null) {
            TableView<FXEpisode> episodesTable = getEpisodeTable();

            // The callback receives an episode, puts a CEBAM link and a Juglans button into the
            // details pane's info label, then passes the episode to the details pane; it always
            // returns null.
            OverviewLayout<FXEpisode> overviewLayout = new OverviewLayout<>(
                    episodesTable, getEpisodesOverviewDetailsPane(), episode -> {
                FXCodedEpisodeAdapter codedEpisode = new FXCodedEpisodeAdapter(episode);
                HBox linksBox = new HBox(2, buildCEBAMEvidenceLinkerHyperlink(context, codedEpisode),
                        buildJuglansButton(context, codedEpisode));
                getEpisodesOverviewDetailsPane().getInfoLabel().setGraphic(linksBox);
                getEpisodesOverviewDetailsPane().setModel(episode);
                return null;
            });
            I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected",
                    recordLanguageProperty());
            this.overviewLayout = overviewLayout;
        }
        return overviewLayout;
    }

    private Hyperlink buildCEBAMEvidenceLinkerHyperlink(final Context context,
                                                        final FXCodedItem codedItem) {
        // The click handler is created per language by this function, so a click reports the
        // language that was current when the handler was made, together with the coded item and
        // the episode domain.
        Function<Language, EventHandler<ActionEvent>> onActionFunction = language -> actionEvent ->
                listeners.forEach(
                    l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_EPISODE)
                );
        Hyperlink link = I18NControlDecorator.I18N(new Hyperlink(),
                onActionFunction, recordLanguageProperty());
        link.getStyleClass().add("cebam-evidence-linker-info-button");
        // Bound to the user's CEBAM subscription, so the link appears or disappears whenever the
        // subscription changes.
        link.visibleProperty().bind(context.getUserConfiguration().cebamSubscriptionProperty());
        return link;
    }

    private Button buildJuglansButton(final Context context,
                                      final FXCodedItem codedEpisode) {
        Button juglansButton = buildSmallJuglansButton(recordLanguageProperty());
        // Visibility is read once when the button is built, not bound, so a later change in AI
        // companion availability only shows once the button is rebuilt.
        juglansButton.setVisible(context.getMainLocalContext().isAiCompanionAvailable());
        juglansButton.setOnAction(actionEvent -> listeners.forEach(
                l -> l.onJuglansButtonClicked(codedEpisode)));
        return juglansButton;
    }

    private FXEpisodesOverviewDetailsPane getEpisodesOverviewDetailsPane() {
        if (detailsPane == null) {
            FXEpisodesOverviewDetailsPane detailsPane = new FXEpisodesOverviewDetailsPane();

            // Edit is hidden without update rights, and delete without delete rights. The pane
            // then calls back into onEdit and onDelete on this view.
            viewManager.applyAccessAttributes(detailsPane.getEditButton(),
                    getUpdateAccessAttributes(), ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(detailsPane.getDeleteButton(),
                    getDeleteAccessAttributes(), ViewAccessAction.HIDE);
            detailsPane.addListener(this);

            this.detailsPane = detailsPane;
        }
        return detailsPane;
    }

    @SuppressWarnings("unchecked")
    private Node buildLegendBox() {
        // The legend has a fixed maximum size of 338 by 50 pixels, so the StackPane does not
        // stretch it over the table.
        GridPane legendBox = new GridPane();
        legendBox.setPrefWidth(PIXELS_338);
        legendBox.setPrefHeight(PIXELS_50);
        legendBox.setMaxHeight(PIXELS_50);
        legendBox.setMaxWidth(PIXELS_338);
        legendBox.setVgap(PIXELS_7);
        legendBox.setGridLinesVisible(false);

        ColumnConstraints colConstraints = new ColumnConstraints();
        colConstraints.setHgrow(Priority.ALWAYS);
        colConstraints.setHalignment(HPos.LEFT);
        // The same constraint object is used for both columns and both rows, giving a 2 by 2 grid
        // of toggle buttons.
        legendBox.getColumnConstraints().addAll(colConstraints, colConstraints);

        RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setValignment(VPos.CENTER);
        legendBox.getRowConstraints().addAll(rowConstraints, rowConstraints);

        legendBox.getStyleClass().add("legend-box");
        legendBox.setPadding(new Insets(0, PIXELS_20, PIXELS_10, 0));

        legendBox.add(getActiveButton(), 0, 0);
        legendBox.add(getPassiveButton(), 1, 0);
        legendBox.add(getNotRelevantButton(), 0, 1);
        legendBox.add(getNotPresentButton(), 1, 1);

        // Every time the legend's height changes, that height in pixels is passed to the layout as
        // table padding, so both keep the same value.
        legendBox.heightProperty().addListener((observable, oldValue, newValue) ->
                getOverviewLayout().setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX)
        );

        return legendBox;
    }

    private void deleteEpisodes() {
        ObservableList<FXEpisode> selectedItems = getEpisodeTable().getSelectionModel().getSelectedItems();
        // The selection is copied so listeners get a fixed list that later selection changes
        // cannot alter.
        List<FXEpisode> episodes = new ArrayList<>(selectedItems);
        listeners.forEach(l -> l.onEpisodeDelete(episodes));
    }

    private boolean haveSameStatus(List<FXEpisode> episodes) {
        // True only when exactly one distinct status occurs; an empty list gives 0 and returns
        // false. buildContextMenu calls it only when more than one episode is selected.
        return episodes.stream().map(e -> e.getStatus()).distinct().count() == 1;
    }

    private ToggleButton getActiveButton() {
        // Each legend button is built once and cached, because the toggle group and
        // setStatusFilter must always refer to the same instance.
        if (activeButton == null) {
            activeButton = buildStatusToggleButton(ACTIVE,
                    "episodes.overview.status.activelegende.mouseover");
        }
        return activeButton;
    }

    private ToggleButton getPassiveButton() {
        if (passiveButton == null) {
            passiveButton = buildStatusToggleButton(PASSIVE,
                    "episodes.overview.status.passiverelevantlegende.mouseover");
        }
        return passiveButton;
    }

    private ToggleButton getNotRelevantButton() {
        if (notRelevantButton == null) {
            notRelevantButton = buildStatusToggleButton(NOT_RELEVANT,
                    "episodes.overview.status.passivenotrelevantlegende.mouseover");
        }
        return notRelevantButton;
    }

    private ToggleButton getNotPresentButton() {
        if (notPresentButton == null) {
            notPresentButton = buildStatusToggleButton(NOT_PRESENT,
                    "episodes.overview.status.notpresentlegende.mouseover");
        }
        return notPresentButton;
    }
}
