/*
 * Builds and drives a scrollable form for editing one FXRiskInformation record: risk type, title,
 * date, additional information, status, confidentiality and linked health approaches. The
 * constructor lays out a two-column grid once, and each control is created lazily by its getter,
 * so the getters can be called in any order and always return the same instance. setModel unbinds
 * the previous record and binds the controls two-way to the new one. One shared invalidation
 * listener on every control marks the current record dirty. Events from the code component and the
 * health-approach component are forwarded to every registered RiskInformationDetailsPaneListener,
 * and the record language property drives the labels, enum converters, validator messages and
 * clinical-label texts.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_200;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_350;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_60;
import static org.apache.commons.lang3.StringUtils.trim;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.RiskInformationDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.RiskDataType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXCodedRiskInformationAdapter;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * Also acts as the CodeComponentListener of its own code component, which is registered in
 * getCodeComponent, so search, selection and link events arrive here first and are then passed to
 * the pane listeners.
 */
public class FXRiskInformationDetailsPane extends ScrollPane implements CodeComponentListener {

    /**
     * Validator whose messages follow the record language; setModel re-registers the validated
     * fields each time a non-null record is set.
     */
    protected final FormValidator<FXRiskInformation> formValidator;

    private final Stage root;
    private final Context context;
    /**
     * Shared language source: labels, the date field, the validator, the enum converters and the
     * clinical-label dropup all bind to or read this property.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Pane listeners are notified in insertion order; adding the same listener twice makes it
     * receive every event twice.
     */
    private final List<RiskInformationDetailsPaneListener> listeners = new ArrayList<>();
    /**
     * Holds exactly one title editor at a time: the code component for ordinary risk types, or the
     * wrapped professional-exposure combo for PROFESSION.
     */
    private final HBox titleBox = new HBox();
    /**
     * Its text is bound to the professional-exposure combo value in
     * getProfessionalExposureAutoFillComboBox.
     */
    private final Tooltip comboBoxTooltip = new AutoWidthTooltip(200.0d);
    /**
     * getFormFieldContainer goes through this helper, and the same control is passed again when
     * registering validator fields, so the layout and the validator work with the container the
     * helper returns for that control.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private ComboBox<RiskDataType> riskDataTypeComboBox;
    private ComboBox<StatusType> statusComboBox;
    private FXCodeComponent codeComponent;
    private FXRiskInformation model;
    /**
     * One listener shared by all editable controls; any invalidation sets the dirty flag, and
     * setDirty does nothing while no model is set.
     */
    private final InvalidationListener riskInformationFormChangeListener = observable -> setDirty(true);
    private FXCalendar date;
    private TextArea additionalInformation;
    private AutoFillComboBox<String> professionalExposureAutoFillComboBox;
    private FXHealthApproachComponent healthApproachComponent;
    private GridPane riskInformationGridPane;
    private AutoFocusChangeListener autoFocusChangeListener;
    /**
     * Starts empty; setRecordLanguage re-fills the confidentiality combo from this list, so
     * setConfidentialities should supply it first.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    /**
     * Swaps the title editor whenever the risk type changes; a null type is handled like any
     * non-PROFESSION type and shows the code component.
     */
    private final ChangeListener<RiskDataType> riskDataTypeComboBoxListener = (property, oldVal, newVal) -> {
        if (newVal != null && newVal.equals(RiskDataType.PROFESSION)) {
            // The containment check makes repeated PROFESSION values a no-op, so the free text is
            // not unbound and rebound on every change.
            if (!titleBox.getChildren().contains(getProfessionalExposureAutoFillComboBox())) {
                // The code component is unbound before the combo editor is bound, so the model's
                // free text is tied to only one editor at a time.
                getCodeComponent().textProperty().unbindBidirectional(sync(getModel().freeTextContentProperty()));
                getCodeComponent().setVisible(false);
                // Clearing the coded item drops the coded link, and only plain free text stays
                // tied to the model.
                getCodeComponent().setCodedItem(null);
                getProfessionalExposureAutoFillComboBox().setVisible(true);
                getProfessionalExposureAutoFillComboBox().getEditor().textProperty().bindBidirectional(sync(getModel().freeTextContentProperty()));
                // The combo is placed in its form field container, not added bare, which keeps the
                // container layout and its validation decoration.
                titleBox.getChildren().clear();
                titleBox.getChildren().add(getFormFieldContainer(getProfessionalExposureAutoFillComboBox()));
            }
        } else {
            if (!titleBox.getChildren().contains(getCodeComponent())) {
                // Reverse of the PROFESSION branch: the combo editor is released before the code
                // component takes over the model's free text.
                getProfessionalExposureAutoFillComboBox().getEditor().textProperty().unbindBidirectional(sync(getModel().freeTextContentProperty()));
                getProfessionalExposureAutoFillComboBox().setVisible(false);
                getCodeComponent().setVisible(true);
                // A fresh adapter is made on each switch, so the code component always wraps the
                // current model.
                getCodeComponent().setCodedItem(new FXCodedRiskInformationAdapter(getModel()));
                getCodeComponent().textProperty().bindBidirectional(
                       sync(getModel().freeTextContentProperty()),
                       new StringConverter<String>() {
                           @Override
                           public String fromString(final String str) {
                               // Text going into the model is trimmed; text coming from the model
                               // is shown unchanged.
                               return trim(str);
                           }

                           @Override
                           public String toString(final String str) {
                               return str;
                           }
                       });
                titleBox.getChildren().clear();
                titleBox.getChildren().add(getCodeComponent());
            }
        }
    };

    /**
     * Any change to the linked records map sends the whole current health-approach set to every
     * pane listener, not just the changed entry.
     */
    private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener =
            map -> listeners.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));

    @Inject
    public FXRiskInformationDetailsPane(final @Root Stage root, final Context context) {
        this.root = root;
        this.context = context;
        // The validator is wrapped so its messages are translated for the current record language.
        this.formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        this.titleBox.setSpacing(PIXELS_10);
        setStyle("-fx-background-color:transparent;");
        // The grid is set as the scroll content before it is filled; buildRiskProfessionForm adds
        // the rows to that same instance.
        setContent(getRiskInformationGridPane());
        // The form is built without a model; controls stay unbound until setModel is called.
        this.buildRiskProfessionForm();
    }

    /**
     * Returns the wrapper from the shared helper, which is used both in the layout and in
     * validator registration.
     */
    public FormFieldContainer getFormFieldContainer(final Node node) {
        return formFieldContainerHelper.get(node);
    }

    @Override
    public void clinicalLabelQuickSearch(final FXAbstractCodeComponent<?> sender, final String key) {
        // The sender is dropped; listeners get only the typed search key.
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    @Override
    public void onSelectThesaurus(final FXCodedItem codedItem) {
        // The selected coded item is not passed on; listeners only learn that the thesaurus was
        // requested.
        listeners.forEach(l -> l.onSelectThesaurus());
    }

    public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
        this.getCodeComponent().setSelectedICPC2Code(selectedICPC2Code);
    }

    @Override
    public void onDeleteLine(final FXAbstractCodeComponent<?> item) {
        // Throws UnsupportedOperationException: the single title line of this form offers no
        // delete action.
        throw new UnsupportedOperationException();
    }

    public void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel) {
        // The current record language is passed so the label is applied in that language.
        this.getCodeComponent().setSelectedClinicalLabel(selectedClinicalLabel, getRecordLanguage());
    }

    public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
        this.getCodeComponent().setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
    }

    public void focusOnNode() {
        // Focus goes through the shared auto-focus listener rather than straight to a control.
        getAutoFocusChangeListener().requestFocus();
    }

    /**
     * No model means not dirty; otherwise the record's own flag is read.
     */
    public boolean isDirty() {
        final FXRiskInformation model = getModel();
        return model != null && model.getDirty();
    }

    /**
     * Does nothing when no model is set, which also makes control changes before setModel
     * harmless.
     */
    public void setDirty(final boolean dirty) {
        final FXRiskInformation riskInformation = getModel();
        if (riskInformation != null) {
            riskInformation.setDirty(dirty);
        }
    }

    public FXRiskInformation getModel() {
        return model;
    }

    /**
     * Replaces the edited record: the old one is unbound and its validation cleared, then the new
     * one is bound and its validated fields registered. Passing null leaves every control unbound.
     */
    public void setModel(final FXRiskInformation riskInformation) {

        FXRiskInformation oldModel = this.model;
        // Same instance: returns early so bindings are not doubled and the validator state is
        // kept.
        if (oldModel == riskInformation) {
            return;
        }

        if (oldModel != null) {
            // Unbinding runs while this.model still holds the old record, which matters because
            // unbindProperties reads getModel() for the combo editor.
            unbindProperties(oldModel);
            formValidator.clear();
            // Auto-validation is switched off for the old record; nothing in this method switches
            // it back on.
            formValidator.setAutoValidating(false);
        }

        // The field is assigned before binding because bindProperties reads getModel() in its
        // PROFESSION branch.
        this.model = riskInformation;

        if (riskInformation != null) {
            bindProperties(riskInformation);
            formValidator.setModel(riskInformation);
            // The keys name model fields of FXRiskInformation, each tied to the container of the
            // control that edits it.
            formValidator.registerFormField("riskDataType", getFormFieldContainer(getRiskDataTypeComboBox()));
            formValidator.registerFormField("confidentiality", getFormFieldContainer(getConfidentialityComboBox()));
            formValidator.registerFormField("status", getFormFieldContainer(getStatusComboBox()));
            formValidator.registerFormField("actionDate", getFormFieldContainer(getDate()));
        }
    }

    public void addListener(final RiskInformationDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final RiskInformationDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    public void addProfessionalExposureHints(final List<String> professionalExposures) {
        // Sorts the caller's list in place, case-insensitively; it must be a mutable list.
        professionalExposures.sort(String.CASE_INSENSITIVE_ORDER);
        // The typed text is saved before the records are replaced and written back afterwards, so
        // new hints do not wipe what the user entered.
        final String value = getProfessionalExposureAutoFillComboBox().getEditor().getText();
        getProfessionalExposureAutoFillComboBox().setRecords(professionalExposures);
        getProfessionalExposureAutoFillComboBox().setValue(value);
    }

    public List<FXHealthApproach> getHealthApproaches() {
        // All health-approach data lives in the health-approach component; these accessors only
        // forward to it.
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

    @Override
    public void onICPC2CodeSelection(final FXCodedItem codedItem) {
        // Only the ICPC-2 code of the selected item is passed on.
        listeners.forEach(l -> l.onICPC2CodeSelection(codedItem.getIcpc2Code()));
    }

    @Override
    public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments, final List<FXLibraryDocumentData> patientGuidelines) {
        // Forwards only the first list to the pane listeners.
        listeners.forEach(l -> l.openAssociatedLibraryDocuments(libraryDocuments));
    }

    public void setAssociatedLibraryDocumentsForICPC2Code(final List<FXLibraryDocumentData> libraryDocuments) {
        this.getCodeComponent().setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
    }

    public void hideCalendarPopup() {
        if (null != this.getDate()) {
            this.getDate().hidePopup();
        }

    }

    @Override
    public void onMoreResultsClicked(final FXAbstractCodeComponent<?> sender, final String text) {

    }

    @Override
    public void onCEBAMLinkClicked(final FXCodedItem codedItem) {
        // The record language is added so listeners can open the link in the right language.
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, getRecordLanguage()));
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Sets the language and forwards it to the health-approach component.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        this.getHealthApproachComponent().setRecordLanguage(recordLanguage);
        // Re-setting the same items makes the combo render its entries again through the converter
        // in the new language.
        this.getConfidentialityComboBox().getItems().setAll(getConfidentialities());
    }

    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches) {
        FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
        // The records are stored first, then the lines are built from them, so this call order is
        // needed.
        healthApproachComponent.setRecords(healthApproaches);
        healthApproachComponent.addHealthApproachLines();
    }

    /**
     * Built once, on first call; later calls return the cached instance.
     */
    protected FXCodeComponent getCodeComponent() {
        if (this.codeComponent == null) {
            // Built with the injected context and root stage; the third constructor argument is
            // passed as true.
            final FXCodeComponent codeComponent = new FXCodeComponent(context, root, true);
            codeComponent.getDropup().onSelectedActionProperty().bind(
                    new ObjectBinding<Callback<ClinicalLabel,Void>>()
                    {
                        {
                            // The binding is recomputed whenever the record language changes, so
                            // the selection callback always captures the current language.
                            bind(recordLanguageProperty());
                        }
                        @Override
                        protected Callback<ClinicalLabel, Void> computeValue() {
                            Language language = recordLanguageProperty().getValue();
                            // With no language there is no selection callback, so picking a dropup
                            // entry does nothing until a language is set.
                            if(language == null)
                                return null;
                            else
                                return (ClinicalLabel selected) ->
                                {
                                    // The component is cleared before the chosen label is applied,
                                    // so earlier text and coding do not mix with the new label.
                                    codeComponent.clear();
                                    codeComponent.setSelectedClinicalLabel(selected, language);
                                    return null;
                                };
                        }
                    }
            );
            // Dropup end-of-search and more-results texts are bound to translated strings that
            // follow the record language.
            codeComponent.getDropup().noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.endofsearchdata", recordLanguageProperty()));
            codeComponent.getDropup().moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
            codeComponent.getDropup().setStringConverter(new StringConverter<ClinicalLabel>() {
                @Override
                public ClinicalLabel fromString(final String arg0) {
                    // The dropup only displays labels; turning typed text back into a
                    // ClinicalLabel is not supported and throws.
                    throw new UnsupportedOperationException();
                }

                @Override
                public String toString(final ClinicalLabel clinicalLabel) {
                    // Formatting uses the record language and the gender of the patient behind the
                    // current coded item, so a coded item must be set before labels are shown.
                    return ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel, getRecordLanguage(),
                            codeComponent.getCodedItem().getPatient().getPerson().getGender());
                }
            });
            // Registers this pane as the component's listener, which routes its events into the
            // overrides above.
            codeComponent.addListener(this);
            codeComponent.addAutoFocusChangeListener(getAutoFocusChangeListener());
            // Edits to the title text mark the record dirty.
            codeComponent.textProperty().addListener(this.riskInformationFormChangeListener);
            // The dropup arrow is hidden, so results open only from typed search.
            codeComponent.getDropup().getArrowDownButton().setVisible(false);
            this.codeComponent = codeComponent;
        }
        return this.codeComponent;
    }

    protected AutoFillComboBox<String> getProfessionalExposureAutoFillComboBox() {
        if (this.professionalExposureAutoFillComboBox == null) {

            // Fixed-size free-text combo: 350 wide and 22 high; it shows suggestion hints supplied
            // by addProfessionalExposureHints.
            final AutoFillComboBox<String> autoFillComboBox = new AutoFillComboBox<>();
            autoFillComboBox.setPrefWidth(PIXELS_350);
            autoFillComboBox.setMinHeight(PIXELS_22);
            autoFillComboBox.setMaxWidth(PIXELS_350);
            autoFillComboBox.setMaxHeight(PIXELS_22);
            // Value changes mark the record dirty; editor text changes reach the model through the
            // binding made when PROFESSION is active.
            autoFillComboBox.valueProperty().addListener(this.riskInformationFormChangeListener);
            autoFillComboBox.setCellFactory((listView) -> {
                // Each suggestion cell shows the text and a tooltip with the same text wrapped at
                // 175 pixels, so long entries can be read in full.
                final ListCell<String> listCell = new ListCellBase<String>() {
                    final Text text = new Text();
                    final Tooltip tooltip = new Tooltip();

                    @Override
                    protected void updateNonEmpty(final String response) {
                        this.text.setWrappingWidth(175);
                        this.text.getStyleClass().add("text");
                        this.setText(response);
                        this.text.setText(response);
                        this.tooltip.setGraphic(this.text);
                        this.setTooltip(this.tooltip);
                    }
                };
                // Cells are two thirds of the combo width: with a width of 350, a cell is about
                // 233.3 wide.
                listCell.prefWidthProperty().bind(autoFillComboBox.prefWidthProperty().divide(1.5));
                listCell.maxWidthProperty().bind(autoFillComboBox.maxWidthProperty().divide(1.5));
                return listCell;
            });
            // The shared tooltip text always shows the combo's current value.
            comboBoxTooltip.textProperty().bind(autoFillComboBox.valueProperty());
            this.professionalExposureAutoFillComboBox = autoFillComboBox;
        }
        return this.professionalExposureAutoFillComboBox;
    }

    protected ComboBox<RiskDataType> getRiskDataTypeComboBox() {
        if (this.riskDataTypeComboBox == null) {
            // Risk type selector; its value decides which title editor is shown through
            // riskDataTypeComboBoxListener.
            final ComboBox<RiskDataType> riskDataTypeComboBox = new ComboBox<>();
            riskDataTypeComboBox.setPrefWidth(PIXELS_200);
            riskDataTypeComboBox.setMinHeight(PIXELS_22);
            riskDataTypeComboBox.setMaxHeight(PIXELS_22);
            // Each entry is shown as its message in the record language; the null-safe wrapper is
            // used so null values go through it too.
            riskDataTypeComboBox.setConverter(new NullSafeStringConverter<> (new StringConverter<RiskDataType>() {
                @Override
                public String toString(final RiskDataType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public RiskDataType fromString(final String paramString) {
                    // Parsing expects the enum constant name; null maps to null.
                    return (null != paramString) ? RiskDataType.valueOf(paramString) : null;
                }
            }));
            riskDataTypeComboBox.valueProperty().addListener(this.riskInformationFormChangeListener);
            // The dirty listener is added before the title-switching listener, so on each change
            // the dirty flag is set first.
            riskDataTypeComboBox.valueProperty().addListener(riskDataTypeComboBoxListener);

            List<RiskDataType> riskDataTypes = RiskDataType.getValuesList();
            // The enum values are sorted with the shared EnumComparator before being shown.
            riskDataTypes.sort(EnumComparator.getInstance());
            riskDataTypeComboBox.setItems(FXCollections.observableArrayList(riskDataTypes));

            this.riskDataTypeComboBox = riskDataTypeComboBox;
        }
        return this.riskDataTypeComboBox;
    }

    protected FXHealthApproachComponent getHealthApproachComponent() {
        if (this.healthApproachComponent == null) {
            final FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
            // Adding or removing linked approaches marks the record dirty and then notifies pane
            // listeners with the full set.
            healthApproachComponent.getRecordsMap().addListener(this.riskInformationFormChangeListener);
            healthApproachComponent.getRecordsMap().addListener(this.linkedHealthApproachChangeListener);
            healthApproachComponent.setAutoFocusChangeListener(getAutoFocusChangeListener());
            this.healthApproachComponent = healthApproachComponent;
        }
        return this.healthApproachComponent;
    }

    protected ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (this.confidentialityComboBox == null) {
            final ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
            confidentialityComboBox.setPrefWidth(PIXELS_200);
            confidentialityComboBox.setMinHeight(PIXELS_22);
            confidentialityComboBox.setMaxHeight(PIXELS_22);
            // Same translation scheme as the risk type combo; the items come later from
            // setConfidentialities or setRecordLanguage.
            confidentialityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ConfidentialityType>() {
                @Override
                public String toString(final ConfidentialityType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ConfidentialityType fromString(final String string) {
                    return (null != string) ? ConfidentialityType.valueOf(string) : null;
                }
            }));
            confidentialityComboBox.valueProperty().addListener(this.riskInformationFormChangeListener);
            // Focus changes are reported to the shared auto-focus listener, as for status, date
            // and additional information.
            confidentialityComboBox.focusedProperty().addListener(getAutoFocusChangeListener());
            this.confidentialityComboBox = confidentialityComboBox;
        }
        return this.confidentialityComboBox;
    }

    protected ComboBox<StatusType> getStatusComboBox() {
        if (this.statusComboBox == null) {
            final ComboBox<StatusType> statusComboBox = new ComboBox<>();
            statusComboBox.setPrefWidth(PIXELS_200);
            statusComboBox.setMinHeight(PIXELS_22);
            statusComboBox.setMaxHeight(PIXELS_22);
            // Status options are fixed to StatusType.VALUES when the combo is first built.
            statusComboBox.getItems().addAll(FXCollections.observableArrayList(StatusType.VALUES));
            statusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {
                @Override
                public String toString(final StatusType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public StatusType fromString(final String paramString) {
                    return (null != paramString) ? StatusType.valueOf(paramString) : null;
                }
            }));
            statusComboBox.valueProperty().addListener(this.riskInformationFormChangeListener);
            statusComboBox.focusedProperty().addListener(getAutoFocusChangeListener());
            this.statusComboBox = statusComboBox;
        }
        return this.statusComboBox;
    }

    protected FXCalendar getDate() {
        if (this.date == null) {
            // A calendar field 150 wide, decorated so it follows the context and the record
            // language.
            final FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(150.0D), context, recordLanguageProperty());
            date.getTextField().setMinHeight(PIXELS_22);
            date.getTextField().setMaxHeight(PIXELS_30);
            date.getTextField().focusedProperty().addListener(getAutoFocusChangeListener());
            // Only the date value marks the record dirty; changes to the date mask alone do not.
            date.valueProperty().addListener(this.riskInformationFormChangeListener);
            this.date = date;
        }
        return this.date;
    }

    protected TextArea getAdditionalInformation() {
        if (this.additionalInformation == null) {
            final TextArea additionalInformation = new TextArea();
            // The area is capped at 60 pixels high and wraps text; its width also caps the title
            // width in buildRiskProfessionForm.
            additionalInformation.setMaxHeight(PIXELS_60);
            additionalInformation.setWrapText(true);
            additionalInformation.focusedProperty().addListener(getAutoFocusChangeListener());
            additionalInformation.textProperty().addListener(this.riskInformationFormChangeListener);
            this.additionalInformation = additionalInformation;
        }
        return this.additionalInformation;
    }

    /**
     * Created once around the risk type combo and the scene the root stage holds at that moment;
     * getRiskDataTypeComboBox never calls back here, so creating it causes no recursion.
     */
    protected AutoFocusChangeListener getAutoFocusChangeListener() {
        if(autoFocusChangeListener == null) {
            autoFocusChangeListener = new AutoFocusChangeListener(getRiskDataTypeComboBox(), root.getScene());
        }
        return autoFocusChangeListener;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    /**
     * Stores the list and shows it at once; the same list is used again by setRecordLanguage.
     */
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
        this.getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    /**
     * Two columns, 29% for right-aligned labels and 71% for left-aligned fields, with eight
     * vertically centred rows; built once and cached.
     */
    private GridPane getRiskInformationGridPane(){

        if (riskInformationGridPane == null ) {
            GridPane gridPane = new GridPane();
            gridPane.setHgap(PIXELS_10);
            gridPane.setVgap(PIXELS_20);
            gridPane.setPadding(new Insets(PIXELS_20, PIXELS_10, PIXELS_10, 0));
            ColumnConstraints col1 = new ColumnConstraints();
            col1.setPercentWidth(29D);
            col1.setHalignment(HPos.RIGHT);
            ColumnConstraints col2 = new ColumnConstraints();
            col2.setPercentWidth(71D);
            col2.setHalignment(HPos.LEFT);
            gridPane.getColumnConstraints().addAll(col1, col2);
            RowConstraints row1 = buildCenterRowConstraints();
            RowConstraints row2 = buildCenterRowConstraints();
            RowConstraints row3 = buildCenterRowConstraints();
            RowConstraints row4 = buildCenterRowConstraints();
            RowConstraints row5 = buildCenterRowConstraints();
            RowConstraints row6 = buildCenterRowConstraints();
            RowConstraints row7 = buildCenterRowConstraints();
            RowConstraints row8 = buildCenterRowConstraints();
            gridPane.getRowConstraints().addAll(row1,row2,row3, row4, row5, row6, row7, row8);
            riskInformationGridPane = gridPane;
        }
        return riskInformationGridPane;
    }

    private RowConstraints buildCenterRowConstraints(){
        RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setValignment(VPos.CENTER);
        return rowConstraints;
    }
    /**
     * Fills the grid top to bottom: type, title, date, additional information, status,
     * confidentiality, then the health-approach link row, with each label in column 0 and its
     * field in column 1.
     */
    private void buildRiskProfessionForm(){
        GridPane riskInformationGridPane = getRiskInformationGridPane();
        int currentRow =0;
        riskInformationGridPane.add(buildFormFieldLabel("risks.new.type"),0,currentRow);
        ComboBox<RiskDataType> riskDataTypeComboBox = getRiskDataTypeComboBox();
        riskInformationGridPane.add(getFormFieldContainer(riskDataTypeComboBox),1, currentRow);

        // The title row initially shows the code component.
        titleBox.getChildren().clear();
        // The code component is shown first; riskDataTypeComboBoxListener swaps it out when the
        // type becomes PROFESSION.
        titleBox.getChildren().add(getCodeComponent());
        riskInformationGridPane.add(buildFormFieldLabel("risks.new.title"),0,++currentRow);
        riskInformationGridPane.add(titleBox,1, currentRow);

        riskInformationGridPane.add(buildFormFieldLabel("risks.new.date"),0, ++currentRow);
        riskInformationGridPane.add(getFormFieldContainer(getDate()),1, currentRow);

        // Limit the title width to the width of the additional information area.
        getCodeComponent().maxWidthProperty().bind(getAdditionalInformation().widthProperty());


        riskInformationGridPane.add(buildFormFieldLabel("risks.new.additional"),0, ++currentRow);
        riskInformationGridPane.add(getFormFieldContainer(getAdditionalInformation()),1, currentRow);

        riskInformationGridPane.add(buildFormFieldLabel("risks.new.status"),0, ++currentRow);
        riskInformationGridPane.add(getFormFieldContainer(getStatusComboBox()),1, currentRow);

        riskInformationGridPane.add(buildFormFieldLabel("risks.new.confidentiality"),0, ++currentRow);
        // Confidentiality spans two columns, though the grid defines only two.
        riskInformationGridPane.add(getFormFieldContainer(getConfidentialityComboBox()),1, currentRow,2,1);

        VBox linkLabelVBox = new VBox();
        linkLabelVBox.setPadding(new Insets(PIXELS_5,0,0,0));
        linkLabelVBox.setAlignment(Pos.TOP_RIGHT);
        linkLabelVBox.getChildren().add(getHealthApproachComponent().getLinkLabel());
        // Both cells of the health-approach row are wrapped in clipping containers aligned
        // centre-left, with the link label top-right under 5 pixels of top padding.
        riskInformationGridPane.add(new ClipContainer(Pos.CENTER_LEFT,linkLabelVBox),0, ++currentRow);
        riskInformationGridPane.add(new ClipContainer(Pos.CENTER_LEFT,getFormFieldContainer(getHealthApproachComponent())),1, currentRow);

        // Installed after the additional information area and the status combo exist, since the
        // handler moves focus between them.
        addTabHandlerForTextArea();
    }

    /**
     * Ties controls to a record: the title goes to the code component or the professional-exposure
     * editor depending on the record's type, then the other fields are bound two-way.
     */
    private void bindProperties(final FXRiskInformation model) {
        // Only PROFESSION uses the free-text combo; any other type, null included, uses the code
        // component. The title is bound here only when titleBox already shows the needed editor;
        // otherwise binding the type below fires riskDataTypeComboBoxListener, which binds it.
        if (model.getRiskDataType() != RiskDataType.PROFESSION && titleBox.getChildren().contains(getCodeComponent())) {
            getProfessionalExposureAutoFillComboBox().setVisible(false);
            getCodeComponent().setVisible(true);
            getCodeComponent().setCodedItem(new FXCodedRiskInformationAdapter(model));
            getCodeComponent().textProperty().bindBidirectional(
                    sync(model.freeTextContentProperty()),
                    new StringConverter<String>() {
                        @Override
                        public String fromString(final String str) {
                            // Like the listener's converter, text going into the model is trimmed,
                            // and null stays null.
                            return (str != null ? str.trim() : str);
                        }

                        @Override
                        public String toString(final String str) {
                            return str;
                        }
                    });
        } else if (model.getRiskDataType() == RiskDataType.PROFESSION && !titleBox.getChildren().contains(getCodeComponent())) {
            getCodeComponent().setVisible(false);
            getProfessionalExposureAutoFillComboBox().setVisible(true);
            // getModel() already returns this record here, because setModel assigns the field
            // before calling this method.
            getProfessionalExposureAutoFillComboBox().getEditor().textProperty().bindBidirectional(sync(getModel().freeTextContentProperty()));
        }
        getConfidentialityComboBox().valueProperty().bindBidirectional(sync(model.confidentialityProperty()));
        // Binding the type can fire riskDataTypeComboBoxListener, which puts the matching editor
        // into titleBox.
        getRiskDataTypeComboBox().valueProperty().bindBidirectional(sync(model.riskDataTypeProperty()));
        getStatusComboBox().valueProperty().bindBidirectional(sync(model.statusProperty()));
        getDate().valueProperty().bindBidirectional(sync(model.actionDateProperty()));
        // The date mask is bound through DateMaskStringConverter, so the field's format and the
        // record's mask stay in step.
        getDate().dateFormatProperty().bindBidirectional(sync(model.actionDateMaskProperty()),DateMaskStringConverter.getInstance());
        // Unlike the other fields, additional information is bound to the record property
        // directly, without sync.
        getAdditionalInformation().textProperty().bindBidirectional(model.additionalInformationProperty());
    }

    /**
     * Releases the old record from every control; setModel calls it while getModel() still returns
     * that record.
     */
    private void unbindProperties(final FXRiskInformation model) {
        getCodeComponent().textProperty().unbindBidirectional(sync(model.freeTextContentProperty()));
        // After unbinding, the title text and coded item are cleared so the old record's title is
        // not shown for the next record.
        getCodeComponent().textProperty().set(null);
        getCodeComponent().setCodedItem(null);
        getProfessionalExposureAutoFillComboBox().getEditor().textProperty().unbindBidirectional(sync(getModel().freeTextContentProperty()));
        // The combo editor is emptied after release; the unbound model keeps its value.
        getProfessionalExposureAutoFillComboBox().getEditor().setText(null);
        getConfidentialityComboBox().valueProperty().unbindBidirectional(sync(model.confidentialityProperty()));
        getRiskDataTypeComboBox().valueProperty().unbindBidirectional(sync(model.riskDataTypeProperty()));
        getStatusComboBox().valueProperty().unbindBidirectional(sync(model.statusProperty()));
        getDate().valueProperty().unbindBidirectional(sync(model.actionDateProperty()));
        // Every two-way binding from bindProperties is undone here with the same property pairs; a
        // binding added there must also be removed here.
        getDate().dateFormatProperty().unbindBidirectional(sync(model.actionDateMaskProperty()));

        getAdditionalInformation().textProperty().unbindBidirectional(model.additionalInformationProperty());

    }

    /**
     * Turns Tab in the additional information area into a move to the status combo, and blocks
     * Shift+Tab.
     */
    private void addTabHandlerForTextArea() {
        getAdditionalInformation().setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(final KeyEvent key) {
                if (KeyCombinationConstant.TAB.match(key)) {
                    // Deferred with runLater, so it runs after the key press has been handled and
                    // strips the tab character the text area inserted.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            // Every tab character is removed from the text, including any already
                            // there, and then focus moves to the status combo.
                            FXRiskInformationDetailsPane.this.getAdditionalInformation().setText(FXRiskInformationDetailsPane.this.getAdditionalInformation().getText().replaceAll("\t", ""));
                            FXRiskInformationDetailsPane.this.getStatusComboBox().requestFocus();
                        }
                    });
                } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    // Shift+Tab is consumed, so the key does nothing in the text area.
                    key.consume();
                }
            }
        });
    }

    private Label buildFormFieldLabel(String key) {
         // The label text is looked up by key and follows the record language.
         return I18NControlDecorator.I18N(new Label(), key, recordLanguageProperty());
    }
}
