/*
 * Records a work accident: employer, reference, a start date and an optional end date converted by
 * LocalDateAdapter, a contact person, and a flag saying whether NIHII rules apply, all bound by
 * field as XML attributes. Unlike the other bindings here, it defines value equality over all
 * eight fields, so two instances read from identical input compare equal and hash alike.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import be.seldetor.emr.bindings.adapters.LocalDateAdapter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.time.LocalDate;
import java.util.Objects;

@XmlRootElement(name = "WorkAccident")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkAccident {
	@XmlAttribute
	private String employerName;
	@XmlAttribute
	private String reference;
	/**
	 * required = true only marks the attribute in the JAXB model and schema, so without validation
	 * a missing fromDate still unmarshals as null. Nothing checks that toDate falls on or after
	 * fromDate.
	 */
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(LocalDateAdapter.class)
	private LocalDate fromDate;
	@XmlAttribute
	@XmlJavaTypeAdapter(LocalDateAdapter.class)
	private LocalDate toDate;
	@XmlAttribute
	private String contactPersonFirstName;
	@XmlAttribute
	private String contactPersonLastName;
	/**
	 * A primitive boolean, so an absent attribute or JSON property leaves it false, and it can
	 * never be null, unlike the Boolean flags elsewhere.
	 */
	@XmlAttribute
	private boolean nihiiRulesApply;
	@XmlAttribute
	private String contactPersonPhoneNumber;

	public String getEmployerName() {
		return employerName;
	}

	public void setEmployerName(final String employerName) {
		this.employerName = employerName;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(final String reference) {
		this.reference = reference;
	}

	public LocalDate getFromDate() {
		return fromDate;
	}

	public void setFromDate(final LocalDate fromDate) {
		this.fromDate = fromDate;
	}

	public LocalDate getToDate() {
		return toDate;
	}

	public void setToDate(final LocalDate toDate) {
		this.toDate = toDate;
	}

	public String getContactPersonFirstName() {
		return contactPersonFirstName;
	}

	public void setContactPersonFirstName(final String contactPersonFirstName) {
		this.contactPersonFirstName = contactPersonFirstName;
	}

	public String getContactPersonLastName() {
		return contactPersonLastName;
	}

	public void setContactPersonLastName(final String contactPersonLastName) {
		this.contactPersonLastName = contactPersonLastName;
	}

	public boolean isNihiiRulesApply() {
		return nihiiRulesApply;
	}

	public void setNihiiRulesApply(final boolean nihiiRulesApply) {
		this.nihiiRulesApply = nihiiRulesApply;
	}

	public String getContactPersonPhoneNumber() {
		return contactPersonPhoneNumber;
	}

	public void setContactPersonPhoneNumber(final String contactPersonPhoneNumber) {
		this.contactPersonPhoneNumber = contactPersonPhoneNumber;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// plain WorkAccident, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) return false;
		WorkAccident that = (WorkAccident) o;
		return nihiiRulesApply == that.nihiiRulesApply && Objects.equals(employerName, that.employerName) && Objects.equals(reference, that.reference) && Objects.equals(fromDate, that.fromDate) && Objects.equals(toDate, that.toDate) && Objects.equals(contactPersonFirstName, that.contactPersonFirstName) && Objects.equals(contactPersonLastName, that.contactPersonLastName) && Objects.equals(contactPersonPhoneNumber, that.contactPersonPhoneNumber);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal objects get equal hashes. Every
		// field has a setter, so changing one after storing the object in a HashSet or as a
		// HashMap key leaves it unfindable there.
		return Objects.hash(employerName, reference, fromDate, toDate, contactPersonFirstName, contactPersonLastName, nihiiRulesApply, contactPersonPhoneNumber);
	}
}
