/*
 * Shows and edits one child's follow-up entry within a pregnancy record as a labelled two-column
 * grid whose controls are created lazily by their getters and reused afterwards. setModel binds
 * every control two-way to the properties of the given entry, and a shared listener flags the
 * bound entry as dirty whenever any control or the week pane's date changes. Validation is split
 * between this pane's own FormValidator and the embedded week pane's validator, and both are
 * driven together. Labels, prompts and combo box texts follow the record language, which must be
 * set through setRecordLanguage before the combo boxes offer any choices.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ChildPositionType;
import be.seldetor.emr.common.enums.medical.HeartToneType;
import be.seldetor.emr.common.enums.medical.MovementType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

/**
 * Keeps at most one entry bound at a time; the controls outlive entries and are rebound on every
 * setModel call.
 */
public class FXFollowUpChildPane extends StackPane {

    /**
     * Created in the constructor only after the form is built, so the lazy getters that run while
     * the form is built must not touch this field.
     */
    private final FormValidator<FXPregnancyFollowUpEntry> followUpEntryFormValidator;
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Bound in the constructor to the logical AND of this pane's validator and the week pane's
     * validator, so it reads true only when both of them report valid.
     */
    private final BooleanProperty valid = new SimpleBooleanProperty();
    private final boolean removeable;
    private final Context context;
    private FXPregnancyFollowUpEntry model;
    /**
     * Shared by every editable control and by the week pane's date; it acts through setDirty, so a
     * change made while no entry is bound changes nothing.
     */
    private final InvalidationListener invalidationChangeListener = observable -> setDirty(true);
    private FXPregnancyFollowUpWeekPane weekPane;
    private ComboBox<Gender> genderComboBox;
    private TextField echoText;
    private VBox movementsContainer;
    private HBox movementsFrequency;
    private TextField movementsFrequencyText;
    private ComboBox<MovementType> movementComboBox;
    private VBox hearttonesContainer;
    private HBox hearttonesFrequency;
    private TextField hearttonesFrequencyText;
    private ComboBox<HeartToneType> heartToneComboBox;
    private VBox babyPositionContainer;
    private TextField positionRemarks;
    private ComboBox<ChildPositionType> positionComboBox;
    private TextField generalRemarksField;
    private Button removeButton;
    private GridPane weekGrid;
    /**
     * Initialised with the field rather than in the constructor, so it already exists when
     * buildFollowUpForm hands it to the I18N decorators; the converters read it through
     * getRecordLanguage each time they render.
     */
    private ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * The form is built before the validator, and building it creates the week pane, which the
     * validity binding below needs.
     */
    public FXFollowUpChildPane(Context context, boolean removeable) {
        setAlignment(Pos.BASELINE_LEFT);
        this.context = context;
        this.removeable = removeable;
        getChildren().add(buildFollowUpForm());

        // The I18N decorator ties the validator to the record language property, the same one the
        // labels use.
        this.followUpEntryFormValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
        this.followUpEntryFormValidator.setValidationGroups(ViewGroup.class);
        this.followUpEntryFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        valid.bind(Bindings.and(followUpEntryFormValidator.validProperty(), getWeekPane().getFollowUpEntryFormValidator().validProperty()));
    }

    /**
     * Order matters: the old entry is unbound first so that the new values pushed into the
     * controls cannot flow back into it, and its validation state is cleared and auto-validation
     * turned off. Passing null only detaches the old entry; the controls are then left unbound.
     */
    public void setModel(FXPregnancyFollowUpEntry followUpEntry) {
        FXPregnancyFollowUpEntry oldModel = model;
        if (oldModel != null) {
            unbindProperties(oldModel);
            followUpEntryFormValidator.clear();
            followUpEntryFormValidator.setAutoValidating(false);
        }
        // The week pane receives both entries, so it can detach the old one itself.
        getWeekPane().setFollowUpEntry(followUpEntry, oldModel);
        // Assigned before binding, so the dirty listener fired by the binding writes to the new
        // entry.
        model = followUpEntry;
        if (model != null) {
            bindProperties(model);
            // Binding copies the entry's values into the controls, which fires the dirty listener
            // and the frequency-clearing listeners, so the flag is reset here, after binding.
            model.setDirty(false);
            followUpEntryFormValidator.setModel(followUpEntry);
            // The two frequency fields are registered again on every non-null setModel, under the
            // names the validator uses for messages.
            followUpEntryFormValidator.registerFormField("movementsFrequency", formFieldContainerHelper.get(getMovementsFrequencyText()));
            followUpEntryFormValidator.registerFormField("heartFrequency", formFieldContainerHelper.get(getHeartTonesFrequencyText()));
        }
    }

    public void setPregnancy(FXPregnancy pregnancy) {
        getWeekPane().setPregnancy(pregnancy);
    }

    /**
     * Created once and shown only when the pane is removeable; no action is attached here, so the
     * caller must wire its handler.
     */
    public Button getRemoveTile() {
        if (removeButton == null) {
            Button removeButton = new Button();
            removeButton.getStyleClass().add("transparentBgFocusedButton");
            removeButton.setGraphic(FXTools.buildDeleteGraphic());
            this.removeButton = removeButton;
        }
        return removeButton;
    }

    /**
     * Switches both validators together so messages appear and vanish consistently across the
     * whole pane.
     */
    public void setAutoValidating(boolean validate) {
        getWeekPane().setAutoValidating(validate);
        followUpEntryFormValidator.setAutoValidating(validate);
    }

    /**
     * The week pane is validated first and its result stored, so the & keeps both validators
     * running and both show their messages even when the first one fails; the result is true only
     * if both pass.
     */
    public boolean validate() {
        boolean result = getWeekPane().validate();
        return followUpEntryFormValidator.validate() && result;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * The item lists are filled only here, so the combo boxes stay empty until a language is set.
     * Setting the items again after the language changes makes the cells be redrawn through
     * converters that read the new language.
     */
    public void setRecordLanguage(Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getHearttonesComboBox().getItems().setAll(FXCollections.observableArrayList(HeartToneType.VALUES));
        getMovementsComboBox().getItems().setAll(FXCollections.observableArrayList(MovementType.VALUES));
        getGenderComboBox().getItems().setAll(FXCollections.observableArrayList(Gender.VALUES));
        getPositionComboBox().getItems().setAll(FXCollections.observableArrayList(ChildPositionType.VALUES));
        getWeekPane().setRecordLanguage(recordLanguage);
    }

    protected FormValidator<FXPregnancyFollowUpEntry> getFollowUpEntryFormValidator() {
        return followUpEntryFormValidator;
    }

    protected BooleanProperty validProperty() {
        return valid;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Does nothing when no entry is bound, for example while the controls are being built.
     */
    private void setDirty(boolean dirty) {
        if (model != null) {
            model.setDirty(dirty);
        }
    }

    /**
     * Rows 0 to 6 hold date, gender, echo, movements, heart tones, position and remarks; the first
     * column holds the labels and the second holds the controls. Each label gets its own
     * recordLanguageProperty binding, so a language change relabels the whole form.
     */
    private Node buildFollowUpForm() {
        GridPane pane = new GridPane();

        ColumnConstraints column1 = new ColumnConstraints();
        ColumnConstraints column2 = new ColumnConstraints();
        // The 27 % and 60 % shares add up to 87 %, and labels are right-aligned so they sit beside
        // their controls.
        column1.setPercentWidth(27);
        column1.setHalignment(HPos.RIGHT);
        column2.setPercentWidth(60);

        pane.getColumnConstraints().addAll(column1, column2);
        pane.setPrefWidth(550);
        pane.setMaxWidth(750);
        pane.setPadding(new Insets(5));
        pane.setHgap(10);
        pane.setVgap(10);

        Label movements = I18NControlDecorator.I18N(new Label(), "pregnancy.current.movements", recordLanguageProperty());
        Label hearttones = I18NControlDecorator.I18N(new Label(), "pregnancy.current.hearttones", recordLanguageProperty());
        Label position = I18NControlDecorator.I18N(new Label(), "pregnancy.current.position", recordLanguageProperty());


        pane.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.date", recordLanguageProperty()), 0, 0);
        pane.add(getWeekContainer(), 1, 0);
        pane.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.gender", recordLanguageProperty()), 0, 1);
        pane.add(getGenderComboBox(), 1, 1);
        pane.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.echo", recordLanguageProperty()), 0, 2);
        pane.add(getEchoText(), 1, 2);
        pane.add(movements, 0, 3);
        pane.add(getMovementsContainer(), 1, 3);
        pane.add(hearttones, 0, 4);
        pane.add(getHearttonesContainer(), 1, 4);
        pane.add(position, 0, 5);
        pane.add(getBabyPositioningContainer(), 1, 5);
        pane.add(I18NControlDecorator.I18N(new Label(), "pregnancy.current.remarks", recordLanguageProperty()), 0, 6);
        pane.add(getGeneralRemarks(), 1, 6);


        // These three rows hold a VBox that can grow with an extra line, so their labels are
        // pinned to the top and stay level with the combo box instead of drifting to the middle.
        GridPane.setValignment(movements, VPos.TOP);
        GridPane.setValignment(hearttones, VPos.TOP);
        GridPane.setValignment(position, VPos.TOP);

        return pane;
    }

    /**
     * Each combo box is bound before its frequency field: the combo's change listener clears the
     * frequency text, so the reverse order would wipe a frequency just copied in from the entry,
     * and through the binding wipe the entry's own value as well.
     */
    private void bindProperties(FXPregnancyFollowUpEntry model) {
        getGenderComboBox().valueProperty().bindBidirectional(model.genderProperty());
        getEchoText().textProperty().bindBidirectional(model.echoProperty());
        getMovementsComboBox().valueProperty().bindBidirectional(model.movementsProperty());
        getMovementsFrequencyText().textProperty().bindBidirectional(model.movementsFrequencyProperty());
        getHearttonesComboBox().valueProperty().bindBidirectional(model.heartTonesProperty());
        getHeartTonesFrequencyText().textProperty().bindBidirectional(model.heartFrequencyProperty());
        getPositionComboBox().valueProperty().bindBidirectional(model.positionProperty());
        getPositionRemarks().textProperty().bindBidirectional(model.positionRemarksProperty());
        getGeneralRemarks().textProperty().bindBidirectional(model.remarksProperty());
    }


    /**
     * Must name the same properties as bindProperties, or controls would stay linked to an entry
     * no longer shown.
     */
    private void unbindProperties(FXPregnancyFollowUpEntry model) {
        getGenderComboBox().valueProperty().unbindBidirectional(model.genderProperty());
        getEchoText().textProperty().unbindBidirectional(model.echoProperty());
        getMovementsComboBox().valueProperty().unbindBidirectional(model.movementsProperty());
        getMovementsFrequencyText().textProperty().unbindBidirectional(model.movementsFrequencyProperty());
        getHearttonesComboBox().valueProperty().unbindBidirectional(model.heartTonesProperty());
        getHeartTonesFrequencyText().textProperty().unbindBidirectional(model.heartFrequencyProperty());
        getPositionComboBox().valueProperty().unbindBidirectional(model.positionProperty());
        getPositionRemarks().textProperty().unbindBidirectional(model.positionRemarksProperty());
        getGeneralRemarks().textProperty().unbindBidirectional(model.remarksProperty());
    }

    /**
     * Created on first use, normally during buildFollowUpForm; the listener on its date makes a
     * date change mark the entry dirty as the other controls do.
     */
    private FXPregnancyFollowUpWeekPane getWeekPane() {
        if (weekPane == null) {
            FXPregnancyFollowUpWeekPane weekpane = new FXPregnancyFollowUpWeekPane(context);
            weekpane.getPregnancyWeekDate().valueProperty().addListener(invalidationChangeListener);
            this.weekPane = weekpane;
        }
        return weekPane;
    }

    /**
     * Splits the row 85 % to 15 % so the remove tile sits to the right of the week pane; without
     * removeable the right column stays empty.
     */
    private GridPane getWeekContainer() {
        if (weekGrid == null) {
            GridPane grid = new GridPane();

            ColumnConstraints column1 = new ColumnConstraints();
            ColumnConstraints column2 = new ColumnConstraints();
            column1.setPercentWidth(85);
            column1.setHalignment(HPos.RIGHT);
            column2.setPercentWidth(15);
            column2.setHalignment(HPos.LEFT);

            grid.getColumnConstraints().addAll(column1, column2);

            if (removeable) {
                grid.addRow(0, getWeekPane(), getRemoveTile());
            } else {
                grid.addRow(0, getWeekPane());
            }

            weekGrid = grid;
        }

        return weekGrid;
    }


    /**
     * Shows each Gender through the record-language message. fromString expects an enum constant
     * name and throws IllegalArgumentException for any other non-null text; the combo box is not
     * made editable here.
     */
    private ComboBox<Gender> getGenderComboBox() {
        if (genderComboBox == null) {
            ComboBox<Gender> genderComboBox = new ComboBox<>();
            genderComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Gender>() {
                @Override
                public String toString(Gender type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public Gender fromString(String paramString) {
                    return paramString != null ? Gender.valueOf(paramString) : null;
                }
            }));
            genderComboBox.valueProperty().addListener(invalidationChangeListener);
            this.genderComboBox = genderComboBox;
        }
        return genderComboBox;
    }

    private TextField getEchoText() {
        if (echoText == null) {
            echoText = buildTextField("pregnancy.current.echo.prompt");
        }
        return echoText;
    }

    /**
     * The frequency row is visible only while the combo holds MovementType.YES, and the
     * ClipContainer wraps it. Any change of value, including the one made when an entry is bound,
     * clears the frequency: going from YES to NO empties the text field and, through the binding,
     * the entry's movements frequency.
     */
    private Node getMovementsContainer() {
        if (movementsContainer == null) {
            VBox result = new VBox(5);
            result.getChildren().addAll(getMovementsComboBox(), new ClipContainer(getMovementsFrequency()));
            getMovementsFrequency().visibleProperty().bind(getMovementsComboBox().valueProperty().isEqualTo(MovementType.YES));
            // any change of the selection resets the frequency
            getMovementsComboBox().valueProperty().addListener((observable, oldValue, newValue) -> getMovementsFrequencyText().clear());
            movementsContainer = result;
        }

        return movementsContainer;
    }

    private ComboBox<MovementType> getMovementsComboBox() {
        if (movementComboBox == null) {

            ComboBox<MovementType> movementComboBox = buildMovementComboBox();

            this.movementComboBox = movementComboBox;
        }
        return movementComboBox;
    }

    /**
     * Hidden at creation; getMovementsContainer then binds its visibility, so the explicit false
     * only covers the time before that binding exists.
     */
    private HBox getMovementsFrequency() {
        if (movementsFrequency == null) {
            HBox hbox = new HBox(5);
            hbox.getChildren().addAll(formFieldContainerHelper.get(getMovementsFrequencyText()));
            hbox.setVisible(false);
            movementsFrequency = hbox;
        }
        return movementsFrequency;
    }

    /**
     * A plain text field, so unlike the heart tone frequency its input is not limited to integers
     * here.
     */
    private TextField getMovementsFrequencyText() {
        if (movementsFrequencyText == null) {
            movementsFrequencyText = buildTextField("pregnancy.current.frequency.prompt");
        }
        return movementsFrequencyText;
    }

    /**
     * Works like the movements container, keyed on HeartToneType.YES and clearing the heart
     * frequency on every selection change.
     */
    private Node getHearttonesContainer() {
        if (hearttonesContainer == null) {
            VBox result = new VBox(5);
            result.getChildren().addAll(getHearttonesComboBox(), new ClipContainer(getHearttonesFrequency()));
            getHearttonesFrequency().visibleProperty().bind(getHearttonesComboBox().valueProperty().isEqualTo(HeartToneType.YES));
            // any change of the selection resets the frequency
            getHearttonesComboBox().valueProperty().addListener((observable, oldValue, newValue) -> getHeartTonesFrequencyText().clear());
            hearttonesContainer = result;
        }

        return hearttonesContainer;
    }

    private ComboBox<HeartToneType> getHearttonesComboBox() {
        if (heartToneComboBox == null) {
            ComboBox<HeartToneType> heartToneComboBox = buildHeartTonesComboBox();

            this.heartToneComboBox = heartToneComboBox;
        }
        return heartToneComboBox;
    }

    /**
     * Unlike the movements row, it also carries a translated unit label after the input.
     */
    private HBox getHearttonesFrequency() {
        if (hearttonesFrequency == null) {
            HBox hbox = new HBox(5);
            hbox.getChildren().addAll(formFieldContainerHelper.get(getHeartTonesFrequencyText())
                    , I18NControlDecorator.I18N(new Label(), "pregnancy.current.hearttones.frequency.unit", recordLanguageProperty()));
            hbox.setVisible(false);
            hearttonesFrequency = hbox;
        }
        return hearttonesFrequency;
    }

    /**
     * Built directly instead of through buildTextField, since it needs the INTEGER_ONLY
     * CustomTextField, and it gets the same prompt key and dirty listener.
     */
    private TextField getHeartTonesFrequencyText() {
        if (hearttonesFrequencyText == null) {
            CustomTextField textField = I18NControlDecorator.I18N(new CustomTextField(CustomTextFieldType.INTEGER_ONLY), "pregnancy.current.frequency.prompt", recordLanguageProperty());
            textField.textProperty().addListener(invalidationChangeListener);
            this.hearttonesFrequencyText = textField;
        }
        return hearttonesFrequencyText;
    }


    /**
     * Position remarks stay visible no matter what position is selected, and a position change
     * does not clear them.
     */
    private Node getBabyPositioningContainer() {
        if (babyPositionContainer == null) {
            VBox result = new VBox(5);
            result.getChildren().addAll(getPositionComboBox(), getPositionRemarks());
            babyPositionContainer = result;
        }

        return babyPositionContainer;
    }

    /**
     * Same converter pattern as the gender combo: record-language text for display, and valueOf on
     * the constant name for parsing.
     */
    private ComboBox<ChildPositionType> getPositionComboBox() {
        if (positionComboBox == null) {
            ComboBox<ChildPositionType> positionComboBox = new ComboBox<>();
            positionComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ChildPositionType>() {
                @Override
                public String toString(ChildPositionType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ChildPositionType fromString(String paramString) {
                    return paramString != null ? ChildPositionType.valueOf(paramString) : null;
                }
            }));
            positionComboBox.valueProperty().addListener(invalidationChangeListener);
            this.positionComboBox = positionComboBox;
        }
        return positionComboBox;
    }

    private TextField getPositionRemarks() {
        if (positionRemarks == null) {

            positionRemarks = buildTextField("pregnancy.current.position.remarks.prompt");
        }
        return positionRemarks;
    }


    /**
     * The only text field with no translated prompt; it starts with an empty string and reports
     * changes through the dirty listener.
     */
    private TextField getGeneralRemarks() {
        if (generalRemarksField == null) {
            TextField textField = new TextField("");
            textField.textProperty().addListener(invalidationChangeListener);
            this.generalRemarksField = textField;
        }
        return generalRemarksField;
    }

    /**
     * Returns a new combo box on each call; getMovementsComboBox keeps the single instance the
     * form uses.
     */
    private ComboBox<MovementType> buildMovementComboBox() {
        ComboBox<MovementType> comboBox = new ComboBox<>();
        comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<MovementType>() {
            @Override
            public String toString(MovementType type) {
                return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
            }

            @Override
            public MovementType fromString(String paramString) {
                return paramString != null ? MovementType.valueOf(paramString) : null;
            }
        }));
        comboBox.valueProperty().addListener(invalidationChangeListener);
        return comboBox;
    }

    /**
     * Returns a new combo box on each call; getHearttonesComboBox caches the one placed in the
     * form.
     */
    private ComboBox<HeartToneType> buildHeartTonesComboBox() {
        ComboBox<HeartToneType> comboBox = new ComboBox<>();
        comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<HeartToneType>() {
            @Override
            public String toString(HeartToneType type) {
                return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
            }

            @Override
            public HeartToneType fromString(String paramString) {
                return paramString != null ? HeartToneType.valueOf(paramString) : null;
            }
        }));
        comboBox.valueProperty().addListener(invalidationChangeListener);
        return comboBox;
    }

    /**
     * Shared by the echo, movements frequency and position remarks fields: it attaches a
     * record-language prompt for the given key and the dirty listener, so each new field marks the
     * entry changed.
     */
    private TextField buildTextField(String prompt) {
        TextField textField = I18NControlDecorator.I18N(new TextField(), prompt, recordLanguageProperty());
        textField.textProperty().addListener(invalidationChangeListener);
        return textField;
    }

}
