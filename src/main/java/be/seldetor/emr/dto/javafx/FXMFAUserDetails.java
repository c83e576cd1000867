/*
 * Holds a personal e-mail address and a mobile phone number in JavaFX properties so a form can
 * bind to them, plus a dirty flag. Editing either field does not touch the flag. The validation
 * constraints sit on the getters and are checked only when the ViewGroup group is validated, each
 * reporting its own message key.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.validation.MobilePhoneNumber;
import be.seldetor.emr.common.validation.constraints.EmailFormat;
import be.seldetor.emr.dto.java.PhoneNumber;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXMFAUserDetails {

	/**
	 * Starts false and changes only through setDirty or through a binding on dirtyProperty.
	 */
	private final BooleanProperty dirty = new SimpleBooleanProperty(false);
	
	public boolean isDirty() {
		return dirty.get();
	}
	
	public void setDirty(final boolean dirty) {
		this.dirty.set(dirty);
	}
	
	public BooleanProperty dirtyProperty() {
		return dirty;
	}

    /**
     * Has no initial value, so getPersonalEMail returns null until it is set. The NotBlank check
     * on the getter rejects null, empty and whitespace-only text before EmailFormat looks at the
     * format.
     */
    private final StringProperty personalEMail = new SimpleStringProperty();
	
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
     * Null until set, which the NotNull check on the getter reports with the not-empty message
     * rather than the phone-format message.
     */
    private final ObjectProperty<PhoneNumber> mobilePhone = new SimpleObjectProperty<>();
	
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
}
