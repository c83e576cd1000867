/*
 * Builds a JavaFX edit form for one address book entry: name, speciality, practice type,
 * institution, country, zip/city, street address, phones, email and notes, laid out in a
 * four-column grid. setModel binds each control two ways to the entry's properties and attaches
 * one shared listener that marks the entry dirty on any edit; unbindProperties undoes exactly that
 * before another entry is loaded. Lookup lists (countries, specialities, zip cities, the Belgium
 * country) are pushed in from outside through the add/set methods. The combo box converters read
 * the current language on each call, so setLanguage re-renders labels and items without rebuilding
 * controls.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXPlannedItemUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

public class FXAddressBookEntryEditDetailsPane extends BorderPane {

	private final Context context;
	private final List<String> cityHints = new ArrayList<>();
	private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
	private final FormValidator<FXAddressBookEntry> formValidator;
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	private final TextField lastNameTextField;
	private final TextField firstNameTextField;
	private final TextArea additionalNotesTextArea;
	private final TextField emailTextField;
	private final TextField institutionTextField;
	private final TextField mobilePhoneTextField;
	private final TextField numberTextField;
	private final TextField phoneTextField;
	private final TextField streetTextField;
	private final TextField busTextField;
	private CountryNationality belgium;
	private FXAddressBookEntry model;
	/**
	 * A single shared instance, so unbindProperties can remove exactly the listener that setModel
	 * attached to every control.
	 */
	private final InvalidationListener addressBookDetailsChangeListener = observable -> setDirty();// if one of the details changes, the whole item is dirty, so we mimic that here.

	// Translatable fields
	private List<LookupSpeciality> specialities = new ArrayList<>();
	/**
	 * Starts empty rather than null so setLanguage, which runs from the constructor, can call
	 * setAll on it before any country hints arrive.
	 */
	private List<CountryNationality> countries = new ArrayList<>();

	private AutoFillComboBox<LookupSpeciality> specialityCombobox;
	private AutoFillComboBox<QualityType> practiceTypeCombobox;
	private AutoFillComboBox<CountryNationality> countryCombobox;
	private FXZipCityStackPane zipcity;

	/**
	 * Switches the zip/city pane between lookup combo boxes (Belgium) and free text fields (any
	 * other country). A null value leaves the current mode unchanged. Until addBelgiumDesc has
	 * run, every non-null country selects text fields.
	 */
	private final ChangeListener<CountryNationality> addressCountryListener = (observable, oldValue, newValue) -> {
		if (newValue != null) {
			if (belgium != null && belgium.equals(newValue)) {
				zipcity.showComboBoxes();
			} else {
				zipcity.showTextFields();
			}
		}
	};

	public FXAddressBookEntryEditDetailsPane(final Context context) {
		// Runs before context is assigned; it lazily creates the practice type, speciality and
		// country combo boxes through their getters and fills them with the still-empty lists.
		this.setLanguage(context.getUserLanguage());
		this.context = context;

		setMaxWidth(FXTools.scaleEmsToScreen(40));

		// The validator is tied to the language property so its messages follow the form's
		// language; messages appear as tooltips and only ViewGroup constraints are checked.
		formValidator = I18NControlDecorator.I18N(new FormValidator<>(), languageProperty());

		formValidator.setValidationGroups(ViewGroup.class);
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		// TextFields
		lastNameTextField = new TextField();
		firstNameTextField = new TextField();
		// These getters return the boxes already created by setLanguage above rather than building
		// new ones.
		specialityCombobox = getSpecialityAutoFillComboBox();
		practiceTypeCombobox = getPracticeTypeCombobox();
		institutionTextField = new TextField();
		// Called for its side effect only: it makes sure the country box exists with the
		// Belgium/other listener attached.
		getCountryCombobox();

		zipcity = new FXZipCityStackPane(true);

		streetTextField = new TextField();
		numberTextField = new TextField();
		busTextField = new TextField();
		phoneTextField = new TextField();
		mobilePhoneTextField = new TextField();
		emailTextField = new TextField();
		additionalNotesTextArea = new TextArea();

		// Setup edit form layout
		GridPane addressBookEntryPropertiesPane = buildGridPane();

		// Lastname
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.lastname", true), 0, 0);
		// Only the last name goes through the form-field container helper and gets a mandatory
		// label; setModel registers the helper's container for this field with the validator under
		// "lastName". Most fields span columns 1 to 3.
		addressBookEntryPropertiesPane.add(getFormFieldContainerHelper().get(lastNameTextField), 1, 0, 3, 1);
		HBox.setHgrow(lastNameTextField, Priority.ALWAYS);

		// Firstname
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.firstname", false), 0, 1);
		addressBookEntryPropertiesPane.add(firstNameTextField, 1, 1, 3, 1);
		HBox.setHgrow(firstNameTextField, Priority.ALWAYS);

		// Speciality
		HBox specialityBox = new HBox(specialityCombobox);
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.speciality", false), 0, 2);
		addressBookEntryPropertiesPane.add(specialityBox, 1, 2, 3, 1);
		specialityCombobox.prefWidthProperty().bind(specialityBox.widthProperty());

		// Practice Type
		HBox practiceTypeBox = new HBox(practiceTypeCombobox);
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.practicetype", false), 0, 3);
		addressBookEntryPropertiesPane.add(practiceTypeBox, 1, 3, 3, 1);
		practiceTypeCombobox.prefWidthProperty().bind(practiceTypeBox.widthProperty());

		// Institution name
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.institutionname", false), 0, 4);
		addressBookEntryPropertiesPane.add(institutionTextField, 1, 4, 3, 1);

		// Country
		HBox countryBox = new HBox(getCountryCombobox());
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.country", false), 0, 5);
		addressBookEntryPropertiesPane.add(countryBox, 1, 5, 3, 1);
		getCountryCombobox().prefWidthProperty().bind(countryBox.widthProperty());

		// ZipCity
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.zip", false), 0, 6);
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.municipality", false), 0, 7);
		// Zip and municipality share one pane spanning rows 6 and 7, one label per row.
		addressBookEntryPropertiesPane.add(zipcity, 1, 6, 3, 2);

		// Street and number
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.street_and_nr", false), 0, 8);
		// Street, number and box each take one column, so the 55/10/10 percent split of
		// buildGridPane gives the street most of the width.
		addressBookEntryPropertiesPane.add(streetTextField, 1, 8, 1, 1);
		addressBookEntryPropertiesPane.add(numberTextField, 2, 8, 1, 1);
		addressBookEntryPropertiesPane.add(busTextField, 3, 8, 1, 1);

		// Phone
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.phone", false), 0, 9);
		addressBookEntryPropertiesPane.add(phoneTextField, 1, 9, 3, 1);

		// Mobile
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.mobile", false), 0, 10);
		addressBookEntryPropertiesPane.add(mobilePhoneTextField, 1, 10, 3, 1);

		// Email
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.email", false), 0, 11);
		addressBookEntryPropertiesPane.add(emailTextField, 1, 11, 3, 1);

		// Additional Info
		addressBookEntryPropertiesPane.add(buildKeywordLabel("addressbook.create.additional_info", false), 0, 12);
		addressBookEntryPropertiesPane.add(additionalNotesTextArea, 1, 12, 3, 1);

		// Put the whole display in a major border pane
		setCenter(addressBookEntryPropertiesPane);
	}

	public void addZipCityHints(final List<ZipCity> zipCities) {
		// The pane always receives the list, even null, but the city hints are replaced only when
		// the list is non-null, so a null call keeps the previous hints.
		zipcity.setItems(zipCities);
		if (zipCities != null) {
			cityHints.clear();
			for (ZipCity zipCity : zipCities) {
				cityHints.add(zipCity.getCity());
			}
		}
	}

	public void addCountryHints(final List<CountryNationality> countries) {
		this.countries = countries;
		getCountryCombobox().setRecords(countries);
	}

	/**
	 * Stores the Belgium entry and applies the same mode switch as the country listener to the
	 * current selection at once. The argument must be non-null because equals is called on it; a
	 * null current country selects text fields.
	 */
	public void addBelgiumDesc(final CountryNationality belgium) {
		this.belgium = belgium;

		CountryNationality country = getCountryCombobox().getValue();
		if (belgium.equals(country)) {
			zipcity.showComboBoxes();
		} else {
			zipcity.showTextFields();
		}
	}

	public FXAddressBookEntry getModel() {
		return model;
	}

	/**
	 * Switching entries: the old entry is unbound and its validation state cleared before the
	 * field is reassigned, because unbindProperties reads the old model. Passing null just
	 * detaches the form.
	 */
	public void setModel(final FXAddressBookEntry addressBookEntry) {
		if (model != null) {
			unbindProperties();

			formValidator.clear();
			formValidator.setAutoValidating(false);
		}

		model = addressBookEntry;
		if (model != null) {
			// Done before any dirty listener is attached, so loading the speciality into the combo
			// box does not mark the new entry dirty.
			selectLookupSpecialityFromModel();

			// bindBidirectional copies the model's value into the control first, so each field
			// shows the entry's data. The dirty listeners are added only after all bindings, so
			// this initial copy does not flag the entry.
			lastNameTextField.textProperty().bindBidirectional(model.lastNameProperty());
			firstNameTextField.textProperty().bindBidirectional(model.firstNameProperty());
			institutionTextField.textProperty().bindBidirectional(model.institutionNameProperty());
			streetTextField.textProperty().bindBidirectional(model.streetProperty());
			numberTextField.textProperty().bindBidirectional(model.streetNumberProperty());
			busTextField.textProperty().bindBidirectional(model.boxProperty());
			phoneTextField.textProperty().bindBidirectional(model.fixedPhoneProperty());
			mobilePhoneTextField.textProperty().bindBidirectional(model.cellphoneProperty());
			emailTextField.textProperty().bindBidirectional(model.emailProperty());
			additionalNotesTextArea.textProperty().bindBidirectional(model.additionalInformationProperty());
			getCountryCombobox().valueProperty().bindBidirectional(model.localizedCountryProperty());
			practiceTypeCombobox.valueProperty().bindBidirectional(model.typeProperty());

			zipcity.setModel(model.zipCityProperty());
			zipcity.zipCityDirtyProperty().addListener(addressBookDetailsChangeListener);
			additionalNotesTextArea.textProperty().addListener(addressBookDetailsChangeListener);
			getCountryCombobox().valueProperty().addListener(addressBookDetailsChangeListener);
			getPracticeTypeCombobox().valueProperty().addListener(addressBookDetailsChangeListener);
			getSpecialityAutoFillComboBox().valueProperty().addListener(addressBookDetailsChangeListener);
			lastNameTextField.textProperty().addListener(addressBookDetailsChangeListener);
			firstNameTextField.textProperty().addListener(addressBookDetailsChangeListener);
			institutionTextField.textProperty().addListener(addressBookDetailsChangeListener);
			streetTextField.textProperty().addListener(addressBookDetailsChangeListener);
			numberTextField.textProperty().addListener(addressBookDetailsChangeListener);
			busTextField.textProperty().addListener(addressBookDetailsChangeListener);
			phoneTextField.textProperty().addListener(addressBookDetailsChangeListener);
			mobilePhoneTextField.textProperty().addListener(addressBookDetailsChangeListener);
			emailTextField.textProperty().addListener(addressBookDetailsChangeListener);

			formValidator.setModel(addressBookEntry);
			formValidator.registerFormField("lastName", getFormFieldContainerHelper().get(lastNameTextField));
		}

	}

	/**
	 * Accepts the list only while the stored list is empty; later calls are ignored once a
	 * non-empty list is set. After filling the box it re-selects the model's speciality against
	 * the new items.
	 */
	public void setSpecialityList(final List<LookupSpeciality> specialities) {
		if (CollectionUtils.isEmpty(this.specialities)) {
			this.specialities = specialities;
			getSpecialityAutoFillComboBox().getItems().setAll(specialities);
			selectLookupSpecialityFromModel();
		}
	}

	/**
	 * Chooses between a lookup item and free text. Example: speciality id 0 with free text "X"
	 * sets a new speciality described "X" in both languages. Example: id 17 with items loaded
	 * selects the item whose id equals 17; the selection listener then clears the free text and
	 * keeps 17. If no item has id 17, the selection is left as it was. With an empty item list, a
	 * positive id leaves the selection as it was until the list arrives.
	 */
	public void selectLookupSpecialityFromModel() {
		FXAddressBookEntry model = getModel();
		if (model != null) {
			if (model.getSpeciality() <= 0L) {
				getSpecialityAutoFillComboBox().setValue(createSpeciality(model.getFreeTextSpeciality()));
			} else {
				long lookupSpecialityId = model.getSpeciality();
				for (LookupSpeciality lookupSpeciality : getSpecialityAutoFillComboBox().getItems()) {
					if ((lookupSpeciality != null) && (lookupSpeciality.getId() != null) && lookupSpeciality.getId().equals(lookupSpecialityId)) {
						getSpecialityAutoFillComboBox().getSelectionModel().select(lookupSpeciality);
						break;
					}
				}
			}
		}
	}

	/**
	 * On failure the validator is put into auto-validating mode; setModel turns it off again when
	 * another entry is loaded.
	 */
	public boolean validateForm() {
		boolean valid = formValidator.validate();
		if (!valid) {
			formValidator.setAutoValidating(true);
		}
		return valid;
	}

	public Language getLanguage() {
		return languageProperty.get();
	}

	/**
	 * Re-sets the items of all three combo boxes so their cells are redrawn through converters
	 * that read the new language. Practice types are limited to the four allowed values.
	 */
	public void setLanguage(final Language recordLanguage) {
		languageProperty.set(recordLanguage);
		getPracticeTypeCombobox().getItems().setAll(getAllowedPracticeTypes());
		getSpecialityAutoFillComboBox().getItems().setAll(specialities);
		getCountryCombobox().getItems().setAll(countries);
	}

	/**
	 * Lazily built once. The local variable shadows the field so fromString filters this box's
	 * unfiltered list, and the field is set only after the converter and listener are in place.
	 */
	protected AutoFillComboBox<CountryNationality> getCountryCombobox() {
		if (countryCombobox == null) {
			AutoFillComboBox<CountryNationality> countryCombobox = new AutoFillComboBox<>();
			countryCombobox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {

				@Override
				public String toString(final CountryNationality countryNationality) {
					if (countryNationality == null) {
						return "";
					}
					return countryNationality.getDescription(getLanguage());
				}

				@Override
				public CountryNationality fromString(final String string) {
					// Case-insensitive match on the description in the current language; text
					// matching no country yields null.
					return countryCombobox.getUnfilteredList()
							.stream()
							.filter(countryNationality -> countryNationality.getDescription(getLanguage()).equalsIgnoreCase(string))
							.findFirst()
							.orElse(null);
				}
			}));
			countryCombobox.valueProperty().addListener(addressCountryListener);
			this.countryCombobox = countryCombobox;

		}
		return this.countryCombobox;
	}

	/**
	 * Lazily built once; items start empty and are filled by setLanguage.
	 */
	protected AutoFillComboBox<QualityType> getPracticeTypeCombobox() {
		if (practiceTypeCombobox == null) {
			practiceTypeCombobox = new AutoFillComboBox<>();
			practiceTypeCombobox.setMinHeight(FXConstants.PIXELS_24);
			practiceTypeCombobox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
				@Override
				public String toString(final QualityType type) {
					return I18NUtility.getMessageForLanguage(type, getLanguage());
				}

				@Override
				public QualityType fromString(final String string) {
					// Searches every QualityType, not only the four offered, using an exact,
					// case-sensitive match on the translated text; no match gives null.
					for (QualityType object : QualityType.values()) {
						if (I18NUtility.getMessageForLanguage(object, getLanguage()).equals(string)) {
							return object;
						}
					}
					return null;
				}
			}));
			practiceTypeCombobox.getItems().clear();
		}
		return practiceTypeCombobox;
	}

	protected AutoFillComboBox<LookupSpeciality> getSpecialityAutoFillComboBox() {
		if (specialityCombobox == null) {
			final AutoFillComboBox<LookupSpeciality> specialityCombobox = new AutoFillComboBox<>();
			specialityCombobox.setMinHeight(FXTools.scaleEmsToScreen(2));
			specialityCombobox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {

				@Override
				public LookupSpeciality fromString(final String string) {
					LookupSpeciality lookupSpeciality = null;
					if (string != null && string.trim().length() > 0) {
						for (LookupSpeciality currentLookupSpeciality : specialityCombobox.getItems()) {
							String description = currentLookupSpeciality.getDescription(getLanguage());

							if (description.equals(string.trim())) {
								lookupSpeciality = currentLookupSpeciality;
								break;
							}
						}
					}
					if (lookupSpeciality == null) {
						lookupSpeciality = createSpeciality(string);
					}
					return lookupSpeciality;
				}

				@Override
				public String toString(final LookupSpeciality speciality) {
					Language language = getLanguage();
					// Falls back to the user's language when the form's language is not set.
					if (language == null) {
						return FXPlannedItemUtility.getSpecialityDisplayString(speciality, context.getUserLanguage());
					}
					return FXPlannedItemUtility.getSpecialityDisplayString(speciality, language);
				}
			}));
			// Writes the selection back to the model: an item with a positive id sets the lookup
			// id and clears the free text; any other item stores its Dutch description as free
			// text and sets the id to 0. A null selection leaves the model untouched, which
			// unbindProperties relies on when it clears the box.
			specialityCombobox.getSelectionModel().selectedItemProperty().addListener((ChangeListener<LookupSpeciality>) (observable, oldValue, newValue) -> {
				FXAddressBookEntry model = getModel();
				if (model != null && newValue != null) {
					if (newValue.getId() != null && newValue.getId() > 0) {
						model.setFreeTextSpeciality(null);
						model.setSpeciality(newValue.getId());
					} else {
						model.setFreeTextSpeciality(newValue.getDescriptionNL());
						model.setSpeciality(0L);
					}
				}
			});

			this.specialityCombobox = specialityCombobox;

		}
		return this.specialityCombobox;
	}

	protected ObjectProperty<Language> languageProperty() {
		return languageProperty;
	}

	private QualityType[] getAllowedPracticeTypes() {
		return new QualityType[]{QualityType.PRIVATE_PRACTICE, QualityType.IN_HOSPITAL, QualityType.IN_LAB, QualityType.IN_INSTITUTION};
	}

	/**
	 * Example: key "addressbook.create.lastname" with mandatory true renders as the translated
	 * text followed by "*". With no language set, the default translation is used.
	 */
	private Label buildKeywordLabel(final String labelText, final boolean mandatory) {
		Function<Language, String> textFunction = language -> {
			if (language == null) {
				return I18NUtility.getMessage(labelText) + (mandatory ? "*" : "");
			} else {
				return I18NUtility.getMessageForLanguage(labelText, language) + (mandatory ? "*" : "");
			}
		};
		return I18NControlDecorator.I18N(new Label(), textFunction, languageProperty());
	}

	/**
	 * Column widths 25, 55, 10 and 10 percent add up to the full width. The right-aligned first
	 * column holds the labels.
	 */
	private GridPane buildGridPane() {
		final ColumnConstraints columnConstraints1 = new ColumnConstraints();
		columnConstraints1.setPercentWidth(25);
		columnConstraints1.setHalignment(HPos.RIGHT);

		final ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setPercentWidth(55);

		final ColumnConstraints columnConstraints3 = new ColumnConstraints();
		columnConstraints3.setPercentWidth(10);

		final ColumnConstraints columnConstraints4 = new ColumnConstraints();
		columnConstraints4.setPercentWidth(10);

		final GridPane gridPane = new GridPane();

		gridPane.setHgap(FXConstants.PIXELS_30);
		gridPane.setVgap(FXConstants.PIXELS_15);
		gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3, columnConstraints4);
		return gridPane;
	}

	/**
	 * Listeners are removed before the bindings are undone and the speciality is cleared, so these
	 * resets never mark the outgoing entry dirty. Every property bound in setModel must be unbound
	 * here with the same pair, or the old entry would keep following the controls.
	 */
	private void unbindProperties() {
		zipcity.zipCityDirtyProperty().removeListener(addressBookDetailsChangeListener);
		additionalNotesTextArea.textProperty().removeListener(addressBookDetailsChangeListener);
		getCountryCombobox().valueProperty().removeListener(addressBookDetailsChangeListener);
		getPracticeTypeCombobox().valueProperty().removeListener(addressBookDetailsChangeListener);
		getSpecialityAutoFillComboBox().valueProperty().removeListener(addressBookDetailsChangeListener);
		lastNameTextField.textProperty().removeListener(addressBookDetailsChangeListener);
		firstNameTextField.textProperty().removeListener(addressBookDetailsChangeListener);
		institutionTextField.textProperty().removeListener(addressBookDetailsChangeListener);
		streetTextField.textProperty().removeListener(addressBookDetailsChangeListener);
		numberTextField.textProperty().removeListener(addressBookDetailsChangeListener);
		busTextField.textProperty().removeListener(addressBookDetailsChangeListener);
		phoneTextField.textProperty().removeListener(addressBookDetailsChangeListener);
		mobilePhoneTextField.textProperty().removeListener(addressBookDetailsChangeListener);
		emailTextField.textProperty().removeListener(addressBookDetailsChangeListener);

		lastNameTextField.textProperty().unbindBidirectional(model.lastNameProperty());
		firstNameTextField.textProperty().unbindBidirectional(model.firstNameProperty());
		institutionTextField.textProperty().unbindBidirectional(model.institutionNameProperty());
		streetTextField.textProperty().unbindBidirectional(model.streetProperty());
		numberTextField.textProperty().unbindBidirectional(model.streetNumberProperty());
		busTextField.textProperty().unbindBidirectional(model.boxProperty());
		phoneTextField.textProperty().unbindBidirectional(model.fixedPhoneProperty());
		mobilePhoneTextField.textProperty().unbindBidirectional(model.cellphoneProperty());
		emailTextField.textProperty().unbindBidirectional(model.emailProperty());
		additionalNotesTextArea.textProperty().unbindBidirectional(model.additionalInformationProperty());
		getCountryCombobox().valueProperty().unbindBidirectional(model.localizedCountryProperty());
		practiceTypeCombobox.valueProperty().unbindBidirectional(model.typeProperty());

		// Clears the old selection; the selection listener skips null values, so the old model
		// keeps its speciality.
		specialityCombobox.setValue(null);

		zipcity.setModel(null);
	}

	private FormFieldContainerHelper getFormFieldContainerHelper() {
		return formFieldContainerHelper;
	}

	/**
	 * Any edit marks the whole entry dirty. Nothing happens when no model is loaded.
	 */
	private void setDirty() {
		FXAddressBookEntry model = getModel();
		if (model != null) {
			model.setDirty(true);
		}
	}

	/**
	 * Builds a speciality from free text with the same description in French and Dutch; no id is
	 * set here, so the selection listener treats it as free text unless the class assigns a
	 * positive id by default.
	 */
	private LookupSpeciality createSpeciality(final String description) {
		LookupSpeciality speciality = new LookupSpeciality();
		speciality.setDescriptionFR(description);
		speciality.setDescriptionNL(description);
		return speciality;
	}

}
