/*
 * Entity holding a student's number, first and last name, email, tenant name and a generated
 * password, each in a JavaFX string property for UI binding and serialized through the annotated
 * getters. It extends FXAbstractEntity and calls the base class first in map, cloneNested,
 * acceptNestedInternal and toFullString, so base fields are always handled before these six. Bean
 * Validation limits each getter to 255 characters and also checks the email format. These checks
 * run only when the ViewGroup or ViewUserGroup groups are validated.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.validation.constraints.EmailFormat;
import be.seldetor.emr.dto.IExamStudentTenant;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "ExamStudentTenant")
@XmlType(name = "ExamStudentTenant")
@JsonTypeName("ExamStudentTenant")
public class FXExamStudentTenant extends FXAbstractEntity implements IExamStudentTenant {

	/**
	 * All six strings start as "" rather than null, so a new instance passes the length checks and
	 * prints empty values.
	 */
	private final SimpleStringProperty studentNumber = new SimpleStringProperty(this, "studentNumber", "");

	private final SimpleStringProperty studentFirstName = new SimpleStringProperty(this, "studentFirstName",
			"");

	private final SimpleStringProperty studentLastName = new SimpleStringProperty(this, "studentLastName", "");

	private final SimpleStringProperty studentEmail = new SimpleStringProperty(this, "studentEmail", "");

	private final SimpleStringProperty tenantName = new SimpleStringProperty(this, "tenantName", "");

	private final SimpleStringProperty generatedPassword = new SimpleStringProperty(this, "generatedPassword",
			"");

	/**
	 * Get the student number.
	 */
	@Override
	@jakarta.validation.constraints.Size(groups = { ViewGroup.class,
			ViewUserGroup.class }, max = 255, message = "validation.error.fieldlength")
	@jakarta.xml.bind.annotation.XmlElement
	public String getStudentNumber() {
		// The Size limit counts characters of the returned value. A null value passes Size, and
		// validation outside ViewGroup and ViewUserGroup skips the check entirely.
		return studentNumber.getValue();
	}

	/**
	 * Set the student number.
	 * 
	 * @param studentNumber
	 */
	public void setStudentNumber(final String studentNumber) {
		this.studentNumber.setValue(studentNumber);
	}

	/**
	 * <b>Property</b> - student number.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleStringProperty studentNumberProperty() {
		return studentNumber;
	}

	/**
	 * Get the student first name.
	 */
	@Override
	@jakarta.validation.constraints.Size(groups = { ViewGroup.class,
			ViewUserGroup.class }, max = 255, message = "validation.error.fieldlength")
	@jakarta.xml.bind.annotation.XmlElement
	public String getStudentFirstName() {
		return studentFirstName.getValue();
	}

	/**
	 * Set the student first name.
	 * 
	 * @param studentFirstName
	 */
	public void setStudentFirstName(final String studentFirstName) {
		this.studentFirstName.setValue(studentFirstName);
	}

	/**
	 * <b>Property</b> - student first name.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleStringProperty studentFirstNameProperty() {
		return studentFirstName;
	}

	/**
	 * Get the student last name.
	 */
	@Override
	@jakarta.validation.constraints.Size(groups = { ViewGroup.class,
			ViewUserGroup.class }, max = 255, message = "validation.error.fieldlength")
	@jakarta.xml.bind.annotation.XmlElement
	public String getStudentLastName() {
		return studentLastName.getValue();
	}

	/**
	 * Set the student last name.
	 * 
	 * @param studentLastName
	 */
	public void setStudentLastName(final String studentLastName) {
		this.studentLastName.setValue(studentLastName);
	}

	/**
	 * <b>Property</b> - student last name.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleStringProperty studentLastNameProperty() {
		return studentLastName;
	}

	/**
	 * Get the student email.
	 */
	@Override
	@jakarta.validation.constraints.Size(groups = { ViewGroup.class,
			ViewUserGroup.class }, max = 255, message = "validation.error.fieldlength")
	@EmailFormat(groups = { ViewGroup.class,
			ViewUserGroup.class }, message = "validation.error.email.valid")
	@jakarta.xml.bind.annotation.XmlElement
	public String getStudentEmail() {
		// Two constraints apply under the same groups, the 255-character limit and EmailFormat,
		// and each reports its own message key.
		return studentEmail.getValue();
	}

	/**
	 * Set the student email.
	 * 
	 * @param studentEmail
	 */
	public void setStudentEmail(final String studentEmail) {
		this.studentEmail.setValue(studentEmail);
	}

	/**
	 * <b>Property</b> - student email.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleStringProperty studentEmailProperty() {
		return studentEmail;
	}

	/**
	 * Get the student tenant name.
	 */
	@Override
	@jakarta.validation.constraints.Size(groups = { ViewGroup.class,
			ViewUserGroup.class }, max = 255, message = "validation.error.fieldlength")
	@jakarta.xml.bind.annotation.XmlElement
	public String getTenantName() {
		return tenantName.getValue();
	}

	/**
	 * Set the student tenant name.
	 * 
	 * @param tenantName
	 */
	public void setTenantName(final String tenantName) {
		this.tenantName.setValue(tenantName);
	}

	/**
	 * <b>Property</b> - student tenant name.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleStringProperty tenantNameProperty() {
		return tenantName;
	}

	/**
	 * Get the generated password.
	 */
	@Override
	@jakarta.validation.constraints.Size(groups = { ViewGroup.class,
			ViewUserGroup.class }, max = 255, message = "validation.error.fieldlength")
	@jakarta.xml.bind.annotation.XmlElement
	public String getGeneratedPassword() {
		// The same 255-character limit and validation groups apply here as to the name fields.
		return generatedPassword.getValue();
	}

	/**
	 * Set the generated password.
	 * 
	 * @param generatedPassword
	 */
	public void setGeneratedPassword(final String generatedPassword) {
		this.generatedPassword.setValue(generatedPassword);
	}

	/**
	 * <b>Property</b> - generated password.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleStringProperty generatedPasswordProperty() {
		return generatedPassword;
	}

	@Override
	public void map(final Object from) {
		// The base class copies its own fields first. The casts below then require from to be an
		// FXExamStudentTenant, or a ClassCastException follows.
		super.map(from);
		setStudentNumber(((FXExamStudentTenant) from).getStudentNumber());
		setStudentFirstName(((FXExamStudentTenant) from).getStudentFirstName());
		setStudentLastName(((FXExamStudentTenant) from).getStudentLastName());
		setStudentEmail(((FXExamStudentTenant) from).getStudentEmail());
		setTenantName(((FXExamStudentTenant) from).getTenantName());
		setGeneratedPassword(((FXExamStudentTenant) from).getGeneratedPassword());
	}

	@Override
	public FXExamStudentTenant clone() {
		// Builds an empty instance and lets cloneNested fill it, so each class in the hierarchy
		// adds its fields by overriding cloneNested rather than clone.
		FXExamStudentTenant clone = new FXExamStudentTenant();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		// Copies base fields before these strings, in the same order as map. The string references
		// are shared, which is harmless because String is immutable.
		super.cloneNested(clone);
		FXExamStudentTenant typedClone = (FXExamStudentTenant) clone;
		typedClone.setStudentNumber(getStudentNumber());
		typedClone.setStudentFirstName(getStudentFirstName());
		typedClone.setStudentLastName(getStudentLastName());
		typedClone.setStudentEmail(getStudentEmail());
		typedClone.setTenantName(getTenantName());
		typedClone.setGeneratedPassword(getGeneratedPassword());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitExamStudentTenant(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// Descent happens only when the visitor returns non-null, and it is delegated through
		// acceptNestedInternal to the base class.
		T result = visitor.visitExamStudentTenant(this);
		if (null != result) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		// This class has no child entities of its own, so nested visiting is left entirely to the
		// base class.
		super.acceptNestedInternal(visitor);
	}

	@Override
	public String toFullString() {
		// replaceAll treats "]$" as a regex for a closing bracket at the very end and turns it
		// into a comma, so these fields continue the base list. A base string ending in "x=1]"
		// becomes "x=1," followed by " studentNumber=…" and a final "]". If the base string does
		// not end with "]", nothing is replaced and the fields are simply appended.
		return super.toFullString().replaceAll("]$", ",") + " studentNumber=" + getStudentNumber()
				+ ", studentFirstName=" + getStudentFirstName() + ", studentLastName=" + getStudentLastName()
				+ ", studentEmail=" + getStudentEmail() + ", tenantName=" + getTenantName() + ", generatedPassword="
				+ getGeneratedPassword() + "]";
	}
}
