/*
 * Builds the scrollable form for creating or editing a substitution: a period with start and end
 * dates, a search for the counterpart caregiver, that caregiver's details and practice users, and
 * payment information with a computed price. Lazily created controls are built once by the
 * constructor and reused by every later call, so bindings and listeners always point at the same
 * instances. setModel detaches the previous FXSubstitutionAccess and binds the new one: the date
 * fields are synced both ways, edits mark the model dirty, and the price label recomputes from the
 * dates and the yearly price. Search typing and selections go out to registered
 * SubstitutionDetailsPaneListener objects, and callers push back search results, tenant users,
 * loading-mask state and the price. validate combines the form validator with checks on the search
 * field and end date.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.FXLicenseUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SubstitutionDetailsPaneListener;
import be.seldetor.emr.common.enums.management.SubstitutionType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTenantSearchResponse;
import be.seldetor.emr.dto.javafx.FXTenantUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.inject.Inject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Extends ScrollPane with fit-to-width, so the form scrolls vertically while its content stretches
 * to the pane's width.
 */
public class FXSubstitutionDetailsPane extends ScrollPane {

	private final LocalContext context;
	/**
	 * Owner window passed to the search Dropup when it is created.
	 */
	private final Window root;
	/**
	 * Validates the bound model against ViewGroup and shows its messages as tooltips; startDate
	 * and endDate are registered only while a model is set.
	 */
	private final FormValidator<FXSubstitutionAccess> formValidator;

	/**
	 * Receives search text changes, selected search responses and clicks on the conditions label,
	 * in registration order.
	 */
	private final List<SubstitutionDetailsPaneListener> listeners = new ArrayList<SubstitutionDetailsPaneListener>();
	/**
	 * Once true, it stays true for the life of the pane; it disables the caregiver search box and
	 * the payment check box through bindings and skips the search-field checks in validate.
	 */
	private final SimpleBooleanProperty isFromEditScreen = new SimpleBooleanProperty();
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	/**
	 * Yearly price set by setPrice; it is one of the inputs of the price label binding.
	 */
	private final SimpleDoubleProperty pricePerYearProperty = new SimpleDoubleProperty();

	/**
	 * Bound model; null until setModel is called with a value, and again after setModel(null).
	 */
	private FXSubstitutionAccess substitution;
	/**
	 * Single shared instance, so the same listener can be removed from the date properties in
	 * unbindProperties.
	 */
	private final InvalidationListener dirtyListener = observable -> setDirty();
	private Label periodLabel;

	private FXCalendar startDate;
	private FXCalendar endDate;

	/**
	 * Kept as one instance so it can be detached and reattached around programmatic text updates
	 * and on unbinding.
	 */
	private final ChangeListener<? super String> searchFieldTextChangeListener = (observable, oldValue, newValue) -> handleSearchTextChange(observable, oldValue, newValue);

	private LoadingMask practiceTableLoadingMask;

	/**
	 * Adapts selectSearchResult to the Dropup's Callback API, which needs a Void return value.
	 */
	private final Callback<FXTenantSearchResponse, Void> onSearchResultSelected = response -> selectSearchResult(response);
	private Label nameLabel;
	private Label nihiiLabel;
	private Label practiceLabel;
	private Label streetLabel;
	private Label municipalityLabel;
	private Label practiceInfoLabel;
	private CheckBox paymentCheckBox;

	private Dropup<FXTenantSearchResponse> searchField;

	private PercentageTableView<FXTenantUser> practiceUserTable;

	private Label paymentInfoLabel;

	private Label priceLabel;

	@Inject
	public FXSubstitutionDetailsPane(@Root final Window root, final LocalContext context) {
		this.root = root;
		this.context = context;

		this.formValidator = new FormValidator<FXSubstitutionAccess>();
		this.formValidator.setValidationGroups(ViewGroup.class);
		this.formValidator.setResourceBundle(I18NUtility.getResourceBundle());
		this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		this.setFitToWidth(true);
		this.getStyleClass().add("scrollpane-box");

		buildSubstitutionForm();
	}

	/**
	 * Listeners are never removed, and adding the same one twice makes it receive every event
	 * twice.
	 */
	public void addListener(final SubstitutionDetailsPaneListener listener) {
		listeners.add(listener);
	}

	/**
	 * The empty flag also covers a null list, so the Dropup shows its no-results text; paging is
	 * never offered here, because the more-results flag is always reset to false.
	 */
	public void setSearchResults(final List<FXTenantSearchResponse> results) {
		final Dropup<FXTenantSearchResponse> searchField = getSearchField();

		if (CollectionUtils.isEmpty(results)) {
			searchField.setNoResultsAvailable(true);
		} else {
			searchField.setNoResultsAvailable(false);
		}

		searchField.setData(results == null ? FXCollections.<FXTenantSearchResponse>observableArrayList() : FXCollections.observableArrayList(results));
		searchField.setMoreResultsAvailable(false);
	}

	/**
	 * Clears first, so null or an empty list leaves the table empty and shows its placeholder.
	 */
	public void setTenantUsers(final List<FXTenantUser> users) {
		getPracticeUserTable().getItems().clear();

		if (CollectionUtils.isNotEmpty(users)) {
			getPracticeUserTable().getItems().setAll(users);
		}
	}

	/**
	 * Needs a model from setModel, because getModel() is dereferenced to read the substitution
	 * type. The form validator always runs first so its tooltips appear even when later checks
	 * fail. On a failure, auto-validation is switched on, so later edits revalidate live; on
	 * success it is switched off again.
	 */
	public boolean validate() {
		boolean formValidatorValidated = formValidator.validate();
		boolean endDateValidated;
		final boolean searchFieldValidated;

		final Dropup<FXTenantSearchResponse> searchField = getSearchField();

		// In edit mode the counterpart cannot change, so only the form validator result counts
		// here.
		if (isFromEditScreen.not().getValue()) {
			if (searchField.getValue() == null) {
				FXApplicationUtility.showOrHideValidationError(true, getFormFieldContainerHelper().get(searchField), "validation.error.notnull");
				searchFieldValidated = false;
			} else {
				// Refuses a substitution with the user's own tenant: the selected tenant's UUID
				// must differ from the current configuration's tenant UUID.
				if (searchField.getValue().getTenant().getUuid().equals(context.getUserConfiguration().getTenantUuid())) {
					FXApplicationUtility.showOrHideValidationError(true, getFormFieldContainerHelper().get(searchField), "validation.error.same.tenant");
					searchFieldValidated = false;
				} else {
					// A valid selection still fails when the form validator failed, because this
					// flag carries that result into the final check.
					searchFieldValidated = formValidatorValidated;
				}
			}
		} else {
			searchFieldValidated = formValidatorValidated;
		}

		// Every type except PERMANENT needs an end date; a permanent substitution may leave it
		// empty.
		if (getModel().getSubstitutionType() != SubstitutionType.PERMANENT && getEndDate().getValue() == null) {
			FXApplicationUtility.showOrHideValidationError(true, getFormFieldContainerHelper().get(getEndDate()), "validation.error.notnull");
			endDateValidated = false;
		} else {
			endDateValidated = true;
		}

		if (!searchFieldValidated || !endDateValidated) {
			formValidator.setAutoValidating(true);
			return false;
		}

		formValidator.setAutoValidating(false);
		return true;
	}

	public void showTenantUsersLoadingMask() {
		getPracticeTableLoadingMask().showMask();
	}

	public void hideTenantUsersLoadingMask() {
		getPracticeTableLoadingMask().hideMask();
	}

	/**
	 * Ticking the payment box here means the terms count as accepted when an existing substitution
	 * is edited, and the binding also disables the box.
	 */
	public void setFromEditScreen() {
		isFromEditScreen.set(true);
		getPaymentCheckBox().setSelected(true);
	}

	/**
	 * A null price is ignored and leaves the previous text and yearly price unchanged. The "#.00"
	 * pattern always shows two decimals and drops a zero integer part, so a weekly price of 12.5
	 * prints as "12.50" and 0.5 prints as ".50".
	 */
	public void setPrice(final BigDecimal price) {
		if (price != null) {
			getPaymentInfoLabel().setText(I18NUtility.getMessage("substitution.new.paymentinfo", new DecimalFormat("#.00").format(FXLicenseUtility.getSubstitutionWeekPrice(price))));

			// Stored as a double in the property; this invalidates the price label binding, which
			// then recomputes the total.
			pricePerYearProperty.setValue(price);
		}
	}

	protected CheckBox getPaymentCheckBox() {
		if (paymentCheckBox == null) {
			final CheckBox paymentCheckBox = new CheckBox(I18NUtility.getMessage("substitution.new.paymentcheck"));
			// Bound, so it is disabled exactly while isFromEditScreen is true.
			paymentCheckBox.disableProperty().bind(isFromEditScreen);
			this.paymentCheckBox = paymentCheckBox;
		}
		return paymentCheckBox;
	}

	/**
	 * Stacks the intro text, the period section, the caregiver section and the payment block top
	 * to bottom with 25 pixels between them.
	 */
	private void buildSubstitutionForm() {
		final Label substitutionInfoLabel = new Label(I18NUtility.getMessage("substitution.new.info"));
		substitutionInfoLabel.setWrapText(true);
		substitutionInfoLabel.setPadding(new Insets(5, 5, 5, 5));
		substitutionInfoLabel.getStyleClass().addAll("blue-border");

		// payment info
		final CheckBox acceptConditionsCheckBox = getPaymentCheckBox();
		final Label conditionsLabel = buildConditionsLabel();
		// The conditions link is shown or hidden together with the check box.
		conditionsLabel.visibleProperty().bind(acceptConditionsCheckBox.visibleProperty());

		final HBox conditionsLine = new HBox(12, acceptConditionsCheckBox, conditionsLabel);
		conditionsLine.setAlignment(Pos.CENTER_LEFT);

		final Label paymentInfo = getPaymentInfoLabel();

		final VBox paymentInfoBox = new VBox(12, paymentInfo, getPriceLabel(), conditionsLine);
		paymentInfoBox.setPadding(new Insets(0, 0, 12, 2));

		this.setContent(new VBox(25, substitutionInfoLabel, buildSubstitutionTypePane(), buildCareGiverPane(), paymentInfoBox));
	}

	private Label buildConditionsLabel() {
		final Label label = new Label(I18NUtility.getMessage("licenses.conditions.open"));
		label.getStyleClass().add("label-hover");
		// A click on the label notifies every listener; the pane does not open anything itself.
		label.setOnMouseClicked(event -> listeners.forEach(SubstitutionDetailsPaneListener::onOpenConditions));
		return label;
	}

	private Label getPaymentInfoLabel() {
		if (paymentInfoLabel == null) {
			final Label paymentInfo = new Label();
			paymentInfo.setWrapText(true);
			paymentInfoLabel = paymentInfo;
		}
		return paymentInfoLabel;
	}

	private Label getPriceLabel() {
		if (priceLabel == null) {
			final Label priceLabel = new Label();
			this.priceLabel = priceLabel;
		}
		return priceLabel;
	}

	private VBox buildSubstitutionTypePane() {
		return new VBox(12, getPeriodLabel(), buildPeriodContent());
	}

	/**
	 * Places the caregiver details in the 60% column and the practice users in the 40% column of
	 * the grid from buildGridPane.
	 */
	private GridPane buildCareGiverPane() {
		final GridPane gridPane = buildGridPane();
		final VBox userDetailsBox = buildUserDetailsBox();
		final VBox practiceDetailsBox = buildPracticeDetailsBox();
		// The practice column takes the same height as the caregiver column, so the table fills
		// the space next to it.
		practiceDetailsBox.prefHeightProperty().bind(userDetailsBox.heightProperty());

		gridPane.add(userDetailsBox, 0, 0);
		gridPane.add(practiceDetailsBox, 1, 0);

		return gridPane;
	}

	private VBox buildUserDetailsBox() {
		final Label caregiverTitleLabel = new Label(I18NUtility.getMessage("substitution.new.label.caregiver.title"));
		caregiverTitleLabel.getStyleClass().add("bold-text");

		final Label caregiverInfoLabel = new Label(I18NUtility.getMessage("substitution.new.label.caregiver.info"));
		caregiverInfoLabel.setWrapText(true);
		caregiverInfoLabel.getStyleClass().add("italic-text");

		final Dropup<FXTenantSearchResponse> searchField = getSearchField();
		final GridPane userDetailsPane = buildUserDetailsGridPane();

		// The search field matches the width of the details grid below it.
		searchField.prefWidthProperty().bind(userDetailsPane.widthProperty());

		// The search field is wrapped in its form-field container, the same one validate uses to
		// show search errors.
		final VBox userDetailsBox = new VBox(12, caregiverTitleLabel, caregiverInfoLabel, formFieldContainerHelper.get(searchField), userDetailsPane);
		// In edit mode the whole box, search field included, is disabled so the counterpart cannot
		// be changed.
		userDetailsBox.disableProperty().bind(isFromEditScreen);

		return userDetailsBox;
	}

	private VBox buildPracticeDetailsBox() {
		final Label practiceInfoLabel = getPracticeInfoLabel();
		final TableView<FXTenantUser> userTable = getPracticeUserTable();
		// The StackPane puts the loading mask over the table, so showTenantUsersLoadingMask covers
		// the table area.
		final VBox userDetailsBox = new VBox(12, practiceInfoLabel, new StackPane(userTable, getPracticeTableLoadingMask()));

		return userDetailsBox;
	}

	/**
	 * Created once; columns and placeholder are set up on first access.
	 */
	private TableView<FXTenantUser> getPracticeUserTable() {
		if (practiceUserTable == null) {
			// name

			final PercentageTableColumn<FXTenantUser, String> nameColumn = new PercentageTableColumn<FXTenantUser, String>(I18NUtility.getMessage("substitution.new.column.name"));
			nameColumn.setPercentWidth(73);
			nameColumn.setCellFactory(column -> {
				final TableCell<FXTenantUser, String> cell = new PermanentTooltipTableCell<FXTenantUser, String>() {

					@Override
					public void updateNonEmpty(final String item) {
						setText(item);
					}

				};
				return cell;
			});
			// Displays "first last", joined with no extra separator: first name "Ann" and last
			// name "Lee" give "Ann Lee", and a null part is treated as empty.
			nameColumn.setCellValueFactory(cellData -> {
				final FXTenantUser user = cellData.getValue();

				return user != null ? new SimpleStringProperty(StringUtils.join(user.getFirstName(), " ", user.getLastName())) : null;
			});

			// roleType

			final PercentageTableColumn<FXTenantUser, RoleType> roleColumn = new PercentageTableColumn<FXTenantUser, RoleType>(I18NUtility.getMessage("substitution.new.column.role"));
			roleColumn.setPercentWidth(30);
			roleColumn.setCellFactory(column -> {
				final TableCell<FXTenantUser, RoleType> cell = new PermanentTooltipTableCell<FXTenantUser, RoleType>() {

					@Override
					public void updateNonEmpty(final RoleType item) {
						// Shows the role through its message lookup rather than the raw enum name.
						setText(I18NUtility.getMessage(item));
					}

				};
				return cell;
			});
			roleColumn.setCellValueFactory(cellData -> {
				final FXTenantUser user = cellData.getValue();

				// Unlike the name column, this factory reads the row value without a null check.
				return new ReadOnlyObjectWrapper<RoleType>(user.getRoleType());
			});

			final PercentageTableView<FXTenantUser> tableView = new PercentageTableView<FXTenantUser>();
			tableView.getColumns().addAll(Arrays.asList(nameColumn, roleColumn));
			tableView.setPlaceholder(new Label(I18NUtility.getMessage("substitution.new.table.empty")));

			practiceUserTable = tableView;
		}
		return practiceUserTable;
	}

	/**
	 * Two-column form: labels in a 120-pixel column, values in a column that grows with the
	 * available width.
	 */
	private GridPane buildUserDetailsGridPane() {
		final GridPane gridPane = new GridPane();
		final ColumnConstraints columnConstraints1 = new ColumnConstraints();
		columnConstraints1.setPrefWidth(120);

		final ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setHgrow(Priority.ALWAYS);

		gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
		gridPane.setPadding(new Insets(0, 5, 0, 5));

		gridPane.setVgap(30);
		gridPane.setHgap(12);

		int rowCounter = 0;
		gridPane.add(new Label(I18NUtility.getMessage("substitution.new.practice")), 0, rowCounter);
		// The row index is raised after each value label, so the rows are 0 practice, 1 name, 2
		// nihii, 3 street, 4 municipality.
		gridPane.add(getPracticeLabel(), 1, rowCounter++);

		gridPane.add(new Label(I18NUtility.getMessage("substitution.new.name")), 0, rowCounter);
		gridPane.add(getNameLabel(), 1, rowCounter++);

		gridPane.add(new Label(I18NUtility.getMessage("substitution.new.nihii")), 0, rowCounter);
		gridPane.add(getNihiiLabel(), 1, rowCounter++);

		gridPane.add(new Label(I18NUtility.getMessage("substitution.new.street")), 0, rowCounter);
		gridPane.add(getStreetLabel(), 1, rowCounter++);

		gridPane.add(new Label(I18NUtility.getMessage("substitution.new.municipality")), 0, rowCounter);
		gridPane.add(getMunicipalityLabel(), 1, rowCounter++);

		return gridPane;
	}

	/**
	 * Created once, owned by the root window; it lists at most 10 results below the field.
	 */
	private Dropup<FXTenantSearchResponse> getSearchField() {
		if (searchField == null) {
			final Dropup<FXTenantSearchResponse> searchField = new Dropup<FXTenantSearchResponse>(root);
			searchField.setAlignment(Pos.TOP_LEFT);
			searchField.setOrientation(DropupOrientation.BOTTOM);
			searchField.setLimit(10);
			searchField.setMaxHeight(FXConstants.PIXELS_22);
			searchField.setMinHeight(FXConstants.PIXELS_25);
			searchField.setSearchPromptText(I18NUtility.getMessage("substitution.new.search.prompt"));
			searchField.setNoResultsAvailableText(I18NUtility.getMessage("substition.new.search.noresults"));
			// Both the list entries and the selected value render through buildSearchResponseText;
			// fromString is never used to parse typed text, so typing only searches.
			searchField.setStringConverter(new StringConverter<FXTenantSearchResponse>() {

				@Override
				public String toString(final FXTenantSearchResponse response) {
					return buildSearchResponseText(response);
				}

				@Override
				public FXTenantSearchResponse fromString(final String string) {
					// not used
					return null;
				}

			});
			// Picking an entry goes through selectSearchResult.
			searchField.setOnSelectedAction(onSearchResultSelected);
			this.searchField = searchField;
		}
		return searchField;
	}

	private Label getPracticeInfoLabel() {
		if (practiceInfoLabel == null) {
			final Label practiceInfoLabel = new Label();
			practiceInfoLabel.getStyleClass().add("bold-text");
			this.practiceInfoLabel = practiceInfoLabel;
		}
		return practiceInfoLabel;
	}

	private Label getNameLabel() {
		if (nameLabel == null) {
			final Label nameLabel = new Label();
			nameLabel.setAlignment(Pos.CENTER_LEFT);
			this.nameLabel = nameLabel;
		}
		return nameLabel;
	}

	private Label getNihiiLabel() {
		if (nihiiLabel == null) {
			final Label nihiiLabel = new Label();
			nihiiLabel.setAlignment(Pos.CENTER_LEFT);
			this.nihiiLabel = nihiiLabel;
		}
		return nihiiLabel;
	}

	private Label getPracticeLabel() {
		if (practiceLabel == null) {
			final Label practiceLabel = new Label();
			practiceLabel.setAlignment(Pos.CENTER_LEFT);
			this.practiceLabel = practiceLabel;
		}
		return practiceLabel;
	}

	private Label getStreetLabel() {
		if (streetLabel == null) {
			final Label streetLabel = new Label();
			streetLabel.setAlignment(Pos.CENTER_LEFT);
			this.streetLabel = streetLabel;
		}
		return streetLabel;
	}

	private Label getMunicipalityLabel() {
		if (municipalityLabel == null) {
			final Label municipalityLabel = new Label();
			municipalityLabel.setAlignment(Pos.CENTER_LEFT);
			this.municipalityLabel = municipalityLabel;
		}
		return municipalityLabel;
	}

	// period

	private VBox buildPeriodContent() {
		final Label fromLabel = new Label(I18NUtility.getMessage("substitution.new.from"));
		final HBox fromBox = new HBox(12, fromLabel, formFieldContainerHelper.get(getStartDate()));
		fromBox.setAlignment(Pos.CENTER_LEFT);

		final Label toLabel = new Label(I18NUtility.getMessage("substitution.new.to"));
		final HBox toBox = new HBox(12, toLabel, formFieldContainerHelper.get(getEndDate()));
		toBox.visibleProperty().bind(getEndDate().visibleProperty());
		toBox.setAlignment(Pos.CENTER_LEFT);

		toLabel.prefWidthProperty().bind(fromLabel.widthProperty());

		final VBox periodContent = new VBox(12, fromBox, toBox);
		periodContent.setAlignment(Pos.CENTER_LEFT);

		return periodContent;
	}

	/**
	 * Built once, with the user's language locale for date display.
	 */
	private FXCalendar getStartDate() {
		if (startDate == null) {
			final FXCalendar startDate = FXApplicationUtility.buildCalenderField(100);
			startDate.getTextField().setMinHeight(FXConstants.PIXELS_23);
			startDate.setLocale(context.getUserLanguage().getLocale());
			startDate.getStyleClass().add("custom-disabled-field");
			startDate.setMinWidth(FXConstants.PIXELS_150);

			this.startDate = startDate;
		}
		return startDate;
	}

	/**
	 * Set up exactly like the start date; validate reads it to enforce an end date for every type
	 * except PERMANENT.
	 */
	private FXCalendar getEndDate() {
		if (endDate == null) {
			final FXCalendar endDate = FXApplicationUtility.buildCalenderField(100);
			endDate.getTextField().setMinHeight(FXConstants.PIXELS_23);
			endDate.setLocale(context.getUserLanguage().getLocale());
			endDate.getStyleClass().add("custom-disabled-field");
			endDate.setMinWidth(FXConstants.PIXELS_150);

			this.endDate = endDate;
		}
		return endDate;
	}

	private Label getPeriodLabel() {
		if (periodLabel == null) {
			final Label label = new Label(I18NUtility.getMessage("substitution.new.label.period"));
			label.getStyleClass().add("bold-text");
			this.periodLabel = label;
		}
		return periodLabel;
	}

	// Gridpane column widths and gap

	private GridPane buildGridPane() {
		final GridPane gridPane = new GridPane();
		final ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setPercentWidth(60);
		columnConstraints2.setHalignment(HPos.LEFT);

		final ColumnConstraints columnConstraints3 = new ColumnConstraints();
		columnConstraints3.setPercentWidth(40);
		columnConstraints3.setHalignment(HPos.LEFT);

		gridPane.getColumnConstraints().addAll(columnConstraints2, columnConstraints3);
		gridPane.setHgap(60);
		return gridPane;
	}

	// form bindings

	private void setDirty() {
		final FXSubstitutionAccess model = getModel();
		if (model != null) {
			model.setDirty(true);
		}
	}

	private FXSubstitutionAccess getModel() {
		return substitution;
	}

	/**
	 * The old model is fully detached first: bindings and listeners are removed, the validator is
	 * cleared and auto-validation turned off. Only then is the new one bound and its date fields
	 * registered. Passing null just resets the form and leaves it unbound.
	 */
	public void setModel(final FXSubstitutionAccess substitution) {
		if (this.substitution != null) {
			unbindProperties(this.substitution);
			formValidator.clear();
			formValidator.setAutoValidating(false);
		}

		this.substitution = substitution;

		if (substitution != null) {
			bindProperties(substitution);

			formValidator.setModel(substitution);
			formValidator.registerFormField("startDate", getFormFieldContainerHelper().get(getStartDate()));
			formValidator.registerFormField("endDate", getFormFieldContainerHelper().get(getEndDate()));
		}
	}

	/**
	 * The dates sync both ways with the model, and any later date change marks it dirty.
	 */
	private void bindProperties(final FXSubstitutionAccess substitution) {
		getStartDate().valueProperty().bindBidirectional(SyncProperties.sync(substitution.startDateProperty()));
		getEndDate().valueProperty().bindBidirectional(SyncProperties.sync(substitution.endDateProperty()));

		getStartDate().valueProperty().addListener(dirtyListener);
		getEndDate().valueProperty().addListener(dirtyListener);

		// The practice name is prefilled only for a saved substitution, one with an id, that has
		// an accessing party.
		if (substitution.getAccessedBy() != null && substitution.getId() != null) {
			getPracticeLabel().setText(substitution.getAccessedBy().getPractice());
		}

		// Attached after the date bindings, so binding a model does not trigger a search.
		getSearchField().textProperty().addListener(searchFieldTextChangeListener);

		// Recomputes when the yearly price or either model date changes. A positive total is also
		// written into the model's price as text and shown in the message; zero or less gives an
		// empty label and leaves the model price unchanged.
		getPriceLabel().textProperty().bind(new StringBinding() {
			{
				bind(pricePerYearProperty);
				bind(substitution.startDateProperty());
				bind(substitution.endDateProperty());
			}

			@Override
			protected String computeValue() {
				final Date startDate = substitution.getStartDate();
				final Date endDate = substitution.getEndDate();

				final BigDecimal price = FXLicenseUtility.calculateSubstitutionPrice(startDate, endDate, pricePerYearProperty.getValue());
				if (price.compareTo(BigDecimal.ZERO) > 0) {
					substitution.setPrice(price.toString());
					return I18NUtility.getMessage("licenses.new.order.price.temporary.paramedic", price.toString());
				}

				return "";
			}
		});
	}

	private void unbindProperties(final FXSubstitutionAccess substitution) {

		// Unbinds the price label before the model is released, so the binding stops reading it.
		getPriceLabel().textProperty().unbind();

		// The search listener is removed before the text is reset below, so that reset does not
		// notify listeners or start a search.
		getSearchField().textProperty().removeListener(searchFieldTextChangeListener);

		getStartDate().valueProperty().removeListener(dirtyListener);
		getEndDate().valueProperty().removeListener(dirtyListener);

		getEndDate().valueProperty().unbindBidirectional(SyncProperties.sync(substitution.endDateProperty()));
		getStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(substitution.startDateProperty()));

		formValidator.unRegisterFormField("startDate");
		formValidator.unRegisterFormField("endDate");

		// Clears the tenant users, the search text and the detail labels, and unticks the payment
		// box, so the next model starts from an empty form.
		setTenantUsers(null);
		getSearchField().setText(null);
		setSelectedSearchResponse(null);

		// reset the form within this view
		getPaymentCheckBox().setSelected(false);
	}

	private FormFieldContainerHelper getFormFieldContainerHelper() {
		return formFieldContainerHelper;
	}

	/**
	 * Null clears all six detail labels. A response fills the search field and the labels: the
	 * practice comes from the tenant and the personal data from the user, and each part is skipped
	 * when null.
	 */
	private void setSelectedSearchResponse(final FXTenantSearchResponse response) {
		if (response == null) {
			getPracticeLabel().setText(null);
			getNameLabel().setText(null);
			getNihiiLabel().setText(null);
			getStreetLabel().setText(null);
			getMunicipalityLabel().setText(null);
			getPracticeInfoLabel().setText(null);
		} else {
			final Dropup<FXTenantSearchResponse> searchField = getSearchField();
			// The text listener is detached while the text is set in code; otherwise
			// handleSearchTextChange would fire, clear the table and wipe the selection just made.
			searchField.textProperty().removeListener(searchFieldTextChangeListener);

			searchField.setValue(response);
			searchField.setText(buildSearchResponseText(response));

			searchField.textProperty().addListener(searchFieldTextChangeListener);

			final FXBasicTenantInformation tenant = response.getTenant();
			if (tenant != null) {
				getPracticeLabel().setText(tenant.getPractice());
				getPracticeInfoLabel().setText(I18NUtility.getMessage("substitution.new.practice.info", tenant.getPractice()));
			}

			final FXTenantUser user = response.getUser();
			if (user != null) {
				// The name label is "last first", the reverse of the table column.
				getNameLabel().setText(StringUtils.join(user.getLastName(), " ", user.getFirstName()));
				getNihiiLabel().setText(user.getNihii());
				getStreetLabel().setText(StringUtils.join(user.getStreet(), " ", user.getNumber()));
				getMunicipalityLabel().setText(user.getMunicipality());
			}
		}
	}

	/**
	 * Needs user and tenant, otherwise it returns null. First "Ann", last "Lee", practice "North",
	 * street "Main", number "5", municipality "Town" gives "Ann Lee, North, Main 5, Town". A blank
	 * street drops its part, and a blank municipality leaves a trailing ", " after the street.
	 */
	private String buildSearchResponseText(final FXTenantSearchResponse response) {
		if (response != null && response.getUser() != null && response.getTenant() != null) {
			final FXTenantUser user = response.getUser();

			final StringBuilder builder = new StringBuilder();
			builder.append(user.getFirstName()).append(" ").append(user.getLastName()).append(",").append(" ");
			builder.append(response.getTenant().getPractice()).append(",").append(" ");
			if (StringUtils.isNotBlank(user.getStreet())) {
				builder.append(user.getStreet()).append(" ").append(user.getNumber()).append(",").append(" ");
			}

			if (StringUtils.isNotBlank(user.getMunicipality())) {
				builder.append(user.getMunicipality());
			}

			return builder.toString();
		}

		return null;
	}

	private LoadingMask getPracticeTableLoadingMask() {
		if (practiceTableLoadingMask == null) {
			practiceTableLoadingMask = new LoadingMask();
		}
		return practiceTableLoadingMask;
	}

	/**
	 * Clears any search validation error, marks the model dirty, then notifies listeners. It
	 * returns null only to meet the Callback signature.
	 */
	private Void selectSearchResult(final FXTenantSearchResponse response) {
		setSelectedSearchResponse(response);
		FXApplicationUtility.showOrHideValidationError(false, getFormFieldContainerHelper().get(getSearchField()), "");
		setDirty();

		listeners.forEach(e -> e.onSearchResponseSelected(response));

		return null;
	}

	/**
	 * Any text change drops the shown selection and the tenant users, so the details never
	 * describe a caregiver other than the text. Listeners are asked to search only when the new
	 * text is not blank; clearing the field just resets the details.
	 */
	private void handleSearchTextChange(final ObservableValue observable, final String oldValue, final String newValue) {

		if (StringUtils.isNotBlank(newValue)) {
			listeners.forEach(e -> e.onTextChange(newValue));
		}

		getPracticeUserTable().getItems().clear();
		setSelectedSearchResponse(null);
	}
}
