/*
 * Builds and drives a licence-order form: the licence type, either a licence count for permanent
 * types or a start date plus period for temporary types, remarks, a computed price and an
 * accept-conditions checkbox. setModel unbinds any previous LicenseData and then binds the new
 * one. Binding creates the price and end-date labels as StringBindings and reads the prices held
 * by the pane. For temporary types it also links the calendar to the licence start date and adds
 * listeners that recompute the end date and mark the licence dirty. setPriceMap and
 * setHostingPrices must therefore be called before setModel, and validate reports problems for
 * whichever fields the current type shows.
 */
package be.seldetor.emr.client.view.javafx.licence;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.FXLicenseUtility;
import be.seldetor.emr.client.view.LicenseViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHostingPrice;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.LicenseData;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class FXLicenseOrderPane extends VBox {

	private final LocalContext context;
	/**
	 * Keeps listeners in registration order and ignores a second registration of the same
	 * instance; they are notified in that order when the conditions label is clicked.
	 */
	private final Collection<LicenseViewListener> listeners = new LinkedHashSet<>();

	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

	/**
	 * Both yearly prices are refreshed for the current licence type on every bind; the price
	 * label's binding reads them.
	 */
	private final SimpleDoubleProperty pricePerYearProperty = new SimpleDoubleProperty();
	private final SimpleDoubleProperty hostingPricePerYearProperty = new SimpleDoubleProperty();

	/**
	 * The listeners are built once and kept as fields so that unbindProperties can remove exactly
	 * the instances that bindProperties attached.
	 */
	private final ChangeListener<Date> startDateEndDateCalculationListener;
	private final ChangeListener<Integer> periodNumberEndDateCalculationListener;
	private final ChangeListener<Date> dirtyListener;

	/**
	 * Holds the extra-credit row, which is shown only when the model carries an original licence.
	 */
	private final GridPane extraCreditGridPane = buildGridPane();

	private Label periodLabel;
	private NumberSpinner<Integer> periodSpinner;
	private FXCalendar startDate;
	private Label licenseTypeLabel;
	private CustomTextField numberTextField;
	private HBox periodBox;
	private TextArea remarksArea;
	private Label priceLabel;
	private Map<UserLicenseType, BigDecimal> priceMap;
	private List<FXHostingPrice> hostingPrices;
	private LicenseData model;
	private CheckBox acceptConditionsCheckBox;

	public FXLicenseOrderPane(final LocalContext context) {
		super();

		this.context = context;

		// Shared row index across both grids; it is 2 when the extra-credit labels are placed, so
		// they sit in row 2 of their own grid.
		int rowCounter = 0;

		final GridPane gridPane = buildGridPane();

		gridPane.add(new Label(I18NUtility.getMessage("licenses.new.title.order.type")), 0, rowCounter);
		gridPane.add(getLicenseTypeLabel(), 1, rowCounter++, 3, 1);

		final Label numberLabel = new Label(I18NUtility.getMessage("licenses.new.title.order.number"));
		final TextField numberTextField = getNumberTextField();
		// Tying managed to visible makes a hidden field take no layout space, and each label
		// follows its field's visibility. This way only the count pair or the period pair shows,
		// depending on the licence type.
		numberLabel.managedProperty().bind(numberLabel.visibleProperty());
		numberLabel.visibleProperty().bind(numberTextField.visibleProperty());
		numberTextField.managedProperty().bind(numberTextField.visibleProperty());
		final Label periodLabel = new Label(I18NUtility.getMessage("licenses.new.title.order.period"));
		final HBox periodBox = getPeriodBox();
		periodLabel.managedProperty().bind(periodLabel.visibleProperty());
		periodLabel.visibleProperty().bind(periodBox.visibleProperty());
		periodBox.managedProperty().bind(periodBox.visibleProperty());

		// Both labels share one cell and both fields share the next, so whichever pair is visible
		// fills the same row.
		final HBox labelBox = new HBox(numberLabel, periodLabel);
		labelBox.setAlignment(Pos.CENTER_RIGHT);
		gridPane.add(labelBox, 0, rowCounter);
		gridPane.add(new HBox(formFieldContainerHelper.get(numberTextField), periodBox), 1, rowCounter++, 3, 1);

		gridPane.add(new Label(I18NUtility.getMessage("licenses.new.title.order.remarks")), 0, rowCounter);
		gridPane.add(getRemarksArea(), 1, rowCounter, 3, 1);

		extraCreditGridPane.add(new Label(I18NUtility.getMessage("licenses.new.title.order.extra")), 0, rowCounter);
		extraCreditGridPane.add(new Label(I18NUtility.getMessage("licenses.new.title.order.credit")), 1,
				rowCounter++, 3, 1);
		extraCreditGridPane.setVgap(6);

		setSpacing(12);
		// Removes the whole pane from layout while hidden, for example after unbindProperties
		// hides it.
		managedProperty().bind(visibleProperty());

		final VBox titleBox = FxComponentFactory.buildSectionTitleBox(context, this,
				"licenses.new.title.order");
		getChildren().addAll(titleBox, new VBox(gridPane, extraCreditGridPane, buildPriceAndConditionBox()));

		// Recomputes the licence end date when a start date is picked and the period is positive,
		// then clears any earlier "not null" error on the calendar. It reads model at event time,
		// so it must only be attached while a model is bound.
		startDateEndDateCalculationListener = (observable, oldValue, newValue) -> {
			if (newValue != null && getPeriodNumberSpinner().getValue() != null && getPeriodNumberSpinner().getValue() > 0) {
				final Integer period = getPeriodNumberSpinner().getValue();
				final LocalDate startDate = LocalDate.ofInstant(newValue.toInstant(), ZoneId.systemDefault());
				final LocalDate ldt = calculateEndDate(model.getLicense().getLicenseType(), startDate, period);
				model.getLicense().setEndDate(Date.from(ldt.atStartOfDay(ZoneId.systemDefault()).toInstant()));

				FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getStartDate()),
						null);
			}
		};

		// Stores a positive period on the licence and recomputes the end date once a start date
		// exists. A null or non-positive value resets the spinner to 1. Every change, including
		// that reset, marks the licence dirty and unticks the conditions box, so the user must
		// accept again after changing the period.
		periodNumberEndDateCalculationListener = (observable, oldValue, newValue) -> {
			if (newValue != null && newValue > 0 && getStartDate() != null) {
				model.getLicense().setPeriod(newValue);
				// the end date can only be derived once a start date has been chosen
				if (getStartDate().getValue() != null) {
					final LocalDate startDate = LocalDate.ofInstant(getStartDate().getValue().toInstant(),
							ZoneId.systemDefault());
					final LocalDate ldt = calculateEndDate(model.getLicense().getLicenseType(), startDate, newValue);
					model.getLicense().setEndDate(Date.from(ldt.atStartOfDay(ZoneId.systemDefault()).toInstant()));
				}
			} else if (newValue == null || newValue <= 0) {
				getPeriodNumberSpinner().setValue(1);
			}
			model.getLicense().setDirty(true);
			getAcceptConditionsCheckBox().setSelected(false);
		};

		// Marks the bound licence dirty on any start-date change, skipping the case where the
		// model has no licence.
		dirtyListener = (observable, oldValue, newValue) -> {
			if (model.getLicense() != null) {
				model.getLicense().setDirty(true);
			}
		};

	}

	/**
	 * The old model is unbound first because unbinding reads its licence to drop the bidirectional
	 * start-date link. Passing null leaves the pane hidden and unbound, since unbinding sets it
	 * invisible.
	 */
	public void setModel(final LicenseData licenseData) {
		if (model != null) {
			unbindProperties();
		}

		this.model = licenseData;

		if (model != null) {
			bindProperties();
		}
	}

	/**
	 * Requires a bound model with a licence. Temporary types need both a period and a start date.
	 * Every other type needs a count from 1 to 100, where blank counts as 0 and fails. Errors are
	 * collected as message strings in a Set, so two identical "not null" failures yield one entry.
	 * This method only shows errors; the field listeners hide them.
	 */
	public Set<String> validate() {
		final Set<String> errors = new HashSet<>();
		if (model.getLicense().getLicenseType().isTemporaryLicense()) {
			if (getPeriodNumberSpinner().getValue() == null) {
				FXApplicationUtility.showOrHideValidationError(true,
						formFieldContainerHelper.get(getPeriodNumberSpinner()), "validation.error.notnull");
				errors.add(I18NUtility.getMessage("validation.error.notnull"));
			}
			if (getStartDate().getValue() == null) {
				FXApplicationUtility.showOrHideValidationError(true, formFieldContainerHelper.get(getStartDate()),
						"validation.error.notnull");
				errors.add(I18NUtility.getMessage("validation.error.notnull"));
			}
		} else {
			final String text = getNumberTextField().getText();
			final int number = StringUtils.isNotBlank(text) ? Integer.parseInt(text) : 0;
			if (number <= 0 || number > 100) {
				FXApplicationUtility.showOrHideValidationError(true,
						formFieldContainerHelper.get(getNumberTextField()), "validation.error.licenses.amount");
				errors.add(I18NUtility.getMessage("validation.error.licenses.amount"));
			}
		}
		return errors;
	}

	public void addListener(final LicenseViewListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final LicenseViewListener listener) {
		listeners.remove(listener);
	}

	private void bindProperties() {

		setVisible(model.showLicenseDetails());
		// Extra credit applies only when ordering against an existing original licence.
		extraCreditGridPane.setVisible(model.getOriginalLicense() != null);

		// Recomputed whenever the yearly price, count text, start date, period or licence type
		// changes. The type dependency is added only when a licence exists. With no licence or a
		// blank count the label is empty, and a null period is priced as 1.
		getPriceLabel().textProperty()
				.bind(new StringBinding() {
					{
						bind(sync(pricePerYearProperty));
						bind(sync(getNumberTextField().textProperty()));
						bind(sync(getStartDate().valueProperty()));
						bind(sync(getPeriodNumberSpinner().valueProperty()));
						if (model.getLicense() != null) {
							bind(sync(model.getLicense().licenseTypeProperty()));
						}
					}

					@Override
					protected String computeValue() {
						final String number = getNumberTextField().getText();
						final FXLicense license = model.getLicense();
						if (license == null || StringUtils.isBlank(number)) {
							return "";
						}
						final int numberOfLicenses = Integer.parseInt(number);
						final UserLicenseType licenseType = license.getLicenseType();
						final Date startDate = getStartDate().getValue();
						final Double pricePerYear = pricePerYearProperty.getValue();
						final Double hostingPricePerYear = hostingPricePerYearProperty.getValue();
						final int period = getPeriodNumberSpinner().getValue() == null ? 1
								: getPeriodNumberSpinner().getValue();

						return FXLicenseUtility.getLicensePrice(numberOfLicenses, licenseType, startDate, period,
								pricePerYear, hostingPricePerYear);
					}
				});

		// Shows the computed end date as dd/MM/yyyy once a start date and a positive period are
		// both set, and an empty text otherwise.
		getPeriodLabel().textProperty().bind(new StringBinding() {
			{
				bind(sync(getStartDate().valueProperty()));
				bind(sync(getPeriodNumberSpinner().valueProperty()));
			}

			@Override
			protected String computeValue() {
				if (startDate != null && startDate.getValue() != null && periodSpinner.getValue() != null
						&& periodSpinner.getValue() > 0) {
					final int months = periodSpinner.getValue();
					final LocalDate ldStart = LocalDate.ofInstant(startDate.getValue().toInstant(),
							ZoneId.systemDefault());
					final LocalDate ldt = calculateEndDate(model.getLicense().getLicenseType(), ldStart, months);
					return I18NUtility.getMessageFromParams("licenses.new.order.period",
							DateTimeUtils.formatDate(ldt, "dd/MM/yyyy"));
				}

				return "";
			}
		});

		// Everything below runs only when the model reports a user licence type. Without one, the
		// type label, prices and field visibility keep whatever state they had.
		model.getUserLicenseType().ifPresent(userLicenseType -> {
			getLicenseTypeLabel().textProperty().bind(new StringBinding() {
				{
					bind(sync(model.getLicense().licenseTypeProperty()));
				}

				@Override
				protected String computeValue() {
					return I18NUtility.getMessage(model.getLicense().getLicenseType());
				}
			});

			selectPrice(userLicenseType);
			selectHostingPrice(userLicenseType);
			// Permanent types order a number of licences. Temporary types order a period from a
			// start date. A type that is neither leaves both visibilities unchanged.
			if (userLicenseType.isPermanentLicense()) {
				getNumberTextField().setVisible(true);
				getPeriodBox().setVisible(false);
			} else if (userLicenseType.isTemporaryLicense()) {
				getNumberTextField().setVisible(false);
				getPeriodBox().setVisible(true);
				// The calendar and the licence start date are linked both ways, and the listeners
				// are added only for temporary types; unbindProperties removes them for every
				// type.
				getStartDate().valueProperty().bindBidirectional(sync(model.getLicense().startDateProperty()));
				getStartDate().valueProperty().addListener(dirtyListener);
				getStartDate().valueProperty().addListener(startDateEndDateCalculationListener);
				getPeriodNumberSpinner().valueProperty().addListener(periodNumberEndDateCalculationListener);
			}
		});
	}

	/**
	 * Four columns of 15, 35, 15 and 35 percent, with labels right-aligned and fields
	 * left-aligned. Managed follows visible so a hidden grid collapses.
	 */
	private GridPane buildGridPane() {
		final ColumnConstraints firstColumn = new ColumnConstraints();
		firstColumn.setPercentWidth(15);
		firstColumn.setHalignment(HPos.RIGHT);

		final ColumnConstraints secondColumn = new ColumnConstraints();
		secondColumn.setPercentWidth(35);
		secondColumn.setHalignment(HPos.LEFT);

		final ColumnConstraints thirdColumn = new ColumnConstraints();
		thirdColumn.setPercentWidth(15);
		thirdColumn.setHalignment(HPos.RIGHT);

		final ColumnConstraints fourthColumn = new ColumnConstraints();
		fourthColumn.setPercentWidth(35);
		fourthColumn.setHalignment(HPos.LEFT);

		final GridPane gridPane = new GridPane();
		gridPane.setHgap(40);
		gridPane.setVgap(12);
		gridPane.getColumnConstraints().addAll(firstColumn, secondColumn, thirdColumn, fourthColumn);
		gridPane.managedProperty().bind(gridPane.visibleProperty());
		return gridPane;
	}

	/**
	 * Order matters here. The bidirectional link and the listeners are removed before the calendar
	 * is set to null and the spinner to 1. As a result, these resets neither clear the outgoing
	 * licence's start date, change its end date nor mark it dirty. The fields then return to their
	 * defaults: count "1", period 1, empty remarks, conditions unticked.
	 */
	private void unbindProperties() {
		setVisible(false);

		if (model.getLicense() != null) {
			getStartDate().valueProperty().unbindBidirectional(sync(model.getLicense().startDateProperty()));
		}

		getLicenseTypeLabel().textProperty().unbind();
		getLicenseTypeLabel().setText(null);

		getPriceLabel().textProperty().unbind();

		getStartDate().valueProperty().removeListener(dirtyListener);
		getStartDate().valueProperty().removeListener(startDateEndDateCalculationListener);
		getStartDate().setValue(null);

		getPeriodLabel().textProperty().unbind();
		getPeriodNumberSpinner().valueProperty().removeListener(periodNumberEndDateCalculationListener);
		getPeriodNumberSpinner().setValue(1);

		getNumberTextField().setText("1");
		getRemarksArea().setText(null);
		getAcceptConditionsCheckBox().setSelected(false);
	}

	/**
	 * Only stored; the map is read when the next model is bound.
	 */
	public void setPriceMap(final Map<UserLicenseType, BigDecimal> priceMap) {
		this.priceMap = priceMap;
	}

	public void setHostingPrices(List<FXHostingPrice> hostingPrices) {
		this.hostingPrices = hostingPrices;
	}

	/**
	 * Clears first, so a type missing from the map does not keep the previous model's price.
	 */
	private void selectPrice(final UserLicenseType type) {
		pricePerYearProperty.setValue(null);
		if (priceMap != null && type != null) {
			pricePerYearProperty.setValue(priceMap.get(type));
		}
	}

	/**
	 * Takes the first hosting entry whose licence type is the same enum constant; with no match
	 * the value stays cleared.
	 */
	private void selectHostingPrice(final UserLicenseType type) {
		hostingPricePerYearProperty.setValue(null);
		if (hostingPrices != null && type != null) {
			hostingPrices.stream().filter(h -> type == h.getLicenseType()).findFirst().ifPresent(h -> hostingPricePerYearProperty.setValue(h.getPrice()));
		}
	}

	private Label getPriceLabel() {
		if (priceLabel == null) {
			priceLabel = new Label();
			priceLabel.setAlignment(Pos.BOTTOM_RIGHT);
		}
		return priceLabel;
	}

	public TextArea getRemarksArea() {
		if (remarksArea == null) {
			remarksArea = new TextArea();
			remarksArea.setWrapText(true);
			remarksArea.setPromptText(I18NUtility.getMessage("licenses.new.remarks.prompt"));
		}
		return remarksArea;
	}

	/**
	 * TEMPORARY_HAIO is delegated to FXLicenseUtility. Other types end the day before the same
	 * date period months later. For example, a start on the 1st with period 3 ends on the last day
	 * of the third month. A start on the 31st with period 1, before a 30-day month, first clamps
	 * to the 30th and then gives the 29th.
	 */
	private static LocalDate calculateEndDate(final UserLicenseType licenseType, final LocalDate startDate,
											  final int period) {
		if (licenseType == UserLicenseType.TEMPORARY_HAIO) {
			return FXLicenseUtility.haioLoginEndDate(startDate, period);
		} else {
			return startDate.plusMonths(period).minusDays(1);
		}
	}

	/**
	 * Controls are created lazily on first access, so the constructor and the bindings share the
	 * same instances. The start date and spinner are wrapped by formFieldContainerHelper so
	 * validation errors can be shown beside them.
	 */
	private HBox getPeriodBox() {
		if (periodBox == null) {
			periodBox = new HBox(12, formFieldContainerHelper.get(getStartDate()),
					formFieldContainerHelper.get(getPeriodNumberSpinner()), getPeriodLabel());
		}
		return periodBox;
	}

	private FXCalendar getStartDate() {
		// Never returns null once called, so the null check on getStartDate() in the period
		// listener is always true.
		if (startDate == null) {
			startDate = FxComponentFactory.buildCalender(context);
		}
		return startDate;
	}

	private Label getPeriodLabel() {
		if (periodLabel == null) {
			periodLabel = new Label();
			periodLabel.setAlignment(Pos.CENTER_LEFT);
			periodLabel.setMinHeight(FXConstants.PIXELS_25);
		}
		return periodLabel;
	}

	private NumberSpinner<Integer> getPeriodNumberSpinner() {
		if (periodSpinner == null) {
			periodSpinner = new IntegerNumberSpinner(1, 100);
			periodSpinner.setAlignment(Pos.CENTER_LEFT);
			periodSpinner.setMinHeight(FXConstants.PIXELS_25);
		}
		return periodSpinner;
	}

	public CustomTextField getNumberTextField() {
		if (numberTextField == null) {
			// Starts at "1", matching the reset in unbindProperties. Any edit hides the amount
			// error that validate may have shown.
			numberTextField = new CustomTextField("1");
			numberTextField.setType(CustomTextFieldType.POSITIVE_INTEGER_ONLY);
			numberTextField.textProperty().addListener((ChangeListener<String>) (observable, oldValue,
																				 newValue) -> FXApplicationUtility
					.showOrHideValidationError(false, formFieldContainerHelper.get(numberTextField),
							"validation.error.licenses.amount"));
			numberTextField.setPrefWidth(FXConstants.PIXELS_255);
		}
		return numberTextField;
	}

	private Label getLicenseTypeLabel() {
		if (licenseTypeLabel == null) {
			licenseTypeLabel = new Label();
		}
		return licenseTypeLabel;
	}

	public CheckBox getAcceptConditionsCheckBox() {
		if (acceptConditionsCheckBox == null) {
			acceptConditionsCheckBox = new CheckBox(I18NUtility.getMessage("licenses.conditions.checkbox"));
			acceptConditionsCheckBox.setAlignment(Pos.CENTER_RIGHT);
		}
		return acceptConditionsCheckBox;
	}

	private Label buildConditionsLabel() {
		final Label label = new Label(I18NUtility.getMessage("licenses.conditions.open"));
		label.getStyleClass().add("label-hover");
		// A click notifies every registered listener, in registration order, to open the
		// conditions.
		label.setOnMouseClicked(event -> listeners.forEach(LicenseViewListener::onOpenConditions));
		return label;
	}

	private VBox buildPriceAndConditionBox() {
		final HBox priceLabelBox = new HBox(getPriceLabel());
		priceLabelBox.setAlignment(Pos.CENTER_RIGHT);

		final CheckBox acceptConditionsCheckBox = getAcceptConditionsCheckBox();
		final Label conditionsLabel = buildConditionsLabel();
		// The conditions link appears and disappears together with the checkbox.
		conditionsLabel.visibleProperty().bind(acceptConditionsCheckBox.visibleProperty());
		acceptConditionsCheckBox.getStyleClass().addAll("padding-bottom-3");
		final HBox conditionsLine = new HBox(12, acceptConditionsCheckBox, conditionsLabel);
		conditionsLine.setAlignment(Pos.CENTER_RIGHT);
		final VBox bottomPriceConditionsBox = new VBox(12, priceLabelBox, conditionsLine);
		bottomPriceConditionsBox.setPadding(new Insets(FXConstants.PIXELS_5));
		bottomPriceConditionsBox.setAlignment(Pos.BOTTOM_RIGHT);
		return bottomPriceConditionsBox;
	}
}
