/*
 * Shows a patient's medication scheme as three scrollable sections (chronic, acute and one-shot),
 * each with a header row, a print button and a grid of per-medication rows. setModel drives a full
 * rebuild. It detaches the previous model's checkbox listeners and bindings, clears the grids,
 * works out whether the extra Vitalink column is shown, and then fills each section's grid through
 * buildMedications, buildColumnConstraints, buildHeaderGrid and buildMedicationRow. All child
 * nodes are created lazily by getters and reused across models. User actions (print, edit, stop
 * edit, sync toggle) are forwarded to every registered MedicationSchemeDetailsPaneListener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.MedicationSchemeDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeRowData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeSubRowData;
import be.seldetor.emr.dto.javafx.FXMedicationTypeSchemeData;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

import org.apache.commons.lang3.StringUtils;

/**
 * A ScrollPane whose content is fitted to the viewport in both directions, so the inner VBox grows
 * with the pane and only scrolls horizontally when needed.
 */
public class FXMedicationSchemeDetailsPane extends ScrollPane {
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final Context context;
    /**
     * Checkbox selected-listeners registered while building Vitalink cells, kept so setModel can
     * detach them from the previous model's rows.
     */
    private final Map<Property, ChangeListener> listenersToRemove = new HashMap<>();
    /**
     * Visibility properties bound during Vitalink cell creation, kept so setModel can unbind them
     * before rebuilding.
     */
    private final Set<Property<?>> propertiesToUnbind = new HashSet<>();
    /**
     * Insertion-ordered set, so listeners are notified in registration order and the same listener
     * added twice is notified only once.
     */
    private final Collection<MedicationSchemeDetailsPaneListener> listeners = new LinkedHashSet<>();
    private Label noActiveMedicationLabel;
    private VBox medicationLayout;
    private HBox chronicHeaderBox;
    private Label chronicLabel;
    private Button chronicPrintButton;
    private GridPane chronicHeaderGrid;
    private VBox chronicLayout;

    private HBox acuteHeaderBox;
    private Label acuteLabel;
    private Button accutePrintButton;
    private GridPane acuteHeaderGrid;
    private VBox acuteLayout;

    private HBox oneshotHeaderBox;
    private Label oneshotLabel;
    private Button oneshotPrintButton;
    private GridPane oneshotHeaderGrid;
    private VBox oneshotLayout;
    private HBox disclaimer;
    private Text disclaimerText;

    /**
     * Current scheme; null until the first setModel call, and checked there to decide whether old
     * listeners and bindings must be released.
     */
    private FXMedicationSchemeData model;
    /**
     * Recomputed on every non-null setModel and read by the column, header and row builders, so it
     * must be set before any of them runs.
     */
    private boolean showVitalinkColumn;

    /**
     * Building the layout in the constructor forces every lazy getter to create its node once;
     * later calls only refill the grids.
     */
    public FXMedicationSchemeDetailsPane(final Context context) {
        this.context = context;
        this.setContent(getLayout());
        this.setHbarPolicy(ScrollBarPolicy.AS_NEEDED);
        this.setFitToWidth(true);
        this.setFitToHeight(true);
        this.getStyleClass().add("medication-scheme-view");
    }

    /**
     * Must be called after construction to fill the header texts and give each section grid a
     * small top margin below its title row.
     */
    public void init() {
        resetHeaderLabels();
        Insets headerInsets = new Insets(FXTools.scaleEmsToScreen(0.417), 0, 0, 0);
        VBox.setMargin(getChronicHeaderGrid(), headerInsets);
        VBox.setMargin(getAcuteHeaderGrid(), headerInsets);
        VBox.setMargin(getOneShotHeaderGrid(), headerInsets);
    }

    /**
     * Created once and cached; the action tells every listener to print only the chronic part of
     * the scheme.
     */
    public Button getChronicPrintButton() {
        if (chronicPrintButton == null) {
            Button chronicPrintButton = new Button();
            chronicPrintButton.getStyleClass().addAll("emr-button", "print-button",
                    "emr-button-transparent");
            chronicPrintButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medication.scheme.chronic.print.mouseover", languageProperty()));
            chronicPrintButton.setOnAction(event -> listeners.forEach(l -> l.onPrintMedicationSchemePart(TemporalityType.CHRONIC)));
            this.chronicPrintButton = chronicPrintButton;
        }
        return chronicPrintButton;
    }

    /**
     * Same lazy pattern as the chronic button, but the action asks listeners to print the acute
     * part.
     */
    public Button getAcutePrintButton() {
        if (accutePrintButton == null) {
            Button acutePrintButton = new Button();
            acutePrintButton.getStyleClass().addAll("emr-button", "print-button",
                    "emr-button-transparent");
            acutePrintButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medication.scheme.acute.print.mouseover", languageProperty()));
            acutePrintButton.setOnAction(event -> listeners.forEach(l -> l.onPrintMedicationSchemePart(TemporalityType.ACUTE)));
            accutePrintButton = acutePrintButton;
        }
        return accutePrintButton;
    }

    /**
     * Same lazy pattern, with the print request scoped to the one-shot part.
     */
    public Button getOneshotPrintButton() {
        if (oneshotPrintButton == null) {
            Button oneshotPrintButton = new Button();
            oneshotPrintButton.getStyleClass().addAll("emr-button", "print-button",
                    "emr-button-transparent");
            oneshotPrintButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medication.scheme.oneshot.print.mouseover", languageProperty()));
            oneshotPrintButton.setOnAction(event -> listeners.forEach(l -> l.onPrintMedicationSchemePart(TemporalityType.ONESHOT)));
            this.oneshotPrintButton = oneshotPrintButton;
        }
        return oneshotPrintButton;
    }

    /**
     * Rebuilds the whole view for a new scheme. A null model only detaches the previous model's
     * listeners and bindings; nothing is cleared or rebuilt.
     */
    public void setModel(final FXMedicationSchemeData model) {
        // Detach before replacing the model, otherwise old checkboxes would keep calling listeners
        // with rows of the previous scheme.
        if (this.model != null) {
            removeListeners();
            unbindProperties();
        }
        this.model = model;
        if (model != null) {
            // Clearing first matters because GridPane.add would otherwise stack the new cells over
            // the previous model's cells.
            resetData();
            // The Vitalink column appears only when online and the patient's export preference
            // sends the medication schema to the hubs.
            this.showVitalinkColumn = context.isOnline()
                    && PatientExportPreferenceHelper.shouldExport(model.getPatient(), ExportPreferenceSourceType.MEDICATION_SCHEMA,
                    ExportPreferenceDestinationType.HUBS);
            // An empty scheme shows the centred "no active medication" label instead of the three
            // sections.
            if (model.isEmpty()) {
                toggleMedicationDetailsVisibility(false);
            } else {
                toggleMedicationDetailsVisibility(true);

                buildMedications(model.getChronicMedicationsData(), getChronicLayout(), getChronicHeaderGrid());
                buildMedications(model.getAcuteMedicationsData(), getAcuteLayout(), getAcuteHeaderGrid());
                buildMedications(model.getOneShotMedicationsData(), getOneShotLayout(), getOneShotHeaderGrid());

                // The disclaimer follows the Vitalink column; for an empty scheme its previous
                // visibility is left as it was.
                getDisclaimer().setVisible(showVitalinkColumn);
            }

        }
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    /**
     * Only the texts set by resetHeaderLabels are updated here; grid header cells read their
     * messages at build time and keep them until the next setModel.
     */
    public void setLanguage(Language language) {
        languageProperty.set(language);
        resetHeaderLabels();
    }

    /**
     * Listeners receive print, edit, stop-edit and sync-change callbacks from the buttons and
     * checkboxes created in this pane.
     */
    public void addListener(MedicationSchemeDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MedicationSchemeDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    /**
     * Reads every message through getMessage, so the current language, or the default when none is
     * set, decides the text.
     */
    private void resetHeaderLabels() {
        getNoActiveMedicationLabel().setText(getMessage("medication.scheme.noactive"));
        getChronicLabel().setText(getMessage("medication.scheme.chronic"));
        getAcuteLabel().setText(getMessage("medication.scheme.acute"));
        getOneShotLabel().setText(getMessage("medication.scheme.ifneeded"));
        getDisclaimerText().setText(getMessage("medication.scheme.disclaimer"));
    }

    /**
     * Stacks the no-active label and the medication layout in one StackPane;
     * toggleMedicationDetailsVisibility decides which of the two is seen. The disclaimer sits
     * below them.
     */
    private Node getLayout() {
        StackPane layout = new StackPane(new ClipContainer(getNoActiveMedicationLabel()),
                new ClipContainer(getMedicationLayout()));
        layout.setPadding(new Insets(FXTools.scaleEmsToScreen(0.417), 0, FXTools.scaleEmsToScreen(0.417), 0));
        return new VBox(layout, getDisclaimer());
    }

    /**
     * The disclaimer's visibility is taken from showVitalinkColumn when it is first created, which
     * is false during construction; setModel updates it afterwards.
     */
    private HBox getDisclaimer() {
        if (disclaimer == null) {
            HBox hBox = new HBox(getDisclaimerText());
            hBox.setVisible(showVitalinkColumn);
            hBox.setAlignment(Pos.CENTER);
            this.disclaimer = hBox;
        }
        return disclaimer;
    }

    private Text getDisclaimerText() {
        if (disclaimerText == null) {
            Text text = new Text();
            text.getStyleClass().add("text-label");
            this.disclaimerText = text;
        }
        return disclaimerText;
    }

    /**
     * Lazily created label shown in place of the sections when the scheme is empty.
     */
    private Label getNoActiveMedicationLabel() {
        if (noActiveMedicationLabel == null) {
            Label label = new Label();
            label.setAlignment(Pos.CENTER);
            noActiveMedicationLabel = label;
        }
        return noActiveMedicationLabel;
    }

    /**
     * Holds the three section layouts one above the other, each wrapped in a ClipContainer and
     * spaced two ems apart.
     */
    private VBox getMedicationLayout() {
        if (medicationLayout == null) {
            VBox vbox = new VBox();
            vbox.setAlignment(Pos.TOP_LEFT);
            vbox.setSpacing(FXTools.scaleEmsToScreen(2.0));
            vbox.getChildren().addAll(new ClipContainer(getChronicLayout()),
                    new ClipContainer(getAcuteLayout()),
                    new ClipContainer(getOneShotLayout()));
            this.medicationLayout = vbox;
        }
        return medicationLayout;
    }

    /**
     * Title row for the chronic section: its label followed by its print button.
     */
    private HBox getChronicHeaderBox() {
        if (chronicHeaderBox == null) {
            HBox chronicHeaderBox = new HBox(getChronicLabel(), getChronicPrintButton());
            chronicHeaderBox.setAlignment(Pos.CENTER_LEFT);
            chronicHeaderBox.setSpacing(FXConstants.PIXELS_12);
            this.chronicHeaderBox = chronicHeaderBox;
        }

        return chronicHeaderBox;
    }

    private Label getChronicLabel() {
        if (chronicLabel == null) {
            Label label = new Label();
            label.getStyleClass().add("medication-scheme-subtitle");
            this.chronicLabel = label;
        }

        return chronicLabel;
    }

    /**
     * Grid that receives both the header cells and the medication rows of the chronic section; it
     * is cleared and refilled on each setModel.
     */
    private GridPane getChronicHeaderGrid() {
        if (chronicHeaderGrid == null) {
            GridPane pane = new GridPane();
            pane.getStyleClass().add("medication-scheme-pane");
            this.chronicHeaderGrid = pane;
        }
        return chronicHeaderGrid;
    }

    /**
     * The section is the title row above the grid; resetData makes it visible again and
     * buildMedications hides it when it has no medications.
     */
    private VBox getChronicLayout() {
        if (chronicLayout == null) {
            VBox vbox = new VBox();
            vbox.setAlignment(Pos.TOP_LEFT);
            vbox.setPadding(new Insets(FXConstants.PIXELS_12, 0, 0, 0));
            vbox.getChildren().addAll(getChronicHeaderBox(), getChronicHeaderGrid());
            this.chronicLayout = vbox;
        }
        return chronicLayout;
    }

    /**
     * Title row for the acute section, built like the chronic one.
     */
    private HBox getAcuteHeaderBox() {
        if (acuteHeaderBox == null) {
            HBox acuteHeaderBox = new HBox(getAcuteLabel(), getAcutePrintButton());
            acuteHeaderBox.setAlignment(Pos.CENTER_LEFT);
            acuteHeaderBox.setSpacing(FXConstants.PIXELS_12);
            this.acuteHeaderBox = acuteHeaderBox;
        }

        return acuteHeaderBox;
    }

    private Label getAcuteLabel() {
        if (acuteLabel == null) {
            Label label = new Label();
            label.getStyleClass().add("medication-scheme-subtitle");
            this.acuteLabel = label;
        }

        return acuteLabel;
    }

    /**
     * Grid holding the acute section's header and rows.
     */
    private GridPane getAcuteHeaderGrid() {
        if (acuteHeaderGrid == null) {
            GridPane pane = new GridPane();
            pane.getStyleClass().add("medication-scheme-pane");
            this.acuteHeaderGrid = pane;
        }

        return acuteHeaderGrid;
    }

    /**
     * Acute section: title row above its grid, hidden by buildMedications when empty.
     */
    private VBox getAcuteLayout() {
        if (acuteLayout == null) {
            VBox vbox = new VBox();
            vbox.setAlignment(Pos.TOP_LEFT);
            vbox.setPadding(new Insets(FXConstants.PIXELS_12, 0, 0, 0));
            vbox.getChildren().addAll(getAcuteHeaderBox(), getAcuteHeaderGrid());
            this.acuteLayout = vbox;
        }
        return acuteLayout;
    }

    /**
     * Title row for the one-shot section.
     */
    private HBox getOneshotHeaderBox() {
        if (oneshotHeaderBox == null) {
            HBox oneshotHeaderBox = new HBox(getOneShotLabel(), getOneshotPrintButton());
            oneshotHeaderBox.setAlignment(Pos.CENTER_LEFT);
            oneshotHeaderBox.setSpacing(FXConstants.PIXELS_12);
            this.oneshotHeaderBox = oneshotHeaderBox;
        }
        return oneshotHeaderBox;
    }

    private Label getOneShotLabel() {
        if (oneshotLabel == null) {
            Label label = new Label();
            label.getStyleClass().add("medication-scheme-subtitle");
            this.oneshotLabel = label;
        }

        return oneshotLabel;
    }

    /**
     * Grid holding the one-shot section's header and rows.
     */
    private GridPane getOneShotHeaderGrid() {
        if (oneshotHeaderGrid == null) {
            GridPane pane = new GridPane();
            pane.getStyleClass().add("medication-scheme-pane");
            this.oneshotHeaderGrid = pane;
        }
        return oneshotHeaderGrid;
    }

    /**
     * One-shot section: title row above its grid.
     */
    private VBox getOneShotLayout() {
        if (oneshotLayout == null) {
            VBox vbox = new VBox();
            vbox.setAlignment(Pos.TOP_LEFT);
            vbox.setPadding(new Insets(FXConstants.PIXELS_12, 0, 0, 0));
            vbox.getChildren().addAll(getOneshotHeaderBox(), getOneShotHeaderGrid());
            this.oneshotLayout = vbox;
        }
        return oneshotLayout;
    }

    /**
     * Detaches every stored checkbox listener and empties the map.
     */
    private void removeListeners() {
        for (Map.Entry<Property, ChangeListener> entry : listenersToRemove.entrySet()) {
            entry.getKey().removeListener(entry.getValue());
        }
        listenersToRemove.clear();
    }

    /**
     * Unbinds every stored visibility property; calling unbind on a property that is not bound
     * does nothing in JavaFX.
     */
    private void unbindProperties() {
        for (Property<?> property : propertiesToUnbind) {
            property.unbind();
        }
        propertiesToUnbind.clear();
    }

    /**
     * Removes both cells and column constraints; constraints must go too because buildMedications
     * appends a fresh set each time.
     */
    private void resetData() {
        getChronicHeaderGrid().getChildren().clear();
        getAcuteHeaderGrid().getChildren().clear();
        getOneShotHeaderGrid().getChildren().clear();
        getChronicHeaderGrid().getColumnConstraints().clear();
        getAcuteHeaderGrid().getColumnConstraints().clear();
        getOneShotHeaderGrid().getColumnConstraints().clear();

        getChronicLayout().setVisible(true);
        getAcuteLayout().setVisible(true);
        getOneShotLayout().setVisible(true);
    }

    /**
     * Only one of the two stacked views is visible at a time.
     */
    private void toggleMedicationDetailsVisibility(final boolean isDetailsVisible) {
        getNoActiveMedicationLabel().setVisible(!isDetailsVisible);
        getMedicationLayout().setVisible(isDetailsVisible);
    }

    /**
     * Hides the section when it has no data. Otherwise it sizes the columns for this section's
     * real times, writes the two header rows and appends one block of rows per medication.
     */
    private void buildMedications(final FXMedicationTypeSchemeData medicationsData, final VBox layout, final GridPane headerGrid) {
        if (medicationsData == null || medicationsData.getMedications().isEmpty()) {
            layout.setVisible(false);
        } else {
            List<String> realTimes = medicationsData.getRealTimes();

            List<ColumnConstraints> columnConstraints = buildColumnConstraints(realTimes);
            buildHeaderGrid(headerGrid, realTimes);
            headerGrid.getColumnConstraints().addAll(columnConstraints);

            // Data starts at row 2 because the header occupies rows 0 and 1. The property works as
            // a mutable counter shared across buildMedicationRow calls, so each medication starts
            // below the previous one.
            SimpleIntegerProperty rowIndex = new SimpleIntegerProperty(2);
            for (FXMedicationSchemeRowData medicationRowData : medicationsData.getMedications()) {
                buildMedicationRow(medicationRowData, headerGrid, rowIndex, realTimes);
            }

        }
    }


    /**
     * Returns percentage widths for every grid column: one fixed column for the name, then
     * totalColumns more. Column i of the result matches grid column i.
     */
    private List<ColumnConstraints> buildColumnConstraints(final List<String> realTimes) {

        double medicationNameWidth = 11.0;
        double frequentieWidth = 7.0;
        double otherDetailsWidth = 6.5;
        double galWidth = 4.0;
        double remarksWidth = 4.5;
        double vitalinkWidth = 3.0;
        double editWidth = 3.0;
        // total nr of columns: name, frequentie, start, end, administrationroute, 14 moments of the day, realTimes, remarks, vitalink, edit
        int totalColumns = showVitalinkColumn ? 21 + realTimes.size() : 20 + realTimes.size();
        // Sums the fixed-width columns, with the other-details width counted twice: 11 + 7 + 13 +
        // 4 + 4.5 + 3 = 42.5, plus 3 when the Vitalink column is shown.
        double otherColumnsWidth = medicationNameWidth + frequentieWidth + otherDetailsWidth * 2 + galWidth + remarksWidth + editWidth;
        double otherColumnsTotalWidth = showVitalinkColumn ? otherColumnsWidth + vitalinkWidth : otherColumnsWidth;

        // The remaining percentage is shared by the moment columns. Example: no Vitalink and no
        // real times gives totalColumns 20 and (100 - 42.5) / 14 ≈ 4.11; with Vitalink it gives 21
        // and (100 - 45.5) / 14 ≈ 3.89.
        double momentsWidth = (100.0 - otherColumnsTotalWidth) / (totalColumns - (showVitalinkColumn ? 7 : 6));

        List<ColumnConstraints> constraints = new ArrayList<>();
        // Column 0 holds the medication name and is added before the loop, which therefore starts
        // at 1.
        ColumnConstraints medicationColumn = new ColumnConstraints();
        medicationColumn.setPercentWidth(medicationNameWidth);
        medicationColumn.setHalignment(HPos.CENTER);
        constraints.add(medicationColumn);
        // By index, column 1 gets the frequentie width, columns 2 and 3 the other-details width,
        // and column 4 the gal width. The last columns get the remarks, optional Vitalink and edit
        // widths, and every other column gets the moments width.
        for (int i = 1; i <= totalColumns; i++) {
            ColumnConstraints column = new ColumnConstraints();
            column.setHalignment(HPos.CENTER);
            if (i == 1) {
                column.setPercentWidth(frequentieWidth);
            } else if (i < 4) {
                column.setPercentWidth(otherDetailsWidth);
            } else if (i == 4) {
                column.setPercentWidth(galWidth);
            } else if (showVitalinkColumn ? i == totalColumns - 2 : i == totalColumns - 1) {
                column.setPercentWidth(remarksWidth);
            } else if (showVitalinkColumn && i == totalColumns - 1) {
                column.setPercentWidth(vitalinkWidth);
            } else if (i == totalColumns) {
                column.setPercentWidth(editWidth);
            } else {
                column.setPercentWidth(momentsWidth);
            }
            constraints.add(column);
        }
        return constraints;
    }

    /**
     * Writes a two-row header. Fixed columns span both rows. Each meal is a label spanning three
     * columns in row 0 with before, during and after in row 1. Single moments and real times have
     * a blank cell in row 0 and their label in row 1.
     */
    private void buildHeaderGrid(final GridPane headerGrid, final List<String> realTimes) {
        int columnIndex = 0;
        headerGrid.add(buildHeaderGridCell(""), columnIndex++, 0, 1, 2);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.frequency")), columnIndex++, 0, 1, 2);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.start")), columnIndex++, 0, 1, 2);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.end")), columnIndex++, 0, 1, 2);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.adminstrationrouteunit")), columnIndex++, 0, 1, 2);

        // Sober is a single moment, so column index advances only after its second-row label.
        headerGrid.add(buildHeaderGridCell(""), columnIndex, 0, 1, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.new.simple.moments.sober")), columnIndex++, 1, 1, 1);

        // The meal label spans the three columns that follow, and the index is advanced once for
        // each of before, during and after.
        headerGrid.add(buildHeaderGridCell(getMessage("medication.new.simple.moments.breakfast")), columnIndex, 0, 3, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.before")), columnIndex++, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.during")), columnIndex++, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.after")), columnIndex++, 1);

        headerGrid.add(buildHeaderGridCell(""), columnIndex, 0, 1, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.new.simple.moments.between")), columnIndex++, 1, 1, 1);

        headerGrid.add(buildHeaderGridCell(getMessage("medication.new.simple.moments.lunch")), columnIndex, 0, 3, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.before")), columnIndex++, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.during")), columnIndex++, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.after")), columnIndex++, 1);

        headerGrid.add(buildHeaderGridCell(""), columnIndex, 0, 1, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.new.simple.moments.between")), columnIndex++, 1, 1, 1);

        headerGrid.add(buildHeaderGridCell(getMessage("medication.new.simple.moments.dinner")), columnIndex, 0, 3, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.before")), columnIndex++, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.during")), columnIndex++, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.after")), columnIndex++, 1);

        // The last between-meal moment and the bedtime column close the 14 fixed moment columns (5
        // to 18).
        headerGrid.add(buildHeaderGridCell(""), columnIndex, 0, 1, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.new.simple.moments.between")), columnIndex++, 1, 1, 1);
        headerGrid.add(buildHeaderGridCell(""), columnIndex, 0, 1, 1);
        headerGrid.add(buildHeaderGridCell(getMessage("medication.new.simple.moments.bed")), columnIndex++, 1, 1, 1);

        // One column per real time of this section, placed after the 14 moment columns; the same
        // list drives the column constraints and the row cells.
        for (String time : realTimes) {
            headerGrid.add(buildHeaderGridCell(""), columnIndex, 0, 1, 1);
            headerGrid.add(buildHeaderGridCell(time), columnIndex++, 1, 1, 1);
        }

        // Trailing columns: remarks, the optional Vitalink icon, then an untitled column above the
        // edit buttons.
        headerGrid.add(buildHeaderGridCell(getMessage("medication.scheme.remarks")), columnIndex++, 0, 1, 2);
        if (showVitalinkColumn) {
            FXMedicationSchemeCell cell = buildHeaderGridCell(FXTools.buildVitalinkGraphic());
            headerGrid.add(cell, columnIndex++, 0, 1, 2);

        }
        headerGrid.add(buildHeaderGridCell(""), columnIndex++, 0, 1, 2);
    }

    /**
     * Header cell with text, styled bold.
     */
    private FXMedicationSchemeCell buildHeaderGridCell(final String cellText) {
        FXMedicationSchemeCell fxMedicationSchemeCell = FXMedicationSchemeCell.forText(cellText);
        fxMedicationSchemeCell.getStyleClass().add("bold-style");
        fxMedicationSchemeCell.getStyleClass().add("medication-scheme-header-cell");
        return fxMedicationSchemeCell;
    }

    /**
     * Header cell that shows a graphic instead of text, used for the Vitalink icon.
     */
    private FXMedicationSchemeCell buildHeaderGridCell(final Label graphic) {
        FXMedicationSchemeCell fxMedicationSchemeCell = FXMedicationSchemeCell.forText("");
        fxMedicationSchemeCell.setGraphic(graphic);
        fxMedicationSchemeCell.getStyleClass().add("medication-scheme-header-cell");
        return fxMedicationSchemeCell;
    }

    /**
     * Adds the rows for one medication, starting at the row held by index, and moves index past
     * them. The name, remarks, Vitalink and edit cells span every visible sub-row. Each sub-row
     * fills the frequency to moment columns on its own.
     */
    private void buildMedicationRow(final FXMedicationSchemeRowData medicationEntry, final GridPane detailsGrid,
                                    final SimpleIntegerProperty index, final List<String> realTimes) {
        int columnIndex = 0;
        int rowIndex = index.get();
        // A row without a medication entry is drawn as a single blank row.
        if (medicationEntry.getMedicationEntry() != null) {
            FXMedicationSchemeCell nameCell;
            // Authors of type EXTERNAL with a Vitalink URI get an author label instead of plain
            // text.
            if (hasExternalAuthor(medicationEntry)) {
                FXUser author = medicationEntry.getMedicationEntry() != null
                        ? medicationEntry.getMedicationEntry().getAuthor() : null;
                nameCell = FXMedicationSchemeCell.forAuthorLabel(medicationEntry.getName(),
                        true, author);
            } else {
                nameCell = FXMedicationSchemeCell.forText(medicationEntry.getName());
            }
            // Each sub-row that is not merged into a following stop record counts one row, and
            // each sub-row with both real-time dosages and a real-time text counts one more.
            // Example: two plain sub-rows and one with real times give a span of 4.
            int rowSpan = 0;
            for (FXMedicationSchemeSubRowData subRowData : medicationEntry.getSchemeSubRecords()) {
                if (!skipIgnoreMedicationSchemeRow(subRowData, medicationEntry)) {
                    rowSpan++;
                }
                if (!subRowData.getRealTimesMap().isEmpty() && StringUtils.isNotBlank(subRowData.getRealTimesText())) {
                    rowSpan++;
                }
            }
            detailsGrid.add(nameCell, columnIndex++, rowIndex, 1, rowSpan);

            // Stop reasons and free-text posologies cover the 14 moment columns plus all real-time
            // columns as one cell.
            int columnSpanForMoments = 14 + realTimes.size();
            boolean isFirstEntry = true;
            for (FXMedicationSchemeSubRowData schemePosologyData : medicationEntry.getSchemeSubRecords()) {
                // don't show stop records that will be combined with their parent records
                if (skipIgnoreMedicationSchemeRow(schemePosologyData, medicationEntry)) {
                    continue;
                }
                // check if the coded posology has real times and if yes, make the cells two rows high
                int posologyRowSpan = StringUtils.isNotBlank(schemePosologyData.getRealTimesText()) && !schemePosologyData.getRealTimesMap().isEmpty() ? 2 : 1;

                detailsGrid.add(FXMedicationSchemeCell.forText(schemePosologyData.getFrequency()), columnIndex++, rowIndex, 1, posologyRowSpan);
                detailsGrid.add(FXMedicationSchemeCell.forText(schemePosologyData.getStartDate()), columnIndex++, rowIndex, 1, posologyRowSpan);
                detailsGrid.add(FXMedicationSchemeCell.forText(schemePosologyData.getEndDate()), columnIndex++, rowIndex, 1, posologyRowSpan);
                detailsGrid.add(FXMedicationSchemeCell.forText(schemePosologyData.getAdminUnit()), columnIndex++,
                        rowIndex, 1, posologyRowSpan);
                // A stopped sub-row shows its stop reason across the moment columns instead of
                // dosages.
                if (StringUtils.isNotBlank(schemePosologyData.getStopReason())) {
                    FXMedicationSchemeCell stopReasonCell = buildMedicationStopEditCell(medicationEntry,
                            schemePosologyData);
                    detailsGrid.add(stopReasonCell, columnIndex, rowIndex, columnSpanForMoments, 1);
                    columnIndex += columnSpanForMoments;
                } else {
                    // Coded posology (not empty and without free-text content) is spread over the
                    // individual moment and real-time columns.
                    if (!schemePosologyData.isEmptyPosology() && !StringUtils.isNotBlank(schemePosologyData.getContent())) {
                        // The call receives the current column (5 on a fresh sub-row), and its
                        // return value replaces columnIndex, so the post-increment leaves no
                        // trace.
                        columnIndex = updateCodedPosologyMomentOfIntake(schemePosologyData, detailsGrid, rowIndex,
                                columnIndex++, realTimes, posologyRowSpan);
                    } else {
                        String content;
                        // This exact content string is shown as an empty cell.
                        if ("medication entry without posology".equals(schemePosologyData.getContent())) {
                            content = "";
                        } else {
                            content = schemePosologyData.getContent();
                        }
                        FXMedicationSchemeCell freeTextcontentCell = FXMedicationSchemeCell.forText(content);
                        detailsGrid.add(freeTextcontentCell, columnIndex, rowIndex, columnSpanForMoments, posologyRowSpan);
                        columnIndex += columnSpanForMoments;
                    }
                }
                // Remarks, the optional Vitalink checkbox and the edit button are added only once,
                // on the first shown sub-row, and span all rows of the medication.
                if (isFirstEntry) {
                    detailsGrid.add(FXMedicationSchemeCell.forInfoLabel(medicationEntry.getRemarks()), columnIndex++, rowIndex, 1, rowSpan);
                    if (showVitalinkColumn) {
                        detailsGrid.add(buildVitalinkCell(medicationEntry), columnIndex++, rowIndex, 1, rowSpan);
                    }
                    detailsGrid.add(buildEditCell(medicationEntry), columnIndex++, rowIndex, 1, rowSpan);
                    isFirstEntry = false;
                }
                // Moves the shared counter down by one or two rows, so the next sub-row or the
                // next medication starts below this one.
                index.set(rowIndex + posologyRowSpan);
                rowIndex = index.get();
                // Later sub-rows start at the frequency column because column 0 is taken by the
                // spanning name cell.
                columnIndex = 1;
            }
        } else {
            // The blank row spans 26 columns, or 27 with the Vitalink column, and advances the
            // shared counter by one.
            int columnSpan = showVitalinkColumn ? 27 : 26;
            detailsGrid.add(FXMedicationSchemeCell.forText(""), columnIndex, rowIndex, columnSpan, 1);
            rowIndex++;
            index.set(rowIndex);
        }
    }

    /**
     * Requires a non-null medication entry; buildMedicationRow calls it only inside that branch.
     */
    private boolean hasExternalAuthor(FXMedicationSchemeRowData medicationSchemeRowData) {
        return medicationSchemeRowData.getMedicationEntry().getAuthor() != null &&
                medicationSchemeRowData.getMedicationEntry().getAuthor().getType() == UserType.EXTERNAL &&
                StringUtils.isNotBlank(medicationSchemeRowData.getMedicationEntry().getVitalinkUri());
    }

    /**
     * Places the 14 fixed moment cells starting at columnIndex, each as tall as the sub-row, then
     * one cell per real time in the first row only. Returns the first column after the real-time
     * columns.
     */
    private int updateCodedPosologyMomentOfIntake(final FXMedicationSchemeSubRowData schemePosologyData, final GridPane detailsGrid,
                                                  final int rowIndex, int columnIndex, final List<String> realTimes, int rowSpan) {
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getSober()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getBeforeBreakfast()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getDuringBreakfast()), columnIndex++,
                rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getAfterBreakfast()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getPeriod10h()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getBeforeLunch()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getDuringLunch()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getAfterLunch()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getPeriod16h()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getBeforeDinner()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getDuringDinner()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getAfterDinner()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getPeriod20h()), columnIndex++, rowIndex, 1, rowSpan);
        detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getBeforeSleep()), columnIndex++, rowIndex, 1, rowSpan);
        // Real times missing from the map are shown as empty cells, so every real-time column gets
        // a cell.
        int realTimeColumnIndex = columnIndex;
        for (String time : realTimes) {
            String dosage = schemePosologyData.getRealTimesMap().get(time) == null ? "" :
                    schemePosologyData.getRealTimesMap().get(time);
            detailsGrid.add(buildCodedPosologyGridCell(dosage), realTimeColumnIndex++, rowIndex, 1, 1);
        }
        // a text describing the real times spans the real time columns, on the second row when the row is two high
        if (StringUtils.isNotBlank(schemePosologyData.getRealTimesText())) {
            detailsGrid.add(buildCodedPosologyGridCell(schemePosologyData.getRealTimesText()), columnIndex, (rowSpan == 1) ? rowIndex : rowIndex + 1, realTimes.size(), 1);
        }
        // Skips past the real-time columns whether or not any dosage was found, so remarks always
        // lands in the column the header expects.
        columnIndex += realTimes.size();
        return columnIndex;
    }

    /**
     * A sub-row is hidden when the next sub-row carries a stop reason and has the same start date,
     * because the stop record is shown in its place. The last sub-row is never hidden.
     */
    private boolean skipIgnoreMedicationSchemeRow(final FXMedicationSchemeSubRowData schemePosologyData, final FXMedicationSchemeRowData medicationEntry) {
        // indexOf finds the first equal element, so among equal sub-records the successor of the
        // first one decides for all of them.
        int nextIndex = medicationEntry.getSchemeSubRecords().indexOf(schemePosologyData) + 1;
        if (nextIndex < medicationEntry.getSchemeSubRecords().size()) {
            FXMedicationSchemeSubRowData next = medicationEntry.getSchemeSubRecords().get(nextIndex);
            return StringUtils.isNotBlank(next.getStopReason()) && StringUtils.equals(schemePosologyData.getStartDate(), next.getStartDate());
        }
        return false;
    }

    /**
     * Only non-empty dosages get the posology style, so empty moments stay unmarked.
     */
    private FXMedicationSchemeCell buildCodedPosologyGridCell(String cellLabelText) {
        FXMedicationSchemeCell fxMedicationSchemeCell = FXMedicationSchemeCell.forText(cellLabelText);
        if (StringUtils.isNotBlank(cellLabelText)) {
            fxMedicationSchemeCell.getStyleClass().addAll("medication-scheme-posology-cell");
        }
        return fxMedicationSchemeCell;
    }

    /**
     * Checkbox reflecting whether this medication is synced to Vitalink; its changes are reported
     * to listeners.
     */
    private FXMedicationSchemeCell buildVitalinkCell(FXMedicationSchemeRowData rowData) {
        CheckBox checkBox = new CheckBox();
        checkBox.setAlignment(Pos.CENTER_RIGHT);
        FXMedicationEntry medicationEntry = rowData.getMedicationEntry();
        if (medicationEntry != null) {
            // Checked means sync is enabled, the inverse of the row's disable flag.
            checkBox.setSelected(!rowData.isDisableVitalinkSync());
            ChangeListener<Boolean> selectedChangeListener = (observable, oldValue, newValue) -> {
                // setDisable here resolves to this pane, so the whole view stops taking input as
                // soon as a checkbox changes.
                setDisable(true);
                rowData.setDisableVitalinkSync(!newValue);
                listeners.forEach(l -> l.onMedicationSchemeSyncChange(rowData));
            };
            checkBox.selectedProperty().addListener(selectedChangeListener);
            // Stored so setModel can detach this listener when the model is replaced.
            listenersToRemove.put(checkBox.selectedProperty(), selectedChangeListener);
            // Visible only while the entry can be pushed to Vitalink; the binding is recorded for
            // later unbinding.
            checkBox.visibleProperty().bind(SyncProperties.sync(medicationEntry.canPushToVitalinkProperty()));
            propertiesToUnbind.add(checkBox.visibleProperty());
        } else {
            // Without a medication entry the checkbox stays hidden and has no listener.
            checkBox.setVisible(false);
            propertiesToUnbind.add(checkBox.visibleProperty());
        }
        FXMedicationSchemeCell vitalinkCell = FXMedicationSchemeCell.forText("");
        vitalinkCell.setGraphic(checkBox);
        return vitalinkCell;
    }

    /**
     * Rows without a medication entry get an empty cell with no button.
     */
    private FXMedicationSchemeCell buildEditCell(final FXMedicationSchemeRowData rowData) {
        FXMedicationSchemeCell editCell = FXMedicationSchemeCell.forText("");
        if (rowData.getMedicationEntry() != null) {
            Button editButton = new Button();
            editButton.getStyleClass().addAll("emr-button", "edit-button");
            editButton.setOnAction(event -> listeners.forEach(l -> l.onMedicationSchemeEdit(rowData)));
            editCell.setGraphic(editButton);
        }
        return editCell;
    }

    /**
     * Shows the stop reason with stop styling. An edit button on the right appears only when both
     * the medication entry and its stop record exist.
     */
    private FXMedicationSchemeCell buildMedicationStopEditCell(final FXMedicationSchemeRowData rowData, final FXMedicationSchemeSubRowData subRowData) {
        FXMedicationSchemeCell stopReasonCell = FXMedicationSchemeCell.forText(subRowData.getStopReason());
        stopReasonCell.getStyleClass().add("medication-scheme-stop-cell-text");
        stopReasonCell.getStyleClass().add("medication-scheme-stop-cell");
        if (rowData.getMedicationEntry() != null && subRowData.getMedicationStop() != null) {
            Button editButton = new Button();
            editButton.getStyleClass().addAll("emr-button", "edit-button");
            editButton.setOnAction(event -> listeners.forEach(l -> l.onMedicationStopEdit(rowData, subRowData)));
            stopReasonCell.setGraphic(editButton);
            stopReasonCell.setContentDisplay(ContentDisplay.RIGHT);
        }
        return stopReasonCell;
    }

    /**
     * Uses the pane's language when one is set, otherwise the default message lookup.
     */
    private String getMessage(final String key) {
        if (getLanguage() != null) {
            return I18NUtility.getMessageForLanguage(key, getLanguage());
        } else {
            return I18NUtility.getMessage(key);
        }
    }

}
