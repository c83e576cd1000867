/*
 * A JavaFX control that edits when a posology entry is taken: one clickable cell per DayPeriodEnum
 * value, each with its own dosage, plus an optional list of exact clock times, each with its own
 * dosage. setModel rebuilds the cells and time lines from an FXCodedPosologyEntry and then
 * attaches listeners. Selecting a cell or typing a time adds that FXMomentOfIntake to the entry's
 * list, and deselecting or clearing removes it, with nbOfIntakes reset to the list size each time.
 * Registered CompactMomentsOfIntakeChangedListener callbacks fire on any dosage or time edit. The
 * inner classes share the outer formatter, language property and entry.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.common.enums.DayPeriodEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.DayPeriodType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.MedicationUtils;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.number.BigDecimalNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CompactMomentsOfIntakeControl extends VBox {

    /**
     * Passed to the hour field's setRegex; matches one or two digits from 0 to 23, so "7", "07"
     * and "23" match but "24" does not.
     */
    private static final String HOUR_PATTERN = "[0-9]|0[0-9]|1[0-9]|2[0-3]";
    /**
     * Minute counterpart of HOUR_PATTERN: one digit, or two digits from 00 to 59, so "5" and "59"
     * match but "60" does not.
     */
    private static final String MINUTE_PATTERN = "[0-9]|[0-5][0-9]";
    /**
     * Plain ArrayList, so a listener added twice is called twice, and removeListener drops only
     * one occurrence.
     */
    private final List<CompactMomentsOfIntakeChangedListener> listeners = new ArrayList<>();
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * Shared by every cell; prints at most two fraction digits with a comma, e.g. 1.5 gives "1,5"
     * and 2.0 gives "2". hideInputField turns the comma back into a dot before parsing.
     */
    private final DecimalFormat formatter;
    /**
     * Raw type, so one instance can be attached to BigDecimal and String properties alike; it
     * ignores the values and only fans the event out to the registered listeners.
     */
    private final ChangeListener changedCompactMomentsOfIntakeChangedListener = new ChangeListener() {
        @Override
        public void changed(final ObservableValue observableValue, final Object oldValue, final Object newValue) {
            listeners.forEach(l -> l.onCompactMomentsOfIntakeChanged());
        }
    };
    private FXCodedPosologyEntry model;
    /**
     * Copies a new entry dosage onto every moment currently in the entry's list. Unselected cells
     * hold moments outside that list, so their dosage is not changed here.
     */
    private final ChangeListener<BigDecimal> dosageListener = (observable, oldValue, newValue) -> {
            getModel().getMomentsOfIntake().forEach(moment -> moment.setMaxDosage(newValue));
        };
    /**
     * These four nodes are created lazily by their getters; the constructor triggers creation of
     * the row and the grid.
     */
    private HBox momentsRow;
    private VBox realTimesPane;
    private GridPane realTimesGrid;
    private TransparentButton realTimesButton;

    public CompactMomentsOfIntakeControl() {
        // Starts from the default locale's symbols and overrides only the decimal separator, so
        // the comma is used whatever the locale.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        formatter = new DecimalFormat("0.##", decimalFormatSymbols);

        setSpacing(FXConstants.PIXELS_5);

        GridPane labelGrid = new GridPane();
        // Seven percent-width columns summing to 85.333 percent; the three 20 percent columns hold
        // the period headers and the others act as spacers.
        labelGrid.getColumnConstraints().addAll(
                buildColumnConstraints(6.333),
                buildColumnConstraints(20.0),
                buildColumnConstraints(8.500),
                buildColumnConstraints(20.0),
                buildColumnConstraints(7.500),
                buildColumnConstraints(20.0),
                buildColumnConstraints(3.000)
        );

        // Headers go in the odd columns 1, 3 and 5 of row 0.
        labelGrid.add(buildLabelBoxKey("medication.new.simple.moments.breakfast", Pos.CENTER, "bold-text"), 1, 0);
        labelGrid.add(buildLabelBoxKey("medication.new.simple.moments.lunch", Pos.CENTER, "bold-text"), 3, 0);
        labelGrid.add(buildLabelBoxKey("medication.new.simple.moments.dinner", Pos.CENTER, "bold-text"), 5, 0);

        // Top to bottom: headers, the cell row with the clock button, then the time grid, which
        // stays hidden until toggled.
        getChildren().addAll(labelGrid, getMomentsRow(), getRealTimesGrid());

        // Clicking the control's background takes focus away from an open dosage field, and its
        // focus listener then commits the typed value.
        setOnMouseClicked(event -> requestFocus());
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    public void setLanguage(final Language language) {
        languageProperty.set(language);
    }

    /**
     * Listeners are called on every change reported by the entry dosage, the cell dosages and the
     * time-line fields.
     */
    public void addListener(final CompactMomentsOfIntakeChangedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final CompactMomentsOfIntakeChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Passed to every I18NControlDecorator call here and in the inner classes, so all those labels
     * and tooltips use this single language value.
     */
    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    /**
     * Must run before the children are cleared, because it reaches the old listeners only through
     * the current cells and lines. Every child of the time pane is cast to RealTimesLine, which
     * holds because only lines are ever added to it.
     */
    private void unbindProperties(final FXCodedPosologyEntry codedPosologyEntry) {
        codedPosologyEntry.dosageProperty().removeListener(dosageListener);
        codedPosologyEntry.dosageProperty().removeListener(changedCompactMomentsOfIntakeChangedListener);

        // The filter skips the clock button, which sits in the same row as the cells.
        getMomentsRow().getChildren().stream().filter(c -> c instanceof MomentOfIntakeCell).map(c -> (MomentOfIntakeCell) c)
                .forEach(m -> m.unbindProperties());
        getRealTimesPane().getChildren().forEach(node -> {
            RealTimesLine realTimesLine = (RealTimesLine) node;
            realTimesLine.unbindProperties();
        });
    }

    /**
     * Called after the cells and lines have their models, since each of their bindProperties reads
     * its model.
     */
    private void bindProperties(final FXCodedPosologyEntry codedPosologyEntry) {
        codedPosologyEntry.dosageProperty().addListener(dosageListener);
        // To notify the parent control of any change
        codedPosologyEntry.dosageProperty().addListener(changedCompactMomentsOfIntakeChangedListener);

        getMomentsRow().getChildren().stream().filter(c -> c instanceof MomentOfIntakeCell).map(c -> (MomentOfIntakeCell) c)
                .forEach(m -> {
                    m.unbindProperties();
                    m.bindProperties();
                });
        getRealTimesPane().getChildren().forEach(node -> {
            RealTimesLine realTimesLine = (RealTimesLine) node;
            realTimesLine.unbindProperties();
            realTimesLine.bindProperties();
        });
    }

    /**
     * Percent widths make the header columns scale with the control's width rather than use fixed
     * pixels.
     */
    private ColumnConstraints buildColumnConstraints(final double percentWidth) {
        ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setPercentWidth(percentWidth);
        return columnConstraints;
    }

    /**
     * Builds the label from the key and the language property, then wraps it in an HBox so the
     * alignment can be applied to the box.
     */
    private HBox buildLabelBox(final String txtKey, final Pos alignment, final String... styleClasses) {
        Label label = I18NControlDecorator.I18N(new Label(), txtKey, languageProperty());
        label.getStyleClass().addAll(styleClasses);
        HBox box = new HBox(label);
        box.setAlignment(alignment);
        return box;
    }

    private HBox buildLabelBoxKey(final String txtKey, final Pos alignment, final String... styleClasses) {
        Label label = I18NControlDecorator.I18N(new Label(), txtKey, languageProperty());
        label.getStyleClass().addAll(styleClasses);
        HBox box = new HBox(label);
        box.setAlignment(alignment);
        return box;
    }

    private HBox getMomentsRow() {
        if (momentsRow == null) {
            momentsRow = new HBox(FXConstants.PIXELS_5);
        }
        return momentsRow;
    }

    /**
     * The clock button at the end of the cell row; pressing it shows or hides the time grid.
     */
    private TransparentButton getRealTimesButton() {
        if (realTimesButton == null) {
            TransparentButton button = new TransparentButton();
            button.setMinWidth(FXConstants.PIXELS_25);
            button.getStyleClass().add("clock-button");
            button.setTooltip(
                    I18NControlDecorator.I18N(new Tooltip(), "medication.posology.simple.times", languageProperty()));
            button.setOnAction(action -> this.toggleRealTimesPaneVisibility());
            realTimesButton = button;
        }
        return realTimesButton;
    }

    private VBox getRealTimesPane() {
        if (realTimesPane == null) {
            realTimesPane = new VBox(FXConstants.PIXELS_5);
        }
        return realTimesPane;
    }

    /**
     * The local variable shadows the field and is stored only once fully set up. Binding managed
     * to visible means the hidden grid takes no layout space.
     */
    private GridPane getRealTimesGrid() {
        if (realTimesGrid == null) {
            GridPane realTimesGrid = new GridPane();
            realTimesGrid.setHgap(FXConstants.PIXELS_20);
            realTimesGrid.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            realTimesGrid.managedProperty().bind(realTimesGrid.visibleProperty());
            realTimesGrid.setVisible(false);
            // Top-aligned with a 5 pixel top pad so the "time" label sits level with the first
            // line of the pane beside it.
            HBox timeLabelBox = this.buildLabelBox("medication.posology.simple.time", Pos.TOP_LEFT);
            timeLabelBox.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
            realTimesGrid.addRow(0, timeLabelBox, getRealTimesPane());
            this.realTimesGrid = realTimesGrid;
        }
        return realTimesGrid;
    }

    /**
     * For every enum value, looks for the first moment in the entry whose day period KMEHR code
     * equals the enum value. If one is found, the cell is selected and edits that same object. If
     * none is found, a new moment is made with that period and the entry dosage, but it joins the
     * entry's list only when the cell is selected. Moments with a null day period, such as
     * clock-time moments, never match.
     */
    private void buildMomentsRow(final FXCodedPosologyEntry model) {
        for (DayPeriodEnum dayPeriod : DayPeriodEnum.values()) {
            MomentOfIntakeCell cell = new MomentOfIntakeCell(dayPeriod);
            FXMomentOfIntake momentOfIntake = model.getMomentsOfIntake().stream()
                    .filter(moment -> moment != null && moment.getDayPeriod() != null
                            && StringUtils.equals(moment.getDayPeriod().getKmehrCode(),
                            dayPeriod.getValue()))
                    .findFirst().orElse(null);

            if (momentOfIntake != null) {
                // Selecting before setModel matters: setModel checks isSelected to decide whether
                // the label shows the dosage rather than the period name.
                cell.setSelected(true);
            } else {
                momentOfIntake = new FXMomentOfIntake();
                momentOfIntake.setDayPeriod(DayPeriodType.valueOfKMehrCode(dayPeriod.getValue()));
                momentOfIntake.setMaxDosage(model.getDosage());
            }
            cell.setModel(momentOfIntake);
            getMomentsRow().getChildren().add(cell);
        }
        // Added after the loop so the clock button is always the last node in the row.
        getMomentsRow().getChildren().add(getRealTimesButton());
    }

    /**
     * Each moment with a real time gets its own line that edits that same object. If any lines
     * exist, the last one shows the add button, and the toggle opens the grid (setModel just hid
     * it) and re-adds those moments, which are already in the list, at their current index.
     */
    private void buildRealTimesLines(final FXCodedPosologyEntry model) {
        List<RealTimesLine> lines = model.getMomentsOfIntake().stream().filter(moment -> moment.getRealTime() != null)
                .map(realTimeMoment -> {
                    RealTimesLine realTimesLine = new RealTimesLine();
                    realTimesLine.setModel(realTimeMoment);
                    return realTimesLine;
                }).collect(Collectors.toList());
        getRealTimesPane().getChildren().addAll(lines);
        if (CollectionUtils.isNotEmpty(lines)) {
            lines.get(lines.size() - 1).showAddButton(true);
            this.toggleRealTimesPaneVisibility();
        }
    }

    /**
     * Null until setModel is first called with an entry; the update methods assume it is set.
     */
    private FXCodedPosologyEntry getModel() {
        return model;
    }

    /**
     * Order: detach from the old entry, clear both containers, hide the grid, then build and bind
     * for the new one. A null entry leaves the control empty, with only the headers.
     */
    public void setModel(final FXCodedPosologyEntry model) {
        if (this.model != null) {
            unbindProperties(this.model);
        }
        getMomentsRow().getChildren().clear();
        getRealTimesPane().getChildren().clear();
        getRealTimesGrid().setVisible(false);

        this.model = model;

        if (model != null) {
            buildMomentsRow(model);
            buildRealTimesLines(model);
            bindProperties(model);
        }
    }

    /**
     * On add, indexOf finds the moment through equals: if it is absent it is appended, otherwise
     * the list item at that index is replaced, so its position is kept. On remove, the first equal
     * item goes; removing one that is absent changes nothing. Example: two moments in the list,
     * and selecting lunch makes it three, so nbOfIntakes becomes 3.
     */
    private void updateMomentOfIntakes(final FXMomentOfIntake moment, final boolean add) {
        FXCodedPosologyEntry model = getModel();
        if (add) {
            int index = model.getMomentsOfIntake().indexOf(moment);
            if (index == -1) {
                model.momentsOfIntakeProperty().add(moment);
            } else {
                model.momentsOfIntakeProperty().set(index, moment);
            }
        } else {
            model.momentsOfIntakeProperty().remove(moment);
        }
        model.setNbOfIntakes(model.getMomentsOfIntake().size());
    }

    /**
     * Toggles the visibility of the pane containing the real-time moments. This method will add the default real-time
     * if the {@code realTimesPane} is empty.
     */
    private void toggleRealTimesPaneVisibility() {
        // Closing removes every line's moment from the entry but keeps the lines and their typed
        // values, so reopening puts the moments with a set time back. Example: lines at 08:00 and
        // 20:00; closing drops both from the list, and reopening restores both.
        GridPane realTimesGrid = getRealTimesGrid();
        boolean newVisibleValue = !realTimesGrid.isVisible();
        realTimesGrid.setVisible(newVisibleValue);
        VBox realTimesPane = getRealTimesPane();
        if (newVisibleValue) {
            // An empty pane gets one blank line; its moment enters the entry only once a time is
            // typed.
            if (CollectionUtils.isEmpty(realTimesPane.getChildren())) {
                addNewRealTimeMoment();
            } else {
                realTimesPane.getChildren().forEach(node -> {
                    FXMomentOfIntake data = ((RealTimesLine) node).getModel();
                    if (data.getRealTime() != null) {
                        updateMomentOfIntakes(data, true);
                    }
                });
            }
        } else {
            realTimesPane.getChildren().forEach(node -> updateMomentOfIntakes(((RealTimesLine) node).getModel(), false));
        }
    }

    /**
     * Add a new real-time moment to the {@link #realTimesPane}
     */
    private void addNewRealTimeMoment() {
        // The new moment has a dosage of 1.0, no day period and no real time, so
        // updateMomentOfIntakes leaves it out of the entry until updateRealTime runs.
        FXMomentOfIntake moment = new FXMomentOfIntake();
        moment.setMaxDosage(BigDecimal.valueOf(1.0));

        RealTimesLine realTimesLine = new RealTimesLine();
        realTimesLine.setModel(moment);
        getRealTimesPane().getChildren().add(realTimesLine);

        // Moves the add button to the newly appended last line.
        showRealTimeAddButton();
    }

    /**
     * Removes a real-time line from the GUI.
     *
     * @param realTimesLine the line to remove
     */
    private void removeRealTimeLine(final RealTimesLine realTimesLine) {
        // The moment leaves the entry first; setModel(null) then detaches the line's listeners
        // before the node goes. Removing the node changes the child count that each line's
        // delete-button binding watches.
        updateMomentOfIntakes(realTimesLine.getModel(), false);
        realTimesLine.setModel(null);
        getRealTimesPane().getChildren().remove(realTimesLine);
        showRealTimeAddButton();
    }

    /**
     * Exactly one add button, on the last line, is visible. This needs at least one child, which
     * holds because it runs after an add, or after a delete, which is only visible while more than
     * one line exists.
     */
    private void showRealTimeAddButton() {
        ObservableList<Node> children = getRealTimesPane().getChildren();
        children.forEach(node -> ((RealTimesLine) node).showAddButton(false));
        ((RealTimesLine) children.get(children.size() - 1)).showAddButton(true);
    }

    /**
     * A StackPane with the dosage field underneath and the label box on top. When unselected, the
     * label shows the period name; when selected, it shows the dosage and an edit button. The edit
     * button swaps in the field.
     */
    class MomentOfIntakeCell extends StackPane {
        private static final String MOMENT_OF_INTAKE_CELL_SELECTED_STYLE =
                "moment-of-intake-cell-selected";
        private static final String MOMENT_OF_INTAKE_CELL_STYLE = "moment-of-intake-cell";
        private final DayPeriodEnum dayPeriod;
        private CustomTextField dosageInput;
        private Label dayPeriodLabel;
        private TransparentButton editButton;
        private HBox labelBox;
        private boolean selected;
        private FXMomentOfIntake model;
        /**
         * Runs when the moment's max dosage changes. It rewrites the field text (empty for null)
         * and, while the cell is selected, makes the label show the same formatted value.
         */
        private final ChangeListener<BigDecimal> dosageListener = (observable, oldValue, newValue) -> {
            String formattedValue = newValue != null ? formatter.format(newValue) : "";
            getDosageInput().setText(formattedValue);

            if (isSelected()) {
                Function<Language, String> dosageTextFunction = language -> formattedValue;
                I18NControlDecorator.I18N(getDayPeriodLabel(), dosageTextFunction, languageProperty());
            }
        };

        public MomentOfIntakeCell(final DayPeriodEnum dayPeriod) {
            this.dayPeriod = dayPeriod;

            // Fixed height of 1.583 ems, scaled to the screen, so every cell in the row has the
            // same height.
            setMaxHeight(FXTools.scaleEmsToScreen(1.583));
            setPrefHeight(FXTools.scaleEmsToScreen(1.583));

            // Unselected text: the period's display key. The tooltip uses the period's message
            // key.
            I18NControlDecorator.I18N(getDayPeriodLabel(), dayPeriod.getDisplayKey(), languageProperty());

            Tooltip t = I18NControlDecorator.I18N(new Tooltip(), dayPeriod.getMsgKey(), languageProperty());
            TooltipHelper.install(this, t);

            getChildren().addAll(getDosageInput(), getLabelBox());

            // Consumes exit events whose picked node is the label box, one of its children or a
            // grandchild such as the edit button's inner node. Handlers further along the dispatch
            // then see no exit while the pointer is still over the label box.
            addEventFilter(MouseEvent.MOUSE_EXITED, event -> {
                Node intersectedNode = event.getPickResult().getIntersectedNode();
                if (intersectedNode != null) {
                    Node parent = intersectedNode.getParent();
                    if (this.getLabelBox().equals(intersectedNode)
                            || this.getLabelBox().getChildren().contains(intersectedNode)
                            || this.getLabelBox().getChildren().contains(parent)) {
                        event.consume();
                    }
                }
            });
        }

        /**
         * Both listeners go on the same max dosage property; the model must be non-null.
         */
        public void bindProperties() {
            getModel().maxDosageProperty().addListener(dosageListener);
            getModel().maxDosageProperty().addListener(changedCompactMomentsOfIntakeChangedListener);
        }

        public void unbindProperties() {
            getModel().maxDosageProperty().removeListener(dosageListener);
            getModel().maxDosageProperty().removeListener(changedCompactMomentsOfIntakeChangedListener);
        }

        public FXMomentOfIntake getModel() {
            return model;
        }

        /**
         * A null max dosage leaves the field and label text as they were. The label is switched to
         * the dosage only when the cell is already selected, which is why buildMomentsRow selects
         * the cell first.
         */
        public void setModel(final FXMomentOfIntake model) {
            // Clean previous MomentOfIntake data
            if (this.model != null) {
                unbindProperties();
            }

            this.model = model;
            if (model != null) {
                BigDecimal maxDosage = model.getMaxDosage();
                if (maxDosage != null) {
                    if (isSelected()) {
                        Function<Language, String> dosageTextFunction =
                                language -> formatter.format(maxDosage.doubleValue());
                        I18NControlDecorator.I18N(getDayPeriodLabel(), dosageTextFunction, languageProperty());
                    }
                    getDosageInput().setText(formatter.format(maxDosage.doubleValue()));
                }
                bindProperties();
            }
        }

        private DayPeriodEnum getDayPeriod() {
            return dayPeriod;
        }

        /**
         * Not focus-traversable, so Tab skips it. It is reached through the edit button, and
         * pressing Enter or losing focus commits the text through hideInputField.
         */
        private CustomTextField getDosageInput() {
            if (dosageInput == null) {
                CustomTextField dosageInput = new CustomTextField(CustomTextFieldType.POSITIVE_NUMERIC_ONLY);
                dosageInput.setFocusTraversable(false);
                dosageInput.setOnKeyReleased(keyEvent -> {
                    if (keyEvent.getCode() == KeyCode.ENTER) {
                        hideInputField(dosageInput.getText());
                    }
                });
                dosageInput.focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
                    if (!newValue) {
                        hideInputField(dosageInput.getText());
                    }
                });

                dosageInput.getStyleClass().add("moment-text-field");
                this.dosageInput = dosageInput;
            }
            return dosageInput;
        }

        /**
         * Non-blank text must parse as a decimal once its comma becomes a dot, otherwise the
         * BigDecimal constructor throws; "1,5" gives 1.5. Blank text resets the dosage to the
         * entry's dosage and deselects the cell, which also removes its moment from the entry.
         * Setting the dosage fires dosageListener, which reformats the field.
         */
        private void hideInputField(final String text) {
            getDosageInput().setVisible(false);
            getLabelBox().setVisible(true);
            if (StringUtils.isNotBlank(text)) {
                getModel().setMaxDosage(new BigDecimal(text.replace(',', '.')));
            } else {
                getModel().setMaxDosage(
                        CompactMomentsOfIntakeControl.this.getModel().getDosage());
                if (isSelected()) {
                    toggleSelectedState();
                }
            }
        }

        private Label getDayPeriodLabel() {
            if (dayPeriodLabel == null) {
                Label dayPeriodLabel = new Label();
                dayPeriodLabel.setTextAlignment(TextAlignment.CENTER);
                this.dayPeriodLabel = dayPeriodLabel;
            }
            return dayPeriodLabel;
        }

        /**
         * Clicking the box flips the selection and updates the entry's list through
         * toggleSelectedState.
         */
        private HBox getLabelBox() {
            if (labelBox == null) {
                HBox labelBox = new HBox(FXConstants.PIXELS_5, getDayPeriodLabel());
                labelBox.setAlignment(Pos.CENTER);
                labelBox.getStyleClass().add(MOMENT_OF_INTAKE_CELL_STYLE);
                labelBox.setOnMouseClicked(event -> toggleSelectedState());
                this.labelBox = labelBox;
            }
            return labelBox;
        }

        /**
         * Shows and focuses the field and hides the label box; it is only in the label box while
         * the cell is selected.
         */
        private TransparentButton getEditButton() {
            if (editButton == null) {
                TransparentButton button = new TransparentButton();
                button.getStyleClass().add("white-edit-button");
                button.setFocusTraversable(false);
                button.setOnAction(action -> {
                    getDosageInput().setVisible(true);
                    getDosageInput().requestFocus();
                    getLabelBox().setVisible(false);
                });
                editButton = button;
            }
            return editButton;
        }

        /**
         * Unlike setSelected alone, this also adds the cell's moment to the entry or removes it.
         */
        private void toggleSelectedState() {
            setSelected(!selected);
            CompactMomentsOfIntakeControl.this.updateMomentOfIntakes(getModel(), isSelected());
        }

        /**
         * Removing the edit button first keeps the later add from inserting the same node twice,
         * which JavaFX rejects. Both style classes are removed so exactly one is applied
         * afterwards.
         */
        private void updateSelectedLayout(final boolean selected) {
            HBox labelBox = getLabelBox();
            labelBox.getChildren().remove(getEditButton()); // To "reset" the label box

            // Update layout style
            labelBox.getStyleClass().removeAll(MOMENT_OF_INTAKE_CELL_STYLE, MOMENT_OF_INTAKE_CELL_SELECTED_STYLE);

            if (selected) {
                labelBox.getStyleClass().add(MOMENT_OF_INTAKE_CELL_SELECTED_STYLE);
                // The selected label reads the field text each time it is evaluated rather than
                // the moment's dosage directly.
                Function<Language, String> dosageTextFunction = language -> getDosageInput().getText();
                I18NControlDecorator.I18N(getDayPeriodLabel(), dosageTextFunction, languageProperty());
                labelBox.getChildren().add(getEditButton());
                labelBox.setAlignment(Pos.CENTER);
            } else {
                labelBox.getStyleClass().add(MOMENT_OF_INTAKE_CELL_STYLE);
                I18NControlDecorator.I18N(getDayPeriodLabel(), getDayPeriod().getDisplayKey(), languageProperty());
                labelBox.setAlignment(Pos.CENTER);
            }
        }

        private boolean isSelected() {
            return selected;
        }

        /**
         * Changes only the look; the entry's list is left alone, which suits buildMomentsRow,
         * whose moment is already in it.
         */
        public void setSelected(final boolean selected) {
            this.selected = selected;
            updateSelectedLayout(selected);

        }
    }

    /**
     * One clock-time row: hour field, ":", minute field and dosage spinner, then delete and add
     * buttons.
     */
    class RealTimesLine extends HBox {
        /**
         * True while the pane holds more than one line, so the last remaining line cannot be
         * deleted. The initializer makes it recompute whenever lines are added or removed.
         */
        private final BooleanBinding deleteButtonVisibilityBinding = new BooleanBinding() {
            {
                bind(getRealTimesPane().getChildrenUnmodifiable());
            }

            @Override
            protected boolean computeValue() {
                return getRealTimesPane().getChildrenUnmodifiable().size() > 1;
            }
        };
        private CustomTextField hourField;
        private CustomTextField minuteField;
        private NumberSpinner<BigDecimal> dosageSpinner;
        private TransparentButton addButton;
        private TransparentButton deleteButton;
        private FXMomentOfIntake model;
        /**
         * Typing an hour while the minutes are empty fills in "00". Setting that text also fires
         * the minute listener, and then updateRealTime gets the current pair. Example: "8" with
         * empty minutes ends as "8" and "00".
         */
        private final ChangeListener<String> hourTextChangeListener = (observable, oldValue, newValue) -> {
            String minutes = getMinuteField().getText();
            if (StringUtils.isNotBlank(newValue) && StringUtils.isBlank(minutes)) {
                getMinuteField().setText("00");
            }
            updateRealTime(newValue, getMinuteField().getText());
        };
        /**
         * Mirror of the hour listener: typing minutes with an empty hour fills the hour with "00".
         */
        private final ChangeListener<String> minuteTextChangeListener = (observable, oldValue, newValue) -> {
            String hours = getHourField().getText();
            if (StringUtils.isNotBlank(newValue) && StringUtils.isBlank(hours)) {
                getHourField().setText("00");
            }
            updateRealTime(getHourField().getText(), newValue);
        };

        public RealTimesLine() {
            setSpacing(FXConstants.PIXELS_20);

            Label separatorLabel = new Label(":");
            separatorLabel.setAlignment(Pos.CENTER);

            HBox fieldBox = new HBox(FXConstants.PIXELS_5, getHourField(), separatorLabel, getMinuteField(),
                    getDosageSpinner());

            HBox buttonsBox = new HBox(FXConstants.PIXELS_5, getDeleteButton(), getAddButton());
            getChildren().addAll(fieldBox, buttonsBox);
        }

        /**
         * The fields are filled before the listeners are attached, so loading a stored time
         * neither calls updateRealTime nor notifies listeners. For example, 08:30 is formatted as
         * "08:30" and split into "08" and "30".
         */
        public void bindProperties() {
            FXMomentOfIntake model = getModel();

            // Set the component values
            if (model.getRealTime() != null) {
                String[] splittedTime = StringUtils.split(DateTimeUtils.formatDate(model.getRealTime(), "HH:mm"), ":");
                getHourField().setText(splittedTime[0]);
                getMinuteField().setText(splittedTime[1]);
            }

            // Then bind the changed event for the component
            getDosageSpinner().valueProperty().bindBidirectional(SyncProperties.sync(model.maxDosageProperty()));
            getDosageSpinner().valueProperty().addListener(changedCompactMomentsOfIntakeChangedListener);
            getHourField().textProperty().addListener(hourTextChangeListener);
            getHourField().textProperty().addListener(changedCompactMomentsOfIntakeChangedListener);
            getMinuteField().textProperty().addListener(minuteTextChangeListener);
            getMinuteField().textProperty().addListener(changedCompactMomentsOfIntakeChangedListener);
            getDeleteButton().visibleProperty().bind(deleteButtonVisibilityBinding);
        }

        /**
         * Requires the model this line is still bound to, so setModel calls it before swapping
         * models.
         */
        public void unbindProperties() {
            FXMomentOfIntake model = getModel();
            getDosageSpinner().valueProperty().unbindBidirectional(SyncProperties.sync(model.maxDosageProperty()));
            getHourField().textProperty().removeListener(hourTextChangeListener);
            getHourField().textProperty().removeListener(changedCompactMomentsOfIntakeChangedListener);
            getMinuteField().textProperty().removeListener(minuteTextChangeListener);
            getMinuteField().textProperty().removeListener(changedCompactMomentsOfIntakeChangedListener);
            getDeleteButton().visibleProperty().unbind();
        }

        /**
         * Called by the outer control so that only the last line shows its add button.
         */
        public void showAddButton(final boolean showButton) {
            getAddButton().setVisible(showButton);
        }

        /**
         * @return the model
         */
        private FXMomentOfIntake getModel() {
            return model;
        }

        /**
         * @param model the model to set
         */
        public void setModel(final FXMomentOfIntake model) {
            if (this.model != null) {
                unbindProperties();
            }

            this.model = model;
            if (model != null) {
                bindProperties();
            }
        }

        /**
         * At most two characters, checked against HOUR_PATTERN; "hh" is shown while empty.
         */
        private CustomTextField getHourField() {
            if (hourField == null) {
                CustomTextField hourField = new CustomTextField(CustomTextFieldType.POSITIVE_NUMERIC_ONLY);
                hourField.setPromptText("hh");
                hourField.setRestrictSize(2);
                hourField.setRegex(HOUR_PATTERN);
                hourField.setMaxWidth(FXConstants.PIXELS_40);
                this.hourField = hourField;
            }
            return hourField;
        }

        private CustomTextField getMinuteField() {
            if (minuteField == null) {
                CustomTextField minuteField = new CustomTextField(CustomTextFieldType.POSITIVE_NUMERIC_ONLY);
                minuteField.setPromptText("mm");
                minuteField.setRestrictSize(2);
                minuteField.setRegex(MINUTE_PATTERN);
                minuteField.setMaxWidth(FXConstants.PIXELS_40);
                this.minuteField = minuteField;
            }
            return minuteField;
        }

        /**
         * The spinner's choices come from MedicationUtils.getDosages().
         */
        private NumberSpinner<BigDecimal> getDosageSpinner() {
            if (dosageSpinner == null) {
                List<BigDecimal> bigDecimals = MedicationUtils.getDosages();

                NumberSpinner<BigDecimal> dosageSpinner = new BigDecimalNumberSpinner(bigDecimals);
                this.dosageSpinner = dosageSpinner;
            }
            return dosageSpinner;
        }

        /**
         * Hidden by default; showRealTimeAddButton reveals it on the last line only.
         */
        private TransparentButton getAddButton() {
            if (addButton == null) {
                TransparentButton addButton = new TransparentButton();
                addButton.getStyleClass().add("add-button");
                addButton.setVisible(false);
                addButton.setOnAction(action -> CompactMomentsOfIntakeControl.this.addNewRealTimeMoment());
                this.addButton = addButton;
            }
            return addButton;
        }

        /**
         * Binding managed to visible makes a hidden delete button take no space, so the add button
         * moves left. Pressing it removes this line through the outer control.
         */
        private TransparentButton getDeleteButton() {
            if (deleteButton == null) {
                TransparentButton deleteButton = new TransparentButton();
                deleteButton.getStyleClass().add("delete-button");
                deleteButton.managedProperty().bind(deleteButton.visibleProperty());
                deleteButton.setOnAction(action -> CompactMomentsOfIntakeControl.this.removeRealTimeLine(this));
                this.deleteButton = deleteButton;
            }
            return deleteButton;
        }

        /**
         * If both fields are blank, the moment leaves the entry while the line stays. Otherwise a
         * blank part becomes "00" and the pair is parsed with "HH:mm", e.g. "7" and "" gives
         * "7:00". If parsing fails, the real time is set to null, yet the moment is still added or
         * replaced in the entry.
         */
        private void updateRealTime(final String hours, final String minutes) {
            FXMomentOfIntake model = getModel();

            if (!StringUtils.isNotBlank(hours) && !StringUtils.isNotBlank(minutes)) {
                updateMomentOfIntakes(model, false);
            } else {
                String hour = StringUtils.isBlank(hours) ? "00" : hours;
                String min = StringUtils.isBlank(minutes) ? "00" : minutes;
                try {
                    model.setRealTime(DateTimeUtils.parse(hour + ":" + min, "HH:mm"));
                } catch (ParseException e) {
                    model.setRealTime(null);
                }
                updateMomentOfIntakes(model, true);
            }
        }
    }

}
