/*
 * Builds one editable row for a planned item: a date picker, recurrence no/yes radio buttons, a
 * recurrence count field and a unit combo box. The constructor rejects a null item, builds the
 * controls lazily and adds them. It then calls setModel, which binds the controls both ways to the
 * item's action date, recurrence value and recurrence unit, and resets the dirty state so that the
 * initial binding does not count as an edit. A shared enable flag, true only while a planned date
 * is set, switches off the recurrence controls. The count field and unit box also need the yes
 * button selected. validate checks those two fields only when recurrence is chosen.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.ContactScreenDirtyCheckHelper;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.Date;
import java.util.function.Function;

import javafx.beans.WeakInvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.util.StringConverter;

public class FXDiabetesPlannedItemRow extends HBox {

	/**
	 * Also used by FXDiabetesPatientDetailsPane for its short fields.
	 */
	protected static final double SHORT_FIELD_WIDTH = 120.0;

	/**
	 * Passed as 22 / 12, about 1.83 ems, to FXTools.scaleEmsToScreen for the row's minimum height.
	 */
	private static final double ROW_HEIGHT = 22.0;

	/**
	 * This must stay declared above recurrLabel. Field initializers run in textual order, and
	 * recurrLabel's initializer reads this field through recordLanguageProperty(); if it were
	 * declared below, that call would return null.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	private final Context context;
	private final ToggleGroup recurrenceGroup = new ToggleGroup();
	private final Label recurrLabel = I18NControlDecorator.I18N(new Label(), "planning.overview.details.recurrence", recordLanguageProperty());

	private FXPlannedItem model;
	/**
	 * Starts false. Only plannedDateChangeListener changes it, following whether a planned date is
	 * present.
	 */
	private SimpleBooleanProperty enable = new SimpleBooleanProperty();
	private FXCalendar plannedDate;
	private RadioButton noButton;
	private RadioButton yesButton;
	private TextField valueField;
	private ComboBox<RecurrenceUnitType> recurrenceUnitComboBox;
	private FormFieldContainer valueFieldContainer;
	private FormFieldContainer recurrenceUnitContainer;
	/**
	 * A new helper is made for each model bound, and the field is null between the unbind and the
	 * rebind.
	 */
	private ContactScreenDirtyCheckHelper dirtyCheckHelper;

	public FXDiabetesPlannedItemRow(final Context context, final FXPlannedItem plannedItem) {
		super();
		this.context = context;
		if (plannedItem == null) {
			throw new IllegalArgumentException("Model cannot be null");
		}
		setMinHeight(FXTools.scaleEmsToScreen(ROW_HEIGHT / FXTools.STANDARD_DISPLAY_EM));
		setAlignment(Pos.CENTER_LEFT);
		setSpacing(FXConstants.PIXELS_15);

		recurrLabel.disableProperty().bind(enable.not());

		// The containers are stored in fields before setModel runs, because showOrHideError and
		// the clear-on-edit listeners write to them.
		valueFieldContainer = new FormFieldContainer(getValueField());
		valueFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP_WITHOUT_ICON);
		recurrenceUnitContainer = new FormFieldContainer(getRecurrenceUnitComboBox());
		recurrenceUnitContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP_WITHOUT_ICON);

		getChildren().addAll(
				new FormFieldContainer(getPlannedDate()),
				recurrLabel,
				getNoButton(),
				getYesButton(),
				valueFieldContainer,
				recurrenceUnitContainer);
		// Binding copies model values into the controls and selects a radio button, which fires
		// the dirty listeners. resetDirty then clears that state, so a freshly opened row counts
		// as unchanged.
		setModel(plannedItem);
		dirtyCheckHelper.resetDirty();
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	public void setRecordLanguage(final Language language) {
		recordLanguageProperty.set(language);
		// Refilling the items makes the combo box render the unit names again in the new language.
		// Until the first call, the box has no items to choose from.
		getRecurrenceUnitComboBox().getItems().setAll(RecurrenceUnitType.VALUES);
	}

	public void setModel(final FXPlannedItem newModel) {
		// When the model is swapped, the row unbinds from the old item, drops its helper and
		// clears any error shown for the old values.
		if (model != null) {
			unbindProperties();
			dirtyCheckHelper = null;
			showOrHideError(false, valueFieldContainer, null);
			showOrHideError(false, recurrenceUnitContainer, null);
		}
		this.model = newModel;
		if (model != null) {
			dirtyCheckHelper = new ContactScreenDirtyCheckHelper(model);
			bindProperties();
			dirtyCheckHelper.resetDirty();
		}
	}

	/**
	 * When no is selected, the result is always true. Both checks run even after one fails, so
	 * both errors can show at once. For example, with yes selected, empty text and no unit, both
	 * containers get the notnull message and the result is false.
	 */
	public boolean validate() {
		boolean valid = true;
		if (getYesButton().isSelected()) {
			if (getValueField().getText() == null || getValueField().getText().isEmpty()) {
				valid = false;
				showOrHideError(true, valueFieldContainer, "validation.error.notnull");
			} else {
				showOrHideError(false, valueFieldContainer, null);
			}

			if (getRecurrenceUnitComboBox().getValue() == null) {
				valid = false;
				showOrHideError(true, recurrenceUnitContainer, "validation.error.notnull");
			} else {
				showOrHideError(false, recurrenceUnitContainer, null);
			}
		}

		return valid;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	protected void showOrHideError(final boolean showError, FormFieldContainer container, final String messageKey) {
		if (showError) {
			// The message is set before the flag is raised, and the flag is cleared before the
			// message is removed.
			container.setErrorMessage(I18NUtility.getMessageForLanguage(messageKey, getRecordLanguage()));
			container.setErrorExists(0);
			container.setErrorExists(1);
		} else {
			container.setErrorExists(0);
			container.setErrorMessage(null);
		}
	}

	private void unbindProperties() {
		getPlannedDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
		getValueField().textProperty().unbindBidirectional(SyncProperties.sync(model.recurrenceValueProperty()));
		getRecurrenceUnitComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.recurrenceUnitProperty()));
		// This removes the same listener instance that bindProperties added.
		recurrenceGroup.selectedToggleProperty().removeListener(toggleChangeListener);
	}

	private void bindProperties() {
		// The weak wrapper holds the helper's listener only weakly, so the controls' properties do
		// not keep an old helper reachable after setModel drops it.
		WeakInvalidationListener weakDirtyCheckListener = new WeakInvalidationListener (dirtyCheckHelper.getDirtyCheckListener());

		getValueField().textProperty().addListener(weakDirtyCheckListener);
		getRecurrenceUnitComboBox().valueProperty().addListener(weakDirtyCheckListener);
		getPlannedDate().valueProperty().addListener(weakDirtyCheckListener);
		getNoButton().selectedProperty().addListener(weakDirtyCheckListener);
		getYesButton().selectedProperty().addListener(weakDirtyCheckListener);
		// Binding pushes the item's date into the calendar, which fires plannedDateChangeListener
		// and so sets enable before the radio buttons are selected below.
		getPlannedDate().valueProperty().bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
		// The toggle listener is added before the radio selection below, so that selection writes
		// a RecurrenceType back to the model.
		recurrenceGroup.selectedToggleProperty().addListener(toggleChangeListener);
		getValueField().textProperty().bindBidirectional(SyncProperties.sync(model.recurrenceValueProperty()), new StringConverter<Integer>() {

			@Override
			public String toString(final Integer value) {
				// Both null and 0 show as empty text; for example, 12 shows as "12" and 0 shows as
				// "".
				return value != null && value.intValue() != 0 ? value.toString() : "";
			}

			@Override
			public Integer fromString(final String value) {
				// Empty text becomes null. Any other text goes through Integer.parseInt, which
				// throws on text it cannot parse, such as a number beyond the int range.
				return value != null && !value.isEmpty() ? Integer.valueOf(Integer.parseInt(value)) : null;
			}
		});
		getRecurrenceUnitComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.recurrenceUnitProperty()));

		// Every type other than RECURRENCE, including null, selects no. When no newly becomes
		// selected, its listener clears the count and unit, and the bindings write those nulls to
		// the item.
		if (model.getRecurrenceType() == RecurrenceType.RECURRENCE) {
			getYesButton().setSelected(true);
		} else {
			getNoButton().setSelected(true);
		}
	}

	private FXCalendar getPlannedDate() {
		if (plannedDate == null) {
			FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(SHORT_FIELD_WIDTH),
					context, recordLanguageProperty());
			date.setMinHeight(FXConstants.PIXELS_22);
			date.getStyleClass().add("diabetes-field");
			// The listener is wrapped weakly, and the plannedDateChangeListener field keeps it
			// reachable for the life of the row. Field initializers run before the constructor
			// body, so the field is already set when the constructor calls this getter.
			date.valueProperty().addListener(new WeakChangeListener<> (plannedDateChangeListener));
			plannedDate = date;
		}
		return plannedDate;
	}

	private RadioButton getNoButton() {
		if (noButton == null) {
			RadioButton btn = I18NControlDecorator.I18N(new RadioButton(),
					"planning.new.recurrence.no", recordLanguageProperty());
			btn.setToggleGroup(recurrenceGroup);
			btn.disableProperty().bind(enable.not());
			btn.setUserData(RecurrenceType.NONE);
			btn.selectedProperty().addListener(new ChangeListener<Boolean>() {

				@Override
				public void changed(final ObservableValue<? extends Boolean> observable,
						final Boolean oldValue, final Boolean newValue) {
					// This reacts only to becoming selected. Clearing the text and the unit sends
					// nulls through the bindings into the item's recurrence value and unit.
					if (newValue) {
						getValueField().setText(null);
						getRecurrenceUnitComboBox().setValue(null);
					}
				}
			});
			noButton = btn;
		}
		return noButton;
	}

	private RadioButton getYesButton() {
		if (yesButton == null) {
			// The label joins the yes text and the "every" text with a comma. With no record
			// language, the default I18NUtility.getMessage lookup is used instead.
			final Function<Language, String> textFunction = language -> {
				if (language == null) {
					return I18NUtility.getMessage("planning.new.recurrence.yes") + "," + I18NUtility.getMessage("planning.overview.details.recurrence.every");
				}
				return I18NUtility.getMessageForLanguage("planning.new.recurrence.yes", language) + "," + I18NUtility.getMessageForLanguage("planning.overview.details.recurrence.every", language);
			};
			RadioButton btn = I18NControlDecorator.I18N(new RadioButton(),
					textFunction, recordLanguageProperty());
			btn.setToggleGroup(recurrenceGroup);
			btn.setUserData(RecurrenceType.RECURRENCE);
			btn.disableProperty().bind(enable.not());
			yesButton = btn;
		}
		return yesButton;
	}

	private TextField getValueField() {
		if (valueField == null) {
			TextField textField = new CustomTextField(CustomTextFieldType.INTEGER_ONLY);
			textField.setDisable(false);
			textField.setMaxWidth(FXConstants.PIXELS_50);
			// The binding overrides setDisable(false) above. With no date the field is disabled;
			// with a date and no selected it is disabled; with a date and yes selected it is
			// enabled.
			BooleanBinding enableYesButton = new BooleanBinding() {

				{
					bind(enable, getYesButton().selectedProperty());
				}

				@Override
				protected boolean computeValue() {
					if (enable.get()) {
						return !getYesButton().isSelected();
					}
					return true;
				}
			};
			textField.disableProperty().bind(enableYesButton);
			// Any edit clears the error shown by validate.
			textField.textProperty().addListener(new ChangeListener<String>() {

				@Override
				public void changed(final ObservableValue<? extends String> arg0,
						final String arg1, final String arg2) {
					showOrHideError(false, valueFieldContainer, null);
				}
			});

			valueField = textField;
		}
		return valueField;
	}

	private ComboBox<RecurrenceUnitType> getRecurrenceUnitComboBox() {
		if (recurrenceUnitComboBox == null) {
			ComboBox<RecurrenceUnitType> comboBox = new ComboBox<>();
			comboBox.setDisable(false);
			comboBox.setPrefWidth(FXConstants.PIXELS_80);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.setItems(FXCollections.observableArrayList());
			// Units are rendered in the current record language. fromString runs
			// RecurrenceUnitType.valueOf on the raw string, not on the localized text.
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<RecurrenceUnitType>() {

				@Override
				public String toString(final RecurrenceUnitType value) {
					return I18NUtility.getMessageForLanguage(value, getRecordLanguage());
				}

				@Override
				public RecurrenceUnitType fromString(final String value) {
					return null != value ? RecurrenceUnitType.valueOf(value) : null;
				}
			}));
			// This uses the same rule as the count field: the box is enabled only while a date is
			// set and yes is selected.
			BooleanBinding enableYesButton = new BooleanBinding() {

				{
					bind(enable, getYesButton().selectedProperty());
				}

				@Override
				protected boolean computeValue() {
					if (enable.get()) {
						return !getYesButton().isSelected();
					}
					return true;
				}
			};
			comboBox.disableProperty().bind(enableYesButton);

			comboBox.valueProperty().addListener((ChangeListener<RecurrenceUnitType>) (observable, oldType, newType) -> showOrHideError(false, recurrenceUnitContainer, null));

			recurrenceUnitComboBox = comboBox;
		}
		return recurrenceUnitComboBox;
	}
	
	///////////////////////////////
	//   Listeners
	//////////

	private ChangeListener<Date> plannedDateChangeListener = new ChangeListener<Date>() {

		@Override
		public void changed(final ObservableValue<? extends Date> arg0,
				final Date arg1, final Date plannedDate) {
			// enable is true exactly when a planned date is present, and it gates the label, both
			// radio buttons and, through the bindings, the count and unit inputs.
			if (plannedDate == null) {
				enable.set(false);
			} else {
				enable.set(true);
			}
		}
	};

	private ChangeListener<Toggle> toggleChangeListener = (obs, ov, nv) -> {
		// The selected radio button's user data, NONE or RECURRENCE, becomes the item's recurrence
		// type.
		model.setRecurrenceType((RecurrenceType) obs.getValue().getUserData());
	};
}
