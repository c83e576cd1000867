/*
 * Carries the state of the account-update verification step: the email and phone being updated,
 * the SMS code the user types and the response from starting the update. Only smsCode is
 * validated, by NotBlank in ViewGroup; email and phone are stored without checks.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.bindings.corilus.mfa.WSUpdateOwnAccountInitResponse;
import be.seldetor.emr.dto.java.PhoneNumber;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotBlank;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXMFAUpdateOwnAccountVerify {

  /**
   * String properties start as null and object properties hold no value until set.
   */
  private final StringProperty personalEMail = new SimpleStringProperty();
  private final ObjectProperty<PhoneNumber> mobilePhone = new SimpleObjectProperty<>();
  private final StringProperty smsCode = new SimpleStringProperty();
  /**
   * Stores the response object by reference; this class neither reads nor copies any of its data.
   */
  private final ObjectProperty<WSUpdateOwnAccountInitResponse> initResponse = new SimpleObjectProperty<>();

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

  /**
   * NotBlank rejects null, empty and whitespace-only codes alike.
   */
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

  public WSUpdateOwnAccountInitResponse getInitResponse() {
	return initResponse.get();
  }

  public void setInitResponse(final WSUpdateOwnAccountInitResponse initResponse) {
	this.initResponse.set(initResponse);
  }

  public ObjectProperty<WSUpdateOwnAccountInitResponse> initResponseProperty() {
	return initResponse;
  }

}
