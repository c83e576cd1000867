/*
 * Shows a patient's adult vaccination scheme as a JavaFX pane and rebuilds its content from the
 * model given to setModel. The upper grid has one block per indication: the indication, the next
 * planned date and the administered dates, nine per grid row, wrapping to further rows. The lower
 * grid lists the given vaccinations with date, name and indications. attach builds the layout once
 * through init and registers it at VACCINATIONS_SCHEME. The grids, print control and sync label
 * are created lazily by their getters, so setPatient and setPatientSync work even before attach,
 * and listeners are only called from the print button.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.CustomBeVaccineDescription;
import be.seldetor.emr.client.view.VaccinationAdultSchemeView;
import be.seldetor.emr.client.view.VaccinationAdultSchemeViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.management.SyncState;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationAdultSchemeRowData;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXVaccinationAdultSchemeView extends BorderPane implements VaccinationAdultSchemeView {
    /**
     * Number of administered-date columns per grid row; being a double, the divisions in
     * fillVaccinationGrid are floating point (10 / 9 = 1.11, not 1).
     */
    private final static double MAX_NBR_COLS = 9;

    // This ViewManager is used to attach this View to a region of the layout
    protected final ViewManager viewManager;
    /**
     * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * added.
     */
    protected final Collection<VaccinationAdultSchemeViewListener> listeners = new LinkedHashSet<>();
    protected final Context context;
    /**
     * Drives the bound header texts of the lower grid and the print control language; the upper
     * grid headers read it only when they are filled.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private GridPane vaccinationGrid;
    private PrintControl<PrintPreferenceType> printControl;
    /**
     * Iteration order of this map is the row order of the upper grid; each key is shown as the
     * indication text in column 0.
     */
    private Map<String, FXVaccinationAdultSchemeRowData> vaccinationAdultSchemeRowDataMap;
    private GridPane extraVaccinationGrid;
    private Label lastPublicationHelena;


    @Inject
    public FXVaccinationAdultSchemeView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Child views are not supported; this view has no sub-view slots.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before the manager places the pane so it has content; its empty-children
        // guard makes repeated attach calls build the layout only once.
        init();
        viewManager.attach(this, ViewLocation.VACCINATIONS_SCHEME);
    }

    @Override
    public void detach() {
        // The built nodes are kept, so a later attach reuses them.
        viewManager.detach(this, ViewLocation.VACCINATIONS_SCHEME);
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(final VaccinationAdultSchemeViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final VaccinationAdultSchemeViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setModel(final Map<String, FXVaccinationAdultSchemeRowData> vaccinationAdultSchemeRowDataMap, final List<FXVaccination> vaccinations) {
        // Stored before filling because fillVaccinationGrid reads the map through its getter.
        this.vaccinationAdultSchemeRowDataMap = vaccinationAdultSchemeRowDataMap;
        fillVaccinationGrid();
        fillExtraVaccinationGrid(vaccinations);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Reset Helena's property bindings
        context.bindHelenaPropertyFor(getPrintControl().helenaProperty(), null);
        // Each binding is first given a null patient, and only then, for a non-null patient, that
        // patient.
        context.bindHelenaPropertyFor(getLastPublicationHelena().visibleProperty(), null);

        // If we have a patient, set Helena's bindings to that patient
        if (patient != null) {
            context.bindHelenaPropertyFor(getPrintControl().helenaProperty(), patient);
            context.bindHelenaPropertyFor(getLastPublicationHelena().visibleProperty(), patient);
        }
    }

    @Override
    public void setPatientSync(final FXPatientSync patientSync) {
        final Label helenaDate = getLastPublicationHelena();
        if (patientSync != null) {
            // Only FINISHED and NEW states update the label; any other non-null state leaves its
            // previous text.
            if ((patientSync.getSyncState() == SyncState.FINISHED) || (patientSync.getSyncState() == SyncState.NEW)) {
                helenaDate.setText(I18NUtility.getMessage("vaccinations.overview.lastupdated.helena") + ": " + DateTimeUtils.toEuropeanDateShortTime(patientSync.getLastSyncDate()));
                // The tooltip copies the full text at this moment so a clipped label can still be
                // read.
                setTooltipOnLabel(helenaDate);
            }
        } else {
            helenaDate.setText(I18NUtility.getMessage("vaccinations.overview.nodate.helena"));
        }
    }

    /**
     * Returns the map last passed to setModel, or null before the first call.
     */
    public Map<String, FXVaccinationAdultSchemeRowData> getVaccinationAdultSchemeRowDataMap() {
        return vaccinationAdultSchemeRowDataMap;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // The pane is only empty before the first build, so this runs once per instance.
        if (this.getChildren().isEmpty()) {
            final HBox buttonBox = new HBox(5, getPrintControl(),
                    FXTools.buildDataQualityDisclaimer(I18NControlDecorator.I18N(new Tooltip(), "general.disclaimerDataSharing", context.userLanguageProperty())));
            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            buttonBox.setPadding(new Insets(FXConstants.PIXELS_10));
            buttonBox.setSpacing(FXConstants.PIXELS_15);

            this.setBottom(buttonBox);

            final VBox contentBox = new VBox(FXConstants.PIXELS_15, getVaccinationGrid(), getExtraVaccinationGrid());

            final ScrollPane scrollPane = new ScrollPane();
            // Fitting to both width and height stretches the content to the viewport, so the
            // horizontal bar appears only when the columns' minimum widths do not fit.
            scrollPane.setFitToWidth(true);
            scrollPane.getStyleClass().add("scroll-pane-transparentbg");
            scrollPane.setContent(contentBox);
            scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
            scrollPane.setFitToHeight(true);

            final BorderPane contentPane = new BorderPane();
            contentPane.setCenter(scrollPane);
            contentPane.setBottom(buttonBox);
            // The sync label sits at the top right above the grids.
            contentPane.setTop(new VBox(FXConstants.PIXELS_10, new ClipContainer(Pos.TOP_RIGHT, getLastPublicationHelena())));
            BorderPane.setMargin(contentPane.getTop(), new Insets(0, FXConstants.PIXELS_10, 0, 0));

            this.setCenter(contentPane);
        }
    }

    private void fillExtraVaccinationGrid(final List<FXVaccination> vaccinations) {
        final GridPane grid = getExtraVaccinationGrid();

        // Every call starts from an empty grid, so a new list replaces old rows; a null list
        // leaves the grid without headers.
        grid.getChildren().clear();

        if (vaccinations != null) {
            final Label headerLbl1 = I18NControlDecorator.I18N(new Label(), "vaccinations.details.table.date", recordLanguageProperty());
            headerLbl1.getStyleClass().add("bold-text");
            // Headers are bound to the record language and relabel when it changes; data rows
            // start at index 1, below them.
            grid.addRow(0, createHeaderCell("vaccinations.details.table.date"), createHeaderCell("vaccinations.details.table.vaccination"), createHeaderCell("vaccinations.overview.indication"));
            for (int i = 0; i < vaccinations.size(); i++) {
                final FXVaccination vaccination = vaccinations.get(i);
                final Node nameLbl = createLabel(vaccination.getName());
                final Node dateLbl = createLabel(DateTimeUtils.getFormattedDate(vaccination.getActionDate(), null));
                // A vaccination with several indications shows them in one cell joined by ", ".
                final Node indicationsLabel = createLabel(StringUtils.join(CustomBeVaccineDescription.getIndicationsForVaccination(vaccination, getRecordLanguage(), context), ", "));

                grid.addRow(i + 1, dateLbl, nameLbl, indicationsLabel);
            }
        }
    }

    /**
     * Three columns at 30, 35 and 35 percent fill the full grid width.
     */
    private GridPane getExtraVaccinationGrid() {
        if (extraVaccinationGrid == null) {
            extraVaccinationGrid = new GridPane();
            extraVaccinationGrid.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, 0));

            final ColumnConstraints columnConstraints1 = new ColumnConstraints();
            columnConstraints1.setPercentWidth(30);
            final ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setPercentWidth(35);
            final ColumnConstraints columnConstraints3 = new ColumnConstraints();
            columnConstraints3.setPercentWidth(35);

            extraVaccinationGrid.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
        }
        return extraVaccinationGrid;
    }

    private Node createHeaderCell(final String textKey) {
        // The header text comes from the key in the current record language, through the I18N
        // decorator.
        final Label headerLbl = I18NControlDecorator.I18N(new FXVaccinationSchemeCell(), textKey, recordLanguageProperty());
        headerLbl.getStyleClass().add("bold-text");
        return headerLbl;
    }

    /**
     * Data cells show the given text as is, with no translation.
     */
    private Node createLabel(final String text) {
        final FXVaccinationSchemeCell result = new FXVaccinationSchemeCell(text);
        result.getStyleClass().add("adultSchemeViewCell");
        return result;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }


    private GridPane getVaccinationGrid() {
        if (vaccinationGrid == null) {
            vaccinationGrid = new GridPane();
            vaccinationGrid.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, 0));

            ColumnConstraints indicationColumn = new ColumnConstraints();
            ColumnConstraints plannedItemDateColumn = new ColumnConstraints();
            // Widths add up to 12.75 + 8.5 + 9 × 8.5 = 97.75 percent: column 0 indication, column
            // 1 planned date, columns 2 to 10 administered dates.
            indicationColumn.setPercentWidth(12.75);
            plannedItemDateColumn.setPercentWidth(8.5);

            List<ColumnConstraints> constraints = new ArrayList<>();

            constraints.add(indicationColumn);
            constraints.add(plannedItemDateColumn);

            // i runs from 1 to 9 inclusive, giving exactly MAX_NBR_COLS date columns.
            for (int i = 1; i <= MAX_NBR_COLS; i++) {
                ColumnConstraints vaccinationDateColumn = new ColumnConstraints();
                vaccinationDateColumn.setPercentWidth(8.5);
                constraints.add(vaccinationDateColumn);
            }
            // set columns width
            getVaccinationGrid().getColumnConstraints().addAll(constraints);
        }

        return vaccinationGrid;
    }

    private PrintControl<PrintPreferenceType> getPrintControl() {
        if (this.printControl == null) {
            final PrintControl<PrintPreferenceType> printControl = new PrintControl<>("document-print-button-pop-up", false);
            // Each listener receives the print preference selected at click time.
            printControl.setOnAction(event -> listeners.forEach(l -> l.onPrintClicked(printControl.getSelectedValue())));
            // Bound, so setRecordLanguage also switches the print control's language.
            printControl.languageProperty().bind(recordLanguageProperty);
            printControl.setItems(Arrays.asList(PrintPreferenceType.values()));
            this.printControl = printControl;
        }
        return this.printControl;
    }

    private void setTooltipOnLabel(final Label updateLabel) {
        Tooltip tooltip = new Tooltip(updateLabel.getText());
        // Wraps long sync texts at about 50 ems instead of one wide line.
        tooltip.setMaxWidth(FXTools.scaleEmsToScreen(50.0));
        tooltip.setWrapText(true);
        updateLabel.setTooltip(tooltip);
    }

    private void fillVaccinationGrid() {
        getVaccinationGrid().getChildren().clear();
        // Header texts use the record language at fill time and are not bound, so
        // setRecordLanguage must come before setModel for them to match.
        getVaccinationGrid().add(buildHeaderGridCell(I18NUtility.getMessageForLanguage("vaccination.newscheme.adult.indication", getRecordLanguage())), 0, 0, 1, 1);
        getVaccinationGrid().add(buildHeaderGridCell(I18NUtility.getMessageForLanguage("vaccination.newscheme.adult.planned", getRecordLanguage())), 1, 0, 1, 1);
        // The administered header spans the nine date columns, 2 to 10.
        getVaccinationGrid().add(buildHeaderGridCell(I18NUtility.getMessageForLanguage("vaccination.newscheme.adult.administrated", getRecordLanguage())), 2, 0, (int) MAX_NBR_COLS, 1);

        int rowIndex = 1;

        if (getVaccinationAdultSchemeRowDataMap() != null) {

            for (Map.Entry<String, FXVaccinationAdultSchemeRowData> entry : getVaccinationAdultSchemeRowDataMap().entrySet()) {
                String indication = entry.getKey();
                FXVaccinationAdultSchemeRowData vaccinationAdultSchemeRowData = entry.getValue();
                // One grid row per nine dates, at least one: 10 dates give ceil(1.11) = 2 rows, 9
                // give 1, and none gives max(0, 1) = 1.
                int rowSpan = Math.max((int) Math.ceil(vaccinationAdultSchemeRowData.getVaccinationList().size() / MAX_NBR_COLS), 1);

                // Indication and planned cells span the whole block so they stand beside every
                // wrapped date row.
                getVaccinationGrid().add(buildGridCell(indication), 0, rowIndex, 1, rowSpan);

                if (vaccinationAdultSchemeRowData.getPlannedItem() != null) {
                    String nextPlannedDate = DateTimeUtils.formatDate(vaccinationAdultSchemeRowData.getPlannedItem().getActionDate(), "dd/MM/yy");
                    getVaccinationGrid().add(buildGridCell(nextPlannedDate), 1, rowIndex, 1, rowSpan);
                } else {
                    // An empty cell still draws the cell styling where no date is planned.
                    getVaccinationGrid().add(buildGridCell(""), 1, rowIndex, 1, rowSpan);
                }

                int columnIndex = 2;
                int vaccinationIndex = 0;
                if (CollectionUtils.isNotEmpty(vaccinationAdultSchemeRowData.getVaccinationList())) {
                    for (FXVaccination vaccination : vaccinationAdultSchemeRowData.getVaccinationList()) {
                        String previousVaccinationDate = DateTimeUtils.formatDate(vaccination.getActionDate(), "dd/MM/yy");
                        // Indexes 0 to 8 floor to row offset 0 in columns 2 to 10; after the ninth
                        // date columnIndex reaches 11 and resets to 2, so index 9 lands at row
                        // offset 1, column 2.
                        getVaccinationGrid().add(buildGridCell(previousVaccinationDate), columnIndex++, rowIndex + (int) Math.floor(vaccinationIndex / MAX_NBR_COLS), 1, 1);
                        if (columnIndex >= MAX_NBR_COLS + 2) {
                            columnIndex = 2;
                        }
                        vaccinationIndex++;
                    }
                    // Pads the last partial row with empty cells: 10 dates end with columnIndex 3
                    // and vaccinationIndex 10, so columns 3 to 10 are filled at row offset
                    // floor(10 / 9) = 1; a multiple of nine ends at column 2 and needs none.
                    if (columnIndex != 2) {
                        for (int i = columnIndex; i <= MAX_NBR_COLS + 1; i++) {
                            getVaccinationGrid().add(buildGridCell(""), i, rowIndex + (int) Math.floor(vaccinationIndex / MAX_NBR_COLS), 1, 1);
                        }
                    }
                } else {
                    // Without dates the single row gets nine empty cells in columns 2 to 10.
                    for (int i = columnIndex; i <= MAX_NBR_COLS + 1; i++) {
                        getVaccinationGrid().add(buildGridCell(""), i, rowIndex, 1, 1);
                    }
                }
                // The next indication starts below all rows this block used.
                rowIndex += rowSpan;
            }
        } else {
            // A null map removes every cell, including the three headers just added, leaving the
            // upper grid empty.
            getVaccinationGrid().getChildren().clear();
        }
    }

    /**
     * Same as buildGridCell apart from the bold label and the extra header style class.
     */
    private StackPane buildHeaderGridCell(final String cellText) {
        StackPane pane = new StackPane();
        PermanentTooltipLabel label = getPermanentTooltipLabel(cellText);
        label.getStyleClass().add("bold-style");
        pane.getChildren().add(label);
        pane.setMinHeight(FXTools.scaleEmsToScreen(2.833));
        pane.setPadding(new Insets(FXTools.scaleEmsToScreen(0.167)));
        pane.getStyleClass().add("vaccination-row-schemeviewcell");
        pane.getStyleClass().add("vaccination-scheme-header-cell");
        pane.setMinWidth(FXConstants.PIXELS_65);
        return pane;
    }

    private StackPane buildGridCell(final String cellText) {
        StackPane pane = new StackPane();
        PermanentTooltipLabel label = getPermanentTooltipLabel(cellText);
        pane.getChildren().add(label);
        // Heights and padding are scaled from ems so rows grow with the screen font size.
        pane.setMinHeight(FXTools.scaleEmsToScreen(2.833));
        pane.setPadding(new Insets(FXTools.scaleEmsToScreen(0.167)));
        pane.getStyleClass().add("vaccination-row-schemeviewcell");
        pane.setMinWidth(FXConstants.PIXELS_65);
        return pane;
    }

    private PermanentTooltipLabel getPermanentTooltipLabel(final String cellText) {
        PermanentTooltipLabel label = buildLabel();
        // Blank text leaves the label empty and without a tooltip, so empty cells show no empty
        // popup.
        if (StringUtils.isNotBlank(cellText)) {
            label.setText(cellText);
            Tooltip tooltip = new Tooltip(cellText);
            tooltip.getStyleClass().add("vaccination-scheme-tooltip");
            label.setPermanentTooltip(tooltip);
        }
        return label;
    }

    private PermanentTooltipLabel buildLabel() {
        final PermanentTooltipLabel label = new PermanentTooltipLabel();
        label.setWrapText(true);
        // Wrapped and centred so long indication names break inside their fixed-percent column.
        label.setAlignment(Pos.CENTER);
        return label;
    }

    private Label getLastPublicationHelena() {
        // Created lazily so setPatient and setPatientSync can use it before init places it in the
        // layout.
        if (lastPublicationHelena == null) {
            lastPublicationHelena = new Label();
        }
        return lastPublicationHelena;
    }
}
