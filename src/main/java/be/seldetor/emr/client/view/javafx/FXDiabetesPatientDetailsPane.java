/*
 * Shows a patient's name, birth date and latest domicile address in a labelled grid, with each
 * field bound both ways to the patient model. The constructor takes its grid from the parent
 * layout and fills it through lazily built getters. setModel later changes which patient the
 * fields follow: it first unbinds the old person's name, birth date and address properties, then
 * binds the new ones. The address fields follow only the address that
 * FXAddressUtility.getLatestDomicileAddress picks from the person's address set. When the set is
 * empty or nothing is picked, those fields stay unbound and are left empty.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;

import java.util.Set;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections4.CollectionUtils;

public class FXDiabetesPatientDetailsPane extends FXDiabetesPartLayout {

	/**
	 * Kept only so the birth-date calendar can be decorated with it when it is first built.
	 */
	private final Context context;
	private final GridPane layout;
	/**
	 * The patient the fields are currently bound to; it stays null until setModel receives a
	 * patient.
	 */
	private FXPatient model;
	private TextField familyName;
	private TextField firstName;
	private TextField country;
	private FXZipCityStackPane zipCity;
	private TextField street;
	private TextField streetNumber;
	private TextField boxNumber;
	private TextField phone;
	private FXCalendar birthDate;
	private FXAddress boundAddress;

	public FXDiabetesPatientDetailsPane(final Context context) {
		this.context = context;
		// The grid must exist before configureLayout runs, because that method adds every row to
		// it.
		this.layout = super.buildContentGrid();
		setContent(layout);
		configureLayout();
	}

	public void setModel(final FXPatient model) {
		// This is an identity check, so passing the same patient again skips a pointless unbind
		// and rebind.
		if (this.model == model) {
			return;
		}

		// The fields are read directly here rather than through the getters; configureLayout has
		// already built all of them in the constructor. The address is the one remembered at
		// binding time, so the unbinding targets the address that was actually bound.
		if (this.model != null && this.model.getPerson() != null) {
			familyName.textProperty().unbindBidirectional(SyncProperties.sync(this.model.getPerson().lastNameProperty()));
			firstName.textProperty().unbindBidirectional(SyncProperties.sync(this.model.getPerson().firstNameProperty()));
			birthDate.valueLocalDateProperty().unbindBidirectional(SyncProperties.sync(this.model.getPerson().birthDateProperty()));
			birthDate.dateFormatProperty().unbindBidirectional(SyncProperties.sync(this.model.getPerson().birthDateMaskProperty()));
			// The zip-city pane is detached even when the old person had no usable address.
			zipCity.setModel(null);
			FXAddress address = boundAddress;
			if (address != null) {
				country.textProperty().unbindBidirectional(SyncProperties.sync(address.countryProperty()));
				street.textProperty().unbindBidirectional(SyncProperties.sync(address.streetProperty()));
				streetNumber.textProperty().unbindBidirectional(SyncProperties.sync(address.numberProperty()));
				boxNumber.textProperty().unbindBidirectional(SyncProperties.sync(address.boxProperty()));
				phone.textProperty().unbindBidirectional(SyncProperties.sync(address.cellPhoneNumberProperty()));
				country.clear();
				street.clear();
				streetNumber.clear();
				boxNumber.clear();
				phone.clear();
				boundAddress = null;
			}
		}
		this.model = model;

		if (this.model != null) {
			// The new patient must carry a person, because getPerson() is dereferenced here
			// without the null check used on the unbinding side.
			getFamilyName().textProperty().bindBidirectional(SyncProperties.sync(this.model.getPerson().lastNameProperty()));
			getFirstName().textProperty().bindBidirectional(SyncProperties.sync(this.model.getPerson().firstNameProperty()));
			getBirthDate().valueLocalDateProperty().bindBidirectional(SyncProperties.sync(this.model.getPerson().birthDateProperty()));
			// The calendar's date format and the person's birth-date mask are linked through
			// DateMaskStringConverter rather than copied as they are.
			getBirthDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(this.model.getPerson().birthDateMaskProperty()),
					DateMaskStringConverter.getInstance());

			Set<FXAddress> addresses = this.model.getPerson().getAddresses();
			if (CollectionUtils.isNotEmpty(addresses)) {
				FXAddress address = FXAddressUtility.getLatestDomicileAddress(addresses);
				if (address != null) {
					boundAddress = address;
					getCountry().textProperty().bindBidirectional(SyncProperties.sync(address.countryProperty()));
					getStreet().textProperty().bindBidirectional(SyncProperties.sync(address.streetProperty()));
					getStreetNumber().textProperty().bindBidirectional(SyncProperties.sync(address.numberProperty()));
					getBoxNumber().textProperty().bindBidirectional(SyncProperties.sync(address.boxProperty()));
					getPhone().textProperty().bindBidirectional(SyncProperties.sync(address.cellPhoneNumberProperty()));

					// The zip-city pane receives the address's zip-city property directly, and
					// showTextFields is then called on it.
					getZipCity().setModel(address.zipCityProperty());

					getZipCity().showTextFields();
				}
			}
		}
	}

	private void configureLayout() {
		// Because the counter is post-incremented, the rows land in order 0 to 8: name, first
		// name, country, zip and municipality, street, number, box, phone and birth date.
		int row = 0;
		layout.addRow(
				row++,
				I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.name", recordLanguageProperty()),
				getFamilyName());
		layout.addRow(
				row++,
				I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.firstname", recordLanguageProperty()),
				getFirstName());
		layout.addRow(
				row++,
				I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.country", recordLanguageProperty()),
				getCountry());

		// The zip and municipality labels are stacked 15 px apart and right-aligned in one cell,
		// because a single zip-city pane sits opposite them.
		VBox municipalityLabelBox = new VBox(
				FXConstants.PIXELS_15,
				I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.zip", recordLanguageProperty()),
				I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.municipality", recordLanguageProperty()));
		municipalityLabelBox.setAlignment(Pos.CENTER_RIGHT);

		layout.addRow(row++, municipalityLabelBox, getZipCity());
		layout.addRow(
				row++,
				I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.street", recordLanguageProperty()),
				getStreet());
		layout.addRow(
				row++,
				I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.number", recordLanguageProperty()),
				getStreetNumber());
		layout.addRow(
				row++,
				I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.box", recordLanguageProperty()),
				getBoxNumber());
		layout.addRow(
				row++,
				I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.phone", recordLanguageProperty()),
				getPhone());
		layout.addRow(
				row++,
				I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.birthdate", recordLanguageProperty()),
				getBirthDate());
	}

	//
	// Getters
	//

	private TextField getFamilyName() {
		// Each getter builds its control on first call and then reuses it. configureLayout calls
		// every getter, so all fields are non-null once construction ends.
		if (familyName == null) {
			familyName = buildTextField(250.0, true);
		}
		return familyName;
	}

	private TextField getFirstName() {
		if (firstName == null) {
			firstName = buildTextField(250.0, true);
		}
		return firstName;
	}

	private TextField getCountry() {
		if (country == null) {
			country = buildTextField(250.0, true);
		}
		return country;
	}

	private FXZipCityStackPane getZipCity() {
		if (zipCity == null) {
			// The zip-city pane is created disabled and styled like the other diabetes fields.
			final FXZipCityStackPane stackPane = new FXZipCityStackPane(true);
			stackPane.getStyleClass().add("diabetes-field");
			stackPane.setDisable(true);
			zipCity = stackPane;
		}
		return zipCity;
	}

	private TextField getStreet() {
		if (street == null) {
			street = buildTextField(250.0, true);
		}
		return street;
	}

	private TextField getStreetNumber() {
		if (streetNumber == null) {
			// The street number and box fields use the shorter width, 120, shared with
			// FXDiabetesPlannedItemRow.
			streetNumber = buildTextField(FXDiabetesPlannedItemRow.SHORT_FIELD_WIDTH, true);
		}
		return streetNumber;
	}

	private TextField getBoxNumber() {
		if (boxNumber == null) {
			boxNumber = buildTextField(FXDiabetesPlannedItemRow.SHORT_FIELD_WIDTH, true);
		}
		return boxNumber;
	}

	private TextField getPhone() {
		if (phone == null) {
			phone = buildTextField(250.0, true);
		}
		return phone;
	}

	private FXCalendar getBirthDate() {
		if (birthDate == null) {
			// The birth-date calendar is decorated with the context and record language, built
			// disabled, and held to a minimum height of 22 px.
			FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(FXDiabetesPlannedItemRow.SHORT_FIELD_WIDTH),
					context, recordLanguageProperty());
			date.setMinHeight(FXConstants.PIXELS_22);
			date.getStyleClass().add("diabetes-field");
			date.setDisable(true);
			birthDate = date;
		}
		return birthDate;
	}
}
