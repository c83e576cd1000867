/*
 * Shows imported patient records in a paginated table under a loading mask, and reports row clicks
 * and requests for more data to registered listeners. The table and mask are built lazily on first
 * use and placed into this stack by `init`, which `attach` runs before the view manager places the
 * view. `setModel` replaces the rows, and `addMoreData` appends pages and re-sorts them.
 * `showLoadingMask` and `done` bracket a load. Every column header, the placeholder and the paging
 * messages are decorated with the same record-language property, which the status cells also read
 * whenever they render.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ImportPatientRecordOverview;
import be.seldetor.emr.client.view.ImportPatientRecordOverviewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ImportExportStatus;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.StringUtils;

/**
 * @see ImportPatientRecordOverview
 */
@Singleton
public class FXImportPatientRecordOverview extends StackPane implements ImportPatientRecordOverview {

    protected final ViewManager viewManager;

    /**
     * Kept in a LinkedHashSet, so adding the same listener twice has no effect and notifications
     * run in registration order.
     */
    protected final Collection<ImportPatientRecordOverviewListener> listeners = new LinkedHashSet<>();
    protected final Dialogs dialogs;

    // model
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    // components
    private PaginatedTableView<FXImportExportEntry> paginatedImportTable;
    /**
     * Created lazily by getLoadingMask; it is added after the table in init, so the stack paints
     * it on top of the table.
     */
    private LoadingMask loadingMask;

    @Inject
    public FXImportPatientRecordOverview(final ViewManager viewManager, final Dialogs dialogs) {
        this.viewManager = viewManager;
        this.dialogs = dialogs;
        setAlignment(Pos.TOP_CENTER);
    }

    @Override
    public void done() {
        // Re-enables the view along with hiding the mask; showLoadingMask only shows the mask and
        // does not disable anything.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void attachChild(final Object subView,
                            final ViewLocation location) {
        // This view hosts no sub-views, so both child operations always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run first so the table and mask exist before the view manager displays this
        // node.
        init();
        viewManager.attach(this, ViewLocation.IMPORT_PATIENT_RECORD_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.IMPORT_PATIENT_RECORD_OVERVIEW);
    }

    @Override
    public void addListener(final ImportPatientRecordOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ImportPatientRecordOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void setModel(final List<FXImportExportEntry> newItems) {
        // The old rows are always cleared, so a null list leaves the table empty rather than
        // unchanged.
        getImportTable().getTable().getItems().clear();
        if (newItems != null) {
            // List.sort reorders the caller's list in place before it is handed to the paginated
            // table.
            newItems.sort(Comparator.comparing(FXImportExportEntry::getCreationDate).reversed());
            getImportTable().setData(newItems);
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public void addMoreData(List<FXImportExportEntry> importExportEntries) {
        // The page is appended first, and then the table's whole item list is re-sorted, not just
        // the new entries.
        getImportTable().addData(importExportEntries);
        // sort the import entries by creation date in descending order when more data has been added to the overview
        ObservableList<FXImportExportEntry> items = getImportTable().getTable().getItems();
        // Newest creation date comes first. Every entry needs a non-null creation date, because
        // Comparator.comparing throws a NullPointerException on null keys.
        items.sort(Comparator.comparing(FXImportExportEntry::getCreationDate).reversed());
    }

    @Override
    public boolean needsMoreData() {
        // Delegates to the paginated table, which decides whether another page is wanted.
        return getImportTable().needsMoreData();
    }

    protected void init() {
        // The empty-children check stops repeated attach calls from adding the table and mask a
        // second time.
        if (getChildren().isEmpty()) {
            getChildren().addAll(getImportTable(), getLoadingMask());
        }
    }

    /**
     * Builds the whole table on the first call and returns the same instance afterwards, so the
     * columns, cell factories and the listener callback are wired exactly once.
     */
    protected PaginatedTableView<FXImportExportEntry> getImportTable() {
        if (paginatedImportTable == null) {
            final PercentageTableColumn<FXImportExportEntry, DocumentType> typeColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "administrative.import.overview.type", recordLanguageProperty());
            typeColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                if (export != null) {
                    return export.typeProperty();
                }
                // A null row yields no observable value, so the cell is left blank.
                return null;
            });
            typeColumn.setPercentWidth(10.0);
            typeColumn.setMinWidth(FXConstants.PIXELS_40);


            final PercentageTableColumn<FXImportExportEntry, String> fromColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "administrative.import.overview.from", recordLanguageProperty());
            fromColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                // The sender can only be shown when the from location and its quality type are
                // both present, and otherwise the cell is blank.
                if (export != null && export.getFromLocation() != null && export.getFromLocation().getType() != null) {
                    if (export.getFromLocation().getType() == QualityType.HUB) {
                        // A HUB sender is named by its institution and bound to that property. Any
                        // other type gets a one-off property joining first and last name with a
                        // space, leaving out a missing part, which is not updated if those names
                        // change later.
                        return export.getFromLocation().institutionNameProperty();
                    } else {
                        return new SimpleStringProperty((StringUtils.defaultString(export.getFromLocation().getFirstName()) + " " + StringUtils.defaultString(export.getFromLocation().getLastName())).trim());
                    }
                }
                return null;
            });
            // the from location column can be long, therefore, a tooltip is necessary
            fromColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            fromColumn.setPercentWidth(10.0);
            fromColumn.setMinWidth(FXConstants.PIXELS_40);


            final PercentageTableColumn<FXImportExportEntry, MaskedDate> dateColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "administrative.import.overview.datetime", recordLanguageProperty());
            // Entries are compared as MaskedDate values, using the same MaskedDateBinding the
            // cells display.
            dateColumn.setComparator(new MaskedDateComparator());
            // This sets only the direction used when the column is sorted; it does not add the
            // column to the table's sort order.
            dateColumn.setSortType(TableColumn.SortType.DESCENDING);
            dateColumn.setSortable(true);
            dateColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                if (export != null) {
                    // Each cell binds the creation date to a fixed DDMMYYYYHHMMSS mask, so the
                    // displayed precision does not depend on the record language.
                    return new MaskedDateBinding(export.creationDateProperty(), new SimpleObjectProperty<>(DateMaskEnum.DDMMYYYYHHMMSS));
                }
                return null;
            });
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            dateColumn.setPercentWidth(15.0);
            dateColumn.setMinWidth(FXConstants.PIXELS_90);


            final PercentageTableColumn<FXImportExportEntry, String> familyNameColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "administrative.import.overview.familyname", recordLanguageProperty());
            familyNameColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                if (export != null) {
                    // Assumes every entry has a patient with a person; the null check covers only
                    // the row itself. The same holds for the first-name and INSS columns.
                    return export.getPatient().getPerson().lastNameProperty();
                }
                return null;
            });
            familyNameColumn.setPercentWidth(20.0);
            familyNameColumn.setMinWidth(FXConstants.PIXELS_90);


            final PercentageTableColumn<FXImportExportEntry, String> firstNameColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "administrative.import.overview.firstname", recordLanguageProperty());
            firstNameColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                if (export != null) {
                    return export.getPatient().getPerson().firstNameProperty();
                }
                return null;
            });
            firstNameColumn.setPercentWidth(20.0);
            firstNameColumn.setMinWidth(FXConstants.PIXELS_90);


            final PercentageTableColumn<FXImportExportEntry, String> inssColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "administrative.import.overview.inss", recordLanguageProperty());
            inssColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                if (export != null) {
                    return export.getPatient().getPerson().inssProperty();
                }
                return null;
            });
            inssColumn.setPercentWidth(10.0);
            inssColumn.setMinWidth(FXConstants.PIXELS_90);

            // Status Column
            final PercentageTableColumn<FXImportExportEntry, ImportExportStatus> statusColumn = new PercentageTableColumn<>();
            // This column has no header key and does not null-check the row, unlike the decorated
            // columns above.
            statusColumn.setCellValueFactory(cellData -> cellData.getValue().statusProperty());
            statusColumn.setCellFactory(column -> new PermanentTooltipTableCell<FXImportExportEntry, ImportExportStatus>() {
                // One tooltip and one progress indicator belong to each cell and are reused every
                // time the cell is updated.
                private final Tooltip tooltip = new Tooltip();
                private final ProgressIndicator progressIndicator = new ProgressIndicator();

                {
                    progressIndicator.setPrefHeight(FXConstants.PIXELS_15);
                    progressIndicator.setPrefWidth(FXConstants.PIXELS_15);
                }

                @Override public void updateNonEmpty(final ImportExportStatus status) {
                    // RUNNING shows the translated status next to a spinner as the graphic. Every
                    // other status is plain translated text with the graphic cleared, so a
                    // recycled cell never keeps a stale spinner.
                    if (status == ImportExportStatus.RUNNING) {
                        final HBox hBox = new HBox(10,
                                new Label(I18NUtility.getMessageForLanguage(status, getRecordLanguage())), progressIndicator);
                        hBox.setAlignment(Pos.CENTER_LEFT);
                        setGraphic(hBox);
                        setText(null);
                    } else if (status == ImportExportStatus.FAILED) {
                        setGraphic(null);
                        setText(I18NUtility.getMessageForLanguage(status, getRecordLanguage()));
                    } else {
                        setGraphic(null);
                        setText(I18NUtility.getMessageForLanguage(status, getRecordLanguage()));
                    }

                    // when an error message is present, a tooltip is required on the status label
                    if (getTableRow() != null) {
                        final FXImportExportEntry importExportEntry = getTableRow().getItem();
                        if (importExportEntry != null && StringUtils.isNotBlank(importExportEntry.getErrorMessage())) {
                            tooltip.setText(importExportEntry.getErrorMessage());
                            setPermanentTooltip(tooltip);
                            return;
                        }
                    }
                    // Reached when the row has no item or no error, and clears any tooltip left
                    // from an earlier item this cell displayed.
                    setPermanentTooltip(null);
                }
            });
            statusColumn.setPercentWidth(10.0);
            statusColumn.setMinWidth(FXConstants.PIXELS_90);

            //detail visualization column
            final PercentageTableColumn<FXImportExportEntry, Long> detailVisualizationColumn = new PercentageTableColumn<>();
            detailVisualizationColumn.setCellFactory(column -> {
                // The value is the entry id but is not displayed; every non-empty cell shows the
                // same search-button label.
                TableCell<FXImportExportEntry, Long> cell = new TableCellBase<FXImportExportEntry, Long>() {
                    @Override
                    protected void updateNonEmpty(final Long item) {
                        final Label label = FXTools.getLabel("search-button");
                        setGraphic(label);
                    }
                };
                cell.setAlignment(Pos.CENTER);
                cell.setOnMouseClicked(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(final MouseEvent mouseEvent) {
                        if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && !cell.isEmpty()) {
                            // The entry is looked up by the cell's index in the table's current
                            // items, so it follows whatever order the last sort produced.
                            final FXImportExportEntry data = getImportTable().getTable().getItems().get(cell.getIndex());
                            for (final ImportPatientRecordOverviewListener listener : listeners) {
                                // Only a primary-button click notifies listeners, each receiving
                                // the clicked entry.
                                listener.onExportPatientRecordVisualization(data);
                            }
                        }
                    }
                });
                return cell;
            });
            detailVisualizationColumn.setCellValueFactory(cellData -> cellData.getValue().idProperty());
            detailVisualizationColumn.setPercentWidth(5.0);
            detailVisualizationColumn.setMinWidth(FXConstants.PIXELS_90);

            PercentageTableView<FXImportExportEntry> tableView = new PercentageTableView<>();
            // Column order here is the display order, and the percent widths above add up to 100
            // across the eight columns.
            tableView.getColumns().addAll(Arrays.asList(typeColumn, fromColumn, dateColumn, familyNameColumn, firstNameColumn, inssColumn, statusColumn, detailVisualizationColumn));
            tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));

            // The callback notifies every listener with onRequestMoreData and returns null. The
            // two message keys, for loading and for end of data, are decorated against the record
            // language.
            paginatedImportTable = I18NControlDecorator
                    .I18N(new PaginatedTableView<>(tableView, unused -> {
                                listeners.forEach(l -> l.onRequestMoreData());
                                return null;
                            }),
                            "application.message.loading",
                            "contact.journal.endofsearchdata",
                            recordLanguageProperty());
        }
        return paginatedImportTable;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            // Created on first use, so done or showLoadingMask may run before init without a null
            // mask.
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }
}
