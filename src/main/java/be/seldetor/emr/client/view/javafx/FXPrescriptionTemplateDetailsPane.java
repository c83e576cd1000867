/*
 * Builds a scrollable JavaFX form for editing one prescription template: a medication search
 * dropup, a title field, a posology editor, rows for chronic use, package count and period, and a
 * collapsible block of further options. setModel swaps the edited template by unbinding the
 * previous template's properties and bidirectionally binding the new one's to the controls, and
 * setPosology moves the period bindings to the template's posology. Controls are created lazily by
 * getters and cached in fields, so every caller reaches the same instance. Registered listeners
 * receive typed search text, language choices and some validation errors, while callers feed back
 * search results, routes, units and periodicities. validate() reads the current model and its
 * posology.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.showOrHideValidationError;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_12;
import static be.seldetor.javafx.util.FXConstants.PIXELS_130;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_200;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_25;
import static be.seldetor.javafx.util.FXConstants.PIXELS_320;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.PeriodComboBox;
import be.seldetor.emr.client.controls.PosologyControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.view.PrescriptionTemplateDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.emr.common.enums.medical.InstructionsForReimbursementEnum;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.LanguageToggleBox;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.number.BigDecimalNumberSpinner;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A BorderPane whose center is the scroll pane holding the form; its bottom holds the "more" link
 * until that link is clicked.
 */
public class FXPrescriptionTemplateDetailsPane extends BorderPane {

    private static final double SPACING = 28.0;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second add of the
     * same listener, so each one hears an event once.
     */
    protected final Collection<PrescriptionTemplateDetailsPaneListener> listeners = new LinkedHashSet<>();
    /**
     * Current display language. Labels, the period combo box and the reimbursement cells follow
     * it, and the converters read it through getLanguage(). It stays null until setLanguage is
     * called.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final VBox detailsBody;
    private final Stage stage;
    private final Context context;
    /**
     * Checks only the posology of the current template; setModel gives it a new posology only when
     * the new template has one.
     */
    private final FormValidator<FXPosologyTemplate> posologyValidator;
    /**
     * Wraps a control in a FormFieldContainer that shows validation errors; the period combo box
     * goes through it both when its row is built and when its error is cleared.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Created in the constructor around the dropup and the title field; the medication and title
     * error marks are drawn on these two containers.
     */
    private final FormFieldContainer medicationDropupContainer;
    private final FormFieldContainer templateTitleContainer;
    protected AutoFocusChangeListener autoFocusChangeListener;
    private TextField templateTitleField;
    private LanguageToggleBox languageToggleBox;
    private CheckBox chronicCheckBox;
    private NumberSpinner<Integer> packagesSpinner;
    private NumberSpinner<BigDecimal> periodSpinner;
    private PeriodComboBox periodType;
    private TextField patientInfo;
    private TextField medicationUse;
    private TextField beginCondition;
    private TextField endCondition;
    private CheckBox substitutableCB;
    private ComboBox<TemporalityType> temporalityStatusComboBox;
    private StackPane moreLabelPane;
    private GridPane moreOptionsPane;
    private PosologyControl posologyControl;
    private GridPane periodRow;
    private StackPane moreOptionsPaneContainer;
    /**
     * Template being edited, replaced by setModel. The listeners below read this field on each
     * event, so they always act on the current template.
     */
    private FXPrescriptionTemplate model;
    /**
     * Copies the chosen route to the model. An item whose id is null is stored as null, so picking
     * such an entry clears the route.
     */
    private final ChangeListener<AdministrationRoute> administrationRouteChangeListener =
        (observable, oldValue, newValue) -> {
            FXPrescriptionTemplate model1 = getModel();
            if (model1 != null)
                model1.setAdministrationRoute(newValue != null && newValue.getId() != null ? newValue : null);
        };
    /**
     * Writes the chosen periodicity into the current model's posology. The frequency takes the
     * item's code even when its id is null, while the periodicity itself is cleared for items
     * without an id. bindPosologyProperties attaches this only for FREE_TEXT posologies.
     */
    private final ChangeListener<Periodicity> periodicityChangeListener = (observable, oldValue, newValue) -> {
        FXPrescriptionTemplate model1 = getModel();
        if (model1 != null) {
            FXPosologyTemplate posology1 = model1.getPosology();
            if (posology1 != null) {
                posology1.setFrequency(newValue != null ? newValue.getCode() : null);
                posology1.setPeriodicity(newValue != null && newValue.getId() != null ? newValue : null);
            }
        }
    };
    /**
     * Each edit of the medication text is sent to listeners as a search query, and the model's
     * medication code and type are cleared. This stops a template from keeping a code whose name
     * no longer matches, and validate() then reports the medication until a result is picked.
     */
    final ChangeListener<String> medicationDropupTextChangeListener = (property, oldValue, newValue) -> {
        if (newValue != null) {
            listeners.forEach(l -> l.onMedicationSearch(newValue));
            // unset the chosen medication if new search is entered
            model.setMedicationCode(null);
            model.setMedicationCodeType(null);
        }
    };
    /**
     * Posology currently bound to the period controls. It is held apart from the model so
     * setPosology can unbind the previous object even after the model's posology has changed.
     */
    private FXPosologyTemplate posology;
    private Dropup<FXMedicationSearchResult> medicationDropup;
    private ComboBox<AdministrationRoute> administrationRouteComboBox;
    private ComboBox<Periodicity> periodicityComboBox;
    private AutoFillComboBox<InstructionsForReimbursementEnum> instructionsReimbursement;

    /**
     * Order matters here: the dropup and title field must exist before their containers are made,
     * and renderLayout places those containers, so it runs last.
     */
    public FXPrescriptionTemplateDetailsPane(final Stage stage, final Context context) {
        this.stage = stage;
        this.context = context;

        detailsBody = new VBox();
        detailsBody.setPadding(new Insets(PIXELS_25, PIXELS_5, PIXELS_10, 0));

        ScrollPane scroll = new ScrollPane();
        scroll.getStyleClass().add("scroll-pane-transparentbg");
        scroll.setContent(detailsBody);
        // Keeps the body 12 pixels narrower than the scroll pane, leaving a margin for the
        // vertical scroll bar.
        detailsBody.prefWidthProperty().bind(scroll.widthProperty().subtract(12));
        setCenter(scroll);
        // The "more" link starts at the bottom; clicking it removes the link and shows the extra
        // options.
        setBottom(getMoreLabelPane());
        medicationDropupContainer = getFormFieldContainer(getMedicationDropup());
        templateTitleContainer = getFormFieldContainer(getTemplateTitleField());

        posologyValidator = new FormValidator<>();
        // Posology errors are shown as tooltips, with texts taken from the application resource
        // bundle.
        posologyValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        posologyValidator.setResourceBundle(I18NUtility.getResourceBundle());
        renderLayout();

    }

    /**
     * Lazily builds the medication search dropup, which is shared by the layout, focus handling
     * and programmatic text updates. Results are shown by name. Typed text is never turned back
     * into a result, so fromString throws.
     */
    public Dropup<FXMedicationSearchResult> getMedicationDropup() {
        if (medicationDropup == null) {
            Dropup<FXMedicationSearchResult> dropup = new Dropup<>(stage);
            dropup.setPrefWidth(PIXELS_320);
            dropup.setOrientation(DropupOrientation.BOTTOM);
            dropup.setLimit(10);
            dropup.setPrefHeight(PIXELS_22);
            dropup.setStringConverter(new StringConverter<FXMedicationSearchResult>() {
                @Override
                public String toString(final FXMedicationSearchResult searchResult) {
                    return searchResult.getName();
                }

                @Override
                public FXMedicationSearchResult fromString(final String string) {
                    throw new UnsupportedOperationException();
                }
            });
            dropup.textProperty().addListener(medicationDropupTextChangeListener);
            // Any text change, typed or programmatic, clears the unknown-medication mark that
            // validate() sets.
            dropup.textProperty().addListener(paramObservable -> showOrHideMedicationDropupError(false));
            // When a result is picked, its name is written without starting a new search and its
            // code and type go to the model. The administration unit comes from the product
            // package, else from the VOS, else it is cleared. A null selection changes nothing.
            dropup.setOnSelectedAction(selectedMedicationSearchResult -> {
                if (null != selectedMedicationSearchResult) {
                    setMedicationDropupText(selectedMedicationSearchResult.getName());
                    setMedicationCodeAndType(selectedMedicationSearchResult);
                    ProductPackage productPackage = selectedMedicationSearchResult.getProductPackage();
                    VOS vos = selectedMedicationSearchResult.getVos();
                    if (null != productPackage) {
                        setAdministrationUnit(productPackage.getAdministrationUnit());
                    } else if (null != vos) {
                        setAdministrationUnit(vos.getAdministrationUnit());
                    } else {
                        setAdministrationUnit(null);
                    }
                }
                return null;
            });
            dropup.setId("PRESCRIPTION_DROPUP");
            medicationDropup = dropup;
        }
        return medicationDropup;
    }

    /**
     * Shows search results in the dropup; observableArrayList copies the given list into a new
     * observable list.
     */
    public void setSearchResults(final List<FXMedicationSearchResult> searchResults) {
        getMedicationDropup().setData(FXCollections.observableArrayList(searchResults), true);
    }

    /**
     * Lazily creates the posology editor with its template button hidden. After a posology type
     * change, the model's current posology is rebound to the period controls, so they follow
     * whatever posology object the model then holds.
     */
    public PosologyControl getPosologyControl() {
        if (null == this.posologyControl) {
            PosologyControl posologyControl1 = new PosologyControl(context);
            posologyControl1.hideTemplateButton();

            posologyControl1.setOnPosologyTypeChanged(p -> setPosology(getModel().getPosology()));
            this.posologyControl = posologyControl1;
        }

        return this.posologyControl;
    }

    /**
     * Only swaps the field. The instance that renderLayout placed in the constructor stays in the
     * layout.
     */
    public void setPosologyControl(final PosologyControl posologyControl) {
        this.posologyControl = posologyControl;
    }

    public void addListener(final PrescriptionTemplateDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final PrescriptionTemplateDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    public FXPrescriptionTemplate getModel() {
        return model;
    }

    /**
     * Unbinding the old template first keeps the controls from writing into two templates.
     * Auto-validation is turned off so the new template starts without error marks, and the
     * posology control receives the template even when it is null. The extra options are collapsed
     * on every call.
     */
    public void setModel(final FXPrescriptionTemplate prescriptionTemplate) {
        FXPrescriptionTemplate oldModel = model;
        if (null != oldModel) {
            unbindProperties(oldModel);
            setMedicationDropupText("");
        }
        posologyValidator.setAutoValidating(false);
        model = prescriptionTemplate;
        getPosologyControl().setPrescriptionTemplate(prescriptionTemplate);
        if (null != prescriptionTemplate) {
            bindProperties(prescriptionTemplate);
            // The text is set without starting a search, so the loaded medication code survives.
            setMedicationDropupText(prescriptionTemplate.getMedicationName());
            FXPosologyTemplate posologyTemplate = prescriptionTemplate.getPosology();
            setPosology(posologyTemplate);
            if (null != posologyTemplate) {
                // When the new template has no posology, the validator keeps the previous
                // template's posology as its model, and validate skips it.
                posologyValidator.setModel(posologyTemplate);
            }
        }
        hideMoreOptions();
    }

    public FXPosologyTemplate getPosology() {
        return posology;
    }

    /**
     * Moves the period bindings from the previous posology to the given one; passing null only
     * unbinds.
     */
    private void setPosology(final FXPosologyTemplate posology) {
        FXPosologyTemplate oldPosology = this.posology;
        if (null != oldPosology) {
            unbindPosologyProperties(oldPosology);
        }

        this.posology = posology;

        if (null != posology) {
            bindPosologyProperties(posology);
        }
    }

    /**
     * validate() calls this first, so the posology control's current input is mapped before the
     * validator runs.
     */
    public void mapPosologyValues() {
        getPosologyControl().mapPosologyValues();
    }

    public void setMedicationAmounts(final List<Integer> amounts) {
        getPosologyControl().setMedicationAmounts(amounts);
    }

    /**
     * Runs every check instead of stopping at the first failure: the posology validator, a
     * non-empty medication code, a non-empty title, and a periodicity for REPEAT posologies. For
     * example, an empty title with a valid posology and code returns false and marks only the
     * title field. The model is read without a null check.
     */
    public boolean validate() {
        mapPosologyValues();
        boolean flag = null == getModel().getPosology() || posologyValidator.validate();
        if (!flag) {
            posologyValidator.setAutoValidating(true);
        }
        FXPrescriptionTemplate template = getModel();
        // A code is present only after a search result has been picked, because typing clears it.
        if (null == template.getMedicationCode() || template.getMedicationCode().isEmpty()) {
            showOrHideMedicationDropupError(true);
            flag = false;
        }
        if (null == template.getTitle() || template.getTitle().isEmpty()) {
            showOrHideTemplateTitleError(true);
            flag = false;
        }
        PosologyTemplateType posologyType = null != template.getPosology() ? template.getPosology().getPosologyTemplateType() : null;
        // A REPEAT posology without a periodicity is reported to listeners as a message, not as a
        // field mark.
        if (posologyType == PosologyTemplateType.REPEAT && template.getPosology().getPeriodicity() == null) {
            listeners.forEach(l -> l.onError(I18NUtility.getMessage("medication.coded.error.nofrequencyrepeat")));
            flag = false;
        }
        return flag;
    }

    public void focusOnNode() {
        getAutoFocusChangeListener().requestFocus();
    }

    /**
     * Created on first use from the dropup's input field and the stage's scene as it is at that
     * moment, and attached to that field's focus. The reimbursement combo box attaches the same
     * instance, and focusOnNode delegates requestFocus to it.
     */
    public AutoFocusChangeListener getAutoFocusChangeListener() {
        if (null == autoFocusChangeListener) {
            autoFocusChangeListener = new AutoFocusChangeListener(getMedicationDropup().getTextInputField(), stage.getScene());
            getMedicationDropup().getTextInputField().focusedProperty().addListener(autoFocusChangeListener);
        }
        return autoFocusChangeListener;
    }

    /**
     * Rebuilds the route list with a blank route first as an empty choice. A null or empty list
     * leaves the combo box with no items at all.
     */
    public void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes) {
        getAdministrationRouteComboBox().getItems().clear();
        if (CollectionUtils.isNotEmpty(administrationRoutes)) {
            getAdministrationRouteComboBox().getItems().add(new AdministrationRoute(""));
            getAdministrationRouteComboBox().getItems().addAll(administrationRoutes);
        }
    }

    public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
        getPosologyControl().setAdministrationUnits(administrationUnits);
    }

    /**
     * Display text is the route's description in the current language. fromString matches it
     * against the items case-insensitively and returns null when nothing matches.
     */
    public ComboBox<AdministrationRoute> getAdministrationRouteComboBox() {
        if (null == administrationRouteComboBox) {

            ComboBox<AdministrationRoute> comboBox = new ComboBox<>();
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<AdministrationRoute>() {
                @Override
                public String toString(final AdministrationRoute object) {
                    return null != object ? object.getDescription(getLanguage()) : null;
                }

                @Override
                public AdministrationRoute fromString(final String string) {
                    return comboBox.getItems().stream()
                        .filter(p -> p.getDescription(getLanguage()).equalsIgnoreCase(string)).findFirst().orElse(null);
                }
            }));
            administrationRouteComboBox = comboBox;
        }
        return administrationRouteComboBox;
    }

    /**
     * Passes the full list to the posology control and also fills this pane's own periodicity
     * combo box, with a blank first entry. That combo box is wired to the model only for FREE_TEXT
     * posologies.
     */
    public void setPeriodicities(final List<Periodicity> periodicities) {
        getPosologyControl().setPeriodicities(periodicities);
        getPeriodicityComboBox().getItems().clear();
        if (CollectionUtils.isNotEmpty(periodicities)) {
            getPeriodicityComboBox().getItems().add(new Periodicity(""));
            getPeriodicityComboBox().getItems().addAll(periodicities);
        }
    }

    /**
     * Same scheme as the route combo box, but it uses the patient description for both display and
     * lookup.
     */
    public ComboBox<Periodicity> getPeriodicityComboBox() {
        if (null == periodicityComboBox) {
            ComboBox<Periodicity> comboBox = new ComboBox<>();
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Periodicity>() {
                @Override
                public String toString(final Periodicity object) {
                    return null != object ? object.getPatientDescription(getLanguage()) : null;
                }

                @Override
                public Periodicity fromString(final String string) {
                    return comboBox.getItems().stream()
                        .filter(p -> p.getPatientDescription(getLanguage()).equalsIgnoreCase(string)).findFirst()
                        .orElse(null);
                }
            }));
            periodicityComboBox = comboBox;
        }
        return periodicityComboBox;
    }

    /**
     * A hidden toggle. On a choice it first switches this pane's language and then informs
     * listeners. Language.valueOf throws for a string that is not a constant name.
     */
    public LanguageToggleBox getLanguageToggleBox() {
        if (null == languageToggleBox) {
            LanguageToggleBox box = new LanguageToggleBox();
            box.setVisible(false);
            box.setOnAction(languageString -> {
                setLanguage(Language.valueOf(languageString));
                listeners.forEach(l -> l.onLanguageSelected(Language.valueOf(languageString)));
            });
            languageToggleBox = box;
        }
        return languageToggleBox;
    }

    /**
     * Switches the period combo box's error display to tooltip and clears its "not null" error. It
     * performs no check and returns true.
     */
    public boolean validatePeriodTypeComboBox() {
        formFieldContainerHelper.get(getPeriodType()).setMessageTarget(ValidationMessageTarget.TOOLTIP);
        showOrHideValidationError(false, formFieldContainerHelper.get(getPeriodType()), "validation.error.notnull");
        return true;
    }

    /**
     * Recomputes the maximum number of regime days from the period length and unit and hands it to
     * the posology control. Nothing happens when either is null or the number is zero or negative.
     * The number is truncated, so 2.7 weeks passes 2 to calculateDays.
     */
    protected void updateRegimeDays(final BigDecimal number, final String period) {
        if (null != number && number.doubleValue() > 0 && null != period) {
            int maxDays = FXMedicationUtility.calculateDays(number.intValue(), period);
            getPosologyControl().updateMaxNbOfDays(maxDays);
        }
    }

    private FormFieldContainer getFormFieldContainer(final Node node) {
        return formFieldContainerHelper.get(node);
    }

    /**
     * Builds the body top to bottom: the medication and title rows, the posology row, then the
     * chronic, packages and period rows and the initially empty container that receives the extra
     * options. Every row uses buildGridPane's two columns, so labels line up.
     */
    private void renderLayout() {
        GridPane templateRow = buildGridPane();
        templateRow.setVgap(FXTools.scaleEmsToScreen(2.3333333333333335));
        templateRow.setPadding(new Insets(0, 0, FXTools.scaleEmsToScreen(2.1666666666666665), 0));
        templateRow.addRow(0, buildLabel("config.mycareconnect.prescriptions.new.medication"), medicationDropupContainer);
        StackPane templateTitlePane = new StackPane();
        templateTitlePane.setAlignment(Pos.CENTER_LEFT);
        templateTitlePane.getChildren().add(templateTitleContainer);
        BorderPane pane = new BorderPane();
        pane.setCenter(templateTitlePane);
        templateRow.addRow(1, buildLabel("config.mycareconnect.prescriptions.new.title"), pane);
        GridPane posologyRow = buildGridPane();
        HBox labelBox = new HBox(buildLabel("medication.new.simple.posology"));
        labelBox.setAlignment(Pos.TOP_RIGHT);
        labelBox.setPadding(new Insets(PIXELS_5, 0, 0, 0));
        // The label box is pinned top-right so the label sits beside the first line of the taller
        // posology control.
        posologyRow.addRow(0, labelBox, getPosologyControl());
        GridPane chronicRow = buildGridPane();
        chronicRow.addRow(0, buildLabel("medication.new.simple.chronic"), getChronicCheckBox());
        GridPane packagesRow = buildGridPane();
        packagesRow.addRow(0, buildLabel("medication.new.simple.packages"), getPackagesSpinner());
        // The period row is hidden and shown again by the chronic checkbox.
        ClipContainer periodBox = new ClipContainer(getPeriodRow());
        VBox vBox = new VBox(chronicRow, packagesRow, periodBox, getMoreOptionsPaneContainer());
        detailsBody.getChildren().addAll(templateRow, posologyRow, vBox);
    }

    private void setAdministrationUnit(final AdministrationUnit administrationUnit) {
        getPosologyControl().setAdministrationUnit(administrationUnit);
    }

    /**
     * Only the search listener is detached. The error-clearing listener on the same property stays
     * attached, so programmatic text also clears the unknown-medication mark.
     */
    private void setMedicationDropupText(final String text) {
        // set the text without triggering a new medication search
        getMedicationDropup().textProperty().removeListener(medicationDropupTextChangeListener);
        getMedicationDropup().setText(text);
        getMedicationDropup().textProperty().addListener(medicationDropupTextChangeListener);
    }

    /**
     * Stores the picked result's name, code and code type on the model. Product and substance
     * results use their own code and converted code type. Magistral and free-text results use the
     * template data's id as code, for example id 42 becomes "42", and take their type from the
     * template type. Any other type throws IllegalArgumentException.
     */
    private void setMedicationCodeAndType(final FXMedicationSearchResult selected) {
        model.setMedicationName(selected.getName());
        FXMedicationTemplateData medicationTemplateData = selected.getMedicationTemplateData();

        switch (selected.getType()) {
            case MEDICINAL_PRODUCT:
            case SUBSTANCE_PRODUCT:
                model.setMedicationCode(selected.getMedicationCode());
                model.setMedicationCodeType(MedicationTemplateCodeType.fromMedicationCodeType(selected.getMedicationCodeType()));
                break;
            case MAGISTRAL:
            case FREETEXT:
                assert null != medicationTemplateData;
                model.setMedicationCode("" + medicationTemplateData.getId());
                switch (medicationTemplateData.getMedicationTemplateType()) {
                    case MEDICATION_TEMPLATE:
                        model.setMedicationCodeType(MedicationTemplateCodeType.MEDICATION_TEMPLATE);
                        // The inner switch returns because nothing follows the outer switch for
                        // these cases.
                        return;
                    case CUSTOM_MEDICATION_TEMPLATE:
                        model.setMedicationCodeType(MedicationTemplateCodeType.CUSTOM_MEDICATION_TEMPLATE);
                        return;
                    default:
                        throw new IllegalArgumentException("Illegal medication template type : " + medicationTemplateData.getMedicationTemplateType());
                }
            default:
                throw new IllegalArgumentException("Illegal MedicationSearchResultType : " + selected.getType());
        }
    }

    /**
     * Two columns: a fixed 130-pixel label column aligned right, and a value column that takes the
     * remaining width.
     */
    private GridPane buildGridPane() {
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPrefWidth(PIXELS_130);
        columnConstraints1.setMinWidth(PIXELS_130);
        columnConstraints1.setHalignment(HPos.RIGHT);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setHgrow(Priority.ALWAYS);

        GridPane pane = new GridPane();
        pane.setGridLinesVisible(false);
        pane.setHgap(PIXELS_40);
        pane.setPadding(new Insets(0, 0, FXTools.scaleEmsToScreen(2.3333333333333335), 0));
        pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        return pane;
    }

    /**
     * The label text is tied to the i18n key and to this pane's language property.
     */
    private Label buildLabel(final String i18NKey) {
        return I18NControlDecorator.I18N(new Label(), i18NKey, languageProperty());
    }

    /**
     * Built once: the period spinner next to the period-unit combo box, which sits inside its form
     * field container.
     */
    private GridPane getPeriodRow() {
        if (null == this.periodRow) {
            GridPane periodRow = buildGridPane();
            periodRow.setVgap(PIXELS_12);
            HBox pane = new HBox(PIXELS_12, getPeriodSpinner(), formFieldContainerHelper.get(getPeriodType()));
            pane.setAlignment(Pos.CENTER_LEFT);
            periodRow.addRow(0, buildLabel("medication.new.simple.period"), pane);
            this.periodRow = periodRow;
        }
        return this.periodRow;
    }

    private TextField getTemplateTitleField() {
        if (null == this.templateTitleField) {
            TextField templateTitleField1 = new TextField();
            templateTitleField1.setPrefWidth(PIXELS_320);
            // Typing clears the empty-title mark that validate() sets.
            templateTitleField1.textProperty().addListener(paramObservable -> showOrHideTemplateTitleError(false));
            templateTitleField1.setId("PRESCRIPTION_TITLE");
            this.templateTitleField = templateTitleField1;
        }
        return this.templateTitleField;
    }

    /**
     * Checking the box hides the period row. Unchecking it clears the temporality only when the
     * status combo box, bound to the model's temporality, shows CHRONIC, so ACUTE or ONESHOT
     * survive. In both cases the maximum regime days are recomputed with the current period
     * values. The listener calls getModel() directly.
     */
    private CheckBox getChronicCheckBox() {
        if (null == chronicCheckBox) {
            CheckBox checkBox = new CheckBox();
            checkBox.selectedProperty().addListener((observable, oldValue, selected) -> {
                if (selected) {
                    getPeriodRow().setVisible(false);
                    // if true, temporality should be chronic
                    getModel().setTemporality(TemporalityType.CHRONIC);
                } else {
                    getPeriodRow().setVisible(true);
                    // only reset it to null if it's currently chronic
                    if (getTemporalityStatus().getValue() == TemporalityType.CHRONIC) {
                        getModel().setTemporality(null);
                    }

                }
                updateRegimeDays(getPeriodSpinner().getValue(), getPeriodType().getValue());
            });
            checkBox.setId("PRESCRIPTION_CHRONIC_CHECKBOX");
            chronicCheckBox = checkBox;
        }
        return chronicCheckBox;
    }

    /**
     * Its items are filled by setLanguage. fromString expects an enum constant name, not the
     * translated text.
     */
    private ComboBox<TemporalityType> getTemporalityStatus() {
        if (null == this.temporalityStatusComboBox) {
            ComboBox<TemporalityType> temporalityStatusComboBox1 = new ComboBox<>();
            temporalityStatusComboBox1.setMinHeight(PIXELS_22);
            temporalityStatusComboBox1.setPrefHeight(PIXELS_22);
            temporalityStatusComboBox1.setMinHeight(PIXELS_22);
            temporalityStatusComboBox1.setPrefWidth(PIXELS_200);
            temporalityStatusComboBox1.setConverter(new NullSafeStringConverter<>(new StringConverter<TemporalityType>() {
                @Override
                public String toString(final TemporalityType type) {
                    return I18NUtility.getMessageForLanguage(type, getLanguage());
                }

                @Override
                public TemporalityType fromString(final String paramString) {
                    return null != paramString ? TemporalityType.valueOf(paramString) : null;
                }
            }));
            this.temporalityStatusComboBox = temporalityStatusComboBox1;
        }
        return this.temporalityStatusComboBox;
    }

    /**
     * Built with the bounds 1 and 20 and bound to the model's package count.
     */
    private NumberSpinner<Integer> getPackagesSpinner() {
        if (null == packagesSpinner) {
            packagesSpinner = new IntegerNumberSpinner(1, 20);
        }
        return packagesSpinner;
    }

    /**
     * Offers the values 1 to 90 as BigDecimal. Each change recomputes the maximum regime days with
     * the current period unit.
     */
    private NumberSpinner<BigDecimal> getPeriodSpinner() {
        if (null == periodSpinner) {
            List<BigDecimal> bigDecimals = new ArrayList<>(90);
            for (int i = 1; i <= 90; i++) {
                bigDecimals.add(new BigDecimal(i));
            }
            NumberSpinner<BigDecimal> spinner = new BigDecimalNumberSpinner(bigDecimals);
            spinner.valueProperty().addListener((observable, oldNumber, newNumber) -> updateRegimeDays(newNumber, getPeriodType().getValue()));
            periodSpinner = spinner;
        }
        return periodSpinner;
    }

    /**
     * Its language follows this pane's, and any value change recomputes the maximum regime days
     * with the current spinner value.
     */
    private PeriodComboBox getPeriodType() {
        if (null == periodType) {
            PeriodComboBox periodComboBox = new PeriodComboBox();
            periodComboBox.getLanguageProperty().bind(languageProperty);
            periodComboBox.valueProperty()
                    .addListener(invalidated -> updateRegimeDays(getPeriodSpinner().getValue(), getPeriodType().getValue()));
            periodType = periodComboBox;
        }
        return periodType;
    }

    private TextField getPatientInfo() {
        if (null == patientInfo) {
            TextField field = new TextField();
            field.setMaxWidth(PIXELS_320);
            patientInfo = field;
        }
        return patientInfo;
    }

    private TextField getMedicationUse() {
        if (null == medicationUse) {
            TextField field = new TextField();
            field.setMaxWidth(PIXELS_320);
            medicationUse = field;
        }
        return medicationUse;
    }

    private TextField getBeginCondition() {
        if (null == beginCondition) {
            TextField field = new TextField();
            field.setMaxWidth(PIXELS_320);
            beginCondition = field;
        }
        return beginCondition;
    }

    private TextField getEndCondition() {
        if (null == endCondition) {
            TextField field = new TextField();
            field.setMaxWidth(PIXELS_320);
            endCondition = field;
        }
        return endCondition;
    }

    private CheckBox getSubstitutableCB() {
        if (null == substitutableCB) {
            substitutableCB = new CheckBox();
        }
        return substitutableCB;
    }

    /**
     * Clicking removes the link from the bottom and adds the options grid to its container.
     * Because the link disappears after a click, the grid is not added twice before
     * hideMoreOptions removes it and restores the link.
     */
    private StackPane getMoreLabelPane() {
        if (null == moreLabelPane) {
            Label label = buildLabel("medication.new.simple.more");
            label.getStyleClass().add("underline");
            label.setOnMouseClicked(mouseEvent -> {
                setBottom(null);
                getMoreOptionsPaneContainer().getChildren().add(getMoreOptionsPane());
            });
            StackPane pane = new StackPane();
            pane.setAlignment(Pos.CENTER);
            pane.setPrefHeight(PIXELS_20);
            pane.getChildren().add(label);
            moreLabelPane = pane;
        }
        return moreLabelPane;
    }

    /**
     * Built once. index numbers the rows 0 to 7 in display order.
     */
    private GridPane getMoreOptionsPane() {
        if (null == moreOptionsPane) {
            GridPane pane = buildGridPane();
            pane.setVgap(FXTools.scaleEmsToScreen(2.3333333333333335));
            int index = 0;
            //noinspection unused
            pane.addRow(index++, buildLabel("medication.posology.more.substitutable"), getSubstitutableCB());
            pane.addRow(index++, buildLabel("medication.posology.more.patientinfo"), getPatientInfo());
            pane.addRow(index++, buildLabel("medication.posology.more.adminroute"), getAdministrationRouteComboBox());
            pane.addRow(index++, buildLabel("medication.posology.more.reimbursement"), getInstructionsReimbursementComboBox());
            pane.addRow(index++, buildLabel("medication.posology.more.indication"), getMedicationUse());
            pane.addRow(index++, buildLabel("medication.posology.more.startcondition"), getBeginCondition());
            pane.addRow(index++, buildLabel("medication.posology.more.endcondition"), getEndCondition());
            //noinspection unused
            pane.addRow(index++, buildLabel("Medication.Properties.status"), getTemporalityStatus());
            assert index > 0;
            moreOptionsPane = pane;
        }
        return moreOptionsPane;
    }

    /**
     * Editable combo box over every reimbursement instruction. Cells show the translation for this
     * pane's language and fall back to the user's language when none is set. The converter maps
     * null to "" and maps text back by exact match with the translation in the current language,
     * returning null for blank or unmatched text. Its focus feeds the same auto-focus listener as
     * the dropup.
     */
    private AutoFillComboBox<InstructionsForReimbursementEnum> getInstructionsReimbursementComboBox() {
        if (null == instructionsReimbursement) {

            AutoFillComboBox<InstructionsForReimbursementEnum> instructionsForReimbursement = new AutoFillComboBox<>();
            instructionsForReimbursement.setRecords(Arrays.asList(InstructionsForReimbursementEnum.values()));
            instructionsForReimbursement.setCellFactory(listView -> new ListCellBase<InstructionsForReimbursementEnum>() {
                @Override
                protected void updateEmpty() {
                    // Unbinding first matters because a reused cell would otherwise keep the text
                    // bound for its previous item.
                    textProperty().unbind();
                    super.updateEmpty();
                }

                @Override
                protected void updateNonEmpty(final InstructionsForReimbursementEnum instructionsForReimbursement) {
                    textProperty().unbind();
                    Function<Language, String> textFunction = language -> {
                        if (null == language) {
                            return I18NUtility.getMessageForLanguage(instructionsForReimbursement, context.getUserLanguage());
                        } else {
                            return I18NUtility.getMessageForLanguage(instructionsForReimbursement, language);
                        }
                    };
                    I18NControlDecorator.I18N(this, textFunction, languageProperty());
                }
            });
            instructionsForReimbursement.setConverter(new NullSafeStringConverter<>(new StringConverter<InstructionsForReimbursementEnum>() {
                @Override
                public String toString(final InstructionsForReimbursementEnum instructionsForReimbursement) {
                    if (instructionsForReimbursement == null) {
                        return "";
                    }
                    return I18NUtility.getMessageForLanguage(instructionsForReimbursement, getLanguage());
                }

                @Override
                public InstructionsForReimbursementEnum fromString(final String string) {
                    if (StringUtils.isNotBlank(string)) {
                        for (InstructionsForReimbursementEnum instructionsForReimbursementEnum : InstructionsForReimbursementEnum.values()) {
                            String translation = I18NUtility.getMessageForLanguage(instructionsForReimbursementEnum, getLanguage());
                            if (string.equals(translation)) {
                                return instructionsForReimbursementEnum;
                            }
                        }
                    }
                    return null;
                }
            }));

            instructionsForReimbursement.focusedProperty().addListener(getAutoFocusChangeListener());
            instructionsReimbursement = instructionsForReimbursement;
        }
        return instructionsReimbursement;
    }

    /**
     * Mirrors bindProperties. The route listener is removed before the value is cleared, so
     * clearing does not write null into the old template. The chronic checkbox and the
     * reimbursement selection are reset.
     */
    private void unbindProperties(final FXPrescriptionTemplate model) {
        getTemplateTitleField().textProperty().unbindBidirectional(model.titleProperty());
        getPackagesSpinner().valueProperty().unbindBidirectional(sync(model.nbrPackagesProperty()));
        getMedicationUse().textProperty().unbindBidirectional(sync(model.medicationUseProperty()));
        getTemporalityStatus().valueProperty().unbindBidirectional(model.temporalityProperty());
        getSubstitutableCB().selectedProperty().unbindBidirectional(sync(model.substitutableProperty()));
        getPatientInfo().textProperty().unbindBidirectional(sync(model.instructionsPatientProperty()));
        getBeginCondition().textProperty().unbindBidirectional(sync(model.beginConditionProperty()));
        getEndCondition().textProperty().unbindBidirectional(sync(model.endConditionProperty()));
        getTemporalityStatus().setValue(null);
        getChronicCheckBox().setSelected(false);
        getAdministrationRouteComboBox().valueProperty().removeListener(administrationRouteChangeListener);
        getAdministrationRouteComboBox().setValue(null);
        getInstructionsReimbursementComboBox().getEditor().textProperty().unbindBidirectional(model.instructionsReimbursementProperty());
        getInstructionsReimbursementComboBox().clearSelection();
    }

    /**
     * The route value is set before its listener is added, so loading does not write the same
     * value back. Setting the chronic checkbox from the template's temporality also shows or hides
     * the period row through its listener.
     */
    private void bindProperties(final FXPrescriptionTemplate model) {
        getTemplateTitleField().textProperty().bindBidirectional(model.titleProperty());
        getPackagesSpinner().valueProperty().bindBidirectional(sync(model.nbrPackagesProperty()));
        getMedicationUse().textProperty().bindBidirectional(sync(model.medicationUseProperty()));
        getTemporalityStatus().valueProperty().bindBidirectional(model.temporalityProperty());
        getSubstitutableCB().selectedProperty().bindBidirectional(sync(model.substitutableProperty()));
        getPatientInfo().textProperty().bindBidirectional(sync(model.instructionsPatientProperty()));
        getBeginCondition().textProperty().bindBidirectional(sync(model.beginConditionProperty()));
        getEndCondition().textProperty().bindBidirectional(sync(model.endConditionProperty()));
        getAdministrationRouteComboBox().setValue(model.getAdministrationRoute());
        getAdministrationRouteComboBox().valueProperty().addListener(administrationRouteChangeListener);
        getChronicCheckBox().setSelected(model.getTemporality() == TemporalityType.CHRONIC);
        getInstructionsReimbursementComboBox().getEditor().textProperty().bindBidirectional(model.instructionsReimbursementProperty());
    }

    /**
     * The periodicity listener is detached only for FREE_TEXT, matching bindPosologyProperties. It
     * is removed before the value is cleared, so the old posology is not reset.
     */
    private void unbindPosologyProperties(final FXPosologyTemplate posology) {
        if (posology.getPosologyTemplateType() == PosologyTemplateType.FREE_TEXT) {
            getPeriodicityComboBox().valueProperty().removeListener(periodicityChangeListener);
            getPeriodicityComboBox().setValue(null);
        }
        getPeriodSpinner().valueProperty().unbindBidirectional(sync(posology.periodNumberProperty()));
        getPeriodType().valueProperty().unbindBidirectional(sync(posology.periodUnitProperty()));
    }

    /**
     * For FREE_TEXT posologies the periodicity value is shown before its listener is added, so
     * loading does not write it back.
     */
    private void bindPosologyProperties(final FXPosologyTemplate posology) {
        if (posology.getPosologyTemplateType() == PosologyTemplateType.FREE_TEXT) {
            getPeriodicityComboBox().setValue(posology.getPeriodicity());
            getPeriodicityComboBox().valueProperty().addListener(periodicityChangeListener);
        }
        getPeriodSpinner().valueProperty().bindBidirectional(sync(posology.periodNumberProperty()));
        getPeriodType().valueProperty().bindBidirectional(sync(posology.periodUnitProperty()));
    }

    /**
     * Restores the "more" link and removes the options grid; removing a grid that is not shown
     * does nothing.
     */
    private void hideMoreOptions() {
        setBottom(getMoreLabelPane());
        getMoreOptionsPaneContainer().getChildren().remove(getMoreOptionsPane());
    }

    private void showOrHideMedicationDropupError(final boolean showError) {
        showOrHideValidationError(showError, medicationDropupContainer, "validation.error.unknownvalue.error");
    }

    private void showOrHideTemplateTitleError(final boolean showError) {
        showOrHideValidationError(showError, templateTitleContainer, "validation.error.notempty");
    }

    private StackPane getMoreOptionsPaneContainer() {
        if (moreOptionsPaneContainer == null) {
            StackPane pane = new StackPane();
            pane.setAlignment(Pos.TOP_RIGHT);
            moreOptionsPaneContainer = pane;
        }
        return moreOptionsPaneContainer;
    }

    /**
     * Null until setLanguage is called; the converters pass it on unchanged.
     */
    private Language getLanguage() {
        return languageProperty.get();
    }

    /**
     * The language must not be null, since getName() is called on it. The property update
     * retranslates bound labels. Period units are reloaded with a blank first option, temporality
     * items are reset to CHRONIC, ACUTE and ONESHOT, and the posology control receives the
     * language too.
     */
    public void setLanguage(final Language language) {
        languageProperty.set(language);
        getLanguageToggleBox().selectLanguageButton(language.getName());
        getPeriodType().initializeValues("", "days", "weeks", "months", "years");
        getTemporalityStatus().getItems().setAll(TemporalityType.CHRONIC, TemporalityType.ACUTE, TemporalityType.ONESHOT);
        getPosologyControl().setLanguage(language);
    }

    private ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }
}
