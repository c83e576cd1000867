/*
 * Builds and runs an editing form for a medication template: a hidden language switcher, three
 * type radio buttons, a title field, two sections that swap with the type, and a "dt" field bound
 * to the template's quantity. The constructor lays out every control once. setModel then binds the
 * controls both ways to a template's properties, registers the fields with a FormValidator and
 * attaches listeners that mark the template dirty on any edit. Choosing a type shows one section,
 * points the validator's "content" key at that section's text area and may carry text across. The
 * nested IndicationComponent grows a column of editable combo boxes and collects typed texts,
 * which mapSelectedCustomIndicationToModel later appends to the model.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_250;
import static be.seldetor.javafx.util.FXConstants.PIXELS_3;
import static be.seldetor.javafx.util.FXConstants.PIXELS_60;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.MedicationTemplateDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateType;
import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.LanguageToggleBox;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXMedicationTemplateDetailsPane extends VBox {

    /**
     * Every container placed in a grid or passed to formValidator.registerFormField is obtained
     * from this helper.
     */
    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Current UI language; labels, radio buttons and the validator are all decorated against it,
     * and within this class only setLanguage writes it.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

    /**
     * Its scene is read once during construction and handed to the AutoFocusChangeListener.
     */
    private final Stage root;

    /**
     * Notified only when the user picks a language in the toggle box, in registration order.
     */
    private final List<MedicationTemplateDetailsPaneListener> listeners = new ArrayList<>();
    /**
     * Holds the three type radio buttons; the first toggle is the MAGISTRAL option, which setModel
     * reselects when it discards a model.
     */
    private final ToggleGroup medicationTypeGroup = new ToggleGroup();

    private LanguageToggleBox languageToggleBox;
    private TextField titleTextField;
    private TextArea compositionTextArea;
    private VBox radioButtonVBox;
    private IndicationComponent indicationComponent;
    private TextField dtTextField;
    private TextArea informationTextArea;
    private GridPane magisterialDynamicLayout;
    private GridPane overTheCounterDynamicLayout;

    /**
     * Null until the first setModel, after setModel(null) and while setModel swaps templates; the
     * radio listener sets the type only when a model is set.
     */
    private FXCustomMedicationTemplate model;

    /**
     * Kept as one shared instance so that the object added in bindProperties is the same one
     * removed in unbindProperties.
     */
    private final InvalidationListener formChangeListener = e -> setDirty();
    private AutoFocusChangeListener autoFocusChangeListener;
    private FormValidator<FXCustomMedicationTemplate> formValidator;

    /**
     * Radio ids hold enum constant names, so valueOf recovers the type; a null new toggle (nothing
     * selected) is ignored.
     */
    private final ChangeListener<Toggle> radioButtonSelectionChangeListener = (ObservableValue<? extends Toggle> obs, Toggle oldToggle, Toggle newToggle) -> {
        if (newToggle != null) {
            var type = MedicationTemplateType.valueOf(((RadioButton) newToggle).getId());
            if (getModel() != null) {
                getModel().setType(type);
            }

            switch (type) {
                case MAGISTRAL:
                    magisterialDynamicLayout.setVisible(true);
                    overTheCounterDynamicLayout.setVisible(false);
                    // Pointing "content" at the composition area makes validation attach to the
                    // control that is now visible.
                    formValidator.registerFormField("content", formFieldContainerHelper.get(getCompositionTextArea()));
                    // Text moves only while auto-validation is on. Both areas are bound to the
                    // same contentProperty, so clearing one also clears the model content; the
                    // saved text is then written back through the visible area. Example: the
                    // information area holds "2x daily", and after the swap the composition area
                    // shows "2x daily".
                    if (formValidator.getAutoValidating()) {
                        var infoContent = getInformationTextArea().getText();
                        getInformationTextArea().clear();
                        getCompositionTextArea().setText(infoContent);
                    }
                    break;
                case OVER_THE_COUNTER:
                case OTHER:
                    magisterialDynamicLayout.setVisible(false);
                    overTheCounterDynamicLayout.setVisible(true);
                    formValidator.registerFormField("content", formFieldContainerHelper.get(getInformationTextArea()));
                    // Text moves only when leaving MAGISTRAL; switching between OVER_THE_COUNTER
                    // and OTHER keeps the same area, so nothing needs moving.
                    if (formValidator.getAutoValidating() && MedicationTemplateType.valueOf(((RadioButton) oldToggle).getId()) == MedicationTemplateType.MAGISTRAL) {
                        var compositionContent = getCompositionTextArea().getText();
                        getCompositionTextArea().clear();
                        getInformationTextArea().setText(compositionContent);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unsupported type : " + type);
            }

            // Every type change marks the model dirty, separately from formChangeListener.
            setDirty();
        }
    };

    @Inject
    public FXMedicationTemplateDetailsPane(@Root final Stage root) {
        this.root = root;
        buildMedicationTemplateForm();
    }

    public void buildMedicationTemplateForm() {
        // Because the validator is decorated with the language property, its messages follow the
        // selected language; they show as tooltips and only the ViewGroup group is checked.
        formValidator = I18NControlDecorator.I18N(new FormValidator<>(), languageProperty());
        formValidator.setValidationGroups(ViewGroup.class);
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        var medicationTemplateSubGrid = buildGrid();
        medicationTemplateSubGrid.setPadding(new Insets(0, 0, PIXELS_15, 0));
        // The row index is post-incremented after each field, so a label and its field share a
        // row.
        var medicationRow = 0;
        // An empty label fills the label column so the language box lands in the field column.
        medicationTemplateSubGrid.add(new Label(), 0, medicationRow);
        medicationTemplateSubGrid.add(getLanguageToggleBox(), 1, medicationRow++);

        medicationTemplateSubGrid.add(buildFormFieldLabel("mycareconnect.medication.type"), 0, medicationRow);
        medicationTemplateSubGrid.add(getMedicationTemplateTypeRadioButtonGroup(), 1, medicationRow++);

        // Created only once the radio group exists, since it receives the first type button; it
        // must also exist before the IndicationComponent is built, because that component
        // registers it on its add button and combo boxes.
        autoFocusChangeListener = new AutoFocusChangeListener((RadioButton) medicationTypeGroup.getToggles().get(0), root.getScene());

        // Each radio button reports focus changes to the shared listener, as does every input
        // built below.
        for (var toggle : medicationTypeGroup.getToggles()) {
            ((RadioButton) toggle).focusedProperty().addListener(autoFocusChangeListener);
        }

        medicationTemplateSubGrid.add(buildFormFieldLabel("mycareconnect.medication.title.new"), 0, medicationRow);
        titleTextField = getTitleTextField();
        titleTextField.focusedProperty().addListener(autoFocusChangeListener);
        medicationTemplateSubGrid.add(formFieldContainerHelper.get(titleTextField), 1, medicationRow++);

        getChildren().add(medicationTemplateSubGrid);

        // Visible while the type is MAGISTRAL, which is the preselected option.
        magisterialDynamicLayout = buildGrid();

        magisterialDynamicLayout.setPadding(new Insets(0, 0, PIXELS_15, 0));

        // This call also creates compositionTextArea, which is why the field can be read directly
        // when the area is placed in row 1 below.
        getCompositionTextArea().setId("composistion_textarea");
        getCompositionTextArea().focusedProperty().addListener(autoFocusChangeListener);
        dtTextField = getDTTextField();
        dtTextField.focusedProperty().addListener(autoFocusChangeListener);

        // Tab from the composition area jumps to the dt field, which sits in the section that
        // stays visible.
        addTabHandlerForTextArea(getCompositionTextArea(), dtTextField);

        var indicationVbox = new VBox(buildFormFieldLabel("mycareconnect.medication.indication"));
        indicationVbox.setPadding(new Insets(PIXELS_3, 0, 0, 0));
        indicationVbox.setAlignment(Pos.TOP_RIGHT);
        // Built here rather than at the field declaration so that autoFocusChangeListener is
        // already set when the component registers it.
        indicationComponent = new IndicationComponent();
        magisterialDynamicLayout.add(indicationVbox, 0, 0);
        magisterialDynamicLayout.add(indicationComponent, 1, 0);

        var compositionVbox = new VBox(buildFormFieldLabel("mycareconnect.medication.composition"));
        compositionVbox.setAlignment(Pos.TOP_RIGHT);
        magisterialDynamicLayout.add(compositionVbox, 0, 1);
        magisterialDynamicLayout.add(formFieldContainerHelper.get(compositionTextArea), 1, 1);

        getChildren().add(new ClipContainer(magisterialDynamicLayout));

        overTheCounterDynamicLayout = buildGrid();

        overTheCounterDynamicLayout.setPadding(new Insets(0, 0, PIXELS_15, 0));
        // Starts hidden to match the preselected MAGISTRAL option; afterwards only the radio
        // listener changes it.
        overTheCounterDynamicLayout.setVisible(false);

        getInformationTextArea().focusedProperty().addListener(autoFocusChangeListener);
        // Uses the same tab target as the composition area.
        addTabHandlerForTextArea(getInformationTextArea(), dtTextField);
        var infoVbox = new VBox(buildFormFieldLabel("mycareconnect.medication.info"));
        infoVbox.setAlignment(Pos.TOP_RIGHT);
        overTheCounterDynamicLayout.add(infoVbox, 0, 0);
        overTheCounterDynamicLayout.add(formFieldContainerHelper.get(getInformationTextArea()), 1, 0);

        getChildren().add(new ClipContainer(overTheCounterDynamicLayout));

        // Stays visible whatever the type is, and holds only the dt field.
        var nonDynamicLayout = buildGrid();
        nonDynamicLayout.add(buildFormFieldLabel("mycareconnect.medication.dt"), 0, 0);
        nonDynamicLayout.add(formFieldContainerHelper.get(dtTextField), 1, 0);
        getChildren().add(nonDynamicLayout);
    }

    /**
     * Creates the title field lazily on first call; the build, setModel and bind helpers all go
     * through this getter, so they share one instance.
     */
    public TextField getTitleTextField() {
        if (titleTextField == null) {
            var textField = buildTextField();
            textField.setId("title_textfield");
            titleTextField = textField;
        }

        return titleTextField;
    }

    /**
     * Affects validation and also decides whether the type listener moves text between the two
     * areas.
     */
    public void setAutoValidating(final boolean validate) {
        formValidator.setAutoValidating(validate);
    }

    /**
     * Hands focus placement to the shared AutoFocusChangeListener.
     */
    public void focusOnNode() {
        autoFocusChangeListener.requestFocus();
    }

    public void addTabHandlerForTextArea(final TextArea textArea, final Node node) {
        // don't allow tab inside the text area, instead move focus to the given node
        textArea.setOnKeyPressed(key -> {
            // The key-pressed handler runs before the tab character is typed in. runLater waits
            // until after that insertion, then strips every tab from the text and moves focus.
            // Shift+Tab is consumed, so it does nothing inside the area.
            if (KeyCombinationConstant.TAB.match(key)) {
                Platform.runLater(() -> {
                    textArea.setText(textArea.getText().replaceAll("\t", ""));
                    node.requestFocus();
                });
            } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                key.consume();
            }
        });
    }

    /**
     * Built lazily and kept hidden. Its action string must equal a Language constant name,
     * otherwise valueOf throws; the pane's own language is switched first and the listeners are
     * told afterwards.
     */
    public LanguageToggleBox getLanguageToggleBox() {
        if (languageToggleBox == null) {
            final LanguageToggleBox languageToggleBox = new LanguageToggleBox();
            languageToggleBox.setVisible(false);
            languageToggleBox.setOnAction(languageString -> {
                setLanguage(Language.valueOf(languageString));
                listeners.forEach(l -> l.onLanguageSelected(Language.valueOf(languageString)));
            });
            this.languageToggleBox = languageToggleBox;
        }
        return languageToggleBox;
    }

    /**
     * Executes validation on the form inside this component.
     *
     * @return Whether the form is valid or not.
     */
    public boolean validateForm() {
        // A thin call through to the FormValidator, which checks whichever fields setModel and the
        // type listener last registered.
        return formValidator.validate();
    }

    public FXCustomMedicationTemplate getModel() {
        return model;
    }

    /**
     * Swaps the bound template. The outgoing one is unbound before the controls are reset, so
     * clearing indications and fields does not flow through the bindings into its title, content
     * or quantity. Auto-validation is switched off for the next model, and passing null simply
     * detaches.
     */
    public void setModel(final FXCustomMedicationTemplate medicationTemplate) {
        var oldModel = this.model;

        if (oldModel != null) {
            this.model = null;
            unbindProperties(oldModel);
            indicationComponent.clearAndReset();
            ((RadioButton) medicationTypeGroup.getToggles().get(0)).setSelected(true);
            formValidator.clear();
            setAutoValidating(false);
        }

        if (medicationTemplate != null) {
            bindProperties(medicationTemplate);
            this.model = medicationTemplate;
            // Fields are registered only after the validator has the model. The "content" key goes
            // to the area that matches the model's type, as the radio listener does, and a type
            // outside these cases registers no content field.
            formValidator.setModel(model);
            formValidator.registerFormField("title", formFieldContainerHelper.get(getTitleTextField()));
            formValidator.registerFormField("dt", formFieldContainerHelper.get(getDTTextField()));
            switch (getModel().getType()) {
                case MAGISTRAL:
                    formValidator.registerFormField("content", formFieldContainerHelper.get(getCompositionTextArea()));
                    break;
                case OVER_THE_COUNTER:
                case OTHER:
                    formValidator.registerFormField("content", formFieldContainerHelper.get(getInformationTextArea()));
                    break;
            }
        }
    }

    /**
     * Replaces the suggestion list for every existing indication combo box and for boxes built
     * later.
     */
    public void setIndications(final List<String> indicationLists) {
        indicationComponent.setIndications(indicationLists);
    }

    /**
     * Appends to the model only typed indications that match no saved title. Example: saved titles
     * ["Cough"] and typed set {"Cough", "Fever"}: "Cough" is dropped from the set, then one
     * FXCustomIndication "Fever" is added in the current language. A model must be set.
     */
    public void mapSelectedCustomIndicationToModel() {

        // This is the component's live set, so the removals below also shrink what the component
        // tracks.
        var customIndicationSet = indicationComponent.getCustomIndicationSet();
        var iterator = customIndicationSet.iterator();

        while (iterator.hasNext()) {
            var indication = iterator.next();
            var indications = getModel().getIndications();

            if (indications != null) {
                for (FXCustomIndication savedIndication : indications) {
                    if (indication.equals(savedIndication.getTitle())) {
                        // Removing through the iterator allows the set to be filtered in place
                        // while it is being walked.
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        for (var indication : customIndicationSet) {
            var customIndication = new FXCustomIndication();
            customIndication.setTitle(indication);
            customIndication.setLanguage(getLanguage());
            getModel().getIndications().add(customIndication);
        }
    }

    public AutoFocusChangeListener getAutoFocusChangeListener() {
        return autoFocusChangeListener;
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    public void setLanguage(final Language language) {
        languageProperty.set(language);
        // Also syncs the toggle box using the language's getName value; language must not be null.
        getLanguageToggleBox().selectLanguageButton(language.getName());
    }

    void addListener(final MedicationTemplateDetailsPaneListener listener) {
        listeners.add(listener);
    }

    void removeListener(final MedicationTemplateDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * Common shape for both text areas: wrapped text with a capped height.
     */
    private TextArea buildTextArea() {
        var textArea = new TextArea();
        textArea.setMaxHeight(PIXELS_60);
        textArea.setWrapText(true);
        return textArea;
    }

    /**
     * Lazily created, as are the composition area and dt field below; everything reaches them
     * through these getters.
     */
    private TextArea getInformationTextArea() {
        if (informationTextArea == null) {
            informationTextArea = buildTextArea();
        }
        return informationTextArea;
    }

    private TextArea getCompositionTextArea() {
        if (compositionTextArea == null) {
            compositionTextArea = buildTextArea();
        }
        return compositionTextArea;
    }

    private TextField buildTextField() {
        final TextField textField = new TextField();
        textField.setMinWidth(FXTools.scaleEmsToScreen(20 + (5.0 / 6.0)));
        return textField;
    }

    private TextField getDTTextField() {
        if (dtTextField == null) {
            dtTextField = buildTextField();
        }
        return dtTextField;
    }

    /**
     * Three columns at 20, 30 and 50 percent of the grid width. The first holds right-aligned
     * labels and the second holds fields; nothing in this class is placed in the third.
     */
    private GridPane buildGrid() {
        final GridPane gridPane = new GridPane();
        gridPane.setHgap(FXConstants.PIXELS_30);
        gridPane.setVgap(FXConstants.PIXELS_15);

        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(20);
        columnConstraints1.setHalignment(HPos.RIGHT);
        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(30);
        final ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPercentWidth(50);
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);

        return gridPane;
    }

    /**
     * The text is an i18n key resolved against languageProperty, so the label follows language
     * changes.
     */
    private Label buildFormFieldLabel(final String labelText) {
        return I18NControlDecorator.I18N(new Label(), labelText, languageProperty());
    }

    /**
     * Listeners come off first, so the resets in setModel cannot mark the template dirty; the
     * dirty listener is removed from every combo box built so far.
     */
    private void unbindProperties(final FXCustomMedicationTemplate medicationTemplate) {
        getCompositionTextArea().textProperty().removeListener(formChangeListener);
        getInformationTextArea().textProperty().removeListener(formChangeListener);

        getDTTextField().textProperty().removeListener(formChangeListener);
        getTitleTextField().textProperty().removeListener(formChangeListener);

        indicationComponent.getComboboxes().forEach(comboBox ->
                comboBox.valueProperty().removeListener(formChangeListener)
        );

        // Both text areas were bound to the same contentProperty, so both must be unbound.
        getTitleTextField().textProperty().unbindBidirectional(medicationTemplate.titleProperty());
        getInformationTextArea().textProperty().unbindBidirectional(medicationTemplate.contentProperty());
        getDTTextField().textProperty().unbindBidirectional(medicationTemplate.quantityProperty());
        getCompositionTextArea().textProperty().unbindBidirectional(medicationTemplate.contentProperty());
    }

    /**
     * Order matters: values and selections go into the controls first and formChangeListener is
     * attached last, so filling the form does not itself mark the model dirty.
     */
    private void bindProperties(final FXCustomMedicationTemplate medicationTemplate) {
        // bind the model properties to the form fields
        getTitleTextField().textProperty().bindBidirectional(medicationTemplate.titleProperty());
        // Together with the composition binding below, both areas show the same model content, so
        // one model field backs whichever area is visible.
        getInformationTextArea().textProperty().bindBidirectional(medicationTemplate.contentProperty());
        getDTTextField().textProperty().bindBidirectional(medicationTemplate.quantityProperty());
        getCompositionTextArea().textProperty().bindBidirectional(medicationTemplate.contentProperty());

        // select the correct type
        for (var option : medicationTypeGroup.getToggles()) {
            // Matching is done by radio id. Selecting a different toggle fires the type listener,
            // which shows the matching section.
            if (((RadioButton) option).getId().equals(medicationTemplate.getType().name())) {
                option.setSelected(true);
                break;
            }
        }

        // With no saved indications, the single empty row left by construction or clearAndReset
        // stays in place.
        if (!medicationTemplate.getIndications().isEmpty()) {
            indicationComponent.selectIndications(medicationTemplate.getIndications());
        }

        // we must make sure all updates to the model are tracked for the form state
        getCompositionTextArea().textProperty().addListener(formChangeListener);
        getInformationTextArea().textProperty().addListener(formChangeListener);

        getDTTextField().textProperty().addListener(formChangeListener);
        getTitleTextField().textProperty().addListener(formChangeListener);

        indicationComponent.getComboboxes().forEach(comboBox ->
                comboBox.valueProperty().addListener(formChangeListener)
        );
    }

    /**
     * Does nothing when no model is bound.
     */
    private void setDirty() {
        var model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    /**
     * Built once. MAGISTRAL is selected before the selection listener is attached, so that first
     * selection does not run the listener while the model and the section layouts are still null.
     */
    private VBox getMedicationTemplateTypeRadioButtonGroup() {
        if (radioButtonVBox == null) {
            var radioVBox = new VBox(PIXELS_10);

            var magistralOption = I18NControlDecorator.I18N(new RadioButton(), "mycareconnect.medication.type.magistral", languageProperty());
            magistralOption.setSelected(true);
            magistralOption.getStyleClass().add("status-passive");
            // Each id is an enum constant name, which the type listener parses and bindProperties
            // compares.
            magistralOption.setId(MedicationTemplateType.MAGISTRAL.name());
            magistralOption.setToggleGroup(medicationTypeGroup);

            var overTheCounterOption = I18NControlDecorator.I18N(new RadioButton(), "mycareconnect.medication.type.overthecounter", languageProperty());
            overTheCounterOption.getStyleClass().add("status-passive");
            overTheCounterOption.setId(MedicationTemplateType.OVER_THE_COUNTER.name());
            overTheCounterOption.setToggleGroup(medicationTypeGroup);

            var otherOption = I18NControlDecorator.I18N(new RadioButton(), "mycareconnect.medication.type.other", languageProperty());
            otherOption.getStyleClass().add("status-passive");
            otherOption.setId(MedicationTemplateType.OTHER.name());
            otherOption.setToggleGroup(medicationTypeGroup);

            radioVBox.getChildren().addAll(magistralOption, overTheCounterOption, otherOption);
            medicationTypeGroup.selectedToggleProperty().addListener(radioButtonSelectionChangeListener);
            radioButtonVBox = radioVBox;
        }

        return radioButtonVBox;
    }

    private ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    /**
     * A column of editable indication combo boxes, one per HBox row, sharing a single add button.
     * A JavaFX node has only one parent, so adding the button to each new row moves it there; the
     * button therefore always sits in the last row.
     */
    public class IndicationComponent extends VBox {

        /**
         * Suggestion source; a new combo box gets a copy, while setIndications hands this list
         * itself to existing boxes.
         */
        private final List<String> unfilteredList = new ArrayList<>();
        /**
         * Non-empty texts currently typed in any combo box editor, kept up to date by
         * textChangeListener; equal texts in two boxes share one entry.
         */
        private final Set<String> customIndicationSet = new HashSet<>();
        /**
         * Every combo box this component has built; buildIndicationComboBox is the only place that
         * adds to it.
         */
        private final List<AutoFillComboBox<String>> comboboxes = new ArrayList<>();

        private TransparentButton addButton;
        private AutoFillComboBox<String> firstIndicationComboBox;

        /**
         * Hides the button and adds a row; the button moves into that row and shows again only
         * after text is typed there.
         */
        private final EventHandler<ActionEvent> addButtonEventHandler = event -> {
            getAddButton().setVisible(false);
            addChild();
        };

        /**
         * The last row is found through the add button's parent. Example: typing "ab" fires "" to
         * "a" (adds "a"), then "a" to "ab" (adds "ab", removes "a"), leaving {"ab"}. Clearing a
         * box only removes its old text and leaves the button's visibility unchanged.
         */
        private final ChangeListener<String> textChangeListener = (obs, oldVal, newVal) -> {
            if (newVal != null && !newVal.isEmpty()) {
                // show the add button only when the last combo box has text
                var lastIndicationComboBox = (AutoFillComboBox<String>) ((HBox) getAddButton().getParent()).getChildren().get(0);

                if (!lastIndicationComboBox.getEditor().getText().isEmpty()) {
                    getAddButton().setVisible(true);
                } else if (lastIndicationComboBox.getEditor().getText().isEmpty()) {
                    getAddButton().setVisible(false);
                }
                customIndicationSet.add(newVal);
            }

            if (oldVal != null && !oldVal.isEmpty()) {
                customIndicationSet.remove(oldVal);
            }
        };

        public IndicationComponent() {
            buildLayout();
        }

        /**
         * Replaces all rows with one row per saved indication, each box preset to that
         * indication's title; the add button ends up in the last row.
         */
        public void selectIndications(final List<FXCustomIndication> indications) {
            getChildren().clear();
            comboboxes.clear();

            for (var fxCustomIndication : indications) {
                var indicationComboBox = buildIndicationComboBox();
                getChildren().add(new HBox(PIXELS_15, indicationComboBox, getAddButton()));

                // select the current indication
                indicationComboBox.getSelectionModel().select(fxCustomIndication.getTitle());
                indicationComboBox.valueProperty().setValue(fxCustomIndication.getTitle());
            }
        }

        /**
         * Returns to one empty row with the button hidden, and forgets all typed texts.
         */
        public void clearAndReset() {
            getChildren().clear();
            comboboxes.clear();
            getAddButton().setVisible(false);
            buildLayout();
            customIndicationSet.clear();
        }

        /**
         * Lazily created single add button shared by all rows; it also reports focus to the shared
         * listener.
         */
        public TransparentButton getAddButton() {
            if (addButton == null) {
                var addButton = new TransparentButton();
                addButton.setVisible(false);
                addButton.getStyleClass().add("contact-details-addnewline-button");
                addButton.setOnAction(addButtonEventHandler);
                addButton.focusedProperty().addListener(autoFocusChangeListener);
                this.addButton = addButton;
            }

            return addButton;
        }

        /**
         * Returns the live list, which bindProperties and unbindProperties walk to attach and
         * detach the dirty listener.
         */
        public List<AutoFillComboBox<String>> getComboboxes() {
            return comboboxes;
        }

        /**
         * Refills unfilteredList with the given items and hands that list to every existing combo
         * box.
         */
        public void setIndications(final List<String> indicationList) {
            unfilteredList.clear();
            unfilteredList.addAll(indicationList);

            comboboxes.forEach(comboBox ->
                    comboBox.setRecords(unfilteredList)
            );
        }

        /**
         * Live set, not a copy; mapSelectedCustomIndicationToModel removes entries from it.
         */
        public Set<String> getCustomIndicationSet() {
            return customIndicationSet;
        }

        /**
         * Sets the row spacing and builds the first row; clearAndReset calls this again after
         * clearing.
         */
        private void buildLayout() {
            setSpacing(PIXELS_20);
            firstIndicationComboBox = buildIndicationComboBox();
            getChildren().add(new HBox(PIXELS_15, firstIndicationComboBox, getAddButton()));
        }

        private void addChild() {
            var indicationComboBox = buildIndicationComboBox();
            if (getModel() != null) {
                indicationComboBox.valueProperty().addListener(formChangeListener);
            }
            // Focus is requested later because the box is only added to the scene graph on the
            // next line.
            Platform.runLater(indicationComboBox::requestFocus);
            getChildren().add(new HBox(PIXELS_15, indicationComboBox, getAddButton()));
        }

        /**
         * Free text is allowed, so users can type indications that are not among the suggestions.
         * Each new box reports its editor text to textChangeListener and its focus to the shared
         * listener.
         */
        private AutoFillComboBox<String> buildIndicationComboBox() {
            var comboBox = new AutoFillComboBox<String>();
            comboBox.setPrefWidth(PIXELS_250);
            comboBox.setMinHeight(PIXELS_22);
            comboBox.setMaxHeight(PIXELS_22);
            comboBox.setOnlyAllowPredefinedItems(false);
            comboBox.getEditor().textProperty().addListener(textChangeListener);
            comboBox.focusedProperty().addListener(autoFocusChangeListener);
            comboBox.setRecords(FXCollections.observableArrayList(unfilteredList));
            comboboxes.add(comboBox);
            return comboBox;
        }
    }
}
