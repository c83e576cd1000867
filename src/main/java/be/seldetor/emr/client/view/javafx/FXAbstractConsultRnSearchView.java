/*
 * Provides a JavaFX search pane for national-registry people: users enter a name, birth date,
 * gender and slider value, and matching persons appear in a table. Every control is built lazily
 * by its getter, so setModel can bind controls before attach lays them out. setModel binds the
 * inputs both ways to a ConsultRnSearchViewData and registers the fields to validate. Clicking
 * search validates and notifies every ConsultRnSearchViewListener. Results come back through
 * setRnSearchResults, errors through setError, and busy state through disable/done. The loading
 * property, the one observable result list and recordLanguageProperty are shared state that the
 * bindings and localized labels depend on.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.NationalRegisterAddressStringConverter;
import be.seldetor.emr.client.view.AbstractConsultRnSearchView;
import be.seldetor.emr.client.view.ConsultRnSearchViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.data.ConsultRnSearchViewData;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.util.StringConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Builds its whole UI inside this BorderPane. It only reports user actions to registered listeners
 * and never runs a search itself.
 */
public abstract class FXAbstractConsultRnSearchView extends BorderPane implements AbstractConsultRnSearchView {

    /**
     * Kept package-visible and only stored here, so subclasses in this package can reach it.
     */
    final ViewManager viewManager;
    /**
     * Passed to the decorator of the birth date picker together with the record language.
     */
    private final Context context;
    /**
     * Record language shared by every decorated label, button and the validator. setPatient
     * updates it, so changing it re-targets all of them at once.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * A HashSet, so adding the same listener twice has no effect, and notifications reach
     * listeners in no particular order.
     */
    private final Set<ConsultRnSearchViewListener> listeners = new HashSet<>();

    /**
     * Validates the bound model. Only the fields registered in setModel (lastName and birthDate)
     * take part, and the search button sends nothing to listeners unless validate() passes.
     */
    private final FormValidator<ConsultRnSearchViewData> searchFormValidator;
    /**
     * Wraps the last name input and birth date picker in containers. The form rows and the
     * validator registrations both obtain theirs from this same helper.
     */
    private final FormFieldContainerHelper formFieldContainerHelper;

    // model
    private FXPatient patient;
    /**
     * The single list behind the result table. It is created once and only cleared and refilled
     * afterwards, because both the table items and the result-label listener hold this reference.
     */
    private ObservableList<NationalRegistryPerson> nationalRegisteryPeople;
    /**
     * The current model. Column 11 also reads it at render time to look up matched patients.
     */
    private ConsultRnSearchViewData model;

    // props
    private SimpleBooleanProperty loading;
    /**
     * Created lazily by errorProperty and bound both ways to the error label text.
     */
    private SimpleStringProperty error;

    // ui
    private Label introLabel;
    private TextField firstNameInput;
    private TextField lastNameInput;
    private TextField middleNameInput;
    private FXCalendar birthDatePicker;
    private ComboBox<Gender> genderCombo;
    /**
     * Starts as MONTH. getSlider applies it when it first creates the slider.
     */
    private SliderType sliderType = SliderType.MONTH;
    private Slider slider;
    private Button searchButton;
    private Label resultLabel;
    private Label errorLabel;
    private HBox statusBox;
    private PercentageTableView<NationalRegistryPerson> rnSearchResultTable;
    private HBox createBisBox;
    private Button createButton;
    private HBox infoProblemsText;


    /**
     * Only stores its collaborators and sets padding (10 on top, right and bottom, 20 on the left,
     * via FXConstants). No controls or layout are built until setModel or attach asks for them.
     */
    public FXAbstractConsultRnSearchView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        this.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
        // The validator is decorated with the record language property, so it follows the same
        // language as the labels.
        searchFormValidator = I18NControlDecorator.I18N(new FormValidator<>(), this.recordLanguageProperty);
        formFieldContainerHelper = new FormFieldContainerHelper();
    }

    /**
     * Swaps models in a fixed order: unbind the old one, bind the new one, then reset and
     * re-register the validator. Skipping the unbind would leave the old model bound to the same
     * controls. On the first call this.model is null, so nothing is unbound.
     */
    @Override
    public void setModel(final ConsultRnSearchViewData model) {
        unbindProperties(this.model);
        this.model = model;
        bindProperties(model);
        // Clears earlier registrations before registering again, so repeated setModel calls start
        // from an empty validator each time.
        searchFormValidator.clear();
        searchFormValidator.setModel(model);
        searchFormValidator.registerFormField("lastName",
            formFieldContainerHelper.get(getLastNameInput()));
        searchFormValidator.registerFormField("birthDate",
            formFieldContainerHelper.get(getBirthDayPicker()));
    }

    /**
     * A null patient is stored but leaves the record language unchanged.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            setRecordLanguageProperty(patient.getRecordLanguage());
        }
    }

    /**
     * Builds the layout; repeated calls do nothing after the first, see init.
     */
    @Override
    public void attach() {
        init();
    }

    /**
     * Ends a busy phase. Clearing loading hides the status box and re-enables the search button
     * through the bindings made in bindProperties, and re-enables the whole pane.
     */
    @Override
    public void done() {
        setLoading(false);
        setDisable(false);
    }

    /**
     * Starts a busy phase: loading shows the progress box and disables the search button once a
     * model is bound, and the whole pane stops taking input.
     */
    @Override
    public void disable() {
        setLoading(true);
        setDisable(true);
    }

    public boolean isLoading() {
        return loadingProperty().get();
    }

    public void setLoading(final boolean value) {
        loadingProperty().set(value);
    }

    /**
     * Created lazily, so bindings and callers share one instance whichever reaches it first. It
     * starts at false.
     */
    public SimpleBooleanProperty loadingProperty() {
        if (loading == null) {
            loading = new SimpleBooleanProperty(false);
        }
        return loading;
    }

    /**
     * This view has no child slots; both child operations always throw.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addListener(final ConsultRnSearchViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ConsultRnSearchViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Created lazily with a null value. The error label binds to it both ways, so setting it
     * changes the label text.
     */
    public SimpleStringProperty errorProperty() {
        if (error == null) {
            error = new SimpleStringProperty();
        }
        return error;
    }

    /**
     * The box's managed flag follows its visibility, so a hidden box takes no layout space.
     */
    @Override
    public void showCreateBisInfo(final boolean show) {
        getCreateBisHbox().setVisible(show);
    }

    /**
     * Guarded by getCenter() == null, so the scroll pane and its content are built once and later
     * attach calls keep the existing tree. The children's order is the top-to-bottom order on
     * screen.
     */
    private void init() {
        if (getCenter() == null) {
            VBox centerPane = new VBox();
            centerPane.setSpacing(FXConstants.PIXELS_20);
            final HBox tableHBox = new HBox(getTable());
            tableHBox.setAlignment(Pos.BOTTOM_CENTER);
            centerPane.getChildren().addAll(getIntroLabel(), getSearchForm(), getStatusBox(), getResultLabel(), getErrorLabel(), tableHBox, getCreateBisHbox(),
                getInfoProblemsText());
            // Fit-to-width makes the content follow the viewport width. A horizontal bar appears
            // only when the content is wider, for example the wide result table.
            final ScrollPane scrollPane = new ScrollPane(centerPane);
            scrollPane.setFitToWidth(true);
            scrollPane.getStyleClass().add("scroll-pane-transparentbg");
            scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
            setCenter(scrollPane);
        }
    }

    /**
     * Null-safe: a null model leaves everything bound as it is. The loading bindings are removed
     * here too, so only the model currently set drives the status box and search button.
     */
    private void unbindProperties(final ConsultRnSearchViewData model) {
        if (model != null) {
            this.getFirstNameInput().textProperty().unbindBidirectional(model.nameProperty());
            this.getLastNameInput().textProperty().unbindBidirectional(model.lastNameProperty());
            this.getMiddleNameInput().textProperty().unbindBidirectional(model.middleNameProperty());
            this.getBirthDayPicker().valueLocalDateProperty().unbindBidirectional(model.birthDateProperty());
            this.getBirthDayPicker().dateFormatProperty().unbindBidirectional(model.birthDateFormatProperty());
            this.getGenderCombo().valueProperty().unbindBidirectional(model.genderProperty());
            this.getSlider().valueProperty().unbindBidirectional(model.sliderProperty());

            this.getStatusBox().visibleProperty().unbindBidirectional(loadingProperty());
            this.getSearchButton().disableProperty().unbindBidirectional(loadingProperty());
        }
    }

    /**
     * In bindBidirectional the control first takes the model's value, so the form shows the new
     * model's data. The date format is bound before the date and the slider last. The format
     * listener may reset the slider, and the model's slider value then overrides it.
     */
    private void bindProperties(final ConsultRnSearchViewData model) {
        if (model != null) {
            this.getFirstNameInput().textProperty().bindBidirectional(model.nameProperty());
            this.getLastNameInput().textProperty().bindBidirectional(model.lastNameProperty());
            this.getMiddleNameInput().textProperty().bindBidirectional(model.middleNameProperty());
            this.getBirthDayPicker().dateFormatProperty().bindBidirectional(model.birthDateFormatProperty());
            this.getBirthDayPicker().valueLocalDateProperty().bindBidirectional(model.birthDateProperty());
            this.getGenderCombo().valueProperty().bindBidirectional(model.genderProperty());
            this.getSlider().valueProperty().bindBidirectional(model.sliderProperty());
            // Binding visibility to loading both ways means disable and done show or hide the
            // progress box. It does nothing until a model has been bound.
            this.getStatusBox().visibleProperty().bindBidirectional(loadingProperty());
            this.getSearchButton().disableProperty().bindBidirectional(loadingProperty());
        }
    }

    //
    //        SEARCH TABLE
    //
    //#################################################################################################################################################################################################
    private ObservableList<NationalRegistryPerson> getRnSearchResults() {
        // On first use the list gets a listener that shows the result label whenever the list has
        // items and hides it when empty. Clearing the list therefore also hides the label.
        if (nationalRegisteryPeople == null) {
            nationalRegisteryPeople = FXCollections.observableList(new ArrayList<NationalRegistryPerson>());
            nationalRegisteryPeople.addListener((ListChangeListener<NationalRegistryPerson>) change -> {
                final boolean resultsFound = CollectionUtils.isNotEmpty(change.getList());
                getResultLabel().setVisible(resultsFound);
            });
        }
        return nationalRegisteryPeople;
    }

    /**
     * Clears the list before filling it, so results never pile up. A null list leaves the table
     * empty and hides the result label.
     */
    @Override
    public void setRnSearchResults(final List<NationalRegistryPerson> nationalRegistryPersonList) {
        // note that we cannot change the observableList reference
        getRnSearchResults().clear();
        if (nationalRegistryPersonList != null) {
            getRnSearchResults().addAll(nationalRegistryPersonList);
        }
    }

    //
    //        MAIN
    //
    //#################################################################################################################################################################################################

    private VBox getSearchForm() {
        // Each row is a two-column grid from buildFormGrid. The last name and birth date rows hold
        // the helper's containers rather than the bare controls, matching what setModel registers
        // for validation. The search row has an empty label so its button lines up with the
        // inputs.
        final VBox form = new VBox();
        form.setSpacing(FXConstants.PIXELS_10);
        GridPane nameRow = buildFormGrid(I18NControlDecorator.I18N(new Label(), "consult.search.name", recordLanguageProperty), formFieldContainerHelper.get(getLastNameInput()));
        GridPane firstNameRow = buildFormGrid(I18NControlDecorator.I18N(new Label(), "consult.search.firstName", recordLanguageProperty), getFirstNameInput());
        GridPane middleNameRow = buildFormGrid(I18NControlDecorator.I18N(new Label(), "consult.search.middleName", recordLanguageProperty), getMiddleNameInput());
        GridPane birthDay = buildFormGrid(I18NControlDecorator.I18N(new Label(), "consult.search.birthDay", recordLanguageProperty), formFieldContainerHelper.get(getBirthDayPicker()));
        GridPane gender = buildFormGrid(I18NControlDecorator.I18N(new Label(), "consult.search.gender", recordLanguageProperty), getGenderCombo());
        GridPane slider = buildFormGrid(I18NControlDecorator.I18N(new Label(), "consult.search.slider", recordLanguageProperty), getSlider());
        GridPane search = buildFormGrid(new Label(), getSearchButton());

        form.getChildren().addAll(new Node[] { nameRow, firstNameRow, middleNameRow, birthDay, gender, slider, search });
        return form;
    }

    private ComboBox<Gender> getGenderCombo() {
        if (genderCombo == null) {
            genderCombo = new ComboBox<>();
            // Offers every Gender constant. The converter shows each one through
            // I18NUtility.getMessage, and fromString maps a name back with Gender.valueOf (null
            // stays null).
            genderCombo.setItems(FXCollections.observableArrayList(Gender.values()));
            genderCombo.setConverter(new NullSafeStringConverter<>(new StringConverter<Gender>() {

                @Override
                public String toString(final Gender type) {
                    return I18NUtility.getMessage(type);
                }

                @Override
                public Gender fromString(final String paramString) {
                    return paramString != null ? Gender.valueOf(paramString) : null;
                }

            }));
        }
        return genderCombo;
    }

    /**
     * Starts disabled with max 0, then setSliderType applies the default type. With MONTH this
     * gives max 12 and value 12. The field is assigned before that call, so the getSlider call
     * inside it returns this slider instead of creating a new one.
     */
    private Slider getSlider() {
        if (slider == null) {
            slider = new Slider();
            slider.setShowTickLabels(true);
            // Snapping to ticks with a major unit of 1 and no minor ticks keeps the value on whole
            // numbers, for example 0, 1, …, 12 for MONTH.
            slider.setBlockIncrement(1);
            slider.setSnapToTicks(true);
            slider.setMajorTickUnit(1);
            slider.setMinorTickCount(0);
            slider.setMax(0);
            slider.setDisable(true);
            setSliderType(sliderType);
        }
        return slider;
    }

    /**
     * Sets the range and labels for a type and moves the value to the maximum. MONTH gives 0 to 12
     * labelled 0m…12m. YEAR and any other value give 0 to 2 labelled 0j, 1j, 2j. The label
     * converter only formats and never parses.
     */
    private void setSliderType(final FXAbstractConsultRnSearchView.SliderType sliderType) {
        this.sliderType = sliderType;
        Slider slider = getSlider();
        switch (sliderType) {
            case MONTH:
                slider.setMax(12);
                slider.setValue(12);
                slider.setLabelFormatter(new StringConverter<Double>() {

                    @Override
                    public String toString(final Double value) {
                        // Rounds the tick value, so a tick at 3.0 shows as "3m".
                        return Math.round(value) + "m";
                    }

                    @Override
                    public Double fromString(final String s) {
                        return null;
                    }
                });
                break;
            case YEAR:
            default:
                slider.setMax(2);
                slider.setValue(2);
                slider.setLabelFormatter(new StringConverter<Double>() {

                    @Override
                    public String toString(final Double value) {
                        return Math.round(value) + "j";
                    }

                    @Override
                    public Double fromString(final String s) {
                        return null;
                    }
                });
                break;
        }

    }

    private Label getResultLabel() {
        if (resultLabel == null) {
            // The text comes from the decorator under the given key, so it follows the record
            // language. The label starts hidden, and the result-list listener toggles it.
            resultLabel = I18NControlDecorator.I18N(new Label(), "consult.search.loading.result", recordLanguageProperty);
            // Binding managed to visible means the label takes no space while hidden.
            resultLabel.managedProperty().bindBidirectional(resultLabel.visibleProperty());
            resultLabel.visibleProperty().set(false);
            resultLabel.setMinHeight(Region.USE_PREF_SIZE);
        }
        return resultLabel;
    }

    private HBox getStatusBox() {
        if (statusBox == null) {
            statusBox = new HBox(FXConstants.PIXELS_25);
            statusBox.setAlignment(Pos.CENTER_LEFT);
            statusBox.getChildren().addAll(getProgressIndicator(), I18NControlDecorator.I18N(new Label(), "consult.search.loading.loading", recordLanguageProperty));
            // A one-way bind: while loading is false the box is both hidden and takes no space.
            statusBox.managedProperty().bind(statusBox.visibleProperty());
        }
        return statusBox;
    }

    private FXCalendar getBirthDayPicker() {
        if (birthDatePicker == null) {
            // A minimum and maximum height of PIXELS_27 fix the picker's height. The listener
            // below ties the slider's state to the date precision the user picks.
            birthDatePicker = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100), context, recordLanguageProperty);
            birthDatePicker.setDateFormatToday(DateMaskEnum.DDMMYYYY.getDateMask());
            birthDatePicker.setMinHeight(FXConstants.PIXELS_27);
            birthDatePicker.setMaxHeight(FXConstants.PIXELS_27);
            birthDatePicker.dateFormatProperty().addListener((ChangeListener<String>) (observableValue, oldFormat, newFormat) -> {
                // A full day-month-year date disables the slider and sets it to 0. Month-year
                // switches to the month scale (0 to 12) and year-only to the year scale (0 to 2),
                // both enabled. Any other format leaves the slider as it is.
                if (DateMaskEnum.DDMMYYYY.getLiteral().equals(newFormat)) {
                    getSlider().setValue(0d);
                    getSlider().disableProperty().set(true);
                } else if (DateMaskEnum.MMYYYY.getLiteral().equals(newFormat)) {
                    setSliderType(FXAbstractConsultRnSearchView.SliderType.MONTH);
                    getSlider().disableProperty().set(false);
                } else if (DateMaskEnum.YYYY.getLiteral().equals(newFormat)) {
                    setSliderType(FXAbstractConsultRnSearchView.SliderType.YEAR);
                    getSlider().disableProperty().set(false);
                }
            });

        }
        return birthDatePicker;
    }

    private TextField getMiddleNameInput() {
        if (middleNameInput == null) {
            middleNameInput = new TextField();
        }
        return middleNameInput;
    }

    private TextField getLastNameInput() {
        if (lastNameInput == null) {
            lastNameInput = new TextField();
        }
        return lastNameInput;
    }

    private TextField getFirstNameInput() {
        if (firstNameInput == null) {
            firstNameInput = new TextField();
        }
        return firstNameInput;
    }

    private Button getCreateButton() {
        if (createButton == null) {
            createButton = I18NControlDecorator.I18N(new Button(), "consult.search.create.button", recordLanguageProperty);
            createButton.getStyleClass().add("emr-button");
            // Notifies every listener of a create-BIS request; the view itself creates nothing.
            createButton.setOnAction(event -> listeners.forEach(l -> l.onCreateBis()));
        }
        return createButton;
    }

    /**
     * Builds a line of text, a clickable address and more text. The address comes from a message
     * key looked up once, with the language current at creation.
     */
    private HBox getInfoProblemsText() {
        if (infoProblemsText == null) {
            infoProblemsText = new HBox();
            final Label infoProblemsLabelPart1 = I18NControlDecorator.I18N(new Label(), "consult.search.problems.part1", recordLanguageProperty);
            final Label infoProblemsLabelPart2 = I18NControlDecorator.I18N(new Label(), "consult.search.problems.part2", recordLanguageProperty);
            final Text emailHyperlink = buildEmailHyperlink(I18NUtility.getMessageForLanguage("consult.createBis.error.contactOnMistake.email", recordLanguageProperty.get()));
            infoProblemsText.getChildren().addAll(new Node[] { infoProblemsLabelPart1, emailHyperlink, infoProblemsLabelPart2 });
        }
        return infoProblemsText;
    }

    /**
     * Wraps text and keeps at least its preferred height, so long intro text grows the row instead
     * of being cut off.
     */
    private Label getIntroLabel() {
        if (introLabel == null) {
            introLabel = I18NControlDecorator.I18N(new Label(), "consult.search.intro", recordLanguageProperty);
            introLabel.setWrapText(true);
            introLabel.setMinHeight(Region.USE_PREF_SIZE);
        }
        return introLabel;
    }

    private Button getSearchButton() {
        if (searchButton == null) {
            searchButton = I18NControlDecorator.I18N(new Button(), "consult.search.search", recordLanguageProperty);
            searchButton.getStyleClass().add("emr-button");
            // Listeners are notified only when validation succeeds. Otherwise the validator's
            // result stands and the current results are kept.
            searchButton.setOnAction(event -> {
                if (searchFormValidator.validate()) {
                    listeners.forEach(l -> l.onSearch());
                    // note that we cannot change the observableList
                    // reference
                    getRnSearchResults().clear();
                }
            });
        }
        return searchButton;
    }

    /**
     * Columns read from the same person object: buildColumn's cell value factory passes the whole
     * row item, and each cell factory picks its own field. The percent widths are 12, 12, 12, 12,
     * 7, 27, 9 and 5. Setting items to the shared list last connects the table to
     * setRnSearchResults.
     */
    private PercentageTableView<NationalRegistryPerson> getTable() {
        if (rnSearchResultTable == null) {
            rnSearchResultTable = new PercentageTableView<>();
            // The placeholder shows while the list is empty, for example right after a search is
            // started.
            rnSearchResultTable.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("consult.search.noResults", recordLanguageProperty.get())));
            rnSearchResultTable.setPrefHeight(FXConstants.PIXELS_200);
            rnSearchResultTable.setPrefWidth(FXConstants.PIXELS_1150);

            @SuppressWarnings("unchecked")
            final PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column1 = buildColumn("consult.search.table.1", 12);
            // Each cell sets the tooltip to the same text it displays, so a value too long for its
            // column can still be read.
            column1.setCellFactory(cell -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
                @Override
                protected void updateNonEmpty(final NationalRegistryPerson searchResult) {
                    super.updateNonEmpty(searchResult);
                    String text = searchResult.getSsin();
                    setText(text);
                    setTooltip(new Tooltip(text));
                }
            });
            rnSearchResultTable.getColumns().add(column1);

            @SuppressWarnings("unchecked")
            final PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column2 = buildColumn("consult.search.table.2", 12);
            column2.setCellFactory(cell -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
                @Override
                protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
                    super.updateNonEmpty(nationalRegistryPerson);
                    setText(nationalRegistryPerson.getLastName());
                    setTooltip(new Tooltip(nationalRegistryPerson.getLastName()));
                }
            });
            rnSearchResultTable.getColumns().add(column2);

            @SuppressWarnings("unchecked")
            final PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column3 = buildColumn("consult.search.table.3", 12);
            column3.setCellFactory(cell -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
                @Override
                protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
                    super.updateNonEmpty(nationalRegistryPerson);
                    setText(nationalRegistryPerson.getFirstName());
                    setTooltip(new Tooltip(nationalRegistryPerson.getFirstName()));
                }
            });
            rnSearchResultTable.getColumns().add(column3);

            @SuppressWarnings("unchecked")
            final PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column4 = buildColumn("consult.search.table.4", 12);
            column4.setCellFactory(cell -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
                @Override
                protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
                    super.updateNonEmpty(nationalRegistryPerson);
                    String text = nationalRegistryPerson.getDateOfBirth();
                    setText(text);
                    setTooltip(new Tooltip(text));
                }
            });
            rnSearchResultTable.getColumns().add(column4);

            @SuppressWarnings("unchecked")
            final PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column5 = buildColumn("consult.search.table.5", 7);
            column5.setCellFactory(cell -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
                @Override
                protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
                    super.updateNonEmpty(nationalRegistryPerson);
                    // A person without a gender is shown as Gender.UNKNOWN.
                    String text = I18NUtility.getMessage(nationalRegistryPerson.getGender().orElse(Gender.UNKNOWN));
                    setText(text);
                    setTooltip(new Tooltip(text));
                }
            });
            rnSearchResultTable.getColumns().add(column5);

            @SuppressWarnings("unchecked")
            final PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column8 = buildColumn("consult.search.table.8", 27);
            column8.setCellFactory(cell -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
                @Override
                protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
                    super.updateNonEmpty(nationalRegistryPerson);
                    String text = new NationalRegisterAddressStringConverter().toString(nationalRegistryPerson.getAddress());
                    setText(text);
                    setTooltip(new Tooltip(text));
                }
            });
            rnSearchResultTable.getColumns().add(column8);

            @SuppressWarnings("unchecked")
            final PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column10 = buildColumn("consult.search.table.11", 9);
            column10.setCellFactory(cell -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
                @Override
                protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
                    super.updateNonEmpty(nationalRegistryPerson);
                    // Only deceased persons get text (the "general.yes" message). All others show
                    // an empty cell and an empty tooltip.
                    String text = nationalRegistryPerson.isDeceased() == true ? I18NUtility.getMessage("general.yes") : "";
                    setText(text);
                    setTooltip(new Tooltip(text));
                }
            });
            rnSearchResultTable.getColumns().add(column10);

            // Action column built without buildColumn, so it has no header label; it reuses the
            // same row-item cell value factory.
            final PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column11 = new PercentageTableColumn<>();
            column11.setPercentWidth(5);
            column11.setCellValueFactory(w -> new SimpleObjectProperty<NationalRegistryPerson>(w.getValue()));
            column11.setCellFactory(cell -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
                @Override
                protected void updateNonEmpty(final NationalRegistryPerson searchResult) {
                    super.updateNonEmpty(searchResult);
                    String ssin = searchResult.getSsin();
                    TransparentButton button = new TransparentButton();
                    // Checks the model's matched-patients map by the SSIN. A match shows a record
                    // icon and passes the matched entry to onOpenPatient. Otherwise a next icon
                    // passes the registry person itself to onExternalPatient.
                    if (model.getMatchedPatients() != null && model.getMatchedPatients().containsKey(ssin)) {
                        button.setGraphic(FXTools.getLabel("message-record-graphic-label"));
                        // The map lookup runs again on click, so the handler uses the model's
                        // current entry for that SSIN.
                        button.setOnAction(event -> listeners.forEach(l -> l.onOpenPatient(model.getMatchedPatients().get(ssin))));
                    } else {
                        button.setGraphic(FXTools.getLabel("next-button"));
                        button.setOnAction(event -> listeners.forEach(l -> l.onExternalPatient(searchResult)));
                    }
                    setGraphic(button);
                }

                @Override
                protected void updateEmpty() {
                    super.updateEmpty();
                }
            });
            rnSearchResultTable.getColumns().add(column11);

            rnSearchResultTable.itemsProperty().setValue(getRnSearchResults());
        }
        return rnSearchResultTable;
    }

    /**
     * Builds a column whose cell value is the whole row object. The header is a wrapping label
     * whose text is looked up once for the key in the current record language.
     */
    @SuppressWarnings("unchecked")
    private PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> buildColumn(final String key, final double percent) {
        PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column = new PercentageTableColumn<>();
        column.setCellValueFactory(w -> new SimpleObjectProperty<NationalRegistryPerson>(w.getValue()));
        column.setPercentWidth(percent);
        Label text = new Label(I18NUtility.getMessageForLanguage(key, recordLanguageProperty.get()));
        text.setAlignment(Pos.CENTER_LEFT);
        text.setWrapText(true);
        column.setGraphic(text);
        return column;
    }

    /**
     * Starts hidden. showCreateBisInfo toggles it, and managed follows visibility so the hidden
     * box takes no space.
     */
    private HBox getCreateBisHbox() {
        if (createBisBox == null) {
            createBisBox = new HBox(FXConstants.PIXELS_25);
            createBisBox.setAlignment(Pos.CENTER_LEFT);
            Label label = I18NControlDecorator.I18N(new Label(), "consult.search.create.info", recordLanguageProperty);
            label.setMinHeight(Region.USE_PREF_SIZE);
            createBisBox.setVisible(false);
            createBisBox.managedProperty().bind(createBisBox.visibleProperty());
            createBisBox.getChildren().addAll(label, getCreateButton());
        }
        return createBisBox;
    }

    /**
     * The label shows only when its text is non-empty. Text is bound both ways to the error
     * property, so setError with null or "" hides the label and removes its space.
     */
    private Label getErrorLabel() {
        if (errorLabel == null) {
            errorLabel = new Label();
            errorLabel.setWrapText(true);
            errorLabel.setMinHeight(Region.USE_PREF_SIZE);
            errorLabel.getStyleClass().add("error-label");
            errorLabel.managedProperty().bindBidirectional(errorLabel.visibleProperty());
            errorLabel.visibleProperty().bind(errorLabel.textProperty().isNotEmpty());
            errorLabel.textProperty().bindBidirectional(errorProperty());
        }
        return errorLabel;
    }

    /**
     * Builds a new indicator on every call with a fixed square size of PIXELS_20. getStatusBox
     * calls it once, when it first builds the box.
     */
    private FXProgressIndicator getProgressIndicator() {
        FXProgressIndicator progressIndicator = new FXProgressIndicator();
        progressIndicator.setMinHeight(FXConstants.PIXELS_20);
        progressIndicator.setMaxHeight(FXConstants.PIXELS_20);
        progressIndicator.setMinWidth(FXConstants.PIXELS_20);
        progressIndicator.setMaxWidth(FXConstants.PIXELS_20);
        progressIndicator.setVisible(true);
        return progressIndicator;
    }

    /**
     * Builds one form row. The label column takes 40% of the width and is right-aligned. The field
     * column is left-aligned with preferred and maximum width PIXELS_300, so all rows line up.
     */
    private GridPane buildFormGrid(final Node el1, final Node el2) {
        GridPane gridPane = new GridPane();
        gridPane.setHgap(FXConstants.PIXELS_20);

        ColumnConstraints columnConstraint1 = new ColumnConstraints();
        columnConstraint1.setPercentWidth(40);
        columnConstraint1.setHalignment(HPos.RIGHT);

        ColumnConstraints columnConstraint2 = new ColumnConstraints();
        columnConstraint2.setHalignment(HPos.LEFT);
        columnConstraint2.setMaxWidth(FXConstants.PIXELS_300);
        columnConstraint2.setPrefWidth(FXConstants.PIXELS_300);
        gridPane.getColumnConstraints().addAll(columnConstraint1, columnConstraint2);
        gridPane.addRow(0, el1, el2);
        return gridPane;
    }

    private Language getRecordLanguageProperty() {
        return recordLanguageProperty.get();
    }

    private void setRecordLanguageProperty(final Language recordLanguageProperty) {
        this.recordLanguageProperty.set(recordLanguageProperty);
    }

    private ObjectProperty<Language> recordLanguagePropertyProperty() {
        return recordLanguageProperty;
    }

    private String getError() {
        return errorProperty().get();
    }

    /**
     * The text reaches the error label through the error property binding.
     */
    @Override
    public void setError(final String error) {
        errorProperty().set(error);
    }

    /**
     * Used by setSliderType: MONTH gives a 0 to 12 scale and YEAR gives 0 to 2.
     */
    private static enum SliderType {
        YEAR, MONTH
    }

    /**
     * Listeners get the hyperlink text with surrounding whitespace trimmed. An event filter sees
     * the click before the node's own handlers do.
     */
    private Text buildEmailHyperlink(final String recipient) {
        final Text emailHyperlink = FXTools.buildHyperlink(recipient);
        emailHyperlink.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> listeners.forEach(l -> l.onEmailAddressClicked(StringUtils.trim(emailHyperlink.getText()))));
        return emailHyperlink;
    }

}
