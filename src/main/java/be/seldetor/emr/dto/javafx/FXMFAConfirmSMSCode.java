/*
 * Holds the values for confirming an SMS code during multi-factor login: a flag, the PIN and its
 * confirmation, the received code, a device-registration choice and a phone number, each as a
 * bindable JavaFX property. Validation, limited to ViewGroup, covers only pin through MFAPinCode
 * and smsCode through NotBlank; the other values are carried without checks.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.validation.MFAPinCode;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotBlank;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXMFAConfirmSMSCode {

  /**
   * Boolean properties start as false and string properties as null.
   */
  private final BooleanProperty requireNewPin = new SimpleBooleanProperty();
  private final StringProperty pin = new SimpleStringProperty();
  private final StringProperty confirmPin = new SimpleStringProperty();
  private final StringProperty smsCode = new SimpleStringProperty();
  private final BooleanProperty registerDevice = new SimpleBooleanProperty();

  private final StringProperty mobilePhone = new SimpleStringProperty();

  /**
   * Nothing in this class ties this flag to the pin constraints, which are validated whatever its
   * value.
   */
  public boolean isRequireNewPin() {
	return requireNewPin.get();
  }

  public void setRequireNewPin(final boolean requireNewPin) {
	this.requireNewPin.set(requireNewPin);
  }

  public BooleanProperty requireNewPinProperty() {
	return requireNewPin;
  }

  /**
   * Unlike smsCode, pin carries no NotBlank, so whether a blank pin passes depends on MFAPinCode
   * alone.
   */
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

  /**
   * No constraint here, and nothing in this class compares confirmPin with pin.
   */
  public String getConfirmPin() {
	return confirmPin.get();
  }

  public void setConfirmPin(final String confirmPin) {
	this.confirmPin.set(confirmPin);
  }

  public StringProperty confirmPinProperty() {
	return confirmPin;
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

  public boolean getRegisterDevice() {
	return registerDevice.get();
  }

  public void setRegisterDevice(final boolean registerDevice) {
	this.registerDevice.set(registerDevice);
  }

  public BooleanProperty registerDeviceProperty() {
	return registerDevice;
  }

  /**
   * Unlike the fallback registration forms, the phone number here is a plain, unvalidated string.
   */
  public String getMobilePhone() {
	return mobilePhone.get();
  }

  public void setMobilePhone(final String phone) {
	this.mobilePhone.set(phone);
  }

  public StringProperty mobilePhoneProperty() {
	return mobilePhone;
  }

}
