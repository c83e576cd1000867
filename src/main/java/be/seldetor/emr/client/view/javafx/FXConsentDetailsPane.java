/*
 * Builds and drives a JavaFX form for editing a single FXConsent: agreed/denied radio buttons, an
 * editable title combo of coded consents, a subtype combo or label, a hidden indication row with a
 * specification combo, then date, free text, confidentiality and linked health approaches.
 * setModel unbinds the previous consent and binds the new one's properties to these controls, then
 * registers the fields with the form validator. Most control edits pass through shared listeners
 * that mark the bound consent dirty. Title text and changes to linked health approaches are
 * forwarded to registered ConsentDetailsPaneListener instances. The record language property feeds
 * labels, converters and the alphabetical order of the title list.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXVisualisationUtility;
import be.seldetor.emr.client.utils.ToStringConverter;
import be.seldetor.emr.client.view.ConsentDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.lookup.CodedConsent;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.utils.ConsentUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * The pane is itself the vertical container for the form. The constructor builds every control, so
 * all fields used by setModel exist before any consent is bound.
 */
public class FXConsentDetailsPane extends VBox {

    /**
     * Wrapped by I18NControlDecorator together with the record language property, and set to
     * report messages in tooltips; setModel points it at the bound consent and validate runs it.
     */
    protected final FormValidator<FXConsent> formValidator;
    /**
     * Only made visible by validate after a successful validation; nothing else in this class
     * changes it.
     */
    protected final FXProgressIndicator progressIndicator = new FXProgressIndicator();

    protected final Stage root;
    protected final Context context;
    /**
     * Holds the two radio buttons built in getConsentValueTypeRadioButtonGroup, whose ids are
     * ConsentValueType names, so a toggle converts to its enum with valueOf.
     */
    protected final ToggleGroup consentValueTypeGroup = new ToggleGroup();
    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a second registration of
     * the same listener instance.
     */
    protected final Collection<ConsentDetailsPaneListener> listeners = new LinkedHashSet<>();
    /**
     * Full set of subtypes supplied through setCodedConsentSubTypes; resetCodedConsentSubTypes
     * filters it down for the bound consent. While a consent is bound, replacing this list
     * triggers consentSubTypeAvailabilityListener.
     */
    private final ListProperty<CodedConsentSubType> codedConsentSubTypes = new SimpleListProperty<>(this, "codedConsentSubTypes");
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Stays null until setRecordLanguage is called, and the description converters below read it
     * on every call.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Field initializers run in declaration order, so recordLanguageProperty above already exists
     * when buildErrorLabel hands it to the tooltip decorator.
     */
    private final Label errorLabel = buildErrorLabel();
    /**
     * The consent currently bound, or null. The listeners below check it, so control changes while
     * nothing is bound never reach a model.
     */
    private FXConsent model;
    /**
     * Shared by the date, free text, specification editor, confidentiality combo and health
     * approach records map; any change there sets the bound consent's dirty flag.
     */
    private final InvalidationListener consentFormChangeListener = observable -> setDirty();

    /**
     * Maps the selected radio button's id back to a ConsentValueType and stores it in the consent.
     * A null new toggle, as when the selection is cleared, is ignored.
     */
    private final ChangeListener<Toggle> consentValueTypeRadioButtonSelectionChangeListener = (observable, oldValue, newValue) -> {
        if (newValue != null && model != null) {
            model.setValue(ConsentValueType.valueOf(((RadioButton) newValue).getId()));
            setDirty();
        }
    };

    /**
     * Fires only for non-blank text that differs from the previous text, so clearing the title
     * editor neither marks the consent dirty nor notifies listeners. It is attached only while a
     * consent is bound.
     */
    private final ChangeListener<String> titleChangeListener = (observable, oldValue, newValue) -> {
        if (StringUtils.isNotBlank(newValue) && !StringUtils.equals(oldValue, newValue)) {
            setDirty();
            listeners.forEach(l -> l.onTitleSelection(newValue));
        }
    };

    /**
     * Writes the chosen subtype's code into the consent, or null when the selection is cleared.
     * Attached after the initial resetCodedConsentSubTypes in bindProperties and removed before it
     * in unbindProperties, so those resets do not write into the model.
     */
    private final ChangeListener<CodedConsentSubType> codedConsentSubTypeChangeListener = (observable, oldValue, newValue) -> {
        if (model != null) {
            model.setSubType(newValue != null ? newValue.getCode() : null);
            setDirty();
        }
    };
    private AutoFillComboBox<CodedConsent> titleComboBox;
    private AutoFillComboBox<String> specificationComboBox;
    private FXCalendar date;
    private TextArea additionalInfo;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private VBox radioButtonVBox;
    private ComboBox<CodedConsentSubType> codedConsentSubTypeComboBox;
    private Label codedConsentSubTypeLabel;
    private Label indicationLabel;
    private GridPane indicationPane;

    /**
     * toString shows a coded consent's description in the record language. fromString looks the
     * text up among all coded consents and yields null when nothing matches, which lets the title
     * hold free text.
     */
    private final StringConverter<CodedConsent> codedConsentStringConverter = new NullSafeStringConverter<>(
            new StringConverter<CodedConsent>() {
                @Override
                public String toString(final CodedConsent codedConsent) {
                    return codedConsent.getDescription(getRecordLanguage());
                }

                @Override
                public CodedConsent fromString(final String string) {
                    return ConsentUtils.getCodedConsent(string, getAllCodedConsents())
                            .orElse(null);
                }
            });
    private FXHealthApproachComponent healthApproachComponent;
    private HBox specificationHBox;
    /**
     * Starts empty; setConfidentialities replaces the list and setRecordLanguage reloads the combo
     * from it.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    /**
     * Any change to the consent's value, its coded content or the available subtypes recomputes
     * the subtype choices for the current model.
     */
    private final InvalidationListener consentSubTypeAvailabilityListener = observable -> resetCodedConsentSubTypes(model);

    /**
     * On any change to the linked records map, every listener receives the component's full
     * current collection of linked health approaches, not just the changed entry.
     */
    private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener =
            map -> listeners.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));

    /**
     * Stage and context are stored and the form is built right away; the record language is still
     * unset at this point.
     */
    @Inject
    public FXConsentDetailsPane(
            @Root final Stage root,
            final Context context) {

        // The validator is decorated with the record language property, the same one given to
        // every translated label in the form.
        this.formValidator = I18NControlDecorator.I18N(new FormValidator <>(), recordLanguageProperty());
        this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        this.context = context;
        this.root = root;
        // Padding of 10 on top, right and bottom with none on the left.
        this.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0));
        buildConsentForm();
    }

    /**
     * Lays out rows in this order: value radios with title, subtype combo, subtype label,
     * indication row, then date, free text, confidentiality and health approach links. Each group
     * is its own two-column grid added to this VBox.
     */
    public void buildConsentForm() {
        // Calendar field with width 150, translated against the context and the record language
        // property.
        date = I18NControlDecorator
                .I18N(FXApplicationUtility.buildCalenderField(150.0), context, recordLanguageProperty());
        date.getTextField().setMinHeight(FXConstants.PIXELS_22);
        date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
        // Date and free-text edits mark the bound consent dirty through the shared listener.
        date.valueProperty().addListener(consentFormChangeListener);

        additionalInfo = new TextArea();
        additionalInfo.setMaxHeight(FXConstants.PIXELS_60);
        additionalInfo.setWrapText(true);
        additionalInfo.textProperty().addListener(consentFormChangeListener);

        // The indication row holds a label and the specification combo with its error label. It
        // starts hidden; callers reach it through getIndicationPane and getIndicationLabel.
        indicationPane = buildGrid();
        // The label text is looked up once, with whatever record language is set at this moment;
        // setRecordLanguage does not touch it.
        indicationLabel = new Label(I18NUtility.getMessageForLanguage("social.assent.new.treatment", getRecordLanguage()));
        indicationPane.add(indicationLabel, 0, 0);
        indicationPane.add(getSpecificationHBox(), 1, 0);
        ClipContainer indicationContainer = new ClipContainer(indicationPane);
        indicationPane.setVisible(false);

        FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
        GridPane pane = buildGrid();
        // Radio buttons sit in the wide column of row 0, leaving the label column empty; the title
        // label and combo take row 1.
        pane.add(getConsentValueTypeRadioButtonGroup(), 1, 0);
        pane.add(buildFormFieldLabel("social.assent.new.title"), 0, 1);
        pane.add(formFieldContainerHelper.get(getTitleComboBox()), 1, 1);
        getChildren().add(pane);

        pane = buildGrid();
        pane.add(formFieldContainerHelper.get(getCodedConsentSubTypeComboBox()), 1, 0);
        // The grid follows the combo's visibility, which resetCodedConsentSubTypes sets only when
        // more than one subtype matches.
        pane.visibleProperty().bind(getCodedConsentSubTypeComboBox().visibleProperty());
        pane.setPadding(new Insets(0, 0, 0, 0));
        pane.setVgap(FXConstants.PIXELS_5);
        getChildren().add(new ClipContainer(pane));

        pane = buildGrid();
        pane.add(formFieldContainerHelper.get(getCodedConsentSubTypeLabel()), 1, 0);
        // This grid follows the label's visibility, set only when exactly one subtype matches, so
        // at most one of the two subtype rows is shown.
        pane.visibleProperty().bind(getCodedConsentSubTypeLabel().visibleProperty());
        pane.setPadding(new Insets(0, 0, 0, 0));
        pane.setVgap(FXConstants.PIXELS_5);
        getChildren().add(new ClipContainer(pane));

        getChildren().add(indicationContainer);

        pane = buildGrid();
        pane.add(buildFormFieldLabel("social.assent.new.date"), 0, 0);
        pane.add(formFieldContainerHelper.get(date), 1, 0);
        // Overrides buildGrid's bottom-only padding with 15 above and below this block.
        pane.setPadding(new Insets(FXConstants.PIXELS_15, 0, FXConstants.PIXELS_15, 0));

        pane.add(buildFormFieldLabel("social.assent.new.additionel"), 0, 1);
        pane.add(formFieldContainerHelper.get(additionalInfo), 1, 1);

        pane.add(buildFormFieldLabel("social.assent.new.confidentiality"), 0, 2);
        pane.add(formFieldContainerHelper.get(getConfidentialityComboBox()), 1, 2);

        VBox linkLabelVBox = new VBox();
        linkLabelVBox.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
        linkLabelVBox.setAlignment(Pos.TOP_RIGHT);
        linkLabelVBox.getChildren().add(getHealthApproachComponent().getLinkLabel());
        // The health approach link label goes in the label column, aligned top right so it lines
        // up with the first line of the component beside it.
        pane.add(new ClipContainer(Pos.CENTER_LEFT, linkLabelVBox), 0, 3);
        pane.add(formFieldContainerHelper.get(new ClipContainer(Pos.CENTER_LEFT, getHealthApproachComponent())), 1, 3);

        getChildren().add(pane);

        addTabHandlerForTextArea();
    }

    public FXConsent getModel() {
        return model;
    }

    /**
     * Rebinding the same instance does nothing. The old consent is unbound and its validation
     * state cleared before the new one is bound; passing null only unbinds and leaves the
     * validator pointing at nothing new.
     */
    public void setModel(final FXConsent consent) {
        if (model == consent) {
            return;
        }
        if (model != null) {
            unbindProperties(model);
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }
        model = consent;
        if (consent != null) {
            bindProperties(consent);

            // Linked approaches are derived from the current revision of the consent's
            // subcontacts, matched against the approach and episode lists the component holds at
            // this moment.
            getHealthApproachComponent().setRecords(FXEntityUtils
                    .getSelectedHealthApproachesFromSubContact(Revisions.current(consent.getSubContacts()),
                            getHealthApproaches(), getEpisodes()));
            getHealthApproachComponent().addHealthApproachLines();
            FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
            formValidator.setModel(consent);
            formValidator.registerFormField("confidentiality", formFieldContainerHelper.get(getConfidentialityComboBox()));
            // Both the free-text and coded title properties report errors on the title combo,
            // since it can hold either a typed text or a selected coded consent.
            formValidator.registerFormField("content", formFieldContainerHelper.get(getTitleComboBox()));
            formValidator.registerFormField("codedContent", formFieldContainerHelper.get(getTitleComboBox()));
            formValidator.registerFormField("subType", formFieldContainerHelper.get(getCodedConsentSubTypeComboBox()));
            formValidator.registerFormField("freeTextContent", formFieldContainerHelper.get(additionalInfo));
            formValidator.registerFormField("actionDate", formFieldContainerHelper.get(date));
        }
    }

    /**
     * Null is treated as an empty list. After reloading, the titles are re-sorted and the subtypes
     * recomputed, because subtype matching also depends on the full coded consent list.
     */
    public void setCodedConsents(final List<CodedConsent> codedConsents) {
        getTitleComboBox().setRecords(codedConsents != null ? codedConsents : Collections.emptyList());
        updateCodedConsentComboBoxContents();
        resetCodedConsentSubTypes(model);
    }

    public FormValidator<FXConsent> getFormValidator() {
        return formValidator;
    }

    /**
     * TAB inside the free-text area moves focus to the confidentiality combo instead of staying in
     * the text; Shift+TAB is consumed so no further handling of that key event takes place.
     */
    public void addTabHandlerForTextArea() {
        getAdditionalInfo().setOnKeyPressed(new EventHandler<KeyEvent>() {
            final KeyCombination combo = new KeyCodeCombination(KeyCode.TAB);
            final KeyCombination tabShiftCombo = new KeyCodeCombination(KeyCode.TAB, KeyCombination.SHIFT_DOWN);

            @Override
            public void handle(final KeyEvent key) {
                if (combo.match(key)) {
                    // Deferred until after the current key event is processed, so any tab the text
                    // area inserted is present and removed. replaceAll drops every tab in the
                    // text, including ones pasted earlier.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            getAdditionalInfo()
                                    .setText(getAdditionalInfo().getText().replaceAll("\t", ""));
                            getConfidentialityComboBox().requestFocus();
                        }
                    });
                } else if (tabShiftCombo.match(key)) {
                    key.consume();
                }
            }
        });
    }

    /**
     * Null becomes an empty list. The given list is wrapped rather than copied, and setting it
     * triggers the subtype recomputation when a consent is bound.
     */
    public void setCodedConsentSubTypes(final List<CodedConsentSubType> codedConsentSubTypes) {
        this.codedConsentSubTypes.set(FXCollections.observableList(codedConsentSubTypes != null ? codedConsentSubTypes : Collections.emptyList()));
    }

    public GridPane getIndicationPane() {
        return indicationPane;
    }

    public Label getIndicationLabel() {
        return indicationLabel;
    }

    public void addListener(final ConsentDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final ConsentDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    public void setSpecificationHints(final List<String> specificationHints) {
        getSpecificationComboBox().setRecords(specificationHints);
    }

    /**
     * Resolves the text to a coded consent through the converter. On a match the consent is
     * selected and the editor shows its description; otherwise the editor keeps the raw text, e.g.
     * an unknown "xyz" stays "xyz". Selection and text change only when they differ, avoiding
     * redundant change events.
     */
    public void selectType(final String codedConsent) {
        CodedConsent consent = codedConsentStringConverter.fromString(codedConsent);
        if (consent != null) {
            if (!consent.equals(getTitleComboBox().getSelectionModel().getSelectedItem())) {
                getTitleComboBox().getSelectionModel().select(consent);
            }
            String text = codedConsentStringConverter.toString(consent);
            if (!StringUtils.equals(text, getTitleComboBox().getEditor().getText())) {
                getTitleComboBox().getEditor().setText(text);
            }
        } else if (!StringUtils.equals(codedConsent, getTitleComboBox().getEditor().getText())) {
            getTitleComboBox().getEditor().setText(codedConsent);
        }
    }

    /**
     * Created on first use. Its records map gets two listeners: one marks the consent dirty, the
     * other forwards the linked approaches to pane listeners.
     */
    public FXHealthApproachComponent getHealthApproachComponent() {
        if (healthApproachComponent == null) {
            FXHealthApproachComponent haComponent = new FXHealthApproachComponent();
            haComponent.getRecordsMap().addListener(consentFormChangeListener);
            haComponent.getRecordsMap().addListener(linkedHealthApproachChangeListener);

            healthApproachComponent = haComponent;
        }
        return healthApproachComponent;
    }

    /**
     * Returns the component's list of available approaches; getSelectedHealthApproaches below
     * returns the linked ones instead.
     */
    public List<FXHealthApproach> getHealthApproaches() {
        return getHealthApproachComponent().getItemList();
    }

    public void setHealthApproaches(List<FXHealthApproach> healthApproaches) {
        getHealthApproachComponent().setItemList(healthApproaches);
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return getHealthApproachComponent().itemListProperty();
    }

    public List<FXEpisode> getEpisodes() {
        return getHealthApproachComponent().getEpisodes();
    }

    public void setEpisodes(List<FXEpisode> episodes) {
        getHealthApproachComponent().setEpisodes(episodes);
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return getHealthApproachComponent().episodesProperty();
    }

    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getHealthApproachComponent().getHealthApproaches();
    }

    public void hideCalendarPopup() {
        if (date != null) {
            date.hidePopup();
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Besides storing the language, this refills the confidentiality items so their displayed text
     * is regenerated, and re-sorts the title list by the descriptions in the new language.
     */
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        getHealthApproachComponent().setRecordLanguage(recordLanguage);
        getConfidentialityComboBox().getItems().setAll(getConfidentialities());

        updateCodedConsentComboBoxContents();
    }

    /**
     * On success auto-validation is switched off and the progress indicator shown. On failure
     * auto-validation is switched on, so the fields are rechecked as the user corrects them.
     */
    public boolean validate() {
        boolean validated = formValidator.validate();
        if (validated) {
            formValidator.setAutoValidating(false);
            progressIndicator.setVisible(true);
            return true;
        } else {
            formValidator.setAutoValidating(true);
            return false;
        }
    }

    /**
     * Replaces the linked approaches directly; the records map listeners then mark the consent
     * dirty and notify pane listeners.
     */
    public void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches) {
        FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
        healthApproachComponent.setRecords(healthApproaches);
        healthApproachComponent.addHealthApproachLines();
    }

    /**
     * Created on first use. Editor text changes mark the consent dirty and always hide the error
     * label and error style; this class never sets them to show.
     */
    protected AutoFillComboBox<String> getSpecificationComboBox() {
        if (specificationComboBox == null) {
            AutoFillComboBox<String> comboBox = new AutoFillComboBox<>();
            comboBox.setPrefWidth(FXConstants.PIXELS_250);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.getEditor().textProperty().addListener(consentFormChangeListener);
            comboBox.getEditor().textProperty()
                    .addListener(
                            (ChangeListener<String>) (observable, oldValue, newValue) -> toggleErrorDisplay(getSpecificationComboBox(),
                                    errorLabel, false));

            // Each non-empty cell shows its value with a tooltip sized to the combo's preferred
            // width, and its own width is bound to that same width.
            comboBox.setCellFactory(new Callback<ListView<String>, ListCell<String>>() {
                @Override
                public ListCell<String> call(ListView<String> arg0) {
                    return new ListCellBase<>() {
                        @Override
                        protected void updateNonEmpty(final String value) {
                            setText(value);
                            setTooltip(new AutoWidthTooltip(value, comboBox.getPrefWidth()));
                            prefWidthProperty().bind(comboBox.prefWidthProperty());
                        }
                    };
                }
            });
            specificationComboBox = comboBox;
        }
        return specificationComboBox;
    }

    /**
     * Returns null when neither radio button is selected.
     */
    @SuppressWarnings("CastCanBeRemovedNarrowingVariableType")
    protected RadioButton getSelectedConsentValueType() {
        return (RadioButton) consentValueTypeGroup.getSelectedToggle();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return this.confidentialities;
    }

    /**
     * The list is kept by reference, so setRecordLanguage later reloads the combo from this same
     * list.
     */
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
        getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    /**
     * Two columns of 20 and 80 percent, the first right-aligned so field labels sit against their
     * controls.
     */
    private GridPane buildGrid() {
        GridPane gridPane = new GridPane();
        gridPane.setHgap(FXConstants.PIXELS_10);
        gridPane.setVgap(FXConstants.PIXELS_15);
        gridPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_15, 0));

        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(20);
        columnConstraints1.setHalignment(HPos.RIGHT);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(80);

        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        return gridPane;
    }

    private Label buildFormFieldLabel(String labelText) {
        return I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
    }

    /**
     * Created on first use. Allowing items outside the list lets the title be free text; the
     * converter maps between text and coded consents.
     */
    private AutoFillComboBox<CodedConsent> getTitleComboBox() {
        if (titleComboBox == null) {
            AutoFillComboBox<CodedConsent> comboBox = new AutoFillComboBox<>();
            comboBox.setPrefWidth(FXConstants.PIXELS_350);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.setOnlyAllowPredefinedItems(false);
            comboBox.setConverter(codedConsentStringConverter);
            titleComboBox = comboBox;
        }
        return titleComboBox;
    }

    private List<CodedConsent> getAllCodedConsents() {
        return getTitleComboBox().getUnfilteredList();
    }

    /**
     * Created on first use. toString translates the enum for the record language; fromString
     * expects an enum constant name, and Enum.valueOf throws IllegalArgumentException for any
     * other non-null text.
     */
    private ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (this.confidentialityComboBox == null) {
            ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
            confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
            confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.valueProperty().addListener(consentFormChangeListener);
            confidentialityComboBox.setConverter(new NullSafeStringConverter<>(
                    new StringConverter<ConfidentialityType>() {
                        @Override
                        public String toString(final ConfidentialityType type) {
                            return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                        }

                        @Override
                        public ConfidentialityType fromString(final String paramString) {
                            return null != paramString ? ConfidentialityType.valueOf(paramString) : null;
                        }
                    }));
            this.confidentialityComboBox = confidentialityComboBox;
        }
        return this.confidentialityComboBox;
    }

    private FormFieldContainerHelper getFormFieldContainerHelper() {
        return formFieldContainerHelper;
    }

    /**
     * The subtype selection listener is removed first, so the following reset changes the combo
     * without writing into the old consent. Bidirectional bindings and model listeners are then
     * released, and the title and specification lists are emptied.
     */
    private void unbindProperties(final FXConsent oldModel) {
        getCodedConsentSubTypeComboBox().getSelectionModel().selectedItemProperty()
                .removeListener(codedConsentSubTypeChangeListener);
        codedConsentSubTypes.removeListener(consentSubTypeAvailabilityListener);
        resetCodedConsentSubTypes(oldModel);
        getSpecificationComboBox().valueProperty()
                .unbindBidirectional(SyncProperties.sync(oldModel.specificationProperty()));
        getTitleComboBox().getEditor().textProperty().removeListener(titleChangeListener);
        getTitleComboBox().clearItems();
        getTitleComboBox().clearSelection();
        getSpecificationComboBox().setRecords(null);
        date.valueProperty().unbindBidirectional(SyncProperties.sync(oldModel.actionDateProperty()));
        date.dateFormatProperty().unbindBidirectional(SyncProperties.sync(oldModel.actionDateMaskProperty()));
        additionalInfo.textProperty()
                .unbindBidirectional(SyncProperties.sync(oldModel.freeTextContentProperty()));
        getConfidentialityComboBox().valueProperty()
                .unbindBidirectional(SyncProperties.sync(oldModel.confidentialityProperty()));
        oldModel.valueProperty().removeListener(consentSubTypeAvailabilityListener);
        oldModel.codedContentProperty().removeListener(consentSubTypeAvailabilityListener);
    }

    /**
     * Model listeners come first, then bidirectional bindings between controls and consent
     * properties; the date format is bound through DateMaskStringConverter.
     */
    private void bindProperties(final FXConsent model) {
        model.valueProperty().addListener(consentSubTypeAvailabilityListener);
        model.codedContentProperty().addListener(consentSubTypeAvailabilityListener);
        getTitleComboBox().getEditor().textProperty().addListener(titleChangeListener);
        getSpecificationComboBox().valueProperty()
                .bindBidirectional(SyncProperties.sync(model.specificationProperty()));
        date.valueProperty().bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
        date.dateFormatProperty().bindBidirectional(
                SyncProperties.sync(model.actionDateMaskProperty()),
                DateMaskStringConverter.getInstance());
        additionalInfo.textProperty()
                .bindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));
        getConfidentialityComboBox().valueProperty()
                .bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));

        // Selects the radio button whose id equals the consent's value name. The consent's value
        // must not be null, or name() fails.
        for (Toggle option : consentValueTypeGroup.getToggles()) {
            if (((RadioButton) option).getId().equals(model.valueProperty().get().name())) {
                option.setSelected(true);
                break;
            }
        }

        // Subtypes are reset before their listeners are attached, so the initial selection is not
        // written back into the consent.
        resetErrorFields();
        getCodedConsentSubTypeComboBox().getSelectionModel().clearSelection();
        resetCodedConsentSubTypes(model);
        codedConsentSubTypes.addListener(consentSubTypeAvailabilityListener);
        getCodedConsentSubTypeComboBox().getSelectionModel().selectedItemProperty()
                .addListener(codedConsentSubTypeChangeListener);
    }

    private void setDirty() {
        FXConsent model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    /**
     * Keeps the editor text, re-sorts all coded consents by their displayed description, then
     * restores the text through selectType. A primary-strength Collator compares base letters
     * only, so "école" and "Ecole" sort as equal; it uses the default locale, not the record
     * language. Blank text is not restored.
     */
    private void updateCodedConsentComboBoxContents() {
        String text = getTitleComboBox().getEditor().getText();
        Collator collator = Collator.getInstance();
        collator.setStrength(Collator.PRIMARY);
        getTitleComboBox().setRecords(getAllCodedConsents().stream()
                .sorted(Comparator.comparing(codedConsentStringConverter::toString, collator))
                .toList());
        if (StringUtils.isNotBlank(text)) {
            selectType(text);
        }
    }

    /**
     * Created on first use. Each button's id is its ConsentValueType name and its style class
     * comes from that type; the selection listener is attached once here.
     */
    private VBox getConsentValueTypeRadioButtonGroup() {
        if (radioButtonVBox == null) {
            VBox radioVBox = new VBox(FXConstants.PIXELS_10);

            RadioButton agreedOption = I18NControlDecorator
                    .I18N(new RadioButton(), "social.assent.leganda.agreed", recordLanguageProperty());
            agreedOption.setId(ConsentValueType.AGREED.name());
            agreedOption.setToggleGroup(consentValueTypeGroup);
            agreedOption.getStyleClass().add(FXVisualisationUtility.getConsentTypeStyleClass(ConsentValueType.AGREED));

            RadioButton deniedOption = I18NControlDecorator
                    .I18N(new RadioButton(), "social.assent.leganda.denied", recordLanguageProperty());
            deniedOption.setId(ConsentValueType.DENIED.name());
            deniedOption.setToggleGroup(consentValueTypeGroup);
            deniedOption.getStyleClass().add(FXVisualisationUtility.getConsentTypeStyleClass(ConsentValueType.DENIED));

            radioVBox.getChildren().addAll(agreedOption, deniedOption);

            consentValueTypeGroup.selectedToggleProperty()
                    .addListener(consentValueTypeRadioButtonSelectionChangeListener);

            radioButtonVBox = radioVBox;
        }
        return radioButtonVBox;
    }

    /**
     * Created on first use and hidden until resetCodedConsentSubTypes finds more than one match;
     * the converter only renders subtypes as descriptions in the record language.
     */
    private ComboBox<CodedConsentSubType> getCodedConsentSubTypeComboBox() {
        if (codedConsentSubTypeComboBox == null) {
            ComboBox<CodedConsentSubType> comboBox = new ComboBox<>();
            comboBox.setConverter(new NullSafeStringConverter<>(new ToStringConverter<CodedConsentSubType>() {
                @Override
                public String toString(final CodedConsentSubType codedConsentSubType) {
                    return codedConsentSubType.getDescription(getRecordLanguage());
                }
            }));
            comboBox.setPrefWidth(FXConstants.PIXELS_350);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.setVisible(false);
            codedConsentSubTypeComboBox = comboBox;

        }
        return codedConsentSubTypeComboBox;
    }

    private Label getCodedConsentSubTypeLabel() {
        if (codedConsentSubTypeLabel == null) {
            codedConsentSubTypeLabel = new Label();
        }
        return codedConsentSubTypeLabel;
    }

    /**
     * Keeps the currently selected code, falling back to the consent's stored subtype, and picks
     * the match with that code or else the first match. With matches [A, B] and B current, B stays
     * selected and the combo shows; with [A] only the label shows A; with none both hide and the
     * selection clears. A null model changes nothing.
     */
    private void resetCodedConsentSubTypes(FXConsent model) {
        if (model != null) {
            String currentSubTypeCode = Optional.ofNullable(getCodedConsentSubTypeComboBox().getSelectionModel().getSelectedItem())
                    .map(DescriptionLookupEntity::getCode)
                    .orElse(model.getSubType());
            List<CodedConsentSubType> newMatchingCodedConsentSubTypes = ConsentUtils.getMatchingCodedConsentSubTypes(
                    codedConsentSubTypes, getAllCodedConsents(), model.getValue(),
                    model.getCodedContent(), model.getContent());
            Optional<CodedConsentSubType> newMatchingOrDefaultSubType =
                    newMatchingCodedConsentSubTypes.stream()
                            .filter(subType -> StringUtils.equals(subType.getCode(), currentSubTypeCode))
                            .findFirst()
                            .or(() -> newMatchingCodedConsentSubTypes.stream().findFirst());
            getCodedConsentSubTypeComboBox()
                    .setItems(FXCollections.observableList(newMatchingCodedConsentSubTypes));
            getCodedConsentSubTypeComboBox()
                    .getSelectionModel()
                    .select(newMatchingOrDefaultSubType.orElse(null));
            getCodedConsentSubTypeComboBox().setVisible(newMatchingCodedConsentSubTypes.size() > 1);
            getCodedConsentSubTypeLabel().setText(newMatchingOrDefaultSubType
                    .map(subType -> subType.getDescription(getRecordLanguage()))
                    .orElse(null));
            getCodedConsentSubTypeLabel().setVisible(newMatchingCodedConsentSubTypes.size() == 1);
        }
    }

    private TextArea getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * With show true the "no-error" class is removed and "error" added; with show false "error" is
     * removed and nothing is added, since "no-error" is never added here. The label's visibility
     * follows show.
     */
    private void toggleErrorDisplay(final Node node, final Label label, final boolean show) {
        String remClass = show ? "no-error" : "error";
        String addClass = show ? "error" : "no-error";

        node.getStyleClass().remove(remClass);
        if (!"no-error".equals(addClass)) {
            node.getStyleClass().add(addClass);
        }
        label.setVisible(show);
    }

    private void resetErrorFields() {
        toggleErrorDisplay(getSpecificationComboBox(), errorLabel, false);
    }

    /**
     * Built hidden with the error-label style and a translated tooltip; only toggleErrorDisplay
     * changes its visibility.
     */
    private Label buildErrorLabel() {
        Label label = new Label();
        label.getStyleClass().add("error-label");
        label.setTooltip(
                I18NControlDecorator.I18N(new Tooltip(), "validation.error.unknownvalue.error", recordLanguageProperty()));
        label.setVisible(false);

        return label;
    }

    /**
     * Created on first use; places the specification combo and its error label side by side,
     * vertically centered.
     */
    private HBox getSpecificationHBox() {
        if (specificationHBox == null) {
            HBox hBox = new HBox(FXConstants.PIXELS_5, getSpecificationComboBox(), errorLabel);
            hBox.setAlignment(Pos.CENTER_LEFT);

            specificationHBox = hBox;
        }
        return specificationHBox;
    }
}
