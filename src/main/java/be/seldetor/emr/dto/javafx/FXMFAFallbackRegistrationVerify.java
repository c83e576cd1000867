/*
 * Carries the state of the fallback registration verification step: the email and phone already
 * entered, the SMS code the user types, the device-registration choice and the response from
 * starting fallback registration. Only smsCode is validated, by NotBlank in ViewGroup; the other
 * values are stored as they are set.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.bindings.corilus.mfa.WSEnableFallbackInitResponse;
import be.seldetor.emr.dto.java.PhoneNumber;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotBlank;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXMFAFallbackRegistrationVerify {

  /**
   * Email and phone carry no constraints here, unlike in FXMFAFallbackRegistrationInitialisation,
   * so any value set passes validation.
   */
  private final StringProperty personalEMail = new SimpleStringProperty();
  private final ObjectProperty<PhoneNumber> mobilePhone = new SimpleObjectProperty<>();
  private final StringProperty smsCode = new SimpleStringProperty();
  /**
   * Starts as false until the user or a setter changes it.
   */
  private final BooleanProperty registerDevice = new SimpleBooleanProperty();
  /**
   * The init response is stored by reference in an object property; this class neither reads nor
   * copies its contents.
   */
  private final ObjectProperty<WSEnableFallbackInitResponse> initResponse = new SimpleObjectProperty<>();

  public String getPersonalEMail() {
	return personalEMail.get();
  }

  public void setPersonalEMail(final String personalEMail) {
	this.personalEMail.set(personalEMail);
  }

  public StringProperty personalEMailProperty() {
	return personalEMail;
  }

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
  public String getSmsCode() {
	return smsCode.get();
  }

  public void setSmsCode(final String smsCode) {
	this.smsCode.set(smsCode);
  }

  public StringProperty smsCodeProperty() {
	return smsCode;
  }

  /**
   * Uses a get prefix for a primitive boolean, so a lookup that expects isRegisterDevice will not
   * find it.
   */
  public boolean getRegisterDevice() {
	return registerDevice.get();
  }

  public void setRegisterDevice(final boolean registerDevice) {
	this.registerDevice.set(registerDevice);
  }

  public BooleanProperty registerDeviceProperty() {
	return registerDevice;
  }

  public WSEnableFallbackInitResponse getInitResponse() {
	return initResponse.get();
  }

  public void setInitResponse(final WSEnableFallbackInitResponse initResponse) {
	this.initResponse.set(initResponse);
  }

  public ObjectProperty<WSEnableFallbackInitResponse> initResponseProperty() {
	return initResponse;
  }

}
