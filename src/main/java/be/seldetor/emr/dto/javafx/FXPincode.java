/*
 * Holds a PIN as a JavaFX string property so view controls can bind to it, with Bean Validation in
 * the view groups checking the getter's value.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import jakarta.validation.constraints.Digits;
import jakarta.validation.constraints.Size;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXPincode{

	/**
	 * Starts as an empty string, which is below the minimum length of four.
	 */
	private final StringProperty pincode = new SimpleStringProperty(this, "pincode", "");

	/**
	 * Both constraints report the same message key, so a value that is too short, too long or not
	 * all digits gives one error; for example "12a4" fails only the digit rule.
	 */
	@Size(groups = {ViewGroup.class,ViewUserGroup.class}, min = 4, max = 12, message = "validation.error.incorrectpinlength")
	@Digits(groups = {ViewGroup.class,ViewUserGroup.class}, integer = 12, fraction = 0, message = "validation.error.incorrectpinlength")
	public String getPincode() {
		return pincode.get();
	}

	public void setPincode(String pincode) {
		this.pincode.set(pincode);
	}

	public StringProperty pincodeProperty() {
		return pincode;
	}
}
