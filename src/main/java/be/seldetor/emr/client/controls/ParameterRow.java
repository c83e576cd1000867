/*
 * Builds one grid row that shows and edits a single parameter result: a code label, a value
 * control chosen from the result code's data type, an optional unit, and a date column, plus an
 * extra-info field and a lab-request button where they apply. The constructor creates the controls
 * and lays out columns according to the Visualisation. bindProperties then wires the controls to
 * the FXResultValue inside the model and starts dirty tracking, and unbindProperties undoes that
 * wiring so the row can be reused. setRecordLanguage fills language-dependent texts and the combo
 * box items, so it must run before bindProperties can resolve a stored enum code.
 * showLastParameterValue puts an earlier result in as prompt text and previous date, and
 * hasChanged compares the model with a clone taken at construction or at resetChanged.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.ResultUnitUtility;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.PromptTextSwitch;
import be.seldetor.javafx.util.TooltipHelper;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;
import javafx.util.StringConverter;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class ParameterRow extends GridPane {
	
	/**
	 * Holds the record language; the I18N-decorated controls observe it and the enum converters
	 * read it.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
		
	/**
	 * Wraps the value field and, outside EXTENDED and CONTACT, the unit label, giving them a
	 * shared border, focus style and validation tooltip.
	 */
	private final FormFieldContainer formFieldContainer;

	/**
	 * Concrete type depends on the data type: TextField or CustomTextField, ComboBox,
	 * EnumButtonField or FXCalendar. getValue, bindProperties and unbindProperties branch on it
	 * with instanceof.
	 */
	private final Node valueField;
	
	private final TextField extraInfoTextField;
	
	private PermanentTooltipLabel codeLabel;
	
	private PermanentTooltipLabel dateLabel;
	
	private PermanentTooltipLabel previousDateLabel;	
	
	private Button labRequestButton;
	
	private HBox extraInfoFieldContainer;	
	
	private Label unitLabel;
	
	private HBox codeLabelContainer;
	
	/**
	 * Snapshot of the model taken at construction and at resetChanged; hasChanged compares the
	 * live model with it.
	 */
	private FXParameterGroupEntry initialEntry;

	private final Visualisation visualisation;

	private final FXParameterGroupEntry model;
	
	/**
	 * Set by createValueField when the result code has a non-blank calculation; such fields are
	 * disabled and may be rendered as plain labels.
	 */
	private boolean calculatedField;
	
	public enum Visualisation {
		COMPACT, NORMAL, EXTENDED, CONTACT, SIMULATION, CALCULATION
	}
	
	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}
	
	/**
	 * Does nothing beyond storing the language when it is null. For the "e" type this is the only
	 * place the combo box gets its items, and bindProperties looks up the stored code among those
	 * items, so call this first.
	 */
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
		if (getModel().getEntry() instanceof FXResultValue) {
			FXResultValue resultValue = (FXResultValue) getModel().getEntry();
			if (recordLanguage != null) {
				getCodeLabel().setText(getCodeLabelText(getModel(), recordLanguage, visualisation));
				TooltipHelper.install(getCodeLabel(),
						new AutoWidthTooltip(resultValue.getResultCode().getDescription(recordLanguage), FXConstants.PIXELS_270));
				// The case strings must match those in createValueField, because each branch casts
				// valueField to the control that method built for that type.
				switch (StringUtils.trimToEmpty(resultValue.getResultCode().getDataType())) {
				case "e":
					@SuppressWarnings("unchecked")
					final ComboBox<ResultEnumValue> valueFieldAsComboBox = (ComboBox<ResultEnumValue>) valueField;
					// Unlike the "eb" list built in createValueField, inactive values are not
					// filtered out here. ObjectUtils.compare orders a null ranking before any
					// non-null one.
					final List<ResultEnumValue> sortedValues = resultValue
														.getResultCode()
														.getResultEnumValues()
														.stream()
														.sorted((l, r) -> ObjectUtils.compare(l.getRanking(), r.getRanking()))
														.collect(Collectors.toList());
					valueFieldAsComboBox.getItems().setAll(sortedValues);
					break;
				case "eb":
					final EnumButtonField enumButtonField = (EnumButtonField) valueField;
					enumButtonField.setRecordLanguage(recordLanguage);
					break;
				case "d":
					final FXCalendar calendarField = (FXCalendar) valueField;
					calendarField.setLocale(recordLanguage.getLocale());
					break;
				default:
					break;
				}
			}
		}
	}
		
	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}
	
	/**
	 * Any change of the result value marks both the entry and its parameter group dirty. Added in
	 * bindProperties and removed in unbindProperties, so edits count only while the row is bound.
	 */
	private final ChangeListener<Object> dirtyListener = (observable, oldValue, newValue) -> {
		final FXParameterGroupEntry groupEntry = getModel();
		if (groupEntry != null) {
			groupEntry.setDirty(true);
			final FXParameterGroup parameterGroup = groupEntry.getParameterGroup();
			if (parameterGroup != null) {
				parameterGroup.setDirty(true);
			}
		}
	};
	
	/**
	 * Both entries are cast to FXResultValue, which the constructor guarantees for the model;
	 * initialEntry is a clone of the same model.
	 */
	public boolean hasChanged() {
		final FXResultValue initialResultValue = (FXResultValue) initialEntry.getEntry();
		final FXResultValue resultValue = (FXResultValue) model.getEntry();
		return resultValue.hasChanged(initialResultValue); 
	}
	
	/**
	 * Takes a fresh clone as the new baseline, so hasChanged reports false until the value is
	 * edited again.
	 */
	public void resetChanged() {
		initialEntry = model.clone();
	}

	public FormFieldContainer getFormFieldContainer() {
		return formFieldContainer;
	}
	
	/**
	 * Lazily created and shared: the constructor fills it with the extra-info text field, and
	 * CONTACT rows add it to the grid below the value only on demand.
	 */
	public HBox getExtraInfoFieldContainer() {
		if (extraInfoFieldContainer == null) {
			HBox valueFieldContainer = new HBox();
			valueFieldContainer.setMaxHeight(FXConstants.PIXELS_20);
			valueFieldContainer.getStyleClass().add("parameter-panel-field");
			extraInfoFieldContainer = valueFieldContainer;
		}
		return extraInfoFieldContainer;
	}
	
	/**
	 * The order of steps matters: visualisation must be set before getCodeLabelContainer reads it,
	 * and model before createValueField reads it. createValueField also sets calculatedField,
	 * which the layout switch below reads.
	 */
	public ParameterRow(final FXParameterGroupEntry parameterGroupEntry, final boolean clickable, final Visualisation visualisation) {
		// A row that is hidden also leaves the layout, so the rows around it close up.
		managedProperty().bind(visibleProperty());
		extraInfoTextField = I18NControlDecorator.I18N(new TextField(), null,
		                       "parameters.new.additionalinfo.emptyfill", recordLanguageProperty());
		extraInfoTextField.getStyleClass().add("parameter-panel-field-empty");
		HBox extraInfoFieldContainer = getExtraInfoFieldContainer();
		extraInfoFieldContainer.getChildren().add(extraInfoTextField);
		HBox.setHgrow(extraInfoTextField, Priority.ALWAYS);
		
		extraInfoTextField.focusedProperty().addListener((final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) -> {
			if (newValue) {
				extraInfoFieldContainer.getStyleClass().add("parameter-field-focused");
			} else {
				extraInfoFieldContainer.getStyleClass().remove("parameter-field-focused");
			}
		});

		// Any other entry type is rejected with an IllegalArgumentException, and the final fields
		// are then never assigned.
		if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
			this.visualisation = visualisation;
			FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();
			// The baseline is cloned before any binding, so it holds the values the entry had when
			// it was handed in.
			this.initialEntry = parameterGroupEntry.clone();
			this.model = parameterGroupEntry;
			
			// Clickable rows style the code label as a hyperlink; CONTACT rows keep it non-bold.
			if (clickable) {
				getCodeLabel().getStyleClass().add("label-hyperlink");
				if (Visualisation.CONTACT != visualisation) {
					getCodeLabel().getStyleClass().add("bold-text");					
				}
			}
			getCodeLabelContainer().getChildren().add(getCodeLabel());
			
			valueField = createValueField();

			// build the formFieldContainer and add the value field
			formFieldContainer = buildFormFieldContainer(valueField);
			
			// With no unit, the unit label stays empty. In EXTENDED and CONTACT it still takes its
			// own grid column further down.
			final ResultUnit unit = resultValue.getResultUnit();
			if (unit != null) {
				final Label unitLabel = I18NControlDecorator.I18N(getUnitLabel(), ResultUnitUtility.getUnitDescription(unit),
						recordLanguageProperty());
				if (visualisation != Visualisation.EXTENDED && visualisation != Visualisation.CONTACT) {
					formFieldContainer.getChildren().add(unitLabel);
				}
			}

			final Label previousDateLabel = getPreviousDateLabel();
			// The previous-value date shows only while the current value is empty. getDateLabel
			// binds the current date label to the opposite state, so the stack pane always shows
			// exactly one of the two.
			previousDateLabel.visibleProperty().bind(resultValue.valueProperty().isEmpty());
			
			StackPane dateContainer = new StackPane(getDateLabel(), previousDateLabel);
			dateContainer.setAlignment(Pos.CENTER_LEFT);

			// ----------- add all controls to grid --------------
			switch (visualisation) {
			case COMPACT:
				setHgap(FXConstants.PIXELS_5);
				getColumnConstraints().addAll(buildColumnConstraints(40, HPos.RIGHT), buildColumnConstraints(40, null),
						buildColumnConstraints(20, HPos.LEFT));
				break;
			case EXTENDED:
				setHgap(FXConstants.PIXELS_20);
				getColumnConstraints().addAll(buildColumnConstraints(45, HPos.LEFT), buildColumnConstraints(25, null),
						buildColumnConstraints(15, HPos.LEFT), buildColumnConstraints(10, HPos.CENTER));
				break;
			case CONTACT:
				setHgap(FXConstants.PIXELS_20);
				getColumnConstraints().addAll(buildColumnConstraints(35, HPos.LEFT), buildColumnConstraints(20, null),
						buildColumnConstraints(20, HPos.LEFT), buildColumnConstraints(5, HPos.LEFT),
						buildColumnConstraints(15, HPos.LEFT));
				break;
			default:
				setHgap(FXConstants.PIXELS_20);
				getColumnConstraints().addAll(buildColumnConstraints(50, HPos.LEFT), buildColumnConstraints(30, null),
						buildColumnConstraints(15, HPos.CENTER));
				break;
			}
			// ----------- build and add column widgets --------------
			int i = 0;
			add(getCodeLabelContainer(), i++, 0);
			// Calculated values in SIMULATION or CALCULATION are shown as a read-only label. The
			// cast requires the value field to be a TextField, which holds for the "i", "f", "t"
			// and default types.
			if (isCalculatedField() && (visualisation == Visualisation.SIMULATION || visualisation == Visualisation.CALCULATION)) {
				Label label = new Label();
				TextField txtField = (TextField) valueField;
				// Shows the typed text when it is not blank and falls back to the prompt text,
				// which showLastParameterValue fills with an earlier value.
				label.textProperty().bind(new StringBinding() {
					{
						bind(txtField.textProperty());
						bind(txtField.promptTextProperty());
					}
					@Override
					protected String computeValue() {
						return StringUtils.isNotBlank(txtField.getText()) ? txtField.getText() : txtField.getPromptText();
					}});
				HBox lblBox = new HBox(label);
				lblBox.setAlignment(Pos.CENTER_RIGHT);
				add(lblBox, i++, 0);
			} else {
				// A calendar is placed in the grid directly rather than inside formFieldContainer;
				// adding it here moves it out of that container, since a JavaFX node has one
				// parent.
				add(valueField instanceof FXCalendar ? valueField : formFieldContainer, i++, 0);
			}
			if (visualisation == Visualisation.EXTENDED || visualisation == Visualisation.CONTACT) {
				add(getUnitLabel(), i++, 0);
			}
			
			if (visualisation == Visualisation.CONTACT) {
				final TransparentButton extraInfoButton = new TransparentButton();
				extraInfoButton.getStyleClass().add("extra-info-button");
				extraInfoButton.setTooltip(
						I18NControlDecorator.I18N(new Tooltip(), "parameters.new.additionalinfo.mouseover",
								recordLanguageProperty()));
				// Opens the extra-info field below the value in column 1, row 1. If the value is
				// blank, the prompt text (the previous value, if any) is copied in, so adding
				// extra info on an empty row also records a value.
				extraInfoButton.setOnAction((event) -> {
					add(getExtraInfoFieldContainer(), 1, 1);
					if (StringUtils.isBlank(getValue())) {
						if (valueField instanceof ComboBox) {
							@SuppressWarnings("unchecked")
							final ComboBox<ResultEnumValue> comboBox = (ComboBox<ResultEnumValue>) valueField;
							final ResultEnumValue promptValue = comboBox.getConverter().fromString(getPromptText());
							setValue(promptValue != null ? promptValue.getResultEnumCode().toString() : "");
						} else {
							setValue(getPromptText());
						}
					}
				});
				// The button is shown only while the extra-info container is not in the scene
				// graph; unbindProperties removes the container and the button comes back.
				extraInfoButton.visibleProperty().bind(getExtraInfoFieldContainer().parentProperty().isNull());
				add(extraInfoButton, i++, 0);
			}
			// SIMULATION rows have no date column. Lab values get the lab-request button in front
			// of the dates.
			if (visualisation != Visualisation.SIMULATION) {
				add(isLabValue() ? buildLabRequestBox(dateContainer) : dateContainer, i++, 0);
			}

		} else {
			throw new IllegalArgumentException("Invalid data >> ResultEntry is not of type ResultValue");		
		}
	}
	
	/**
	 * Call after construction and, for lab and enum types, after setRecordLanguage. Each binding
	 * made here has a matching unbind in unbindProperties, which must run before binding again.
	 */
	public void bindProperties() {
		final FXResultValue resultValue = (FXResultValue) model.getEntry();
		// bind additional info text field
		extraInfoTextField.textProperty().bindBidirectional((Property)SyncProperties.sync(resultValue.additionalInformationProperty()));
		// in case additional info contains data then show additional info panel
		if(visualisation == Visualisation.CONTACT && StringUtils.isNotBlank(resultValue.getAdditionalInformation())) {
			add(getExtraInfoFieldContainer(), 1, 1);
		}
		// bind value field according with its type
		if(valueField instanceof TextField) {	
			final TextField field = (TextField) valueField;
			field.textProperty().bindBidirectional(SyncProperties.sync(resultValue.valueProperty()));
		} else if(valueField instanceof FXCalendar) {
			final FXCalendar calendar = (FXCalendar) valueField;
			// The model stores the date as a string. Blank or unparseable text maps to null rather
			// than an exception, and a null date maps back to an empty string.
			final StringConverter<Date> converter = new StringConverter<Date>() {
				@Override
				public String toString(final Date object) {
					return object != null ? DateTimeUtils.toEuropeanDate(object, null) : "";
				}

				@Override
				public Date fromString(final String string) {
					try {
						return StringUtils.isNotBlank(string) ? DateTimeUtils.parse(string, "dd/MM/yyyy") : null;
					} catch (ParseException e) {
						return null;
					}
				}
			};
			// The calendar is seeded from the model string before the bidirectional binding, so it
			// shows the stored value from the start.
			calendar.setValue(converter.fromString(resultValue.getValue()));
			SyncProperties.sync(resultValue.valueProperty()).bindBidirectional(calendar.valueProperty(), converter);
		} else if (valueField instanceof ComboBox) {
			@SuppressWarnings("unchecked")
			final ComboBox<ResultEnumValue> comboBox = (ComboBox<ResultEnumValue>) valueField;
			// This converter maps to the numeric enum code kept in the model, not to the
			// description the combo box displays. For example, "12" selects the item whose code is
			// 12. Blank or non-digit text, or a code not among the items, gives null.
			final StringConverter<ResultEnumValue> converter = new StringConverter<ResultEnumValue>() {
				@Override
				public String toString(final ResultEnumValue object) {
					return object != null ? object.getResultEnumCode().toString() : "";
				}

				@Override
				public ResultEnumValue fromString(final String string) {
					if (StringUtils.isNotBlank(string) && StringUtils.isNumeric(string)) {
						final Long resultEnumCode = Long.valueOf(string);
						return comboBox.getItems().stream().filter(i -> i.getResultEnumCode().equals(resultEnumCode))
								.findFirst().orElse(null);
					} 
					return null;
				}
			};
			comboBox.setValue(converter.fromString(resultValue.getValue()));
			SyncProperties.sync(resultValue.valueProperty()).bindBidirectional(comboBox.valueProperty(), converter);
		} else if (valueField instanceof EnumButtonField) {
			final EnumButtonField enumButtonField = (EnumButtonField) valueField;
			// EnumButtonField supplies its own converter between the stored string and a
			// ResultEnumValue, which setValue below uses as well.
			final StringConverter<ResultEnumValue> converter = enumButtonField.getConverter();
			enumButtonField.setValue(converter.fromString(resultValue.getValue()));
			SyncProperties.sync(resultValue.valueProperty()).bindBidirectional(enumButtonField.valueProperty(), converter);
		}
		getPreviousDateLabel().visibleProperty().bind(resultValue.valueProperty().isEmpty());
		// bind date
		getDateLabel().textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(model.actionDateProperty()));
			}
			@Override
			protected String computeValue() {
				return formatDate(model.getActionDate());
			}
		});
		
		// enable unit visibility for compact mode
		if (Visualisation.COMPACT == visualisation && FXParametersUtility.shouldHideResultUnit(resultValue.getResultCode().getId())) {
			getUnitLabel().visibleProperty().bind(Bindings.and(
						Bindings.and(PromptTextSwitch.promptTextProperty(valueField).isEmpty(), ((FXResultValue)model.getEntry()).valueProperty().isEmpty()),
						getValueField().focusedProperty().not()));
		}
		
		resultValue.valueProperty().addListener(dirtyListener);
	}
	
	/**
	 * Unbinds before clearing each control. If the order were reversed, the cleared null or empty
	 * values would be written back into the model.
	 */
	@SuppressWarnings("unchecked")
	public void unbindProperties() {
		final FXResultValue resultValue = (FXResultValue) model.getEntry();
		resultValue.valueProperty().removeListener(dirtyListener);
		extraInfoTextField.textProperty().unbindBidirectional((Property)SyncProperties.sync(resultValue.additionalInformationProperty()));
		extraInfoTextField.setText("");
		// hide additional info panel
		getChildren().remove(getExtraInfoFieldContainer());

		// unbind value field according with its type
		if(valueField instanceof TextField) {	
			final TextField field = (TextField) valueField;
			field.textProperty().unbindBidirectional(SyncProperties.sync(resultValue.valueProperty()));
		} else if(valueField instanceof FXCalendar) {
			final FXCalendar calendar = (FXCalendar) valueField;
			SyncProperties.sync(resultValue.valueProperty()).unbindBidirectional(calendar.valueProperty());
			calendar.setValue(null);
		} else if (valueField instanceof ComboBox) {
			final ComboBox<?> comboBox = (ComboBox<?>) valueField;
			SyncProperties.sync(resultValue.valueProperty()).unbindBidirectional(((ComboBox<ResultEnumValue>)comboBox).valueProperty());
			comboBox.setValue(null);
		} else if (valueField instanceof EnumButtonField) {
			final EnumButtonField enumButtonField = (EnumButtonField) valueField;
			SyncProperties.sync(resultValue.valueProperty()).unbindBidirectional(enumButtonField.valueProperty());
			enumButtonField.setValue(null);
		}		
		// Releases the visibility and text bindings made in the constructor and bindProperties.
		// Once unbound, these labels no longer track the model.
		getPreviousDateLabel().visibleProperty().unbind();
		getUnitLabel().visibleProperty().unbind();
		getDateLabel().textProperty().unbind();
	}
	
	/**
	 * Created lazily. It is disabled whenever the value field is disabled, which includes
	 * calculated fields.
	 */
	public Button getLabRequestButton() {
		if (labRequestButton == null) {
			final Button button = new Button();
			button.getStyleClass().addAll("emr-grey-button-pane");
			button.setGraphic(FXTools.getLabel("parameter-panel-labrequest"));
			button.setTooltip(
					I18NControlDecorator.I18N(new AutoWidthTooltip(FXConstants.PIXELS_100), "Medical.Subcontact.new.labRequest",
							recordLanguageProperty()));
			button.setFocusTraversable(false);
			button.disableProperty().bind(valueField.disabledProperty());			
			labRequestButton = button;
		}
		return labRequestButton;
	}
	
	public Node getValueField() {
		return valueField;
	}

	public TextField getExtraInfoTextField() {
		return extraInfoTextField;
	}
	
	/**
	 * Returns the string in the form the model stores it: the typed text, the formatted date, or
	 * the enum code as text. An empty selection gives "", and a field of none of these types gives
	 * null.
	 */
	public String getValue() {
		if (valueField instanceof TextField) {
			TextField valueTextField = (TextField) valueField;
			return valueTextField.getText();
		} else if (valueField instanceof FXCalendar) {
			FXCalendar calendar = (FXCalendar) valueField;
			Date value = calendar.getValue();
			return value != null ? DateTimeUtils.toEuropeanDate(value, null) : "";
		} else if (valueField instanceof ComboBox) {
			@SuppressWarnings("unchecked")
			ComboBox<ResultEnumValue> valueComboBox = (ComboBox<ResultEnumValue>) valueField;
			ResultEnumValue resultEnumValue = valueComboBox.getSelectionModel().getSelectedItem();
			return resultEnumValue != null ? resultEnumValue.getResultEnumCode().toString() : "";
		} else if (valueField instanceof EnumButtonField) {
			EnumButtonField enumButtonField = (EnumButtonField) valueField;
			return enumButtonField.getValue() != null ? enumButtonField.getValue().toString() : "";
		}
		return null;
	}

	/**
	 * Writes the model first; bound text, calendar and combo fields follow through their bindings.
	 * The EnumButtonField selection is also set explicitly through its converter.
	 */
	public void setValue(final String value) {
		((FXResultValue) model.getEntry()).setValue(value);
		if (valueField instanceof EnumButtonField) {
			final EnumButtonField enumButtonField = (EnumButtonField) valueField;
			final StringConverter<ResultEnumValue> converter = enumButtonField.getConverter();
			ResultEnumValue resultEnumValue = converter.fromString(value);
			enumButtonField.setValue(resultEnumValue);
		}
	}
	
	public String getPromptText() {
		return PromptTextSwitch.getPromptText(getValueField());
	}
	
	public FXParameterGroupEntry getModel() {
		return model;
	}

	public boolean isCalculatedField() {
		return calculatedField;
	}

	private void setCalculatedField(final boolean calculatedField) {
		this.calculatedField = calculatedField;
	}

	public void setLabRequestButtonVisible(final boolean visible) {
		getLabRequestButton().setVisible(visible);
	}
	
	/**
	 * The item must be an FXParameterGroupEntry or an FXLabResultEntry; any other type fails on
	 * the cast. The earlier value is shown as prompt text, not stored as the value.
	 */
	public void showLastParameterValue(final FXSubContactItem item, final Language language, final Visualisation visualisation) {
		FXResultEntry entry = item instanceof FXParameterGroupEntry ?
			((FXParameterGroupEntry) item).getEntry() : 
			((FXLabResultEntry)item).getResultEntry();
		String value;
		// For the "e" type the stored code is turned into its description in the given language. A
		// code with no matching enum value gives an empty prompt.
		if (StringUtils.equals(StringUtils.trimToEmpty(entry.getResultCode().getDataType()), "e")) {
			Optional<ResultEnumValue> optionalValue = entry
					.getResultCode().getResultEnumValues().stream().filter(enumVal -> enumVal.getResultEnumCode().toString().equals(((FXResultValue) entry).getValue()))
					.findAny();
			value = optionalValue.map(v -> v.getDescription(language)).orElse("");
		} else {
			value = ((FXResultValue) entry).getValue();
		}
		if (valueField instanceof EnumButtonField) {			
			(((EnumButtonField) valueField)).setPromptValue(value);
		} else {
			PromptTextSwitch.setPromptText(getValueField(), value);
		}
		// in case of a Lab entry take into account the last request date instead of last visualisation date
		Date date;
		// A lab item prefers its lab result's request date and falls back to the item's action
		// date when the lab result or its request date is null.
		if (item instanceof FXLabResultEntry) {
			FXLabResult labResult = ((FXLabResultEntry) item).getLabResult();
			Date requestDate = labResult != null ? labResult.getRequestDate() : null;
			date = requestDate != null ? requestDate : item.getActionDate(); 
		} else {
			date = item.getActionDate();
		}
		getPreviousDateLabel().setText(formatDate(date));
		getCodeLabel().setText(getCodeLabelText(item, language, visualisation));
		
		// copy result code and code into the field model
		FXParameterGroupEntry model = getModel();
		model.getEntry().setResultCode(entry.getResultCode());
		model.getEntry().setCode(entry.getCode());
	}
	
	/**
	 * Clears what showLastParameterValue set as prompt and previous date, but leaves the copied
	 * result code and code in the model.
	 */
	public void removeLastParameterValue() {
		if (valueField instanceof EnumButtonField) {
			(((EnumButtonField) valueField)).setPromptValue(null);
		} else {
			PromptTextSwitch.setPromptText(getValueField(), "");
		}
		getPreviousDateLabel().setText("");
	}
	
	public boolean isLabValue() {
		return model.getEntry().getResultCode().isLabValue();
	}
	
	public void addExtraControl(final Node node) {
		getCodeLabelContainer().getChildren().add(node);
	}
	
	/**
	 * Takes the same two item types as showLastParameterValue. A missing result code gives "".
	 * COMPACT uses the short description when it is not blank, and every other case uses the full
	 * description.
	 */
	public String getCodeLabelText(final FXSubContactItem entry, final Language language, final Visualisation visualisation) {
		final FXResultValue resultValue = (FXResultValue) (entry instanceof FXParameterGroupEntry ?
						((FXParameterGroupEntry) entry).getEntry() :
					 	((FXLabResultEntry) entry).getResultEntry());
		if (resultValue.getResultCode() == null) {
			return "";
		}
		String description = resultValue.getResultCode().getShortDescription(language);
		if (visualisation == Visualisation.COMPACT && !StringUtils.isBlank(description)) {
			return description;
		}
		return resultValue.getResultCode().getDescription(language);
	}

	/**
	 * Reads this.valueField, so it must run after that field is assigned. The parameter passed in
	 * is the same node.
	 */
	private FormFieldContainer buildFormFieldContainer(final Node valueField) {
		final FormFieldContainer formFieldContainer = new FormFieldContainer(valueField, ValidationMessageTarget.TOOLTIP);
		formFieldContainer.setMaxHeight(FXConstants.PIXELS_20);
		if (!(this.valueField instanceof EnumButtonField)) {
			formFieldContainer.getStyleClass().add("parameter-panel-field");	
		}
		formFieldContainer.setAlignment(Pos.CENTER_LEFT);
		formFieldContainer.disableProperty().bind(this.valueField.disableProperty());
		// A click anywhere in the container moves focus to the value field, so the whole bordered
		// area acts as the input.
		formFieldContainer.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> this.valueField.requestFocus());
		HBox.setHgrow(this.valueField, Priority.ALWAYS);
		if (!(this.valueField instanceof EnumButtonField)) {
			// The focus style is kept in step with focus; EnumButtonField gets neither this style
			// nor the field style class.
			this.valueField.focusedProperty().addListener((final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) -> {
				if (newValue) {
					formFieldContainer.getStyleClass().add("parameter-field-focused");
				} else {
					formFieldContainer.getStyleClass().remove("parameter-field-focused");
				}
			});
		}
		return formFieldContainer;
	}

	private Label getUnitLabel() {
		if (unitLabel == null) {
			final Label unitLabel = new Label();
			unitLabel.getStyleClass().addAll("italic-text");
			unitLabel.setWrapText(true);
			// Double.NEGATIVE_INFINITY is Region.USE_PREF_SIZE, so the unit text is never shrunk
			// below its preferred width.
			unitLabel.setMinWidth(Double.NEGATIVE_INFINITY);
			unitLabel.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, 0));
			// A hidden unit label also gives up its layout space, which the COMPACT visibility
			// binding relies on.
			unitLabel.managedProperty().bind(unitLabel.visibleProperty());
			unitLabel.setTextAlignment(TextAlignment.RIGHT);
			this.unitLabel = unitLabel;
		}
		return unitLabel;
	}
	
	private HBox getCodeLabelContainer() {
		if (codeLabelContainer == null) {
			HBox codeLabelContainer = new HBox();
			// SIMULATION and CALCULATION align the code label to the left; every other layout
			// aligns it to the right, toward the value column.
			if (visualisation == Visualisation.CALCULATION || visualisation == Visualisation.SIMULATION) {
				codeLabelContainer.setAlignment(Pos.CENTER_LEFT);
			} else {
				codeLabelContainer.setAlignment(Pos.CENTER_RIGHT);
			}
			this.codeLabelContainer = codeLabelContainer;
		}
		return codeLabelContainer;
	}
	
	public PermanentTooltipLabel getCodeLabel() {
		if (codeLabel == null) {
			PermanentTooltipLabel codeLabel = new PermanentTooltipLabel();
			codeLabel.setWrapText(true);
			this.codeLabel = codeLabel;
		}
		return codeLabel;
	}
	
	/**
	 * Creating this label also creates the previous-date label, since its visibility is bound to
	 * the inverse of that label's. Its tooltip mirrors its text.
	 */
	private PermanentTooltipLabel getDateLabel() {		
		if (dateLabel == null) {

			PermanentTooltipLabel dateLabel = new PermanentTooltipLabel();
			final Tooltip dateTooltip = new Tooltip();
			dateTooltip.textProperty().bind(dateLabel.textProperty());
			dateLabel.setPermanentTooltip(dateTooltip);
			dateLabel.visibleProperty().bind(getPreviousDateLabel().visibleProperty().not());
			this.dateLabel = dateLabel;
		}
		return dateLabel;
	}
	
	private Label getPreviousDateLabel() {
		if (previousDateLabel == null) {
			PermanentTooltipLabel previousDateLabel = new PermanentTooltipLabel();
			final Tooltip previousDateTooltip = new Tooltip();
			previousDateTooltip.textProperty().bind(previousDateLabel.textProperty());
			previousDateLabel.setPermanentTooltip(previousDateTooltip);
			this.previousDateLabel = previousDateLabel;
		}
		return previousDateLabel;
	}
	
	/**
	 * The lab-request pane shows only when the current value is empty (date label hidden), there
	 * is no previous date and the button is set visible. Because the pane is managed only while
	 * visible, the dates then take its space.
	 */
	private Node buildLabRequestBox(final Node dateContainer) {
		final Label dateLabel = getDateLabel();
		final Label previousDateLabel = getPreviousDateLabel();
		final Button labRequestButton = getLabRequestButton();		
		final StackPane labRequestPane = new StackPane(getLabRequestButton());
		labRequestPane.managedProperty().bind(labRequestPane.visibleProperty());
		labRequestPane.visibleProperty().bind(new BooleanBinding() {{
				bind(dateLabel.visibleProperty());
				bind(previousDateLabel.textProperty());
				bind(labRequestButton.visibleProperty());
			}
			@Override
			protected boolean computeValue() {
				return !dateLabel.isVisible() && StringUtils.isBlank(previousDateLabel.getText()) && labRequestButton.isVisible();
			}			
		});
		
		return new HBox(labRequestPane, dateContainer);
	}
	
	/**
	 * A width of zero or less leaves the percent width unset, and a null alignment leaves the
	 * column's default alignment.
	 */
	private ColumnConstraints buildColumnConstraints(final double percentWidth, final HPos halignment) {
		final ColumnConstraints col = new ColumnConstraints();
		if (percentWidth > 0) {
			col.setPercentWidth(percentWidth);
		}
		if (halignment != null) {
			col.setHalignment(halignment);
		}
		return col;
	}
	
	/**
	 * Relies on model being assigned. Type codes are trimmed, and any unknown or blank code gets a
	 * plain TextField.
	 */
	private Node createValueField() {
		final FXResultValue value = (FXResultValue) model.getEntry();
		final Node valueField;
		switch (StringUtils.trimToEmpty(value.getResultCode().getDataType())) {
		case "i"://Integer
			valueField = new CustomTextField(CustomTextFieldType.MAX_5_DIGIT_FORMAT_ONLY_INTEGER);
			break;
		case "f"://Floating point
			valueField = new CustomTextField(CustomTextFieldType.MAX_5_DIGIT_FORMAT_WITH_FLOATING_POINT_NUMBERS);
			break;
		case "e"://Enum - combobox
			final ComboBox<ResultEnumValue> enumField = new ComboBox<>();
			enumField.setMinHeight(FXConstants.PIXELS_22);
			enumField.setMaxHeight(FXConstants.PIXELS_22);
			// Displays descriptions in the record language. Typed text selects the item whose
			// description matches, ignoring case, or null if none does.
			enumField.setConverter(new NullSafeStringConverter<ResultEnumValue>(new StringConverter<ResultEnumValue>() {
				@Override
				public String toString(final ResultEnumValue code) {
					return code != null ? code.getDescription(getRecordLanguage()) : null;
				}
				@Override
				public ResultEnumValue fromString(final String input) {
					return enumField.getItems().stream()
							.filter(i -> StringUtils.equalsIgnoreCase(i.getDescription(getRecordLanguage()), input))
							.findFirst().orElse(null);
				}
			}));
			enumField.prefWidthProperty().bind(widthProperty().multiply(0.45));
			// Max width set to USE_PREF_SIZE keeps the width at the bound fraction of the row
			// width.
			enumField.setMaxWidth(Double.NEGATIVE_INFINITY);
			valueField = enumField;
			break;		
		case "eb"://Enum - EnumButtonField
			// Only active values are offered, ordered by ranking with nulls first. The preselected
			// value is the one whose code equals the stored string.
			List<ResultEnumValue> enumButtonValues = value.getResultCode().getResultEnumValues().stream()
					.filter(enumValue -> !enumValue.getInactive())
					.sorted((l, r) -> ObjectUtils.compare(l.getRanking(), r.getRanking()))
					.collect(Collectors.toList());
			final ResultEnumValue selectedEnumValue = enumButtonValues.stream()
					.filter(v -> value != null && StringUtils.equals(value.getValue(), v.getResultEnumCode().toString()))
					.findFirst().orElse(null);
			EnumButtonField enumButtonField = new EnumButtonField(enumButtonValues, getRecordLanguage(), selectedEnumValue, 2);
			enumButtonField.setMinHeight(FXConstants.PIXELS_24);
			enumButtonField.setMaxHeight(FXConstants.PIXELS_24);			
			enumButtonField.prefWidthProperty().bind(widthProperty().multiply(0.35));
			enumButtonField.setMaxWidth(Double.NEGATIVE_INFINITY);
			valueField = enumButtonField;
			break;
		case "d"://Date
			final FXCalendar calendar = FXApplicationUtility.buildCalenderField(400);
			calendar.setMinWidth(FXTools.scaleEmsToScreen(14.166666666666666));
			calendar.getStyleClass().add("parameter-panel-field-calendar");
			valueField = calendar;
			break;
		case "t"://Text
		default:
			valueField = new TextField();
			break;
		}		
		// Fixed ids are given to these two codes so their fields can be found by id.
		Long code = value.getCode();
		if (code != null) {
			if (code.equals(3L)) {//Length
				valueField.setId("PARAMETER_HEIGHT");
			} else if (code.equals(1L)) {//Weight
				valueField.setId("PARAMETER_WEIGHT");
			}
		}
		String calculation = value.getResultCode().getCalculation();
		// A calculated result gets a disabled field. The lab-request button and formFieldContainer
		// inherit that disabled state.
		if (StringUtils.isNotBlank(calculation)) {
			setCalculatedField(true);
			valueField.setDisable(true);
		}
		return valueField;
	}
	
	/**
	 * Dates in the row use a two-digit-year day/month pattern, unlike the four-digit-year pattern
	 * the calendar converter parses.
	 */
	private String formatDate(final Date date) {
		return DateTimeUtils.formatDate(date, "dd/MM/yy");
	}
	
}
