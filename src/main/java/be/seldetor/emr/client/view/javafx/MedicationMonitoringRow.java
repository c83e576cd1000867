/*
 * Builds one expandable row of a medication-monitoring result panel from a single response entry,
 * choosing its layout by the entry's runtime subtype. The constructor drives everything. An error
 * entry produces only a restyled title row holding an error label. Any other entry fills a title
 * row, a content row (severity, optional icon, and the database/record cells or an interaction
 * cell) and, when warnings exist, a hidden paragraph pane that a click on the row toggles. The
 * three panes are created lazily and cached in fields, so the fill methods all add to the same
 * instances and must run only once per row.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.enums.MedicationMonitoringFilterType;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.InteractionQualifierType;
import be.seldetor.emr.common.enums.medical.MedicationMonitoringSeverityType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringAllergy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBefore;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBeware;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBreastFeeding;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDopingFlemish;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDopingFrench;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDrivingAbility;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteraction;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteractionDrug;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringPregnancy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringTrigger;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringWarning;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class MedicationMonitoringRow extends VBox {
    /**
     * Style class for entries of HIGH severity; every other severity gets the orange class below.
     */
    private static final String DETAILS_BOX_RED = "monitor-details-box-red";
    private static final String DETAILS_BOX_ORANGE = "monitor-details-box-orange";
    /**
     * Origin code that marks the prescribed drug of an interaction; it is matched
     * case-insensitively when picking the title.
     */
    private static final String INTERACTION_ORIGIN_PRESCRIBED = "R/";

    /**
     * One label shared by the title row and the toggle: it sits in the title row's third column,
     * and toggling swaps its style class between the expand and collapse buttons.
     */
    private final Label expandIcon = new Label();
    /**
     * Lazily created panes; each getter builds its pane on first use and returns the cached one
     * afterwards.
     */
    private GridPane titleRow;
    private GridPane contentRow;
    private VBox paragraphPane;

    /**
     * Entry the row renders; it is set once in the constructor and read by every fill method.
     */
    private FXMedicationMonitoringResponseEntry responseEntry;

    private Language language;

    /**
     * The order below matters: the entry and language must be stored first, because every builder
     * reads them through the getters.
     */
    public MedicationMonitoringRow(FXMedicationMonitoringResponseEntry responseEntry, Language language) {
        setResponseEntry(responseEntry);
        setLanguage(language);

        // The title row is fetched before branching because both branches add it as the first
        // child.
        GridPane titleRow = getTitleRow();
        if (responseEntry.getError()) {
            // Finds the first filter type, in enum declaration order, whose response entry class
            // is the entry's class or a supertype of it; its key supplies the localized prefix of
            // the error text.
            MedicationMonitoringFilterType currentType = Arrays.stream(MedicationMonitoringFilterType.values()).filter(type -> type.getResponseEntryClass()
                    .isAssignableFrom(responseEntry.getClass())).findFirst().orElse(null);
            // The error text is "<localized type name>: <error message>", placed alone in row 0.
            titleRow.addRow(0,
                    buildErrorLabel(I18NUtility.getMessageForLanguage(currentType.getKey(), language) + ": " + responseEntry.getErrorMessage()));
            // Clearing first leaves the error box class as the only style, replacing the title
            // style set when the pane was created.
            titleRow.getStyleClass().clear();
            titleRow.getStyleClass().add("medication-error-box");
            // Error rows get no content row, no click handler and no severity colour.
            getChildren().add(titleRow);
        } else {
            // Column constraints go in before the cells so the title row's widths depend only on
            // whether warnings exist.
            addTitleRowConstraints();
            fillTitleRow();
            fillContentRow();

            VBox paragraphPane = getParagraphPane();
            // Only entries with warnings become clickable and get the expand icon and the detail
            // paragraphs; entries without warnings never attach the paragraph pane.
            if (CollectionUtils.isNotEmpty(responseEntry.getWarnings())) {
                getStyleClass().add("clickable");
                expandIcon.getStyleClass().add("monitor-expand-button");
                fillParagraphPane();
                // The handler sits on the whole row, so a click anywhere in it, not just on the
                // icon, opens or closes the paragraphs.
                this.setOnMouseClicked(event -> toggleParagraphPaneVisibility());
                getChildren().addAll(titleRow, getContentRow(), paragraphPane);
            } else {
                getChildren().addAll(titleRow, getContentRow());
            }

            // Severity colour: HIGH gives the red box, any other value, including null, gives the
            // orange box.
            getStyleClass().addAll(responseEntry.getSeverityType() == MedicationMonitoringSeverityType.HIGH ? DETAILS_BOX_RED : DETAILS_BOX_ORANGE);
        }
    }

    public FXMedicationMonitoringResponseEntry getResponseEntry() {
        return responseEntry;
    }

    private void setResponseEntry(FXMedicationMonitoringResponseEntry responseEntry) {
        this.responseEntry = responseEntry;
    }

    /**
     * Created hidden; because managed is bound to visible, the hidden pane also takes no layout
     * space, so the row collapses to its title and content.
     */
    public VBox getParagraphPane() {
        if (this.paragraphPane == null) {
            final VBox paragraphPane = new VBox(FXTools.scaleEmsToScreen(0.417));
            paragraphPane.getStyleClass().add("monitor-details-paragraph");
            paragraphPane.setVisible(false);
            // Binding instead of setting once keeps managed in step with every later visibility
            // change made by the toggle.
            paragraphPane.managedProperty().bind(paragraphPane.visibleProperty());
            paragraphPane.setPadding(new Insets(FXConstants.PIXELS_10));
            this.paragraphPane = paragraphPane;
        }

        return this.paragraphPane;
    }

    /**
     * Opens the paragraphs only if they are closed, so repeated calls never close them. On a row
     * without warnings the pane is not among the children, so nothing appears, though the icon
     * style still changes.
     */
    public void showParagraphs() {
        if (!getParagraphPane().isVisible()) {
            toggleParagraphPaneVisibility();
        }
    }

    protected Language getLanguage() {
        return this.language;
    }

    protected void setLanguage(Language language) {
        this.language = language;
    }

    private Node buildErrorLabel(String errorMessage) {
        final Label errorLabel = new Label(errorMessage);
        errorLabel.getStyleClass().addAll("error-label");
        return errorLabel;
    }

    /**
     * The title style class set here is the one the error branch of the constructor clears and
     * replaces.
     */
    private GridPane getTitleRow() {
        if (this.titleRow == null) {
            final GridPane titlePane = new GridPane();
            titlePane.getStyleClass().add("monitor-details-title");
            this.titleRow = titlePane;
        }

        return this.titleRow;
    }

    /**
     * With warnings the widths are 47.5 + 47.5 + 5 = 100 percent, the narrow centred third column
     * holding the expand icon; without warnings two 50 percent columns fill the row.
     */
    private void addTitleRowConstraints() {
        if (CollectionUtils.isNotEmpty(getResponseEntry().getWarnings())) {
            getTitleRow().getColumnConstraints().addAll(buildColumnConstraints(47.5d, null), buildColumnConstraints(47.5d, null),
                    buildColumnConstraints(5d, HPos.CENTER));
        } else {
            getTitleRow().getColumnConstraints().addAll(buildColumnConstraints(50d, null), buildColumnConstraints(50d, null));
        }
    }

    /**
     * Chooses the title text by entry subtype. Single-text titles span both text columns (column
     * span 2), while a description with a group uses one column each. The expand icon is added
     * last, in column 2, which exists only when warnings exist.
     */
    private void fillTitleRow() {
        FXMedicationMonitoringResponseEntry responseEntry = getResponseEntry();
        GridPane titlePane = getTitleRow();

        if (responseEntry instanceof FXMedicationMonitoringAllergy) {
            FXMedicationMonitoringAllergy allergy = (FXMedicationMonitoringAllergy) responseEntry;
            titlePane.add(buildHeaderLabelBox(allergy.getDescription(), "monitor-details-right-border"), 0, 0, 2, 1);
        } else if (responseEntry instanceof FXMedicationMonitoringIntolerance) {
            FXMedicationMonitoringIntolerance intolerance = (FXMedicationMonitoringIntolerance) responseEntry;
            titlePane.add(buildHeaderLabelBox(intolerance.getDescription(), "monitor-details-right-border"), 0, 0, 2, 1);
        } else if (responseEntry instanceof FXMedicationMonitoringContraIndication) {
            FXMedicationMonitoringContraIndication indication = (FXMedicationMonitoringContraIndication) responseEntry;
            // With triggers, the first trigger's description and group fill the two columns;
            // without triggers the entry's justification spans both.
            if (CollectionUtils.isNotEmpty(responseEntry.getTriggers())) {
                FXMedicationMonitoringTrigger trigger = responseEntry.getTriggers().get(0);
                titlePane.add(buildHeaderLabelBox(trigger.getDescription(), "monitor-details-right-border"), 0, 0);
                titlePane.add(buildHeaderLabelBox(trigger.getGroup(), "monitor-details-right-border"), 1, 0);
            } else {
                titlePane.add(buildHeaderLabelBox(indication.getJustification(), "monitor-details-right-border"), 0, 0, 2, 1);
            }
        } else if (responseEntry instanceof FXMedicationMonitoringInteraction) {
            FXMedicationMonitoringInteraction interaction = (FXMedicationMonitoringInteraction) responseEntry;
            List<FXMedicationMonitoringInteractionDrug> drugs = interaction.getMedicationMonitoringInteractionDrugs();
            // Prefers a drug whose origin equals "R/", ignoring case; if none matches, the first
            // drug in the list is used.
            FXMedicationMonitoringInteractionDrug prescribedDrug = drugs.stream().filter(drug -> drug.getOrigin().equalsIgnoreCase(INTERACTION_ORIGIN_PRESCRIBED))
                    .findAny()
                    .orElse(drugs.get(0));
            titlePane.add(buildHeaderLabelBox(prescribedDrug.getFullName(), "monitor-details-right-border"), 0, 0, 2, 1);
        } else if (responseEntry instanceof FXMedicationMonitoringDopingFlemish) {
            // Doping entries show a fixed localized title rather than data from the entry, and
            // their header box gets no border class.
            titlePane.add(buildHeaderLabelBox(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.title.dopingVL", getLanguage())), 0, 0, 2, 1);
        } else if (responseEntry instanceof FXMedicationMonitoringDopingFrench) {
            titlePane.add(buildHeaderLabelBox(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.title.dopingWA", getLanguage())), 0, 0, 2, 1);
        } else {
            // Every remaining subtype is titled from its first trigger, so these entries are
            // expected to carry at least one trigger.
            FXMedicationMonitoringTrigger trigger = responseEntry.getTriggers().get(0);
            // A non-blank group splits the title into description and group columns; a blank or
            // null group lets the description span both.
            if (StringUtils.isNotBlank(trigger.getGroup())) {
                titlePane.add(buildHeaderLabelBox(trigger.getDescription(), "monitor-details-right-border"), 0, 0);
                titlePane.add(buildHeaderLabelBox(trigger.getGroup(), "monitor-details-right-border"), 1, 0);
            } else {
                titlePane.add(buildHeaderLabelBox(trigger.getDescription()), 0, 0, 2, 1);
            }
        }

        // Same warnings condition as addTitleRowConstraints, so the icon lands only in the third
        // column those constraints created.
        if (CollectionUtils.isNotEmpty(responseEntry.getWarnings())) {
            titlePane.add(expandIcon, 2, 0);
        }
    }

    /**
     * Header cells use a Label inside a left-centred HBox. The varargs style classes put borders
     * on the box, not the label, so a call with no classes gives a borderless cell.
     */
    private HBox buildHeaderLabelBox(final String text, final String... styleClasses) {
        final Label label = new Label(text);
        label.setPadding(new Insets(FXConstants.PIXELS_5));
        HBox box = new HBox(label);
        box.setAlignment(Pos.CENTER_LEFT);
        box.getStyleClass().addAll(styleClasses);
        return box;
    }

    /**
     * Value cells wrap a Text in a TextFlow so long values break across lines. The "label" style
     * class makes the text match the header labels.
     */
    private Node buildValueLabelBox(final String text, final String... styleClasses) {
        final Text label = new Text(text);
        label.getStyleClass().add("label");
        TextFlow textFlow = new TextFlow(label);
        textFlow.setPadding(new Insets(FXConstants.PIXELS_5));
        HBox box = new HBox(textFlow);
        box.setAlignment(Pos.CENTER_LEFT);
        box.getStyleClass().addAll(styleClasses);
        return box;
    }

    private GridPane getContentRow() {
        if (this.contentRow == null) {
            final GridPane contentRow = new GridPane();
            // Double.NEGATIVE_INFINITY is the JavaFX USE_PREF_SIZE value, so the content row never
            // grows taller than its preferred height.
            contentRow.setMaxHeight(Double.NEGATIVE_INFINITY);
            this.contentRow = contentRow;
        }

        return this.contentRow;
    }

    /**
     * Column layout: 5 percent severity, then an optional 10 percent icon, then the data column at
     * 85 or 95 percent, always summing to 100. The data column index is 1 or 2 depending on
     * whether the icon column exists.
     */
    private void fillContentRow() {
        FXMedicationMonitoringResponseEntry responseEntry = getResponseEntry();
        // Check if icon should be on the content row
        boolean needsIcon = (responseEntry instanceof FXMedicationMonitoringContraIndication || //
                responseEntry instanceof FXMedicationMonitoringBefore);

        GridPane contentRow = getContentRow();
        // Severity
        contentRow.getColumnConstraints().add(buildColumnConstraints(5d, HPos.CENTER));
        // HIGH severity shows "3" and any other severity shows "2" in the first column.
        contentRow.add(responseEntry.getSeverityType() == MedicationMonitoringSeverityType.HIGH ? buildSeverityLabelBox("3") : buildSeverityLabelBox("2"), 0, 0);

        if (needsIcon) {
            // Contra-indications get their image from FXMedicationUtility; the other icon case
            // gets a permanent-tooltip label built from the icon style class the utility returns
            // for the entry.
            final Label iconLabel = responseEntry instanceof FXMedicationMonitoringContraIndication ?
                    FXMedicationUtility.getContraIndicationImage(responseEntry) :
                    FXTools.getPermanentTooltipLabel(FXMedicationUtility.getIconStyleClassForMedicationMonitoring(responseEntry));
            contentRow.getColumnConstraints().add(buildColumnConstraints(10d, HPos.CENTER));
            HBox iconBox = new HBox(iconLabel);
            iconBox.getStyleClass().add("monitor-details-right-border");
            iconBox.setAlignment(Pos.CENTER);
            contentRow.add(iconBox, 1, 0);
        }

        contentRow.getColumnConstraints().add(buildColumnConstraints(needsIcon ? 85d : 95d, null));

        // Interactions are neither contra-indications nor "before" entries, so needsIcon is false
        // and their cell always goes in column 1 at 95 percent.
        if (responseEntry instanceof FXMedicationMonitoringInteraction) {
            contentRow.add(buildInteractionCell((FXMedicationMonitoringInteraction) responseEntry), 1, 0);
        } else {
            // Non-interaction entries stack the database cell above the record cell in one VBox.
            VBox dataCellGrid = new VBox(buildTheramidCell(responseEntry), //
                    buildRecordCell(responseEntry));
            contentRow.add(dataCellGrid, needsIcon ? 2 : 1, 0);
        }
    }

    /**
     * Builds the database cell: a header in column 0 and the subtype's value beside it. Subtypes
     * not matched below return a grid that has column constraints but no cells.
     */
    private Node buildTheramidCell(final FXMedicationMonitoringResponseEntry responseEntry) {
        final GridPane grid = new GridPane();

        // The bottom border separating this cell from the record cell is added only when
        // FXMedicationUtility.isNotInteractiveWarning returns false for the entry.
        if (!FXMedicationUtility.isNotInteractiveWarning(responseEntry)) {
            grid.getStyleClass().add("monitor-details-bottom-border");
        }
        if (responseEntry instanceof FXMedicationMonitoringPregnancy) {
            // Pregnancy uses three columns (10 + 15 + 75): the database header, the trimester
            // headers with codes, and the values. The record cell's 25 percent first column equals
            // 10 + 15, so the values line up.
            grid.getColumnConstraints().addAll(buildColumnConstraints(10d, null), buildColumnConstraints(15d, null), buildColumnConstraints(75d, null));
        } else {
            addColumnConstraintsForDetailsGrid(responseEntry, grid);
        }

        Node theramidBox = buildHeaderLabelBox(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.overview.allergy.database", getLanguage()),
                "monitor-details-right-border");

        if (responseEntry instanceof FXMedicationMonitoringContraIndication) {
            FXMedicationMonitoringContraIndication indication = (FXMedicationMonitoringContraIndication) responseEntry;
            grid.addRow(0, theramidBox, buildValueLabelBox(indication.getDescription()));
        } else if (responseEntry instanceof FXMedicationMonitoringAllergy) {
            FXMedicationMonitoringAllergy allergy = (FXMedicationMonitoringAllergy) responseEntry;
            // The allergy description is extended with the first non-blank trigger group, if any.
            // For example, description "A" and group "G" give "A - <localized cross-allergy
            // label>: G".
            StringBuilder description = new StringBuilder(allergy.getDescription());

            String group = responseEntry.getTriggers().stream().map(FXMedicationMonitoringTrigger::getGroup).filter(StringUtils::isNotBlank).findFirst()
                    .orElse(null);
            if (group != null) {
                description.append(" - ").append(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.overview.allergy.database.crossallergy",
                        getLanguage())).append(":").append(" ") //
                        .append(group);

            }
            grid.addRow(0, theramidBox, buildValueLabelBox(description.toString()));
        } else if (responseEntry instanceof FXMedicationMonitoringIntolerance) {
            FXMedicationMonitoringIntolerance intolerance = (FXMedicationMonitoringIntolerance) responseEntry;
            grid.addRow(0, theramidBox, buildValueLabelBox(intolerance.getDescription()));
        } else if (responseEntry instanceof FXMedicationMonitoringDopingFlemish) {
            FXMedicationMonitoringDopingFlemish flemish = (FXMedicationMonitoringDopingFlemish) responseEntry;
            grid.addRow(0, theramidBox, buildValueLabelBox(flemish.getDescription()));
        } else if (responseEntry instanceof FXMedicationMonitoringDopingFrench) {
            FXMedicationMonitoringDopingFrench french = (FXMedicationMonitoringDopingFrench) responseEntry;
            grid.addRow(0, theramidBox, buildValueLabelBox(french.getDescription()));
        } else if (responseEntry instanceof FXMedicationMonitoringBeware) {
            FXMedicationMonitoringBeware beware = (FXMedicationMonitoringBeware) responseEntry;
            grid.addRow(0, theramidBox, buildValueLabelBox(beware.getDescription()));
        } else if (responseEntry instanceof FXMedicationMonitoringDrivingAbility) {
            FXMedicationMonitoringDrivingAbility ability = (FXMedicationMonitoringDrivingAbility) responseEntry;
            grid.addRow(0, theramidBox, buildValueLabelBox(ability.getDescription()));
        } else if (responseEntry instanceof FXMedicationMonitoringBefore) {
            FXMedicationMonitoringBefore before = (FXMedicationMonitoringBefore) responseEntry;
            grid.addRow(0, theramidBox, buildValueLabelBox(before.getDescription()));
        } else if (responseEntry instanceof FXMedicationMonitoringBreastFeeding) {
            FXMedicationMonitoringBreastFeeding feeding = (FXMedicationMonitoringBreastFeeding) responseEntry;
            grid.addRow(0, theramidBox, buildValueLabelBox(feeding.getClassification()));
        } else if (responseEntry instanceof FXMedicationMonitoringPregnancy) {
            FXMedicationMonitoringPregnancy pregnancy = (FXMedicationMonitoringPregnancy) responseEntry;
            // Row 1
            grid.add(theramidBox, 0, 0, 1, 4);
            // Each trimester code is passed as a message argument, so the localized header shows
            // it inside the translated text.
            grid.add(buildHeaderLabelBox(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.overview.pregnancy.firsttrimesterwithcode", getLanguage(),
                    pregnancy.getCode1()), "monitor-details-bottom-right-border"), 1, 0);
            grid.add(buildValueLabelBox(pregnancy.getQuarter1(), "monitor-details-bottom-border"), 2, 0);
            // Row 2
            grid.add(buildHeaderLabelBox(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.overview.pregnancy.secondtrimesterwithcode", getLanguage(),
                    pregnancy.getCode2()), "monitor-details-bottom-right-border"), 1, 1);
            grid.add(buildValueLabelBox(pregnancy.getQuarter2(), "monitor-details-bottom-border"), 2, 1);
            // Row 3
            grid.add(buildHeaderLabelBox(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.overview.pregnancy.thirdtrimesterwithcode", getLanguage(),
                    pregnancy.getCode3()), "monitor-details-bottom-right-border"), 1, 2);
            grid.add(buildValueLabelBox(pregnancy.getQuarter3(), "monitor-details-bottom-border"), 2, 2);
            // Row 4
            grid.add(buildHeaderLabelBox(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.overview.pregnancy.perinatalwithcode", getLanguage(),
                    pregnancy.getCodePerinatal()), "monitor-details-right-border"), 1, 3);
            // The last (perinatal) line has no bottom border because nothing follows it in the
            // grid.
            grid.add(buildValueLabelBox(pregnancy.getPerinatal()), 2, 3);
        }

        return grid;
    }

    /**
     * Shared by the database and record cells so their headers and values line up:
     * contra-indications use 15 + 85 percent, every other non-pregnancy subtype uses 10 + 90.
     */
    private void addColumnConstraintsForDetailsGrid(final FXMedicationMonitoringResponseEntry responseEntry, final GridPane grid) {
        if (responseEntry instanceof FXMedicationMonitoringContraIndication) {
            grid.getColumnConstraints().addAll(buildColumnConstraints(15d, null), buildColumnConstraints(85d, null));
        } else {
            grid.getColumnConstraints().addAll(buildColumnConstraints(10d, null), buildColumnConstraints(90d, null));
        }
    }

    /**
     * Builds the record cell from the entry's justification data. Subtypes not handled here, such
     * as doping, beware and driving ability, get a grid with column constraints but no cells, so
     * they show no record line.
     */
    private Node buildRecordCell(final FXMedicationMonitoringResponseEntry responseEntry) {
        final GridPane grid = new GridPane();
        if (responseEntry instanceof FXMedicationMonitoringPregnancy) {
            grid.getColumnConstraints().addAll(buildColumnConstraints(25d, null), buildColumnConstraints(75d, null));
        } else {
            addColumnConstraintsForDetailsGrid(responseEntry, grid);
        }

        Node recordBox = buildHeaderLabelBox(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.overview.allergy.record", getLanguage()),
                "monitor-details-right-border");

        if (responseEntry instanceof FXMedicationMonitoringContraIndication) {
            FXMedicationMonitoringContraIndication indication = (FXMedicationMonitoringContraIndication) responseEntry;
            grid.addRow(0, recordBox, buildValueLabelBox(indication.getJustification()));
        } else if (responseEntry instanceof FXMedicationMonitoringAllergy) {
            FXMedicationMonitoringAllergy allergy = (FXMedicationMonitoringAllergy) responseEntry;
            // The record header spans both value rows
            grid.add(recordBox, 0, 0, 1, 2);
            // The justification line is wrapped in its own HBox so it can carry the bottom border
            // separating it from the symptoms line below.
            HBox firstRecordLine = new HBox(buildValueLabelBox(allergy.getJustification()));
            firstRecordLine.setAlignment(Pos.CENTER_LEFT);
            firstRecordLine.getStyleClass().add("monitor-details-bottom-border");
            grid.add(firstRecordLine, 1, 0);
            grid.add(buildValueLabelBox(allergy.getSymptoms()), 1, 1);
        } else if (responseEntry instanceof FXMedicationMonitoringIntolerance) {
            FXMedicationMonitoringIntolerance intolerance = (FXMedicationMonitoringIntolerance) responseEntry;
            // The record header spans both value rows
            grid.add(recordBox, 0, 0, 1, 2);
            HBox firstRecordLine = new HBox(buildValueLabelBox(intolerance.getJustification()));
            firstRecordLine.setAlignment(Pos.CENTER_LEFT);
            firstRecordLine.getStyleClass().add("monitor-details-bottom-border");
            grid.add(firstRecordLine, 1, 0);
            grid.add(buildValueLabelBox(intolerance.getSymptoms()), 1, 1);
        } else if (responseEntry instanceof FXMedicationMonitoringBreastFeeding) {
            FXMedicationMonitoringBreastFeeding feeding = (FXMedicationMonitoringBreastFeeding) responseEntry;
            grid.addRow(0, recordBox, buildValueLabelBox(feeding.getJustification()));
        } else if (responseEntry instanceof FXMedicationMonitoringPregnancy) {
            FXMedicationMonitoringPregnancy pregnancy = (FXMedicationMonitoringPregnancy) responseEntry;
            grid.addRow(0, recordBox, buildValueLabelBox(pregnancy.getJustification()));
        } else if (responseEntry instanceof FXMedicationMonitoringBefore) {
            FXMedicationMonitoringBefore before = (FXMedicationMonitoringBefore) responseEntry;
            // "Before" entries may carry several justifications, which are stacked in one value
            // cell.
            grid.addRow(0, recordBox, buildMonitoringBeforeBox(before.getJustifications()));
        }

        return grid;
    }

    private Node buildMonitoringBeforeBox(final List<String> justifications) {
        // One value box per justification; every box except the last gets a bottom border
        List<Node> children = new ArrayList<>(justifications.size());
        for (int i = 0; i < justifications.size(); i++) {
            String justification = justifications.get(i);
            if (i == justifications.size() - 1) {
                children.add(buildValueLabelBox(justification));
            } else {
                children.add(buildValueLabelBox(justification, "monitor-details-bottom-border"));
            }
        }

        VBox vbox = new VBox();
        // setAll replaces any existing children with the prepared list in one change.
        vbox.getChildren().setAll(children);
        return vbox;
    }

    /**
     * Lays out an interaction as five columns: left origin 10, left drug 35, effect arrow 10,
     * right origin 10, right drug 35 percent, summing to 100. The drugs and triggers on each side
     * are picked by their LEFT/RIGHT qualifier type.
     */
    private Node buildInteractionCell(final FXMedicationMonitoringInteraction interaction) {
        GridPane interactionCell = new GridPane();
        interactionCell.setVgap(FXConstants.PIXELS_5);

        // The single row is given Vgrow ALWAYS so every cell stretches to the height of the
        // tallest side.
        final RowConstraints rc = new RowConstraints();
        rc.setVgrow(Priority.ALWAYS);
        interactionCell.getRowConstraints().add(rc);

        interactionCell.getColumnConstraints().addAll(buildColumnConstraints(10d, HPos.CENTER), buildColumnConstraints(35d, null),
                buildColumnConstraints(10d, HPos.CENTER), buildColumnConstraints(10d, HPos.CENTER), buildColumnConstraints(35d, null));

        // Drugs are chosen with findFirst, so the first drug with a matching qualifier wins.
        // Triggers use findAny and may be null, in which case the drug label shows the brand name
        // only.
        FXMedicationMonitoringInteractionDrug leftDrug = interaction.getMedicationMonitoringInteractionDrugs().stream()
                .filter(drug -> drug.getQualifierType() == InteractionQualifierType.LEFT).findFirst().orElse(null);
        FXMedicationMonitoringTrigger leftTrigger = interaction.getTriggers().stream().filter(trigger -> trigger.getQualifierType() == InteractionQualifierType.LEFT)
                .findAny().orElse(null);
        FXMedicationMonitoringInteractionDrug rightDrug = interaction.getMedicationMonitoringInteractionDrugs().stream()
                .filter(drug -> drug.getQualifierType() == InteractionQualifierType.RIGHT).findFirst().orElse(null);
        FXMedicationMonitoringTrigger rightTrigger = interaction.getTriggers().stream().filter(trigger -> trigger.getQualifierType() == InteractionQualifierType.RIGHT)
                .findAny().orElse(null);

        VBox graphicBox = new VBox(FXConstants.PIXELS_5);
        graphicBox.setAlignment(Pos.CENTER);
        Label graphic = new Label();
        // Determine the type of arrow
        switch (interaction.getEffectType()) {
            case ELEVATED:
                graphic.getStyleClass().add("small-arrow-up");
                break;
            case REDUCED:
                graphic.getStyleClass().add("small-arrow-down");
                break;
            case STRONGLY_ELEVATED:
                graphic.getStyleClass().add("large-arrow-up");
                break;
            case STRONGLY_REDUCED:
                graphic.getStyleClass().add("large-arrow-down");
                break;
            default:
                graphic.getStyleClass().add("bidirectional-arrow");
                break;
        }
        graphicBox.setPadding(new Insets(FXConstants.PIXELS_5, 0, FXConstants.PIXELS_5, 0));
        graphicBox.getStyleClass().add("monitor-details-right-border");
        // The text under the arrow is the second space-separated token of the second paragraph of
        // the first warning, or empty without warnings. It relies on that warning having at least
        // two paragraphs, the second containing a space.
        graphicBox.getChildren().addAll(graphic, //
                new Label(CollectionUtils.isEmpty(interaction.getWarnings()) ? ""
                        : interaction.getWarnings().get(0).getParagraphs().get(1).split(" ")[1]));

        VBox leftBox = buildInteractionBox(leftDrug, leftTrigger);
        leftBox.getStyleClass().add("monitor-details-right-border");

        // Row 0 holds, in order, left origin, left drug box, arrow, right origin and right drug
        // box, matching the five column constraints above.
        interactionCell.addRow(0, buildBoldLabelBox(leftDrug.getOrigin(), Pos.CENTER, "monitor-details-right-border"), //
                leftBox, //
                graphicBox, //
                buildBoldLabelBox(rightDrug.getOrigin(), Pos.CENTER, "monitor-details-right-border"), //
                buildInteractionBox(rightDrug, rightTrigger));

        return interactionCell;
    }

    /**
     * Label text is the brand name, plus " (trigger description)" when a trigger exists. For
     * example, brand "X" and description "D" give "X (D)".
     */
    private TextFlow buildInteractionDrugLabel(final FXMedicationMonitoringInteractionDrug drug, final FXMedicationMonitoringTrigger trigger) {
        StringBuilder rowText = new StringBuilder(drug.getBrandName());
        if (trigger != null) {
            rowText.append(" ").append("(").append(trigger.getDescription()).append(")");
        }
        final Text text = new Text(rowText.toString());
        text.getStyleClass().add("text");

        TextFlow textFlow = new TextFlow(text);
        textFlow.setPadding(new Insets(FXConstants.PIXELS_5));

        return textFlow;
    }

    /**
     * The drug label comes first; each remark then adds a " - " bullet line with wrapping text.
     * Null or empty remarks add nothing.
     */
    private VBox buildInteractionBox(final FXMedicationMonitoringInteractionDrug drug, final FXMedicationMonitoringTrigger trigger) {
        VBox interactionBox = new VBox(FXConstants.PIXELS_5, buildInteractionDrugLabel(drug, trigger));
        interactionBox.setAlignment(Pos.CENTER_LEFT);

        if (CollectionUtils.isNotEmpty(drug.getRemarks())) {
            drug.getRemarks().forEach(remark -> {
                final Text text = new Text(remark);
                text.getStyleClass().add("text");
                interactionBox.getChildren().addAll(new HBox(new Label(" - "), new TextFlow(text)));
            });
        }

        return interactionBox;
    }

    /**
     * Centred severity number with a right border separating it from the next content column.
     */
    private Node buildSeverityLabelBox(final String text) {
        final Label label = new Label(text);
        label.getStyleClass().add("severity-label");
        HBox lblBox = new HBox(label);
        lblBox.setAlignment(Pos.CENTER);
        lblBox.getStyleClass().add("monitor-details-right-border");
        return lblBox;
    }

    /**
     * Rebuilds the detail paragraphs from scratch; clearing first means a repeat call does not
     * duplicate content. Intolerances start with a reaction paragraph, then every warning becomes
     * a titled block of paragraphs, and a revision date, when present, closes the pane.
     */
    private void fillParagraphPane() {
        final FXMedicationMonitoringResponseEntry monitoringEntry = getResponseEntry();
        final VBox paragraphPane = getParagraphPane();
        paragraphPane.getChildren().clear();

        if (monitoringEntry instanceof FXMedicationMonitoringIntolerance) {
            final FXMedicationMonitoringIntolerance intolerance = (FXMedicationMonitoringIntolerance) monitoringEntry;
            paragraphPane.getChildren().add(
                    buildReactionParagraph(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.details.intolerance.reaction", getLanguage()),
                            intolerance.getSymptoms()));
        }

        List<FXMedicationMonitoringWarning> warnings = monitoringEntry.getWarnings();
        warnings.forEach(warning -> {
            // Only the first warning of an interaction gets special treatment. indexOf compares
            // with equals, so a later warning equal to the first is also treated as first.
            boolean firstInteractionWarning = monitoringEntry instanceof FXMedicationMonitoringInteraction && warnings.indexOf(warning) == 0;
            VBox warningBox = new VBox(buildTitleLabel(warning.getTitle() + ":"));

            List<String> paragraphs = warning.getParagraphs();
            for (int currentIndex = 0; currentIndex < paragraphs.size(); currentIndex++) {
                final TextFlow textFlow = new TextFlow();
                final String txt;
                String paragraph = paragraphs.get(currentIndex);

                // These are interaction warnings
                if (firstInteractionWarning) {
                    // The second paragraph describes the effect
                    if (currentIndex == 1) {
                        // Paragraph index 1 holds the effect symbols, which replaceEffect turns
                        // into translated words; the spaces pad the result.
                        txt = " " + replaceEffect(paragraph) + " ";
                    } else {
                        // Otherwise, this line names one of the interacting substances
                        String substanceText = buildSubstanceText(((FXMedicationMonitoringInteraction) monitoringEntry),
                                currentIndex == 0 ? InteractionQualifierType.LEFT : InteractionQualifierType.RIGHT);
                        txt = substanceText != null ? substanceText : paragraph;
                    }
                } else {
                    // Just add the paragraph as a new paragraph
                    txt = paragraph;
                }

                Text text = buildText(txt);
                textFlow.getChildren().add(text);
                warningBox.getChildren().add(textFlow);
            }

            paragraphPane.getChildren().add(warningBox);
        });

        // The revision date goes in a separate box with 10 pixels of top padding to set it apart
        // from the last warning.
        final Date revisionDate = monitoringEntry.getRevisionDate();
        if (revisionDate != null) {
            // Formatted through DateTimeUtils.toEuropeanDate with a null second argument.
            HBox container = new HBox(buildText(DateTimeUtils.toEuropeanDate(revisionDate, null)));
            container.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            paragraphPane.getChildren().add(container);
        }
    }

    private Text buildText(String txt) {
        final Text text = new Text();
        text.setText(txt);
        text.getStyleClass().add("label");
        return text;
    }

    /**
     * Returns null unless both a drug and a trigger carry the qualifier. The group is appended
     * only when it is non-blank and differs from the description ignoring case: brand "X",
     * description "D", group "G" give "X (D - G)", while group "d" gives "X (D)".
     */
    private String buildSubstanceText(final FXMedicationMonitoringInteraction interaction, final InteractionQualifierType qualifier) {
        FXMedicationMonitoringInteractionDrug drug = interaction.getMedicationMonitoringInteractionDrugs().stream()
                .filter(interactionDrug -> interactionDrug.getQualifierType() == qualifier).findAny()
                .orElse(null);
        FXMedicationMonitoringTrigger trigger = interaction.getTriggers().stream()
                .filter(monitoringTrigger -> monitoringTrigger.getQualifierType() == qualifier).findAny().orElse(null);
        if (trigger != null && drug != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(drug.getBrandName()).append(" ").append("(");
            builder.append(trigger.getDescription());
            if (StringUtils.isNotBlank(trigger.getGroup()) && !trigger.getGroup().equalsIgnoreCase(trigger.getDescription())) {
                builder.append(" - ");
                builder.append(trigger.getGroup());
            }
            builder.append(")");
            return builder.toString();
        }

        return null;
    }

    // Replaces the effect symbols in the clarification with their translated descriptions
    private String replaceEffect(String clarification) {
        // Replacement order matters: the combined "-/+" and "+/-" go first, and each doubled
        // symbol before its single form. Otherwise "++" would become two separate single-increase
        // texts instead of one largely-increased text.
        return clarification.replace("-/+", I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.decreasedorincreasedworking.mouseover", getLanguage()))
                .replace("+/-",
                        I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.decreasedorincreasedworking.mouseover", getLanguage()))
                .replace("--", I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.largelydecreasedworking.mouseover", getLanguage()))
                .replace("-", I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.decreasedworking.mouseover", getLanguage()))
                .replace("++", I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.largelyincreasedworking.mouseover", getLanguage()))
                .replace("+", I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.increasedworking.mouseover", getLanguage()));
    }

    private VBox buildReactionParagraph(String title, String reaction) {
        final Text text = new Text();
        // A blank or null reaction is shown as "/" so the titled paragraph is never empty.
        text.setText(StringUtils.isNotBlank(reaction) ? reaction : "/");
        text.getStyleClass().add("label");
        TextFlow textFlow = new TextFlow(text);

        return new VBox(buildTitleLabel(title + ":"), textFlow);
    }

    /**
     * Titles get both the bold and underline classes; callers append the trailing colon
     * themselves.
     */
    private Label buildTitleLabel(String titleText) {
        final Label title = new Label(titleText);
        title.getStyleClass().addAll("bold-text", "underline-label");
        return title;
    }

    /**
     * A null alignment falls back to HPos.LEFT, so callers pass null for ordinary left-aligned
     * columns.
     */
    private ColumnConstraints buildColumnConstraints(double percentWidth, HPos hAlignment) {
        final ColumnConstraints column = new ColumnConstraints();
        column.setPercentWidth(percentWidth);
        column.setHalignment(hAlignment != null ? hAlignment : HPos.LEFT);
        return column;
    }

    private void toggleParagraphPaneVisibility() {
        // Clearing first leaves exactly one button class on the icon after each toggle, so the
        // expand and collapse styles never stack.
        expandIcon.getStyleClass().clear();
        final VBox paragraphPane = getParagraphPane();

        // An open pane closes and the icon shows expand; a closed pane opens and the icon shows
        // collapse.
        if (paragraphPane.isVisible()) {
            expandIcon.getStyleClass().add("monitor-expand-button");
            paragraphPane.setVisible(false);
        } else {
            expandIcon.getStyleClass().add("monitor-collapse-button");
            paragraphPane.setVisible(true);
        }
    }

    /**
     * Used for the interaction origin codes; the alignment is a parameter, unlike the other box
     * builders, which always align centre-left.
     */
    private HBox buildBoldLabelBox(final String text, final Pos alignment, final String... styleClasses) {
        final Label label = new Label(text);
        label.getStyleClass().add("bold-text");
        HBox hbox = new HBox(label);
        hbox.setAlignment(alignment);
        hbox.getStyleClass().addAll(styleClasses);
        return hbox;
    }
}
