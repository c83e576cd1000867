/*
 * Edits one medication posology in a vertical box. The box shows one of three things: a free-text
 * area, a row of spinners and combo boxes for a simple coded posology with a clickable summary
 * label, or only a summary label for a coded scheme. setModel drives everything. It unbinds the
 * previous posology, then binds the new one, choosing the branch by runtime type and by
 * FXMedicationUtility.isSchemePosology. Child controls are created lazily by their getters and
 * reused across models and layout switches, so each exists once. Edits made here or in the
 * moments-of-intake pop-over reach registered listeners through onPosologyChanged.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.MedicationUtils;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.EditableDynamicTextArea;
import be.seldetor.javafx.controls.PopOver;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.number.BigDecimalNumberSpinner;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * While a simple coded posology is bound, it also registers itself on the pop-over's
 * CompactMomentsOfIntakeControl, so edits made there are forwarded to this control's listeners.
 */
public class CompactPosologyControl extends VBox implements CompactMomentsOfIntakeChangedListener {

    /**
     * Plain list: registering the same listener twice gets it notified twice, and removeListener
     * drops only one occurrence.
     */
    private final List<CompactPosologyControlListener> listeners = new ArrayList<>();
    /**
     * Every I18N-decorated label observes this property, so setting it re-renders their texts; the
     * combo converters read it on each conversion.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * Its change listener verticalLayoutSwitch is attached only while a model is bound, so the
     * value set in the constructor only chooses the first layout.
     */
    private final SimpleBooleanProperty verticalLayout = new SimpleBooleanProperty();
    /**
     * Currently bound posology, or null; only setModel changes it, so unbindProperties always
     * receives the instance that bindProperties was given.
     */
    private FXPosology model;
    private CompactMomentsOfIntakeControl compactMomentsOfIntakeControl;
    private Node simplePosologyLine;
    private EditableDynamicTextArea freeTextPosologyTextArea;
    private NumberSpinner<Integer> nbOfIntakesSpinner;
    private NumberSpinner<BigDecimal> dosageSpinner;
    private ComboBox<AdministrationUnit> unitComboBox;
    private ComboBox<Periodicity> frequencyComboBox;
    private VBox momentsOfIntakeBox;
    private Label simpleInfoLabel;
    /**
     * One shared instance that ignores the values and only tells each listener that the posology
     * changed; being a single object, it can be removed again from every property in
     * unbindProperties.
     */
    private final ChangeListener changedPosologyListener = new ChangeListener() {
        @Override
        public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {
            listeners.forEach(l -> l.onPosologyChanged());
        }
    };
    /**
     * Rebuilds the children in the same order as the constructor: free-text area, a freshly built
     * simple line, then the moments box. The combo max widths are switched per layout first. The
     * new line reuses the same spinner and combo instances, which moves them out of the old
     * container, and it inherits the old line's visibility.
     */
    private final ChangeListener<Boolean> verticalLayoutSwitch = (observable, oldValue, verticalLayout) -> {
        getChildren().clear();
        getFrequencyComboBox().setMaxWidth(verticalLayout ? FXConstants.PIXELS_250 : FXConstants.PIXELS_110);
        getUnitComboBox().setMaxWidth(verticalLayout ? FXConstants.PIXELS_250 : FXConstants.PIXELS_110);
        setSimplePosologyLine(verticalLayout ? useSimplePosologyLineVertical() : useSimplePosologyLineHorizontal());
        getChildren().addAll(getFreeTextPosologyTextArea(), getSimplePosologyLine(verticalLayout), getMomentsOfIntakeBox());
    };
    /**
     * Runs whenever the bound entry's moments-of-intake property is invalidated, and reads the
     * model at call time. The label gets the moments text of the first entry and the tooltip the
     * complete posology text. Each falls back to an empty string when the model is not coded or
     * has no entry. The decoration is re-applied with the shared languageProperty, so later
     * language changes keep both texts updated.
     */
    private final InvalidationListener updateMomentsOfIntakeListener = observable -> {
        Function<Language, String> momentsOfIntakeTextFunction = language -> {
            FXPosology model = getModel();
            if (model instanceof FXCodedPosology posology && posology.getEntries().size() >= 1) {
                return FXMedicationUtility.buildMomentsOfIntakeText(posology.getEntries().get(0), language);
            }
            return "";
        };
        Function<Language, String> completePosologyTextFunction = language -> {
            FXPosology model = getModel();
            if (model != null) {
                return FXMedicationUtility.buildCompletePosologyText(model, language);
            }
            return "";
        };
        I18NControlDecorator.I18N(getSimpleInfoLabel(), momentsOfIntakeTextFunction, languageProperty);
        I18NControlDecorator.I18N(getSimpleInfoLabel().getTooltip(), completePosologyTextFunction, languageProperty);
    };
    /**
     * Built on first use and reused; its content is the shared CompactMomentsOfIntakeControl.
     */
    private PopOver momentsOfIntakePopOver;
    /**
     * Shared by the summary label and the edit button while a simple coded posology is bound;
     * consuming the click keeps it from bubbling to the moments box, whose own handler comes from
     * setOnEditPosology.
     */
    private final EventHandler<MouseEvent> showPopOverMouseEventHandler = event -> {
        showMomentsOfIntakePopOver();
        event.consume();
    };
    private Button editButton;

    /**
     * Sets the flag before the children are built so getSimplePosologyLine creates the matching
     * line; with no model bound yet, all three children start hidden and take no space.
     */
    public CompactPosologyControl(boolean verticalLayout) {
        super();
        setAlignment(Pos.CENTER_LEFT);
        setSpacing(FXConstants.PIXELS_10);
        setVerticalLayout(verticalLayout);
        getChildren().addAll(getFreeTextPosologyTextArea(), getSimplePosologyLine(verticalLayout), getMomentsOfIntakeBox());
    }

    /**
     * These getters read the controls, which mirror the bound entry only while a simple coded
     * posology is bound; otherwise they return the controls' last or initial values.
     */
    public BigDecimal getDosage() {
        return getDosageSpinner().getValue();
    }

    public Integer getNumberOfIntakes() {
        return getNbOfIntakesSpinner().getValue();
    }

    public AdministrationUnit getAdministrationUnit() {
        return getUnitComboBox().getValue();
    }

    public Periodicity getFrequency() {
        return getFrequencyComboBox().getValue();
    }

    /**
     * Sums the max dosage of every moment that has a day period or a real time, skipping moments
     * with neither and those whose max dosage is null; with none left the result is zero. Example:
     * timed moments with 1 and 0.5 plus an untimed one with 2 give 1.5. Only the given entry is
     * used, not the bound model.
     */
    public BigDecimal getDosageByNumberOfIntakes(FXCodedPosologyEntry codedPosologyEntry) {
        return codedPosologyEntry.getMomentsOfIntake().stream()
                .filter(i -> i.getDayPeriod() != null || i.getRealTime() != null)
                .map(FXMomentOfIntake::getMaxDosage)
                .filter(java.util.Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /**
     * Covers the number of intakes, the dosage and the frequency, but not the unit; values pushed
     * from the model through the bidirectional bindings also trigger it.
     */
    public void addPeriodEndDateListener(InvalidationListener periodEndDateListener) {
        getNbOfIntakesSpinner().valueProperty().addListener(periodEndDateListener);
        getDosageSpinner().valueProperty().addListener(periodEndDateListener);
        getFrequencyComboBox().valueProperty().addListener(periodEndDateListener);
    }

    /**
     * Must receive the same listener that was passed to addPeriodEndDateListener.
     */
    public void removePeriodEndDateListener(InvalidationListener periodEndDateListener) {
        getNbOfIntakesSpinner().valueProperty().removeListener(periodEndDateListener);
        getDosageSpinner().valueProperty().removeListener(periodEndDateListener);
        frequencyComboBox.valueProperty().removeListener(periodEndDateListener);
    }

    /**
     * The moments box keeps this handler across models. For the edit button, bindProperties
     * overwrites it whenever a simple coded posology is bound, and unbindProperties clears it when
     * a coded posology is unbound.
     */
    public void setOnEditPosology(EventHandler<MouseEvent> onEditPosologyHandler) {
        getEditButton().setOnMouseClicked(onEditPosologyHandler);
        getMomentsOfIntakeBox().setOnMouseClicked(onEditPosologyHandler);
    }

    /**
     * Replaces the choices offered by the intake spinner, which otherwise keeps the items it was
     * built with.
     */
    public void setMedicationAmounts(final List<Integer> amounts) {
        getNbOfIntakesSpinner().setItems(FXCollections.observableArrayList(amounts));
    }

    public void setAdministrationUnits(List<AdministrationUnit> administrationUnits) {
        getUnitComboBox().setItems(FXCollections.observableArrayList(administrationUnits));
    }

    public void setPeriodicities(List<Periodicity> periodicities) {
        getFrequencyComboBox().setItems(FXCollections.observableArrayList(periodicities));
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    /**
     * The pop-over control is not tied to languageProperty, so the language is passed on to it
     * explicitly.
     */
    public void setLanguage(Language language) {
        languageProperty.set(language);
        getCompactMomentsOfIntakeControl().setLanguage(language);
    }

    public void addListener(CompactPosologyControlListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CompactPosologyControlListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called by the pop-over control while this control is registered on it in bindProperties;
     * listeners get the same notification as for a direct edit.
     */
    @Override
    public void onCompactMomentsOfIntakeChanged() {
        listeners.forEach(l -> l.onPosologyChanged());
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    /**
     * Mirrors bindProperties branch by branch, so it must get the model that was bound. For a
     * coded scheme, only the label listener and click handlers are removed, because nothing else
     * was attached. Afterwards the parts are hidden, leaving the control empty until the next
     * bind.
     */
    private void unbindProperties(FXPosology posology) {
        verticalLayoutProperty().removeListener(verticalLayoutSwitch);
        if (posology instanceof FXFreeTextPosology freeTextPosology) {
            freeTextPosology.contentProperty().removeListener(changedPosologyListener);
            getFreeTextPosologyTextArea().setVisible(false);
            getFreeTextPosologyTextArea().textProperty().unbindBidirectional(freeTextPosology.contentProperty());
        } else if (posology instanceof FXCodedPosology codedPosology) {
            // Only a non-scheme coded posology had its first entry bound; the entry is looked up
            // again at index 0, so that first element must be the one bound earlier.
            if (!FXMedicationUtility.isSchemePosology(codedPosology)) {
                FXCodedPosologyEntry codedPosologyEntry = codedPosology.getEntries().get(0);
                getNbOfIntakesSpinner().valueProperty().unbindBidirectional(SyncProperties.sync(codedPosologyEntry.nbOfIntakesProperty()));
                getDosageSpinner().valueProperty().unbindBidirectional(SyncProperties.sync(codedPosologyEntry.dosageProperty()));
                getUnitComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(codedPosologyEntry.administrationUnitProperty()));
                getFrequencyComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(codedPosology.periodicityProperty()));
                codedPosologyEntry.momentsOfIntakeProperty().removeListener(updateMomentsOfIntakeListener);

                // Hiding the line also takes it out of layout, because its managed flag follows
                // its visibility.
                getSimplePosologyLine(isVerticalLayout()).setVisible(false);
                getCompactMomentsOfIntakeControl().removeListener(this);
                // Detaching the pop-over control means it no longer edits the old posology.
                getCompactMomentsOfIntakeControl().setModel(null);

                getNbOfIntakesSpinner().valueProperty().removeListener(changedPosologyListener);
                getDosageSpinner().valueProperty().removeListener(changedPosologyListener);
                getUnitComboBox().valueProperty().removeListener(changedPosologyListener);
                getFrequencyComboBox().valueProperty().removeListener(changedPosologyListener);
                codedPosologyEntry.momentsOfIntakeProperty().removeListener(changedPosologyListener);
            }
            getSimpleInfoLabel().textProperty().removeListener(changedPosologyListener);
            getSimpleInfoLabel().setOnMouseClicked(null);
            getEditButton().setOnMouseClicked(null);
            getMomentsOfIntakeBox().setVisible(false);
        }
    }

    /**
     * Attaches the layout listener for as long as a model is bound, then configures the children
     * according to the posology type.
     */
    private void bindProperties(FXPosology posology) {
        verticalLayoutProperty().addListener(verticalLayoutSwitch);
        if (posology instanceof FXFreeTextPosology freeTextPosology) {
            // Text typed into the area reaches the content through the binding and is reported by
            // this listener.
            freeTextPosology.contentProperty().addListener(changedPosologyListener);
            getFreeTextPosologyTextArea().textProperty().bindBidirectional(SyncProperties.sync(freeTextPosology.contentProperty()));
            getFreeTextPosologyTextArea().setVisible(true);
        } else if (posology instanceof FXCodedPosology codedPosology) {
            Function<Language, String> schemeTypeTextFunction = language -> FXMedicationUtility.buildSchemeTypeText(codedPosology, language);
            Function<Language, String> completePosologyTextFunction = language -> FXMedicationUtility.buildCompletePosologyText(codedPosology, language);
            // A scheme is not edited inline: only the summary label with the scheme type text and
            // the complete-text tooltip is shown.
            if (FXMedicationUtility.isSchemePosology(posology)) {
                I18NControlDecorator.I18N(getSimpleInfoLabel(), schemeTypeTextFunction, languageProperty());
                I18NControlDecorator.I18N(getSimpleInfoLabel().getTooltip(), completePosologyTextFunction, languageProperty);
                getMomentsOfIntakeBox().setVisible(true);
            } else {
                // Only the first entry is edited; the list must hold at least one entry, or get(0)
                // throws.
                List<FXCodedPosologyEntry> codedPosologyEntries = codedPosology.getEntries();
                FXCodedPosologyEntry codedPosologyEntry = codedPosologyEntries.get(0);

                // set defaults on null values
                if (codedPosologyEntry.getNbOfIntakes() == null) {
                    codedPosologyEntry.setNbOfIntakes(0);
                }
                if (codedPosologyEntry.getDosage() == null) {
                    codedPosologyEntry.setDosage(BigDecimal.valueOf(1));
                }

                // On binding, each control takes the value of the synced entry property, which is
                // why the null defaults (0 intakes, dosage 1) are written into the entry first.
                getNbOfIntakesSpinner().valueProperty().bindBidirectional(SyncProperties.sync(codedPosologyEntry.nbOfIntakesProperty()));
                getDosageSpinner().valueProperty().bindBidirectional(SyncProperties.sync(codedPosologyEntry.dosageProperty()));
                getUnitComboBox().valueProperty().bindBidirectional(SyncProperties.sync(codedPosologyEntry.administrationUnitProperty()));
                getFrequencyComboBox().valueProperty().bindBidirectional(SyncProperties.sync(codedPosology.periodicityProperty()));
                // Keeps the summary label and tooltip in step when the moments change, for example
                // through the pop-over.
                codedPosologyEntry.momentsOfIntakeProperty().addListener(updateMomentsOfIntakeListener);

                getNbOfIntakesSpinner().valueProperty().addListener(changedPosologyListener);
                getDosageSpinner().valueProperty().addListener(changedPosologyListener);
                getUnitComboBox().valueProperty().addListener(changedPosologyListener);
                getFrequencyComboBox().valueProperty().addListener(changedPosologyListener);
                codedPosologyEntry.momentsOfIntakeProperty().addListener(changedPosologyListener);

                // Uses the current layout flag; if a line already exists, the flag is ignored and
                // that line is shown.
                getSimplePosologyLine(isVerticalLayout()).setVisible(true);

                // Captures this entry directly, unlike updateMomentsOfIntakeListener, which looks
                // up the model when it runs.
                Function<Language, String> momentsOfIntakeTextFunction = language -> FXMedicationUtility.buildMomentsOfIntakeText(codedPosologyEntry, language);

                I18NControlDecorator.I18N(getSimpleInfoLabel(), momentsOfIntakeTextFunction, languageProperty());
                I18NControlDecorator.I18N(getSimpleInfoLabel().getTooltip(), completePosologyTextFunction, languageProperty);
                // Both the label and the edit button open the pop-over.
                getSimpleInfoLabel().setOnMouseClicked(showPopOverMouseEventHandler);
                // The pop-over control edits the same entry, and registering this control forwards
                // its edits to the posology listeners.
                getCompactMomentsOfIntakeControl().setModel(codedPosologyEntry);
                getCompactMomentsOfIntakeControl().addListener(this);

                getEditButton().setOnMouseClicked(showPopOverMouseEventHandler);
                getMomentsOfIntakeBox().setVisible(true);
            }
            // Added in both coded branches, so any change of the summary text, including one
            // caused by switching language, is reported as a posology change too.
            getSimpleInfoLabel().textProperty().addListener(changedPosologyListener);
        }
    }

    private FXPosology getModel() {
        return model;
    }

    /**
     * Always unbinds the previous model before storing the new one, because unbindProperties needs
     * the old model's type and entries. Passing the same instance again rebinds it, and null only
     * clears the control.
     */
    public void setModel(FXPosology model) {
        if (this.model != null) {
            unbindProperties(this.model);
        }
        this.model = model;

        if (model != null) {
            bindProperties(model);
        }
    }

    public void setFreeTextInputDisabled(boolean disabled) {
        getFreeTextPosologyTextArea().setDisable(disabled);
    }

    /**
     * Built once and hidden until a free-text posology is bound; because managed follows visible,
     * the hidden area takes no space.
     */
    private EditableDynamicTextArea getFreeTextPosologyTextArea() {
        if (this.freeTextPosologyTextArea == null) {
            EditableDynamicTextArea freeTextPosologyTextArea = new EditableDynamicTextArea();
            freeTextPosologyTextArea.getStyleClass().add("text-field");
            freeTextPosologyTextArea.managedProperty().bind(freeTextPosologyTextArea.visibleProperty());
            freeTextPosologyTextArea.setVisible(false);
            this.freeTextPosologyTextArea = freeTextPosologyTextArea;
        }

        return this.freeTextPosologyTextArea;
    }

    private NumberSpinner<Integer> getNbOfIntakesSpinner() {
        if (this.nbOfIntakesSpinner == null) {
            // Starts on its first item, so it shows a value even before a model is bound.
            NumberSpinner<Integer> nbOfIntakesSpinner = new IntegerNumberSpinner(0, 14);
            nbOfIntakesSpinner.getTextField().setId("POSOLOGY_INTAKE_SPINNER");
            nbOfIntakesSpinner.setMinWidth(FXConstants.PIXELS_50);
            nbOfIntakesSpinner.setValue(nbOfIntakesSpinner.getItems().get(0));

            this.nbOfIntakesSpinner = nbOfIntakesSpinner;
        }

        return this.nbOfIntakesSpinner;
    }

    private NumberSpinner<BigDecimal> getDosageSpinner() {
        if (this.dosageSpinner == null) {
            // Offers the dosage steps from MedicationUtils.getDosages and starts at 1, the same
            // default bindProperties writes into an entry without a dosage.
            final List<BigDecimal> bigDecimals = MedicationUtils.getDosages();
            NumberSpinner<BigDecimal> dosageSpinner = new BigDecimalNumberSpinner(bigDecimals);
            dosageSpinner.setMinWidth(FXConstants.PIXELS_50);
            dosageSpinner.setPrefWidth(FXTools.scaleEmsToScreen(4.5));
            dosageSpinner.setMaxWidth(FXTools.scaleEmsToScreen(4.5));
            dosageSpinner.setValue(BigDecimal.valueOf(1));

            this.dosageSpinner = dosageSpinner;
        }

        return this.dosageSpinner;
    }

    private ComboBox<AdministrationUnit> getUnitComboBox() {
        if (unitComboBox == null) {
            ComboBox<AdministrationUnit> comboBox = new ComboBox<>();
            // Converts using the language current at each call. fromString matches the patient
            // description ignoring case and returns null when nothing matches, for example text in
            // another language.
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<AdministrationUnit>() {
                @Override
                public String toString(AdministrationUnit object) {
                    if (object == null) {
                        return "";
                    }
                    return object.getPatientDescription(getLanguage());
                }

                @Override
                public AdministrationUnit fromString(String string) {
                    return comboBox.getItems().stream().filter(o -> o.getPatientDescription(getLanguage()).equalsIgnoreCase(string))
                            .findFirst().orElse(null);
                }
            }));
            unitComboBox = comboBox;
        }

        return unitComboBox;
    }

    private ComboBox<Periodicity> getFrequencyComboBox() {
        if (frequencyComboBox == null) {
            ComboBox<Periodicity> comboBox = new ComboBox<>();
            // Unlike the unit box, fromString here requires an exact, case-sensitive match of the
            // description.
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Periodicity>() {
                @Override
                public String toString(Periodicity periodData) {
                    return periodData != null ? periodData.getPatientDescription(getLanguage()) : "";
                }

                @Override
                public Periodicity fromString(String string) {
                    return comboBox.getItems().stream().filter(periodData -> StringUtils.equals(string, periodData.getPatientDescription(getLanguage()))).findFirst().orElse(null);
                }
            }));
            frequencyComboBox = comboBox;
        }

        return frequencyComboBox;
    }

    /**
     * The flag matters only on the first call, which builds the line; later calls return the
     * existing line whatever the flag, and only verticalLayoutSwitch replaces it.
     */
    private Node getSimplePosologyLine(boolean verticalLayout) {
        if (simplePosologyLine == null) {
            if (verticalLayout) {
                useSimplePosologyLineVertical();
            } else {
                useSimplePosologyLineHorizontal();
            }
        }
        return simplePosologyLine;
    }

    private void setSimplePosologyLine(Node node) {
        this.simplePosologyLine = node;
    }

    /**
     * Puts all five editors in one row: intakes, a localized separator label, dosage, unit and
     * frequency.
     */
    private Node useSimplePosologyLineHorizontal() {
        Label simpleXLabel = I18NControlDecorator.I18N(new Label(), "medication.new.simple.x", languageProperty());
        simpleXLabel.setPrefWidth(FXConstants.PIXELS_20);
        simpleXLabel.getStyleClass().add("bold-text");
        simpleXLabel.setAlignment(Pos.CENTER);

        var hbox = new HBox(FXConstants.PIXELS_5, getNbOfIntakesSpinner(), simpleXLabel, getDosageSpinner(), getUnitComboBox(), getFrequencyComboBox());
        hbox.setAlignment(Pos.CENTER_LEFT);

        var simplePosologyLine = hbox;
        simplePosologyLine.managedProperty().bind(simplePosologyLine.visibleProperty());
        // Copies the old line's visibility, so a layout switch keeps a shown line shown; the very
        // first line starts hidden because no line existed yet.
        simplePosologyLine.setVisible(this.simplePosologyLine != null && this.simplePosologyLine.isVisible());

        // The field is set here as well, because getSimplePosologyLine calls this method without
        // using its return value.
        this.simplePosologyLine = simplePosologyLine;
        return simplePosologyLine;
    }

    private Node useSimplePosologyLineVertical() {
        Label simpleXLabel = I18NControlDecorator.I18N(new Label(), "medication.new.simple.x", languageProperty());
        simpleXLabel.setPrefWidth(FXConstants.PIXELS_20);
        simpleXLabel.getStyleClass().add("bold-text");
        simpleXLabel.setAlignment(Pos.CENTER);

        // The vertical variant keeps intakes and dosage in one row and stacks unit and frequency
        // beneath it.
        var hbox = new HBox(FXConstants.PIXELS_5, getNbOfIntakesSpinner(), simpleXLabel, getDosageSpinner());
        hbox.setAlignment(Pos.CENTER_LEFT);
        hbox.setVisible(true);
        var simplePosologyLine = new VBox(FXConstants.PIXELS_5, hbox, getUnitComboBox(), getFrequencyComboBox());
        simplePosologyLine.managedProperty().bind(simplePosologyLine.visibleProperty());
        simplePosologyLine.setVisible(this.simplePosologyLine != null && this.simplePosologyLine.isVisible());

        this.simplePosologyLine = simplePosologyLine;
        return simplePosologyLine;
    }

    /**
     * Holds only the summary label and stays hidden and unmanaged until a coded posology is bound.
     */
    private VBox getMomentsOfIntakeBox() {
        if (this.momentsOfIntakeBox == null) {
            VBox momentsOfIntakeBox = new VBox(FXConstants.PIXELS_10, getSimpleInfoLabel());
            momentsOfIntakeBox.managedProperty().bind(momentsOfIntakeBox.visibleProperty());
            momentsOfIntakeBox.setVisible(false);

            this.momentsOfIntakeBox = momentsOfIntakeBox;
        }

        return this.momentsOfIntakeBox;
    }

    /**
     * Wraps long texts and owns a Tooltip from the start, because the I18N decoration in
     * bindProperties and updateMomentsOfIntakeListener calls getTooltip on it.
     */
    private Label getSimpleInfoLabel() {
        if (this.simpleInfoLabel == null) {
            Label simpleInfoLabel = new Label();
            simpleInfoLabel.setWrapText(true);
            simpleInfoLabel.setContentDisplay(ContentDisplay.RIGHT);
            simpleInfoLabel.getStyleClass().add("mouseover-link-label");
            simpleInfoLabel.setTooltip(new Tooltip());

            this.simpleInfoLabel = simpleInfoLabel;
        }

        return this.simpleInfoLabel;
    }

    private Button getEditButton() {
        if (this.editButton == null) {
            Button editButton = new TransparentButton();
            editButton.getStyleClass().add("edit-button");

            this.editButton = editButton;
        }

        return this.editButton;
    }

    /**
     * Auto-hides and closes on Escape, so no explicit close action is needed.
     */
    private PopOver getMomentsOfIntakePopOver() {
        if (this.momentsOfIntakePopOver == null) {
            PopOver momentsOfIntakePopOver = new PopOver();
            momentsOfIntakePopOver.setArrowLocation(PopOver.ArrowLocation.TOP_CENTER);
            momentsOfIntakePopOver.setHideOnEscape(true);
            momentsOfIntakePopOver.setAutoHide(true);
            momentsOfIntakePopOver.setBackgroundColor("light");
            momentsOfIntakePopOver.setContentNode(getCompactMomentsOfIntakeControl());

            this.momentsOfIntakePopOver = momentsOfIntakePopOver;
        }

        return this.momentsOfIntakePopOver;
    }

    /**
     * One instance serves every model; bindProperties and unbindProperties swap its entry through
     * setModel.
     */
    private CompactMomentsOfIntakeControl getCompactMomentsOfIntakeControl() {
        if (this.compactMomentsOfIntakeControl == null) {
            CompactMomentsOfIntakeControl compactMomentsOfIntakeControl = new CompactMomentsOfIntakeControl();
            compactMomentsOfIntakeControl.setPadding(new Insets(FXConstants.PIXELS_25, FXConstants.PIXELS_10, FXConstants.PIXELS_35, FXConstants.PIXELS_10));
            compactMomentsOfIntakeControl.setMaxWidth(FXTools.scaleEmsToScreen(725.0) / 12.0);

            this.compactMomentsOfIntakeControl = compactMomentsOfIntakeControl;
        }

        return this.compactMomentsOfIntakeControl;
    }

    /**
     * Requires the control to be shown in a window, since it uses getScene().getWindow() and
     * screen coordinates. Example: a box whose top-left corner is at screen point (400, 300) and
     * that is 200 by 40 pixels gives the show point (300, 320).
     */
    private void showMomentsOfIntakePopOver() {
        Point2D momentsOfIntakeBoxAnchorPoint = getMomentsOfIntakeBox().localToScreen(0, 0);

        // position the pop-over relative to the box's screen position, shifted by half its width and height
        getMomentsOfIntakePopOver().show(getScene().getWindow(),
                momentsOfIntakeBoxAnchorPoint.getX() - (getMomentsOfIntakeBox().getWidth() / 2),
                momentsOfIntakeBoxAnchorPoint.getY() + (getMomentsOfIntakeBox().getHeight() / 2));
    }

    private boolean isVerticalLayout() {
        return verticalLayout.get();
    }

    /**
     * While a model is bound, a real change rebuilds the children through verticalLayoutSwitch;
     * setting the same value fires no change.
     */
    public void setVerticalLayout(boolean verticalLayout) {
        verticalLayoutProperty().set(verticalLayout);
    }

    private SimpleBooleanProperty verticalLayoutProperty() {
        return verticalLayout;
    }

}
