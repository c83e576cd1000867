/*
 * Shows an editable form for one episode: a coded title field with a search drop-up, start and end
 * dates, severity, description, status radio buttons and confidentiality, with a medication
 * monitoring box between the title and the form that starts hidden. Each control is built lazily
 * by its getter and cached, so the constructor's layout code, setModel and the focus wiring all
 * work on the same instances. setModel unbinds the previous episode, resets validation and focus,
 * then binds the new episode's properties and registers the fields with the form validator; from
 * then on any edit marks the bound episode dirty. Events from the title component go out to
 * registered EpisodeDetailsPaneListeners, and callers send results back through
 * setClinicalLabelSearchResponse and the medication monitoring update methods. The record language
 * property drives every label, converter and validation message.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.view.EpisodeDetailsPaneListener;
import be.seldetor.emr.client.view.MedicationMonitoringEpisodePane;
import be.seldetor.emr.client.view.factory.EpisodeComponentFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.EpisodeSeverityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedEpisodeAdapter;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the CodeComponentListener of its own title component and as the target for medication
 * monitoring updates, forwarding user actions to the registered EpisodeDetailsPaneListeners.
 */
public class FXEpisodeDetailsPane extends ScrollPane
        implements CodeComponentListener, MedicationMonitoringEpisodePane {

    /**
     * Passed to the title drop-up factory; its scene is read once, when the auto-focus listener is
     * first created during construction, so the window must already have a scene.
     */
    protected final Stage currentWindow;
    protected final Context context;
    /**
     * Notified in registration order by every forwarding method; a listener added twice is
     * notified twice, and removeListener removes one occurrence.
     */
    protected final List<EpisodeDetailsPaneListener> listeners = new ArrayList<>();
    /**
     * Wraps each control in the container used both for grid layout and for registering the field
     * with the form validator in setModel.
     */
    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Shared by the labels, validator, title drop-up, calendars and monitoring pane; the combo box
     * converters read it each time they render a value.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Holds the four status radio buttons in the order active, passive relevant, not relevant, not
     * present; setFocusTraversal indexes toggles 0 to 3 and depends on this order.
     */
    private final ToggleGroup group = new ToggleGroup();
    /**
     * Contains only the monitoring box; it stays invisible and unmanaged, taking no layout space,
     * until showOrHideMedicationMonitoringBox(true).
     */
    private final GridPane middleGridPane;

    /**
     * Set to null for the whole of setModel, so change events fired while unbinding and binding
     * neither mark an episode dirty nor write a status back.
     */
    private FXEpisode model;
    /**
     * Attached to the text or value property of every form control so that any edit flags the
     * current episode as dirty.
     */
    private final InvalidationListener episodeFormChangeListener = observable -> setDirty();
    private FormValidator<FXEpisode> formValidator;
    private FXProgressIndicator progressIndicator;
    private FXCalendar startDate;
    private FXCalendar endDate;
    private ComboBox<EpisodeSeverityType> severityTypeComboBox;
    private DynamicTextArea description;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private FXMultiLinesCodeComponent titleFieldDropup;
    private AutoFocusChangeListener autoFocusChangeListener;
    /**
     * Runs on every status change. Each radio button's id is a StatusType name, so selecting the
     * button with id PASSIVE sets the episode status to PASSIVE through StatusType.valueOf.
     */
    private final ChangeListener<Toggle> radioButtonSelectionChangeListener = (observable, oldValue, newValue) -> {
        final RadioButton selectedRadioButton = (RadioButton) newValue;

        setDirty();

        // The end date is disabled while Active is selected, so both the typed text and the
        // calendar value are cleared to keep an active episode without an end date.
        if (selectedRadioButton.getId().equals(StatusType.ACTIVE.name())) {
            getEndDate().getTextField().setText("");
            getEndDate().clear();
        }

        // Null during setModel, so the selection made by bindProperties does not write the status
        // back into the episode being bound.
        FXEpisode model = getModel();
        if (model != null) {
            model.statusProperty().set(StatusType.valueOf(selectedRadioButton.idProperty().get()));
        }
    };
    /**
     * Starts empty; setConfidentialities stores the given list reference, and setRecordLanguage
     * reloads the combo box from it.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    private FXMedicationMonitoringEpisodePane fxMedicationMonitoringEpisodePane;

    /**
     * The order of building matters: the middle pane creates the monitoring box, the top pane
     * creates the title drop-up and the auto-focus listener (reading the window's scene), and the
     * bottom pane builds the remaining fields and then wires focus traversal, which needs them
     * all.
     */
    public FXEpisodeDetailsPane(final Stage currentWindow, final Context context) {
        this.currentWindow = currentWindow;
        this.context = context;

        // properties
        setFitToWidth(true);
        // With fitToWidth set, the content follows the viewport width, so only vertical scrolling
        // is needed.
        setHbarPolicy(ScrollBarPolicy.NEVER);

        getStyleClass().add("scrollpane-box");
        setPadding(new Insets(FXConstants.PIXELS_30, FXConstants.PIXELS_10, FXConstants.PIXELS_10,
                FXConstants.PIXELS_10));

        // Stacks the title grid, the monitoring grid and the episode form with 20 pixels between
        // them; the hidden middle grid takes no space.
        final VBox gridPaneWrapper = new VBox(20);
        middleGridPane = buildMiddleGridPane();
        middleGridPane.setVisible(false);
        middleGridPane.setManaged(false);

        gridPaneWrapper.getChildren().addAll(buildTopGridPane(), middleGridPane, buildBottomGridPane());
        setContent(gridPaneWrapper);
    }

    /**
     * Action to perform when a CEBAM link is clicked.
     *
     * @param codedItem the coded item
     */
    @Override
    public void onCEBAMLinkClicked(final FXCodedItem codedItem) {
        // Listeners receive the clicked item together with the record language current at the time
        // of the click.
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, getRecordLanguage()));
    }

    @Override
    public void onDeleteLine(final FXAbstractCodeComponent<?> item) {
        // Line deletion is not supported by this pane; any call throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Action to perform when the a clinical label quick search is required.
     *
     * @param sender the sender
     * @param key the key
     */
    @Override
    public void clinicalLabelQuickSearch(final FXAbstractCodeComponent<?> sender, final String key) {
        // Only the search key is forwarded; the sending component is not passed on.
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    /**
     * Action to perform when a thesaurus entry is selected from the drop-up component
     *
     * @param codedItem the coded item
     */
    @Override
    public void onSelectThesaurus(final FXCodedItem codedItem) {
        // Listeners are called without arguments; the selected coded item is not passed on.
        listeners.forEach(EpisodeDetailsPaneListener::onSelectThesaurus);
    }

    /**
     * Action to perform when the ICPC2 code selection for the new episode changes
     *
     * @param codedItem the coded item
     */
    @Override
    public void onICPC2CodeSelection(final FXCodedItem codedItem) {
        // With a non-blank ICPC2 code, the monitoring box is shown with its loading mask before
        // listeners are notified, so a listener answering through updateMedicationMonitoringBox
        // removes the mask. A blank code leaves the box as it is, but listeners are still notified
        // with the blank code and the IBUI code.
        final String icpc2code = codedItem.getIcpc2Code();

        if (StringUtils.isNotBlank(icpc2code)) {
            showOrHideMedicationMonitoringBox(true);
            getMedicationMonotoringBox().showLoadingMask();
        }

        listeners.forEach(l -> l.onICPC2AndIBUICodeSelection(icpc2code, codedItem.getIbuiCode()));
    }

    /**
     * Passes search results from a listener back to the title drop-up, which started the search
     * through clinicalLabelQuickSearch.
     */
    public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
        getTitleFieldDropup().setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * After the language changes, the item lists are loaded again so both combo boxes rebuild
     * their cells through converters that read the new language.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);

        getSeverityTypeComboBox().getItems().setAll(EpisodeSeverityType.values());
        getConfidentialityComboBox().getItems().setAll(getConfidentialities());
    }

    /**
     * Built on first use. The converter shows each severity through I18NUtility in the record
     * language, and turns text back into an enum with valueOf, so text must be an exact constant
     * name; the NullSafeStringConverter wrapper handles null values.
     */
    public ComboBox<EpisodeSeverityType> getSeverityTypeComboBox() {
        if (severityTypeComboBox == null) {
            final ComboBox<EpisodeSeverityType> comboBox = new ComboBox<>();
            comboBox.setPrefWidth(FXConstants.PIXELS_200);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.setEditable(false);
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<EpisodeSeverityType>() {
                @Override
                public String toString(final EpisodeSeverityType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public EpisodeSeverityType fromString(final String paramString) {
                    return null != paramString ? EpisodeSeverityType.valueOf(paramString) : null;
                }
            }));
            // Value changes mark the episode dirty, and focus changes are reported to the shared
            // auto-focus listener.
            comboBox.valueProperty().addListener(episodeFormChangeListener);
            comboBox.focusedProperty().addListener(getAutoFocusChangeListener());
            comboBox.setId("CREATE_EPISODE_SEVERITY_COMBOBOX");

            severityTypeComboBox = comboBox;
        }

        return severityTypeComboBox;
    }

    public void addListener(final EpisodeDetailsPaneListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(final EpisodeDetailsPaneListener listener) {
        this.listeners.remove(listener);
    }

    public FXEpisode getModel() {
        return model;
    }

    /**
     * Passing the episode already shown returns at once, so validation state and focus are not
     * reset. Otherwise the old episode is unbound and its validation cleared, focus tracking is
     * reset, and the new episode, if not null, is bound and its fields registered with the
     * validator.
     */
    public void setModel(final FXEpisode episode) {
        final FXEpisode oldModel = model;

        if (oldModel == episode) {
            return;
        }

        // Cleared before any unbinding, so events fired by the switch are ignored by setDirty and
        // by the status listener.
        model = null;

        if (oldModel != null) {
            unbindProperties(oldModel);
            // Old validation messages are removed and automatic validation is switched off;
            // nothing in this method switches it back on for the new episode.
            getFormValidator().clear();
            getFormValidator().setAutoValidating(false);
        }

        // Reset happens for a null episode as well, so clearing the form also clears focus
        // tracking.
        getAutoFocusChangeListener().reset();

        if (episode != null) {
            bindProperties(episode);
            getFormValidator().setModel(episode);
            // The keys title, actionDate, endDate, severity, confidentiality and description tie
            // the validator's rules for the episode to the containers of the matching controls.
            getFormValidator().registerFormField("title", getTitleFieldDropup().getDropupFormFieldContainer());
            getFormValidator().registerFormField("actionDate", formFieldContainerHelper.get(getStartDate()));
            getFormValidator().registerFormField("endDate", formFieldContainerHelper.get(getEndDate()));
            getFormValidator().registerFormField("severity", formFieldContainerHelper.get(getSeverityTypeComboBox()));
            getFormValidator().registerFormField("confidentiality",
                    formFieldContainerHelper.get(getConfidentialityComboBox()));
            getFormValidator().registerFormField("description", formFieldContainerHelper.get(getDescription()));

            // The monitoring box receives the new episode; with a null episode it is not updated.
            getMedicationMonotoringBox().setEpisode(episode);
        }

        // Assigned last, so only edits made after binding has finished mark the episode dirty.
        model = episode;
    }

    /**
     * Focus goes wherever the auto-focus listener decides, based on the focus changes it has
     * recorded since the last reset.
     */
    public void focusOnNode() {
        getAutoFocusChangeListener().requestFocus();
    }

    /**
     * Action to perform when the associated library documents are opened
     *
     * @param associatedLibraryDocumentsForICPC2Code the associated library documents for the ICPC2 code
     * @param patientGuidelines the associated library documents related to patient guidelines
     */
    @Override
    public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code,
            final List<FXLibraryDocumentData> patientGuidelines) {
        // Only the documents for the ICPC2 code are forwarded; the patient guideline list is not
        // passed on.
        listeners.forEach(l -> l.openAssociatedLibraryDocuments(associatedLibraryDocumentsForICPC2Code));
    }

    /**
     * Hide all popups of the calendar fields
     */
    public void hideCalendarPopups() {
        // Both calendars are hidden, so no date popup stays open when the pane is hidden or
        // replaced.
        getStartDate().hidePopup();
        getEndDate().hidePopup();
    }

    /**
     * Action to perform when 'More results' button is clicked in the drop up
     *
     * @param sender the sender
     * @param text the text
     */
    @Override
    public void onMoreResultsClicked(final FXAbstractCodeComponent<?> sender, final String text) {
        // Only the typed text reaches listeners; the sending component is dropped.
        listeners.forEach(l -> l.onMoreResultsClicked(text));
    }

    /**
     * Forwarded to the title drop-up; the other fields are not prefilled.
     */
    public void setPrefillText(final String prefillText) {
        getTitleFieldDropup().setPrefillText(prefillText);
    }

    /**
     * Only the title component is cleared; the other fields keep their values and bindings until
     * setModel changes the episode.
     */
    public void clear() {
        getTitleFieldDropup().clear();
    }

    /**
     * Built on first use with the title text area and the window's scene; the constructor calls
     * this first through buildTopGridPane, so the scene is read at construction.
     */
    public AutoFocusChangeListener getAutoFocusChangeListener() {
        if (autoFocusChangeListener == null) {
            autoFocusChangeListener = new AutoFocusChangeListener(getTitleFieldDropup().getTextArea(),
                    currentWindow.getScene());
        }
        return autoFocusChangeListener;
    }

    public FXProgressIndicator getProgressIndicator() {
        if (progressIndicator == null) {
            progressIndicator = new FXProgressIndicator();
        }

        return progressIndicator;
    }

    /**
     * Built on first use; its messages follow the record language and appear as tooltips on the
     * registered fields.
     */
    public FormValidator<FXEpisode> getFormValidator() {
        if (this.formValidator == null) {
            final FormValidator<FXEpisode> formValidator = I18N(new FormValidator<>(), recordLanguageProperty());
            formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            this.formValidator = formValidator;
        }

        return this.formValidator;
    }

    /**
     * Built on first use, invisible and unmanaged, fixed at 504 pixels wide and following the
     * record language.
     */
    public FXMedicationMonitoringEpisodePane getMedicationMonotoringBox() {
        if (fxMedicationMonitoringEpisodePane == null) {
            fxMedicationMonitoringEpisodePane = new FXMedicationMonitoringEpisodePane();
            // When the context reports this feature flag as enabled, the pane is switched to its
            // inline card mode before any other setup.
            if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
                fxMedicationMonitoringEpisodePane.useInlineCard(context);
            }
            fxMedicationMonitoringEpisodePane.setPrefWidth(FXConstants.PIXELS_504);
            fxMedicationMonitoringEpisodePane.setMaxWidth(FXConstants.PIXELS_504);
            fxMedicationMonitoringEpisodePane.setVisible(false);
            fxMedicationMonitoringEpisodePane.setManaged(false);
            fxMedicationMonitoringEpisodePane.languageProperty().bind(recordLanguageProperty());
            // add listener on the onWarningRowClicked event from the fxmedicationmonitoringepisodepane class
            fxMedicationMonitoringEpisodePane.setOnWarningRowClicked(event -> listeners.forEach(
                    l -> l.onMonitoringEntryClicked((FXMedicationMonitoringResponseEntry) event.getSource())));
        }

        return fxMedicationMonitoringEpisodePane;
    }

    /**
     * Show or hide the medication monitoring loading mask
     *
     * @param show the show
     */
    @Override
    public void setMedicationMonitoringLoadingMask(final Boolean show) {
        // Forwarded unchanged to the monitoring box.
        getMedicationMonotoringBox().setMedicationMonitoringLoadingMask(show);
    }

    /**
     * Update medication monitoring box
     */
    @Override
    public void updateMedicationMonitoringBox(final FXEpisode episode) {
        // The loading mask shown by onICPC2CodeSelection is removed before the box is filled with
        // the episode's results.
        getMedicationMonotoringBox().hideLoadingMask();
        getMedicationMonotoringBox().updateMedicationMonitoringBox(episode);
    }

    /**
     * Update medication monitoring evaluation
     */
    @Override
    public void updateMedicationMonitoringEvaluation(final JsonNode evaluation) {
        // Forwarded unchanged to the monitoring box.
        getMedicationMonotoringBox().updateMedicationMonitoringEvaluation(evaluation);
    }

    /**
     * Show or hide the medication monitoring box
     */
    @Override
    public void showOrHideMedicationMonitoringBox(final boolean show) {
        // Both visibility and managed state are switched, so a hidden box also gives up its layout
        // space; the box itself is told as well.
        middleGridPane.setVisible(show);
        middleGridPane.setManaged(show);

        getMedicationMonotoringBox().showOrHideMedicationMonitoringBox(show);
    }

    /**
     * Built on first use by the factory with the context, window and record language. Title text
     * changes mark the episode dirty, and this pane registers as listener, so the component's
     * callbacks reach the methods above.
     */
    protected FXMultiLinesCodeComponent getTitleFieldDropup() {
        if (titleFieldDropup == null) {

            titleFieldDropup = EpisodeComponentFactory
                    .buildEpisodeDropdown(context, currentWindow, recordLanguageProperty());
            titleFieldDropup.getDropup().textProperty().addListener(episodeFormChangeListener);
            titleFieldDropup.addListener(this);
        }

        return titleFieldDropup;
    }

    /**
     * Built on first use; text changes mark the episode dirty and focus changes go to the
     * auto-focus listener.
     */
    protected DynamicTextArea getDescription() {
        if (description == null) {
            final DynamicTextArea description = new DynamicTextArea();
            description.setPrefWidth(FXConstants.PIXELS_504);
            description.setMinHeight(FXConstants.PIXELS_60);
            description.textProperty().addListener(episodeFormChangeListener);
            description.focusedProperty().addListener(getAutoFocusChangeListener());

            this.description = description;
        }

        return description;
    }

    /**
     * @return record language property
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        // Returned as the live property, so callers can bind to it or set it directly without
        // reloading the combo box items.
        return recordLanguageProperty;
    }

    /**
     * Start and end dates come from the same builder and so share width, localisation and
     * listeners.
     */
    protected FXCalendar getStartDate() {
        if (startDate == null) {
            startDate = buildDateField();
        }

        return startDate;
    }

    protected FXCalendar getEndDate() {
        if (endDate == null) {
            endDate = buildDateField();
        }

        return endDate;
    }

    /**
     * Built on first use with the same converter pattern as the severity box; its items come from
     * setConfidentialities or setRecordLanguage.
     */
    protected ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (this.confidentialityComboBox == null) {
            final ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
            confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
            confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.focusedProperty().addListener(getAutoFocusChangeListener());
            confidentialityComboBox.valueProperty().addListener(episodeFormChangeListener);
            confidentialityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ConfidentialityType>() {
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

        return confidentialityComboBox;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    /**
     * Replaces the allowed values at once; a value already selected stays bound to the episode.
     */
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;

        getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    /**
     * Every grid shares two columns, 15 percent for right-aligned labels and 85 percent for
     * left-aligned fields, so labels and fields line up across the three grids.
     */
    private GridPane buildBaseGridPane() {
        final GridPane pane = new GridPane();
        pane.setHgap(10d);
        pane.setVgap(20d);

        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(15);
        columnConstraints1.setHalignment(HPos.RIGHT);
        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(85);
        columnConstraints2.setHalignment(HPos.LEFT);
        pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

        return pane;
    }

    /**
     * The title drop-up also reports its own focus changes to the shared auto-focus listener; its
     * label goes in column 0 and its form field container in column 1.
     */
    private GridPane buildTopGridPane() {
        final FXMultiLinesCodeComponent codeComponent = this.getTitleFieldDropup();
        codeComponent.addAutoFocusChangeListener(getAutoFocusChangeListener());
        final GridPane topGridPane = buildBaseGridPane();

        final RowConstraints rowConstraints1 = new RowConstraints();
        rowConstraints1.setValignment(VPos.CENTER);
        topGridPane.getRowConstraints().add(rowConstraints1);

        topGridPane
                .add(I18N(new Label(), "Medical.episode.newepisode.title", recordLanguageProperty()),
                        0, 0);
        topGridPane.add(codeComponent.getDropupFormFieldContainer(), 1, 0);

        return topGridPane;
    }

    /**
     * The monitoring box sits in the field column with no label, and its row never grows
     * vertically.
     */
    private GridPane buildMiddleGridPane() {
        final GridPane middleGridPane = buildBaseGridPane();
        final RowConstraints rowConstraints1 = new RowConstraints();
        rowConstraints1.setValignment(VPos.CENTER);
        rowConstraints1.setVgrow(Priority.NEVER);
        middleGridPane.getRowConstraints().add(rowConstraints1);
        middleGridPane.add(getMedicationMonotoringBox(), 1, 0);

        return middleGridPane;
    }

    /**
     * Lays out six rows: start date, end date, severity, description, status and confidentiality.
     * The first four rows get explicit constraints, with top alignment for the tall description
     * and end date rows.
     */
    private Node buildBottomGridPane() {
        final RowConstraints rowConstraints2 = new RowConstraints();
        rowConstraints2.setValignment(VPos.CENTER);
        final RowConstraints rowConstraints3 = new RowConstraints();
        rowConstraints3.setValignment(VPos.TOP);
        final RowConstraints rowConstraints4 = new RowConstraints();
        rowConstraints4.setValignment(VPos.TOP);
        final RowConstraints rowConstraints5 = new RowConstraints();
        rowConstraints5.setValignment(VPos.CENTER);

        final GridPane episodeForm = buildBaseGridPane();
        episodeForm.getRowConstraints()
                .addAll(rowConstraints2, rowConstraints3, rowConstraints4, rowConstraints5);

        int row = 0;
        episodeForm.add(I18N(new Label(), "Medical.episode.newepisode.startdate", recordLanguageProperty()),
                0, row);
        episodeForm.add(formFieldContainerHelper.get(getStartDate()), 1, row);

        episodeForm.add(I18N(new Label(), "Medical.episode.newepisode.enddate", recordLanguageProperty()),
                0, ++row);
        episodeForm.add(formFieldContainerHelper.get(getEndDate()), 1, row);

        // Each following row index is incremented before use, so severity lands on row 2 and
        // description on row 3.
        episodeForm.add(I18N(new Label(), "medical.episode.new.severity", recordLanguageProperty()), 0, ++row);

        episodeForm.add(formFieldContainerHelper.get(this.getSeverityTypeComboBox()), 1, row);

        episodeForm.add(I18N(new Label(), "Medical.episode.newepisode.description", recordLanguageProperty()), 0, ++row);
        episodeForm.add(formFieldContainerHelper.get(this.getDescription()), 1, row);

        // The status label is placed inside a top-right aligned VBox so it stays level with the
        // first radio button rather than centred against the list.
        final Label statusLabel = I18N(new Label(), "Medical.episode.newepisode.status", recordLanguageProperty());
        statusLabel.setAlignment(Pos.TOP_RIGHT);

        final VBox statusBox = new VBox();
        statusBox.setAlignment(Pos.TOP_RIGHT);
        statusBox.setFillWidth(true);
        statusBox.getChildren().add(statusLabel);

        // Status takes row 4; confidentiality is then added explicitly at row 5.
        episodeForm.add(statusBox, 0, ++row);
        episodeForm.add(this.buildRadioButtonGroup(), 1, row);

        episodeForm.addRow(5, I18N(new Label(), "Medical.episode.newepisode.confidentiality", recordLanguageProperty()),
                formFieldContainerHelper.get(this.getConfidentialityComboBox()));

        // Must run after buildRadioButtonGroup, because the traversal rules index the group's four
        // toggles.
        setFocusTraversal();

        return episodeForm;
    }

    private VBox buildRadioButtonGroup() {
        // The listener is added before the first button is selected, so that selection already
        // runs it; with no model yet it only clears the end date.
        group.selectedToggleProperty().addListener(radioButtonSelectionChangeListener);

        final RadioButton option1 = I18N(new RadioButton(), "Medical.episode.overview.status.active",
                recordLanguageProperty());
        option1.setTooltip(
                I18N(new Tooltip(), "Medical.episode.overview.status.active", recordLanguageProperty()));
        option1.setId(StatusType.ACTIVE.name());
        option1.setToggleGroup(group);
        // Active is the default status until bindProperties selects the episode's status.
        option1.setSelected(true);
        option1.getStyleClass().add("status-active");
        option1.focusedProperty().addListener(getAutoFocusChangeListener());

        final RadioButton option2 = I18N(new RadioButton(), "Medical.episode.overview.status.passiverelevant",
                recordLanguageProperty());
        option2.setTooltip(
                I18N(new Tooltip(), "Medical.episode.overview.status.passiverelevant", recordLanguageProperty()));
        option2.setId(StatusType.PASSIVE.name());
        option2.setToggleGroup(group);
        option2.getStyleClass().add("status-passive");
        option2.focusedProperty().addListener(getAutoFocusChangeListener());

        final RadioButton option3 = I18N(new RadioButton(), "Medical.episode.overview.status.passivenotrelevant",
                recordLanguageProperty());
        option3.setTooltip(
                I18N(new Tooltip(), "Medical.episode.overview.status.passivenotrelevant", recordLanguageProperty()));
        option3.setId(StatusType.NOT_RELEVANT.name());
        option3.setToggleGroup(group);
        option3.getStyleClass().add("status-notrelevant");
        option3.focusedProperty().addListener(getAutoFocusChangeListener());

        final RadioButton option4 = I18N(new RadioButton(), "Medical.episode.overview.status.notpresent",
                recordLanguageProperty());
        option4.setTooltip(
                I18N(new Tooltip(), "Medical.episode.overview.status.notpresent", recordLanguageProperty()));
        option4.setId(StatusType.NOT_PRESENT.name());
        option4.getStyleClass().add("status-notpresent");
        option4.setToggleGroup(group);
        option4.focusedProperty().addListener(getAutoFocusChangeListener());

        final VBox radioButtonVBox = new VBox();
        radioButtonVBox.setPadding(new Insets(0d, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        radioButtonVBox.setSpacing(FXConstants.PIXELS_10);
        radioButtonVBox.getChildren().addAll(option1, option2, option3, option4);
        radioButtonVBox.getStyleClass().add("episodeStatusRedio");
        // The end date is disabled exactly while Active is selected; focus traversal checks this
        // state to skip the field.
        getEndDate().disableProperty().bind(option1.selectedProperty());

        return radioButtonVBox;
    }

    /**
     * Replaces default tab order with an explicit chain: title, start date, end date (skipped when
     * disabled), severity, then description, the four status buttons in order, and
     * confidentiality. For example, with Active selected, Tab from the start date goes to severity
     * and Shift+Tab from severity returns to the start date.
     */
    private void setFocusTraversal() {
        FXTools.setFocusTraversalNext(getTitleFieldDropup().getDropup(), getStartDate().getTextField());
        FXTools.setFocusTraversalPrevious(getStartDate(), getTitleFieldDropup().getDropup());
        FXTools.setFocusTraversalNext(getStartDate(), () -> {
            if (getEndDate().isDisable()) {
                return getSeverityTypeComboBox();
            }
            return getEndDate().getTextField();
        });
        FXTools.setFocusTraversalPrevious(getEndDate(), getStartDate().getTextField());
        FXTools.setFocusTraversalNext(getEndDate(), getSeverityTypeComboBox());
        FXTools.setFocusTraversalPrevious(getSeverityTypeComboBox(), () -> {
            if (getEndDate().isDisable()) {
                return getStartDate().getTextField();
            }
            return getEndDate().getTextField();
        });
        // Index 0 is the Active button and index 3 the not-present button, as added in
        // buildRadioButtonGroup.
        FXTools.setFocusTraversalNext(getDescription(), (RadioButton) group.getToggles().get(0));
        FXTools.setFocusTraversalPrevious((RadioButton) group.getToggles().get(0), getDescription());
        FXTools.setFocusTraversalNext((RadioButton) group.getToggles().get(0), (RadioButton) group.getToggles()
                .get(1));
        FXTools.setFocusTraversalPrevious((RadioButton) group.getToggles().get(1), (RadioButton) group.getToggles()
                .get(0));
        FXTools.setFocusTraversalNext((RadioButton) group.getToggles().get(1), (RadioButton) group.getToggles()
                .get(2));
        FXTools.setFocusTraversalPrevious((RadioButton) group.getToggles().get(2), (RadioButton) group.getToggles()
                .get(1));
        FXTools.setFocusTraversalNext((RadioButton) group.getToggles().get(2), (RadioButton) group.getToggles()
                .get(3));
        FXTools.setFocusTraversalPrevious((RadioButton) group.getToggles().get(3), (RadioButton) group.getToggles()
                .get(2));
        FXTools.setFocusTraversalNext((RadioButton) group.getToggles().get(3), getConfidentialityComboBox());
        FXTools.setFocusTraversalPrevious(getConfidentialityComboBox(), (RadioButton) group.getToggles()
                .get(3));
    }

    /**
     * Reverses bindProperties for the outgoing episode, and also empties the title text and coded
     * item and resets the associated library documents to null so nothing from the old episode
     * stays visible.
     */
    private void unbindProperties(final FXEpisode model) {
        getTitleFieldDropup().textProperty().unbindBidirectional(sync(model.titleProperty()));
        getTitleFieldDropup().textProperty().set("");
        getTitleFieldDropup().setCodedItem(null);
        getDescription().textProperty().unbindBidirectional((Property<String>) sync(model.descriptionProperty()));
        getStartDate().valueProperty().unbindBidirectional(sync(model.actionDateProperty()));
        getStartDate().dateFormatProperty().unbindBidirectional(sync(model.actionDateMaskProperty()));

        getEndDate().valueProperty().unbindBidirectional(sync(model.endDateProperty()));
        getEndDate().dateFormatProperty().unbindBidirectional(sync(model.endDateMaskProperty()));

        getSeverityTypeComboBox().valueProperty().unbindBidirectional(sync(model.severityProperty()));
        // Confidentiality was bound directly to the model property without sync, so it is unbound
        // the same way.
        getConfidentialityComboBox().valueProperty().unbindBidirectional(model.confidentialityProperty());
        getTitleFieldDropup().associatedLibraryDocumentsForICPC2CodeProperty().unbind();
        getTitleFieldDropup().setAssociatedLibraryDocumentsForICPC2Code(null);

        // Undoes any binding on the monitoring box visibility; visibility is otherwise set by
        // showOrHideMedicationMonitoringBox.
        getMedicationMonotoringBox().visibleProperty().unbind();
    }

    /**
     * The coded item adapter is set first so the title component reflects the episode's codes
     * before its text is bound.
     */
    private void bindProperties(final FXEpisode model) {
        getTitleFieldDropup().setCodedItem(new FXCodedEpisodeAdapter(model));

        final FXMultiLinesCodeComponent titleFieldDropup = getTitleFieldDropup();
        // When text flows from the field to the model it is trimmed, so typing "  cough " stores
        // "cough"; model values are shown unchanged.
        titleFieldDropup.textProperty().bindBidirectional(sync(model.titleProperty()), new StringConverter<String>() {
            @Override
            public String fromString(final String str) {
                return str.trim();
            }

            @Override
            public String toString(final String str) {
                return str;
            }
        });

        // When the episode has no description, the text area is emptied first; it is bound in
        // either case so typed text reaches the episode.
        if (model.getDescription() == null) {
            getDescription().textProperty().set("");
        }
        getDescription().textProperty().bindBidirectional((Property<String>) sync(model.descriptionProperty()));

        getStartDate().valueProperty().bindBidirectional(sync(model.actionDateProperty()));
        // The date mask is converted between the calendar's date format and the episode's stored
        // mask with DateMaskStringConverter.
        getStartDate().dateFormatProperty()
                .bindBidirectional(sync(model.actionDateMaskProperty()), DateMaskStringConverter.getInstance());

        getEndDate().valueProperty().bindBidirectional(sync(model.endDateProperty()));
        getEndDate().dateFormatProperty()
                .bindBidirectional(sync(model.endDateMaskProperty()), DateMaskStringConverter.getInstance());

        getSeverityTypeComboBox().valueProperty().bindBidirectional(sync(model.severityProperty()));

        // Selects the radio button whose id equals the episode's status name; the episode's status
        // must be non-null. Because the model field is still null here, the resulting selection
        // event does not write the status back.
        for (final Toggle option : group.getToggles()) {
            if (((RadioButton) option).getId().equals(model.statusProperty().get().name())) {
                option.setSelected(true);
                break;
            }
        }

        getConfidentialityComboBox().valueProperty().bindBidirectional(model.confidentialityProperty());

        // bind observable list
        getTitleFieldDropup().associatedLibraryDocumentsForICPC2CodeProperty().bind(model.libraryDocumentsProperty());
    }

    /**
     * Calendar fields are 130 pixels wide and localised with the context and record language;
     * typing in the text field marks the episode dirty.
     */
    private FXCalendar buildDateField() {
        final FXCalendar date = I18N(FXApplicationUtility.buildCalenderField(FXConstants.PIXELS_130), context,
                recordLanguageProperty());
        date.getTextField().textProperty().addListener(episodeFormChangeListener);
        date.getTextField().focusedProperty().addListener(getAutoFocusChangeListener());

        return date;
    }

    /**
     * Does nothing when no episode is bound, including throughout setModel while the model field
     * is null.
     */
    private void setDirty() {
        final FXEpisode model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }
}
