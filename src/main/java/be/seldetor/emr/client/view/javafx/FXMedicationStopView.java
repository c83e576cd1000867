/*
 * Popup for stopping one or more medications: the names of the medications, a definitive or
 * temporary stop with its start and restart dates, the stop reason type with a free-text reason,
 * and, for an intolerance, the levels of the medication's hierarchy to choose from, or, for an
 * allergy, its substances to tick. The controls are bound to the FXMedicationStop handed in
 * through setModel; picking a reason type is reported to the listeners, which then supply the
 * hierarchy or the substances. Existing intolerances and allergies are shown selected and locked.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.MedicationStopView;
import be.seldetor.emr.client.view.MedicationStopViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationStopType;
import be.seldetor.emr.common.enums.medication.MedicationStopReasonType;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * A popup whose title is translated through languageProperty. Closing the dialog reports onCancel
 * to each listener, the same as the Cancel button, and with hide-on-close off the popup does not
 * hide itself when closed.
 */
public class FXMedicationStopView extends FXPopupView implements MedicationStopView {

    /**
     * Added to a date field's text field by showErrorMessage and removed from both date fields by
     * hideErrorMessage.
     */
    private static final String ERROR_STYLE_CLASS = "error";

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener added a
     * second time.
     */
    protected final Collection<MedicationStopViewListener> listeners = new LinkedHashSet<>();
    /**
     * Starts at NL until setLanguage is called. Decorated labels follow later changes, but
     * hierarchy and substance texts are read once, when setHyrTree or setSubstances builds them.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>(Language.NL);
    /**
     * Holds the definitive and temporary radio buttons; buildContents stores each one's
     * MedicationStopType as user data.
     */
    private final ToggleGroup typeGroup = new ToggleGroup();
    /**
     * Rebuilt by setHyrTree and emptied by clearReasonDetails; each toggle carries its Hierarchy
     * as user data.
     */
    private final ToggleGroup hierarchyGroup = new ToggleGroup();
    private final RadioButton definitiveRadioButton = new RadioButton();
    private final RadioButton temporaryRadioButton = new RadioButton();
    private final Label medicationNamesLabel = new Label();
    private final Label errorLabel = new Label();
    private final Label hierarchyLabel = new Label();
    private final VBox hierarchyBox = new VBox(FXConstants.PIXELS_5);
    private final VBox substanceBox = new VBox(FXConstants.PIXELS_5);
    private final ComboBox<MedicationStopReasonType> reasonTypeComboBox = new ComboBox<>();
    private final TextArea reasonArea = new TextArea();
    private final FXCalendar startDate = FXApplicationUtility.buildCalenderField(100.0);
    private final FXCalendar restartDate = FXApplicationUtility.buildCalenderField(100.0);
    /**
     * Mirrors the check boxes in substanceBox so setExistingSubstances can find them by their
     * Substance user data.
     */
    private final List<CheckBox> substanceCheckBoxes = new ArrayList<>();

    /**
     * Null until setModel; every listener and setter checks it before writing.
     */
    private FXMedicationStop model;

    /**
     * The type toggles carry their MedicationStopType as user data; a temporary stop enables the
     * restart date, a definitive one clears it.
     */
    private final ChangeListener<Toggle> typeChangeListener = (observable, oldValue, newValue) -> {
        if (model != null && newValue != null) {
            model.setType((MedicationStopType) newValue.getUserData());
            // A deselection, with a null new toggle, leaves the model's type unchanged.
            updateRestartDate();
        }
    };

    /**
     * Only a choice made by the user reaches the listeners: setModel and setStopReasonTypes remove
     * this listener while they fill the combo box.
     */
    private final ChangeListener<MedicationStopReasonType> reasonTypeChangeListener = (observable, oldValue, newValue) -> {
        if (model != null && newValue != null) {
            model.setReasonType(newValue);
            // The previous hierarchy levels or substances are cleared before listeners hear the
            // new reason, because they answer by supplying fresh ones through setHyrTree or
            // setSubstances.
            clearReasonDetails();
            listeners.forEach(l -> l.onStopReasonSelected(newValue));
        }
    };

    /**
     * Writes the chosen Hierarchy, or null when nothing is selected. Code that clears the toggles
     * removes this listener first, so clearing does not wipe the model's hierarchy.
     */
    private final ChangeListener<Toggle> hierarchyChangeListener = (observable, oldValue, newValue) -> {
        if (model != null) {
            model.setHierarchy(newValue == null ? null : (Hierarchy) newValue.getUserData());
        }
    };

    @Inject
    public FXMedicationStopView(@Root final Stage root) {
        super(root);
        setCloseVisible(true);
        setHideOnClose(false);
        setOnDialogClosed(event -> listeners.forEach(MedicationStopViewListener::onCancel));
        I18NControlDecorator.I18N(titleLabel, "Medication.details.Stop", languageProperty);
    }

    @Override
    protected void init() {
        // Contents are built only once; later calls keep the same nodes.
        if (getContents() == null) {
            setContents(buildContents());
        }
    }

    @Override
    public void addListener(final MedicationStopViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MedicationStopViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final FXMedicationStop fxMedicationStop) {
        // The old model is unbound first so the controls stop writing into it. The reason details
        // and any error are then cleared for the new model, and a null model leaves the controls
        // empty and unbound.
        if (model != null) {
            unbindProperties();
        }
        model = fxMedicationStop;
        clearReasonDetails();
        hideErrorMessage();
        if (model != null) {
            bindProperties();
        }
    }

    @Override
    public void setStopReasonTypes(final List<MedicationStopReasonType> medicationStopReasonTypes) {
        // The listener is removed while the items and value are filled, so restoring the model's
        // reason is not reported as a user choice and does not clear the details. A null list
        // empties the combo box.
        reasonTypeComboBox.valueProperty().removeListener(reasonTypeChangeListener);
        reasonTypeComboBox.getItems().setAll(medicationStopReasonTypes == null ? List.of() : medicationStopReasonTypes);
        reasonTypeComboBox.setValue(model == null ? null : model.getReasonType());
        reasonTypeComboBox.valueProperty().addListener(reasonTypeChangeListener);
    }

    @Override
    public void setHyrTree(final List<Hierarchy> hierarchies, final String label) {
        // The listener is removed while the toggles are rebuilt, so clearing and preselecting do
        // not write into the model. The hierarchies list must not be null, since it is iterated
        // directly.
        hierarchyGroup.selectedToggleProperty().removeListener(hierarchyChangeListener);
        hierarchyGroup.getToggles().clear();
        hierarchyBox.getChildren().clear();
        hierarchyLabel.setText(label);
        for (final Hierarchy hierarchy : hierarchies) {
            final RadioButton radioButton = new RadioButton(hierarchy.getDescription(languageProperty.get()));
            radioButton.setUserData(hierarchy);
            radioButton.setToggleGroup(hierarchyGroup);
            // The model's level is matched by its hyr code, so an equal level from a different
            // Hierarchy instance is still shown selected.
            radioButton.setSelected(model != null && model.getHierarchy() != null
                    && Objects.equals(model.getHierarchy().getHyr(), hierarchy.getHyr()));
            hierarchyBox.getChildren().add(radioButton);
        }
        hierarchyGroup.selectedToggleProperty().addListener(hierarchyChangeListener);
        updateReasonDetailsVisibility();
    }

    /**
     * The existing intolerance covers its hierarchy level, so that level is shown selected and
     * cannot be picked again.
     */
    @Override
    public void setExistingHyr(final Hierarchy hierarchy) {
        // A null hierarchy disables nothing; otherwise each toggle whose hyr code matches is
        // disabled.
        hierarchyGroup.getToggles().stream()
                .filter(t -> hierarchy != null && Objects.equals(((Hierarchy) t.getUserData()).getHyr(), hierarchy.getHyr()))
                .forEach(t -> ((RadioButton) t).setDisable(true));
    }

    @Override
    public void setSubstances(final List<Substance> substances) {
        // Each call replaces every previous check box, and a box starts ticked when the model's
        // substances contain its substance.
        substanceCheckBoxes.clear();
        substanceBox.getChildren().clear();
        for (final Substance substance : substances) {
            final CheckBox checkBox = new CheckBox(substance.getDescription(languageProperty.get()));
            checkBox.setUserData(substance);
            checkBox.setSelected(model != null && model.getSubstances().contains(substance));
            checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
                // Disabled boxes are skipped, so ticking a locked existing substance in
                // setExistingSubstances does not add it back to the model.
                if (model != null && !checkBox.isDisabled()) {
                    if (newValue) {
                        model.getSubstances().add(substance);
                    } else {
                        model.getSubstances().remove(substance);
                    }
                }
            });
            substanceCheckBoxes.add(checkBox);
            substanceBox.getChildren().add(checkBox);
        }
        updateReasonDetailsVisibility();
    }

    /**
     * Substances that already have an allergy are shown ticked and locked, and are not added to the
     * stop, so no second allergy is made for them.
     */
    @Override
    public void setExistingSubstances(final List<Substance> substances) {
        // Matches by isSameSubstance, which compares stofCV codes. The box is disabled before it
        // is ticked, so its listener ignores the tick and the substance stays out of the model.
        // The substances list must not be null.
        for (final CheckBox checkBox : substanceCheckBoxes) {
            final Substance substance = (Substance) checkBox.getUserData();
            if (substances.stream().anyMatch(s -> isSameSubstance(s, substance))) {
                if (model != null) {
                    model.getSubstances().remove(substance);
                }
                checkBox.setDisable(true);
                checkBox.setSelected(true);
            }
        }
    }

    @Override
    public void setLanguage(final Language language) {
        // Changes only decorated controls; hierarchy and substance texts already built keep their
        // old language.
        languageProperty.set(language);
    }

    @Override
    public void setMedicationsNames(final String medicationsNames) {
        medicationNamesLabel.setText(medicationsNames);
    }

    /**
     * The controller passes false for a fault in the start date and true for one in the restart
     * date; the message key is shown translated under the form and the field is marked.
     */
    @Override
    public void showErrorMessage(final boolean show, final String message) {
        // The previous error is cleared first, so at most one date field is marked. A blank
        // message only clears; show false marks the start date, show true the restart date.
        hideErrorMessage();
        if (StringUtils.isNotBlank(message)) {
            errorLabel.setText(I18NUtility.getMessageForLanguage(message, languageProperty.get()));
            errorLabel.setVisible(true);
            (show ? restartDate : startDate).getTextField().getStyleClass().add(ERROR_STYLE_CLASS);
        }
    }

    private void hideErrorMessage() {
        errorLabel.setText(null);
        errorLabel.setVisible(false);
        // removeAll drops every copy of the style class, even if it was added more than once.
        startDate.getTextField().getStyleClass().removeAll(ERROR_STYLE_CLASS);
        restartDate.getTextField().getStyleClass().removeAll(ERROR_STYLE_CLASS);
    }

    private void bindProperties() {
        // The toggles are set before typeChangeListener is attached, so showing the model's type
        // does not write it back. Any type other than TEMPORARY, null included, selects
        // definitive.
        definitiveRadioButton.setSelected(model.getType() != MedicationStopType.TEMPORARY);
        temporaryRadioButton.setSelected(model.getType() == MedicationStopType.TEMPORARY);
        typeGroup.selectedToggleProperty().addListener(typeChangeListener);
        startDate.valueProperty().bindBidirectional(SyncProperties.sync(model.startDateProperty()));
        restartDate.valueProperty().bindBidirectional(SyncProperties.sync(model.restartDateProperty()));
        reasonArea.textProperty().bindBidirectional(SyncProperties.sync(model.reasonProperty()));
        // The combo box listener is removed while the model's reason is shown, so this is neither
        // reported nor clears the details.
        reasonTypeComboBox.valueProperty().removeListener(reasonTypeChangeListener);
        reasonTypeComboBox.setValue(model.getReasonType());
        reasonTypeComboBox.valueProperty().addListener(reasonTypeChangeListener);
        // Applies the model's type to the restart field: anything but TEMPORARY disables it and
        // clears the model's restart date.
        updateRestartDate();
    }

    private void unbindProperties() {
        typeGroup.selectedToggleProperty().removeListener(typeChangeListener);
        startDate.valueProperty().unbindBidirectional(SyncProperties.sync(model.startDateProperty()));
        restartDate.valueProperty().unbindBidirectional(SyncProperties.sync(model.restartDateProperty()));
        reasonArea.textProperty().unbindBidirectional(SyncProperties.sync(model.reasonProperty()));
        // These controls are already unbound, so emptying them does not touch the old model; they
        // start empty if the next model is null.
        startDate.setValue(null);
        restartDate.setValue(null);
        reasonArea.setText(null);
    }

    private void updateRestartDate() {
        // Requires a non-null model. For example, TEMPORARY enables the restart field and keeps
        // its date; DEFINITIVE or null disables it and sets the model's restart date to null.
        final boolean temporary = model.getType() == MedicationStopType.TEMPORARY;
        restartDate.setDisable(!temporary);
        if (!temporary) {
            model.setRestartDate(null);
        }
    }

    private void clearReasonDetails() {
        // The hierarchy listener is removed and not re-added here, so clearing does not null the
        // model's hierarchy; setHyrTree attaches it again when new levels arrive.
        hierarchyGroup.selectedToggleProperty().removeListener(hierarchyChangeListener);
        hierarchyGroup.getToggles().clear();
        hierarchyBox.getChildren().clear();
        hierarchyLabel.setText(null);
        substanceCheckBoxes.clear();
        substanceBox.getChildren().clear();
        updateReasonDetailsVisibility();
    }

    private void updateReasonDetailsVisibility() {
        // The hierarchy label and box show only when levels exist, and the substance box only when
        // substances exist; their managed flags are bound to visibility, so hidden parts take no
        // space.
        hierarchyLabel.setVisible(!hierarchyBox.getChildren().isEmpty());
        hierarchyBox.setVisible(!hierarchyBox.getChildren().isEmpty());
        substanceBox.setVisible(!substanceBox.getChildren().isEmpty());
    }

    private static boolean isSameSubstance(final Substance first, final Substance second) {
        // True for the same reference, two nulls included; otherwise both must be non-null with
        // equal stofCV codes.
        return first == second || first != null && second != null && Objects.equals(first.getStofCV(), second.getStofCV());
    }

    private BorderPane buildContents() {
        I18NControlDecorator.I18N(definitiveRadioButton, "Medication.details.medicationstop.definitive", languageProperty);
        // typeChangeListener reads this user data to set the model's type.
        definitiveRadioButton.setUserData(MedicationStopType.DEFINITIVE);
        definitiveRadioButton.setToggleGroup(typeGroup);
        I18NControlDecorator.I18N(temporaryRadioButton, "Medication.details.medicationstop.temporary", languageProperty);
        temporaryRadioButton.setUserData(MedicationStopType.TEMPORARY);
        temporaryRadioButton.setToggleGroup(typeGroup);

        reasonTypeComboBox.setConverter(new StringConverter<>() {
            @Override
            public String toString(final MedicationStopReasonType reasonType) {
                // A null reason shows as an empty cell. fromString is never used while the combo
                // box is not editable, which is its default.
                return reasonType == null ? "" : I18NUtility.getMessageForLanguage(reasonType, languageProperty.get());
            }

            @Override
            public MedicationStopReasonType fromString(final String text) {
                return null;
            }
        });
        reasonArea.setWrapText(true);
        reasonArea.setPrefRowCount(3);
        medicationNamesLabel.setWrapText(true);
        medicationNamesLabel.getStyleClass().add("bold-text");
        errorLabel.getStyleClass().add("error-label");
        errorLabel.setWrapText(true);
        // Binding managed to visible makes the hidden error label take no room in the layout.
        errorLabel.managedProperty().bind(errorLabel.visibleProperty());
        errorLabel.setVisible(false);
        hierarchyLabel.managedProperty().bind(hierarchyLabel.visibleProperty());
        hierarchyBox.managedProperty().bind(hierarchyBox.visibleProperty());
        substanceBox.managedProperty().bind(substanceBox.visibleProperty());
        updateReasonDetailsVisibility();

        // Two columns: translated labels in column 0 and their controls in column 1, one row each
        // for stop type with start date, restart date and reason.
        final GridPane form = new GridPane();
        form.setHgap(FXConstants.PIXELS_10);
        form.setVgap(FXConstants.PIXELS_10);
        form.add(I18NControlDecorator.I18N(new Label(), "Medication.details.Stop", languageProperty), 0, 0);
        form.add(new HBox(FXConstants.PIXELS_10, definitiveRadioButton, temporaryRadioButton, startDate), 1, 0);
        form.add(I18NControlDecorator.I18N(new Label(), "Medication.details.medicationstop.restart", languageProperty), 0, 1);
        form.add(restartDate, 1, 1);
        form.add(I18NControlDecorator.I18N(new Label(), "Domain.REASON", languageProperty), 0, 2);
        form.add(new VBox(FXConstants.PIXELS_5, reasonTypeComboBox, reasonArea, hierarchyLabel, hierarchyBox, substanceBox), 1, 2);

        final VBox content = new VBox(FXConstants.PIXELS_10, medicationNamesLabel, form, errorLabel);
        content.setPadding(new Insets(FXConstants.PIXELS_10));

        final Button cancelButton = I18NControlDecorator.I18N(new Button(), "mycareconnect.medication.cancel", languageProperty);
        cancelButton.getStyleClass().add("emr-button");
        cancelButton.setGraphic(FXTools.buildCancelGraphic());
        // Same effect as closing the dialog: each listener hears onCancel.
        cancelButton.setOnAction(event -> listeners.forEach(MedicationStopViewListener::onCancel));
        final Button saveButton = I18NControlDecorator.I18N(new Button(), "mycareconnect.medication.save", languageProperty);
        saveButton.getStyleClass().add("emr-button");
        saveButton.setGraphic(FXTools.buildSaveGraphic());
        saveButton.setOnAction(event -> {
            // The old error is cleared before listeners handle onSave, so one stays on screen only
            // if a listener reports it again through showErrorMessage.
            hideErrorMessage();
            listeners.forEach(MedicationStopViewListener::onSave);
        });
        final HBox actionBox = new HBox(FXConstants.PIXELS_10, cancelButton, saveButton);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10));

        final BorderPane borderPane = new BorderPane(content);
        borderPane.setBottom(actionBox);
        return borderPane;
    }
}
