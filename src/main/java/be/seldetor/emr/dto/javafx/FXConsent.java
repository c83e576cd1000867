/*
 * Persistent consent item that extends sub-contact items and holds several fields, each as a
 * JavaFX property for binding. It stores the consent text, its coded form, a ConsentValueType
 * value, a sub type, and a specification with its code value and code type. Each entity hook calls
 * the parent first and then handles these fields: map, cloneNested, hasChanged, the visitor
 * methods and both string forms. codedConsentSubType lives only in memory, and each hook treats it
 * differently.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.common.validation.constraints.ConsentContent;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Class-level constraint in the ViewGroup group, configured with content as the first field and
 * codedContent as the second. It reports under the validation.error.notnull key. Both fields start
 * as empty strings rather than null.
 */
@ConsentContent(message = "validation.error.notnull", groups = {
	ViewGroup.class }, first = "content", second = "codedContent")
@Entity
@Table(name = "Consent")
@XmlRootElement(name="Consent")
@XmlType(name="Consent")
@JsonTypeName("Consent")
@NamedQueries({
	// Each query finds consents by one server id, a set of server ids or a set of local ids;
	// distinct drops duplicate rows.
	@NamedQuery(name = "FXConsent.findById", query = "select distinct e from FXConsent e where e.id = :id"),
	@NamedQuery(name = "FXConsent.findByIds", query = "select distinct e from FXConsent e where e.id in (:ids)"),
	@NamedQuery(name = "FXConsent.findByLocalIds", query = "select distinct e from FXConsent e where e.localId in (:localIds)")
})
public class FXConsent extends FXSubContactItem implements IConsent {

	// String properties default to "". The value, specificationCodeType and codedConsentSubType
	// properties default to null.
	private final SimpleStringProperty content = new SimpleStringProperty(this, "content", "");
	private final SimpleObjectProperty<ConsentValueType> value = new SimpleObjectProperty<>(this, "value");
	private final SimpleStringProperty codedContent = new SimpleStringProperty(this, "codedContent", "");
	private final SimpleStringProperty subType = new SimpleStringProperty(this, "subType", "");
	private final SimpleStringProperty specification = new SimpleStringProperty(this, "specification", "");
	private final SimpleStringProperty specificationCodeValue = new SimpleStringProperty(this,
			"specificationCodeValue", "");
	private final SimpleObjectProperty<SpecificationCodeType> specificationCodeType = new SimpleObjectProperty<>(this,
			"specificationCodeType");
	private final SimpleObjectProperty<CodedConsentSubType> codedConsentSubType = new SimpleObjectProperty<>(this,
			"codedConsentSubType");
	// The 255-character limit on this and the other string getters is checked only when validating
	// the ViewGroup group.
	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getContent() {
		return content.getValue();
	}

	public void setContent(final String content) {
		this.content.setValue(content);
	}

	public SimpleStringProperty contentProperty() {
		return content;
	}

	// Stored and marshalled as the enum constant; null means no value has been chosen.
	@Override
	@Column
	@XmlElement
	public ConsentValueType getValue() {
		return value.getValue();
	}

	public void setValue(final ConsentValueType value) {
		this.value.setValue(value);
	}

	public SimpleObjectProperty<ConsentValueType> valueProperty() {
		return value;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getCodedContent() {
		return codedContent.getValue();
	}

	public void setCodedContent(final String codedContent) {
		this.codedContent.setValue(codedContent);
	}

	public SimpleStringProperty codedContentProperty() {
		return codedContent;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getSubType() {
		return subType.getValue();
	}

	public void setSubType(final String subType) {
		this.subType.setValue(subType);
	}

	public SimpleStringProperty subTypeProperty() {
		return subType;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getSpecification() {
		return specification.getValue();
	}

	public void setSpecification(final String specification) {
		this.specification.setValue(specification);
	}

	public SimpleStringProperty specificationProperty() {
		return specification;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getSpecificationCodeValue() {
		return specificationCodeValue.getValue();
	}

	public void setSpecificationCodeValue(final String specificationCodeValue) {
		this.specificationCodeValue.setValue(specificationCodeValue);
	}

	public SimpleStringProperty specificationCodeValueProperty() {
		return specificationCodeValue;
	}

	@Override
	@Column
	@XmlElement
	public SpecificationCodeType getSpecificationCodeType() {
		return specificationCodeType.getValue();
	}

	public void setSpecificationCodeType(final SpecificationCodeType specificationCodeType) {
		this.specificationCodeType.setValue(specificationCodeType);
	}

	public SimpleObjectProperty<SpecificationCodeType> specificationCodeTypeProperty() {
		return specificationCodeType;
	}

	// Neither persisted nor written to XML, so a consent loaded or unmarshalled has it null until
	// set. map and hasChanged skip it, while cloneNested and both string forms include it.
	@Transient
	@XmlTransient
	public CodedConsentSubType getCodedConsentSubType() {
		return codedConsentSubType.getValue();
	}

	public void setCodedConsentSubType(final CodedConsentSubType codedConsentSubType) {
		this.codedConsentSubType.setValue(codedConsentSubType);
	}

	public SimpleObjectProperty<CodedConsentSubType> codedConsentSubTypeProperty() {
		return codedConsentSubType;
	}

	@Override
	public void map(final Object from) {
		super.map(from);

		// Copies the seven persisted fields from another consent and leaves codedConsentSubType
		// unchanged. The cast throws ClassCastException if from is not an FXConsent.
		setContent(((FXConsent) from).getContent());
		setValue(((FXConsent) from).getValue());
		setCodedContent(((FXConsent) from).getCodedContent());
		setSubType(((FXConsent) from).getSubType());
		setSpecification(((FXConsent) from).getSpecification());
		setSpecificationCodeValue(((FXConsent) from).getSpecificationCodeValue());
		setSpecificationCodeType(((FXConsent) from).getSpecificationCodeType());
	}

	@Override
	public FXConsent clone() {
		// A fresh instance filled by cloneNested, which also runs the parent's copy steps first.
		FXConsent clone = new FXConsent();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);

		FXConsent typedClone = (FXConsent) clone;
		typedClone.setContent(getContent());
		typedClone.setValue(getValue());
		typedClone.setCodedContent(getCodedContent());
		typedClone.setSubType(getSubType());
		typedClone.setSpecification(getSpecification());
		typedClone.setSpecificationCodeValue(getSpecificationCodeValue());
		typedClone.setSpecificationCodeType(getSpecificationCodeType());
		// cloneNested is the only hook that copies the in-memory coded sub type, so a clone keeps
		// the lookup the original held.
		typedClone.setCodedConsentSubType(getCodedConsentSubType());
	}
	
	@Override
    public <T> T accept(Visitor<T> visitor) {
        // Visits this node only; acceptNested also descends into the nested part.
        return visitor.visitConsent(this);
    }
    
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Descends only when the visitor returns non-null. The nested part here is just what the
        // parent class visits.
        T result = visitor.visitConsent(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }
        
        return result;
    }
    
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

	@Override
	public boolean hasChanged(final Object object) {
		// Any difference the parent finds is enough. Otherwise the seven persisted fields are
		// compared null-safely, so "" against null counts as a change.
		if (super.hasChanged(object)) {
			return true;
		}

		boolean changed = false;
		FXConsent typedObject = (FXConsent) object;
		changed |= getContent() == null ? typedObject.getContent() != null : !getContent().equals(typedObject.getContent());
		changed |= getValue() == null ? typedObject.getValue() != null : !getValue().equals(typedObject.getValue());
		changed |= getCodedContent() == null ? typedObject.getCodedContent() != null : !getCodedContent().equals(typedObject.getCodedContent());
		changed |= getSubType() == null ? typedObject.getSubType() != null : !getSubType().equals(typedObject.getSubType());
		changed |= getSpecification() == null ? typedObject.getSpecification() != null : !getSpecification().equals(typedObject.getSpecification());
		changed |= getSpecificationCodeValue() == null ? typedObject.getSpecificationCodeValue() != null : !getSpecificationCodeValue().equals(typedObject.getSpecificationCodeValue());
		// Enum values are compared with equals, which for enum constants matches identity.
		// codedConsentSubType is not compared.
		changed |= getSpecificationCodeType() == null ? typedObject.getSpecificationCodeType() != null : !getSpecificationCodeType().equals(typedObject.getSpecificationCodeType());

		return changed;
	}

	@Override
	public String toString() {
		// The short form adds only the three non-text fields and leaves all free-text fields out.
		return super.toString().replaceAll("]$", ",")
				+ " value=" + getValue()
				+ ", specificationCodeType=" + getSpecificationCodeType()
				+ ", codedConsentSubType=" + getCodedConsentSubType()
				+ "]";
	}

	@Override
	public String toFullString() {
		// Replaces the parent's final "]" with "," and appends all eight fields, in declaration
		// order, before closing the bracket again.
		return super.toFullString().replaceAll("]$", ",")
				+ " content=" + getContent()
				+ ", value=" + getValue()
				+ ", codedContent=" + getCodedContent()
				+ ", subType=" + getSubType()
				+ ", specification=" + getSpecification()
				+ ", specificationCodeValue=" + getSpecificationCodeValue()
				+ ", specificationCodeType=" + getSpecificationCodeType()
				+ ", codedConsentSubType=" + getCodedConsentSubType()
				+ "]";
	}
}
