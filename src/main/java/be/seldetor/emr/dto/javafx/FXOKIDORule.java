/*
 * Holds one OKIDO rule entry as observable JavaFX properties that views can bind to, while the
 * getters also drive XML and JSON serialization. Values arrive through the setters, through map
 * from another instance, or through cloneNested. Both map and cloneNested call the superclass
 * first, so inherited fields are copied before the rule's own. The linked contact person is kept
 * as an object for the UI but exported only as contactPersonID, which buildLinkIDs derives from
 * that object, so buildLinkIDs must run before the ID is read for export.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.OKIDOSeverityType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.validation.constraints.AtLeastOneNotNull;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * In ViewGroup validation the rule is accepted only when severity or severityFreeText is non-null;
 * a failure reports the validation.error.one.field key.
 */
@AtLeastOneNotNull(groups = ViewGroup.class, message = "validation.error.one.field", field1 = "severity", field2 = "severityFreeText")
@XmlRootElement(name = "OKIDORule")
@XmlType(name = "OKIDORule")
@JsonTypeName("OKIDORule")
public class FXOKIDORule extends FXSubContactItem implements IOKIDORule {

	/**
	 * Enum-valued properties start out null, while the string properties below start as an empty
	 * string.
	 */
	private final SimpleObjectProperty<OKIDOType> type = new SimpleObjectProperty<>(this, "type");
	private final SimpleObjectProperty<OKIDOSubType> subType = new SimpleObjectProperty<>(this, "subType");
	private final SimpleObjectProperty<OKIDOSeverityType> severity = new SimpleObjectProperty<>(this, "severity");
	private final SimpleStringProperty severityFreeText = new SimpleStringProperty(this, "severityFreeText", "");
	private final SimpleStringProperty icfCode = new SimpleStringProperty(this, "icfCode", "");
	private final SimpleStringProperty code = new SimpleStringProperty(this, "code", "");
	/**
	 * Held as a Boolean object rather than a primitive, so the value stays null until it is set.
	 */
	private final SimpleObjectProperty<Boolean> booleanValue = new SimpleObjectProperty<>(this, "booleanValue");

	private final SimpleStringProperty displayValue = new SimpleStringProperty(this, "displayValue", "");
	/**
	 * Its getter is XmlTransient, so XML output never carries this object; only its id travels,
	 * through contactPersonID.
	 */
	private final SimpleObjectProperty<FXContactPerson> contactPerson = new SimpleObjectProperty<>(this, "contactPerson");

	/**
	 * A plain field rather than a property, so no listener sees changes; only buildLinkIDs or
	 * setContactPersonID write it.
	 */
	private Long contactPersonID;


	@Override
	@XmlElement
	public OKIDOType getType() {
		return this.type.get();
	}

	public void setType(OKIDOType type) {
		this.type.set(type);
	}

	public SimpleObjectProperty<OKIDOType> typeProperty() {
		return this.type;
	}


	@Override
	@XmlElement
	public OKIDOSubType getSubType() {
		return this.subType.get();
	}

	public void setSubType(OKIDOSubType subType) {
		this.subType.set(subType);
	}

	public SimpleObjectProperty<OKIDOSubType> subTypeProperty() {
		return this.subType;
	}


	@Override
	@XmlElement
	public OKIDOSeverityType getSeverity() {
		return this.severity.get();
	}

	public void setSeverity(OKIDOSeverityType severity) {
		this.severity.set(severity);
	}

	public SimpleObjectProperty<OKIDOSeverityType> severityProperty() {
		return this.severity;
	}


	@Override
	@XmlElement
	public String getSeverityFreeText() {
		return this.severityFreeText.get();
	}

	public void setSeverityFreeText(String severityFreeText) {
		this.severityFreeText.set(severityFreeText);
	}

	public SimpleStringProperty severityFreeTextProperty() {
		return this.severityFreeText;
	}


	@Override
	@XmlElement
	public String getIcfCode() {
		return this.icfCode.get();
	}

	public void setIcfCode(String icfCode) {
		this.icfCode.set(icfCode);
	}

	public SimpleStringProperty icfCodeProperty() {
		return this.icfCode;
	}


	@Override
	@XmlElement
	public String getCode() {
		return this.code.get();
	}

	public void setCode(String code) {
		this.code.set(code);
	}

	public SimpleStringProperty codeProperty() {
		return this.code;
	}


	@Override
	@XmlElement
	public Boolean getBooleanValue() {
		return this.booleanValue.get();
	}

	public void setBooleanValue(Boolean booleanValue) {
		this.booleanValue.set(booleanValue);
	}

	public SimpleObjectProperty<Boolean> booleanValueProperty() {
		return this.booleanValue;
	}


	@Override
	@XmlElement
	public String getDisplayValue() {
		return this.displayValue.get();
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue.set(displayValue);
	}

	public SimpleStringProperty displayValueProperty() {
		return this.displayValue;
	}


	@XmlTransient
	public FXContactPerson getContactPerson() {
		return this.contactPerson.get();
	}

	public void setContactPerson(FXContactPerson contactPerson) {
		this.contactPerson.set(contactPerson);
	}

	public SimpleObjectProperty<FXContactPerson> contactPersonProperty() {
		return this.contactPerson;
	}

	/**
	 * Marked Transient for persistence mapping but still written as an XML element, so the export
	 * carries the contact person's id instead of the object.
	 */
	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getContactPersonID() {
		return contactPersonID;
	}

	public void setContactPersonID(Long contactPersonID) {
		this.contactPersonID = contactPersonID;
	}



	/**
	 * Copies the eight rule values from another FXOKIDORule through the setters, so bound views
	 * see each change. A source of another type fails with ClassCastException at the first cast,
	 * after super.map has already run.
	 */
	@Override
	public void map(Object from) {
		super.map(from);
		this.setType(((FXOKIDORule) from).getType());
		this.setSubType(((FXOKIDORule) from).getSubType());
		this.setSeverity(((FXOKIDORule) from).getSeverity());
		this.setSeverityFreeText(((FXOKIDORule) from).getSeverityFreeText());
		this.setIcfCode(((FXOKIDORule) from).getIcfCode());
		this.setCode(((FXOKIDORule) from).getCode());
		this.setBooleanValue(((FXOKIDORule) from).getBooleanValue());
		this.setDisplayValue(((FXOKIDORule) from).getDisplayValue());
	}

	/**
	 * Creates an empty instance and lets cloneNested fill it, so the copy logic for every level of
	 * the hierarchy lives in cloneNested.
	 */
	@Override
	public FXOKIDORule clone() {
		FXOKIDORule clone = new FXOKIDORule();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Also copies the contact person, assigned by reference, so the clone and this rule point to
	 * the same FXContactPerson object.
	 */
	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		final FXOKIDORule typedClone = (FXOKIDORule) clone;
		typedClone.setType(this.getType());
		typedClone.setSubType(this.getSubType());
		typedClone.setSeverity(this.getSeverity());
		typedClone.setSeverityFreeText(this.getSeverityFreeText());
		typedClone.setIcfCode(this.getIcfCode());
		typedClone.setCode(this.getCode());
		typedClone.setBooleanValue(this.getBooleanValue());
		typedClone.setDisplayValue(this.getDisplayValue());
		typedClone.setContactPerson(this.getContactPerson());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitOKIDORule(this);
	}

	/**
	 * The visitor sees this rule first. A null result stops the descent, so nested content from
	 * the superclass is visited only when the visitor returns a non-null value.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitOKIDORule(this);
		if (result != null) {
			this.acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}



	/**
	 * Refreshes contactPersonID after the superclass builds its own ids. For example, a contact
	 * person with id 42 gives contactPersonID 42, and clearing the contact person gives null.
	 */
	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();
		final FXContactPerson contactPerson = getContactPerson();
		setContactPersonID(contactPerson == null ? null : contactPerson.getId());
	}

	/**
	 * Adds nothing for this class; link ids come entirely from the superclass.
	 */
	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);
	}

	/**
	 * The list passed in is returned as-is after the superclass has filled it; this class
	 * contributes no tuples of its own.
	 */
	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		super.buildLinkReplacementTuples(path, linkReplacementTuples);
		return linkReplacementTuples;
	}

	/**
	 * Replaces the closing bracket of the superclass text with a comma and appends four rule
	 * values. For a new rule, "X[id=1]" becomes "X[id=1, type=null, subType=null, severity=null,
	 * booleanValue=null]". If the superclass text does not end in a bracket, no comma is inserted.
	 */
	@Override
	public String toString() {
		return super.toString().replaceAll("]$", ",")
				+ " type=" + getType()
				+ ", subType=" + getSubType()
				+ ", severity=" + getSeverity()
				+ ", booleanValue=" + getBooleanValue()
				+ "]";
	}

	/**
	 * Uses the same bracket splicing as toString but lists every rule value, including the free
	 * text, both codes and the display value.
	 */
	@Override
	public String toFullString() {
		return super.toFullString().replaceAll("]$", ",")
				+ " type=" + getType()
				+ ", subType=" + getSubType()
				+ ", severity=" + getSeverity()
				+ ", severityFreeText=" + getSeverityFreeText()
				+ ", icfCode=" + getIcfCode()
				+ ", code=" + getCode()
				+ ", booleanValue=" + getBooleanValue()
				+ ", displayValue=" + getDisplayValue()
				+ "]";
	}

}
