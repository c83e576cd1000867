/*
 * Builds a scrollable form for one contra-indication record and keeps its controls bidirectionally
 * bound to whichever FXContraIndication setModel receives, unbinding and clearing the previous one
 * first. The top row offers a product package or, alternatively, a substance: text typed into
 * either editor clears the other, changes which certitude values are offered and is reported to
 * the registered ContraIndicationDetailsPaneListener objects, while setPackages, setSubstances and
 * setHyrTree are the calls that fill suggestions and the hierarchy check boxes back in. Every
 * editable control shares one invalidation listener that marks the current model dirty. Controls
 * are created lazily by their getters, and setRecordLanguage re-renders labels and list items in
 * the record's language.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.view.ContraIndicationDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.common.enums.medical.ContraIndicationSeverityType;
import be.seldetor.emr.common.enums.medical.ContraIndicationSourceType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Display and edit the details of the ContraIndication represented by the model property.
 */
public class FXContraIndicationDetailsPane extends ScrollPane {

    /**
     * Messages follow the record language and appear as tooltips; setModel points it at each new
     * model and registers the form fields there, and it is cleared with auto-validation switched
     * off when a model is replaced.
     */
    protected final FormValidator<FXContraIndication> formValidator;
    protected final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * Notified in registration order through ArrayList.forEach, so a listener must not add or
     * remove listeners from inside a callback or the iteration throws
     * ConcurrentModificationException.
     */
    protected final List<ContraIndicationDetailsPaneListener> listeners = new ArrayList<>();
    protected final Stage root;
    protected final Context context;
    /**
     * Created in the constructor around the package combo box and the scene the stage has at that
     * moment; nearly every focusable control adds it to its focused property, and focusOnNode
     * delegates to it.
     */
    protected final AutoFocusChangeListener autoFocusChangeListener;
    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Drives every label, prompt text and converter in the pane; changing it through
     * setRecordLanguage re-renders all of them.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Holds the hierarchy check boxes in the order of the list given to buildHyrTree, which clears
     * and refills it; the position in this list sets both the indentation and which boxes count as
     * deeper levels when one is checked.
     */
    private final List<CheckBox> hyrTreeCheckBoxes = new ArrayList<>();
    /**
     * When true, bindProperties ties the enabled state of the package and substance inputs to the
     * model's risk type, and unbindProperties releases those bindings again.
     */
    private final boolean editPane;
    /**
     * Shown beside the substance field only while the chosen substance has a non-blank ATC value;
     * see getAllergyPane.
     */
    private final Label allergyGroupLabel = FXTools.getLabel("allergy-group-label");
    /**
     * Null means no record is bound: isDirty then answers false and setDirty does nothing.
     */
    private FXContraIndication model;
    /**
     * Fires on programmatic changes as well as on typing, so filling fields from code also sets
     * the flag; resetDirty is the way to clear it afterwards.
     */
    private final InvalidationListener formChangeListener = observable -> setDirty(true);

    private TextField reaction;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private TextField additionalInfo;
    private ComboBox<StatusType> statusComboBox;
    private FXCalendar startDate;
    private AutoFillComboBox<ProductPackage> packageComboBox;
    private AutoFillComboBox<Substance> substanceComboBox;
    private ComboBox<ContraIndicationSourceType> sourceTypeComboBox;
    private ComboBox<ContraIndicationSeverityType> severityTypeComboBox;
    private ComboBox<ContraIndicationCertitudeType> certitudeTypeComboBox;
    private TransparentButton searchButton;
    private FXHealthApproachComponent healthApproachComponent;
    private GridPane contraIndicationGridPane;
    private GridPane intoleranceAllergySplitPane;
    private VBox checkBoxPane;
    private VBox hyrTreePane;
    private CheckBox packageCheckBox;
    private HBox allergyPane;
    /**
     * Replaced by setConfidentialities and copied into the combo box again on every
     * setRecordLanguage call.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    /**
     * Any change to the component's records map pushes the full current list of health approaches
     * to every listener, not just the added or removed entry.
     */
    private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = map ->
            listeners.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));
    /**
     * Checking a box makes its hierarchy the model's hierarchy and checks every box after it;
     * unchecking any box unchecks them all. Example with boxes A, B, C: checking B leaves A as it
     * was, stores B's hierarchy and description in the model, then checks C. The model is cast to
     * FXMedicalIntolerance, so the boxes are only meaningful for that kind of record; any other
     * model type would throw ClassCastException here.
     */
    private final ChangeListener<Boolean> hyrCheckBoxListChangeListener = (observable, oldValue, newValue) -> {
        if (newValue) {
            boolean selectRest = false;
            for (CheckBox cb : hyrTreeCheckBoxes) {
                // Identity comparison finds the box whose selected property fired; boxes before it
                // are left untouched.
                if (cb.selectedProperty() == observable) {
                    FXMedicalIntolerance medicalIntolerance = (FXMedicalIntolerance) getModel();
                    Hierarchy selectedHyr = (Hierarchy) cb.getUserData();
                    medicalIntolerance.setHierarchy(selectedHyr);
                    // The free text uses the user's language from the context, not the record
                    // language used for the check box labels.
                    medicalIntolerance.setFreeTextContent(selectedHyr.getDescription(getContext().getUserLanguage()));
                    selectRest = true;
                }
                if (selectRest) {
                    // This listener is detached while the deeper boxes are checked, otherwise each
                    // setSelected would re-enter it and overwrite the stored hierarchy with the
                    // last box; formChangeListener stays attached, so these changes still mark the
                    // model dirty.
                    hyrTreeCheckBoxes.forEach(c -> c.selectedProperty().removeListener(getHyrCheckBoxListChangeListener()));
                    cb.setSelected(true);
                    hyrTreeCheckBoxes.forEach(c -> c.selectedProperty().addListener(getHyrCheckBoxListChangeListener()));
                }
            }
        } else {
            // Detaching around each setSelected keeps the unchecking from re-entering this branch
            // once per box.
            for (CheckBox cb : hyrTreeCheckBoxes) {
                hyrTreeCheckBoxes.forEach(c -> c.selectedProperty().removeListener(getHyrCheckBoxListChangeListener()));
                cb.setSelected(false);
                hyrTreeCheckBoxes.forEach(c -> c.selectedProperty().addListener(getHyrCheckBoxListChangeListener()));
            }
            FXMedicalIntolerance medicalIntolerance = (FXMedicalIntolerance) getModel();
            medicalIntolerance.setHierarchy(null);
            // Without a chosen hierarchy the record falls back to whatever text the package editor
            // currently shows.
            medicalIntolerance.setFreeTextContent(getPackageComboBox().getEditor().getText());
        }
    };

    /**
     * Non-blank package text means the user is describing a medication intolerance: the substance
     * is cleared, PROVEN is removed from the certitude choices and listeners receive the text.
     * Blank text does nothing, so emptying the editor resets nothing here.
     */
    private final ChangeListener<String> packagesTextlistener = (observable, oldValue, newValue) -> {
        if (StringUtils.isNotBlank(newValue)) {
            getSubstanceComboBox().clearSelection();
            // This only changes the items; the certitude box is enabled again by the package value
            // listener once a package value is set.
            setCertitudeItems(false);
            listeners.forEach(l -> l.onPackageChanged(newValue));
        }
    };

    /**
     * Mirror of the package listener for the allergy side: clears the package, empties the
     * hierarchy tree, offers every certitude including PROVEN and locks the certitude box. If
     * clearing the other combo box empties its editor, the blank-text guard stops the two
     * listeners from clearing each other back.
     */
    private final ChangeListener<String> substanceTextListener = (observable, oldValue, newValue) -> {
        if (StringUtils.isNotBlank(newValue)) {
            getPackageComboBox().clearSelection();
            setHyrTree(null);
            setCertitudeItems(true);
            listeners.forEach(ContraIndicationDetailsPaneListener::onSubstanceSelected);
        }
    };

    /**
     * The package combo box is created before autoFocusChangeListener exists, so its focus
     * listener is attached explicitly afterwards; the other control getters attach that field
     * themselves and therefore must not run before it is assigned.
     */
    public FXContraIndicationDetailsPane(final Stage root, final Context context, final boolean editPane) {
        formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty);
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        this.root = root;
        this.context = context;
        this.editPane = editPane;

        ComboBox<ProductPackage> packagesComboBox = getPackageComboBox();
        autoFocusChangeListener = new AutoFocusChangeListener(packagesComboBox, root.getScene());
        packagesComboBox.focusedProperty().addListener(autoFocusChangeListener);

        setStyle("-fx-background-color:transparent;");
        setFitToWidth(true);
        // The grid is installed as content first; buildContraIndicationForm then fills that same
        // lazily created grid.
        setContent(getContraIndicationGridPane());

        buildContraIndicationForm();
        // With a null list only the package check box is placed, hidden until the package editor
        // has text.
        buildHyrTree(null); // build empty hyr tree
    }

    /**
     * Lazily builds the allergy input. Typed text that matches no suggestion is kept, because
     * predefined items are not enforced and fromString turns unknown text into a new Substance.
     * Editor changes mark the model dirty, are reported through onSubstanceChanged and run
     * substanceTextListener; value changes mark it dirty too.
     */
    public AutoFillComboBox<Substance> getSubstanceComboBox() {
        if (substanceComboBox == null) {
            AutoFillComboBox<Substance> c = new AutoFillComboBox<>();
            c.promptTextProperty().bind(I18NControlDecorator.createStringBinding(
                    "risks.new.allergy.new", recordLanguageProperty()));
            c.setConverter(new NullSafeStringConverter<>(new StringConverter<Substance>() {
                @Override
                public String toString(final Substance allergyGroup) {
                    if (allergyGroup == null) {
                        return ""; //$NON-NLS-1$
                    }
                    // A substance with no description in the record language renders as an empty
                    // string rather than null.
                    return StringUtils.defaultString(allergyGroup.getDescription(getRecordLanguage()));
                }

                @Override
                public Substance fromString(final String string) {
                    if (StringUtils.isNotBlank(string)) {
                        // Looks up the current items case-insensitively and falls back to a new
                        // Substance carrying the typed text.
                        return findSubstance(string);
                    }
                    return null;
                }
            }));

            Callback<ListView<Substance>, ListCell<Substance>> cellFactory = new Callback<ListView<Substance>, ListCell<Substance>>() {
                @Override
                public ListCellBase<Substance> call(final ListView<Substance> p) {
                    return new ListCellBase<Substance>() {
                        @Override
                        protected void updateNonEmpty(final Substance item) {
                            // Substances with a non-blank ATC value get an empty label styled like
                            // allergyGroupLabel as a marker in the drop-down cell.
                            if (StringUtils.isNotBlank(item.getCorilusATC())) {
                                Label allergyGroupLabel = new Label();
                                allergyGroupLabel.getStyleClass().add("allergy-group-label");
                                setGraphic(allergyGroupLabel);
                            } else {
                                setGraphic(null);
                            }
                            // An empty description is turned into null so the cell shows no text
                            // instead of an empty string.
                            setText(StringUtils.defaultIfEmpty(item.getDescription(getRecordLanguage()), null));
                        }
                    };
                }
            };
            c.setCellFactory(cellFactory);
            c.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            c.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            c.setOnlyAllowPredefinedItems(false);
            c.setMaxHeight(FXTools.scaleEmsToScreen(1.83));
            c.getEditor().textProperty().addListener(formChangeListener);
            // Unlike substanceTextListener this reports every edit, including the editor becoming
            // empty.
            c.getEditor().textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) ->
                    listeners.forEach(l -> l.onSubstanceChanged(newValue)));
            c.valueProperty().addListener(formChangeListener);
            c.getEditor().textProperty().addListener(substanceTextListener);
            c.getEditor().setId("createrisks_substance");
            substanceComboBox = c;
        }
        return substanceComboBox;
    }

    /**
     * Lazily builds the medication intolerance input. Typed text that matches no item becomes a
     * new ProductPackage with that text. A non-null value enables certitude and asks listeners for
     * the hierarchy of that package; a null value empties the hierarchy tree and reports
     * onPackageCleared.
     */
    public AutoFillComboBox<ProductPackage> getPackageComboBox() {
        if (packageComboBox == null) {
            AutoFillComboBox<ProductPackage> c = new AutoFillComboBox<>();
            c.promptTextProperty().bind(I18NControlDecorator.createStringBinding(
                    "risks.new.medicationintolerance", recordLanguageProperty()));

            c.setConverter(new NullSafeStringConverter<>(new StringConverter<ProductPackage>() {
                @Override
                public String toString(final ProductPackage productPackage) {
                    return productPackage == null ? null : productPackage.getDescription(getRecordLanguage());
                }

                @Override
                public ProductPackage fromString(final String string) {
                    if (StringUtils.isNotBlank(string)) {
                        // Returns the first item whose record-language description equals the text
                        // ignoring case, so duplicates resolve to the earliest item.
                        return c.getItems().stream()
                                .filter(productPackage -> string
                                        .equalsIgnoreCase(productPackage.getDescription(getRecordLanguage()))).findFirst()
                                .orElse(new ProductPackage(string));
                    }
                    return null;
                }
            }));

            c.valueProperty().addListener((ChangeListener<ProductPackage>) (observable, oldValue, newValue) -> {
                if (newValue != null) {
                    // Undoes the lock that setCertitudeItems places on the certitude box when the
                    // substance path was used.
                    getCertitudeTypeComboBox().setDisable(false);
                    // Listeners are expected to answer through setHyrTree, which rebuilds the
                    // check boxes under this field.
                    listeners.forEach(l -> l.onHyrTreeSearch(newValue));
                } else {
                    setHyrTree(null);
                    listeners.forEach(ContraIndicationDetailsPaneListener::onPackageCleared);
                }
            });

            c.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            c.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            c.setOnlyAllowPredefinedItems(false);
            c.setMaxHeight(FXTools.scaleEmsToScreen(1.83));
            c.getEditor().textProperty().addListener(formChangeListener);
            c.getEditor().textProperty().addListener(packagesTextlistener);

            c.valueProperty().addListener(formChangeListener);
            c.setId("CREATERISKS_PACKAGES");
            packageComboBox = c;
        }
        return packageComboBox;
    }

    /**
     * Duplicates are allowed and a listener added twice is notified twice; removeListener drops
     * only the first matching entry.
     */
    public void addListener(final ContraIndicationDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final ContraIndicationDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * Check whether the current model is marked as dirty
     *
     * @return true if a model is set and it is dirty, otherwise false
     */
    public boolean isDirty() {
        FXContraIndication model = getModel();
        return model != null && model.getDirty();
    }

    /**
     * Set the dirty flag on the current model
     *
     * @param dirty
     *        the value to set the dirty flag to
     */
    public void setDirty(final boolean dirty) {
        FXContraIndication model = getModel();
        if (model != null) {
            model.setDirty(dirty);
        }
    }

    /**
     * Reset the dirty flag on the current model
     */
    public void resetDirty() {
        setDirty(false);
    }

    public FXContraIndication getModel() {
        return model;
    }

    /**
     * The old model is unbound before any field is cleared, so resetting the package, substance
     * and additional information does not write into it. The new model is bound first, then its
     * free text is copied into the editor that is not bound, and only then is the validator
     * pointed at it. Passing null leaves the pane unbound with the package, substance and
     * hierarchy cleared.
     */
    public void setModel(final FXContraIndication risk) {
        FXContraIndication oldModel = model;
        if (oldModel != null) {
            unbindProperties(oldModel);
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }
        model = risk;
        if (risk != null) {
            bindProperties(risk);
            // Runs after binding so the free text is written on top of the bound values; setting
            // editor text fires the text listeners, which clear the opposite field and notify
            // listeners.
            setUnboundProperties(risk);
            formValidator.setModel(risk);
            // Keys are registered against the containers formFieldContainerHelper gives for the
            // same controls that buildContraIndicationForm lays out.
            formValidator.registerFormField("actionDate", formFieldContainerHelper.get(getStartDate()));
            formValidator.registerFormField("additionalInformation", formFieldContainerHelper.get(getAdditionalInfo()));
            formValidator.registerFormField("severity", formFieldContainerHelper.get(getSeverityTypeComboBox()));
            formValidator.registerFormField("source", formFieldContainerHelper.get(getSourceTypeComboBox()));
            formValidator.registerFormField("certitude", formFieldContainerHelper.get(getCertitudeTypeComboBox()));
            formValidator.registerFormField("reaction", formFieldContainerHelper.get(getReaction()));
            formValidator.registerFormField("confidentiality", formFieldContainerHelper.get(getConfidentialityComboBox()));
            formValidator.registerFormField("status", formFieldContainerHelper.get(getStatusComboBox()));
        }
    }

    /**
     * Delegates to the listener built in the constructor around the package combo box.
     */
    public void focusOnNode() {
        autoFocusChangeListener.requestFocus();
    }

    /**
     * This and the following accessors pass straight through to the health approach component,
     * which owns the lists and properties.
     */
    public List<FXHealthApproach> getHealthApproaches() {
        return getHealthApproachComponent().getItemList();
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        getHealthApproachComponent().setItemList(healthApproaches);
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return getHealthApproachComponent().itemListProperty();
    }

    public List<FXEpisode> getEpisodes() {
        return getHealthApproachComponent().getEpisodes();
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        getHealthApproachComponent().setEpisodes(episodes);
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return getHealthApproachComponent().episodesProperty();
    }

    /**
     * Items are filled in setRecordLanguage, sorted by EnumComparator. The enum's toString serves
     * as the message key for display, and fromString uses valueOf, which throws
     * IllegalArgumentException for a string that names no constant.
     */
    public ComboBox<ContraIndicationSourceType> getSourceTypeComboBox() {
        if (sourceTypeComboBox == null) {
            ComboBox<ContraIndicationSourceType> c = new ComboBox<>();
            c.setConverter(new NullSafeStringConverter<>(new StringConverter<ContraIndicationSourceType>() {
                @Override
                public String toString(final ContraIndicationSourceType type) {
                    return I18NUtility.getMessageForLanguage(type.toString(), getRecordLanguage());
                }

                @Override
                public ContraIndicationSourceType fromString(final String paramString) {
                    return null != paramString ? ContraIndicationSourceType.valueOf(paramString) : null;
                }
            }));
            c.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            c.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            c.setMaxHeight(FXTools.scaleEmsToScreen(1.83));
            c.setEditable(false);
            c.valueProperty().addListener(formChangeListener);
            c.focusedProperty().addListener(autoFocusChangeListener);
            sourceTypeComboBox = c;
        }
        return sourceTypeComboBox;
    }

    /**
     * MEDIUM is selected before any items exist; once bindProperties runs, the bidirectional
     * binding gives the box the model's severity instead.
     */
    public ComboBox<ContraIndicationSeverityType> getSeverityTypeComboBox() {
        if (severityTypeComboBox == null) {
            ComboBox<ContraIndicationSeverityType> c = new ComboBox<>();
            c.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            c.getSelectionModel().select(ContraIndicationSeverityType.MEDIUM);
            c.setConverter(new NullSafeStringConverter<>(new StringConverter<ContraIndicationSeverityType>() {
                @Override
                public String toString(final ContraIndicationSeverityType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ContraIndicationSeverityType fromString(final String paramString) {
                    return null != paramString ? ContraIndicationSeverityType.valueOf(paramString) : null;
                }
            }));
            c.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            c.setMaxHeight(FXTools.scaleEmsToScreen(1.83));
            c.setEditable(false);
            c.valueProperty().addListener(formChangeListener);
            c.focusedProperty().addListener(autoFocusChangeListener);
            c.setId("CREATERISKS_SEVERITY_COMBOBOX");
            severityTypeComboBox = c;
        }
        return severityTypeComboBox;
    }

    /**
     * Starts with every certitude except PROVEN; setCertitudeItems rebuilds this list whenever the
     * user switches between package and substance.
     */
    public ComboBox<ContraIndicationCertitudeType> getCertitudeTypeComboBox() {
        if (certitudeTypeComboBox == null) {
            ObservableList<ContraIndicationCertitudeType> items = FXCollections.observableArrayList(ContraIndicationCertitudeType.values());
            items.remove(ContraIndicationCertitudeType.PROVEN); // by default not allowed, only allowed for allergies
            ComboBox<ContraIndicationCertitudeType> c = new ComboBox<>(items);
            c.setConverter(new NullSafeStringConverter<>(new StringConverter<ContraIndicationCertitudeType>() {
                @Override
                public String toString(final ContraIndicationCertitudeType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ContraIndicationCertitudeType fromString(final String paramString) {
                    return null != paramString ? ContraIndicationCertitudeType.valueOf(paramString) : null;
                }
            }));
            c.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            c.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            c.setMaxHeight(FXTools.scaleEmsToScreen(1.83));
            c.setEditable(false);
            c.valueProperty().addListener(formChangeListener);
            c.focusedProperty().addListener(autoFocusChangeListener);
            certitudeTypeComboBox = c;
        }
        return certitudeTypeComboBox;
    }

    /**
     * The substance converter and findSubstance resolve typed text against the combo box's current
     * items.
     */
    public void setSubstances(final List<Substance> substances) {
        getSubstanceComboBox().setRecords(substances);
    }

    public void setPackages(final List<ProductPackage> productPackages) {
        getPackageComboBox().setRecords(productPackages);
    }

    /**
     * Rebuilds the check boxes; null or an empty list leaves only the package check box.
     */
    public void setHyrTree(final List<Hierarchy> hyrTree) {
        buildHyrTree(hyrTree);
    }

    public void focusOnLink() {
        // Deferred to a later pulse so the focus request is not lost in current layout or event
        // handling; the component always exists by then because the constructor creates it while
        // building the form.
        Platform.runLater(() -> healthApproachComponent.requestFocusOnAddButton());
    }

    public void hideCalendarPopup() {
        getStartDate().hidePopup();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * The language is set first so converters and bindings already read it when the item lists are
     * replaced. Reassigning a list with a copy of its own items forces the cells to redraw with
     * the new language, while severity, source and status lists are rebuilt from scratch.
     * Certitude keeps whichever set it has, with or without PROVEN.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getHealthApproachComponent().setRecordLanguage(recordLanguage);

        getConfidentialityComboBox().getItems().setAll(getConfidentialities());

        // A copy is needed because setAll on an observable list with that same list would clear it
        // before adding, leaving it empty.
        List<ContraIndicationCertitudeType> contraIndicationCertitudeTypeItems = new ArrayList<>(getCertitudeTypeComboBox().getItems());
        getCertitudeTypeComboBox().getItems().setAll(contraIndicationCertitudeTypeItems);

        List<ProductPackage> productPackageItems = new ArrayList<>(this.getPackageComboBox().getItems());
        this.getPackageComboBox().getItems().setAll(productPackageItems);

        ContraIndicationSeverityType[] severityValues = ContraIndicationSeverityType.values();
        List<ContraIndicationSeverityType> contraIndicationSeverityTypes = Arrays.asList(severityValues);
        getSeverityTypeComboBox().getItems().setAll(contraIndicationSeverityTypes);

        ContraIndicationSourceType[] sourceTypes = ContraIndicationSourceType.values();
        // Sorts the fresh array returned by values(), so the enum's declaration order is not
        // touched.
        Arrays.sort(sourceTypes, EnumComparator.getInstance());
        getSourceTypeComboBox().getItems().setAll(sourceTypes);

        // Only these two statuses are offered, whatever other values StatusType has.
        List<StatusType> contraIndicationStatuses = new ArrayList<>();
        contraIndicationStatuses.add(StatusType.ACTIVE);
        contraIndicationStatuses.add(StatusType.NOT_PRESENT);

        getStatusComboBox().getItems().setAll(contraIndicationStatuses);

        List<Substance> substanceItems = new ArrayList<>(getSubstanceComboBox().getItems());
        getSubstanceComboBox().getItems().setAll(substanceItems);
    }

    /**
     * Any change this makes to the component's records map passes through the two map listeners,
     * marking the model dirty and reporting the linked health approaches.
     */
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches) {
        FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
        healthApproachComponent.setRecords(healthApproaches);
        healthApproachComponent.addHealthApproachLines();
    }

    /**
     * Two columns split 44 to 56 percent of the width, with labels right-aligned against
     * left-aligned fields.
     */
    protected GridPane getContraIndicationGridPane() { // NO_UCD
        if (contraIndicationGridPane == null) {
            GridPane gridPane = new GridPane();
            gridPane.setHgap(FXConstants.PIXELS_10);
            gridPane.setVgap(FXConstants.PIXELS_15);
            gridPane.setAlignment(Pos.TOP_LEFT);
            gridPane.setPadding(new Insets(FXTools.scaleEmsToScreen(1.66), FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0));

            ColumnConstraints cc1 = new ColumnConstraints();
            cc1.setPercentWidth(44);
            cc1.setHalignment(HPos.RIGHT);

            ColumnConstraints cc2 = new ColumnConstraints();
            cc2.setPercentWidth(56);
            cc2.setHalignment(HPos.LEFT);

            gridPane.getColumnConstraints().addAll(cc1, cc2);
            HBox.setHgrow(gridPane, Priority.ALWAYS);

            contraIndicationGridPane = gridPane;
        }
        return contraIndicationGridPane;
    }

    /**
     * Record map changes mark the model dirty and are forwarded to listeners; the shared focus
     * listener is handed over so the component's own controls take part in it.
     */
    protected FXHealthApproachComponent getHealthApproachComponent() {
        if (healthApproachComponent == null) {
            FXHealthApproachComponent component = new FXHealthApproachComponent();
            component.getRecordsMap().addListener(formChangeListener);
            component.getRecordsMap().addListener(linkedHealthApproachChangeListener);
            component.setAutoFocusChangeListener(autoFocusChangeListener);
            healthApproachComponent = component;
        }
        return healthApproachComponent;
    }

    /**
     * Every text change marks the model dirty; the text is bound to the model's reaction in
     * bindProperties.
     */
    protected TextField getReaction() {
        if (reaction == null) {
            TextField t = new TextField();
            t.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            t.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            t.setMaxHeight(FXTools.scaleEmsToScreen(1.83));
            t.textProperty().addListener(formChangeListener);
            t.focusedProperty().addListener(autoFocusChangeListener);
            t.setId("CREATERISKS_REACTION");
            reaction = t;
        }
        return reaction;
    }

    /**
     * Items come from setConfidentialities and are re-applied on each language change; values are
     * shown through message lookups in the record language.
     */
    protected ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (confidentialityComboBox == null) {
            ComboBox<ConfidentialityType> c = new ComboBox<>();
            c.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            c.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            c.setMaxHeight(FXTools.scaleEmsToScreen(1.83));
            c.setConverter(new NullSafeStringConverter<>(new StringConverter<ConfidentialityType>() {
                @Override
                public String toString(final ConfidentialityType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ConfidentialityType fromString(final String paramString) {
                    return null != paramString ? ConfidentialityType.valueOf(paramString) : null;
                }
            }));
            c.valueProperty().addListener(formChangeListener);
            c.focusedProperty().addListener(autoFocusChangeListener);
            confidentialityComboBox = c;
        }
        return confidentialityComboBox;
    }

    /**
     * This is the only text field that unbindProperties clears when a model is replaced.
     */
    protected TextField getAdditionalInfo() {
        if (additionalInfo == null) {
            TextField t = new TextField();
            t.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            t.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            t.setMaxHeight(FXTools.scaleEmsToScreen(1.83));
            t.textProperty().addListener(formChangeListener);
            t.focusedProperty().addListener(autoFocusChangeListener);
            t.setId("CREATERISKS_EXTRA");
            additionalInfo = t;
        }
        return additionalInfo;
    }

    /**
     * Items are limited to the two statuses set in setRecordLanguage.
     */
    protected ComboBox<StatusType> getStatusComboBox() {
        if (statusComboBox == null) {
            ComboBox<StatusType> c = new ComboBox<>();
            c.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            c.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            c.setMaxHeight(FXTools.scaleEmsToScreen(1.83));
            c.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {
                @Override
                public String toString(final StatusType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public StatusType fromString(final String paramString) {
                    return null != paramString ? StatusType.valueOf(paramString) : null;
                }
            }));
            c.valueProperty().addListener(formChangeListener);
            c.focusedProperty().addListener(autoFocusChangeListener);
            statusComboBox = c;
        }
        return statusComboBox;
    }

    /**
     * Always checked and disabled, it mirrors the package editor text and is visible only while
     * that text is non-empty, so the typed package appears as the deepest entry beneath the
     * hierarchy boxes.
     */
    protected CheckBox getPackageCheckBox() {
        if (packageCheckBox == null) {
            CheckBox c = new CheckBox();
            c.textProperty().bind(getPackageComboBox().getEditor().textProperty());
            c.visibleProperty().bind(getPackageComboBox().getEditor().textProperty().isNotEmpty());
            c.setDisable(true);
            c.setSelected(true);
            packageCheckBox = c;
        }
        return packageCheckBox;

    }

    /**
     * Text changes in the date field mark the model dirty; the value and its date mask are bound
     * to the model in bindProperties.
     */
    protected FXCalendar getStartDate() {
        if (startDate == null) {
            FXCalendar t = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100), context, recordLanguageProperty);
            t.getTextField().setMinHeight(FXTools.scaleEmsToScreen(1.66));
            t.getTextField().textProperty().addListener(formChangeListener);
            t.getTextField().focusedProperty().addListener(autoFocusChangeListener);
            startDate = t;
        }

        return startDate;
    }

    /**
     * Reports onSubstanceSearch to all listeners; in an edit pane it is disabled for medical
     * intolerance records.
     */
    protected TransparentButton getSearchButton() {
        if (searchButton == null) {
            TransparentButton b = new TransparentButton();
            b.getStyleClass().add("search-button");
            b.setOnAction(event -> listeners.forEach(ContraIndicationDetailsPaneListener::onSubstanceSearch));
            b.focusedProperty().addListener(autoFocusChangeListener);
            searchButton = b;
        }
        return searchButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    /**
     * The caller's list is stored by reference, so later changes the caller makes show up in the
     * combo box at the next setRecordLanguage call.
     */
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
        getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    /**
     * Three columns of 49, 2 and 49 percent hold the package field, an "or" label and the
     * substance field; the second row puts the hierarchy check boxes under the package column with
     * empty boxes in the other two.
     */
    private GridPane getIntoleranceAllergySplitPane() {
        if (intoleranceAllergySplitPane == null) {
            GridPane gridPane = new GridPane();

            ColumnConstraints cc1 = new ColumnConstraints();
            cc1.setPercentWidth(49);
            ColumnConstraints cc2 = new ColumnConstraints();
            cc2.setPercentWidth(2);
            ColumnConstraints cc3 = new ColumnConstraints();
            cc3.setPercentWidth(49);
            gridPane.getColumnConstraints().addAll(cc1, cc2, cc3);
            gridPane.setHgap(FXConstants.PIXELS_10);

            Insets boxInsets = new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.41), FXTools.scaleEmsToScreen(0.43), FXConstants.PIXELS_10);

            Label intoleranceLabel = buildFormFieldLabel("contraindications.new.medicationintolerance");
            intoleranceLabel.setPrefHeight(FXTools.scaleEmsToScreen(4.16));
            HBox intoleranceBox = new HBox(intoleranceLabel, formFieldContainerHelper.get(getPackageComboBox()));
            intoleranceBox.setSpacing(FXConstants.PIXELS_10);
            intoleranceBox.setPadding(boxInsets);
            intoleranceBox.setAlignment(Pos.TOP_RIGHT);
            VBox intolerancePane = new VBox(intoleranceBox);

            VBox orPane = new VBox(I18NControlDecorator.I18N(new Label(), "home.or",
                    recordLanguageProperty()));
            orPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXTools.scaleEmsToScreen(0.43), 0));
            orPane.setAlignment(Pos.CENTER);

            HBox allergyPane = getAllergyPane();

            HBox.setHgrow(intolerancePane, Priority.ALWAYS);
            HBox.setHgrow(orPane, Priority.NEVER);
            HBox.setHgrow(allergyPane, Priority.ALWAYS);

            gridPane.addRow(0, intolerancePane, orPane, allergyPane);
            gridPane.addRow(1, getCheckBoxPane(), new VBox(), new VBox()); //NOSONAR

            intoleranceAllergySplitPane = gridPane;
        }
        return intoleranceAllergySplitPane;
    }

    /**
     * Order in the box is label, optional marker label, substance field, search button.
     */
    private HBox getAllergyPane() {
        if (allergyPane == null) {
            Label allergyLabel = buildFormFieldLabel("contraindications.new.allergy");
            allergyLabel.setPrefHeight(FXTools.scaleEmsToScreen(4.16));

            // Re-evaluated only when the substance value changes; a substance with a non-blank ATC
            // value makes the marker visible.
            allergyGroupLabel.visibleProperty().bind(new ObjectBinding<Boolean>() {
                {
                    bind(getSubstanceComboBox().valueProperty());
                }

                @Override
                protected Boolean computeValue() {
                    Substance substance = getSubstanceComboBox().getValue();
                    return substance != null && StringUtils.isNotBlank(substance.getCorilusATC());
                }
            });

            // Tying managed to visible stops the hidden label from taking up space in the row.
            allergyGroupLabel.managedProperty().bind(allergyGroupLabel.visibleProperty());

            allergyPane = new HBox(allergyLabel, allergyGroupLabel, formFieldContainerHelper.get(getSubstanceComboBox()), getSearchButton());
            allergyPane.setSpacing(FXConstants.PIXELS_10);
            allergyPane.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.41), FXTools.scaleEmsToScreen(0.43), FXConstants.PIXELS_10));
            allergyPane.setAlignment(Pos.CENTER_LEFT);
        }
        return allergyPane;
    }

    /**
     * Fill width is off so the check boxes keep their preferred width and sit at the top right,
     * under the package field.
     */
    private VBox getCheckBoxPane() {
        if (checkBoxPane == null) {
            VBox pane = new VBox(getHyrTreePane());
            pane.setAlignment(Pos.TOP_RIGHT);
            pane.setFillWidth(false);
            checkBoxPane = pane;
        }
        return checkBoxPane;
    }

    private VBox getHyrTreePane() {
        if (hyrTreePane == null) {
            VBox pane = new VBox();
            pane.setSpacing(FXConstants.PIXELS_10);
            Insets boxInsets = new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.41), FXTools.scaleEmsToScreen(0.43), FXConstants.PIXELS_10);
            pane.setPadding(boxInsets);
            pane.setAlignment(Pos.TOP_LEFT);
            hyrTreePane = pane;
        }
        return hyrTreePane;
    }

    /**
     * Rebuilds the tree from scratch, skipping entries without a description in the record
     * language. Each kept box is indented by PIXELS_10 times its position, so the third kept box
     * gets twice PIXELS_10, and the package check box goes one step deeper than the last one. If
     * the bound intolerance already has a hierarchy, its box is checked again.
     */
    private void buildHyrTree(final List<Hierarchy> hyrTree) {
        VBox hyrTreePane = getHyrTreePane();

        hyrTreePane.getChildren().clear();
        hyrTreeCheckBoxes.clear();
        if (!CollectionUtils.isEmpty(hyrTree)) {
            for (Hierarchy hyr : hyrTree) {
                String hyrLabelText = hyr.getDescription(getRecordLanguage());
                if (StringUtils.isNotBlank(hyrLabelText)) {
                    // Shows the hierarchy code and its record-language description separated by a
                    // dash.
                    CheckBox hyrCheckBox = new CheckBox(hyr.getHyr() + " - " + hyrLabelText); //$NON-NLS-1$
                    hyrCheckBox.setUserData(hyr);
                    hyrCheckBox.selectedProperty().addListener(getHyrCheckBoxListChangeListener());
                    hyrCheckBox.selectedProperty().addListener(formChangeListener);
                    // The margin is computed before the box is added, so the first kept box gets
                    // no indent.
                    VBox.setMargin(hyrCheckBox, new Insets(0, 0, 0, FXConstants.PIXELS_10 * hyrTreeCheckBoxes.size()));
                    hyrTreePane.getChildren().add(hyrCheckBox);
                    hyrTreeCheckBoxes.add(hyrCheckBox);
                }
            }
        }

        VBox.setMargin(this.getPackageCheckBox(), new Insets(0, 0, 0, FXConstants.PIXELS_10 * hyrTreeCheckBoxes.size()));
        hyrTreePane.getChildren().add(getPackageCheckBox());

        FXContraIndication model = getModel();
        if (model != null && model instanceof FXMedicalIntolerance medicalIntolerance) {
            Hierarchy hierarchy = medicalIntolerance.getHierarchy();
            if (hierarchy != null) {
                for (CheckBox hyrCheckBox : hyrTreeCheckBoxes) {
                    Hierarchy hierarchyCheckBox = (Hierarchy) hyrCheckBox.getUserData();
                    if (hierarchy.equals(hierarchyCheckBox)) {
                        // formChangeListener is detached so restoring the saved choice does not
                        // count as this box's edit; the hierarchy listener stays attached and
                        // therefore also checks every deeper box.
                        hyrCheckBox.selectedProperty().removeListener(formChangeListener);
                        hyrCheckBox.setSelected(true);
                        hyrCheckBox.selectedProperty().addListener(formChangeListener);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Row 0 holds the package/substance split, rows 1 to 8 hold label and field pairs, and the
     * last row holds the health approach link label and component.
     */
    private void buildContraIndicationForm() {
        GridPane contraIndicationGridPane = getContraIndicationGridPane();
        int rowCount = 0;
        // The arguments are column, row, column span and row span, so the split pane sits in
        // column 0 of row 0 and spans both columns.
        contraIndicationGridPane.add(getIntoleranceAllergySplitPane(), rowCount, 0, 2, 1);

        contraIndicationGridPane.addRow(++rowCount, buildFormFieldLabel("contraindications.new.date"),
                formFieldContainerHelper.get(getStartDate()));
        contraIndicationGridPane.addRow(++rowCount, buildFormFieldLabel("contraindications.new.additional"),
                formFieldContainerHelper.get(getAdditionalInfo()));
        contraIndicationGridPane.addRow(++rowCount, buildFormFieldLabel("contraindications.new.severity"),
                formFieldContainerHelper.get(getSeverityTypeComboBox()));
        contraIndicationGridPane.addRow(++rowCount, buildFormFieldLabel("contraindications.new.source"),
                formFieldContainerHelper.get(getSourceTypeComboBox()));
        contraIndicationGridPane.addRow(++rowCount, buildFormFieldLabel("contraindications.new.certitude"),
                formFieldContainerHelper.get(getCertitudeTypeComboBox()));
        contraIndicationGridPane.addRow(++rowCount, buildFormFieldLabel("contraindications.new.reaction"),
                formFieldContainerHelper.get(getReaction()));
        contraIndicationGridPane.addRow(++rowCount, buildFormFieldLabel("Medical.episode.rightclick.status"),
                formFieldContainerHelper.get(getStatusComboBox()));
        contraIndicationGridPane.addRow(++rowCount, buildFormFieldLabel("Medical.FamilyHistory.new.confidentiality"),
                formFieldContainerHelper.get(getConfidentialityComboBox()));

        VBox linkLabelVBox = new VBox(getHealthApproachComponent().getLinkLabel());
        linkLabelVBox.setPadding(new Insets(FXTools.scaleEmsToScreen(0.41), 0, 0, 0));
        linkLabelVBox.setSpacing(FXTools.scaleEmsToScreen(0.41));
        linkLabelVBox.setAlignment(Pos.TOP_RIGHT);
        // The link label goes into column 0 of the next row; the component then shares that row
        // from column 1.
        contraIndicationGridPane.add(new ClipContainer(Pos.CENTER_LEFT, linkLabelVBox),
                0, ++rowCount);
        contraIndicationGridPane.add(new ClipContainer(Pos.CENTER_LEFT, formFieldContainerHelper.get(getHealthApproachComponent())),
                1, rowCount, 2, 1);
    }

    /**
     * Compares ignoring case against each item's record-language description; items without one
     * never match. Callers pass only non-blank text, and unmatched text becomes a new Substance.
     */
    private Substance findSubstance(final String description) {
        return getSubstanceComboBox().getItems()
                .stream()
                .filter(allergyGroup -> description.equalsIgnoreCase(allergyGroup.getDescription(getRecordLanguage())))
                .findFirst()
                .orElse(new Substance(description));
    }

    /**
     * Copies the record's free text into whichever editor is not filled by binding: the substance
     * editor for other contra-indications, the package editor for medication intolerances without
     * a CNK code. The editor's text listeners fire as usual.
     */
    private void setUnboundProperties(final FXContraIndication risk) {
        if (risk.getType() == RiskType.OTHER_CONTRAINDICATION) {
            getSubstanceComboBox().getEditor().setText(risk.getFreeTextContent());
        }

        if (risk instanceof FXMedicalIntolerance intolerance) {
            if (intolerance.getType() == RiskType.MEDICAL_INTOLERANCE && StringUtils.isBlank(intolerance.getCnkCode())) {
                getPackageComboBox().getEditor().setText(risk.getFreeTextContent());
            }
        }
    }

    /**
     * Releases every binding made in bindProperties and only afterwards clears the package,
     * substance, hierarchy tree and additional information, so the old model keeps its data. Other
     * fields keep their text until the next model is bound.
     */
    private void unbindProperties(final FXContraIndication model) {
        getStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
        getStartDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()));
        getAdditionalInfo().textProperty().unbindBidirectional(SyncProperties.sync(model.additionalInformationProperty()));
        getSeverityTypeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.severityProperty()));
        getSourceTypeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.sourceProperty()));
        getCertitudeTypeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.certitudeProperty()));
        getReaction().textProperty().unbindBidirectional(SyncProperties.sync(model.reactionProperty()));
        getConfidentialityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
        getStatusComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.statusProperty()));

        // Mirrors the edit-pane-only disable bindings set up in bindProperties.
        if (editPane) {
            getSubstanceComboBox().disableProperty().unbind();
            getSearchButton().disableProperty().unbind();
            getPackageComboBox().disableProperty().unbind();
        }

        if (model instanceof FXMedicalIntolerance medicalIntolerance) {
            getSubstanceComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(medicalIntolerance.substanceProperty()));
            getPackageComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(medicalIntolerance.productPackageProperty()));
        } else if (model instanceof FXOtherContraIndication otherContraIndication) {
            getSubstanceComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(otherContraIndication.substanceProperty()));
        }

        getPackageComboBox().setValue(null);
        getSubstanceComboBox().setValue(null);
        getPackageComboBox().clearSelection();
        getSubstanceComboBox().clearSelection();
        setHyrTree(null);

        getAdditionalInfo().clear();
    }

    /**
     * Each control takes the model's current value when bound and writes user edits back to it. In
     * an edit pane the record type chooses the active side: a medical intolerance enables only the
     * package field, any other type enables only the substance field and search button, and this
     * follows later type changes.
     */
    private void bindProperties(final FXContraIndication model) {
        getStartDate().valueProperty().bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
        //noinspection unchecked
        getStartDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()), DateMaskStringConverter.getInstance());

        getAdditionalInfo().textProperty().bindBidirectional(SyncProperties.sync(model.additionalInformationProperty()));
        getSeverityTypeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.severityProperty()));
        getSourceTypeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.sourceProperty()));
        getCertitudeTypeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.certitudeProperty()));
        getReaction().textProperty().bindBidirectional(SyncProperties.sync(model.reactionProperty()));
        getConfidentialityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
        getStatusComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.statusProperty()));

        if (editPane) {
            BooleanBinding isPackage = model.typeProperty().isEqualTo(RiskType.MEDICAL_INTOLERANCE);
            getSubstanceComboBox().disableProperty().bind(isPackage);
            getSearchButton().disableProperty().bind(isPackage);
            getPackageComboBox().disableProperty().bind(isPackage.not());
        }

        // Intolerances bind both pickers, other contra-indications only the substance; any other
        // subtype leaves both unbound.
        if (model instanceof FXMedicalIntolerance medicalIntolerance) {
            getSubstanceComboBox().valueProperty().bindBidirectional(SyncProperties.sync(medicalIntolerance.substanceProperty()));
            getPackageComboBox().valueProperty().bindBidirectional(SyncProperties.sync(medicalIntolerance.productPackageProperty()));
        } else if (model instanceof FXOtherContraIndication otherContraIndication) {
            getSubstanceComboBox().valueProperty().bindBidirectional(SyncProperties.sync(otherContraIndication.substanceProperty()));
        }
    }

    /**
     * The text is a message key resolved in the record language and updated when it changes; style
     * classes are added only when given.
     */
    private Label buildFormFieldLabel(final String labelText, final String... styleClass) {
        Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
        if (styleClass.length > 0) {
            label.getStyleClass().addAll(styleClass);
        }
        return label;
    }

    private ChangeListener<Boolean> getHyrCheckBoxListChangeListener() {
        return hyrCheckBoxListChangeListener;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Offers PROVEN only on the allergy path. The model's own certitude is kept if it is still
     * offered, otherwise allergies default to PROVEN and intolerances get no selection. Example: a
     * model holding PROVEN switched to a package loses its selection, because the filter drops it.
     */
    private void setCertitudeItems(final boolean isAllergy) {
        ObservableList<ContraIndicationCertitudeType> items = FXCollections.observableArrayList(ContraIndicationCertitudeType.values());

        if (!isAllergy) {
            items.remove(ContraIndicationCertitudeType.PROVEN); // by default not allowed, only allowed for allergies
        }

        // An absent model or a null certitude gives an empty Optional from map, so the allergy
        // default is tried next.
        Optional<ContraIndicationCertitudeType> certitude = Optional.ofNullable(model)
                .map(FXContraIndication::getCertitude)
                .or(() -> Optional.ofNullable(isAllergy ? ContraIndicationCertitudeType.PROVEN : null))
                .filter(items::contains);

        getCertitudeTypeComboBox().getItems().setAll(items);
        certitude.ifPresent(cert -> getCertitudeTypeComboBox().getSelectionModel().select(cert));
        // The box is locked on the allergy path; the package value listener unlocks it again once
        // a package is chosen.
        getCertitudeTypeComboBox().setDisable(isAllergy);
    }
}
