/*
 * Holds what a user enters to start fallback registration: personal email, mobile phone, a new PIN
 * and its repetition, each as a bindable JavaFX property. All four getters are validated in
 * ViewGroup, so a form that leaves any of them empty fails. The phone is a PhoneNumber object
 * rather than text, so its presence is checked with NotNull instead of NotBlank, which applies to
 * character sequences.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.validation.MFAPinCode;
import be.seldetor.emr.client.validation.MobilePhoneNumber;
import be.seldetor.emr.common.validation.constraints.EmailFormat;
import be.seldetor.emr.common.validation.constraints.SizeExactWhenNotBlank;
import be.seldetor.emr.dto.java.PhoneNumber;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXMFAFallbackRegistrationInitialisation {

  private final StringProperty personalEMail = new SimpleStringProperty();
  /**
   * Starts as null, which fails the NotNull constraint on the getter.
   */
  private final ObjectProperty<PhoneNumber> mobilePhone = new SimpleObjectProperty<>();
  private final StringProperty pin = new SimpleStringProperty();
  private final StringProperty confirmPin = new SimpleStringProperty();

  @NotBlank(groups = ViewGroup.class, message = "validation.error.notempty")
  @EmailFormat(groups = ViewGroup.class, message = "validation.error.email.valid")
  public String getPersonalEMail() {
	return personalEMail.get();
  }

  public void setPersonalEMail(final String personalEMail) {
	this.personalEMail.set(personalEMail);
  }

  public StringProperty personalEMailProperty() {
	return personalEMail;
  }

  /**
   * NotNull and MobilePhoneNumber report separate message keys, one for a missing number and one
   * for an invalid number.
   */
  @NotNull(groups = ViewGroup.class, message = "validation.error.notempty")
  @MobilePhoneNumber(groups = ViewGroup.class, message = "validation.error.invalid.mobile.phone.number")
  public PhoneNumber getMobilePhone() {
	return mobilePhone.get();
  }

  public void setMobilePhone(final PhoneNumber mobilePhone) {
	this.mobilePhone.set(mobilePhone);
  }

  public ObjectProperty<PhoneNumber> mobilePhoneProperty() {
	return mobilePhone;
  }

  @NotBlank(groups = ViewGroup.class, message = "validation.error.notempty")
  @MFAPinCode(groups = ViewGroup.class, message = "validation.error.invalid.pin.code")
  public String getPin() {
	return pin.get();
  }

  public void setPin(final String pin) {
	this.pin.set(pin);
  }

  public StringProperty pinProperty() {
	return pin;
  }

  // repeat
  @SizeExactWhenNotBlank(groups = ViewGroup.class, length = "5")
  @NotBlank(groups = ViewGroup.class, message = "validation.error.notempty")
  public String getConfirmPin() {
	return confirmPin.get();
  }

  public void setConfirmPin(final String confirmPin) {
	this.confirmPin.set(confirmPin);
  }

  public StringProperty confirmPinProperty() {
	return confirmPin;
  }

}
