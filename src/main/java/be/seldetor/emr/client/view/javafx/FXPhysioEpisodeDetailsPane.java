/*
 * Lays out a scrollable form for editing one FXEpisode: a title field with a clinical-label
 * quick-search dropup at the top, and start date, end date, status, confidentiality, localisation
 * and description below it. setModel detaches the previous episode, binds each control both ways
 * to the new episode's properties, and registers the validated controls with a FormValidator under
 * the episode's field names. Every input shares one invalidation listener that marks the bound
 * episode dirty, and one AutoFocusChangeListener for focus handling. Events from the title code
 * component and localisation changes are passed on to the registered
 * PhysioEpisodeDetailsPaneListener objects. The record language property drives every label,
 * converter, message and dropup text.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.LocalisationComboBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.PhysioEpisodeDetailsPaneListener;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedEpisodeAdapter;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.MultiLinesDropup;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class FXPhysioEpisodeDetailsPane extends ScrollPane
        implements CodeComponentListener {
    /**
     * Maximum number of entries the title dropup shows; passed to setDropupLimit when the title
     * component is built.
     */
    private static final int DROPUP_LIMIT = 10;
    /**
     * Owner window: the title code component receives it, and the AutoFocusChangeListener reads
     * its scene when first created.
     */
    protected final Stage currentWindow;
    protected final Context context;
    /**
     * Listeners are notified in the order they were added; duplicates are not checked, so a
     * listener added twice gets every event twice.
     */
    protected final List<PhysioEpisodeDetailsPaneListener> listeners = new ArrayList<>();
    /**
     * The same helper supplies a control's form-field container both for the grid layout and for
     * validator registration in setModel.
     */
    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Holds null until setRecordLanguage is called; while it is null the title dropup has no
     * selection action, and every localised label and converter depends on it.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Attached only while an episode is bound: bindProperties adds it, unbindProperties removes
     * it, and setLocalisations re-adds it only when a model is set, so programmatic value resets
     * are not reported to listeners.
     */
    private final ChangeListener<Localisation> localisationChangeListener = (observableValue, oldValue, newValue) -> listeners.forEach(
        l -> l.onLocalisationChanged(newValue));
    /**
     * The episode being edited; null when none is bound, and also briefly null inside setModel
     * while controls are rebound.
     */
    private FXEpisode model;
    /**
     * Added to every input control. Because setDirty does nothing while model is null, value
     * changes pushed into the controls during rebinding do not mark any episode dirty.
     */
    private final InvalidationListener episodeFormChangeListener = observable -> setDirty();
    private FormValidator<FXEpisode> formValidator;
    private FXProgressIndicator progressIndicator;
    private DynamicTextArea description;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    /**
     * Options for the confidentiality combo; replaced through setConfidentialities and reapplied
     * by setRecordLanguage.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    private FXMultiLinesCodeComponent titleFieldDropup;
    private FXCalendar startDate;
    private FXCalendar endDate;
    /**
     * Created on first use and reset whenever setModel runs; each input's focus property reports
     * to it.
     */
    private AutoFocusChangeListener autoFocusChangeListener;
    // An active episode has no end date.
    private final ChangeListener<StatusType> statusTypeComboBoxChangeListener = (observable, oldValue, newValue) -> {
        // Both the text field and the calendar are cleared, so a date typed before switching to
        // ACTIVE does not stay visible; a disabled end date also makes setFocusTraversal skip it.
        if (newValue == StatusType.ACTIVE) {
            getEndDate().setDisable(true);
            getEndDate().getTextField().setText("");
            getEndDate().clear();
        } else {
            getEndDate().setDisable(false);
        }
    };
    private ComboBox<StatusType> statusTypeComboBox;
    private LocalisationComboBox localisationComboBox;
    /**
     * Records offered by the localisation combo; null until setLocalisations, so reads go through
     * getLocalisations, which substitutes an empty list.
     */
    private List<Localisation> localisations;

    /**
     * Sets up width-fitting, vertical-only scrolling, then builds the title grid and the episode
     * form inside a VBox with 20 pixels between them. Building the grids creates every control
     * through its lazy getter, and the first getAutoFocusChangeListener call reads
     * currentWindow.getScene() at this point, so the window's scene must already exist.
     */
    public FXPhysioEpisodeDetailsPane(final Stage currentWindow,
                                      final Context context) {
        this.currentWindow = currentWindow;
        this.context = context;

        setFitToWidth(true);
        setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        getStyleClass().add("scrollpane-box");
        setPadding(new Insets(FXConstants.PIXELS_30,
                              FXConstants.PIXELS_10,
                              FXConstants.PIXELS_10,
                              FXConstants.PIXELS_10));

        VBox gridPaneWrapper = new VBox(20);
        gridPaneWrapper.getChildren().addAll(buildTopGridPane(),
                                             buildBottomGridPane());

        setContent(gridPaneWrapper);
    }

    @Override
    public void onCEBAMLinkClicked(final FXCodedItem codedItem) {
        // The current record language is added so listeners can handle the link in the language of
        // the record.
        listeners.forEach(
            l -> l.onCEBAMLinkClicked(codedItem, getRecordLanguage()));
    }

    @Override
    public void clinicalLabelQuickSearch(
            final FXAbstractCodeComponent<?> sender,
            final String key) {
        // Listeners receive only the search key; setClinicalLabelSearchResponse is how results are
        // pushed back into the title dropup.
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    @Override
    public void onSelectThesaurus(final FXCodedItem codedItem) {
        // Listeners are told only that a thesaurus was requested; the coded item is not passed on.
        listeners.forEach(PhysioEpisodeDetailsPaneListener::onSelectThesaurus);
    }

    @Override
    public void onICPC2CodeSelection(final FXCodedItem codedItem) {
        // Only the ICPC-2 code string of the selected item reaches listeners, not the coded item
        // itself.
        String icpc2code = codedItem.getIcpc2Code();
        listeners.forEach(l -> l.onICPC2CodeSelection(icpc2code));
    }

    public void setClinicalLabelSearchResponse(
            final ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
        // The dropup renders these results with the string converter installed in
        // getTitleFieldDropup, which formats each label in the record language.
        getTitleFieldDropup()
                .setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
    }

    public Language getRecordLanguage() {
        // Null until setRecordLanguage has been called.
        return recordLanguageProperty.get();
    }

    @Override
    public void onDeleteLine(final FXAbstractCodeComponent<?> item) {
        // Deleting lines is not handled by this pane; every call throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        // Setting the property re-evaluates every binding on it: labels, validator messages,
        // dropup texts and the dropup selection action.
        recordLanguageProperty.set(recordLanguage);
        // Resetting the items to the same list rebuilds the combo cells, so its converter, which
        // reads getRecordLanguage, renders them in the new language.
        getConfidentialityComboBox().getItems().setAll(getConfidentialities());
    }

    public void addListener(final PhysioEpisodeDetailsPaneListener listener) {
        // No null or duplicate check; the listener stays registered until removeListener is called
        // with the same instance.
        listeners.add(listener);
    }

    public void removeListener(final PhysioEpisodeDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    public FXEpisode getModel() {
        return model;
    }

    public void setModel(final FXEpisode episode) {
        // Passing the episode already bound returns at once, so a repeated call never rebinds or
        // resets the validator. Passing null detaches the old episode and leaves the form unbound.
        FXEpisode oldModel = model;

        if (oldModel == episode) {
            return;
        }

        // Cleared while rebinding so the form changes don't mark an episode dirty.
        model = null;

        if (oldModel != null) {
            // The old episode is unbound first so clearing the form does not write into it, and
            // its validation state is dropped before another episode is attached.
            unbindProperties(oldModel);
            getFormValidator().clear();
            getFormValidator().setAutoValidating(false);
        }

        // Runs on every real model change, including a switch to null.
        getAutoFocusChangeListener().reset();

        if (episode != null) {
            // Binding copies the episode's values into the controls; model is still null, so those
            // changes do not set the dirty flag.
            bindProperties(episode);
            getFormValidator().setModel(episode);
            // Each key is an episode property name the validator checks; the title registers its
            // dropup container, the other fields the helper's container. Status and localisation
            // are not registered.
            getFormValidator().registerFormField("title",
                                                 getTitleFieldDropup()
                                                         .getDropupFormFieldContainer());
            getFormValidator().registerFormField("actionDate",
                                                 formFieldContainerHelper.get(
                                                         getStartDate()));
            getFormValidator().registerFormField("endDate",
                                                 formFieldContainerHelper.get(
                                                         getEndDate()));
            getFormValidator().registerFormField("confidentiality",
                                                 formFieldContainerHelper.get(
                                                         getConfidentialityComboBox()));

            getFormValidator().registerFormField("description",
                                                 formFieldContainerHelper.get(
                                                         getDescription()));
        }

        // Assigned last, which is what re-enables dirty tracking through setDirty for user edits
        // from here on.
        model = episode;
    }

    public void focusOnNode() {
        // Focus handling is delegated to the shared AutoFocusChangeListener, which was created
        // around the title text area.
        getAutoFocusChangeListener().requestFocus();
    }

    @Override
    public void openAssociatedLibraryDocuments(
            final List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code,
            final List<FXLibraryDocumentData> patientGuidelines) {
        // Only the list of documents for the ICPC-2 code is forwarded; patientGuidelines is not
        // passed on.
        listeners.forEach(l -> l.openAssociatedLibraryDocuments(
                associatedLibraryDocumentsForICPC2Code));
    }

    @Override
    public void onMoreResultsClicked(final FXAbstractCodeComponent<?> sender,
                                     final String text) {
        // The search text is forwarded; the sending component is dropped.
        listeners.forEach(l -> l.onMoreResultsClicked(text));
    }


    public void setPrefillText(final String prefillText) {
        // Delegates to the title component; the episode model is not touched directly.
        getTitleFieldDropup().setPrefillText(prefillText);
    }

    public void clear() {
        // Clears the title component only; dates, status, confidentiality, localisation,
        // description and the bound model are left as they are.
        getTitleFieldDropup().clear();
    }

    public AutoFocusChangeListener getAutoFocusChangeListener() {
        // Created once with the title text area and the window's scene at the moment of the first
        // call. getTitleFieldDropup never calls this getter, which keeps the lazy creation from
        // recursing.
        if (autoFocusChangeListener == null) {
            autoFocusChangeListener = new AutoFocusChangeListener(
                    getTitleFieldDropup().getTextArea(),
                    currentWindow.getScene());
        }

        return autoFocusChangeListener;
    }

    public FXProgressIndicator getProgressIndicator() {
        // Created on first request; this pane does not add it to its own content.
        if (progressIndicator == null) {
            progressIndicator = new FXProgressIndicator();
        }

        return progressIndicator;
    }

    public FormValidator<FXEpisode> getFormValidator() {
        // The validator is wrapped by I18NControlDecorator with the record language property, so
        // its messages follow language changes; messages appear as tooltips instead of inline
        // text.
        if (this.formValidator == null) {
            FormValidator<FXEpisode> formValidator = I18NControlDecorator.I18N(
                    new FormValidator<>(),
                    recordLanguageProperty());
            formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            this.formValidator = formValidator;
        }
        return this.formValidator;
    }

    protected FXMultiLinesCodeComponent getTitleFieldDropup() {
        // The title component is built once. Its selection action, both texts and its converter
        // all read the record language, and its text changes feed the shared dirty listener.
        if (this.titleFieldDropup == null) {
            FXMultiLinesCodeComponent titleFieldDropup = new FXMultiLinesCodeComponent(
                    context,
                    currentWindow, false);
            ((MultiLinesDropup) titleFieldDropup.getDropup()).onSelectedActionProperty()
                                                              .bind(
                                                                  new ObjectBinding<Callback<ClinicalLabel, Void>>() {
                                                                      {
                                                                          // The initialiser makes this binding depend on the
                                                                          // record language, so computeValue runs again after
                                                                          // each language change.
                                                                          bind(
                                                                              recordLanguageProperty());
                                                                      }

                                                                      @Override
                                                                      protected Callback<ClinicalLabel, Void> computeValue() {
                                                                          // The language is captured when the callback is
                                                                          // built; a later language change produces a new
                                                                          // callback instead of changing this one.
                                                                          Language language = recordLanguageProperty().getValue();

                                                                          if (language == null) {
                                                                              return null;
                                                                          }

                                                                          return selected -> {
                                                                              // The component is cleared before the chosen label
                                                                              // is applied, so the search text typed so far does
                                                                              // not remain next to the selection.
                                                                              titleFieldDropup.clear();

                                                                              titleFieldDropup.setSelectedClinicalLabel(
                                                                                  selected,
                                                                                  language);
                                                                              return null;
                                                                          };
                                                                      }
                                                                  });

            // Both texts are string bindings on the record language, so switching language updates
            // them without rebuilding the dropup.
            titleFieldDropup.getDropup()
                            .moreResultsAvailableTextProperty()
                            .bind(I18NControlDecorator.createStringBinding(
                                "quickSearch.moreresults",
                                recordLanguageProperty()));
            titleFieldDropup.getDropup()
                            .noResultsAvailableTextProperty()
                            .bind(I18NControlDecorator.createStringBinding(
                                "contact.journal.endofsearchdata",
                                recordLanguageProperty()));

            ((MultiLinesDropup) titleFieldDropup.getDropup()).setStringConverter(
                new StringConverter<ClinicalLabel>() {
                    @Override
                    public ClinicalLabel fromString(final String string) {
                        // Only label-to-text conversion is supported here; parsing text back into
                        // a label always throws.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public String toString(final ClinicalLabel clinicalLabel) {
                        // Gender comes from coded item, then patient, then person; any null link
                        // gives a null gender, for example before setModel has set a coded item,
                        // and that null goes straight to the formatter.
                        FXCodedItem codedItem = titleFieldDropup.getCodedItem();
                        FXPatient patient =
                                codedItem != null ? codedItem.getPatient() :
                                null;
                        FXPerson person =
                                patient != null ? patient.getPerson() : null;
                        Gender gender =
                                person != null ? person.getGender() : null;

                        // The record language is read when each entry is rendered, not when the
                        // converter is created.
                        return ParameterCodeUtils.getFormattedClinicalLabelDescription(
                            clinicalLabel,
                            getRecordLanguage(),
                            gender);
                    }
                });
            // With DROPUP_LIMIT of 10, the dropup shows at most ten entries; "more results" stays
            // clickable and is reported through onMoreResultsClicked.
            titleFieldDropup.setDropupLimit(DROPUP_LIMIT);
            // Registers this pane as the component's listener, so the overrides above receive its
            // events and forward them to the pane's listeners.
            titleFieldDropup.addListener(this);
            titleFieldDropup.setMoreResultsClickable(true);
            titleFieldDropup.getDropup().setPrefWidth(FXConstants.PIXELS_504);
            titleFieldDropup.getDropup().setMinHeight(FXConstants.PIXELS_30);
            titleFieldDropup.getDropup().getArrowDownButton().setVisible(false);
            titleFieldDropup.getSearchButton().setVisible(true);
            // Title text changes mark the episode dirty like any other field; the title's focus
            // hook is added later, in buildTopGridPane.
            titleFieldDropup.textProperty().addListener(
                episodeFormChangeListener);
            HBox.setHgrow(titleFieldDropup, Priority.ALWAYS);
            this.titleFieldDropup = titleFieldDropup;
        }

        return this.titleFieldDropup;
    }

    protected FXCalendar getStartDate() {
        // Start and end date share buildDateField, so both get the same width, localisation and
        // listeners.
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

    protected DynamicTextArea getDescription() {
        // Created once; text changes mark the episode dirty, and its focus is reported to the
        // shared AutoFocusChangeListener.
        if (this.description == null) {
            DynamicTextArea description = new DynamicTextArea();
            description.setPrefWidth(FXConstants.PIXELS_504);
            description.setMinHeight(FXConstants.PIXELS_60);
            description.textProperty().addListener(episodeFormChangeListener);
            description.focusedProperty()
                       .addListener(getAutoFocusChangeListener());
            this.description = description;
        }
        return this.description;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        // The items list starts empty and is filled only by setConfidentialities or
        // setRecordLanguage.
        if (this.confidentialityComboBox == null) {
            ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
            confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
            confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.focusedProperty().addListener(
                    getAutoFocusChangeListener());
            confidentialityComboBox.valueProperty()
                                   .addListener(episodeFormChangeListener);
            // toString shows the enum's message in the current record language. fromString expects
            // an enum constant name; null gives null, and any other text makes valueOf throw
            // IllegalArgumentException.
            confidentialityComboBox.setConverter(
                new NullSafeStringConverter<>(
                    new StringConverter<ConfidentialityType>() {
                        @Override
                        public String toString(
                                final ConfidentialityType type) {
                            return I18NUtility.getMessageForLanguage(
                                type,
                                getRecordLanguage());
                        }

                        @Override
                        public ConfidentialityType fromString(
                                final String paramString) {
                            return null != paramString ? ConfidentialityType.valueOf(
                                paramString) : null;
                        }
                    }));
            this.confidentialityComboBox = confidentialityComboBox;
        }

        return this.confidentialityComboBox;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // The list is kept by reference and reapplied by setRecordLanguage, so later changes to it
        // show up on the next language switch.
        this.confidentialities = confidentialities;
        getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    private FXCalendar buildDateField() {
        // Every call builds a new 130-pixel calendar localised with the context and record
        // language; the dirty listener watches the text field's text, and focus is reported from
        // the text field.
        FXCalendar date = I18NControlDecorator.I18N(
                FXApplicationUtility.buildCalenderField(FXConstants.PIXELS_130),
                context, recordLanguageProperty());
        date.getTextField().textProperty().addListener(episodeFormChangeListener);
        date.getTextField()
            .focusedProperty()
            .addListener(getAutoFocusChangeListener());

        return date;
    }

    private GridPane buildBaseGridPane() {
        // Both grids share these two columns: labels take 15 percent and align right, fields take
        // 85 percent and align left, so the labels of both grids line up.
        GridPane pane = new GridPane();
        pane.setHgap(10);
        pane.setVgap(20);

        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(15);
        columnConstraints1.setHalignment(HPos.RIGHT);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(85);
        columnConstraints2.setHalignment(HPos.LEFT);

        pane.getColumnConstraints()
            .addAll(columnConstraints1, columnConstraints2);

        return pane;
    }

    private GridPane buildTopGridPane() {
        // The title component's internal focus is hooked here, not in getTitleFieldDropup, because
        // creating the AutoFocusChangeListener needs the title text area.
        FXMultiLinesCodeComponent codeComponent = getTitleFieldDropup();
        codeComponent.addAutoFocusChangeListener(getAutoFocusChangeListener());

        // One centred row: the title label sits in column 0 and the dropup's form-field container
        // in column 1.
        GridPane topGridPane = buildBaseGridPane();

        RowConstraints rowConstraints1 = new RowConstraints();
        rowConstraints1.setValignment(VPos.CENTER);

        topGridPane.getRowConstraints().add(rowConstraints1);

        topGridPane.add(
            I18NControlDecorator.I18N(new Label(),
                                      "Medical.episode.newepisode.title",
                                      recordLanguageProperty()),
            0,
            0);
        topGridPane.add(codeComponent.getDropupFormFieldContainer(), 1, 0);

        return topGridPane;
    }

    private Node buildBottomGridPane() {
        // Only the first two rows, start date and end date, get top alignment; later rows use the
        // grid's default row settings.
        RowConstraints rowConstraints1 = new RowConstraints();
        rowConstraints1.setValignment(VPos.TOP);

        RowConstraints rowConstraints2 = new RowConstraints();
        rowConstraints2.setValignment(VPos.TOP);

        GridPane episodeForm = buildBaseGridPane();
        episodeForm.getRowConstraints()
                   .addAll(rowConstraints1,
                           rowConstraints2);

        // The status label sits inside a right-aligned VBox rather than directly in the grid.
        Label statusLabel = I18NControlDecorator.I18N(
                new Label(),
                "Medical.episode.newepisode.status",
                recordLanguageProperty());
        statusLabel.setAlignment(Pos.TOP_RIGHT);
        VBox statusBox = new VBox();
        statusBox.setAlignment(Pos.TOP_RIGHT);
        statusBox.setFillWidth(true);
        statusBox.getChildren().add(statusLabel);

        // Rows are numbered by incrementing this counter: start date 0, end date 1, status 2,
        // confidentiality 3, localisation 4, description 5.
        int row = 0;

        episodeForm.add(
            I18NControlDecorator.I18N(
                    new Label(),
                    "Medical.episode.newepisode.startdate",
                    recordLanguageProperty()),
            0,
            row);
        episodeForm.add(formFieldContainerHelper.get(getStartDate()), 1, row);

        episodeForm.add(
            I18NControlDecorator.I18N(
                    new Label(),
                    "Medical.episode.newepisode.enddate",
                    recordLanguageProperty()),
            0,
            ++row);
        episodeForm.add(formFieldContainerHelper.get(getEndDate()), 1, row);
        // Incremented on its own line because status uses two add calls with the same row, while
        // the others use ++row inside the label's add.
        row++;
        episodeForm.add(statusBox, 0, row);
        episodeForm.add(getStatusTypeComboBox(), 1, row);

        episodeForm.add(
            I18NControlDecorator.I18N(
                    new Label(),
                    "Medical.episode.newepisode.confidentiality",
                    recordLanguageProperty()),
            0,
            ++row);
        episodeForm.add(
                formFieldContainerHelper.get(getConfidentialityComboBox()), 1,
                row);

        episodeForm.add(
            I18NControlDecorator.I18N(
                    new Label(),
                    "Medical.episode.newepisode.localisation",
                    recordLanguageProperty()),
            0,
            ++row);
        episodeForm.add(getLocalisationComboBox(), 1, row);


        episodeForm.add(
            I18NControlDecorator.I18N(
                    new Label(),
                    "Medical.episode.newepisode.description",
                    recordLanguageProperty()),
            0,
            ++row);
        episodeForm.add(formFieldContainerHelper.get(getDescription()), 1, row);

        // Runs after every control exists; the lazy getters inside it return the instances already
        // placed in the grid.
        setFocusTraversal();

        return episodeForm;
    }

    private ComboBox<StatusType> getStatusTypeComboBox() {
        if (this.statusTypeComboBox == null) {
            ComboBox<StatusType> statusTypeComboBox = new ComboBox<>();
            statusTypeComboBox.setPrefWidth(FXConstants.PIXELS_200);
            statusTypeComboBox.setMinHeight(FXConstants.PIXELS_22);
            statusTypeComboBox.setMaxHeight(FXConstants.PIXELS_22);
            statusTypeComboBox.focusedProperty().addListener(
                    getAutoFocusChangeListener());
            statusTypeComboBox.valueProperty()
                              .addListener(episodeFormChangeListener);
            statusTypeComboBox.valueProperty().addListener(
                    statusTypeComboBoxChangeListener);

            statusTypeComboBox.setConverter(
                new NullSafeStringConverter<>(
                    new StringConverter<StatusType>() {
                        @Override
                        public String toString(final StatusType type) {
                            return I18NUtility.getMessageForLanguage(
                                type,
                                getRecordLanguage());
                        }

                        @Override
                        public StatusType fromString(
                                final String paramString) {
                            return null != paramString ? StatusType.valueOf(
                                paramString) : null;
                        }
                    }));

            statusTypeComboBox.getItems().setAll(StatusType.values());

            this.statusTypeComboBox = statusTypeComboBox;
        }

        return this.statusTypeComboBox;
    }

    private void setFocusTraversal() {
        // Sets the keyboard order title, start date, end date or status, status, confidentiality,
        // description, localisation, which differs from the visual order where localisation is
        // above description.
        FXTools.setFocusTraversalNext(getTitleFieldDropup().getDropup(),
                                      getStartDate().getTextField());
        FXTools.setFocusTraversalPrevious(getStartDate(),
                                          getTitleFieldDropup().getDropup());
        // The supplier is evaluated on each move: when an ACTIVE status has disabled the end date,
        // focus goes from the start date straight to status.
        FXTools.setFocusTraversalNext(getStartDate(), () -> {
            if (getEndDate().isDisable()) {
                return getStatusTypeComboBox();
            } else {
                return getEndDate().getTextField();
            }
        });

        FXTools.setFocusTraversalPrevious(getEndDate(),
                                          getStartDate().getTextField());
        FXTools.setFocusTraversalNext(getEndDate(), getStatusTypeComboBox());
        // Mirrors the forward rule: moving back from status skips a disabled end date and lands on
        // the start date.
        FXTools.setFocusTraversalPrevious(getStatusTypeComboBox(), () -> {
            if (getEndDate().isDisable()) {
                return getStartDate().getTextField();
            } else {
                return getEndDate().getTextField();
            }
        });

        FXTools.setFocusTraversalNext(getStatusTypeComboBox(),
                                      getConfidentialityComboBox());
        FXTools.setFocusTraversalPrevious(getConfidentialityComboBox(),
                                          getStatusTypeComboBox());

        FXTools.setFocusTraversalNext(getConfidentialityComboBox(),
                                      getDescription());
        FXTools.setFocusTraversalPrevious(getDescription(),
                                          getConfidentialityComboBox());

        FXTools.setFocusTraversalNext(getDescription(),
                                      getLocalisationComboBox());
        FXTools.setFocusTraversalPrevious(getLocalisationComboBox(),
                                          getDescription());
    }

    private void unbindProperties(final FXEpisode model) {
        // Each unbind passes SyncProperties.sync of the same episode property that bindProperties
        // bound, so the two methods must stay in step when a field is added.
        getTitleFieldDropup().textProperty()
                             .unbindBidirectional(SyncProperties.sync(model.titleProperty()));
        // The title text and coded item are reset after unbinding so the old episode's title does
        // not linger; model is null here, so this marks nothing dirty. Dates, description, status
        // and confidentiality keep their values until the next bind.
        getTitleFieldDropup().textProperty().set("");
        getTitleFieldDropup().setCodedItem(null);
        getStartDate().valueProperty()
                      .unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
        getStartDate().dateFormatProperty()
                      .unbindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()));

        getEndDate().valueProperty()
                    .unbindBidirectional(SyncProperties.sync(model.endDateProperty()));
        getEndDate().dateFormatProperty()
                    .unbindBidirectional(SyncProperties.sync(model.endDateMaskProperty()));

        getDescription().textProperty()
                        .unbindBidirectional(SyncProperties.sync(model.descriptionProperty()));
        getStatusTypeComboBox().valueProperty()
                               .unbindBidirectional(SyncProperties.sync(model.statusProperty()));
        getConfidentialityComboBox().valueProperty()
                                    .unbindBidirectional(
                                        SyncProperties.sync(model.confidentialityProperty()));

        getTitleFieldDropup().associatedLibraryDocumentsForICPC2CodeProperty()
                             .unbind();
        getTitleFieldDropup().setAssociatedLibraryDocumentsForICPC2Code(null);
        // The listener is removed before the value is reset, so listeners are not told about the
        // reset to null.
        getLocalisationComboBox().valueProperty().removeListener(
                localisationChangeListener);
        getLocalisationComboBox().setValue(null);

    }

    private void bindProperties(final FXEpisode model) {
        // The coded-item adapter is set first so the title component refers to this episode when
        // its text is bound.
        getTitleFieldDropup().setCodedItem(new FXCodedEpisodeAdapter(model));
        FXMultiLinesCodeComponent titleFieldDropup = getTitleFieldDropup();
        // Binding both ways copies the episode's title into the field; the converter trims text on
        // its way into the model, so "  knee pain " is stored as "knee pain", while the model's
        // value is shown unchanged.
        titleFieldDropup.textProperty()
                        .bindBidirectional(SyncProperties.sync(model.titleProperty()),
                                           new StringConverter<String>() {
                                               @Override
                                               public String fromString(
                                                       final String str) {
                                                   return str.trim();
                                               }

                                               @Override
                                               public String toString(
                                                       final String str) {
                                                   return str;
                                               }
                                           });
        // The description is bound also when the episode has none yet, so typed text reaches it.
        getDescription().textProperty()
                        .bindBidirectional(SyncProperties.sync(model.descriptionProperty()));
        // Status is bound before the date fields, so the status listener enables or disables the
        // end date before the end-date binding copies the episode's value in.
        getStatusTypeComboBox().valueProperty()
                               .bindBidirectional(SyncProperties.sync(model.statusProperty()));
        getConfidentialityComboBox().valueProperty()
                                    .bindBidirectional(
                                        SyncProperties.sync(model.confidentialityProperty()));

        // One-way binding: the component's associated documents follow the episode's library
        // documents and cannot be changed from the component.
        getTitleFieldDropup().associatedLibraryDocumentsForICPC2CodeProperty()
                             .bind(SyncProperties.sync(model.libraryDocumentsProperty()));
        getStartDate().valueProperty()
                      .bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
        // DateMaskStringConverter converts between the episode's mask value and the calendar's
        // date format.
        getStartDate().dateFormatProperty()
                      .bindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()),
                                         DateMaskStringConverter.getInstance());

        getEndDate().valueProperty()
                    .bindBidirectional(SyncProperties.sync(model.endDateProperty()));
        getEndDate().dateFormatProperty()
                    .bindBidirectional(SyncProperties.sync(model.endDateMaskProperty()),
                                       DateMaskStringConverter.getInstance());
        // The initial localisation is looked up in the current list and set before the change
        // listener is attached, so the initial value is not reported as a user choice.
        getLocalisationComboBox().setValue(FXEpisodeUtility.findLocalisation(getLocalisations(), model));

        getLocalisationComboBox().valueProperty().addListener(
                localisationChangeListener);

    }

    private void setDirty() {
        // Only ever sets the flag to true; nothing in this pane resets it.
        FXEpisode model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    private LocalisationComboBox getLocalisationComboBox() {
        // Created once; its display language is bound to the record language, value changes mark
        // the episode dirty, and its records come only from setLocalisations.
        if (this.localisationComboBox == null) {
            LocalisationComboBox localisationComboBox = new LocalisationComboBox(
                    FXConstants.PIXELS_504);

            localisationComboBox.languageProperty().bind(
                    recordLanguageProperty());
            localisationComboBox.valueProperty().addListener(episodeFormChangeListener);
            localisationComboBox.focusedProperty()
                                .addListener(getAutoFocusChangeListener());

            this.localisationComboBox = localisationComboBox;
        }
        return this.localisationComboBox;
    }

    private List<Localisation> getLocalisations() {
        // Gives findLocalisation an empty list when bindProperties runs before setLocalisations.
        if (localisations == null) {
            localisations = new ArrayList<>();
        }

        return localisations;
    }
    /**
     * The change listener is detached while the records are swapped, and the previous selection is
     * restored afterwards, so refreshing the list keeps the current choice without reporting a
     * change to listeners.
     */
    public void setLocalisations(final List<Localisation> localisations) {
        this.localisations = localisations;
        getLocalisationComboBox().valueProperty().removeListener(localisationChangeListener);
        Localisation value = getLocalisationComboBox().getValue();
        getLocalisationComboBox().setRecords(FXCollections.observableList(localisations));
        getLocalisationComboBox().setValue(value);
        // Re-attached only while an episode is bound, matching bindProperties and
        // unbindProperties, so the listener is never registered twice.
        if (getModel() != null) {
            getLocalisationComboBox().valueProperty().addListener(localisationChangeListener);
        }
    }
}
