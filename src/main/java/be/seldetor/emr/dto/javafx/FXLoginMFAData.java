/*
 * Holds the email and PIN entered on a multi-factor login form as JavaFX string properties, so
 * form controls can bind to them and validation reads their current values through the getters.
 * Every constraint sits on a getter and belongs to ViewGroup, so it applies only when that group
 * is validated.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.validation.constraints.EmailFormat;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotBlank;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXLoginMFAData {

  /**
   * Both properties start as null, and NotBlank rejects null, so an untouched field fails
   * validation.
   */
  private final StringProperty email = new SimpleStringProperty();
  private final StringProperty pin = new SimpleStringProperty();

  @NotBlank(groups = ViewGroup.class, message = "validation.error.notempty")
  @EmailFormat(groups = ViewGroup.class, message = "validation.error.email.valid")
  public String getEmail() {
	return email.get();
  }

  public void setEmail(final String email) {
	this.email.set(email);
  }

  public StringProperty emailProperty() {
	return email;
  }

  @NotBlank(groups = ViewGroup.class, message = "validation.error.notempty")
  public String getPin() {
	return pin.get();
  }

  public void setPin(final String pin) {
	this.pin.set(pin);
  }

  public StringProperty pinProperty() {
	return pin;
  }


}
