/*
 * Edits the posology of either one medication entry or one prescription template, through a row of
 * toggle buttons for the simple (PERIOD), free-text, regimen-scheme and template modes plus a
 * delete button, above a content pane that shows a single editor at a time. setMedicationEntry or
 * setPrescriptionTemplate infers a PosologyTemplateType, and configure copies the domain posology
 * into an editor model and shows the matching editor. Each editor kind exists twice, and the
 * fromTemplate flag picks which copy is active. Switching mode runs handleNewPosologyType, and
 * mapPosologyValues writes the editor state back into the domain object. Warning boxes for dosage
 * codes are listed beneath the grid.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.model.FXCodedPosologyData;
import be.seldetor.emr.client.controls.model.FXRegimePosologyData;
import be.seldetor.emr.client.controls.model.SchemeType;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.TemporalityStatus;
import be.seldetor.emr.client.utils.CodedPosologyDataVisitor;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.RegimePosologyDataVisitor;
import be.seldetor.emr.client.view.javafx.FXPosologyWarningBox;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyPeriodEntry;
import be.seldetor.emr.dto.javafx.FXDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.PeriodPosologyTemplateDataVisitor;
import be.seldetor.emr.dto.javafx.RegimePosologyTemplateDataVisitor;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class PosologyControl extends VBox implements HasListeners<PosologyControlListener> {

    /**
     * Registration order is kept and duplicates are dropped; every listener gets onPosologyChanged
     * on reset, on each posology type switch and on delete.
     */
    protected final Collection<PosologyControlListener> listeners = new LinkedHashSet<>();

    /**
     * Bound by I18NControlDecorator into button and label texts, so they re-render when the
     * language changes; a null value makes the text functions fall back to I18NUtility.getMessage.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * Keeps one selected button among simple, free text, regimen and template. Selection is also
     * set in code by configure, reset and the template popup's hidden handler, not only by clicks.
     */
    private final ToggleGroup posologyToggleGroup = new ToggleGroup();

    // Services
    private final Context context;

    /**
     * Keyed by warning code. putIfAbsent in loadWarnings keeps an existing box, and so its
     * confirmation, when the same code comes in again; resetWarnings drops codes no longer
     * reported.
     */
    private final Map<String, FXPosologyWarningBox> warnings = new HashMap<>();

    /**
     * One final instance, so the removeListener calls in setMedicationEntry and
     * buildPosologyControl detach exactly what was added.
     */
    private final ChangeListener<Date> actionDateListener;
    /**
     * Sole input of loadWarnings; null means no warning is shown.
     */
    private String overdoseWarning;

    // Main Grid
    private GridPane posologyGrid;

    private ToggleButton simpleButton;
    private ToggleButton freeTextButton;
    private PermanentTooltipLabel freeTextButtonTooltip;
    private PermanentTooltipLabel templateButtonTooltip;

    private ToggleButton regimenButton;
    private Popup regimeTypePopup;
    private VBox regimeOptionsVBox;

    private ToggleButton templateButton;
    private TransparentButton deleteButton;
    private Popup templateOptionsPopup;

    private VBox contentPane;
    /**
     * The plain editors serve manual editing and templates loaded through setPrescriptionTemplate;
     * the template copies are used only while fromTemplate is true, i.e. after a row in the
     * template popup was clicked.
     */
    private CodedPosologyControl codedPosologyControl;
    private CodedPosologyControl templateCodedPosologyControl;
    private RegimePosologyControl regimenPosologyControl;
    private RegimePosologyControl templateRegimenPosologyControl;

    private TextArea freeTextControl;
    private TextArea templateFreeTextControl;

    /**
     * When both this and prescriptionTemplate are set, mapPosologyValues and togglePosologyModel
     * act on the entry and ignore the template.
     */
    private FXMedicationEntry medicationEntry;
    private PosologyTemplateType currentPosologyType;
    /**
     * Chooses which editor of each pair the getActive* methods return; set to true by a template
     * row click, to false by handleNewPosologyType and setPrescriptionTemplate, and to the
     * caller's value by setMedicationEntry.
     */
    private boolean fromTemplate;
    private FXPrescriptionTemplate prescriptionTemplate;

    private List<FXOnlinePrescriptionTemplate> prescriptionTemplates;

    private List<Periodicity> periodicities;
    private List<AdministrationUnit> administrationUnits;

    private Consumer<PosologyTemplateType> onPosologyTypeChanged;

    private Consumer<FXOnlinePrescriptionTemplate> onTemplateSelected;

    private VBox warningBox;

    /**
     * Layout is a two-row grid (buttons, then content pane) followed by the warning box. The
     * warning box must be created here because resetWarnings uses the field directly.
     */
    public PosologyControl(Context context) {
        this.context = context;

        getPosologyGrid().setVgap(FXConstants.PIXELS_10);
        getPosologyGrid().setHgap(FXConstants.PIXELS_20);

        getPosologyGrid().addRow(0, new HBox(FXConstants.PIXELS_5, getSimpleButton(), getFreeTextButtonTooltip(), getRegimenButton(), getTemplateButtonTooltip(), getDeleteButton()));
        getPosologyGrid().addRow(1, getContentPane());

        getChildren().addAll(getPosologyGrid(), getWarningBox());

        // Only an ON_DATE regimen reacts to action date changes: the active regimen editor shifts
        // its start date from the old date to the new one. A date cleared to null is ignored.
        actionDateListener = (obs, oldValue, newValue) -> {
            if (newValue != null && getCurrentPosologyType() == PosologyTemplateType.ON_DATE) {
                getActiveRegimenPosologyControl().updateStartDate(oldValue, newValue);
            }
        };
    }

    /**
     * Titles longer than 50 characters are cut to their first 50 plus "...", so a 60-character
     * title becomes 53 characters; a null or blank title is returned unchanged.
     */
    private static String getButtonText(FXOnlinePrescriptionTemplate prescriptionTemplate) {
        String title = prescriptionTemplate.getPrescriptionTemplate().getTitle();
        if (StringUtils.isNotBlank(title) && title.length() > 50) {
            return title.substring(0, 50) + "...";
        }
        return title;
    }

    /**
     * The layout holds this label, which wraps the free text button, so the button must be reached
     * through getFreeTextButton; it starts without a tooltip.
     */
    private PermanentTooltipLabel getFreeTextButtonTooltip() {
        if (freeTextButtonTooltip == null) {
            freeTextButtonTooltip = new PermanentTooltipLabel(null, getFreeTextButton());
        }
        return freeTextButtonTooltip;
    }

    /**
     * Wraps the template button the same way; a tooltip with the chosen template's full title is
     * set on a row click and cleared by reset and delete.
     */
    private PermanentTooltipLabel getTemplateButtonTooltip() {
        if (templateButtonTooltip == null) {
            templateButtonTooltip = new PermanentTooltipLabel(null, getTemplateButton());
        }
        return templateButtonTooltip;
    }

    /**
     * The previous entry's date listener is detached and all editors reset before switching, so
     * old models and listeners don't leak into the new entry. The type is inferred from the
     * posology, e.g. a coded posology with phasing off whose first entry is an
     * FXWeekdayCodedPosologyRegimeEntry becomes WEEK_DAY. A null entry or null posology leaves the
     * content pane empty and attaches no listener.
     */
    public void setMedicationEntry(FXMedicationEntry medicationEntry, boolean fromTemplate) {
        if (this.medicationEntry != null) {
            this.medicationEntry.actionDateProperty().removeListener(actionDateListener);
            reset();
        }

        getContentPane().getChildren().clear();

        this.medicationEntry = medicationEntry;

        // Must precede configure, because configure fills and shows whichever editors the
        // getActive* methods pick from this flag.
        setFromTemplate(fromTemplate);

        if (medicationEntry != null) {

            FXPosology posology = medicationEntry.getPosology();

            if (posology != null) {

                PosologyTemplateType posologyType;

                if (posology instanceof FXCodedPosology codedPosology) {

                    // The phasing flag wins whatever classes the entries have.
                    if (codedPosology.getPhasing()) {
                        posologyType = PosologyTemplateType.PHASING;
                    } else if (codedPosology.getEntries().isEmpty() || codedPosology.getEntries().get(0) instanceof FXCodedPosologyPeriodEntry) {
                        posologyType = PosologyTemplateType.PERIOD;
                    } else if (codedPosology.getEntries().get(0) instanceof FXWeekdayCodedPosologyRegimeEntry) {
                        posologyType = PosologyTemplateType.WEEK_DAY;
                    } else if (codedPosology.getEntries().get(0) instanceof FXDateCodedPosologyRegimeEntry) {
                        posologyType = PosologyTemplateType.ON_DATE;
                    } else {
                        // Any other coded entry class falls through to REPEAT.
                        posologyType = PosologyTemplateType.REPEAT;
                    }

                } else {
                    // Every non-coded posology is treated as free text; mapPosologyToControls
                    // later casts it to FXFreeTextPosology.
                    posologyType = PosologyTemplateType.FREE_TEXT;
                }

                configure(medicationEntry, null, posologyType);
                // Attached only when a posology exists, after configure has set the type the
                // listener checks.
                medicationEntry.actionDateProperty().addListener(actionDateListener);
            }
        }
    }

    /**
     * Only the plain regimen editor gets prescription mode; the template copy is left untouched.
     */
    public void setPrescriptionModeEnabled(boolean prescriptionModeEnabled) {
        getRegimenPosologyControl().setPrescriptionModeEnabled(prescriptionModeEnabled);
    }

    public void hideTemplateButton() {
        getTemplateButton().setVisible(false);
    }

    /**
     * For a non-null template, the template button text is unbound so text set elsewhere survives
     * a language change, and the button is selected; fromTemplate is not changed here. For null,
     * setPrescriptionTemplates runs again with the current list, which rebinds the counted label
     * and rebuilds the popup; delete relies on this to restore the button.
     */
    public void selectPrescriptionTemplate(final FXOnlinePrescriptionTemplate prescriptionTemplate) {
        if(prescriptionTemplate != null) {
            getTemplateButton().textProperty().unbind();
            posologyToggleGroup.selectToggle(getTemplateButton());
        } else {
            setPrescriptionTemplates(getPrescriptionTemplates());
        }
    }

    /**
     * Forwarded to all four structured editors so both copies of each pair offer the same amounts.
     */
    public void setMedicationAmounts(final List<Integer> amounts) {
        getCodedPosologyControl().setMedicationAmounts(amounts);
        getTemplateCodedPosologyControl().setMedicationAmounts(amounts);
        getRegimenPosologyControl().setMedicationAmounts(amounts);
        getTemplateRegimenPosologyControl().setMedicationAmounts(amounts);
    }

    /**
     * Lazily empty, so the default-unit lookup in mapAndSetPeriodPosology works before any setter
     * call and after a null was set.
     */
    private List<AdministrationUnit> getAdministrationUnits() {
        if (administrationUnits == null) {
            administrationUnits = new ArrayList<>();
        }
        return administrationUnits;
    }

    /**
     * Kept for the default-unit lookup and forwarded to all four structured editors.
     */
    public void setAdministrationUnits(List<AdministrationUnit> administrationUnits) {
        this.administrationUnits = administrationUnits;
        getCodedPosologyControl().setAdministrationUnits(administrationUnits);
        getTemplateCodedPosologyControl().setAdministrationUnits(administrationUnits);
        getRegimenPosologyControl().setAdministrationUnits(administrationUnits);
        getTemplateRegimenPosologyControl().setAdministrationUnits(administrationUnits);
    }

    /**
     * Writes editor state back into the domain object, with the entry taking precedence over the
     * template. For an entry, the branch follows currentPosologyType and casts the posology to the
     * class that type implies. For a template, the content is first blanked so a structured type
     * keeps no stale free text, the branch follows the template's own type (togglePosologyModel
     * keeps it in step), and the plain editors are read because template editing always runs with
     * fromTemplate false.
     */
    public void mapPosologyValues() {

        FXMedicationEntry medicationEntry = getMedicationEntry();
        FXPrescriptionTemplate template = getPrescriptionTemplate();

        if (medicationEntry != null) {

            FXPosology posology = medicationEntry.getPosology();

            PosologyTemplateType currentPosologyType = getCurrentPosologyType();

            if (posology != null && currentPosologyType != null) {
                switch (currentPosologyType) {
                    case PERIOD:
                        FXMedicationUtility.mapValuesFromCodedPosologyData(getActiveCodedPosologyControl().getModel(), (FXCodedPosology) posology);
                        break;

                    case FREE_TEXT:
                        ((FXFreeTextPosology) posology).setContent(getActiveFreeTextControl().getText());
                        break;

                    // Covers the regimen types PHASING, WEEK_DAY, ON_DATE and REPEAT.
                    default:
                        FXMedicationUtility.mapValuesFromRegimePosologyData(getActiveRegimenPosologyControl().getModel(), (FXCodedPosology) posology);
                        break;
                }
            }
        } else if (template != null) {

            FXPosologyTemplate templatePosology = template.getPosology();
            if (templatePosology != null) {
                templatePosology.setContent("");

                switch (templatePosology.getPosologyTemplateType()) {
                    case PERIOD:
                        FXMedicationUtility.mapValuesFromCodedPosologyData(getCodedPosologyControl().getModel(), templatePosology);
                        break;
                    case FREE_TEXT:
                        templatePosology.setContent(getFreeTextControl().getText());
                        break;
                    default:
                        FXMedicationUtility.mapValuesFromRegimePosologyData(getRegimenPosologyControl().getModel(), templatePosology);
                        break;
                }
            }
        }
    }

    /**
     * Only the coded editors are wired, so regimen and free text edits never reach this listener;
     * unregister mirrors this.
     */
    public void registerCalculationListener(ChangeListener<Object> invalidationListener) {
        getCodedPosologyControl().registerCalculationListener(invalidationListener);
        getTemplateCodedPosologyControl().registerCalculationListener(invalidationListener);
    }

    public void unregisterCalculationListener(ChangeListener<Object> invalidationListener) {
        getCodedPosologyControl().unregisterCalculationListener(invalidationListener);
        getTemplateCodedPosologyControl().unregisterCalculationListener(invalidationListener);
    }

    /**
     * Same wiring as the calculation listener: only the two coded editors are involved.
     */
    public void registerDosageWarningListener(ChangeListener<Object> invalidationListener) {
        getCodedPosologyControl().registerDosageWarningListener(invalidationListener);
        getTemplateCodedPosologyControl().registerDosageWarningListener(invalidationListener);
    }

    public void unregisterDosageWarningListener(ChangeListener<Object> invalidationListener) {
        getCodedPosologyControl().unregisterDosageWarningListener(invalidationListener);
        getTemplateCodedPosologyControl().unregisterDosageWarningListener(invalidationListener);
    }

    /**
     * Reads the active coded editor whatever the current type is; the getters below do the same.
     */
    public AdministrationUnit getAdministrationUnit() {

        return getActiveCodedPosologyControl().getAdministrationUnit();
    }

    /**
     * The plain regimen editor always receives the unit; the plain coded model is updated only
     * while the type is PERIOD.
     */
    public void setAdministrationUnit(AdministrationUnit administrationUnit) {
        getRegimenPosologyControl().setAdministrationUnit(administrationUnit);

        PosologyTemplateType currentPosologyType = getCurrentPosologyType();

        if (currentPosologyType == PosologyTemplateType.PERIOD) {
            getCodedPosologyControl().getModel().setAdministrationUnit(administrationUnit);
        }
    }

    public BigDecimal getDosageByNumberOfIntakes() {
        return getActiveCodedPosologyControl().getDosageByNumberOfIntakes();
    }

    public Periodicity getFrequency() {
        return getActiveCodedPosologyControl().getFrequency();
    }

    public BigDecimal getDosage() {
        return getActiveCodedPosologyControl().getDosage();
    }

    public Integer getNumberOfIntakes() {
        return getActiveCodedPosologyControl().getNbOfIntakes();
    }

    /**
     * Goes to the active regimen editor only; the coded editors have no day limit.
     */
    public void updateMaxNbOfDays(int maxDays) {
        getActiveRegimenPosologyControl().updateMaxNbOfDays(maxDays);
    }

    public Consumer<FXOnlinePrescriptionTemplate> getOnTemplateSelected() {
        return onTemplateSelected;
    }

    public void setOnTemplateSelected(Consumer<FXOnlinePrescriptionTemplate> onTemplateSelected) {
        this.onTemplateSelected = onTemplateSelected;
    }

    /**
     * The flag chooses add or remove; only the template free text area's text is observed.
     */
    public void addTemplateListener(WeakChangeListener<Object> templateInvalidationListener, boolean add) {
        if (add) {
            getTemplateFreeTextControl().textProperty().addListener(templateInvalidationListener);
        } else {
            getTemplateFreeTextControl().textProperty().removeListener(templateInvalidationListener);
        }
    }

    public PosologyTemplateType getCurrentPosologyType() {
        return currentPosologyType;
    }

    private void setCurrentPosologyType(PosologyTemplateType currentPosologyType) {
        this.currentPosologyType = currentPosologyType;
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    /**
     * The property is set first so the bound button and label texts update, then the value is
     * forwarded to the four structured editors.
     */
    public void setLanguage(Language language) {
        languageProperty.set(language);
        getCodedPosologyControl().setLanguage(language);
        getTemplateCodedPosologyControl().setLanguage(language);
        getTemplateRegimenPosologyControl().setLanguage(language);
        getRegimenPosologyControl().setLanguage(language);
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    private FXMedicationEntry getMedicationEntry() {
        return medicationEntry;
    }

    private FXPrescriptionTemplate getPrescriptionTemplate() {
        return prescriptionTemplate;
    }

    /**
     * Resets only when a template was already shown, then clears the pane. fromTemplate is set to
     * false so the plain editors carry the template's posology, and configure uses the template's
     * stored type. A template without posology leaves the pane empty.
     */
    public void setPrescriptionTemplate(FXPrescriptionTemplate prescriptionTemplate) {
        if (this.prescriptionTemplate != null) {
            reset();
        }
        getContentPane().getChildren().clear();
        this.prescriptionTemplate = prescriptionTemplate;
        setFromTemplate(false);

        if (prescriptionTemplate != null && prescriptionTemplate.getPosology() != null) {
            configure(null, prescriptionTemplate, prescriptionTemplate.getPosology().getPosologyTemplateType());
        }
    }

    /**
     * Lazily empty, so selectPrescriptionTemplate(null) never passes null on to the setter.
     */
    public List<FXOnlinePrescriptionTemplate> getPrescriptionTemplates() {
        if (prescriptionTemplates == null) {
            prescriptionTemplates = new ArrayList<>();
        }
        return prescriptionTemplates;
    }

    /**
     * The popup is filled only when the list is non-empty and an entry is loaded; otherwise the
     * button gets a plain label and is disabled. The bound label appends the list size, so three
     * templates show as the label followed by " (3)". The popup content is rebuilt from scratch on
     * every call.
     */
    public void setPrescriptionTemplates(List<FXOnlinePrescriptionTemplate> prescriptionTemplates) {
        this.prescriptionTemplates = prescriptionTemplates;
        final FXMedicationEntry medicationEntry = getMedicationEntry();
        if (CollectionUtils.isNotEmpty(prescriptionTemplates) && medicationEntry != null) {

            Function<Language, String> textFunction = lang -> {
                StringBuilder buttonText = lang == null
                        ? new StringBuilder(I18NUtility.getMessage("medication.new.simple.template"))
                        : new StringBuilder(I18NUtility.getMessageForLanguage("medication.new.simple.template", lang));
                return buttonText.append(" ").append("(").append(prescriptionTemplates.size()).append(")").toString();
            };

            I18NControlDecorator.I18N(getTemplateButton(), textFunction, languageProperty());

            Popup templateOptionsPopup = getTemplateOptionsPopup();
            templateOptionsPopup.getContent().clear();

            VBox optionsBox = buildOptionsVBox();

            prescriptionTemplates.forEach(t -> {
                HBox labelBox = new HBox(new Label(t.getPrescriptionTemplate().getTitle()));
                labelBox.setAlignment(Pos.CENTER_LEFT);

                labelBox.setOnMouseClicked(action -> {

                    // Set before the callback and before hide, so the popup's hidden handler,
                    // which checks this flag, leaves the template button selected.
                    setFromTemplate(true);

                    Consumer<FXOnlinePrescriptionTemplate> onTemplateSelected = getOnTemplateSelected();
                    if(onTemplateSelected != null) {
                        onTemplateSelected.accept(t);

                        // The popup closes and the button text changes only when a callback is
                        // registered; otherwise a click just sets the flag.
                        templateOptionsPopup.hide();

                        // A bound property rejects setText, so the binding made above must be
                        // removed before setting the truncated title.
                        getTemplateButton().textProperty().unbind();
                        getTemplateButton().setText(getButtonText(t));

                        Tooltip tooltip = new Tooltip(t.getPrescriptionTemplate().getTitle());
                        tooltip.setStyle("-fx-text-fill: black;");
                        getTemplateButtonTooltip().setPermanentTooltip(tooltip);
                    }
                });

                optionsBox.getChildren().add(labelBox);
            });

            templateOptionsPopup.getContent().add(optionsBox);
            getTemplateButton().setDisable(false);

            // A new entry with no posology that is not ONESHOT opens the template popup on its
            // own. Platform.runLater defers the fire until after this call and its caller have
            // returned.
            if (medicationEntry.getPosology() == null && TemporalityStatus.ONESHOT != TemporalityStatus.fromStatusAndTemporalType(medicationEntry.getStatus(), medicationEntry.getTemporality())) {
                Platform.runLater(() -> getTemplateButton().fire());
            }
        } else {
            // No templates, or no entry: a plain label, and the button stays disabled.
            I18NControlDecorator.I18N(getTemplateButton(), "medication.new.simple.template", languageProperty());
            getTemplateButton().setDisable(true);
        }
    }

    /**
     * Passing null removes every warning box on the next load.
     */
    public void setOverdoseWarning(final String overdoseWarning) {
        this.overdoseWarning = overdoseWarning;
        loadWarnings();
    }

    /**
     * Example: DOSAGE_3X sent twice keeps the same box (retainAll keeps the key, putIfAbsent skips
     * the build), so its confirmation survives. Switching to DOSAGE_2X_TTM drops the old box and
     * builds a new one. resetWarnings empties the container first, so showWarnings never adds a
     * box twice.
     */
    private void loadWarnings() {
        final List<String> allWarnings = new ArrayList<>();

        if (overdoseWarning != null) {
            allWarnings.add(overdoseWarning);
        }

        resetWarnings(allWarnings);

        allWarnings.forEach(w -> warnings.putIfAbsent(w, buildWarningBoxForWarning(w)));

        showWarnings();
    }

    private void showWarnings() {
        getWarningBox().getChildren().addAll(warnings.values());
        getWarningBox().setVisible(true);
    }

    /**
     * Only these two codes are known; any other code throws IllegalStateException out of
     * setOverdoseWarning.
     */
    private FXPosologyWarningBox buildWarningBoxForWarning(String warning) {
        FXPosologyWarningBox box;
        switch (warning) {
            case "DOSAGE_3X" -> box = FXPosologyWarningBox.buildForDangerWithConfirmation("medication.posology.warning.overdosage", languageProperty());
            case "DOSAGE_2X_TTM" -> box = FXPosologyWarningBox.buildForDangerWithConfirmation("medication.posology.warning.overdosageTTM", languageProperty());
            default -> throw new IllegalStateException("Unexpected value: " + warning);
        }

        return box;
    }

    /**
     * Lazily empty, so the default-periodicity lookup finds nothing instead of failing when no
     * data was set.
     */
    private List<Periodicity> getPeriodicities() {
        if (periodicities == null) {
            periodicities = new ArrayList<>();
        }
        return periodicities;
    }

    /**
     * Kept for the default-periodicity lookup and forwarded to all four structured editors;
     * mapAndSetToRegimenPosology reads the list back from the plain regimen editor.
     */
    public void setPeriodicities(List<Periodicity> data) {
        periodicities = data;
        getCodedPosologyControl().setPeriodicities(data);
        getTemplateCodedPosologyControl().setPeriodicities(data);
        getRegimenPosologyControl().setPeriodicities(data);
        getTemplateRegimenPosologyControl().setPeriodicities(data);
    }

    private Consumer<PosologyTemplateType> getOnPosologyTypeChanged() {
        return onPosologyTypeChanged;
    }

    public void setOnPosologyTypeChanged(Consumer<PosologyTemplateType> onPosologyChanged) {
        onPosologyTypeChanged = onPosologyChanged;
    }

    /**
     * Order matters. The type is stored first so anything reading getCurrentPosologyType sees the
     * new value, then the editor model is built, the matching button selected and the regimen
     * button relabelled (PERIOD and FREE_TEXT get the generic regimen label). After that the
     * editor is shown and the scheme popup rebuilt.
     */
    private void configure(FXMedicationEntry medicationEntry, FXPrescriptionTemplate template, PosologyTemplateType posologyType) {
        setCurrentPosologyType(posologyType);

        mapPosologyToControls(medicationEntry, template, posologyType);

        posologyToggleGroup.selectToggle(getButtonForType(posologyType));

        I18NControlDecorator.I18N(getRegimenButton(), getRegimenTextFunction(posologyType), languageProperty());

        showControlForType(posologyType);
        configureRegimeOptions(medicationEntry, template);
    }

    /**
     * An entry offers four schemes and a template three, without ON_DATE; with neither, the popup
     * stays empty.
     */
    private void configureRegimeOptions(FXMedicationEntry medicationEntry, FXPrescriptionTemplate template) {
        getRegimeOptionsVBox().getChildren().clear();
        Popup regimeTypePopup = getRegimeTypePopup();

        if (medicationEntry != null) {
            getRegimeOptionsVBox().getChildren().addAll(
                    buildSchemeLabel(PosologyTemplateType.REPEAT, regimeTypePopup),
                    buildSchemeLabel(PosologyTemplateType.PHASING, regimeTypePopup),
                    buildSchemeLabel(PosologyTemplateType.WEEK_DAY, regimeTypePopup),
                    buildSchemeLabel(PosologyTemplateType.ON_DATE, regimeTypePopup));
        } else if (template != null) {
            getRegimeOptionsVBox().getChildren().addAll(
                    buildSchemeLabel(PosologyTemplateType.REPEAT, regimeTypePopup),
                    buildSchemeLabel(PosologyTemplateType.PHASING, regimeTypePopup),
                    buildSchemeLabel(PosologyTemplateType.WEEK_DAY, regimeTypePopup)
            );
        }
    }

    /**
     * Clears the button selection, all six editor models and texts, and both tooltips. The free
     * text button is enabled again, since mapAndSetPeriodPosology may have disabled it. Listeners
     * are notified. currentPosologyType and the warnings are left as they are.
     */
    private void reset() {
        posologyToggleGroup.selectToggle(null);
        getCodedPosologyControl().setModel(null);
        getTemplateCodedPosologyControl().setModel(null);
        getFreeTextControl().setText(null);
        getTemplateFreeTextControl().setText(null);
        getRegimenPosologyControl().setModel(null);
        getTemplateRegimenPosologyControl().setModel(null);
        getFreeTextButton().setDisable(false);
        getFreeTextButtonTooltip().setPermanentTooltip(null);
        getTemplateButtonTooltip().setPermanentTooltip(null);

        listeners.forEach(PosologyControlListener::onPosologyChanged);

        I18NControlDecorator.I18N(getRegimenButton(), "medication.posology.regimen", languageProperty());
    }

    /**
     * fromTemplate overrides the type. FREE_TEXT maps to the free text button and PERIOD to the
     * simple button; every other type, null included, maps to the regimen button.
     */
    private ToggleButton getButtonForType(PosologyTemplateType posologyType) {
        if (isFromTemplate()) {
            return getTemplateButton();
        } else {
            if (posologyType == PosologyTemplateType.FREE_TEXT) {
                return getFreeTextButton();
            } else if (posologyType == PosologyTemplateType.PERIOD) {
                return getSimpleButton();
            }
        }
        return getRegimenButton();
    }

    /**
     * Builds editor content from the domain object. The free text branch reads the entry when one
     * is present, otherwise the template's posology, and is empty with neither; other types are handled by the
     * two helpers.
     */
    private void mapPosologyToControls(FXMedicationEntry medicationEntry, FXPrescriptionTemplate template, PosologyTemplateType posologyType) {
        switch (posologyType) {
            case PERIOD:
                mapAndSetPeriodPosology(medicationEntry, template);
                break;
            case FREE_TEXT:
                String content;
                if (medicationEntry != null) {
                    content = ((FXFreeTextPosology) medicationEntry.getPosology()).getContent();
                } else if (template != null) {
                    content = template.getPosology().getContent();
                } else {
                    content = null;
                }
                getActiveFreeTextControl().setText(content);
                break;
            default:
                mapAndSetToRegimenPosology(medicationEntry, template, posologyType);
        }
    }

    /**
     * Defaults are found by case-insensitive code match, periodicity code "D" and administration
     * unit code "00006", and are null when the lists lack them. An entry posology that suppresses
     * the default unit gets a visitor built without one. A missing strength per dosage is stored
     * as 0.
     */
    private void mapAndSetPeriodPosology(FXMedicationEntry medicationEntry, FXPrescriptionTemplate template) {
        FXCodedPosologyData data = new FXCodedPosologyData();

        final Periodicity defaultPeriodicity = getPeriodicities().stream()
                .filter(p -> StringUtils.equalsIgnoreCase(p.getCode(), "D"))
                .findFirst()
                .orElse(null);

        final AdministrationUnit defaultAdministrationUnit = getAdministrationUnits().stream()
                .filter(a -> StringUtils.equalsIgnoreCase(a.getKmehrCode(), "00006"))
                .findFirst()
                .orElse(null);

        if (medicationEntry != null && medicationEntry.getPosology() instanceof FXCodedPosology) {

            FXMedication medication = medicationEntry.getMedication();
            FXCodedPosology posology = ((FXCodedPosology) medicationEntry.getPosology());
            BigDecimal strengthPerOneDosage = medication.getStrengthPerOneDosage();

            CodedPosologyDataVisitor visitor = posology.isSuppressDefaultAdministrationUnit() ?
                    new CodedPosologyDataVisitor(data, defaultPeriodicity) :
                    new CodedPosologyDataVisitor(data, defaultPeriodicity, defaultAdministrationUnit);

            posology.accept(visitor);
            data.setStrenghtPerOneDosageUnit(strengthPerOneDosage != null ? strengthPerOneDosage.doubleValue() : 0d);

        } else if (template != null && template.getPosology() != null) {

            // Template posologies are visited without a default administration unit.
            PeriodPosologyTemplateDataVisitor visitor = new PeriodPosologyTemplateDataVisitor();
            visitor.setData(data);
            visitor.setDefaultPeriodicity(defaultPeriodicity);
            template.getPosology().accept(visitor);
        }

        // When a generic prescription is required, free text is disabled with an explanatory
        // tooltip; only reset enables it again.
        if (medicationEntry != null && medicationEntry.getMedication() != null && Boolean.TRUE.equals(medicationEntry.getMedication().getGenericPrescriptionRequired())) {
            getFreeTextButtonTooltip().setPermanentTooltip(new Tooltip(I18NUtility.getMessage("medication.new.prescriptionwithfreetext.notallowed")));
            getFreeTextButton().setDisable(true);
        }

        getActiveCodedPosologyControl().setModel(data);
    }

    /**
     * Runs on every user switch of type. fromTemplate is cleared so the plain editors become
     * active, the domain model is toggled to the new type, and then the code checks whether the
     * plain editor already holds a model of that kind. If it does, its values are copied into the
     * toggled posology; otherwise the editor is rebuilt from the domain. Example: fill a REPEAT
     * scheme, switch to FREE_TEXT, then back to REPEAT, and the REPEAT input is kept. Going from
     * REPEAT to WEEK_DAY rebuilds, because the scheme types differ.
     */
    private void handleNewPosologyType(PosologyTemplateType type) {
        boolean modelSet;

        listeners.forEach(PosologyControlListener::onPosologyChanged);
        setFromTemplate(false);
        setCurrentPosologyType(type);
        showControlForType(type);
        togglePosologyModel(type);

        switch (type) {
            case PERIOD:
                modelSet = getCodedPosologyControl().getModel() != null;
                break;
            case FREE_TEXT:
                modelSet = StringUtils.isNotBlank(getFreeTextControl().getText());
                break;

            case ON_DATE:
                FXRegimePosologyData regimeModel = getRegimenPosologyControl().getModel();
                modelSet = regimeModel != null && regimeModel.getSchemeType() == SchemeType.ONDATE;
                break;
            case PHASING:
                regimeModel = getRegimenPosologyControl().getModel();
                modelSet = regimeModel != null && regimeModel.getSchemeType() == SchemeType.PHASING;
                break;
            case REPEAT:
                regimeModel = getRegimenPosologyControl().getModel();
                modelSet = regimeModel != null && regimeModel.getSchemeType() == SchemeType.REPEAT;
                break;
            // The only type left here is WEEK_DAY.
            default:
                regimeModel = getRegimenPosologyControl().getModel();
                modelSet = regimeModel != null && regimeModel.getSchemeType() == SchemeType.WEEKDAY;
                break;
        }

        FXMedicationEntry medicationEntry = getMedicationEntry();

        if (modelSet) {
            mapPosologyValues();
        } else {
            mapPosologyToControls(medicationEntry, getPrescriptionTemplate(), type);
        }

        // Called last, once the domain object and editor both reflect the new type.
        if (getOnPosologyTypeChanged() != null) {
            getOnPosologyTypeChanged().accept(type);
        }
    }

    /**
     * An entry is switched by FXMedicationUtility. For a template, the entries and frequency are
     * cleared and its stored type replaced, which keeps mapPosologyValues' template switch in
     * step; in that case a prescription template must be set.
     */
    private void togglePosologyModel(PosologyTemplateType type) {

        FXMedicationEntry medicationEntry = getMedicationEntry();

        if (medicationEntry != null) {
            FXMedicationUtility.togglePosologyModel(medicationEntry, type);
        } else {
            FXPosologyTemplate posologyTemplate = getPrescriptionTemplate().getPosology();
            if (posologyTemplate != null) {
                posologyTemplate.getEntries().clear();
                posologyTemplate.setFrequency(null);
                posologyTemplate.setPosologyTemplateType(type);
            }
        }
    }

    /**
     * Builds a regimen model from the entry or template posology and sets it on the active regimen
     * editor. The maximum number of days is 7 for WEEK_DAY. Otherwise it comes from the period
     * number and unit when both are present and the number is non-zero, with the number truncated
     * to int (2.7 becomes 2). In all remaining cases it falls back to 60.
     */
    private void mapAndSetToRegimenPosology(FXMedicationEntry medicationEntry, FXPrescriptionTemplate template, PosologyTemplateType posologyType) {
        FXRegimePosologyData regimeData = new FXRegimePosologyData();

        SchemeType type;

        switch (posologyType) {
            case PHASING:
                type = SchemeType.PHASING;
                break;
            case REPEAT:
                type = SchemeType.REPEAT;
                break;
            case WEEK_DAY:
                type = SchemeType.WEEKDAY;
                break;
            // ON_DATE, and any type not listed, maps to the ONDATE scheme.
            default:
                type = SchemeType.ONDATE;
        }

        SchemeType schemeType = type;
        regimeData.setSchemeType(schemeType);

        BigDecimal number;
        String period;

        if (medicationEntry != null && medicationEntry.getPosology() != null) {
            number = medicationEntry.getPosology().getPeriodNumber();
        } else if (template != null && template.getPosology() != null) {
            number = template.getPosology().getPeriodNumber();
        } else {
            number = null;
        }


        if (medicationEntry != null && medicationEntry.getPosology() != null) {
            period = medicationEntry.getPosology().getPeriodUnit();
        } else if (template != null && template.getPosology() != null) {
            period = template.getPosology().getPeriodUnit();
        } else {
            period = null;
        }

        int days;
        if (posologyType == PosologyTemplateType.WEEK_DAY) {
            days = 7;
        } else if (number != null && number.compareTo(BigDecimal.ZERO) != 0 && StringUtils.isNotBlank(period)) {
            days = FXMedicationUtility.calculateDays((int) number.doubleValue(), period);
        } else {
            days = 60;
        }
        regimeData.setMaxNoOfDays(days);

        // Read from the plain regimen editor even when the template copy is active;
        // setPeriodicities gives both the same list.
        List<Periodicity> periodicities = getRegimenPosologyControl().getPeriodicities();

        if (medicationEntry != null && medicationEntry.getPosology() != null) {
            RegimePosologyDataVisitor regimeVisitor = new RegimePosologyDataVisitor(regimeData, periodicities);
            medicationEntry.getPosology().accept(regimeVisitor);
        } else if (template != null && template.getPosology() != null) {

            RegimePosologyTemplateDataVisitor regimeVisitor = new RegimePosologyTemplateDataVisitor();
            regimeVisitor.setData(regimeData);
            regimeVisitor.setPeriodicities(periodicities);
            template.getPosology().accept(regimeVisitor);
        }

        // Both visitors fill regimeData in place before it reaches the editor.
        getActiveRegimenPosologyControl().setModel(regimeData);
    }

    /**
     * The pane always holds exactly one editor: PERIOD shows the coded editor, the four scheme
     * types the regimen editor, and anything else the free text area.
     */
    private void showControlForType(PosologyTemplateType type) {
        getContentPane().getChildren().clear();
        switch (type) {
            case PERIOD:
                getContentPane().getChildren().add(getActiveCodedPosologyControl());
                break;
            case ON_DATE:
            case PHASING:
            case REPEAT:
            case WEEK_DAY:
                getContentPane().getChildren().add(getActiveRegimenPosologyControl());
                break;
            default:
                getContentPane().getChildren().add(getActiveFreeTextControl());
                break;
        }
    }

    /**
     * The local variable lets the lambda capture the button. Clicking a selected button in a
     * ToggleGroup deselects it, so the handler selects it again to keep a mode visibly chosen
     * before switching to PERIOD.
     */
    private ToggleButton getSimpleButton() {
        if (simpleButton == null) {
            ToggleButton simpleButton = buildPosologyButton(posologyToggleGroup, "medication.new.simple.simple", false);
            simpleButton.setOnAction(action -> {
                if (!simpleButton.isSelected()) {
                    posologyToggleGroup.selectToggle(simpleButton);
                }

                handleNewPosologyType(PosologyTemplateType.PERIOD);
            });

            simpleButton.setId("CREATEMEDICATION_SIMPLE_POSOLOGY");
            this.simpleButton = simpleButton;
        }
        return simpleButton;
    }

    /**
     * Spacing and top padding of 5. Binding managed to visible makes the hidden box take no layout
     * space.
     */
    private VBox getWarningBox() {
        if (warningBox == null) {
            warningBox = new VBox(5);
            warningBox.setPadding(new Insets(5, 0, 0, 0));

            warningBox.managedProperty().bind(warningBox.visibleProperty());
            warningBox.setVisible(false);
        }
        return warningBox;
    }

    /**
     * Same reselect-then-switch pattern as the simple button, switching to FREE_TEXT.
     */
    private ToggleButton getFreeTextButton() {
        if (freeTextButton == null) {
            ToggleButton freetextButton = buildPosologyButton(posologyToggleGroup, "medication.posology.freetext", false);
            freetextButton.setOnAction(action -> {
                if (!freetextButton.isSelected()) {
                    posologyToggleGroup.selectToggle(freetextButton);
                }

                handleNewPosologyType(PosologyTemplateType.FREE_TEXT);
            });

            this.freeTextButton = freetextButton;
        }
        return freeTextButton;
    }

    /**
     * This button does not change the type itself; it only opens the scheme popup, and the type
     * changes when a scheme row is clicked.
     */
    private ToggleButton getRegimenButton() {
        if (regimenButton == null) {
            ToggleButton regimenButton = buildPosologyButton(posologyToggleGroup, "medication.posology.regimen", true);
            Popup regimeTypePopup = getRegimeTypePopup();
            regimenButton.setOnAction(action -> {
                if (!regimenButton.isSelected()) {
                    posologyToggleGroup.selectToggle(regimenButton);
                }

                FXUtils.showPopup(regimenButton, regimeTypePopup);
            });

            this.regimenButton = regimenButton;
        }
        return regimenButton;
    }

    /**
     * The popup auto-hides on an outside click or Escape, and autoFix keeps it on screen. Its
     * single child is the shared options box that configureRegimeOptions refills.
     */
    private Popup getRegimeTypePopup() {
        if (regimeTypePopup == null) {
            Popup regimeTypePopup = new Popup();
            regimeTypePopup.setAutoFix(true);
            regimeTypePopup.setAutoHide(true);
            regimeTypePopup.setHideOnEscape(true);

            VBox optionsBox = getRegimeOptionsVBox();
            regimeTypePopup.getContent().add(optionsBox);

            this.regimeTypePopup = regimeTypePopup;
        }
        return regimeTypePopup;
    }

    /**
     * Created once and reused, because getRegimeTypePopup adds this exact box as its content.
     */
    private VBox getRegimeOptionsVBox() {
        if (regimeOptionsVBox == null) {
            regimeOptionsVBox = buildOptionsVBox();
        }
        return regimeOptionsVBox;
    }

    /**
     * Shared styling for both option popups; each call returns a new box.
     */
    private VBox buildOptionsVBox() {
        VBox optionsBox = new VBox(FXConstants.PIXELS_5);
        optionsBox.setMinWidth(FXConstants.PIXELS_100);
        optionsBox.setPadding(new Insets(FXConstants.PIXELS_5));
        optionsBox.getStyleClass().add("posology-popup");
        return optionsBox;
    }

    /**
     * The row's label follows the language. A click relabels the regimen button with the scheme
     * name before switching type, then closes the popup.
     */
    private HBox buildSchemeLabel(PosologyTemplateType type, Popup regimeTypePopup) {
        HBox labelBox = new HBox(I18NControlDecorator.I18N(new Label(), getRegimenTextFunction(type), languageProperty()));
        labelBox.setAlignment(Pos.CENTER_LEFT);

        labelBox.setOnMouseClicked(action -> {
            I18NControlDecorator.I18N(getRegimenButton(), getRegimenTextFunction(type), languageProperty());

            handleNewPosologyType(type);

            regimeTypePopup.hide();
        });
        return labelBox;
    }

    /**
     * Texts resolve with the default messages for a null language, otherwise in that language;
     * PERIOD and FREE_TEXT yield the generic regimen label.
     */
    private Function<Language, String> getRegimenTextFunction(PosologyTemplateType type) {
        return lang ->
                lang == null ?
                        switch (type) {
                            case ON_DATE -> I18NUtility.getMessage("medication.ondate");
                            case PHASING -> I18NUtility.getMessage("medication.regimen.phasingscheme");
                            case REPEAT -> I18NUtility.getMessage("medication.regimen.repeatscheme");
                            case WEEK_DAY -> I18NUtility.getMessage("medication.regimen.weekdayscheme");
                            default -> I18NUtility.getMessage("medication.posology.regimen");
                        } :
                        switch (type) {
                            case ON_DATE -> I18NUtility.getMessageForLanguage("medication.ondate", lang);
                            case PHASING -> I18NUtility.getMessageForLanguage("medication.regimen.phasingscheme", lang);
                            case REPEAT -> I18NUtility.getMessageForLanguage("medication.regimen.repeatscheme", lang);
                            case WEEK_DAY -> I18NUtility.getMessageForLanguage("medication.regimen.weekdayscheme", lang);
                            default -> I18NUtility.getMessageForLanguage("medication.posology.regimen", lang);
                        };
    }

    /**
     * Disabled until setPrescriptionTemplates supplies templates. The button's action opens the
     * popup only when it has content.
     */
    private ToggleButton getTemplateButton() {
        if (templateButton == null) {
            ToggleButton templateButton = buildPosologyButton(posologyToggleGroup, "medication.new.simple.template", true);
            templateButton.setDisable(true);

            templateButton.managedProperty().bind(templateButton.visibleProperty());
            Popup templateOptionsPopup = getTemplateOptionsPopup();
            templateButton.setOnAction(action -> {
                if (CollectionUtils.isNotEmpty(templateOptionsPopup.getContent())) {
                    if (!templateButton.isSelected()) {
                        posologyToggleGroup.selectToggle(templateButton);
                    }

                    FXUtils.showPopup(templateButton, templateOptionsPopup);
                }
            });

            // The arrow graphic set by buildPosologyButton opens the popup directly and consumes
            // the click so it goes no further up the scene graph; this path neither checks for
            // content nor changes the selection.
            templateButton.getGraphic().setOnMouseClicked(mouseEvent -> {
                FXUtils.showPopup(templateButton, templateOptionsPopup);
                mouseEvent.consume();
            });

            this.templateButton = templateButton;
        }
        return templateButton;
    }

    /**
     * Clears the current posology's data but keeps its type, and does nothing when no type is set.
     * The template button label is restored, the domain model toggled empty, and the active editor
     * rebuilt from that empty model. fromTemplate is left as it is, so the same editor copy stays
     * in use.
     */
    private TransparentButton getDeleteButton() {
        if (deleteButton == null) {
            TransparentButton deleteButton = new TransparentButton();
            deleteButton.setGraphic(FXTools.buildDeleteGraphic());
            deleteButton.setOnAction(action -> {
                PosologyTemplateType type = getCurrentPosologyType();
                if(type != null) {
                    FXMedicationEntry medicationEntry = getMedicationEntry();
                    selectPrescriptionTemplate(null);
                    togglePosologyModel(type);
                    getTemplateButtonTooltip().setPermanentTooltip(null);
                    mapPosologyToControls(medicationEntry, null, type);
                    listeners.forEach(PosologyControlListener::onPosologyChanged);
                    if (getOnPosologyTypeChanged() != null) {
                        getOnPosologyTypeChanged().accept(type);
                    }
                }
            });
            this.deleteButton = deleteButton;
        }
        return deleteButton;
    }

    /**
     * With showArrow, a styled arrow region is placed as the graphic to the right of the text;
     * getTemplateButton depends on this graphic existing.
     */
    private ToggleButton buildPosologyButton(ToggleGroup toggleGroup, String textKey, boolean showArrow) {
        ToggleButton posologyButton = I18NControlDecorator.I18N(new ToggleButton(), textKey, languageProperty());
        posologyButton.getStyleClass().add("posology-toggle-button");
        posologyButton.setToggleGroup(toggleGroup);

        if (showArrow) {
            Region arrow = new Region();
            arrow.setMaxHeight(FXConstants.PIXELS_8);
            arrow.setPrefWidth(FXConstants.PIXELS_4);
            arrow.getStyleClass().add("arrow");

            HBox arrowBox = new HBox(arrow);
            arrowBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_5));

            posologyButton.setGraphic(arrowBox);
            posologyButton.setContentDisplay(ContentDisplay.RIGHT);
            posologyButton.setGraphicTextGap(FXConstants.PIXELS_5);
        }
        return posologyButton;
    }

    /**
     * Top-left aligned; its children are replaced by showControlForType and cleared on every entry
     * or template change.
     */
    private VBox getContentPane() {
        if (contentPane == null) {
            VBox contentPane = new VBox();
            contentPane.setAlignment(Pos.TOP_LEFT);

            this.contentPane = contentPane;
        }
        return contentPane;
    }

    /**
     * consumeAutoHidingEvents false lets the click that closes the popup still reach the node
     * beneath it. If the popup closes without a template being picked, the button matching the
     * current type is selected again, so the template button does not stay selected.
     */
    private Popup getTemplateOptionsPopup() {
        if (templateOptionsPopup == null) {
            Popup templateOptionsBox = new Popup();
            templateOptionsBox.setAutoFix(true);
            templateOptionsBox.setAutoHide(true);
            templateOptionsBox.setHideOnEscape(true);
            templateOptionsBox.setConsumeAutoHidingEvents(false);

            templateOptionsBox.setOnHidden(windowEvent -> {
                if (!isFromTemplate()) {
                    posologyToggleGroup.selectToggle(getButtonForType(getCurrentPosologyType()));
                }
            });

            templateOptionsPopup = templateOptionsBox;
        }

        return templateOptionsPopup;
    }

    private CodedPosologyControl getCodedPosologyControl() {
        if (codedPosologyControl == null) {
            codedPosologyControl = new CodedPosologyControl();
        }
        return codedPosologyControl;
    }

    private CodedPosologyControl getTemplateCodedPosologyControl() {
        if (templateCodedPosologyControl == null) {
            templateCodedPosologyControl = new CodedPosologyControl();
        }
        return templateCodedPosologyControl;
    }

    /**
     * The template copy while fromTemplate is true, otherwise the plain one; the free text and
     * regimen pickers below follow the same rule.
     */
    private CodedPosologyControl getActiveCodedPosologyControl() {
        return isFromTemplate() ? getTemplateCodedPosologyControl() : getCodedPosologyControl();
    }

    private TextArea getFreeTextControl() {
        if (freeTextControl == null) {
            freeTextControl = new TextArea();
        }
        return freeTextControl;
    }

    private TextArea getTemplateFreeTextControl() {
        if (templateFreeTextControl == null) {
            templateFreeTextControl = new TextArea();
        }
        return templateFreeTextControl;
    }

    private TextArea getActiveFreeTextControl() {
        return isFromTemplate() ? getTemplateFreeTextControl() : getFreeTextControl();
    }

    private RegimePosologyControl getRegimenPosologyControl() {
        if (regimenPosologyControl == null) {
            regimenPosologyControl = buildPosologyControl();
        }
        return regimenPosologyControl;
    }

    private RegimePosologyControl getTemplateRegimenPosologyControl() {
        if (templateRegimenPosologyControl == null) {
            templateRegimenPosologyControl = buildPosologyControl();
        }
        return templateRegimenPosologyControl;
    }

    /**
     * When the editor's start date changes, it is written into the entry's action date with
     * actionDateListener detached. This stops updateStartDate from being fed the same change
     * again; the listener is reattached afterwards.
     */
    private RegimePosologyControl buildPosologyControl() {
        RegimePosologyControl regimenPosologyControl = new RegimePosologyControl(context);
        regimenPosologyControl.setOnStartDateChanged(startDate -> {
            FXMedicationEntry medicationEntry = getMedicationEntry();
            if (medicationEntry != null) {
                medicationEntry.actionDateProperty().removeListener(actionDateListener);
                medicationEntry.setActionDate(startDate);
                medicationEntry.actionDateProperty().addListener(actionDateListener);
            }
        });
        return regimenPosologyControl;
    }

    private RegimePosologyControl getActiveRegimenPosologyControl() {
        return isFromTemplate() ? getTemplateRegimenPosologyControl() : getRegimenPosologyControl();
    }

    private boolean isFromTemplate() {
        return fromTemplate;
    }

    private void setFromTemplate(boolean fromTemplate) {
        this.fromTemplate = fromTemplate;
    }

    private GridPane getPosologyGrid() {
        if (posologyGrid == null) {
            posologyGrid = new GridPane();
        }
        return posologyGrid;
    }

    /**
     * Drops map entries whose code is not in the list and empties the visible container;
     * loadWarnings re-adds the remaining boxes.
     */
    public void resetWarnings(List<String> allWarnings) {
        warnings.keySet().retainAll(allWarnings);
        warningBox.setVisible(false);
        warningBox.getChildren().clear();
    }

    /**
     * False when no warnings exist; otherwise true as soon as any box is not yet confirmed.
     */
    public boolean hasUnconfirmedWarnings() {
        return warnings.values().stream().anyMatch(w -> !w.isConfirmed());
    }

    @Override
    public void removeListener(PosologyControlListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adding an already registered listener has no effect, because the set ignores duplicates.
     */
    @Override
    public void addListener(PosologyControlListener listener) {
        listeners.add(listener);
    }
}
