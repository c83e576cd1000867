/*
 * Builds and drives a scrollable entry form for one parameter group: a column header grid and a
 * title, then for each group entry either a subtitle label or a ParameterPane row. Each row holds
 * a label, a value control chosen by the result code's data type, a unit or calculation cell, and
 * action buttons. setModel tears down the previous form, then builds, binds and recalculates the
 * new one. Rows bind their controls bidirectionally to each FXResultValue and mark the group dirty
 * on edits. Calculations, health-approach clicks, blood-pressure side choices and Katz changes are
 * not computed here but forwarded to registered ParametersDetailsPaneListener instances. Patient,
 * contact-screen flag and record language are read while rows are built, so they need to be set
 * before setModel.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.EnumButtonField;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.view.ParametersDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.lookup.calculations.impl.Katz;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Duration;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The scroll content is the VBox from getContainer. Its children run header grid, title label,
 * then one node per group entry in model order, and the other-parameters label is inserted among
 * them on demand. The index arithmetic in showOtherParametersLabel relies on this order.
 */
public class FXParametersDetailsPane extends ScrollPane {
    private static final Logger LOG = Logger.getLogger(FXParametersDetailsPane.class.getName());

    /**
     * Supplies the per-patient episode and health-approach lists, the tenant check behind
     * showButtonBox, and the calendar's I18N context.
     */
    private final Context context;
    /**
     * Only its scene is used, when the shared AutoFocusChangeListener is created, so the stage
     * needs a scene before the first row is built.
     */
    private final Stage root;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second registration
     * of the same listener.
     */
    private final Set<ParametersDetailsPaneListener> listeners = new LinkedHashSet<>();

    /**
     * Bound to the patient context by setPatient; read when styling each row's health-approach
     * button and building its tooltip text.
     */
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
    private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");
    /**
     * Holds only value rows, keyed by their group entry; setCalculatedValues iterates it and
     * setModel clears it before rebuilding. The getter hands out this live map.
     */
    private final Map<FXParameterGroupEntry, Node> parameterGroupEntryMap = new HashMap<>();
    /**
     * Bound as the prompt text of the code 3 value field, so setPreviousHeight shows the earlier
     * value as a hint in that field.
     */
    private final StringProperty previousHeightProperty = new SimpleStringProperty(this, "previousHeightProperty");
    /**
     * Kept in a field because rows register it only through WeakInvalidationListener wrappers;
     * this strong reference keeps it alive for as long as the pane exists.
     */
    private final InvalidationListener calculatedValuesListener = observable -> setCalculatedValues();
    /**
     * Collects the left toggle of every blood-pressure row, and rightBPToggleButtons the right
     * ones, so a side picked in one row can be mirrored in all others. Both lists are cleared with
     * each new model.
     */
    private final List<ToggleButton> leftBPToggleButtons = new ArrayList<>();
    private final List<ToggleButton> rightBPToggleButtons = new ArrayList<>();
    /**
     * Drives every I18N-decorated label, tooltip and validator of the form, and is also read at
     * build time to pick unit and enum texts.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private FXParameterGroup model;
    /**
     * Added to each bound control only after its binding is made, so loading the model into the
     * form does not mark it dirty. Afterwards any value edit, confidentiality choice or extra-info
     * change sets the dirty flag.
     */
    private final InvalidationListener parametersDetailsChangeListener = observable -> setDirty();
    private VBox container;
    /**
     * Read only while building: column widths, combo box width and whether the health-approach
     * button shows. Changing it after setModel has no effect until the next model is set.
     */
    private boolean isFromContactScreen;
    private Label codeHeaderLabel;
    private Label valueHeaderLabel;
    /**
     * One listener is shared by every value field and confidentiality button of the current form;
     * setModel discards it so the next form gets a fresh one.
     */
    private AutoFocusChangeListener autoFocusChangeListener;
    private Label otherParametersLabel;
    private Label titleLabel;
    private FXPatient patient;
    /**
     * Read each time a confidentiality menu is built, so replacing the list only affects menus
     * built afterwards.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    /**
     * Created once on first use and then shared by every row and every later form.
     */
    private ChangeListener<ResultEnumValue> katzContinenceValueListener;
    private ChangeListener<String> katzSummaryInputValueListener;

    @Inject
    public FXParametersDetailsPane(@Root final Stage root,
                                   final Context context) {
        this.context = context;
        this.root = root;
        // Makes the content as wide as the viewport, which the percentage column constraints need
        // in order to spread across the full width.
        setFitToWidth(true);

        getStyleClass().add("scroll-pane-transparentbg");
    }

    public FXParameterGroup getModel() {
        return model;
    }

    public void setModel(final FXParameterGroup parameterGroup) {
        // Cleanup
        FXParameterGroup oldModel = this.model;
        // Cleanup runs only when a previous model exists. unbindProperties must come first because
        // it finds the rows by walking the container children that the next line removes. Dropping
        // the focus listener lets the next form's first value field become its starting node.
        // Passing null leaves an empty form.
        if (oldModel != null) {
            unbindProperties();
            getContainer().getChildren().clear();
            parameterGroupEntryMap.clear();
            resetAutoFocusChangeListener();
            leftBPToggleButtons.clear();
            rightBPToggleButtons.clear();
            this.setParameterSetTitle("");
        }

        // Build
        this.model = parameterGroup;
        // Rows must exist before bindProperties can walk them, and the BMI request comes after
        // binding so listeners read the loaded values.
        if (parameterGroup != null) {
            buildParametersForm(parameterGroup);
            bindProperties();
            calculateBMIIfRequired();
            this.setParameterSetTitle(parameterGroup.getTitle());

            // Do not show error on startup
            ParameterPane systolicParameter = findParameterPane(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE);
            if (systolicParameter != null) {
                systolicParameter.getFormFieldContainer().setErrorExists(0);
            }
        }
    }

    /**
     * Both focus calls do nothing until a form has been built, since the listener is only created
     * while the first row's value field is made.
     */
    public void focusOnNode() {
        if (autoFocusChangeListener != null) {
            autoFocusChangeListener.requestFocus();
        }
    }

    public void resetFocus() {
        if (autoFocusChangeListener != null) {
            autoFocusChangeListener.reset();
        }
    }

    /**
     * Returns the last container child. For a value row this is its value field rather than the
     * row itself, while a trailing subtitle or other-parameters label is returned as is.
     */
    public Node getLastFocusTarget() {
        Node node = this.getContainer().getChildren().get(getContainer().getChildren().size() - 1);
        if (node instanceof ParameterPane) {
            ParameterPane lastParameter = (ParameterPane) node;
            return lastParameter.getValueField();
        }

        return node;
    }

    /**
     * The && chain runs in order and stops at the first failure. Row validators only run when the
     * Katz, blood-pressure and pain-scale checks all pass, and allMatch stops at the first invalid
     * row, so later rows keep their previous messages. Hidden rows are validated too. A pain-scale
     * value that is not an integer makes this throw instead of returning false.
     */
    public boolean validate() {
        return isValidKatz() && isBloodPressureValid() && isValidPainScale() &&
            getContainer().getChildren().stream()
                .filter(node -> node instanceof ParameterPane)
                .map(node -> ((ParameterPane) node))
                .allMatch(node -> node.validate());
    }

    /**
     * Applies only to rows that exist now; rows built by a later setModel start with their
     * validator's own setting.
     */
    public void setAutoValidating(final boolean autoValidating) {
        getContainer().getChildren().forEach(node -> {
            if (node instanceof ParameterPane) {
                ((ParameterPane) node).setAutoValidating(autoValidating);
            }
        });
    }

    public void addListener(final ParametersDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final ParametersDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    public List<FXEpisode> getEpisodes() {
        return episodes.get();
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        // FXCollections.observableList wraps the given list rather than copying it, and null
        // clears the property. Setting while bound to a patient context throws, which is why
        // unbindPatientProperties unbinds first.
        this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return episodes;
    }

    public List<FXHealthApproach> getHealthApproaches() {
        return healthApproaches.get();
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.healthApproaches.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : null);
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return healthApproaches;
    }

    /**
     * Returns the live map, so any change a caller makes alters what setCalculatedValues iterates.
     */
    public Map<FXParameterGroupEntry, Node> getParameterGroupEntryMap() {
        return parameterGroupEntryMap;
    }

    /**
     * We need a separate behavior when the data is invoked directly from the contact screen.
     */
    public boolean isFromContactScreen() {
        return isFromContactScreen;
    }

    public void setFromContactScreen(final boolean isFromContactScreen) {
        this.isFromContactScreen = isFromContactScreen;
    }

    /**
     * The prompt of the code 3 field follows through its binding. The BMI request then lets
     * listeners recompute with the new earlier height.
     */
    public void setPreviousHeight(final String previousHeight) {
        previousHeightProperty.setValue(previousHeight);
        calculateBMIIfRequired();
    }

    /**
     * rowNumber counts from the first entry node, because the header grid and title occupy indexes
     * 0 and 1, hence the +2. Example: rowNumber 3 puts the label at index 5, just before the entry
     * node with position 3 counting from 0. The label is removed first so it appears only once,
     * and rowNumber is applied to the list without it.
     */
    public void showOtherParametersLabel(final int rowNumber) {
        Label otherParametersLabel = getOtherParametersLabel();
        List<Node> children = this.getContainer().getChildren();
        children.remove(otherParametersLabel);
        children.add(rowNumber + 2, otherParametersLabel);
    }

    /**
     * Lookup is by the entry's code, so with duplicate codes the first row wins. The caller must
     * pass an entry that has a row; the assert only checks this when assertions are enabled.
     */
    public void updateHealthApproachButton(final FXParameterGroupEntry parameterGroupEntry) {
        ParameterPane parameter = findParameterPane(parameterGroupEntry.getEntry().getCode());
        assert (parameter != null);
        parameter.configureHealthApproachButtonStyle();
    }

    public void setParameterSetTitle(final String title) {
        this.getTitleLabel().setText(title);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Listeners are told first, then every row's toggle for that side is selected, or all toggles
     * are cleared for NONE. Selecting a toggle in another row fires that row's group listener,
     * which calls back here with the same side. setSelected on an already-selected toggle fires
     * nothing, which ends the chain. Listeners can therefore hear the same side once per row that
     * changed.
     */
    protected void onBloodPressureSideChosen(final BloodPressureSide side) {
        listeners.forEach(listener -> listener.onBloodPressureSideChosen(side));

        switch (side) {
            case LEFT:
                selectBPButtons(leftBPToggleButtons, true);
                break;
            case RIGHT:
                selectBPButtons(rightBPToggleButtons, true);
                break;
            default:
                selectBPButtons(leftBPToggleButtons, false);
                selectBPButtons(rightBPToggleButtons, false);
                break;
        }
    }

    //==================================================================================================================
    // Private
    //==================================================================================================================

    private VBox getContainer() {
        // Created lazily and kept for the pane's lifetime; setModel only clears its children.
        if (container == null) {
            container = new VBox();
            container.getStyleClass().add("parameter-details-pane-container");
        }
        return container;
    }

    private Label getTitleLabel() {
        // Created once and reused across models; setModel only changes its text.
        if (this.titleLabel == null) {
            Label titleLabel = new Label();
            titleLabel.getStyleClass().add("bold-text");
            titleLabel.setPadding(new Insets(0, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_5));
            this.titleLabel = titleLabel;
        }

        return this.titleLabel;
    }

    /**
     * Each call appends to the existing container, so it relies on setModel having cleared it
     * first. The header grid and the rows both use buildColumnCustomConstraints, so the header
     * labels line up with the row columns.
     */
    private void buildParametersForm(final FXParameterGroup model) {
        VBox container = getContainer();
        // Construct Column headers and column constraints
        GridPane pane = new GridPane();
        pane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_20, FXConstants.PIXELS_5));
        pane.setHgap(FXConstants.PIXELS_10);
        pane.getColumnConstraints().addAll(buildColumnCustomConstraints());
        pane.add(getCodeHeaderLabel(), 0, 0);
        pane.add(getValueHeaderLabel(), 1, 0);

        container.getChildren().add(pane);

        // Build Dynamic parameters
        container.getChildren().add(getTitleLabel());

        // Copies the entries so the loop works on a snapshot taken in the model's list order.
        List<FXParameterGroupEntry> parameterGroupEntries = new ArrayList<>(model.getParameterGroupEntries());
        Map<Long, ParameterPane> parameterCodeLblMap = new HashMap<>();
        // Computed before any row is built because every enum-button row receives the same
        // maximum.
        int maxEnumFields = calculateMaxEnumFields(parameterGroupEntries);

        for (FXParameterGroupEntry entry : parameterGroupEntries) {
            if (entry.getEntry() instanceof FXResultTitle) {
                FXResultTitle title = (FXResultTitle)entry.getEntry();
                Label label = buildSubTitleLabel(title);
                container.getChildren().add(label);
            } else {
                // Throws IllegalArgumentException for any entry that is neither FXResultTitle nor
                // FXResultValue, which aborts the build.
                ParameterPane parameter = new ParameterPane(entry, maxEnumFields);
                container.getChildren().add(parameter);
                getParameterGroupEntryMap().put(entry, parameter);
                // Keyed by code, so when two rows share a code the later row replaces the earlier
                // one here, while both stay in the container.
                parameterCodeLblMap.put(entry.getEntry().getCode(), parameter);
            }
        }

        // Add additional actions on specific fields
        addBloodPressureFlow(parameterCodeLblMap);

        // Final building part
        addTabbingSequence();
        // Tab order is linked only after all rows exist, since each link needs the next enabled
        // row. The same VBox is set as content on every model.
        this.setContent(container);
    }

    /**
     * Counts only the active enum values of entries with data type "eb" and returns the largest
     * count, or 0 when there are none. Example: two "eb" entries with 3 and 5 active values give
     * 5, and both EnumButtonFields receive 5.
     */
    private int calculateMaxEnumFields(final List<FXParameterGroupEntry> parameterGroupEntries) {
        int max = 0;
        for (FXParameterGroupEntry parameterGroupEntry : parameterGroupEntries) {
            if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
                FXResultValue value = (FXResultValue) parameterGroupEntry.getEntry();
                if (StringUtils.trimToEmpty(value.getResultCode().getDataType()).equals("eb")) {
                    int amount = (int)value.getResultCode().getResultEnumValues().stream().filter(enumValue -> !enumValue.getInactive()).count();
                    max = Math.max(max, amount);
                }
            }
        }

        return max;
    }

    private Label buildSubTitleLabel(final FXResultTitle subTitle) {
        Label titleLabel = new Label();
        titleLabel.setText(subTitle.getTitle());
        titleLabel.getStyleClass().add("bold-text");
        titleLabel.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, 0, FXConstants.PIXELS_5));
        return titleLabel;
    }

    /**
     * Chains enabled value fields into a next/previous focus sequence in container order, skipping
     * subtitle labels and disabled fields. Example: rows A, B (disabled) and C give A to C forward
     * and C to A backward, and B is never linked. The first row gets no previous link and the last
     * row gets no next link here.
     */
    private void addTabbingSequence() {
        List<Node> parameterNodes = getContainer().getChildren();
        ParameterPane previousParameter = null;

        for (Node node : parameterNodes) {
            if (node instanceof ParameterPane) {
                ParameterPane parameterNode = (ParameterPane) node;
                if (!parameterNode.getValueField().isDisable()) {
                    if (previousParameter != null) {
                        FXTools.setFocusTraversalPrevious(parameterNode.getValueField(), previousParameter.getValueField());
                        FXTools.setFocusTraversalNext(previousParameter.getValueField(), parameterNode.getValueField());
                    }
                    previousParameter = parameterNode;
                }
            }
        }
    }

    /**
     * Acts only when both systolic and diastolic rows exist and the systolic field is a TextField;
     * otherwise nothing is added.
     */
    private void addBloodPressureFlow(final Map<Long, ParameterPane> parameterCodeLblMap) {
        ParameterPane systolicParameter = parameterCodeLblMap.get(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE);
        ParameterPane diastolicParameter = parameterCodeLblMap.get(ParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE);

        // If BP components exists
        if (systolicParameter != null && diastolicParameter != null) {
            Node valueField = systolicParameter.getValueField();
            if (valueField instanceof TextField) {
                TextField field = (TextField) valueField;
                field.textProperty().addListener((observable, oldValue, newValue) -> {
                    // Fires whenever the text becomes exactly three characters long, including
                    // when a longer value is shortened to three. Example: typing "1", "2", "0"
                    // moves focus to the diastolic field after the "0", while a two-digit value
                    // such as "95" never moves it.
                    if (newValue.length() == 3) {
                        diastolicParameter.getValueField().requestFocus();
                    }
                });
            }
        }
    }

    private void selectBPButtons(final List<ToggleButton> toggleButtons,
                                 final boolean selected) {
        toggleButtons.forEach(btn -> btn.setSelected(selected));
    }

    /**
     * Asks listeners to recalculate every row whose result code names a calculation, not just the
     * one that changed. Rows are visited in HashMap order, so no recalculation order is promised.
     */
    private void setCalculatedValues() {
        parameterGroupEntryMap.forEach((fxParameterGroupEntry, parameterPane) -> {
            String parameterCalculationName = fxParameterGroupEntry.getEntry().getResultCode().getCalculation();
            if (StringUtils.isNotBlank(parameterCalculationName)) {
                listeners.forEach(l -> l.onCalculateParameters(fxParameterGroupEntry));
            }
        });
    }

    /**
     * Unbinding must come before setting null, because setting a bound JavaFX property throws.
     */
    private void unbindPatientProperties() {
        healthApproachesProperty().unbind();
        setHealthApproaches(null);
        episodesProperty().unbind();
        setEpisodes(null);
    }

    /**
     * Binds to the patient context lists, so later changes there reach the rows the next time
     * their health-approach button is styled.
     */
    private void bindPatientProperties(final FXPatient patient) {
        final Context.PatientContext patientContext = context.getPatientContext(patient);
        episodesProperty().bind(patientContext.episodesProperty());
        healthApproachesProperty().bind(patientContext.healthApproachesProperty());
    }

    private FXPatient getPatient() {
        return this.patient;
    }

    /**
     * The previous patient's lists are released before the new ones are bound. A null patient
     * leaves both lists unbound and null.
     */
    public void setPatient(final FXPatient patient) {
        if (this.patient != null) {
            this.unbindPatientProperties();
        }
        this.patient = patient;
        if (patient != null) {
            bindPatientProperties(patient);
        }
    }

    private void setDirty() {
        FXParameterGroup model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    /**
     * Asks listeners to calculate the code 7 row only when rows with codes 7 and 3 are both
     * present. The code 3 row is the one whose field gets the PARAMETER_HEIGHT id and the
     * previous-height prompt.
     */
    private void calculateBMIIfRequired() {
        ParameterPane bmiField = findParameterPane(7L);
        ParameterPane heightField = findParameterPane(3L);
        if (bmiField != null && heightField != null) {
            this.listeners.forEach(l -> l.onCalculateParameters(bmiField.getModel()));
        }
    }


    /**
     * Scans the container's value rows in order and returns the first whose code matches, or null
     * when none does. Objects.equals lets a null code match a row that also has a null code.
     */
    private ParameterPane findParameterPane(final Long code) {
        List<ParameterPane> parameterPanes = getContainer().getChildren().stream()
            .filter(n -> n instanceof ParameterPane)
            .map(n -> (ParameterPane) n)
            .collect(Collectors.toList());

        for (ParameterPane parameterPane : parameterPanes) {
            if (Objects.equals(parameterPane.getModel().getEntry().getCode(), code)) {
                return parameterPane;
            }
        }

        return null;
    }

    /**
     * Tries the codes in array order and returns the row of the first code that has one, or null.
     * Example: with codes {a, b} and only b present, the b row is returned.
     */
    private ParameterPane findParameterPane(final Long[] codes) {
        return Arrays.stream(codes)
            .map(this::findParameterPane)
            .filter(pane -> pane != null)
            .findFirst().orElse(null);
    }

    private void unbindProperties() {
        for (Node node : getContainer().getChildren() ) {
            if (node instanceof ParameterPane) {
                ParameterPane pane = (ParameterPane) node;
                pane.unbindProperties();
            }
        }
    }

    private void bindProperties() {
        for (Node node : getContainer().getChildren() ) {
            if (node instanceof ParameterPane) {
                ParameterPane parameter = (ParameterPane) node;
                parameter.bindProperties();
            }
        }
    }

    /**
     * Compares only when both rows exist and both values are non-blank; otherwise the check
     * passes. Example: 120 and 80 pass, 120 and 120 pass, and 80 and 120 fail. The error is shown
     * or hidden on the systolic row only.
     */
    private boolean isBloodPressureValid() {
        ParameterPane systolicParameter = findParameterPane(ParametersUtility.SYSTOLIC_BLOOD_PRESSURE_CODES);
        ParameterPane diastolicParameter = findParameterPane(ParametersUtility.DIASTOLIC_BLOOD_PRESSURE_CODES);

        boolean bloodPressureValid = true;

        if (systolicParameter != null && diastolicParameter != null &&
            StringUtils.isNotBlank(systolicParameter.getValue()) && StringUtils.isNotBlank(diastolicParameter.getValue())) {
            bloodPressureValid = Double.parseDouble(systolicParameter.getValue()) >= Double.parseDouble(diastolicParameter.getValue());
            FXApplicationUtility.showOrHideValidationError(!bloodPressureValid, systolicParameter.getFormFieldContainer(),
                "validation.error.systolicblood", recordLanguageProperty().getValue());
        }

        return bloodPressureValid;
    }

    /**
     * Any Katz summary row present must hold exactly six digits from 1 to 4, and an empty value
     * also fails. Example: "423421" passes, while "42342" and "423425" fail. This method only ever
     * shows the error; the row's valueFieldChangeListener resets the error state on each change.
     */
    private boolean isValidKatz() {
        ParameterPane katzSummaryParameterPane = findParameterPane(ParametersUtility.KATZ_SUMMARY_CODE);
        boolean katzSummaryValid = true;

        //accepts only 6 characters and valid characters are 1-4 eg. 423421
        if (katzSummaryParameterPane != null && !katzSummaryParameterPane.getValue().matches("[1-4]{6}")) {
            katzSummaryValid = false;
            FXApplicationUtility.showOrHideValidationError(!katzSummaryValid, katzSummaryParameterPane.getFormFieldContainer(),
                "validation.error.katzSummary", recordLanguageProperty().getValue());

        }
        return katzSummaryValid;
    }

    /**
     * An absent row or empty value passes. Otherwise the value must parse as an integer from 0 to
     * 10 inclusive. Example: "10" passes, "11" and "-1" fail and show the pain-scale error, and
     * "7.5" throws IllegalStateException wrapping the NumberFormatException.
     */
    private boolean isValidPainScale() {
        ParameterPane painScaleParameterPane = findParameterPane(ParametersUtility.PAIN_SCALE_CODE);
        boolean valid = true;

        if (painScaleParameterPane != null && StringUtils.isNotEmpty(painScaleParameterPane.getValue())) {
            String value = painScaleParameterPane.getValue();
            try {
                int intValue = Integer.parseInt(value);
                valid = intValue < 11 && intValue >= 0;
            } catch (NumberFormatException e) {
                throw new IllegalStateException("Number format expected for pain scale value: " + value, e);
            }
            if (!valid) {
                FXApplicationUtility.showOrHideValidationError(true, painScaleParameterPane.getFormFieldContainer(),
                    "validation.error.painScale", recordLanguageProperty().getValue());
            }
        }
        return valid;
    }

    /**
     * Returns the one shared listener, creating it with the first node that asks. After a reset,
     * that first node is the first value field built for the new form. Every later caller gets the
     * same instance, whatever node it passes.
     */
    private AutoFocusChangeListener getAutoFocusChangeListener(final Node initialNode) {
        if (autoFocusChangeListener == null) {
            autoFocusChangeListener = new AutoFocusChangeListener(initialNode, root.getScene());
        }
        return autoFocusChangeListener;
    }

    private void resetAutoFocusChangeListener() {
        autoFocusChangeListener = null;
    }

    //==================================================================================================================
    // Factories
    //==================================================================================================================

    private List<ColumnConstraints> buildColumnCustomConstraints() {
        // Builds a fresh list of four columns for each grid: label, value, unit and buttons, with
        // the buttons column centred. Contact-screen widths are 40/35/15/10 percent, summing to
        // 100; otherwise they are 36/31/16/12, summing to 95.
        List<ColumnConstraints> constraints = new ArrayList<>();

        if (isFromContactScreen()) {
            constraints.add(buildColumnConstraints(40, null));
            constraints.add(buildColumnConstraints(35, null));
            constraints.add(buildColumnConstraints(15, null));
            constraints.add(buildColumnConstraints(10, HPos.CENTER));
        } else {
            constraints.add(buildColumnConstraints(36, null));
            constraints.add(buildColumnConstraints(31, null));
            constraints.add(buildColumnConstraints(16, null));
            constraints.add(buildColumnConstraints(12, HPos.CENTER));
        }

        return constraints;
    }

    /**
     * A null halignment sets no alignment for the column.
     */
    private ColumnConstraints buildColumnConstraints(final double percentWidth, final HPos halignment) {
        ColumnConstraints col = new ColumnConstraints();
        col.setPercentWidth(percentWidth);
        col.setHalignment(halignment);
        return col;
    }

    /**
     * Header labels are created once and reused across models; their text follows the record
     * language.
     */
    private Label getCodeHeaderLabel() {
        if (codeHeaderLabel == null) {
            Label codeHeaderLabel = I18NControlDecorator.I18N(new Label(), "parameters.new.parameter", this.recordLanguageProperty());
            codeHeaderLabel.getStyleClass().add("parameter-header-label");
            this.codeHeaderLabel = codeHeaderLabel;
        }
        return codeHeaderLabel;
    }

    private Label getValueHeaderLabel() {
        if (valueHeaderLabel == null) {
            Label valueHeaderLabel = I18NControlDecorator.I18N(new Label(), "parameters.new.value", this.recordLanguageProperty());
            valueHeaderLabel.getStyleClass().add("parameter-header-label");
            this.valueHeaderLabel = valueHeaderLabel;
        }
        return valueHeaderLabel;
    }

    /**
     * Created once and reused, so showOtherParametersLabel can remove and reinsert the same node.
     */
    private Label getOtherParametersLabel() {
        if (this.otherParametersLabel == null) {
            Label otherParametersLabel = I18NControlDecorator.I18N(new Label(), "parameters.new.registered.other", this.recordLanguageProperty());
            otherParametersLabel.getStyleClass().add("bold-text");
            otherParametersLabel.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_5));
            this.otherParametersLabel = otherParametersLabel;
        }
        return otherParametersLabel;
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    /**
     * Stored by reference, not copied, and read again at each menu build.
     */
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
    }

    /**
     * Forwards every text change of a Katz summary field to the listeners as the new text.
     */
    private ChangeListener<String> getOrCreateKatzSummaryInputValueListener() {
        if (katzSummaryInputValueListener == null) {
            katzSummaryInputValueListener = (observable, oldValue, newValue) ->
                listeners.forEach(l -> l.onKatzValueChanged(newValue));
        }
        return katzSummaryInputValueListener;
    }

    /**
     * When the continence choice changes to a non-null value, the Katz extra-question row is shown
     * only if the chosen enum code equals KATZ_EXTRA_QUESTION_ENUM_RESULT_CODE, and hidden
     * otherwise. A cleared choice leaves its visibility unchanged. Because rows bind managed to
     * visible, a hidden row takes no space.
     */
    private ChangeListener<ResultEnumValue> getOrCreateKatzContinenceValueListener() {
        if (katzContinenceValueListener == null) {
            katzContinenceValueListener = (observable, oldValue, newValue) -> {
                ParameterPane pane = findParameterPane(ParametersUtility.KATZ_EXTRA_QUESTION_CODE);
                if (pane != null && newValue != null) {
                    pane.setVisible(newValue.getResultEnumCode().equals(ParametersUtility.KATZ_EXTRA_QUESTION_ENUM_RESULT_CODE));
                }
            };
        }
        return katzContinenceValueListener;
    }

    //==================================================================================================================
    // Private classes
    //==================================================================================================================

    private class ParameterPane extends GridPane {
        /**
         * A ParameterPane is one value row: column 0 holds the label, 1 the value control, 2 the
         * unit or calculation button and 3 the buttons, with the FormFieldContainer on a second
         * row under the value. It holds no data of its own; everything is read from and written to
         * this group entry's FXResultValue.
         */
        private final FXParameterGroupEntry model;
        private final Node valueField;
        private final int maxEnumFields;
        private final FormValidator<FXResultValue> formValidator;
        private TextField extraInfoTextField;
        private TransparentButton confidentialityButton;
        private TransparentButton healthApproachButton;
        private FormFieldContainer formFieldContainer;
        /**
         * Holds the text view of an enum or combo value, so it lives as long as the row.
         */
        private ObservableValue<String> valueAsString;
        /**
         * Registered only through WeakChangeListener wrappers, so this field keeps it alive for
         * the row's lifetime. Each change enables the health-approach button only for a non-blank
         * value and resets the row's error state.
         */
        private final ChangeListener<String> valueFieldChangeListener = (observable, oldValue, newValue) -> {
            this.getHealthApproachButton().setDisable(StringUtils.isBlank(newValue));
            this.getFormFieldContainer().setErrorExists(0);
        };


        /**
         * The row is only valid for FXResultValue entries; anything else throws
         * IllegalArgumentException. Building reads outer-pane state, namely record language,
         * patient and contact flag, which must already be set.
         */
        public ParameterPane(final FXParameterGroupEntry parameterGroupEntry, final int maxEnumFields) {
            this.maxEnumFields = maxEnumFields;
            if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
                // Col - 1: Build parameterCode
                this.model = parameterGroupEntry;
                FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();
                // The validator reports through tooltips and validates this result value; its
                // messages follow the record language.
                formValidator = I18NControlDecorator.I18N(new FormValidator(), FXParametersDetailsPane.this.recordLanguageProperty());
                formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
                formValidator.setModel(resultValue);

                // A missing result code yields an empty label instead of failing.
                Function<Language, String> textFunction = (language) -> resultValue.getResultCode() == null ? "" : resultValue.getResultCode().getDescription(language);
                Label codeLabel = I18NControlDecorator.I18N(new Label(), textFunction, FXParametersDetailsPane.this.recordLanguageProperty());
                // Set tooltip for the complete label
                codeLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), textFunction, FXParametersDetailsPane.this.recordLanguageProperty()));

                // Add helpDescription functionality
                Function<Language, String> helpDescriptionTextFunction = (language) -> resultValue.getResultCode() == null ? "" : resultValue.getResultCode().getHelpDescription(language);
                Label helpDescription = new Label();
                helpDescription.getStyleClass().add("information-button");
                final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), helpDescriptionTextFunction, FXParametersDetailsPane.this.recordLanguageProperty());
                tooltip.setAutoHide(true);
                tooltip.setWrapText(true);
                tooltip.setMaxWidth(FXConstants.PIXELS_500);
                tooltip.setShowDuration(Duration.seconds(10));
                helpDescription.setTooltip(tooltip);
                helpDescription.setOnMouseClicked(event -> tooltip.show(helpDescription, event.getScreenX(), event.getScreenY()));
                // Visibility is decided once, from the language at construction. The tooltip text
                // can change language later, but the icon stays shown or hidden.
                helpDescription.setVisible(StringUtils.isNotBlank(helpDescriptionTextFunction.apply(getRecordLanguage())));
                HBox hBox = new HBox(FXConstants.PIXELS_5, codeLabel, helpDescription);
                hBox.setAlignment(Pos.CENTER_LEFT);

                this.add(hBox, 0, 0);

                // Col - 2: Parameter value (string)
                valueField = createValueField(determineCustomValueFieldChangeListener(resultValue));
                this.add(valueField, 1, 0);

                // Col - 3: Unit label: e.g. 'kg, cm, ...'
                Node extraNode;
                // These three codes replace the unit label with a calculation button. Only code
                // 8001 also checks the patient's gender, so the patient must be set before such a
                // row is built.
                if (resultValue.getCode().equals(8001L)) {
                    // Calculation button should be on third column of grid, rather than on first column with 'weight' label
                    extraNode = buildCalculationLine(parameterGroupEntry, true);
                } else if (resultValue.getCode().equals(9822L) ||
                           resultValue.getCode().equals(9835L)) {
                    extraNode = buildCalculationLine(parameterGroupEntry, false);
                } else {
                    String unitLabelText;
                    if (resultValue.getResultUnit() == null) {
                        unitLabelText = "";
                    } else {
                        // FR selects the French unit text, and any other language, including null,
                        // selects the Dutch one. The text is fixed once built.
                        unitLabelText = FXParametersDetailsPane.this.getRecordLanguage() == Language.FR ?
                            resultValue.getResultUnit().getDescriptionFR() : resultValue.getResultUnit().getDescriptionNL();
                    }
                    extraNode = new Label(unitLabelText);
                }
                this.add(extraNode, 2, 0);

                // Col - 4: Button box
                if (showButtonBox()) {
                    // Non-physio tenants get the extra-info field, extra-info button,
                    // health-approach button and confidentiality button. Physio tenants get only
                    // the confidentiality button and an extra-info field that stays hidden.
                    TextField extraInfoTextField = getExtraInfoTextField();
                    TransparentButton extraInfoButton = new TransparentButton();
                    extraInfoButton.getStyleClass().add("extra-info-button");
                    extraInfoButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "parameters.new.additionalinfo.mouseover", recordLanguageProperty()));
                    extraInfoButton.setOnAction(event -> extraInfoTextField.setVisible(true));
                    // The button shows only while the field is hidden, so clicking it swaps the
                    // button for the field. The field starts visible when extra information
                    // already exists.
                    extraInfoButton.visibleProperty().bind(extraInfoTextField.visibleProperty().not());
                    extraInfoTextField.setVisible(StringUtils.isNotEmpty(resultValue.getAdditionalInformation()));
                    // Keeps the extra-info field at least as wide as the value control above it.
                    extraInfoTextField.minWidthProperty().bind(getValueFieldWidthProperty());
                    formValidator.registerFormField("additionalInformation", getFormFieldContainer());

                    HBox buttonBox= new HBox(FXConstants.PIXELS_5, extraInfoButton, getHealthApproachButton(), getConfidentialityButton());
                    buttonBox.setAlignment(Pos.CENTER);
                    this.add(buttonBox, 3, 0);
                } else {
                    getExtraInfoTextField().setVisible(false);
                    this.add(getConfidentialityButton(), 3, 0);
                }

                // Info / validation line
                this.add(getFormFieldContainer(), 1, 1);

                // Row styling
                this.setPadding(new Insets(FXConstants.PIXELS_5));
                this.setHgap(FXConstants.PIXELS_10);
                // Uses the same column constraints as the header grid, so rows and headers align.
                this.getColumnConstraints().addAll(buildColumnCustomConstraints());
                this.getStyleClass().add("parameter-pane");

                // specific blood pressure row styling + action
                if (FXParametersUtility.isAnyBloodPressure(parameterGroupEntry)) {
                    // Places a second node in cell (0,0). Adding codeLabel to the new box moves it
                    // out of the first box, since a JavaFX node has only one parent; the help
                    // icon's box stays in the same cell.
                    HBox leftRightBtn = createLeftRightButton(parameterGroupEntry.getEntry().getCode(), codeLabel);
                    this.add(leftRightBtn, 0, 0);
                }

                configureHealthApproachButtonStyle();

                // Hidden rows take no space. This initial visibility is replaced in
                // bindProperties, which shows the row exactly when its result code has no parent
                // result code.
                managedProperty().bind(visibleProperty());
                setVisible(determineVisibility(resultValue.getCode()));

            } else {
                throw new IllegalArgumentException("Invalid data >> ResultEntry is not of type ResultValue");
            }
        }

        /**
         * Created lazily and managed only while visible, so a hidden field takes no space.
         */
        public TextField getExtraInfoTextField() {
            if (this.extraInfoTextField == null) {
                TextField extraInfoTextField = I18NControlDecorator.I18N(new TextField(), null, "parameters.new.additionalinfo.emptyfill", FXParametersDetailsPane.this.recordLanguageProperty());
                extraInfoTextField.managedProperty().bind(extraInfoTextField.visibleProperty());
                this.extraInfoTextField = extraInfoTextField;
            }
            return this.extraInfoTextField;
        }

        /**
         * Wraps the extra-info field, so extra information and validation info share the second
         * grid row under the value.
         */
        public FormFieldContainer getFormFieldContainer() {
            if (formFieldContainer == null) {
                this.formFieldContainer = new FormFieldContainer(getExtraInfoTextField());
            }
            return this.formFieldContainer;
        }

        /**
         * Each control type is bound bidirectionally to the value, and the dirty listener is added
         * after the binding so the initial copy does not mark the model dirty.
         */
        public void bindProperties() {
            final FXResultValue resultValue = (FXResultValue) model.getEntry();

            // Bind values to/from front
            if (valueField instanceof TextField) {
                final TextField valueTextField = (TextField) valueField;
                // bindBidirectional first copies the model value into the text, so the field shows
                // the stored value straight away.
                valueTextField.textProperty().bindBidirectional(SyncProperties.sync(resultValue.valueProperty()));
                valueTextField.textProperty().addListener(parametersDetailsChangeListener);
            } else if (valueField instanceof FXCalendar) {
                final FXCalendar calendar = (FXCalendar) valueField;
                final StringConverter<Date> converter = new StringConverter<Date>() {
                    @Override
                    public String toString(final Date object) {
                        return object != null ? DateTimeUtils.toEuropeanDate(object, null) : "";
                    }

                    @Override
                    public Date fromString(final String string) {
                        try {
                            // Parses only dd/MM/yyyy; blank and unparseable text both become null.
                            return StringUtils.isNotBlank(string) ? DateTimeUtils.parse(string, "dd/MM/yyyy") : null;
                        } catch (ParseException e) {
                            return null;
                        }
                    }
                };

                // The calendar is seeded from the stored string before binding, so both sides
                // already agree when the bidirectional binding makes its initial conversion.
                calendar.setValue(converter.fromString(resultValue.getValue()));
                SyncProperties.sync(resultValue.valueProperty()).bindBidirectional(calendar.valueProperty(), converter);
                calendar.valueProperty().addListener(parametersDetailsChangeListener);
            } else if (valueField instanceof EnumButtonField) {
                final EnumButtonField enumButtonField = (EnumButtonField) valueField;
                final StringConverter<ResultEnumValue> converter = new StringConverter<ResultEnumValue>() {
                    @Override
                    public String toString(final ResultEnumValue object) {
                        return object != null ? object.getResultEnumCode().toString() : "";
                    }

                    @Override
                    public ResultEnumValue fromString(final String string) {
                        if (StringUtils.isNotBlank(string)) {
                            // Enum values are stored as their enum code in text and matched
                            // against this field's own values; no match gives null.
                            Long resultEnumCode = Long.valueOf(string);
                            return enumButtonField.getEnumButtonValues().stream()
                                            .filter(i -> i.getResultEnumCode().equals(resultEnumCode))
                                            .findFirst().orElse(null);
                        } else {
                            return null;
                        }
                    }
                };

                // Seeded the same way as the calendar, so the stored code selects its button
                // before the binding is made.
                enumButtonField.setValue(converter.fromString(resultValue.getValue()));
                SyncProperties.sync(resultValue.valueProperty()).bindBidirectional(enumButtonField.valueProperty(), converter);
                enumButtonField.valueProperty().addListener(parametersDetailsChangeListener);
            } else if (valueField instanceof ComboBox) {
                final ComboBox<ResultEnumValue> comboBox = (ComboBox<ResultEnumValue>) valueField;
                final StringConverter<ResultEnumValue> converter = new StringConverter<ResultEnumValue>() {
                    @Override
                    public String toString(final ResultEnumValue object) {
                        return object != null ? object.getResultEnumCode().toString() : "";
                    }

                    @Override
                    public ResultEnumValue fromString(final String string) {
                        if (StringUtils.isNotBlank(string)) {
                            Long resultEnumCode = Long.valueOf(string);
                            return comboBox.getItems().stream()
                                .filter(i -> i.getResultEnumCode().equals(resultEnumCode))
                                .findFirst().orElse(null);
                        } else {
                            return null;
                        }
                    }
                };

                comboBox.setValue(converter.fromString(resultValue.getValue()));
                SyncProperties.sync(resultValue.valueProperty()).bindBidirectional(comboBox.valueProperty(), converter);
                comboBox.valueProperty().addListener(parametersDetailsChangeListener);
            }

            String calculation = resultValue.getResultCode().getCalculation();
            if (StringUtils.isBlank(calculation)) {
                // Only non-calculated values trigger recalculation, so writing a calculated result
                // does not by itself start another round.
                resultValue.valueProperty().addListener(new WeakInvalidationListener(calculatedValuesListener));
            }

            // Recomputes the button graphic, and below its context menu, every time the entry's
            // confidentiality changes, so the menu is always built around the current choice.
            getConfidentialityButton().graphicProperty().bind(new ObjectBinding<Node>() {
                {
                    bind(SyncProperties.sync(model.confidentialityProperty()));
                }

                @Override
                protected Node computeValue() {
                    return FXApplicationUtility.getConfidentialityImage(model.getConfidentiality());
                }
            });

            getConfidentialityButton().contextMenuProperty().bind(new ObjectBinding<ContextMenu>() {
                {
                    bind(SyncProperties.sync(model.confidentialityProperty()));
                }

                @Override
                protected ContextMenu computeValue() {
                    return createConfidentialityMenu();
                }
            });

            // Extra Info
            if (showButtonBox()) {
                // Bound only where the extra-info button exists, mirroring the check made while
                // building the row.
                extraInfoTextField.textProperty().bindBidirectional(
                    SyncProperties.sync(resultValue.additionalInformationProperty()));
                extraInfoTextField.textProperty().addListener(parametersDetailsChangeListener);
            }

            // Shows exactly the rows whose result code has no parent. This replaces the visibility
            // set in the constructor, including its hiding of the Katz extra question.
            this.setVisible(resultValue.getResultCode().getParentResultCode() == null);
        }

        /**
         * Each control is cleared only after its dirty listener is removed and its binding undone,
         * so neither the model value nor its dirty flag changes. setModel then discards the whole
         * row.
         */
        public void unbindProperties() {
            final FXResultValue resultValue = (FXResultValue) model.getEntry();
            if (valueField instanceof TextField) {
                final TextField valueTextField = (TextField) valueField;
                valueTextField.textProperty().removeListener(parametersDetailsChangeListener);
                valueTextField.textProperty().unbindBidirectional(SyncProperties.sync(resultValue.valueProperty()));
            } else if (valueField instanceof FXCalendar) {
                final FXCalendar calendar = (FXCalendar) valueField;
                calendar.valueProperty().removeListener(parametersDetailsChangeListener);
                SyncProperties.sync(resultValue.valueProperty()).unbindBidirectional(calendar.valueProperty());
                calendar.setValue(null);
            } else if (valueField instanceof EnumButtonField) {
                final EnumButtonField enumButtonField = (EnumButtonField) valueField;
                enumButtonField.valueProperty().removeListener(parametersDetailsChangeListener);
                SyncProperties.sync(resultValue.valueProperty()).unbindBidirectional(enumButtonField.valueProperty());
                enumButtonField.setValue(null);
            } else if (valueField instanceof ComboBox) {
                final ComboBox<?> comboBox = (ComboBox<?>) valueField;
                comboBox.valueProperty().removeListener(parametersDetailsChangeListener);
                SyncProperties.sync(resultValue.valueProperty()).unbindBidirectional(comboBox.valueProperty());
                comboBox.setValue(null);
            }

            // Stops the graphic and menu from following the model. Extra info is unbound under the
            // same tenant check that bound it.
            this.getConfidentialityButton().graphicProperty().unbind();
            this.getConfidentialityButton().contextMenuProperty().unbind();

            if (showButtonBox()) {
                extraInfoTextField.textProperty().removeListener(parametersDetailsChangeListener);
                extraInfoTextField.textProperty().unbindBidirectional(
                    SyncProperties.sync(resultValue.additionalInformationProperty()));
            }
        }

        /**
         * Clicking opens the context menu set by the confidentiality binding, offset from the
         * click point by one and a half times the button's size. Example: a 20×16 button opens the
         * menu 30 px to the right and 24 px below.
         */
        public TransparentButton getConfidentialityButton() {
            if (this.confidentialityButton == null) {
                TransparentButton confidentialityButton = new TransparentButton();
                confidentialityButton.setOnAction(event -> {
                    Point2D point2D = FXUtils.getClickCoordinates(getScene(), confidentialityButton);
                    confidentialityButton.getContextMenu().show(confidentialityButton, point2D.getX() + (confidentialityButton.getWidth() + confidentialityButton.getWidth() / 2),
                        point2D.getY() + (confidentialityButton.getHeight() + confidentialityButton.getHeight() / 2));
                });
                // Joins the shared focus listener. The button is created after the row's value
                // field, so it never becomes that listener's start node.
                confidentialityButton.focusedProperty().addListener(getAutoFocusChangeListener(confidentialityButton));

                this.confidentialityButton = confidentialityButton;
            }
            return this.confidentialityButton;
        }

        public Node getValueField() {
            return this.valueField;
        }

        /**
         * Clears all style classes, including any the button had on creation, then adds exactly
         * one. The highlighted class is used when the current revision of the entry's sub-contacts
         * links health approaches, and the plain one otherwise. The tooltip lists the linked
         * approaches joined by ", ", or shows the no-linking message.
         */
        public void configureHealthApproachButtonStyle() {
            Button healthApproachButton = getHealthApproachButton();
            Tooltip healthApproachTooltip = healthApproachButton.getTooltip();

            healthApproachButton.getStyleClass().clear();

            final List<FXHealthApproach> healthApproaches = FXEntityUtils.getSelectedHealthApproachesFromSubContact(
                Revisions.current(this.getModel().getSubContacts()), getHealthApproaches(), getEpisodes());

            if (CollectionUtils.isNotEmpty(healthApproaches)) {
                healthApproachButton.getStyleClass().add("episode-transparent-button-highlighted");
                healthApproachTooltip.setText(healthApproaches.stream()
                    .map(ha -> FXApplicationUtility.getHealthApproachConverter(getEpisodes(), getRecordLanguage()).toString(ha))
                    .collect(Collectors.joining(", ")));
            } else {
                healthApproachButton.getStyleClass().add("episode-transparent-button");
                healthApproachTooltip.setText(I18NUtility.getMessageForLanguage("medical.nolinking", getRecordLanguage()));
            }
        }

        /**
         * Reads the control rather than the model. Text fields give their text, calendars a
         * European-format date or "", enum buttons their value's toString or "", and combo boxes
         * the selected enum code or "". Any other control type gives null.
         */
        public String getValue() {
            if (valueField instanceof TextField) {
                final TextField valueTextField = (TextField) valueField;
                return valueTextField.getText();
            } else if (valueField instanceof FXCalendar) {
                final FXCalendar calendar = (FXCalendar) valueField;
                final Date value = calendar.getValue();
                return value != null ? DateTimeUtils.toEuropeanDate(value, null) : "";
            } else if (valueField instanceof EnumButtonField) {
                final EnumButtonField enumButtonField = (EnumButtonField) valueField;
                return enumButtonField.getValue() != null ? enumButtonField.getValue().toString() : "";
            } else if (valueField instanceof ComboBox) {
                final ComboBox<ResultEnumValue> valueComboBox = (ComboBox<ResultEnumValue>) valueField;
                final ResultEnumValue resultEnumValue = valueComboBox.getSelectionModel().getSelectedItem();
                return resultEnumValue != null ? resultEnumValue.getResultEnumCode().toString() : "";
            }

           return null;
        }

        /**
         * Writes the model directly; bound controls then follow through their bindings.
         */
        public void setValue(final String value) {
            ((FXResultValue)this.model.getEntry()).setValue(value);
        }

        /**
         * Only text fields and calendars have a prompt; other controls give null.
         */
        public String getPromptText() {
            if (valueField instanceof TextField) {
                final TextField valueTextField = (TextField)valueField;
                return valueTextField.getPromptText();
            } else if (valueField instanceof FXCalendar) {
                FXCalendar calendar = (FXCalendar)valueField;
                return calendar.getTextField().getPromptText();
            }

            return null;
        }

        public FXParameterGroupEntry getModel() {
            return model;
        }

        /**
         * On the contact screen the button is created hidden and unmanaged, and it always starts
         * disabled; valueFieldChangeListener enables it once the value is non-blank. A click hands
         * this row's entry to the listeners.
         */
        public Button getHealthApproachButton() {
            if (this.healthApproachButton == null) {
                final TransparentButton healthApproachButton = new TransparentButton();
                healthApproachButton.setOnAction(event -> listeners.forEach(l -> l.onHealthApproachButtonClicked(this.getModel())));
                healthApproachButton.managedProperty().bind(healthApproachButton.visibleProperty());
                healthApproachButton.setVisible(!isFromContactScreen());
                healthApproachButton.setDisable(true);
                Tooltip tooltip = new Tooltip();
                tooltip.setMaxWidth(FXConstants.PIXELS_250);
                tooltip.setWrapText(true);
                healthApproachButton.setTooltip(tooltip);

                this.healthApproachButton = healthApproachButton;
            }
            return this.healthApproachButton;
        }

        //==============================================================================================================
        // Validation
        //==============================================================================================================

        public void setAutoValidating(final boolean autoValidating) {
            formValidator.setAutoValidating(autoValidating);
        }

        /**
         * Runs only this row's FormValidator; the cross-field rules are checked in the outer
         * validate.
         */
        public boolean validate() {
            return formValidator.validate();
        }

        //==============================================================================================================
        // Private factories / methods
        //==============================================================================================================

        private ChangeListener<?> determineCustomValueFieldChangeListener(final FXResultValue resultValue) {
            // The returned listener is later cast to the value control's type: the Katz summary
            // listener expects String text and the continence listener a ResultEnumValue. The Katz
            // summary code must therefore use a text-based data type, and the continence code "eb"
            // or "e".
            if (ParametersUtility.KATZ_SUMMARY_CODE.equals(resultValue.getCode())) {
                return getOrCreateKatzSummaryInputValueListener();
            } else if (ParametersUtility.KATZ_CONTINENCE_CODE.equals(resultValue.getCode())) {
                return getOrCreateKatzContinenceValueListener();
            }

            return null;
        }

        private boolean determineVisibility(final Long code) {
            // Hides the Katz extra-question row until a continence choice shows it.
            return !ParametersUtility.KATZ_EXTRA_QUESTION_CODE.equals(code);
        }

        private HBox buildCalculationLine(final FXParameterGroupEntry parameterGroupEntry, final boolean checkGender) {
            // Button that triggers the calculation
            TransparentButton btn = new TransparentButton();
            btn.getStyleClass().add("calculation-button");
            btn.setFocusTraversable(false);
            HBox btnWrapper = new HBox(btn); // This is needed as the tooltip needs to be on a visible component (and not on a disabled component)
            // With checkGender set and an UNKNOWN gender, the button is disabled and its tooltip
            // explains why; getPatient() must be non-null here. A click hands this entry to the
            // listeners' onCalculate.
            if (checkGender && FXParametersDetailsPane.this.getPatient().getPerson().getGender() == Gender.UNKNOWN) {
                btn.setDisable(true);
                TooltipHelper.install(btnWrapper, I18NControlDecorator.I18N(new Tooltip(), "parameters.cardiovascular.risk.error.genderunknown", FXParametersDetailsPane.this.recordLanguageProperty()));
            } else {
                TooltipHelper.install(btnWrapper, I18NControlDecorator.I18N(new Tooltip(), "parameters.new.calculation.mouseover", FXParametersDetailsPane.this.recordLanguageProperty()));
            }
            btn.setOnAction(event -> listeners.forEach(l -> l.onCalculate(parameterGroupEntry)));
            return btnWrapper;
        }

        /**
         * TextInputControl, FXCalendar and EnumButtonField give their own width; any other control
         * is treated as a ComboBox.
         */
        private ObservableValue<? extends Number> getValueFieldWidthProperty() {
            if (valueField instanceof TextInputControl) {
                TextInputControl control = (TextInputControl) valueField;
                return control.widthProperty();
            } else if (valueField instanceof FXCalendar) {
                FXCalendar calendar = (FXCalendar) valueField;
                return calendar.widthProperty();
            } else if (valueField instanceof EnumButtonField) {
                EnumButtonField field = (EnumButtonField) valueField;
                return field.widthProperty();
            }

            return ((ComboBox)valueField).widthProperty();
        }

        /**
         * Picks the control from the result code's trimmed data type; a null or unknown type falls
         * back to a plain TextField. Each control gets the shared valueFieldChangeListener weakly
         * and, when one is given, the Katz listener. Text-like types listen on their text and enum
         * types on their value.
         */
        private Node createValueField(final ChangeListener<?> customValueFieldChangeListener) {
            FXResultValue value = (FXResultValue) model.getEntry();
            Node valueField;

            switch (StringUtils.trimToEmpty(value.getResultCode().getDataType())) {
                case "i" : {
                    CustomTextField integerField = new CustomTextField(CustomTextFieldType.MAX_5_DIGIT_FORMAT_ONLY_INTEGER);
                    integerField.textProperty().addListener(new WeakChangeListener<>(valueFieldChangeListener));
                    integerField.setMinHeight(FXConstants.PIXELS_24); // Needed to make all lines with the same geometry
                    integerField.setMaxHeight(FXConstants.PIXELS_24);
                    if (customValueFieldChangeListener != null) {
                        integerField.textProperty().addListener((ChangeListener<? super String>) customValueFieldChangeListener);
                    }
                    valueField = integerField;
                    break;
                }
                case "f" : {
                    CustomTextField floatField = new CustomTextField(CustomTextFieldType.MAX_5_DIGIT_FORMAT_WITH_FLOATING_POINT_NUMBERS);
                    floatField.textProperty().addListener(new WeakChangeListener<>(valueFieldChangeListener));
                    floatField.setMinHeight(FXConstants.PIXELS_24); // Needed to make all lines with the same geometry
                    floatField.setMaxHeight(FXConstants.PIXELS_24);
                    if (customValueFieldChangeListener != null) {
                        floatField.textProperty().addListener((ChangeListener<? super String>) customValueFieldChangeListener);
                    }
                    valueField = floatField;
                    break;
                }
                case "eb" : {
                    // Values are ordered by ranking, and ObjectUtils.compare places a null ranking
                    // before any non-null one. Inactive values stay in this list.
                    List<ResultEnumValue> enumButtonValues = value.getResultCode().getResultEnumValues().stream().sorted((l, r) -> ObjectUtils.compare(l.getRanking(), r.getRanking())).collect(Collectors.toList());
                    // Preselects the value whose enum code, as text, equals the stored value; if
                    // none matches, nothing is selected.
                    ResultEnumValue selectedEnumValue = enumButtonValues.stream()
                        .filter(v -> StringUtils.equals(value.getValue(), v.getResultEnumCode().toString()))
                        .findFirst().orElse(null);

                    EnumButtonField enumButtonField = new EnumButtonField(enumButtonValues, getRecordLanguage(), selectedEnumValue, maxEnumFields);
                    // asString turns the enum value into text, so the shared String listener can
                    // be reused.
                    valueAsString = enumButtonField.valueProperty().asString();
                    valueAsString.addListener(new WeakChangeListener<>(valueFieldChangeListener));
                    enumButtonField.setMinHeight(FXConstants.PIXELS_24); // Needed to make all lines with the same geometry
                    enumButtonField.setMaxHeight(FXConstants.PIXELS_24);
                    if (customValueFieldChangeListener != null) {
                        enumButtonField.valueProperty().addListener((ChangeListener<ResultEnumValue>) customValueFieldChangeListener);
                    }

                    valueField = enumButtonField;
                    break;
                }
                case "e" : {
                    final List<ResultEnumValue> sortedValues = value.getResultCode().getResultEnumValues().stream()
                        .sorted((l, r) -> ObjectUtils.compare(l.getRanking(), r.getRanking())).collect(Collectors.toList());

                    ComboBox<ResultEnumValue> enumField = new ComboBox<>();
                    enumField.setMinHeight(FXConstants.PIXELS_22); // Needed to make all lines with the same geometry
                    enumField.setMaxHeight(FXConstants.PIXELS_22);
                    enumField.setItems(FXCollections.observableArrayList(sortedValues));
                    // Shows each value's description in the record language. Typed text maps back
                    // by case-insensitive description match, and no match gives null.
                    enumField.setConverter(new NullSafeStringConverter<>(new StringConverter<ResultEnumValue>() {
                        @Override
                        public String toString(final ResultEnumValue code) {
                            return code != null ? code.getDescription(getRecordLanguage()) : null;
                        }

                        @Override
                        public ResultEnumValue fromString(final String input) {
                            return sortedValues.stream()
                                .filter(i -> StringUtils.equalsIgnoreCase(i.getDescription(getRecordLanguage()), input))
                                .findFirst().orElse(null);
                        }
                    }));
                    // The width tracks the row's width. Example: a 600 px row gives a 204 px combo
                    // box on the contact screen and 210 px elsewhere.
                    enumField.prefWidthProperty().bind(widthProperty().multiply(FXParametersDetailsPane.this.isFromContactScreen() ? 0.34 : 0.35));
                    valueAsString = enumField.valueProperty().asString();
                    valueAsString.addListener(new WeakChangeListener<>(valueFieldChangeListener));
                    enumField.setMinHeight(FXConstants.PIXELS_24); // Needed to make all lines with the same geometry
                    enumField.setMaxHeight(FXConstants.PIXELS_24);
                    if (customValueFieldChangeListener != null) {
                        enumField.valueProperty().addListener((ChangeListener<ResultEnumValue>) customValueFieldChangeListener);
                    }
                    valueField = enumField;
                    break;
                }
                case "d" : {
                    // Listeners attach to the calendar's text field, so changes are seen as text.
                    FXCalendar calendar = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(90), context, FXParametersDetailsPane.this.recordLanguageProperty());
                    calendar.setMinWidth(FXConstants.PIXELS_120);
                    calendar.setDateTextWidth(FXConstants.PIXELS_200);
                    calendar.getTextField().textProperty().addListener(new WeakChangeListener<>(valueFieldChangeListener));
                    if (customValueFieldChangeListener != null) {
                        calendar.getTextField().textProperty().addListener((ChangeListener<? super String>) customValueFieldChangeListener);
                    }
                    valueField = calendar;
                    break;
                }
                // "t" and any unrecognised or empty type get a plain TextField.
                case "t" :
                default : {
                    // Default is a plain text field
                    TextField textField = new TextField();
                    textField.textProperty().addListener(new WeakChangeListener<>(valueFieldChangeListener));
                    if (customValueFieldChangeListener != null) {
                        textField.textProperty().addListener((ChangeListener<? super String>) customValueFieldChangeListener);
                    }
                    valueField = textField;
                    break;
                }
            }

            // The code 3 field gets the PARAMETER_HEIGHT id and, if it is a text control, the
            // previous-height prompt; the code 1 field gets PARAMETER_WEIGHT.
            Long code = value.getCode();
            if (code != null) {
                if (code.equals(3L)) {
                    valueField.setId("PARAMETER_HEIGHT");
                    if (valueField instanceof TextInputControl) {
                        TextInputControl control = (TextInputControl) valueField;
                        control.promptTextProperty().bind(previousHeightProperty);
                    }
                } else if (code.equals(1L)) {
                    valueField.setId("PARAMETER_WEIGHT");
                }
            }

            //disable calculated fields
            String calculation = value.getResultCode().getCalculation();
            // Calculated fields are disabled, except those calculated by Katz, which stay
            // editable. Disabled fields also drop out of the tab sequence.
            if (StringUtils.isNotBlank(calculation)) {
                valueField.setDisable(!calculation.equals(Katz.class.getSimpleName()));
            }

            // The first value field built after a reset becomes the shared focus listener's start
            // node.
            valueField.focusedProperty().addListener(getAutoFocusChangeListener(valueField));
            return valueField;
        }

        /**
         * Each blood-pressure row gets its own ToggleGroup of left and right buttons, so selecting
         * one deselects the other in that row. The buttons are also added to the outer lists, so
         * onBloodPressureSideChosen can mirror a choice across rows.
         */
        private HBox createLeftRightButton(final Long code, final Node codeLabel) {
            final ToggleGroup toggleGroup = new ToggleGroup();

            ToggleButton leftToggle = I18NControlDecorator.I18N(new ToggleButton(), "paremeters.new.bloodpressure.left", FXParametersDetailsPane.this.recordLanguageProperty());
            leftToggle.setToggleGroup(toggleGroup);
            leftToggle.getStyleClass().add("bloodpressure-toggle-button");
            leftToggle.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "paremeters.new.bloodpressure.left.mouseover", FXParametersDetailsPane.this.recordLanguageProperty()));
            leftBPToggleButtons.add(leftToggle);

            ToggleButton rightToggle = I18NControlDecorator.I18N(new ToggleButton(), "paremeters.new.bloodpressure.right", FXParametersDetailsPane.this.recordLanguageProperty());
            rightToggle.setToggleGroup(toggleGroup);
            rightToggle.getStyleClass().add("bloodpressure-toggle-button");
            rightToggle.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "paremeters.new.bloodpressure.right.mouseover", FXParametersDetailsPane.this.recordLanguageProperty()));
            rightBPToggleButtons.add(rightToggle);

            // The initial side comes from the row's code and is set before the listener is
            // attached, so building the form notifies nobody.
            if (FXParametersUtility.isBloodPressureLeft(code)) {
                toggleGroup.selectToggle(leftToggle);
            } else if (FXParametersUtility.isBloodPressureRight(code)) {
                toggleGroup.selectToggle(rightToggle);
            }

            // Deselecting the current toggle leaves the group with no selection, which is reported
            // as NONE.
            toggleGroup.selectedToggleProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue == leftToggle) {
                    onBloodPressureSideChosen(BloodPressureSide.LEFT);
                } else if (newValue == rightToggle) {
                    onBloodPressureSideChosen(BloodPressureSide.RIGHT);
                } else {
                    onBloodPressureSideChosen(BloodPressureSide.NONE);
                }
            });

            HBox leftRightBtn = new HBox(leftToggle, rightToggle);
            leftRightBtn.setAlignment(Pos.CENTER);

            Region spacer = new Region();
            HBox.setHgrow(spacer, Priority.ALWAYS);

            // The spacer pushes the toggles to the right edge of the label cell.
            HBox btn = new HBox(codeLabel, spacer, leftRightBtn);
            btn.setAlignment(Pos.CENTER_LEFT);
            return btn;
        }

        /**
         * Built fresh on each confidentiality change from the current confidentialities list, with
         * the entry's current value preselected.
         */
        private ChoiceMenu<ConfidentialityType> createConfidentialityMenu() {
            ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[]{});
            final ChoiceMenu<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes,
                FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage())).
                buildMenu(model.getConfidentiality());

            choiceMenu.selectedItemProperty().addListener(new ChangeListener<ConfidentialityType>() {
                @Override
                public void changed(final ObservableValue<? extends ConfidentialityType> observable,
                                    final ConfidentialityType oldValue,
                                    final ConfidentialityType newValue) {
                    // A null selection is ignored, so the entry never loses its confidentiality
                    // through the menu. Setting a new value rebuilds this menu through the binding
                    // in bindProperties.
                    if (newValue != null) {
                        model.setConfidentiality(newValue);
                    }
                }
            });
            // Any selection change marks the group dirty, including a null one that is ignored
            // above.
            choiceMenu.selectedItemProperty().addListener(parametersDetailsChangeListener);

            return choiceMenu;
        }

        /**
         * Read again at every call; the constructor, bindProperties and unbindProperties all rely
         * on it giving the same answer.
         */
        private boolean showButtonBox() {
            return !FXParametersDetailsPane.this.context.isPhysioTenant();
        }
    }
}
