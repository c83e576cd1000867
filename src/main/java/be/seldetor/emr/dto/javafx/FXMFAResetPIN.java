/*
 * Holds a new PIN and its repetition for a PIN reset as bindable JavaFX string properties. Both
 * must be non-blank in ViewGroup; pin also goes through MFAPinCode, while confirmPin is checked
 * only for its exact length.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.validation.MFAPinCode;
import be.seldetor.emr.common.validation.constraints.SizeExactWhenNotBlank;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotBlank;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXMFAResetPIN {

  private final StringProperty pin = new SimpleStringProperty();
  private final StringProperty confirmPin = new SimpleStringProperty();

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
