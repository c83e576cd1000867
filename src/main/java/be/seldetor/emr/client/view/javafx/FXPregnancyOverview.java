/*
 * Lists a patient's pregnancies in a paginated table with start date, end date, translated end
 * reason and author, and shows the selected pregnancy with its child info in a details pane. A
 * presenter supplies the data through setModel as a map from each pregnancy to its child info.
 * User actions reach the registered PregnancyOverviewListeners as delete, details, PDF and print
 * callbacks. attach builds the node tree on first use and then hands the view to ViewManager at
 * PREGNANCY_HISTORY. disable and done wrap long work with a loading mask. The table, layout,
 * details pane and mask are created once and reused, and all labels follow the record language.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.PregnancyOverview;
import be.seldetor.emr.client.view.PregnancyOverviewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.layout.StackPane;
import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;

/**
 * As a singleton, one instance and its lazily built controls are kept across every attach and
 * detach cycle.
 */
@Singleton
public class FXPregnancyOverview extends StackPane implements PregnancyOverview {

    protected final ViewManager viewManager;
    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a listener added twice, so
     * each one is notified once per action.
     */
    protected final Collection<PregnancyOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * Permission needed to see the delete button: DELETE on the MEDICAL_PREGNANCY module domain,
     * applied in getPregnancyDetailsPane.
     */
    private final AccessAttributes deleteAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY).crudTypes(CRUDType.DELETE).build();
    private final StackPane detailsPane = new StackPane();
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private PaginatedTableView<FXPregnancy> pregnancyTable;
    private OverviewLayout<FXPregnancy> overviewLayout;
    private FXPregnancyOverviewDetailsPane pregnancyDetailsPane;
    private LoadingMask loadingMask;
    /**
     * Keeps the map passed to setModel. The selection callback in getOverviewLayout reads child
     * info from it, so it must be set before a row is selected.
     */
    private Map<FXPregnancy, List<FXPregnancyChildInfo>> model;

    @Inject
    public FXPregnancyOverview(final ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach() {
        // init runs before the view is handed to the manager, so the manager always receives a
        // pane that already has its children.
        init();
        viewManager.attach(this, ViewLocation.PREGNANCY_HISTORY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.PREGNANCY_HISTORY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disable() {
        // The pane is disabled before the mask appears, so no clicks get through while work runs;
        // done undoes both in reverse order.
        setDisable(true);
        getLoadingMask().showMask();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void done() {
        getLoadingMask().hideMask();
        setDisable(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addListener(final PregnancyOverviewListener listener) {
        listeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeListener(final PregnancyOverviewListener listener) {
        listeners.remove(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has no child locations, so any call throws.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // Also forwarded to the details pane, which keeps its own language, so its texts switch
        // along with the table's.
        getPregnancyDetailsPane().setRecordLanguage(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void init() {
        // The children list is empty only before the first init, so repeated attach calls never
        // add nodes twice. The loading mask is added last so it stacks above the layout.
        if (CollectionUtils.isEmpty(getChildren())) {
            detailsPane.getChildren().add(getPregnancyDetailsPane());
            getChildren().addAll(getOverviewLayout(), getLoadingMask());
        }
    }

    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private Map<FXPregnancy, List<FXPregnancyChildInfo>> getModel() {
        return model;
    }

    @Override
    public void setModel(final Map<FXPregnancy, List<FXPregnancyChildInfo>> model) {
        final PaginatedTableView<FXPregnancy> paginatedTable = getPregnancyTable();
        final TableView<FXPregnancy> table = paginatedTable.getTable();
        this.model = model;
        if (model != null) {
            // Rows are the map keys sorted by last menstruation date, latest first, with missing
            // dates last. For example, keys with dates A earlier than B plus one without a date
            // give the order B, A, then the undated one.
            paginatedTable.setData(model.keySet().stream()
                    .sorted(Comparator.comparing(FXPregnancy::getLastMenstruationDate,
                            Comparator.nullsLast(Comparator.reverseOrder())))
                    .collect(Collectors.toList()));

            // Selecting the first row after loading shows the newest pregnancy in the details pane
            // at once. An empty map selects nothing, and a null model clears the table.
            if (table.getItems().size() > 0) {
                table.getSelectionModel().selectFirst();
            }
        } else {
            paginatedTable.setData(null);
        }
    }

    private OverviewLayout<FXPregnancy> getOverviewLayout() {
        if (this.overviewLayout == null) {
            // The selection callback pairs the selected pregnancy with its child info list from
            // the model and passes that Pair to the details pane.
            final OverviewLayout<FXPregnancy> overviewLayout = new OverviewLayout<>(getPregnancyTable(), detailsPane,
                    selectedItem -> {
                        getPregnancyDetailsPane().setModel(
                                new Pair<FXPregnancy, List<FXPregnancyChildInfo>>(selectedItem, getModel().get(selectedItem)));
                    return null;
                    });
            I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "application.table.empty.message",
                    recordLanguageProperty());
            this.overviewLayout = overviewLayout;
        }
        return this.overviewLayout;
    }

    private PaginatedTableView<FXPregnancy> getPregnancyTable() {

        if (pregnancyTable == null) {
            final PercentageTableColumn<FXPregnancy, Date> startDateColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "prengnancy.overview.table.startdate",
                    recordLanguageProperty());

            // The start date column shows the pregnancy's action date, not the last menstruation
            // date that drives the initial row order.
            startDateColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().actionDateProperty()));
            startDateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
            startDateColumn.setPercentWidth(20);

            final PercentageTableColumn<FXPregnancy, Date> endDateColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "pregnancy.overview.table.enddate",
                    recordLanguageProperty());
            endDateColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().endDateProperty()));
            endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
            endDateColumn.setPercentWidth(20);

            final PercentageTableColumn<FXPregnancy, String> endReasonColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "pregnancy.overview.table.endreason",
                    recordLanguageProperty());
            // The pregnancy state is used as a message key and translated into the current record
            // language whenever the cell value is built.
            endReasonColumn.setCellValueFactory(cellData -> {
                return new SimpleStringProperty(
                        I18NUtility.getMessageForLanguage(cellData.getValue().getState(), getRecordLanguage()));
            });
            endReasonColumn.setCellFactory(column -> QuaroMexCellFactories.createBaseTooltipCell());

            endReasonColumn.setPercentWidth(40);

            final PercentageTableColumn<FXPregnancy, FXPregnancy> authorColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "pregnancy.overview.table.author",
                    recordLanguageProperty());

            // The author column holds the whole pregnancy, so its cell factory can render the
            // author and its comparator can sort the rows.
            authorColumn
                    .setCellValueFactory(cellData -> new SimpleObjectProperty<FXPregnancy>(cellData.getValue()));
            authorColumn.setCellFactory(column -> QuaroMexCellFactories.createAuthorFXRecordItemCell());
            authorColumn.setComparator(QuaroMexCellFactories.getAuthorFXRecordItemCellComparator());
            authorColumn.setPercentWidth(20);
            authorColumn.setMinWidth(FXConstants.PIXELS_50);

            final PercentageTableView<FXPregnancy> tableView = new PercentageTableView<>();
            // Multiple selection exists so several pregnancies can be deleted in one action.
            tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message",
                    recordLanguageProperty()));
            tableView.getColumns().addAll(startDateColumn, endDateColumn, endReasonColumn, authorColumn);
            // Details, print and PDF act on the single pregnancy in the details pane, so they are
            // disabled while more than one row is selected; delete stays enabled and takes the
            // whole selection. Selecting two rows disables the three buttons, and going back to
            // one row enables them again.
            tableView.getSelectionModel().getSelectedItems().addListener((ListChangeListener<FXPregnancy>) (listChange -> {
                final List<? extends FXPregnancy> changedPregnancies = listChange.getList();
                final boolean isMultiSelect =
                        CollectionUtils.isNotEmpty(changedPregnancies) && changedPregnancies.size() > 1;

                getPregnancyDetailsPane().getDetailsButton().setDisable(isMultiSelect);
                getPregnancyDetailsPane().getPrintButton().setDisable(isMultiSelect);
                getPregnancyDetailsPane().getPdfButton().setDisable(isMultiSelect);
            }));

            // Wraps the table with pagination, with translated texts for loading and for the end
            // of data.
            pregnancyTable =
                    I18NControlDecorator.I18N(new PaginatedTableView<>(tableView, value -> null),
                    "application.message.loading", "contact.journal.endofsearchdata", recordLanguageProperty());
        }
        return pregnancyTable;
    }

    private FXPregnancyOverviewDetailsPane getPregnancyDetailsPane() {
        if (pregnancyDetailsPane == null) {
            final FXPregnancyOverviewDetailsPane detailsPane = new FXPregnancyOverviewDetailsPane();
            // Without the delete permission the button is hidden, not merely disabled.
            viewManager.applyAccessAttributes(detailsPane.getDeleteButton(), deleteAttributes, ViewAccessAction.HIDE);
            // Each listener receives the selected rows. If nothing is selected, it receives a
            // one-item list holding the pregnancy shown in the details pane. The selection is read
            // inside the loop, once per listener.
            detailsPane.getDeleteButton().setOnAction(action -> listeners
                    .forEach(l -> {
                        final List<FXPregnancy> selectedItems = getPregnancyTable().getTable().getSelectionModel().getSelectedItems();
                        l.onDeletePregnancy(CollectionUtils.isNotEmpty(selectedItems) ? selectedItems : Collections.singletonList(detailsPane.getPregnancy()));
                    }));
            // Details, PDF and print always use the details pane's pregnancy, never the table
            // selection.
            detailsPane.getDetailsButton()
                    .setOnAction(action -> listeners.forEach(l -> l.onDetailsPregnancy(detailsPane.getPregnancy())));
            detailsPane.getPdfButton()
                    .setOnAction(action -> listeners.forEach(l -> l.onPdfPregnancy(detailsPane.getPregnancy())));
            detailsPane.getPrintButton()
                    .setOnAction(action -> listeners.forEach(l -> l.onPrintPregnancy(detailsPane.getPregnancy())));
            this.pregnancyDetailsPane = detailsPane;
        }
        return pregnancyDetailsPane;
    }
}
