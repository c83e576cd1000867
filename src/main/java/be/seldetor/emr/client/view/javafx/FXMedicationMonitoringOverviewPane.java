/*
 * Shows medication-monitoring results as a scrollable list of rows, with a legend grid of filter
 * toggle buttons above it, one button per filter type. setModel fills the list with error entries
 * first and then the remaining entries; when the call is not filter-driven, it also clears the
 * selected filter and refreshes each button's count label and severity colour. Clicking a button
 * tells every registered listener which type changed and whether it is now selected, and the
 * listeners are expected to push a filtered list back with fromFilter set. All labels and tooltips
 * follow the shared language property, so setting the language relabels them in place.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.MedicationMonitoringFilterType;
import be.seldetor.emr.client.view.MedicationMonitorOverviewPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationMonitoringSeverityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;

public class FXMedicationMonitoringOverviewPane extends StackPane {

    /**
     * Style classes for the severity circle on a filter button; updateFilterButtons removes both
     * before adding one, so a button never carries both.
     */
    private static final String FILTER_CIRCLE_RED = "filter-circle-red";
    private static final String FILTER_CIRCLE_ORANGE = "filter-circle-orange";

    /**
     * Insertion-ordered set: a listener added twice is stored and notified once, and notifications
     * follow registration order.
     */
    protected final Collection<MedicationMonitorOverviewPaneListener> listeners = new LinkedHashSet<>();
    /**
     * Declared before the buttons on purpose: field initializers run top to bottom, and
     * buildFilterButton reads this property and the toggle group, so both must already exist when
     * the button fields are built.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * Holds every filter button, so at most one filter is selected at a time; selecting null
     * clears them all.
     */
    private final ToggleGroup legendToggleGroup = new ToggleGroup();
    private final ToggleButton allergyToggleButton = buildFilterButton(MedicationMonitoringFilterType.ALLERGIES);
    private final ToggleButton interactionToggleButton = buildFilterButton(MedicationMonitoringFilterType.INTERACTIONS);
    private final ToggleButton contraIndicationToggleButton = buildFilterButton(MedicationMonitoringFilterType.CONTRA_INDICATIONS);
    private final ToggleButton intoleranceToggleButton = buildFilterButton(MedicationMonitoringFilterType.INTOLERANCES);
    private final ToggleButton bewareToggleButton = buildFilterButton(MedicationMonitoringFilterType.BEWARE);
    private final ToggleButton dopingFlemishToggleButton = buildFilterButton(MedicationMonitoringFilterType.DOPING_FLEMISH);
    private final ToggleButton dopingFrenchToggleButton = buildFilterButton(MedicationMonitoringFilterType.DOPING_FRENCH);
    private final ToggleButton drivingAbilityToggleButton= buildFilterButton(MedicationMonitoringFilterType.DRIVING_ABILITY);
    private final ToggleButton pregnancyToggleButton = buildFilterButton(MedicationMonitoringFilterType.PREGNANCY);
    private final ToggleButton breastFeedingToggleButton = buildFilterButton(MedicationMonitoringFilterType.BREAST_FEEDING);
    private final ToggleButton monitoringBeforeToggleButton = buildFilterButton(MedicationMonitoringFilterType.MONITORING_BEFORE);
    private VBox medicationMonitoringList;
    private ScrollPane scroll;
    private GridPane legendBox;

    /**
     * Builds the layout once; getLegendBox runs inside buildContents, so legendBox is non-null by
     * the time setModel uses it.
     */
    @Inject
    public FXMedicationMonitoringOverviewPane() {
        if (getChildren().isEmpty()) {
            getChildren().add(buildContents());
        }
    }

    /**
     * Rebuilds every row on each call. With a null model the list is simply left empty and the
     * buttons keep their previous labels and colours. Pass fromFilter as true when the list is the
     * answer to a filter click, so the user's current selection survives.
     */
    public void setModel(final List<FXMedicationMonitoringResponseEntry> model, final boolean fromFilter) {
        VBox list = getMedicationMonitoringList();
        list.getChildren().clear();
        if (model != null) {
            // Two passes keep error entries at the top; within each group the model's order is
            // kept.
            model.stream().filter(FXMedicationMonitoringResponseEntry::getError).forEach(errorItem -> {
                MedicationMonitoringRow row = new MedicationMonitoringRow(errorItem, getLanguage());
                list.getChildren().add(row);
            });
            model.stream().filter((item) -> !item.getError()).forEach(responseEntry -> {
                MedicationMonitoringRow row = new MedicationMonitoringRow(responseEntry, getLanguage());
                list.getChildren().add(row);
            });
            if (!fromFilter) {
                // Moves focus to the legend before clearing the toggle selection, presumably so no
                // filter button keeps keyboard focus after the reset.
                legendBox.requestFocus();
                // Clears the selection without firing any button, so listeners are not told about
                // this reset.
                legendToggleGroup.selectToggle(null);
                updateFilterButtons(model);
            }
        }
    }

    /**
     * Expands the row whose entry equals the given one and scrolls it into view; if nothing
     * matches, nothing changes.
     */
    public void select(final FXMedicationMonitoringResponseEntry entry) {
        // A one-element array lets the lambda below record the match, since a plain local would
        // have to be effectively final. If several rows match, the last one wins.
        MedicationMonitoringRow[] scrollToRow = new MedicationMonitoringRow[1];
        // First, bring paragraph into view
        getMedicationMonitoringList().getChildren().forEach(node -> {
            if (node instanceof MedicationMonitoringRow row) {
                if (row.getResponseEntry().equals(entry)) {
                    row.showParagraphs();
                    scrollToRow[0] = row;
                }
            }
        });
        // Then scroll to row
        if (scrollToRow[0] != null) {
            // Deferred so the scroll runs after the expanded paragraphs have been laid out;
            // scrolling at once would aim at the row's old position.
            Platform.runLater(() -> FXTools.scrollToNode(scroll, scrollToRow[0]));
        }
    }

    public void addListener(final MedicationMonitorOverviewPaneListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(final MedicationMonitorOverviewPaneListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * fire() flips the button's state and runs its action handler, so listeners are notified.
     * Firing a button that is already selected therefore deselects it and reports false.
     */
    public void selectFilterButton(final MedicationMonitoringFilterType filterType) {
        if (filterType != null) {
            ToggleButton button = getButtonForType(filterType);
            button.fire();
        } else {
            // Deselect selected button (if any selected)
            legendToggleGroup.selectToggle(null);
        }
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    public void setLanguage(final Language language) {
        languageProperty.set(language);
    }

    protected ObjectProperty<Language> languageProperty() {
        return this.languageProperty;
    }

    /**
     * Rebinds every button's text and tooltip to a function that is evaluated again on each
     * language change, so the count suffix survives a language switch.
     */
    private void updateFilterButtons(final List<FXMedicationMonitoringResponseEntry> model) {
        Arrays.asList(MedicationMonitoringFilterType.values()).forEach(type -> {
            ToggleButton toggleButton = getButtonForType(type);
            Function<Language, String> textFunction = (lang) -> {
                // The count skips error entries and matches by class, so subclasses of the type's
                // entry class also count. Example: two non-error entries of that class give the
                // text "<label> (2)", and zero gives just "<label>".
                long count = model.stream()
                        .filter((m) -> !m.getError())
                        .filter((m) -> type.getResponseEntryClass().isAssignableFrom(m.getClass()))
                        .count();
                StringBuilder counter = new StringBuilder();
                // With no language set yet, the default-language lookup is used.
                if (lang == null) {
                    counter.append(I18NUtility.getMessage(type.getKey()));
                } else {
                    counter.append(I18NUtility.getMessageForLanguage(type.getKey(), lang));
                }
                if (count > 0) {
                    counter.append(" ").append("(").append(count).append(")");
                }
                return counter.toString();
            };
            I18NControlDecorator.I18N(toggleButton, textFunction, languageProperty());
            I18NControlDecorator.I18N(toggleButton.getTooltip(), textFunction, languageProperty());
            toggleButton.getStyleClass().removeAll(FILTER_CIRCLE_RED, FILTER_CIRCLE_ORANGE);
            // Error entries are not excluded here, so the colour comes from the first entry of the
            // matching class in model order, which may be an error entry. HIGH gives red, and any
            // other severity gives orange; with no matching entry the button keeps no colour
            // class.
            FXMedicationMonitoringResponseEntry firstEntry = model.stream()
                    .filter(entry -> type.getResponseEntryClass().isAssignableFrom(entry.getClass()))
                    .findFirst()
                    .orElse(null);
            if (firstEntry != null) {
                MedicationMonitoringSeverityType severity = firstEntry.getSeverityType();
                toggleButton.getStyleClass().add(severity == MedicationMonitoringSeverityType.HIGH ? FILTER_CIRCLE_RED : FILTER_CIRCLE_ORANGE);
            }
        });
    }

    /**
     * Maps each filter type to its button; PREGNANCY, like any type without an explicit case,
     * falls to the default branch.
     */
    private ToggleButton getButtonForType(final MedicationMonitoringFilterType type) {
        switch (type) {
            case ALLERGIES -> {
                return allergyToggleButton;
            }
            case BEWARE -> {
                return bewareToggleButton;
            }
            case CONTRA_INDICATIONS -> {
                return contraIndicationToggleButton;
            }
            case DOPING_FLEMISH -> {
                return dopingFlemishToggleButton;
            }
            case DOPING_FRENCH -> {
                return dopingFrenchToggleButton;
            }
            case DRIVING_ABILITY -> {
                return drivingAbilityToggleButton;
            }
            case INTERACTIONS -> {
                return interactionToggleButton;
            }
            case INTOLERANCES -> {
                return intoleranceToggleButton; 
            }
            case BREAST_FEEDING -> {
                return breastFeedingToggleButton;
            }
            case MONITORING_BEFORE -> {
                return monitoringBeforeToggleButton; 
            }
            default -> {
                return pregnancyToggleButton;
            }
        }
    }

    private Node buildContents() {
        // The list sits in a top-left StackPane so that, when fit-to-height stretches the content,
        // the rows stay at the top.
        StackPane listContainer = new StackPane(getMedicationMonitoringList());
        listContainer.setAlignment(Pos.TOP_LEFT);
        scroll = new ScrollPane(listContainer);
        scroll.setFitToHeight(true);
        scroll.setFitToWidth(true);
        scroll.getStyleClass().add("scroll-pane-transparentbg");
        // No horizontal scrollbar: fit-to-width makes the list follow the viewport width instead.
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);

        VBox content = new VBox(FXConstants.PIXELS_10, getLegendBox(), scroll);
        content.setAlignment(Pos.TOP_LEFT);
        content.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, 0d));
        return content;
    }

    private VBox getMedicationMonitoringList() {
        if (medicationMonitoringList == null) {
            // Rows are spaced 30 px apart, matching the legend's preferred width of 75 ems.
            VBox medicationMonitoringList = new VBox(FXConstants.PIXELS_30);
            medicationMonitoringList.setPrefWidth(FXTools.scaleEmsToScreen(75));
            medicationMonitoringList.setAlignment(Pos.TOP_LEFT);
            medicationMonitoringList.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));
            this.medicationMonitoringList = medicationMonitoringList;
        }
        return medicationMonitoringList;
    }
    
    private GridPane getLegendBox() {
        if (legendBox == null) {
            GridPane legendBox = new GridPane();
            legendBox.setMaxHeight(FXConstants.PIXELS_20);
            legendBox.setPrefWidth(FXTools.scaleEmsToScreen(75));
            legendBox.getStyleClass().addAll("legend-box", "medication-monitor-legend");
            // Three percentage columns adding up to 100, so the grid always fills its width. Row 0
            // puts one header across the first two columns and a second header over the third.
            legendBox.getColumnConstraints().addAll(buildColumnConstraints(33), buildColumnConstraints(33), buildColumnConstraints(34));
            HBox interactiveLabel = buildFilterLabel("TheramidI.secondscreen.interactive");
            interactiveLabel.getStyleClass().add("monitor-details-bottom-border");
            HBox notInteractiveLabel = buildFilterLabel("TheramidI.secondscreen.notinteractive");
            notInteractiveLabel.getStyleClass().add("notinteractive-filter-box");
            legendBox.add(interactiveLabel, 0, 0, 2, 1);
            legendBox.add(notInteractiveLabel, 2, 0, 1, 1);
            // In each of rows 1 to 4, the third column gets a left border that separates it from
            // the two columns under the first header.
            legendBox.addRow(1, buildFilterContainer(allergyToggleButton), buildFilterContainer(interactionToggleButton), buildFilterContainer(bewareToggleButton, "monitor-filter-left-border"));
            legendBox.addRow(2, buildFilterContainer(contraIndicationToggleButton), buildFilterContainer(intoleranceToggleButton), buildFilterContainer(drivingAbilityToggleButton, "monitor-filter-left-border"));
            legendBox.addRow(3, buildFilterContainer(pregnancyToggleButton), buildFilterContainer(breastFeedingToggleButton), buildFilterContainer(dopingFlemishToggleButton, "monitor-filter-left-border"));
            // An empty Label fills the middle cell of the last row, keeping the dopingFrench
            // button in the third column.
            legendBox.addRow(4, buildFilterContainer(monitoringBeforeToggleButton), new Label(), buildFilterContainer(dopingFrenchToggleButton, "monitor-filter-left-border"));
            this.legendBox = legendBox;
        }
        return legendBox;
    }

    /**
     * The varargs let callers add extra style classes; with none, only the alignment and padding
     * apply.
     */
    private Node buildFilterContainer(final ToggleButton button, final String... styleclass) {
        HBox hbox = new HBox(button);
        hbox.setAlignment(Pos.CENTER_LEFT);
        hbox.setPadding(new Insets(FXConstants.PIXELS_5, 0d, 0d, FXConstants.PIXELS_5));
        hbox.getStyleClass().addAll(styleclass);
        return hbox;
    }

    private HBox buildFilterLabel(final String messageKey) {
        Label label = I18NControlDecorator.I18N(new Label(), messageKey, languageProperty());
        HBox lblBox = new HBox(label);
        lblBox.setAlignment(Pos.CENTER_LEFT);
        lblBox.setPadding(new Insets(FXConstants.PIXELS_5));
        return lblBox;
    }

    private ColumnConstraints buildColumnConstraints(final double percentWidth) {
        ColumnConstraints column = new ColumnConstraints();
        column.setPercentWidth(percentWidth);
        return column;
    }

    private ToggleButton buildFilterButton(final MedicationMonitoringFilterType type) {
        ToggleButton toggleButton = new ToggleButton();
        toggleButton.setCursor(Cursor.HAND);
        toggleButton.getStyleClass().addAll("graphic-toggle-button");
        toggleButton.setAlignment(Pos.CENTER_LEFT);
        Circle graphic = new Circle(FXTools.scaleEmsToScreen(0.5));
        graphic.getStyleClass().add("circle");
        toggleButton.setGraphic(graphic);
        I18NControlDecorator.I18N(toggleButton, type.getKey(), languageProperty());
        toggleButton.getStyleClass().add("filter-button");
        // The handler runs after the toggle has flipped, so isSelected() reports the new state.
        toggleButton.setOnAction((event) -> listeners
                .forEach(l -> l.onMonitoringFilterChanged(type, toggleButton.isSelected())));
        toggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), type.getKey(), languageProperty()));
        legendToggleGroup.getToggles().add(toggleButton);
        return toggleButton;
    }

}
