/*
 * Holds the input and results of a person search as JavaFX properties: name parts, a birth date
 * with a separate format string, gender, an integer slider value, a map of matched patients and a
 * map of CountryNationality entries. Controls bind to the properties, validation for ViewGroup
 * checks lastName and birthDate through their getters, and results are handed over by setting a
 * whole new map. No method derives one field from another.
 */
package be.seldetor.emr.client.view.data;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.validation.constraints.NotBlank;
import be.seldetor.emr.common.validator.Severity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.util.Map;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class ConsultRnSearchViewData {

  /**
   * Kept apart from lastName and middleName and carries no constraint, so it may stay empty while
   * lastName is checked.
   */
  private final SimpleStringProperty name = new SimpleStringProperty("");

  private final SimpleStringProperty lastName = new SimpleStringProperty("");

  private final SimpleStringProperty middleName = new SimpleStringProperty("");

  private final SimpleObjectProperty<LocalDate> birthDate = new SimpleObjectProperty<>();

  /**
   * Plain text beside birthDate; nothing here converts one into the other.
   */
  private final SimpleStringProperty birthDateFormat = new SimpleStringProperty();

  private final SimpleObjectProperty<Gender> gender = new SimpleObjectProperty<>();

  /**
   * Starts at 0 and has no bounds here, so any range comes from whatever sets it.
   */
  private final SimpleIntegerProperty slider = new SimpleIntegerProperty();

  /**
   * Starts null, so readers must handle the case of no result yet; the property notifies listeners
   * only when a different map is set, not when entries inside the current map change.
   */
  private final SimpleObjectProperty<Map<String, FXPatient>> matchedPatients = new SimpleObjectProperty<>();

  /**
   * Same rules as matchedPatients: null until set, and only replacing the map notifies listeners.
   */
  private final SimpleObjectProperty<Map<String, CountryNationality>> countryNationalityMap = new SimpleObjectProperty<>();

  public Map<String, CountryNationality> getCountryNationalityMap() {
    return countryNationalityMap.get();
  }

  public void setCountryNationalityMap(final Map<String, CountryNationality> countryNationalityMap) {
    this.countryNationalityMap.set(countryNationalityMap);
  }

  public SimpleObjectProperty<Map<String, CountryNationality>> countryNationalityMapProperty() {
    return countryNationalityMap;
  }

  public Map<String, FXPatient> getMatchedPatients() {
    return matchedPatients.get();
  }

  public void setMatchedPatients(final Map<String, FXPatient> matchedPatients) {
    this.matchedPatients.set(matchedPatients);
  }

  public SimpleObjectProperty<Map<String, FXPatient>> matchedPatientsProperty() {
    return matchedPatients;
  }

  public String getBirthDateFormat() {
    return birthDateFormat.get();
  }

  public void setBirthDateFormat(final String birthDateFormat) {
    this.birthDateFormat.set(birthDateFormat);
  }

  public SimpleStringProperty birthDateFormatProperty() {
    return birthDateFormat;
  }

  public String getName() {
    return name.get();
  }

  public void setName(final String name) {
    this.name.set(name);
  }

  public SimpleStringProperty nameProperty() {
    return name;
  }

  /**
   * The only text field with a rule; name and middleName may be left empty.
   */
  @NotBlank(message = "validation.error.notempty", payload = Severity.Error.class, groups = ViewGroup.class)
  public String getLastName() {
    return lastName.get();
  }

  public void setLastName(final String lastName) {
    this.lastName.set(lastName);
  }

  public SimpleStringProperty lastNameProperty() {
    return lastName;
  }

  public String getMiddleName() {
    return middleName.get();
  }

  public void setMiddleName(final String middleName) {
    this.middleName.set(middleName);
  }

  public SimpleStringProperty middleNameProperty() {
    return middleName;
  }

  /**
   * A search with no birth date fails ViewGroup validation, since the date starts null and jakarta
   * NotNull rejects that.
   */
  @NotNull(message = "validation.error.notempty", payload = Severity.Error.class, groups = ViewGroup.class)
  public LocalDate getBirthDate() {
    return birthDate.get();
  }

  public void setBirthDate(final LocalDate birthDate) {
    this.birthDate.set(birthDate);
  }

  public SimpleObjectProperty<LocalDate> birthDateProperty() {
    return birthDate;
  }

  public int getSlider() {
    return slider.get();
  }

  public void setSlider(final int slider) {
    this.slider.set(slider);
  }

  public SimpleIntegerProperty sliderProperty() {
    return slider;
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
}
