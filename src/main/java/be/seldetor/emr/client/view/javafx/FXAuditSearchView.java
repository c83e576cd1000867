/*
 * Builds and runs the audit log search form: an action type combo box, a user picker, a patient
 * quick-search dropup, from and till date and time fields, and a search button. Each control is
 * created lazily by its getter, and init lays the controls out once; attach calls init before
 * registering the view. setModel binds the controls both ways to an FXAuditSearchData and
 * registers them with the form validator, so the type combo listener and the patient check need a
 * model set first. User actions reach the registered AuditSearchViewListener instances, and
 * results come back through setPatientQuickSearchResult and setUsers.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.AuditSearchView;
import be.seldetor.emr.client.view.AuditSearchViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.security.LogAction;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAuditUser;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FXAuditSearchView extends GridPane implements AuditSearchView {

    protected final ViewManager viewManager;
    protected final Stage root;
    protected final Context context;

    /**
     * A LinkedHashSet keeps listeners in the order they were added, and a listener added twice is
     * held once, so each event reaches it a single time.
     */
    protected final Collection<AuditSearchViewListener> listeners = new LinkedHashSet<AuditSearchViewListener>();

    /**
     * Validation messages appear as tooltips; the model and the form fields are registered in
     * setModel, and the resource bundle is set in init.
     */
    protected final FormValidator<FXAuditSearchData> formValidator;

    /**
     * One helper wraps controls in FormFieldContainer instances, both for the layout and for
     * registering fields with the validator.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    /**
     * The model used in this view
     */
    private FXAuditSearchData model;

    private ComboBox<String> type;

    private Dropup<FXSearchPatientResponseItem> dropup;

    private AutoFillComboBox<FXAuditUser> userComboBox;

    private FXCalendar fromDate;

    private FXCalendar tillDate;

    private TextField fromTime;

    private TextField tillTime;

    /**
     * Set only in init; isPatientValid uses it to clear the user field's error state.
     */
    private FormFieldContainer userContainer;

    /**
     * Set only in init; isPatientValid uses it to show or clear the patient error.
     */
    private FormFieldContainer patientContainer;

    private Button searchButton;

    @Inject
    public FXAuditSearchView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        super();

        this.viewManager = viewManager;
        this.formValidator = new FormValidator<FXAuditSearchData>();
        this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        this.context = context;
        this.root = root;

        // configure grid
        setHgap(FXConstants.PIXELS_20);
        setVgap(FXConstants.PIXELS_10);
        setPrefWidth(FXConstants.PIXELS_700);
        setPadding(new Insets(0, 0, FXConstants.PIXELS_35, 0));

        // The four columns share the width by percentage, 15 + 25 + 10 + 50 = 100; the first and
        // third hold labels and are right-aligned so each label sits against its field.
        ColumnConstraints firstColumn = buildColumnContstraint(15);
        firstColumn.setHalignment(HPos.RIGHT);

        ColumnConstraints thirdColumn = buildColumnContstraint(10);
        thirdColumn.setHalignment(HPos.RIGHT);

        getColumnConstraints().addAll(firstColumn, buildColumnContstraint(25), thirdColumn, buildColumnContstraint(50));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only popups can be children here; any other object is rejected with an
        // IllegalArgumentException.
        if (!(subView instanceof Popup)) {
            throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
        }

        // The popup is handed to FXUtils.showPopup together with the patient dropup.
        FXUtils.showPopup(getDropup(), (Popup)subView);
    }

    @Override
    public void detachChild(final Object subView) {
        if (!(subView instanceof Popup)) {
            throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
        }

        Popup popup = (Popup)subView;
        popup.hide();
    }

    @Override
    public void attach() {
        // The grid is filled before the view manager places it, so it never appears empty.
        init();
        // ensure we have a valid locations
        viewManager.attach(this, ViewLocation.AUDIT_SEARCH);
        // Registering ADVANCED_SEARCH lets subviews be placed in this view, and attachChild shows
        // them as popups at the dropup.
        viewManager.registerLocation(this, ViewLocation.ADVANCED_SEARCH);
    }

    @Override
    public void detach() {
        // Any open calendar popup is hidden first so it does not stay open after the form leaves
        // the screen.
        getFromDate().hidePopup();
        getTillDate().hidePopup();
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.AUDIT_SEARCH);
    }

    @Override
    public void done() {

    }

    @Override
    public void addListener(final AuditSearchViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AuditSearchViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final FXAuditSearchData model) {
        // Passing the same model again does nothing. Passing null removes the old bindings and
        // leaves the controls unbound.
        if (this.model == model) {
            return;
        }

        FXCalendar fDate = getFromDate();
        FXCalendar tDate = getTillDate();
        TextField fDateTime = getFromTime();
        TextField tDateTime = getTillTime();
        AutoFillComboBox<FXAuditUser> userBox = getUserComboBox();

        // The old model is unbound so later edits no longer write into it. The validator is
        // cleared and auto validation is turned off, so errors from the earlier search do not
        // carry over.
        if (this.model != null) {
            userBox.valueProperty().unbindBidirectional(this.model.userProperty());

            fDate.valueProperty().unbindBidirectional(this.model.startDateProperty());
            fDate.dateFormatProperty().unbindBidirectional(SyncProperties.sync(this.model.startDateMaskProperty()));
            fDateTime.textProperty().unbindBidirectional(this.model.startDateTimeProperty());

            tDate.valueProperty().unbindBidirectional(this.model.endDateProperty());
            tDate.dateFormatProperty().unbindBidirectional(SyncProperties.sync(this.model.endDateMaskProperty()));
            tDateTime.textProperty().unbindBidirectional(this.model.endDateTimeProperty());

            this.formValidator.clear();
            this.formValidator.setAutoValidating(false);
        }

        // The field is assigned before the type value is set, because setValue fires the type
        // listener, and that listener writes the matching action into this.model.
        this.model = model;

        if (this.model != null) {
            if (model.getAction() != null) {
                // The combo shows the translated label of the action; when the model has no
                // action, the combo keeps its current value.
                getType().setValue(I18NUtility.getMessage(model.getAction()));
            }

            // bindBidirectional first copies each model value into its control, so the form shows
            // the new model's state right away.
            userBox.valueProperty().bindBidirectional(model.userProperty());

            fDate.valueProperty().bindBidirectional(model.startDateProperty());
            // The calendar's date format stays in sync with the model's mask string, converted by
            // DateMaskStringConverter.
            fDate.dateFormatProperty().bindBidirectional(SyncProperties.sync(model.startDateMaskProperty()), DateMaskStringConverter.getInstance());
            fDateTime.textProperty().bindBidirectional(model.startDateTimeProperty());
            tDate.valueProperty().bindBidirectional(model.endDateProperty());
            tDate.dateFormatProperty().bindBidirectional(SyncProperties.sync(model.endDateMaskProperty()), DateMaskStringConverter.getInstance());
            tDateTime.textProperty().bindBidirectional(model.endDateTimeProperty());

            final FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
            // register form fields
            this.formValidator.setModel(model);
            this.formValidator.registerFormField("action", formFieldContainerHelper.get(getType()));
            this.formValidator.registerFormField("startDate", formFieldContainerHelper.get(fDate));
            this.formValidator.registerFormField("endDate", formFieldContainerHelper.get(tDate));
            this.formValidator.registerFormField("patient", formFieldContainerHelper.get(getDropup()));
            this.formValidator.registerFormField("user", formFieldContainerHelper.get(userBox));
            this.formValidator.registerFormField("startDateTime", formFieldContainerHelper.get(fDateTime));
            this.formValidator.registerFormField("endDateTime", formFieldContainerHelper.get(tDateTime));
        }
    }

    @Override
    public void setPatientQuickSearchResult(final FXSearchPatientResponse searchResult, final boolean isQuickSearch) {
        Dropup<FXSearchPatientResponseItem> dropup = getDropup();

        // Results that arrive while the dropup is hidden are dropped.
        if (dropup.isVisible()) {
            // A null patient list is treated as empty.
            ObservableList<FXSearchPatientResponseItem> data = FXCollections.observableArrayList(searchResult.getPatients() != null ? searchResult.getPatients()
                : new ArrayList<>());

            // For an empty result, the no-results text depends on whether the search was a quick
            // or an advanced search.
            if (searchResult.getPatients() == null || searchResult.getPatients().size() == 0) {
                dropup.setNoResultsAvailable(true);
                dropup.setNoResultsAvailableText(isQuickSearch ? I18NUtility.getMessage("quickSearch.noresults") : I18NUtility.getMessage("advancedSearch.noresults"));
            } else {
                dropup.setNoResultsAvailable(false);
                int maxSearchResults = searchResult.getMaxSearchResults();
                // A negative maximum turns the more-results hint off. For example, with a maximum
                // of 10 and 10 patients returned, the hint is shown.
                dropup.setMoreResultsAvailable(maxSearchResults > -1 && searchResult.getPatients().size() >= maxSearchResults);
                // A quick search passes an empty flag array; an advanced search passes a single
                // true flag.
                if (isQuickSearch) {
                    dropup.setData(data, new boolean[0]);
                } else {
                    dropup.setData(data, new boolean[] {
                        true
                    });
                }
            }
        }
    }

    @Override
    public void setUsers(final Collection<FXAuditUser> users) {
        // The given users are copied into a new observable list, which replaces the combo's
        // records.
        this.getUserComboBox().setRecords(FXCollections.observableArrayList(users));
    }

    protected void init() {
        // The empty-children check makes init run its layout only once across repeated attach
        // calls; the focus request below still runs every time.
        if (getChildren().isEmpty()) {
            this.formValidator.setResourceBundle(I18NUtility.getResourceBundle());

            final FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();

            // Column 0 holds the type, user and patient labels in rows 0 to 2. Column 2 holds the
            // from and till labels, column 3 holds their date-time rows, and the search button
            // sits in column 3, row 2.
            add(new Label(I18NUtility.getMessage("Audit.type")), 0, 0);
            add(formFieldContainerHelper.get(getType()), 1, 0);

            add(new Label(I18NUtility.getMessage("audit.user")), 0, 1);
            userContainer = formFieldContainerHelper.get(getUserComboBox());
            add(userContainer, 1, 1);

            add(new Label(I18NUtility.getMessage("audit.patient")), 0, 2);
            patientContainer = formFieldContainerHelper.get(getDropup());
            add(patientContainer, 1, 2);

            add(new Label(I18NUtility.getMessage("audit.from")), 2, 0);
            add(getDateLayout(getFromDate(), I18NUtility.getMessage("audit.log.time"), getFromTime()), 3, 0);

            add(new Label(I18NUtility.getMessage("audit.till")), 2, 1);
            add(getDateLayout(getTillDate(), I18NUtility.getMessage("audit.log.time"), getTillTime()), 3, 1);

            add(getSearchButton(), 3, 2);
        }

        focusOnType();
    }

    /**
     * Returns the {@code dropup} control instance
     * 
     * @return the {@code dropup} control instance
     */
    protected Dropup<FXSearchPatientResponseItem> getDropup() {
        if (null == dropup) {

            // Any text change first tells listeners that no patient is selected, then starts a
            // quick search for the new text.
            InvalidationListener textListener = observable -> {
                listeners.forEach(l -> l.onPatientSelected(null));
                doQuickSearch();
            };

            dropup = new Dropup<FXSearchPatientResponseItem>(root, true, false, false);
            dropup.setOrientation(DropupOrientation.BOTTOM);
            // The dropup is given a limit of 10.
            dropup.setLimit(10);
            dropup.setPrefHeight(FXConstants.PIXELS_24);
            dropup.setPrefWidth(FXConstants.PIXELS_200);
            dropup.getStyleClass().add("audit-dropup");
            dropup.setSearchPromptText(I18NUtility.getMessage("quicksearch.emptyfill"));
            dropup.setMoreResultsAvailableText(I18NUtility.getMessage("quickSearch.moreresults"));
            dropup.setStringConverter(FXApplicationUtility.getPatientQuickSearchConverter());
            // The dropup's action event behaves like a text change: it clears the selected patient
            // and searches again.
            dropup.setOnAction(event -> {
                listeners.forEach(l -> l.onPatientSelected(null));
                doQuickSearch();
            });
            dropup.textProperty().addListener(textListener);
            // On selection the list is cleared, and the patient's name is written with the text
            // listener detached. Without that, setting the text would reset the selection to null
            // and start a new search. The listener is attached again, then the listeners receive
            // the patient. The callback returns null as its result.
            dropup.setOnSelectedAction(selected -> {
                FXSearchPatientResponseItem patient = selected;
                dropup.clear();
                // show the chosen patient without triggering a new quick search
                dropup.textProperty().removeListener(textListener);
                dropup.setText(patient.getLastName() + " " + patient.getFirstName());
                dropup.textProperty().addListener(textListener);
                listeners.forEach(l -> l.onPatientSelected(patient));
                return null;
            });
            // Leaving the patient box checks that typed text matches a selected patient.
            dropup.getTextbox().focusedProperty().addListener((ChangeListener<Boolean>)(observable, oldValue, newValue) -> {
                if (!newValue) {
                    isPatientValid();
                }
            });
        }

        return dropup;
    }

    private ColumnConstraints buildColumnContstraint(final double percentWidth) {
        ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setPercentWidth(percentWidth);
        return columnConstraints;
    }

    /**
     * Focus on type field
     */
    private void focusOnType() {
        // runLater defers the focus request until the current event has finished and the control
        // is in the scene.
        Platform.runLater(() -> {
            getType().requestFocus();
        });
    }

    private Button getSearchButton() {
        if (searchButton == null) {
            final Button btn = new Button(I18NUtility.getMessage("patientSearchView.search"));
            // As the default button, the search button also fires when Enter is pressed in the
            // form.
            btn.setDefaultButton(true);
            btn.setPrefHeight(FXConstants.PIXELS_30);
            btn.setMaxHeight(FXConstants.PIXELS_30);
            btn.getStyleClass().add("emr-button");
            btn.setGraphic(FXTools.buildSearchGraphic());
            // Auto validation is switched on before validating, so later edits revalidate and show
            // messages. Because of the short-circuit, the patient check runs only when the
            // validator passes. The search is requested only when both checks succeed.
            btn.setOnAction(event -> {
                // make sure users get validation messages
                formValidator.setAutoValidating(true);
                if (!formValidator.validate() || !isPatientValid()) {
                    formValidator.setAutoValidating(true);
                } else {
                    listeners.forEach(l -> l.onAuditSearch());
                }
            });
            btn.setOnKeyPressed(keyEvent -> {
                // Tab on the button moves focus back to the type combo, and Shift+Tab on the type
                // combo moves it to the button, so focus cycles through the form.
                if (KeyCombinationConstant.TAB.match(keyEvent)) {
                    Platform.runLater(() -> {
                        getType().requestFocus();
                    });
                }
            });
            searchButton = btn;
        }
        return searchButton;
    }

    /**
     * Grap a date layout
     */
    private GridPane getDateLayout(final FXCalendar date, final String col2Str, final TextField timeField) {
        GridPane pane = new GridPane();
        pane.setHgap(FXConstants.PIXELS_15);

        ColumnConstraints col1 = new ColumnConstraints();
        col1.setPrefWidth(FXConstants.PIXELS_140);
        ColumnConstraints col3 = new ColumnConstraints();
        col3.setPrefWidth(FXConstants.PIXELS_35);
        col3.setHalignment(HPos.RIGHT);
        pane.getColumnConstraints().addAll(col1, col3);

        // One row holds the date field, a time label and the time field, each date and time
        // control wrapped in its form container.
        pane.addRow(0, getFormFieldContainerHelper().get(date), new Label(col2Str), getFormFieldContainerHelper().get(timeField));
        return pane;
    }

    private FormFieldContainerHelper getFormFieldContainerHelper() {
        return formFieldContainerHelper;
    }

    private ComboBox<String> getType() {
        if (this.type == null) {
            final ComboBox<String> cmb = new ComboBox<String>();
            cmb.setPrefWidth(FXConstants.PIXELS_200);
            final List<String> list = new ArrayList<String>();
            list.add(I18NUtility.getMessage("audit.type.allactions"));
            // The items are the all-actions entry followed by the translated labels of every
            // LogAction, in VALUES order.
            list.addAll(LogAction.VALUES.stream().map(action -> {
                return I18NUtility.getMessage(action);
            }).collect(Collectors.toList()));
            cmb.setItems(FXCollections.observableArrayList(list));

            // map the selected label back to its log action
            cmb.valueProperty().addListener((ChangeListener<String>)(observable, oldValue, newValue) -> {
                for (LogAction action : LogAction.VALUES) {
                    if (I18NUtility.getMessage(action).equalsIgnoreCase(newValue)) {
                        model.setAction(action);
                        break;
                    } else {
                        model.setAction(null);
                    }
                }
            });

            cmb.setOnKeyPressed(keyEvent -> {
                if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(keyEvent)) {
                    Platform.runLater(() -> {
                        getSearchButton().requestFocus();
                    });
                }
            });

            type = cmb;
        }
        return type;
    }

    private boolean isPatientValid() {
        // Typed patient text without a selected patient in the model is an error, shown with the
        // validator's message target.
        if (dropup.getText() != null && !dropup.getText().isEmpty()) {
            if (model.getPatient() == null) {
                patientContainer.setErrorMessage(I18NUtility.getMessage("quickSearch.noresults"));
                patientContainer.setMessageTarget(formValidator.getMessageTarget());
                patientContainer.setErrorExists(1);
                return false;
            }
        }
        // Otherwise the patient error is cleared, and an empty user editor also clears the user
        // error; the method then returns true.
        patientContainer.setErrorExists(-1);
        String userTxt = getUserComboBox().getEditor().getText();
        if (userTxt == null || userTxt.isEmpty()) {
            userContainer.setErrorExists(-1);
        }
        return true;
    }

    /**
     * Notifies listener of quick search
     */
    private void doQuickSearch() {
        // Blank text clears the dropup's results. Non-blank text searches only from two characters
        // on: "a" does nothing, while "ab" notifies every listener.
        final String key = getDropup().getText();
        if (StringUtils.isNotBlank(key)) {
            if (key.length() >= 2) {
                this.listeners.forEach(l -> l.onPatientQuickSearch(key));
            }
        } else {
            getDropup().clear();
        }
    }

    private AutoFillComboBox<FXAuditUser> getUserComboBox() {
        if (this.userComboBox == null) {
            final AutoFillComboBox<FXAuditUser> cmb = new AutoFillComboBox<FXAuditUser>();
            cmb.setPrefWidth(FXConstants.PIXELS_200);
            // Only items from the records can be chosen.
            cmb.setOnlyAllowPredefinedItems(true);
            cmb.setConverter(new NullSafeStringConverter<FXAuditUser>(new StringConverter<FXAuditUser>() {
                @Override
                public String toString(final FXAuditUser user) {
                    return buildUserText(user);
                }

                @Override
                public FXAuditUser fromString(final String userStr) {
                    FXAuditUser object = null;
                    if ((userStr != null) && (userStr.trim().length() > 0)) {
                        for (final FXAuditUser item : cmb.getItems()) {
                            if (buildUserText(item).equals(userStr)) {
                                object = item;
                                break;
                            }
                        }
                    }
                    return object;
                }
            }));

            this.userComboBox = cmb;
        }
        return this.userComboBox;
    }

    private String buildUserText(final FXAuditUser user) {
        // A user with both names shows as first name, a space, then last name. When either name is
        // missing it falls back to the triagram, and then to an empty string.
        if (user != null && StringUtils.isNotEmpty(user.getFirstname()) && StringUtils.isNotEmpty(user.getLastname())) {
            return user.getFirstname() + " " + user.getLastname();
        } else if (user != null && StringUtils.isNotEmpty(user.getTriagram())) {
            return user.getTriagram();
        } else {
            return "";
        }
    }

    private FXCalendar getFromDate() {
        if (fromDate == null) {
            // Both calendars use the locale of the user's language from the context.
            fromDate = FXApplicationUtility.buildCalenderField(context.getUserLanguage().getLocale(), 90.0);
        }
        return fromDate;
    }

    private FXCalendar getTillDate() {
        if (tillDate == null) {
            tillDate = FXApplicationUtility.buildCalenderField(context.getUserLanguage().getLocale(), 90.0);
        }
        return tillDate;
    }

    private TextField getFromTime() {
        if (fromTime == null) {
            fromTime = buildTimeField();
        }
        return fromTime;
    }

    private TextField getTillTime() {
        if (tillTime == null) {
            tillTime = buildTimeField();
        }
        return tillTime;
    }

    private CustomTextField buildTimeField() {
        // Time fields use the HH:MM text field type, with an hh:mm prompt.
        CustomTextField customTextField = new CustomTextField(CustomTextFieldType.TIME_HHMM_FORMAT);
        customTextField.setPromptText("hh:mm");
        customTextField.setMaxWidth(FXConstants.PIXELS_80);
        return customTextField;
    }
}
