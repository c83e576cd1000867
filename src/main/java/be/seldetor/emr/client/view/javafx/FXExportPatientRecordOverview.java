/*
 * Shows patient record export entries in a paginated table inside a stack pane, with a loading
 * mask on top, and passes user actions on to registered listeners. Calling attach builds the table
 * and mask once through init and registers the pane with the view manager; setModel and
 * addMoreData then fill the table. When the table needs another page, its callback fires
 * onRequestMoreData on every listener, and the new rows arrive through addMoreData. One shared
 * language property drives every translated header, placeholder, status label and the mask, so
 * setRecordLanguage relabels all of them. disable and done bracket long work, and a click on a
 * failed status disables the pane until done is called.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ExportPatientRecordOverview;
import be.seldetor.emr.client.view.ExportPatientRecordOverviewListener;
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
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableColumn;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.DirectoryChooser;

import org.apache.commons.lang3.StringUtils;

/**
 * Marked as a singleton for the injector, so every caller shares this one view together with its
 * listener set and table.
 */
@Singleton
public class FXExportPatientRecordOverview extends StackPane implements ExportPatientRecordOverview {
    protected final ViewManager viewManager;
    /**
     * Insertion-ordered set: listeners are notified in the order they were added, and adding the
     * same listener twice has no effect.
     */
    protected final Collection<ExportPatientRecordOverviewListener> listeners = new LinkedHashSet<>();
    protected final Label titleLabel = new Label();
    protected final Dialogs dialogs;
    protected final Context context;
    /**
     * Holds null until setRecordLanguage is called; every I18N-decorated control, the status texts
     * and the loading mask read this same property.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Built lazily by getPaginatedExportTable and reused afterwards, so setModel or addMoreData
     * may run before attach.
     */
    private PaginatedTableView<FXImportExportEntry> paginatedExportOverviewTable;
    private LoadingMask loadingMask;

    @Inject
    public FXExportPatientRecordOverview(final ViewManager viewManager, final Dialogs dialogs, final Context context) {
        this.viewManager = viewManager;
        this.dialogs = dialogs;
        this.context = context;
        // Children of the stack pane are anchored at the top centre, so the table and the mask
        // overlay start from the top edge.
        setAlignment(Pos.TOP_CENTER);
    }


    @Override
    public void done() {
        // Also re-enables the pane after a failed status link click has disabled it.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has no sub-view slots, so any attempt to nest a child view fails at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();

    }

    @Override
    public void attach() {
        // init runs before the view manager receives the pane, so it is never shown empty; init
        // checks its children first, so attaching again adds no duplicate nodes.
        init();
        viewManager.attach(this, ViewLocation.EXPORT_PATIENT_RECORD_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.EXPORT_PATIENT_RECORD_OVERVIEW);
    }

    @Override
    public void addListener(final ExportPatientRecordOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ExportPatientRecordOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXImportExportEntry> importExportEntries) {
        // Replaces the table's data instead of appending; addMoreData is the call that appends.
        getPaginatedExportTable().setData(importExportEntries);
    }

    @Override
    public void addMoreData(final List<FXImportExportEntry> importExportEntries) {
        getPaginatedExportTable().addData(importExportEntries);
        ObservableList<FXImportExportEntry> items = getPaginatedExportTable().getTable().getItems();
        // Appended rows are merged by re-sorting on creation date, newest first; for example, rows
        // from 10:00 and 09:00 plus a fetched row from 09:30 end up as 10:00, 09:30, 09:00.
        items.sort(Comparator.comparing(FXImportExportEntry::getCreationDate).reversed());
    }

    @Override
    public boolean needsMoreData() {
        return getPaginatedExportTable().needsMoreData();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // The children list is empty only before the first call, which makes init idempotent.
        if (getChildren().isEmpty()) {
            // Layout for the title
            titleLabel.getStyleClass().add("module-title");

            titleLabel.setTooltip(new Tooltip());

            // The mask is added after the table, so the stack pane draws it above the table while
            // it is shown.
            getChildren().addAll(getPaginatedExportTable(), getLoadingMask());
        }
    }

    protected PaginatedTableView<FXImportExportEntry> getPaginatedExportTable() {
        // The columns, cell factories and pagination are built only on the first call.
        if (paginatedExportOverviewTable == null) {
            PercentageTableView<FXImportExportEntry> tableView = new PercentageTableView<>();

            // The decorator binds the header to a translation key and the shared language
            // property; percent widths are 15, 10, 10, 20, 20, 10, 8 and 7, which add up to 100.
            PercentageTableColumn<FXImportExportEntry, DocumentType> documentTypeColumn = I18NControlDecorator.I18N(new PercentageTableColumn(), "administrative.export.overview.type", recordLanguageProperty());
            documentTypeColumn.setPercentWidth(15);
            documentTypeColumn.setMinWidth(FXConstants.PIXELS_40);
            // Returning null for a missing row leaves the cell empty instead of failing.
            documentTypeColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                if (export != null) {
                    return export.typeProperty();
                }
                return null;
            });

            PercentageTableColumn<FXImportExportEntry, String> toColumn = I18NControlDecorator.I18N(new PercentageTableColumn(), "administrative.export.overview.to", recordLanguageProperty());
            toColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            toColumn.setPercentWidth(10);
            toColumn.setMinWidth(FXConstants.PIXELS_40);
            toColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                // A recipient is shown only when the location and its type are set; the two listed
                // types show the institution name, and any other type shows first name then last
                // name joined by a space, leaving out a missing part.
                if (export != null && export.getToLocation() != null && export.getToLocation().getType() != null) {
                    switch (export.getToLocation().getType()) {
                        case HUB:
                        case VITALINK:
                            return export.getToLocation().institutionNameProperty();
                        default:
                            // This is a new property holding a copy of the name, so later changes
                            // to the location's names do not reach the cell until it is rebuilt.
                            return new SimpleStringProperty((StringUtils.defaultString(export.getToLocation().getFirstName()) + " " + StringUtils.defaultString(export.getToLocation().getLastName())).trim());
                    }
                }
                return null;
            });

            PercentageTableColumn<FXImportExportEntry, MaskedDate> dateTimeColumn = I18NControlDecorator.I18N(new PercentageTableColumn(), "administrative.export.overview.datetime", recordLanguageProperty());
            // Descending order applies once the column joins the table's sort order, so the newest
            // export comes first.
            dateTimeColumn.setSortType(TableColumn.SortType.DESCENDING);
            dateTimeColumn.setSortable(true);
            dateTimeColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            dateTimeColumn.setPercentWidth(10);
            dateTimeColumn.setMinWidth(FXConstants.PIXELS_40);
            // Cells hold MaskedDate values, so a dedicated comparator is needed for sorting.
            dateTimeColumn.setComparator(new MaskedDateComparator());
            dateTimeColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                if (export != null) {
                    // Each cell wraps the creation date with a fixed
                    // day-month-year-hour-minute-second mask, and the binding follows changes to
                    // the creation date.
                    return new MaskedDateBinding(export.creationDateProperty(), new SimpleObjectProperty(DateMaskEnum.DDMMYYYYHHMMSS));
                }
                return null;
            });

            PercentageTableColumn<FXImportExportEntry, String> familyNameColumn = I18NControlDecorator.I18N(new PercentageTableColumn(), "administrative.export.overview.familyname", recordLanguageProperty());

            familyNameColumn.setPercentWidth(20);
            familyNameColumn.setMinWidth(FXConstants.PIXELS_60);
            familyNameColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                if (export != null) {
                    // Bound straight to the person's property, so edits to the last name show in
                    // the cell at once.
                    return export.getPatient().getPerson().lastNameProperty();
                }
                return null;
            });

            PercentageTableColumn<FXImportExportEntry, String> firstNameColumn = I18NControlDecorator.I18N(new PercentageTableColumn(), "administrative.export.overview.firstname", recordLanguageProperty());

            firstNameColumn.setPercentWidth(20);
            firstNameColumn.setMinWidth(FXConstants.PIXELS_60);
            firstNameColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                if (export != null) {
                    return export.getPatient().getPerson().firstNameProperty();
                }
                return null;
            });

            PercentageTableColumn<FXImportExportEntry, String> inssColumn = I18NControlDecorator.I18N(new PercentageTableColumn(), "administrative.export.overview.inss", recordLanguageProperty());
            inssColumn.setPercentWidth(10);
            inssColumn.setMinWidth(FXConstants.PIXELS_40);
            inssColumn.setCellValueFactory(cellData -> {
                FXImportExportEntry export = cellData.getValue();
                if (export != null) {
                    return export.getPatient().getPerson().inssProperty();
                }
                return null;
            });

            // Unlike the other columns, this one gets no translated header.
            PercentageTableColumn<FXImportExportEntry, ImportExportStatus> exportStatusColumn = new PercentageTableColumn<>();
            exportStatusColumn.setPercentWidth(8);
            exportStatusColumn.setMinWidth(FXConstants.PIXELS_30);
            exportStatusColumn.setCellValueFactory(cellData -> cellData.getValue().statusProperty());
            // Each cell instance keeps one link, tooltip and progress indicator and reuses them
            // across updates as the table recycles cells.
            exportStatusColumn.setCellFactory(column -> new PermanentTooltipTableCell<FXImportExportEntry, ImportExportStatus>() {

                private final Hyperlink link = new Hyperlink();
                private final Tooltip tooltip = new Tooltip();
                private final ProgressIndicator progressIndicator = new ProgressIndicator();

                {
                    progressIndicator.setPrefHeight(FXConstants.PIXELS_15);
                    progressIndicator.setPrefWidth(FXConstants.PIXELS_15);

                    // The outer pane is disabled and the row's entry is read at click time, so the
                    // listeners receive the entry currently shown; done is what enables the pane
                    // again.
                    link.setOnAction(action -> {
                        FXExportPatientRecordOverview.this.setDisable(true);
                        final FXImportExportEntry importExportEntry = getTableRow().getItem();
                        for (final ExportPatientRecordOverviewListener listener : listeners) {
                            listener.onExportStatusClicked(importExportEntry);
                        }

                    });
                }

                @Override
                public void updateNonEmpty(final ImportExportStatus status) {
                    // Running shows a label with a spinner, failed shows a clickable link, and
                    // every other status shows plain translated text.
                    if (status == ImportExportStatus.RUNNING) {
                        // A new box is built on each update around the shared indicator, with 10
                        // pixels between the label and the spinner.
                        HBox hBox = new HBox(10, new Label(I18NUtility.getMessageForLanguage(status, getRecordLanguage())), progressIndicator);
                        hBox.setAlignment(Pos.CENTER_LEFT);
                        setGraphic(hBox);
                        // Text is cleared so that only the graphic is shown.
                        setText(null);
                    } else if (status == ImportExportStatus.FAILED) {
                        link.setText(I18NUtility.getMessageForLanguage(status, getRecordLanguage()));
                        setGraphic(link);
                        setText(null);
                    } else {
                        setGraphic(null);
                        setText(I18NUtility.getMessageForLanguage(status, getRecordLanguage()));
                    }

                    // The row can be null while the cell is being set up, so the error tooltip is
                    // looked up only when a row exists.
                    if (getTableRow() != null) {
                        FXImportExportEntry importExportEntry = getTableRow().getItem();
                        if (importExportEntry != null && StringUtils.isNotBlank(importExportEntry.getErrorMessage())) {
                            tooltip.setText(importExportEntry.getErrorMessage());
                            setPermanentTooltip(tooltip);
                            // Returning here keeps the error tooltip; every other path falls
                            // through and clears it, so a recycled cell never keeps the message of
                            // an earlier row.
                            return;
                        }
                    }
                    setPermanentTooltip(null);
                }
            });

            // This column also takes the status as its value, so its button appears or disappears
            // when the entry's status changes.
            PercentageTableColumn<FXImportExportEntry, ImportExportStatus> detailVisualizationColumn = new PercentageTableColumn<>();
            detailVisualizationColumn.setCellValueFactory(cellData -> cellData.getValue().statusProperty());
            detailVisualizationColumn.setPercentWidth(7);
            detailVisualizationColumn.setMinWidth(FXConstants.PIXELS_20);
            detailVisualizationColumn.setCellFactory(column -> {
                return new TableCellBase<FXImportExportEntry, ImportExportStatus>() {

                    {
                        setAlignment(Pos.CENTER);
                    }

                    @Override
                    protected void updateNonEmpty(final ImportExportStatus status) {

                        // The entry is fetched from the table's items by this cell's index instead
                        // of through the row.
                        final FXImportExportEntry data = tableView.getItems().get(getIndex());
                        // Only completed exports get an action; every other status leaves the cell
                        // blank.
                        if (status == ImportExportStatus.COMPLETED && data != null) {

                            // These two document types are offered as a download: the user picks a
                            // folder, and the listeners get that folder together with the entry.
                            if (data.getType() == DocumentType.PRF || data.getType() == DocumentType.QUAROMEX) {

                                final TransparentButton actionBtn = new TransparentButton();
                                actionBtn.getStyleClass().add("download-button");
                                actionBtn.setOnAction(actionEvent -> {
                                    final File selectedDirectory = getDirectoryChooserLocation();
                                    // A cancelled chooser returns null, so in that case no
                                    // listener is called.
                                    if (selectedDirectory != null) {
                                        listeners.forEach(l -> l.onExportPatientRecordDownloadZip(selectedDirectory, data));
                                    }
                                });
                                setGraphic(actionBtn);

                            } else if (data.getType() == DocumentType.SUMEHR_V2 && data.getToLocation() != null
                                    && data.getToLocation().getType() == QualityType.HUB && "Helena".equals(data.getToLocation().getInstitutionName())) {
                                // no visualization for SUMEHR exports sent to this hub
                                setGraphic(null);
                            } else {

                                // All remaining completed exports get a button that asks the
                                // listeners to show the export.
                                final TransparentButton actionBtn = new TransparentButton();
                                actionBtn.setOnAction(actionEvent -> {
                                    listeners.forEach(l -> l.onExportPatientRecordVisualization(data));
                                });
                                actionBtn.getStyleClass().add("search-button");
                                setGraphic(actionBtn);
                            }

                        } else {
                            // The graphic is cleared so that a recycled cell does not keep a
                            // button from an earlier row.
                            setGraphic(null);
                        }
                    }

                    // Opens a folder chooser with a translated title, owned by this pane's window,
                    // and returns the chosen folder or null on cancel.
                    private File getDirectoryChooserLocation() {
                        DirectoryChooser chooser = new DirectoryChooser();
                        chooser.setTitle(I18NUtility.getMessageForLanguage("tab.title.exportPatients", getRecordLanguage()));
                        return chooser.showDialog(getScene().getWindow());
                    }
                };
            });

            // The order in this list sets the left-to-right order of the columns.
            tableView.getColumns().addAll(Arrays.asList(documentTypeColumn, toColumn, dateTimeColumn, familyNameColumn, firstNameColumn, inssColumn, exportStatusColumn, detailVisualizationColumn));

            // The placeholder text is shown whenever the table has no rows and follows the record
            // language.
            Label placeholder = I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty());
            tableView.setPlaceholder(placeholder);

            // The wrapper calls this function when it needs another page; it only notifies the
            // listeners and returns null, and the data comes back later through addMoreData. The
            // two keys give the loading message and the end-of-data message.
            paginatedExportOverviewTable = I18NControlDecorator.I18N(new PaginatedTableView<FXImportExportEntry>(tableView, input -> {
                listeners.forEach(l -> l.onRequestMoreData());
                return null;
            }), "application.message.loading", "contact.journal.endofsearchdata", recordLanguageProperty());

        }
        return paginatedExportOverviewTable;
    }


    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            // Created on first use with the shared language property, so disable and done also
            // work before init has run.
            loadingMask = new LoadingMask(recordLanguageProperty());
        }
        return loadingMask;
    }

    /**
     * Every decorator and the loading mask receive this same property object, which is how a
     * single setRecordLanguage call relabels the whole view.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }
}
