/*
 * Builds a JavaFX form that collects insurability reimbursement search criteria and two-way binds
 * it to an FXReimbursementRequest model. The criteria are a single date or a start/end period, the
 * request type and contact type, and the insurer company and registration id when the model has no
 * INSS. The constructor lays out the controls once through buildContents, using lazy getters so
 * each control exists only once and can be re-placed. setModel must run before a search, because
 * it attaches the model, registers the validator fields and decides whether the company fields
 * show. The search button picks validation groups, validates, rejects a future date, then disables
 * the pane and calls every listener's onSearch until something calls done().
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.InsurabiltyNoINSS;
import be.seldetor.emr.client.view.ReimbursementDayRequest;
import be.seldetor.emr.client.view.ReimbursementPeriodRequest;
import be.seldetor.emr.client.view.ReimbursementSearchPaneViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsurabilityContactType;
import be.seldetor.emr.common.enums.insurability.InsurabilityRequestType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FXReimbursementSearchPane extends VBox {

	/**
	 * Width handed to the shared calendar builder for every date, start-date and end-date field.
	 */
	private static final double DATE_TEXT_WIDTH = 120d;
	/**
	 * LinkedHashSet keeps listeners in the order they were added and drops a listener added twice,
	 * so onSearch reaches each one once.
	 */
	protected final Collection<ReimbursementSearchPaneViewListener> listeners = new LinkedHashSet<>();
	/**
	 * Shown only after validation passes and a search is sent; done() hides it again.
	 */
	protected final FXProgressIndicator progressIndicator = new FXProgressIndicator(); // NOSONAR
	/**
	 * Wrapped by the I18N decorator with the record language so its messages follow that language;
	 * its fields are registered per model in setModel.
	 */
	protected final FormValidator<FXReimbursementRequest> formValidator;// NOSONAR
	protected final Context context;// NOSONAR
	/**
	 * Drives the label texts, the button text, the calendars and the combobox converters.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>(); // NOSONAR
	/**
	 * Looked up for the same control in the layout, in validator registration and for the
	 * future-date error.
	 */
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper(); // NOSONAR
	private final GridPane messagePane;
	/**
	 * Taken from the main local context; a change rebuilds the date/contact-type grid, whose
	 * request-type row depends on the on-behalf-of state.
	 */
	private final ObjectProperty<FXUser> onBehalfOfProperty;
	private FXReimbursementRequest model;
	private VBox searchBox;
	private Button searchButton;
	private FXCalendar date;
	private FXCalendar startDate;
	private FXCalendar endDate;
	private TextField registrationId;
	private AutoFillComboBox<CompanyCode> companyCodeComboBox;
	private AutoFillComboBox<InsurabilityRequestType> requestTypeCombobox;
	private AutoFillComboBox<InsurabilityContactType> contactTypeComboBox;

	/**
	 * When INVOICING is chosen, forces the model's contact type to AMBULATORY_CARE. The contact
	 * combobox is detached while the model is written and rebound afterwards, and on rebinding it
	 * takes the model's new value. The listener is added only in bindProperties and removed in
	 * unbindProperties, so it runs only while a model is attached.
	 */
	private final ChangeListener<InsurabilityRequestType> requestTypeChangeListener = (observable, oldValue, newValue) -> { // NOSONAR
																															// ignore
																															// observable
																															// argument
		if (newValue == InsurabilityRequestType.INVOICING) {
			// The local shadows the field, but it holds the same request that the next two calls
			// use.
			FXReimbursementRequest model = getModel();
			unbindContactType(model);
			getModel().setContactType(InsurabilityContactType.AMBULATORY_CARE);
			bindContactType(model);
		}
	};
	private GridPane mutualityGridPane;
	private Pane dateContactTypePane;

	/**
	 * Order matters: messagePane must exist before buildContents adds it, and buildContents
	 * creates dateContactTypePane, which the on-behalf-of listener below replaces. The three
	 * message columns are 15, 42 and 43 percent, together 100.
	 */
	@Inject
	public FXReimbursementSearchPane(final Context context) {
		this.context = context;
		formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		onBehalfOfProperty = context.getMainLocalContext().onBehalfofProperty();
		messagePane = new GridPane();
		messagePane.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
		messagePane.getColumnConstraints().addAll(buildColumnConstraint(15, javafx.geometry.HPos.RIGHT),
				buildColumnConstraint(42, javafx.geometry.HPos.LEFT), buildColumnConstraint(43, HPos.CENTER));

		final RowConstraints rowConstraints = new RowConstraints();
		rowConstraints.setValignment(VPos.TOP);
		messagePane.getRowConstraints().add(rowConstraints);
		setAlignment(Pos.TOP_CENTER);
		buildContents();

		// Each change discards the old grid and builds a new one. The lazily built controls are
		// moved into it, so the model bindings and validator registrations stay in place.
		this.onBehalfOfProperty.addListener(
				(ChangeListener<FXUser>) (observable, oldValue, newValue) -> {
					dateContactTypePane.getChildren().clear();
					dateContactTypePane.getChildren().add(buildDateContactTypeGridPane());
				});
	}

	/**
	 * Re-enables the whole pane and hides the progress indicator. After a successful search the
	 * pane stays disabled until this is called from outside.
	 */
	public void done() {
		setDisable(false);
		progressIndicator.setVisible(false);
	}

	public void addListener(final ReimbursementSearchPaneViewListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final ReimbursementSearchPaneViewListener listener) {
		listeners.remove(listener);
	}

	public FXReimbursementRequest getModel() {
		return model;
	}

	/**
	 * Passing the current instance again returns at once, so no binding is added twice. The old
	 * model is unbound and the validator is cleared before switching. A null request leaves every
	 * control unbound and the pane in whatever enabled state it had.
	 */
	public void setModel(final FXReimbursementRequest request) { // NOSONAR
		if (model == request) {
			return;
		}
		if (model != null) {
			unbindProperties(model);
			formValidator.clear();
			formValidator.setAutoValidating(false);
		}
		this.model = request;
		if (request == null) {
			return;
		}
		bindProperties(request);
		formValidator.setModel(request);
		// Start and end dates are registered only in period mode, where they are on screen; the
		// single date and contact type are always registered.
		if (context.isReimbursementRequestByPeriod()) {
			formValidator.registerFormField("startDate", formFieldContainerHelper.get(getStartDateCalendar()));
			formValidator.registerFormField("endDate", formFieldContainerHelper.get(getEndDateCalendar()));
		}
		formValidator.registerFormField("date", formFieldContainerHelper.get(getDateCalendar()));
		formValidator.registerFormField("contactType", formFieldContainerHelper.get(getContactTypeCombobox()));
		// Visibility follows the new model's INSS. Because managed is bound to visible, the hidden
		// grid also gives up its layout space.
		getMutualityGridPane().setVisible(this.isINSSMissing());

		// Company and registration id are validated only when INSS is blank, matching when their
		// grid is shown.
		if (this.isINSSMissing()) {
			formValidator.registerFormField("registrationId", formFieldContainerHelper.get(registrationId));
			formValidator.registerFormField("companyCode", formFieldContainerHelper.get(companyCodeComboBox));
		}

		done();
	}

	/**
	 * Closes only the single-date popup; the getter creates the calendar if needed.
	 */
	public void hideCalendarPopup() {
		if (getDateCalendar() != null) {
			getDateCalendar().hidePopup();
		}
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	/**
	 * Refills the item lists so the converters render them again in the new language. The company
	 * list is rebuilt from the feature flag on every call.
	 */
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
		companyCodeComboBox.getItems().setAll(getSelectableCompanyCodes());
		getContactTypeCombobox().getItems().setAll(InsurabilityContactType.values());
		getRequestTypeCombobox().getItems().setAll(getInsurabilityRequestTypes());
	}

	/**
	 * Returns a fresh modifiable list of all company codes, minus CODE_691 unless the feature flag
	 * is enabled.
	 */
	private List<CompanyCode> getSelectableCompanyCodes() {
		final List<CompanyCode> companyCodes = new ArrayList<>(Arrays.asList(CompanyCode.values()));
		if (!context.isFeatureFlagEnabled("emrserver.mutuality.fedasil.enabled")) {
			companyCodes.remove(CompanyCode.CODE_691);
		}
		return companyCodes;
	}

	/**
	 * Focus is requested later on the FX application thread. In period mode the start date takes
	 * focus, otherwise the single date.
	 */
	void focusOnDate() {
		Platform.runLater(() -> {
			if (context.isReimbursementRequestByPeriod()) {
				getStartDateCalendar().getTextField().requestFocus();
			} else {
				getDateCalendar().getTextField().requestFocus();
			}
		});
	}

	/**
	 * Built once and cached. The action disables the pane first, and every path that does not send
	 * a search calls done() to re-enable it.
	 */
	protected Button getSearchButton() {
		if (searchButton == null) {
			final Button searchButton = I18NControlDecorator.I18N(new Button(),
					"Insurance.Query.Search",
					recordLanguageProperty());
			searchButton.setPrefHeight(FXConstants.PIXELS_30);
			searchButton.setMaxHeight(FXConstants.PIXELS_30);
			searchButton.setMinWidth(FXConstants.PIXELS_100);
			searchButton.getStyleClass().add("emr-button");
			searchButton.setGraphic(FXTools.buildSearchGraphic());
			searchButton.setOnAction(event -> {
				setDisable(true);
				// Groups depend on two switches. For example, a blank INSS in period mode
				// validates ViewGroup, InsurabiltyNoINSS, ReimbursementDayRequest and
				// ReimbursementPeriodRequest. A present INSS in single-day mode validates only
				// ViewGroup and ReimbursementDayRequest.
				if (isINSSMissing()) {

					if (context.isReimbursementRequestByPeriod()) {
						formValidator.setValidationGroups(ViewGroup.class, InsurabiltyNoINSS.class,
								ReimbursementDayRequest.class, ReimbursementPeriodRequest.class);
					} else {
						formValidator.setValidationGroups(ViewGroup.class, InsurabiltyNoINSS.class,
								ReimbursementDayRequest.class);
					}
				} else {
					if (context.isReimbursementRequestByPeriod()) {
						formValidator.setValidationGroups(ViewGroup.class, ReimbursementDayRequest.class,
								ReimbursementPeriodRequest.class);
					} else {
						formValidator.setValidationGroups(ViewGroup.class, ReimbursementDayRequest.class);
					}
				}
				if (formValidator.validate()) {
					// The future check always reads the single date calendar, even in period mode.
					// A date of tomorrow shows the futuredate tooltip, re-enables the pane and
					// turns on auto-validation, and no listener is called.
					if (DateTimeUtils.isFuture(getDateCalendar().getValue())) {

						done();
						formFieldContainerHelper.get(getDateCalendar())
								.setMessageTarget(ValidationMessageTarget.TOOLTIP);
						FXApplicationUtility.showOrHideValidationError(true,
								formFieldContainerHelper.get(getDateCalendar()),
								"validation.error.futuredate.valid");
						// Auto-validation stays on after a failure so fields re-check as the user
						// edits. It is switched off just before a search is sent.
						formValidator.setAutoValidating(true);
					} else {
						formValidator.setAutoValidating(false);
						progressIndicator.setVisible(true);
						// Listeners run synchronously in registration order while the pane is
						// disabled and the indicator is visible.
						listeners.forEach(ReimbursementSearchPaneViewListener::onSearch);
					}
				} else {
					done();
					formValidator.setAutoValidating(true);
				}
			});
			searchButton.setId("REIMBURSEMENT_SEARCH_BUTTON");
			this.searchButton = searchButton;
		}
		return searchButton;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	/**
	 * The search pane grows vertically, and the button row and message grid sit below it in that
	 * order.
	 */
	private void buildContents() {
		final Node searchPane = getSearchPane();
		final GridPane hBox = getSearchButtonPane();
		final VBox vBox = new VBox(FXConstants.PIXELS_10);
		vBox.setPadding(new Insets(FXConstants.PIXELS_20, 0, 0, 0));
		vBox.getChildren().addAll(hBox);
		vBox.setAlignment(Pos.CENTER);
		VBox.setVgrow(searchPane, Priority.ALWAYS);
		getChildren().addAll(searchPane, vBox, messagePane);
		progressIndicator.setMaxWidth(FXConstants.PIXELS_30);
	}

	/**
	 * Button row columns are 40/60 percent in period mode and 16/60 otherwise. The progress
	 * indicator is right-aligned in column 0 and the button is left-aligned in column 1.
	 */
	private GridPane getSearchButtonPane() {
		final GridPane hBox = new GridPane();
		if (context.isReimbursementRequestByPeriod()) {
			hBox.getColumnConstraints().addAll(buildColumnConstraint(40, javafx.geometry.HPos.RIGHT),
					buildColumnConstraint(60, javafx.geometry.HPos.LEFT));
		} else {
			hBox.getColumnConstraints().addAll(buildColumnConstraint(16, javafx.geometry.HPos.RIGHT),
					buildColumnConstraint(60, javafx.geometry.HPos.LEFT));
		}
		hBox.add(progressIndicator, 0, 0);
		hBox.add(getSearchButton(), 1, 0);
		return hBox;
	}

	/**
	 * Date properties go through SyncProperties.sync before binding. The request-type listener is
	 * added after its bidirectional bind, so copying the model's value into the combobox does not
	 * trigger the forced AMBULATORY_CARE write. For example, a model already holding INVOICING
	 * keeps its own contact type.
	 */
	private void bindProperties(final FXReimbursementRequest model) {
		if (context.isReimbursementRequestByPeriod()) {
			getStartDateCalendar().valueProperty().bindBidirectional(SyncProperties.sync(model.startDateProperty()));
			getEndDateCalendar().valueProperty().bindBidirectional(SyncProperties.sync(model.endDateProperty()));
		}
		getDateCalendar().valueProperty().bindBidirectional(SyncProperties.sync(model.dateProperty()));
		registrationId.textProperty().bindBidirectional(model.registrationIdProperty());
		companyCodeComboBox.valueProperty().bindBidirectional(model.companyCodeProperty());
		getRequestTypeCombobox().valueProperty().bindBidirectional(model.requestTypeProperty());
		getRequestTypeCombobox().valueProperty().addListener(requestTypeChangeListener);
		bindContactType(model);
	}

	/**
	 * Null-guarded because the request-type listener passes getModel().
	 */
	private void bindContactType(final FXReimbursementRequest model) {
		if (model != null) {
			getContactTypeCombobox().valueProperty().bindBidirectional(model.contactTypeProperty());
		}
	}

	/**
	 * Undoes each binding made in bindProperties, and the request-type listener is removed before
	 * its binding is undone.
	 */
	private void unbindProperties(final FXReimbursementRequest model) {
		if (context.isReimbursementRequestByPeriod()) {
			getStartDateCalendar().valueProperty().unbindBidirectional(SyncProperties.sync(model.startDateProperty()));
			getEndDateCalendar().valueProperty().unbindBidirectional(SyncProperties.sync(model.endDateProperty()));
		}
		getDateCalendar().valueProperty().unbindBidirectional(SyncProperties.sync(model.dateProperty()));
		registrationId.textProperty().unbindBidirectional(model.registrationIdProperty());
		companyCodeComboBox.valueProperty().unbindBidirectional(model.companyCodeProperty());
		getRequestTypeCombobox().valueProperty().removeListener(requestTypeChangeListener);
		getRequestTypeCombobox().valueProperty().unbindBidirectional(model.requestTypeProperty());
		unbindContactType(model);
	}

	private void unbindContactType(final FXReimbursementRequest model) {
		if (model != null) {
			getContactTypeCombobox().valueProperty().unbindBidirectional(model.contactTypeProperty());
		}
	}

	/**
	 * Built once. registrationId and companyCodeComboBox are created here, before
	 * getMutualityGridPane wraps them and before setRecordLanguage or bindProperties use them.
	 */
	private Node getSearchPane() {
		if (searchBox == null) {
			// Holds a separate date row that is filled only in period mode for non-physio tenants.
			// Otherwise it is hidden, and outside period mode it is never added to the layout.
			final GridPane gmdDateContactTypeGridPane = buildGridPane(
					new Insets(0, FXConstants.PIXELS_20, 0, FXConstants.PIXELS_10));
			// Hide the future-date validation error whenever the date changes
			getDateCalendar().valueProperty()
					.addListener(observable -> FXApplicationUtility.showOrHideValidationError(false,
							formFieldContainerHelper.get(getDateCalendar()), "validation.error.futuredate.valid"));

			registrationId = buildTextField();
			companyCodeComboBox = new AutoFillComboBox<>();
			companyCodeComboBox.setPrefWidth(FXConstants.PIXELS_200);
			companyCodeComboBox.setMinHeight(FXConstants.PIXELS_22);
			companyCodeComboBox.setMaxHeight(FXConstants.PIXELS_22);
			companyCodeComboBox.setEditable(false);
			companyCodeComboBox.setItems(FXCollections.observableArrayList(getSelectableCompanyCodes()));
			// toString translates the code into the record language. fromString expects an enum
			// constant name and turns null into null.
			companyCodeComboBox
					.setConverter(new NullSafeStringConverter<CompanyCode>(new StringConverter<CompanyCode>() {
						@Override
						public String toString(final CompanyCode type) {
							return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
						}

						@Override
						public CompanyCode fromString(final String paramString) {
							return null != paramString ? CompanyCode.valueOf(paramString) : null;
						}
					}));

			// In period mode the single date calendar lives here, because the left grid then shows
			// start and end dates instead.
			if (context.isReimbursementRequestByPeriod() && !context.isPhysioTenant()) {
				gmdDateContactTypeGridPane.add(buildFormFieldLabel("Insurance.Query.gmrDate"), 0, 0);
				gmdDateContactTypeGridPane.add(formFieldContainerHelper.get(getDateCalendar()), 1, 0);
			} else {
				gmdDateContactTypeGridPane.setVisible(false);
			}

			final VBox searchBox = new VBox(FXConstants.PIXELS_15);
			final GridPane splitSearchBox = new GridPane();
			splitSearchBox.getColumnConstraints().addAll(buildColumnConstraint(50, HPos.LEFT),
					buildColumnConstraint(50, HPos.LEFT));

			// A plain Pane wraps the grid so the on-behalf-of listener can swap its only child.
			dateContactTypePane = new Pane(buildDateContactTypeGridPane());
			splitSearchBox.add(dateContactTypePane, 0, 0);

			if (context.isReimbursementRequestByPeriod()) {
				splitSearchBox.add(gmdDateContactTypeGridPane, 1, 0);
			}
			// The company grid sits in row 1, column 0, under the date/contact-type grid.
			splitSearchBox.add(getMutualityGridPane(), 0, 1);
			searchBox.getChildren().addAll(splitSearchBox);
			this.searchBox = searchBox;
		}
		return searchBox;
	}

	/**
	 * Row index i advances after each field. For example, period mode for a medical house gives
	 * start date at row 0, end date at 1, request type at 2 and contact type at 3. Single-day mode
	 * without the request-type row gives date at 0 and contact type at 1.
	 */
	private GridPane buildDateContactTypeGridPane() {
		GridPane dateContactTypeGridPane = buildGridPane(
				new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_20));
		int i = 0;
		if (context.isReimbursementRequestByPeriod()) {
			dateContactTypeGridPane.add(buildFormFieldLabel("Insurance.Query.startDate"), 0, i);
			dateContactTypeGridPane.add(formFieldContainerHelper.get(getStartDateCalendar()), 1, i++);
			dateContactTypeGridPane.add(buildFormFieldLabel("Insurance.Query.endDate"), 0, i);
			dateContactTypeGridPane.add(formFieldContainerHelper.get(getEndDateCalendar()), 1, i++);
		} else {
			dateContactTypeGridPane.add(buildFormFieldLabel("Insurance.Query.Date"), 0, i);
			dateContactTypeGridPane.add(formFieldContainerHelper.get(getDateCalendar()), 1, i++);
		}

		// The request-type row appears only for these tenant kinds or when acting on behalf of a
		// specialist, which is why an on-behalf-of change rebuilds this grid.
		if (context.isMedicalHouse() || context.isSpecialist() || context.isPhysioTenant()
				|| context.isOnBehalfOfSpecialist()) {
			dateContactTypeGridPane.add(buildFormFieldLabel("Insurance.Query.RequestType"), 0, i);
			dateContactTypeGridPane.add(formFieldContainerHelper.get(getRequestTypeCombobox()), 1, i++);
		}

		dateContactTypeGridPane.add(buildFormFieldLabel("Insurance.Query.ContactType"), 0, i);
		dateContactTypeGridPane.add(formFieldContainerHelper.get(getContactTypeCombobox()), 1, i++);
		return dateContactTypeGridPane;
	}

	/**
	 * Sets the column as a percentage of the grid width with the given horizontal alignment.
	 */
	private ColumnConstraints buildColumnConstraint(final int percentageWidth, final javafx.geometry.HPos hAlignment) {
		final ColumnConstraints columnConstraints = new ColumnConstraints();
		columnConstraints.setPercentWidth(percentageWidth);
		columnConstraints.setHalignment(hAlignment);
		return columnConstraints;
	}

	/**
	 * Label column 30 percent right-aligned and field column 50 percent left-aligned. Only the
	 * first two rows get centred constraints; later rows use GridPane defaults.
	 */
	private GridPane buildGridPane(final Insets insets) {
		final GridPane gridPane = new GridPane();
		gridPane.setPadding(insets);
		gridPane.setHgap(FXConstants.PIXELS_10);
		gridPane.setVgap(FXConstants.PIXELS_15);
		gridPane.getColumnConstraints().addAll(buildColumnConstraint(30, javafx.geometry.HPos.RIGHT),
				buildColumnConstraint(50, javafx.geometry.HPos.LEFT));
		final RowConstraints row1 = new RowConstraints();
		row1.setValignment(VPos.CENTER);
		final RowConstraints row2 = new RowConstraints();
		row2.setValignment(VPos.CENTER);
		gridPane.getRowConstraints().addAll(row1, row2);
		return gridPane;
	}

	/**
	 * True for a null, empty or whitespace-only INSS. It reads the model directly, so a model must
	 * be set before the search button is used.
	 */
	private boolean isINSSMissing() {
		return StringUtils.isBlank(model.getInss());
	}

	/**
	 * The decorated calendar's text field is fixed at 22 pixels high to line up with the
	 * comboboxes and text fields.
	 */
	private FXCalendar buildCalenderField() {
		final FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(DATE_TEXT_WIDTH), context,
				recordLanguageProperty());
		date.getTextField().setMinHeight(FXConstants.PIXELS_22);
		date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
		return date;
	}

	private TextField buildTextField() {
		final TextField textField = new TextField();
		textField.setMinHeight(FXConstants.PIXELS_22);
		textField.setMaxHeight(FXConstants.PIXELS_22);
		textField.setPrefWidth(FXConstants.PIXELS_200);
		return textField;
	}

	/**
	 * The text function gets the record language; with no language set, it falls back to the plain
	 * message lookup for the key.
	 */
	private Label buildFormFieldLabel(final String labelText) {
		Function<Language, String> textFunction = language -> {
			if (language == null) {
				return I18NUtility.getMessage(labelText);
			}
			return I18NUtility.getMessageForLanguage(labelText, language);
		};
		return I18NControlDecorator.I18N(new Label(), textFunction, recordLanguageProperty());
	}

	private FXCalendar getDateCalendar() {
		if (date == null) {
			date = buildCalenderField();
		}
		return date;
	}

	private FXCalendar getStartDateCalendar() {
		if (startDate == null) {
			startDate = buildCalenderField();
		}
		return startDate;
	}

	private FXCalendar getEndDateCalendar() {
		if (endDate == null) {
			endDate = buildCalenderField();
		}
		return endDate;
	}

	/**
	 * Built once. The contact combobox is disabled while the request type is INVOICING, which
	 * matches the listener that forces AMBULATORY_CARE for that case.
	 */
	private AutoFillComboBox<InsurabilityContactType> getContactTypeCombobox() {
		if (contactTypeComboBox == null) {
			final AutoFillComboBox<InsurabilityContactType> contactTypeAutoFillComboBox = new AutoFillComboBox<>();
			contactTypeAutoFillComboBox.setPrefWidth(FXConstants.PIXELS_200);
			contactTypeAutoFillComboBox.setMinHeight(FXConstants.PIXELS_22);
			contactTypeAutoFillComboBox.setMaxHeight(FXConstants.PIXELS_22);
			contactTypeAutoFillComboBox.setItems(FXCollections.observableArrayList(InsurabilityContactType.values()));
			contactTypeAutoFillComboBox.setEditable(false);
			contactTypeAutoFillComboBox.disableProperty().bind(new BooleanBinding() {

				{
					// Calling the getter here creates the request-type combobox before
					// computeValue reads the requestTypeCombobox field directly.
					bind(getRequestTypeCombobox().valueProperty());
				}

				@Override
				protected boolean computeValue() {
					return requestTypeCombobox.getValue() == InsurabilityRequestType.INVOICING;
				}
			});
			contactTypeAutoFillComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<InsurabilityContactType>() {

				@Override
				public String toString(final InsurabilityContactType type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public InsurabilityContactType fromString(final String paramString) {
					return null != paramString ? InsurabilityContactType.valueOf(paramString) : null;
				}
			}));
			contactTypeComboBox = contactTypeAutoFillComboBox;
		}
		return contactTypeComboBox;
	}

	/**
	 * Built once with every request type; setRecordLanguage later replaces the items so their text
	 * follows the language.
	 */
	private AutoFillComboBox<InsurabilityRequestType> getRequestTypeCombobox() {
		if (requestTypeCombobox == null) {
			final AutoFillComboBox<InsurabilityRequestType> requestTypeAutoFillComboBox = new AutoFillComboBox<>();
			requestTypeAutoFillComboBox.setPrefWidth(FXConstants.PIXELS_200);
			requestTypeAutoFillComboBox.setMinHeight(FXConstants.PIXELS_22);
			requestTypeAutoFillComboBox.setMaxHeight(FXConstants.PIXELS_22);
			requestTypeAutoFillComboBox.setItems(getInsurabilityRequestTypes());
			requestTypeAutoFillComboBox.setEditable(false);
			requestTypeAutoFillComboBox
					.setConverter(new NullSafeStringConverter<>(new StringConverter<InsurabilityRequestType>() {
						@Override
						public String toString(final InsurabilityRequestType type) {
							return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
						}

						@Override
						public InsurabilityRequestType fromString(final String paramString) {
							return null != paramString ? InsurabilityRequestType.valueOf(paramString) : null;
						}
					}));
			requestTypeCombobox = requestTypeAutoFillComboBox;
		}
		return requestTypeCombobox;
	}

	/**
	 * Returns a new observable list of every InsurabilityRequestType constant, in declaration
	 * order.
	 */
	private ObservableList<InsurabilityRequestType> getInsurabilityRequestTypes() {
		Collection<InsurabilityRequestType> types = new ArrayList<>(Arrays.asList(InsurabilityRequestType.values()));

		return FXCollections.observableArrayList(types);
	}

	/**
	 * Built once. It needs companyCodeComboBox and registrationId to exist already, which
	 * getSearchPane ensures by creating them first.
	 */
	private GridPane getMutualityGridPane() {
		if (mutualityGridPane == null) {
			GridPane mutualityGridPane = buildGridPane(
					new Insets(FXConstants.PIXELS_15, FXConstants.PIXELS_10, FXConstants.PIXELS_15,
							FXConstants.PIXELS_20));
			mutualityGridPane.add(buildFormFieldLabel("Insurance.Query.Insurancecompany"), 0, 0);
			mutualityGridPane.add(formFieldContainerHelper.get(companyCodeComboBox), 1, 0);
			mutualityGridPane.add(buildFormFieldLabel("Insurance.Query.RegistrationID"), 0, 1);
			mutualityGridPane.add(formFieldContainerHelper.get(registrationId), 1, 1);

			mutualityGridPane.managedProperty().bind(mutualityGridPane.visibleProperty());
			this.mutualityGridPane = mutualityGridPane;
		}
		return mutualityGridPane;
	}
}
