/*
 * Renders the outcome of a medication monitoring check as a coloured, scrollable warning box
 * inside a StackPane. A subclass passes a response to buildMonitoringLayout, which clears the
 * previous result and shows exactly one of four states: the licensing notice, an error message,
 * the warning rows, or the subclass's no-warnings text. Warnings are split by severity into a
 * severe pane and a medium pane, built once and refilled each time, and each row is built from the
 * entry's concrete type. The scroll pane's vertical position drives the border colour through
 * getVisibleBox, and clicks on rows or on the licensing notice are passed to handlers that can be
 * set at any time.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContraIndicationConfirmationType;
import be.seldetor.emr.common.enums.medical.InteractionQualifierType;
import be.seldetor.emr.common.enums.medical.MedicationMonitoringSeverityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringAllergy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBefore;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBreastFeeding;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteraction;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteractionDrug;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringPregnancy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringTrigger;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringWarning;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXTools;

import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.emr.common.utils.I18NUtility.getMessageForLanguage;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_120;
import static be.seldetor.javafx.util.FXConstants.PIXELS_16;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_60;
import static be.seldetor.javafx.util.FXTools.scaleEmsToScreen;
import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toList;
import static javafx.geometry.Pos.TOP_LEFT;

public abstract class FXMedicationMonitoringAbstractPane extends StackPane {

    /**
     * CSS classes for the red and orange border variants; they sit on the scroll pane, and the
     * orange one also on the medium pane when both severities are shown.
     */
    private static final String WARNING_BOX_RED_STYLE = "medication-warning-box-red";
    private static final String WARNING_BOX_ORANGE_STYLE = "medication-warning-box-orange";
    private static final String WARNING_BOX_BORDER = "medication-warning-box";

    /**
     * Drives every translated text built through I18NControlDecorator; it must be declared before
     * the text fields below, whose initialisers read it through languageProperty().
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

    /**
     * Field initialisers run in declaration order, so monitorBox and monitoringLoadingMask must
     * exist before buildScrollPane runs on the scroll field, which places both inside the scroll
     * content.
     */
    private final StackPane monitorBox = buildMonitorBox();
    private final LoadingMask monitoringLoadingMask = new LoadingMask();
    /**
     * Calls the abstract builder while this class is still being constructed, so a subclass
     * implementation runs before the subclass's own fields are initialised and must not depend on
     * them.
     */
    private final TextFlow noWarningsText = buildNoWarningsText();
    /**
     * Single Text node shared with errorText; showErrorMessage replaces its text instead of
     * building a new node.
     */
    private final Text error = new Text();
    private final TextFlow errorText = buildErrorText(error);

    /**
     * Both panes are created once and reused: clearMonitorBox empties them and showWarnings
     * refills them, and getVisibleBox compares against these exact instances.
     */
    private final VBox severeWarningPane = buildMonitorPane();
    private final VBox mediumWarningPane = buildMonitorPane();

    /**
     * Read only when a click happens, so the setter may be called after construction and a null
     * value simply ignores the click.
     */
    private EventHandler<MouseEvent> onTheramidLicensingClicked;
    private final TextFlow noLicenseText = buildNoLicenseText();
    private final ScrollPane scroll = buildScrollPane();

    private EventHandler<ActionEvent> onWarningRowClicked;

    public FXMedicationMonitoringAbstractPane() {
        super();
        StackPane monitoringBoxBackground = new StackPane();
        monitoringBoxBackground.getStyleClass().add("medication-warning-box-bg");
        monitorBox.setPrefHeight(USE_COMPUTED_SIZE);

        getStyleClass().add(WARNING_BOX_BORDER);

        // The background pane is added first so it lies beneath the scroll pane in the stack.
        getChildren().addAll(
                monitoringBoxBackground,
                scroll);
    }

    public void setOnTheramidLicensingClicked(final EventHandler<MouseEvent> onTheramidLicensingClicked) {
        this.onTheramidLicensingClicked = onTheramidLicensingClicked;
    }

    public void setOnWarningRowClicked(EventHandler<ActionEvent> onWarningRowClicked) {
        this.onWarningRowClicked = onWarningRowClicked;
    }

    public void showLoadingMask() {
        monitoringLoadingMask.showMask();
    }

    public void hideLoadingMask() {
        monitoringLoadingMask.hideMask();
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    public void setLanguage(Language language) {
        languageProperty.set(language);
    }

    /**
     * Chooses which of the interaction's drugs names the row; returning null leaves the
     * interaction label text empty.
     */
    abstract FXMedicationMonitoringInteractionDrug getInteractingDrug(FXMedicationMonitoringInteraction interaction);

    abstract TextFlow buildNoWarningsText();

    /**
     * Decides the state by priority: a non-empty license URL wins over an error message, which
     * wins over the entries; an empty or null entry list falls through to the no-warnings text.
     * With a null response the box stays cleared and hidden and the loading mask is left as it
     * was.
     */
    protected void buildMonitoringLayout(final FXMedicationMonitoringResponse response) {
        clearMonitorBox();

        if (response != null) {
            if (StringUtils.isNotEmpty(response.getLicenseUrl())) {
                showTheramidLicensingWarning();
            } else if (StringUtils.isNotBlank(response.getErrorMessage())) {
                showErrorMessage(response.getErrorMessage());
            } else {
                final List<FXMedicationMonitoringResponseEntry> entries = response.getMedicationMonitoringResponseEntries();
                if (CollectionUtils.isNotEmpty(entries)) {
                    showWarnings(entries);
                } else  {
                    showTheramidNoWarnings();
                }
            }

            // Reached for every non-null response, so the box becomes visible and the mask is
            // hidden whichever of the four states was chosen.
            monitorBox.setVisible(true);
            hideLoadingMask();
        }
    }

    /**
     * Resets everything a previous call may have added: the box content, both severity panes and
     * all colour and border classes, so repeated calls never stack old rows or styles.
     */
    protected void clearMonitorBox() {
        monitorBox.getChildren().clear();
        monitorBox.setVisible(false);
        mediumWarningPane.getChildren().clear();
        severeWarningPane.getChildren().clear();
        // Because this removal always precedes the show methods, each later add of the border
        // class leaves at most one copy of it in the list.
        removeStyleClasses();
    }

    protected abstract void alignDescriptionLabel(Node label);

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    private void showTheramidNoWarnings() {
        // The max height is taken from the node's current height, which reflects its last layout
        // pass.
        monitorBox.setMaxHeight(noWarningsText.getHeight());
        monitorBox.getChildren().add(noWarningsText);
        getStyleClass().add(WARNING_BOX_BORDER); // the border

    }

    private void showTheramidLicensingWarning() {
        monitorBox.setMaxHeight(noLicenseText.getHeight());
        monitorBox.getChildren().add(noLicenseText);
        getStyleClass().add(WARNING_BOX_BORDER); // the border
    }

    /**
     * Unlike the other states, the error state drops the border class so the error box is shown
     * without it.
     */
    private void showErrorMessage(final String errorMessage) {
        error.setText(errorMessage);

        monitorBox.setPrefHeight(errorText.getHeight());
        monitorBox.setMaxHeight(errorText.getHeight());
        monitorBox.getChildren().add(errorText);

        getStyleClass().remove(WARNING_BOX_BORDER); // the border
    }

    /**
     * Entries whose severity is neither HIGH nor MEDIUM fall into neither list and produce no row.
     */
    private void showWarnings(final List<FXMedicationMonitoringResponseEntry> entries) {
        removeStyleClasses();

        final List<FXMedicationMonitoringResponseEntry> severeWarnings = entries.stream()
                .filter(entry -> entry.getSeverityType() == MedicationMonitoringSeverityType.HIGH)
                .collect(toList());
        final List<FXMedicationMonitoringResponseEntry> moderateWarnings = entries.stream()
                .filter(entry -> entry.getSeverityType() == MedicationMonitoringSeverityType.MEDIUM)
                .collect(toList());
        VBox content = new VBox();

        // The severe pane is added first so it sits above the medium pane, and its presence sets
        // the red class on the scroll pane.
        if (CollectionUtils.isNotEmpty(severeWarnings)) {
            addWarningsToMonitorPane(severeWarnings, severeWarningPane);
            content.getChildren().add(severeWarningPane);
            scroll.getStyleClass().add(WARNING_BOX_RED_STYLE);
        }

        if (CollectionUtils.isNotEmpty(moderateWarnings)) {

            addWarningsToMonitorPane(moderateWarnings, mediumWarningPane);
            content.getChildren().add(mediumWarningPane);

            // With only medium warnings the whole box turns orange and the pane needs no colour of
            // its own; with both severities the box stays red and the medium pane alone carries
            // the orange class.
            if (CollectionUtils.isEmpty(severeWarnings)) {
                scroll.getStyleClass().add(WARNING_BOX_ORANGE_STYLE);
                mediumWarningPane.getStyleClass().removeAll(WARNING_BOX_ORANGE_STYLE);
            } else {
                mediumWarningPane.getStyleClass().add(WARNING_BOX_ORANGE_STYLE);
            }
        }

        // The new VBox has not been laid out yet at this point, so its height is the one it has
        // before any layout pass.
        monitorBox.setMaxHeight(content.getHeight());
        monitorBox.getChildren().add(content);
        getStyleClass().add(WARNING_BOX_BORDER); // the border
    }

    /**
     * Spacing and vertical padding use em-based scaling, so gaps follow the screen's font scale
     * rather than fixed pixels.
     */
    private VBox buildMonitorPane() {
        final VBox monitorPane = new VBox(scaleEmsToScreen(0.417));
        monitorPane.setPadding(new Insets(scaleEmsToScreen(0.167), 0, scaleEmsToScreen(0.167), 0));
        return monitorPane;
    }

    /**
     * Builds one clickable row per interactive warning, then one shared row for all
     * non-interactive warnings, appended after them. Clicks are caught with event filters, which
     * run during the capture phase before any handler on the labels inside the row, and reach
     * onWarningRowClicked as an ActionEvent whose source is the warning and whose target is the
     * row.
     */
    private void addWarningsToMonitorPane(List<FXMedicationMonitoringResponseEntry> monitorWarnings, VBox monitorPane) {
        monitorWarnings.stream()
                .filter(warning -> !FXMedicationUtility.isNotInteractiveWarning(warning))
                .forEach(warning -> {
                    Node warningRow = buildMonitorWarningRow(warning);
                    warningRow.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
                        if (onWarningRowClicked != null) {
                            onWarningRowClicked.handle(new ActionEvent(warning, warningRow));
                        }
                    });
                    monitorPane.getChildren().add(warningRow);
                });

        // non-interactive warnings are grouped into a single row
        final List<FXMedicationMonitoringResponseEntry> notInteractiveWarnings = monitorWarnings.stream()
                .filter(warning -> FXMedicationUtility.isNotInteractiveWarning(warning))
                .collect(toList());

        // The grouped row reports only the first warning of the group as the event source.
        if (CollectionUtils.isNotEmpty(notInteractiveWarnings)) {
            Node row = buildNotInteractiveWarningRow(notInteractiveWarnings);
            row.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
                if (onWarningRowClicked != null) {
                    onWarningRowClicked.handle(new ActionEvent(notInteractiveWarnings.get(0), row));
                }
            });
            monitorPane.getChildren().add(row);
        }

    }

    /**
     * The category label and the row colour both come from the first warning; since every warning
     * here was taken from one severity list, the first stands for the whole group.
     */
    private Node buildNotInteractiveWarningRow(List<FXMedicationMonitoringResponseEntry> notInteractiveWarnings) {
        final GridPane row = buildWarningRow();

        final String categoryText = FXMedicationUtility.getMonitoringCategory(notInteractiveWarnings.get(0), getLanguage());
        final Label categoryLabel = new Label(categoryText);
        categoryLabel.setTooltip(new Tooltip(categoryText));
        categoryLabel.setPadding(new Insets(0, PIXELS_10, 0, PIXELS_20));

        // Curried builder: the outer argument is a key suffix and the inner one the language. Each
        // warning's description key plus the suffix is resolved, duplicates are dropped and the
        // rest joined with ", "; for example two warnings resolving to "A" and one to "B" give "A,
        // B". A null language falls back to getMessage without a language argument.
        final Function<String, Function<Language, String>> textFunction = tooltipAppendText -> language -> {
            if (language == null) {
                return notInteractiveWarnings.stream()
                        .map(warning -> getMessage(FXMedicationUtility.getNotInteractiveDescriptionKey(warning) + tooltipAppendText))
                        .distinct()
                        .collect(joining(", "));
            } else {
                return notInteractiveWarnings.stream()
                        .map(warning -> getMessageForLanguage(FXMedicationUtility.getNotInteractiveDescriptionKey(warning) + tooltipAppendText, language))
                        .distinct()
                        .collect(joining(", "));
            }
        };

        final PermanentTooltipLabel descriptionLabel = new PermanentTooltipLabel();
        // The decorator receives a function of the language rather than fixed text, so the label
        // and tooltip text can be rebuilt for whichever language the property holds; the empty
        // suffix gives the label text and ".mouseover" the tooltip keys.
        I18NControlDecorator.I18N(descriptionLabel, textFunction.apply(""), languageProperty());
        descriptionLabel.setPermanentTooltip(I18NControlDecorator.I18N(new Tooltip(), textFunction.apply(".mouseover"), languageProperty()));
        descriptionLabel.setPadding(new Insets(0, 0, 0, PIXELS_16));

        row.addRow(0, categoryLabel, descriptionLabel);
        row.getStyleClass().add("monitor-row-" + (notInteractiveWarnings.get(0).getSeverityType() == MedicationMonitoringSeverityType.HIGH ? "red" : "orange"));

        return row;
    }

    /**
     * Shared row skeleton with a 30 percent category column and a 70 percent description column;
     * both row builders start from it.
     */
    private GridPane buildWarningRow() {
        final ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(30);
        final ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(70);
        final GridPane row = new GridPane();
        row.setVgap(scaleEmsToScreen(0.417));
        row.getColumnConstraints().addAll(column1, column2);
        row.setPadding(new Insets(scaleEmsToScreen(0.417), 0, scaleEmsToScreen(0.417), 0));
        row.getStyleClass().add("monitor-row");
        return row;
    }

    /**
     * Only these rows get a horizontal gap and pass their description through the subclass's
     * alignDescriptionLabel.
     */
    private Node buildMonitorWarningRow(final FXMedicationMonitoringResponseEntry warning) {
        final GridPane row = buildWarningRow();
        row.setHgap(PIXELS_5);

        final String categoryText = FXMedicationUtility.getMonitoringCategory(warning, getLanguage());
        final PermanentTooltipLabel categoryLabel = new PermanentTooltipLabel(categoryText);
        categoryLabel.setPermanentTooltip(new Tooltip(categoryText));
        categoryLabel.setPadding(new Insets(0, 0, 0, PIXELS_20));

        final Node descriptionLabel = buildDescriptionLabel(warning);
        alignDescriptionLabel(descriptionLabel);

        row.addRow(0, categoryLabel, descriptionLabel);
        // Colour follows the entry's own severity: HIGH gives "monitor-row-red", anything else
        // "monitor-row-orange".
        row.getStyleClass().add("monitor-row-" + (warning.getSeverityType() == MedicationMonitoringSeverityType.HIGH ? "red" : "orange"));

        return row;
    }

    /**
     * An entry flagged as an error is shown as its error message whatever its concrete type;
     * otherwise the node is chosen by the first matching type check. Some branches return
     * directly, others assign result and fall through to the single return, and an entry matching
     * none of the types yields null.
     */
    private Node buildDescriptionLabel(final FXMedicationMonitoringResponseEntry warning) {
        final Node result;
        if (warning.getError()) {
            final PermanentTooltipLabel label = new PermanentTooltipLabel(warning.getErrorMessage());
            label.setPermanentTooltip(new Tooltip(warning.getErrorMessage()));
            label.getStyleClass().add("error-label");
            return label;
        }
        if (warning instanceof FXMedicationMonitoringContraIndication) {
            final FXMedicationMonitoringContraIndication contraIndication = (FXMedicationMonitoringContraIndication) warning;
            final Label graphic = FXMedicationUtility.getContraIndicationImage(contraIndication);
            graphic.setPadding(new Insets(0, FXTools.scaleEmsToScreen(0.167), 0, 0));
            result = new HBox(graphic, buildContraIndicationLabel(contraIndication));
        } else if (warning instanceof FXMedicationMonitoringInteraction) {
            final FXMedicationMonitoringInteraction interaction = (FXMedicationMonitoringInteraction) warning;
            final PermanentTooltipLabel label = new PermanentTooltipLabel();
            PermanentTooltipLabel graphic;
            // Arrow size and direction follow the effect type; any other effect type gets the
            // two-way arrow.
            switch (interaction.getEffectType()) {
                case ELEVATED:
                    graphic = FXTools.buildSmallArrowUpGraphic();
                    break;
                case REDUCED:
                    graphic = FXTools.buildSmallArrowDownGraphic();
                    break;
                case STRONGLY_ELEVATED:
                    graphic = FXTools.buildLargeArrowUpGraphic();
                    break;
                case STRONGLY_REDUCED:
                    graphic = FXTools.buildLargeArrowDownGraphic();
                    break;
                default:
                    graphic = FXTools.buildBidirectionalArrowGraphic();
            }
            final StringBuilder labelTxtBuilder = new StringBuilder();
            // Label text has the form "brand (trigger description)", using the first trigger whose
            // qualifier equals the chosen drug's; for brand "B" and trigger description "D" the
            // text is "B (D)", and "B " when no trigger matches.
            final FXMedicationMonitoringInteractionDrug monitoringDrug = getInteractingDrug(interaction);
            if (monitoringDrug != null) {
                labelTxtBuilder.append(monitoringDrug.getBrandName()).append(" ");
                interaction.getTriggers().stream()
                        .filter(trig -> trig.getQualifierType().equals(monitoringDrug.getQualifierType()))
                        .findFirst()
                        .ifPresent(trigger ->
                                labelTxtBuilder.append("(").append(trigger.getDescription()).append(")"));
            }
            final String labelText = labelTxtBuilder.toString();
            label.setText(labelText);
            label.setPermanentTooltip(new Tooltip(labelText));
            // The arrow's tooltip holds the multi-line explanation as a styled Text graphic, while
            // the label's tooltip repeats only the label text.
            final Tooltip tooltip = new Tooltip();
            final Text tooltipText = new Text(buildInteractionMouseOver(interaction));
            tooltipText.getStyleClass().add("label");
            tooltip.setGraphic(tooltipText);
            graphic.setPermanentTooltip(tooltip);
            // A nested grid gives the text 90 percent of the width and leaves the second column
            // for the arrow; binding its max width to this pane keeps long labels from widening
            // the box.
            final ColumnConstraints column1 = new ColumnConstraints();
            column1.setPercentWidth(90);
            final GridPane row = new GridPane();
            row.getColumnConstraints().addAll(column1, new ColumnConstraints());
            row.maxWidthProperty().bind(widthProperty());
            row.addRow(0, label, graphic);

            return row;
        } else if (warning instanceof FXMedicationMonitoringAllergy) {
            final FXMedicationMonitoringAllergy allergy = (FXMedicationMonitoringAllergy) warning;
            final PermanentTooltipLabel label = new PermanentTooltipLabel(allergy.getJustification());
            label.setPermanentTooltip(new Tooltip(allergy.getJustification()));
            label.setPadding(new Insets(0, 0, 0, PIXELS_22));
            return label;
        } else if (warning instanceof FXMedicationMonitoringIntolerance) {
            final FXMedicationMonitoringIntolerance intolerance = (FXMedicationMonitoringIntolerance) warning;
            final PermanentTooltipLabel label = new PermanentTooltipLabel(intolerance.getJustification());
            label.setPermanentTooltip(new Tooltip(intolerance.getJustification()));
            label.setPadding(new Insets(0, 0, 0, PIXELS_22));
            return label;
        } else if (warning instanceof FXMedicationMonitoringBreastFeeding) {
            final FXMedicationMonitoringBreastFeeding breastFeeding = (FXMedicationMonitoringBreastFeeding) warning;
            final PermanentTooltipLabel label = buildBreastFeedingLabel(breastFeeding);
            result = new HBox(label);
        } else if (warning instanceof FXMedicationMonitoringPregnancy) {
            final FXMedicationMonitoringPregnancy pregnancy = (FXMedicationMonitoringPregnancy) warning;
            final PermanentTooltipLabel label = buildPregnancyLabel(pregnancy);
            result = new HBox(label);
        } else if (warning instanceof FXMedicationMonitoringBefore) {
            final FXMedicationMonitoringBefore before = (FXMedicationMonitoringBefore) warning;
            final PermanentTooltipLabel label = new PermanentTooltipLabel(before.getDescription());
            label.setPermanentTooltip(new Tooltip(before.getDescription()));
            // The icon is looked up from a style class chosen for the entry, and the description
            // label follows it in the HBox.
            result = new HBox(FXTools.getPermanentTooltipLabel(FXMedicationUtility.getIconStyleClassForMedicationMonitoring(warning)), label);
        } else {
            result = null;
        }
        return result;
    }

    // The second paragraph describes the effect, the others the substances involved.
    private String buildInteractionMouseOver(final FXMedicationMonitoringInteraction interaction) {
        final StringBuilder graphicTxtBuilder = new StringBuilder();
        final FXMedicationMonitoringWarning firstWarning = interaction.getWarnings().get(0);
        final List<String> paragraphs = firstWarning.getParagraphs();
        for (int currentIndex = 0; currentIndex < paragraphs.size(); currentIndex++) {
            String paragraph = paragraphs.get(currentIndex);
            if (currentIndex == 1) {
                graphicTxtBuilder.append(replaceEffect(paragraph));
            } else {
                final String substanceText = buildSubstanceText(interaction,
                        currentIndex == 0 ? InteractionQualifierType.LEFT : InteractionQualifierType.RIGHT);
                graphicTxtBuilder.append(substanceText == null ? paragraph : substanceText);
            }
            // A newline separates paragraphs, and the final strip removes any leading or trailing
            // whitespace left over.
            if (paragraphs.indexOf(paragraph) < paragraphs.size() - 1) {
                graphicTxtBuilder.append("\n");
            }
        }
        return StringUtils.strip(graphicTxtBuilder.toString());
    }

    /**
     * Pairs any drug with any trigger of the same qualifier; if either is missing the result is
     * null and the caller keeps the raw paragraph. With brand "B", description "D" and group "G"
     * the text is "B (D - G)"; a blank group or one equal to the description ignoring case gives
     * "B (D)".
     */
    private String buildSubstanceText(final FXMedicationMonitoringInteraction interaction,
                                      final InteractionQualifierType qualifier) {
        final FXMedicationMonitoringInteractionDrug interactionDrug = interaction.getMedicationMonitoringInteractionDrugs().stream()
                .filter(drug -> drug.getQualifierType() == qualifier)
                .findAny()
                .orElse(null);
        final FXMedicationMonitoringTrigger medicationTrigger = interaction.getTriggers().stream()
                .filter(trigg -> trigg.getQualifierType() == qualifier)
                .findAny()
                .orElse(null);

        if (interactionDrug != null && medicationTrigger != null) {
            final StringBuilder builder = new StringBuilder();
            builder.append(interactionDrug.getBrandName()).append(" ").append("(").append(medicationTrigger.getDescription());
            if (StringUtils.isNotBlank(medicationTrigger.getGroup()) && !medicationTrigger.getGroup().equalsIgnoreCase(medicationTrigger.getDescription())) {
                builder.append(" - ").append(medicationTrigger.getGroup());
            }
            builder.append(")");
            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * Order matters: the two-character tokens are replaced before the single signs, so "--"
     * becomes the large-decrease message instead of two decrease messages, and "-/+" or "+/-"
     * become the two-way message before either sign is touched.
     */
    private String replaceEffect(final String clarification) {
        return clarification
                .replace("-/+", I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.decreasedorincreasedworking.mouseover", getLanguage()))
                .replace("+/-", I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.decreasedorincreasedworking.mouseover", getLanguage()))
                .replace("--", I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.largelydecreasedworking.mouseover", getLanguage()))
                .replace("-", I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.decreasedworking.mouseover", getLanguage()))
                .replace("++", I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.largelyincreasedworking.mouseover", getLanguage()))
                .replace("+", I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction.increasedworking.mouseover", getLanguage()));
    }

    /**
     * Uses the description only when the first confirmation type is LAB; with no confirmation
     * types or any other first type the justification is shown.
     */
    protected PermanentTooltipLabel buildContraIndicationLabel(final FXMedicationMonitoringContraIndication contraIndication) {
        final PermanentTooltipLabel label = new PermanentTooltipLabel();
        if (CollectionUtils.isNotEmpty(contraIndication.getConfirmationTypes())
                && contraIndication.getConfirmationTypes().get(0) == ContraIndicationConfirmationType.LAB) {
            label.setText(contraIndication.getDescription());
            label.setPermanentTooltip(new Tooltip(contraIndication.getDescription()));
        } else {
            label.setText(contraIndication.getJustification());
            label.setPermanentTooltip(new Tooltip(contraIndication.getJustification()));
        }
        return label;
    }

    /**
     * Text is the justification plus a space, followed by the first trigger's group: justification
     * "J" and group "G" give "J G", a blank justification gives "G", and no trigger gives "J "
     * with its trailing space.
     */
    protected PermanentTooltipLabel buildPregnancyLabel(final FXMedicationMonitoringPregnancy pregnancy) {
        final FXMedicationMonitoringTrigger trigger = pregnancy.getTriggers().stream()
                .findFirst()
                .orElse(null);

        String labelText = StringUtils.isNotBlank(pregnancy.getJustification()) ? pregnancy.getJustification() + " " : "";
        labelText += trigger != null ? trigger.getGroup() : "";

        final PermanentTooltipLabel label = new PermanentTooltipLabel(labelText);
        label.setPermanentTooltip(new Tooltip(labelText));

        return label;
    }

    /**
     * Builds its text the same way as buildPregnancyLabel, from the justification and the first
     * trigger's group.
     */
    protected PermanentTooltipLabel buildBreastFeedingLabel(final FXMedicationMonitoringBreastFeeding breastFeeding) {
        final FXMedicationMonitoringTrigger trigger = breastFeeding.getTriggers().stream()
                .findFirst()
                .orElse(null);

        String labelText = StringUtils.isNotBlank(breastFeeding.getJustification()) ? breastFeeding.getJustification() + " " : "";
        labelText += trigger != null ? trigger.getGroup() : "";

        final PermanentTooltipLabel label = new PermanentTooltipLabel(labelText);
        label.setPermanentTooltip(new Tooltip(labelText));

        return label;
    }

    /**
     * Top-left alignment keeps a short result at the top of the scroll area, and binding the max
     * width to this pane stops content from widening the box horizontally.
     */
    private StackPane buildMonitorBox() {
        final StackPane monitorBox = new StackPane();
        monitorBox.setAlignment(TOP_LEFT);
        monitorBox.maxWidthProperty().bind(widthProperty());
        return monitorBox;
    }

    /**
     * The notice is two translated lines separated by a blank line, with the same null-language
     * fallback as the description text. A click anywhere on it is forwarded to the licensing
     * handler as the raw mouse event, and its height is capped at PIXELS_120.
     */
    private TextFlow buildNoLicenseText() {
        Function<Language, String> textFunction = language -> {
            if (language == null) {
                return getMessage("TheramidI.notsubscribed.line1")
                        + "\n\n"
                        + getMessage("TheramidI.notsubscribed.line2");
            } else {
                return getMessageForLanguage("TheramidI.notsubscribed.line1", language)
                        + "\n\n"
                        + getMessageForLanguage("TheramidI.notsubscribed.line2", language);
            }
        };

        final TextFlow theramidWarning = new TextFlow(buildText(textFunction));
        theramidWarning.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
            if (onTheramidLicensingClicked != null) {
                onTheramidLicensingClicked.handle(event);
            }
        });
        theramidWarning.getStyleClass().add("medication-warning-box-no-license");
        theramidWarning.setMaxHeight(PIXELS_120);
        return theramidWarning;
    }

    /**
     * Wraps the shared error Text so showErrorMessage only has to change the text; the flow's
     * preferred height is PIXELS_60.
     */
    private TextFlow buildErrorText(final Text text) {
        final TextFlow textFlow = new TextFlow(text);
        text.getStyleClass().add("text");
        textFlow.getStyleClass().addAll("medication-error-box");
        textFlow.setPrefHeight(PIXELS_60);
        return textFlow;
    }

    /**
     * Gives the Text a function of the language instead of fixed text, tied to languageProperty
     * through the decorator.
     */
    private Text buildText(Function<Language, String> textFunction) {
        final Text text = I18NControlDecorator.I18N(new Text(), textFunction, languageProperty());
        text.getStyleClass().add("text");
        return text;
    }

    /**
     * Fits content to both dimensions, never shows a horizontal bar and caps the height at 200, so
     * longer warning lists scroll vertically. The loading mask is stacked over monitorBox in the
     * same content pane so it covers the results while shown.
     */
    private ScrollPane buildScrollPane() {
        final ScrollPane scroll = new ScrollPane();
        scroll.setFitToHeight(true);
        scroll.setFitToWidth(true);
        scroll.getStyleClass().addAll("scroll-pane-transparentbg");

        StackPane content = new StackPane(monitorBox, monitoringLoadingMask);
        content.setAlignment(TOP_LEFT);
        scroll.setContent(content);
        scroll.setHbarPolicy(ScrollBarPolicy.NEVER);
        scroll.setMaxHeight(200);
        scroll.setVbarPolicy(ScrollBarPolicy.AS_NEEDED);

        // recolour the box border according to the warning pane currently scrolled into view
        scroll.vvalueProperty().addListener((observable, oldValue, newValue) -> {
            final boolean bordered = getStyleClass().contains(WARNING_BOX_BORDER);
            removeStyleClasses();
            if (bordered) {
                getStyleClass().add(WARNING_BOX_BORDER); // the border
            }
            final Node visibleNode = getVisibleBox(scroll);
            if (visibleNode != null) {
                if (visibleNode.equals(severeWarningPane) && !scroll.getStyleClass().contains(WARNING_BOX_RED_STYLE)) {
                    // While the severe pane is visible the box is red and the medium section keeps
                    // its own orange marking.
                    mediumWarningPane.getStyleClass().add(WARNING_BOX_ORANGE_STYLE);
                    scroll.getStyleClass().add(WARNING_BOX_RED_STYLE);
                } else if (visibleNode.equals(mediumWarningPane) && !scroll.getStyleClass().contains(WARNING_BOX_ORANGE_STYLE)) {
                    mediumWarningPane.getStyleClass().removeAll(WARNING_BOX_ORANGE_STYLE);
                    scroll.getStyleClass().add(WARNING_BOX_ORANGE_STYLE);
                }
                applyCss();
            }
        });
        return scroll;
    }

    private void removeStyleClasses() {
        mediumWarningPane.getStyleClass().removeAll(WARNING_BOX_ORANGE_STYLE, WARNING_BOX_RED_STYLE);
        scroll.getStyleClass().removeAll(WARNING_BOX_RED_STYLE, WARNING_BOX_ORANGE_STYLE);
        getStyleClass().remove(WARNING_BOX_BORDER); // the border
    }

    /**
     * Converts the viewport and each pane to scene coordinates and tests for overlap. The severe
     * pane is checked first, so it is returned whenever both overlap; null means neither pane
     * overlaps, as when no warnings are shown.
     */
    private VBox getVisibleBox(final ScrollPane pane) {
        final Bounds paneBounds = pane.localToScene(pane.getBoundsInLocal());

        final Bounds severeBounds = severeWarningPane.localToScene(severeWarningPane.getBoundsInLocal());
        if (paneBounds.intersects(severeBounds)) {
            return severeWarningPane;
        }

        final Bounds mediumBounds = mediumWarningPane.localToScene(mediumWarningPane.getBoundsInLocal());
        if (paneBounds.intersects(mediumBounds)) {
            return mediumWarningPane;
        }

        return null;
    }
}
