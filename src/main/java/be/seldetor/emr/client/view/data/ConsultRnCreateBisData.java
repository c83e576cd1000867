/*
 * Holds the editable values of a form about one person as JavaFX properties: name, birth details,
 * nationality, gender, a contact address and a residential address. Each field is a final property
 * reached through a get, a set and a Property accessor, so a control bound to the property, code
 * calling set and code calling get all see the same single value. The constraints sit on the
 * getters, so validation run for ViewGroup checks whatever the properties hold at that moment. No
 * method reads or changes another field, so fields can be filled in any order.
 */
package be.seldetor.emr.client.view.data;

import be.seldetor.emr.common.dto.feature.nationalregistery.register.MIDType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.validation.constraints.NotBlank;
import be.seldetor.emr.common.validator.Severity;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Every property is created once and never replaced, so bindings and listeners attached to it stay
 * valid for the object's whole life; only the values inside them change.
 */
public class ConsultRnCreateBisData {
  /**
   * Starts at MIDType.BIRTH_INFO rather than null, so getMIDType returns a value before the user
   * picks one.
   */
  private final SimpleObjectProperty<MIDType> midType = new SimpleObjectProperty<>(MIDType.BIRTH_INFO);

  /**
   * Starts as an empty string, not null, so getLastName returns text on a new instance unless null
   * is set explicitly.
   */
  private final SimpleStringProperty lastName = new SimpleStringProperty("");

  private final SimpleStringProperty firstName = new SimpleStringProperty("");

  /**
   * Unlike the name fields it has no initial value, so getBirthYear returns null until set; the
   * year is held as text, so nothing here checks digits or range.
   */
  private final SimpleStringProperty birthYear = new SimpleStringProperty();

  /**
   * Starts null, which the jakarta NotNull rule on getNationality reports as an error in ViewGroup
   * validation until a country is chosen.
   */
  private final SimpleObjectProperty<CountryNationality> nationality = new SimpleObjectProperty<>();

  /**
   * Carries no constraint, so a missing full birth date never fails validation; of the birth
   * fields only birthYear is checked.
   */
  private final SimpleObjectProperty<LocalDate> birthDate = new SimpleObjectProperty<>();

  /**
   * Kept as a separate string beside birthDate; nothing in this class links the two, so changing
   * one leaves the other as it was.
   */
  private final SimpleStringProperty birthDateMask = new SimpleStringProperty();

  /**
   * Starts null, unlike residentialAddressCountry, so readers of getBirthCountry must handle a
   * missing country.
   */
  private final SimpleObjectProperty<CountryNationality> birthCountry = new SimpleObjectProperty<>();

  /**
   * Starts with a fresh ZipCity instance rather than null, so getBirthCity returns an object on a
   * new form; a later set swaps the whole object and notifies listeners.
   */
  private final SimpleObjectProperty<ZipCity> birthCity = new SimpleObjectProperty<>(new ZipCity());

  /**
   * No constraint and no initial value, so gender may still be null when validation passes.
   */
  private final SimpleObjectProperty<Gender> gender = new SimpleObjectProperty<>();

  /**
   * Starts null while the contact zip and city start with a ZipCity instance, so the country can
   * be missing when the city is not.
   */
  private final SimpleObjectProperty<CountryNationality> contactAddressCountry = new SimpleObjectProperty<>();

  /**
   * Zip and city of the contact address travel together as one ZipCity value, whereas the
   * residential address keeps them as two separate strings.
   */
  private final SimpleObjectProperty<ZipCity> contactAddressZipCity = new SimpleObjectProperty<>(new ZipCity());

  /**
   * Street, number and box of both addresses start as empty strings and carry no constraint, so an
   * empty address passes validation.
   */
  private final SimpleStringProperty contactAddressStreet = new SimpleStringProperty("");

  private final SimpleStringProperty contactAddressNumber = new SimpleStringProperty("");

  private final SimpleStringProperty contactAddressBox = new SimpleStringProperty("");

  /**
   * The only country that starts with a fresh CountryNationality instance instead of null, so
   * getResidentialAddressCountry returns an object on a new form.
   */
  private final SimpleObjectProperty<CountryNationality> residentialAddressCountry = new SimpleObjectProperty<>(new CountryNationality());

  /**
   * Zip and city here are free text with no ZipCity lookup behind them, and nothing checks that
   * they match each other.
   */
  private final SimpleStringProperty residentialAddressZip = new SimpleStringProperty("");

  private final SimpleStringProperty residentialAddressCity = new SimpleStringProperty("");

  private final SimpleStringProperty residentialAddressStreet = new SimpleStringProperty("");

  private final SimpleStringProperty residentialAddressNumber = new SimpleStringProperty("");

  private final SimpleStringProperty residentialAddressBox = new SimpleStringProperty("");

  /**
   * The constraint is on the getter, so the validator reads the live property value; the message
   * and Severity.Error payload travel with any violation found in the ViewGroup group.
   */
  @NotBlank(message = "validation.error.notempty", payload = Severity.Error.class, groups = ViewGroup.class)
  public String getLastName() {
    return lastName.get();
  }

  /**
   * Passing null is accepted and replaces the empty-string start value, so getLastName can still
   * return null afterwards.
   */
  public void setLastName(final String lastName) {
    this.lastName.set(lastName);
  }

  /**
   * Returns the field itself, not a copy, so bindings made on it and later set calls share one
   * value.
   */
  public SimpleStringProperty lastNameProperty() {
    return lastName;
  }

  @NotBlank(message = "validation.error.notempty", payload = Severity.Error.class, groups = ViewGroup.class)
  public String getFirstName() {
    return firstName.get();
  }

  public void setFirstName(final String firstName) {
    this.firstName.set(firstName);
  }

  public SimpleStringProperty firstNameProperty() {
    return firstName;
  }

  /**
   * Only the NotBlank rule applies to the year; no format or range check is made here.
   */
  @NotBlank(message = "validation.error.notempty", payload = Severity.Error.class, groups = ViewGroup.class)
  public String getBirthYear() {
    return birthYear.get();
  }

  public void setBirthYear(final String birthYear) {
    this.birthYear.set(birthYear);
  }

  public SimpleStringProperty birthYearProperty() {
    return birthYear;
  }

  @NotNull(message = "validation.error.notempty", payload = Severity.Error.class, groups = ViewGroup.class)
  public CountryNationality getNationality() {
    return nationality.get();
  }

  public void setNationality(final CountryNationality nationality) {
    this.nationality.set(nationality);
  }

  public SimpleObjectProperty<CountryNationality> nationalityProperty() {
    return nationality;
  }

  public LocalDate getBirthDate() {
    return birthDate.get();
  }

  public void setBirthDate(final LocalDate birthDate) {
    this.birthDate.set(birthDate);
  }

  public SimpleObjectProperty<LocalDate> birthDateProperty() {
    return birthDate;
  }

  public CountryNationality getBirthCountry() {
    return birthCountry.get();
  }

  public void setBirthCountry(final CountryNationality birthCountry) {
    this.birthCountry.set(birthCountry);
  }

  public SimpleObjectProperty<CountryNationality> birthCountryProperty() {
    return birthCountry;
  }

  public ZipCity getBirthCity() {
    return birthCity.get();
  }

  public void setBirthCity(final ZipCity birthCity) {
    this.birthCity.set(birthCity);
  }

  public SimpleObjectProperty<ZipCity> birthCityProperty() {
    return birthCity;
  }

  public Gender getGender() {
    return gender.get();
  }

  public void setGender(final Gender gender) {
    this.gender.set(gender);
  }

  public SimpleObjectProperty<Gender> genderProperty() {
    return gender;
  }

  public CountryNationality getContactAddressCountry() {
    return contactAddressCountry.get();
  }

  public void setContactAddressCountry(final CountryNationality contactAddressCountry) {
    this.contactAddressCountry.set(contactAddressCountry);
  }

  public SimpleObjectProperty<CountryNationality> contactAddressCountryProperty() {
    return contactAddressCountry;
  }

  public ZipCity getContactAddressZipCity() {
    return contactAddressZipCity.get();
  }

  public void setContactAddressZipCity(final ZipCity contactAddressZipCity) {
    this.contactAddressZipCity.set(contactAddressZipCity);
  }

  public SimpleObjectProperty<ZipCity> contactAddressZipCityProperty() {
    return contactAddressZipCity;
  }

  public String getContactAddressStreet() {
    return contactAddressStreet.get();
  }

  public void setContactAddressStreet(final String contactAddressStreet) {
    this.contactAddressStreet.set(contactAddressStreet);
  }

  public SimpleStringProperty contactAddressStreetProperty() {
    return contactAddressStreet;
  }

  public String getContactAddressNumber() {
    return contactAddressNumber.get();
  }

  public void setContactAddressNumber(final String contactAddressNumber) {
    this.contactAddressNumber.set(contactAddressNumber);
  }

  public SimpleStringProperty contactAddressNumberProperty() {
    return contactAddressNumber;
  }

  public String getContactAddressBox() {
    return contactAddressBox.get();
  }

  public void setContactAddressBox(final String contactAddressBox) {
    this.contactAddressBox.set(contactAddressBox);
  }

  public SimpleStringProperty contactAddressBoxProperty() {
    return contactAddressBox;
  }

  public String getBirthDateMask() {
    return birthDateMask.get();
  }

  public void setBirthDateMask(final String birthDateMask) {
    this.birthDateMask.set(birthDateMask);
  }

  public SimpleStringProperty birthDateMaskProperty() {
    return birthDateMask;
  }

  /**
   * The getter is spelled getMIDType while the setter is setMidType and the accessor
   * midTypeProperty, so code looking them up by name must use each spelling as it stands.
   */
  public MIDType getMIDType() {
    return midType.get();
  }

  public SimpleObjectProperty<MIDType> midTypeProperty() {
    return midType;
  }

  public void setMidType(final MIDType midType) {
    this.midType.set(midType);
  }

  public CountryNationality getResidentialAddressCountry() {
    return residentialAddressCountry.get();
  }

  public void setResidentialAddressCountry(final CountryNationality residentialAddressCountry) {
    this.residentialAddressCountry.set(residentialAddressCountry);
  }

  public SimpleObjectProperty<CountryNationality> residentialAddressCountryProperty() {
    return residentialAddressCountry;
  }

  public String getResidentialAddressZip() {
    return residentialAddressZip.get();
  }

  public void setResidentialAddressZip(final String residentialAddressZip) {
    this.residentialAddressZip.set(residentialAddressZip);
  }

  public SimpleStringProperty residentialAddressZipProperty() {
    return residentialAddressZip;
  }

  public String getResidentialAddressCity() {
    return residentialAddressCity.get();
  }

  public void setResidentialAddressCity(final String residentialAddressCity) {
    this.residentialAddressCity.set(residentialAddressCity);
  }

  public SimpleStringProperty residentialAddressCityProperty() {
    return residentialAddressCity;
  }

  public String getResidentialAddressStreet() {
    return residentialAddressStreet.get();
  }

  public void setResidentialAddressStreet(final String residentialAddressStreet) {
    this.residentialAddressStreet.set(residentialAddressStreet);
  }

  public SimpleStringProperty residentialAddressStreetProperty() {
    return residentialAddressStreet;
  }

  public String getResidentialAddressNumber() {
    return residentialAddressNumber.get();
  }

  public void setResidentialAddressNumber(final String residentialAddressNumber) {
    this.residentialAddressNumber.set(residentialAddressNumber);
  }

  public SimpleStringProperty residentialAddressNumberProperty() {
    return residentialAddressNumber;
  }

  public String getResidentialAddressBox() {
    return residentialAddressBox.get();
  }

  public void setResidentialAddressBox(final String residentialAddressBox) {
    this.residentialAddressBox.set(residentialAddressBox);
  }

  public SimpleStringProperty residentialAddressBoxProperty() {
    return residentialAddressBox;
  }
}
