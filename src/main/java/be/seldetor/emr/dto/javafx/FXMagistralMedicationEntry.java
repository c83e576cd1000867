/*
 * Adds a description, a template id type and a template id to the medication entry fields
 * inherited from FXDeprecatedMedicationEntry. Each value lives in a JavaFX property so views can
 * bind to it, and the getters expose it to XML. map copies values from another entry into this
 * one, and clone builds a fresh instance that cloneNested fills. Both let the superclass handle
 * its own fields before this class copies its three. Visitor calls are routed to
 * visitMagistralMedicationEntry, and the string forms extend the superclass text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.MedicationTemplateIdType;
import be.seldetor.emr.dto.IMagistralMedicationEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Entity representing a Magistral Medication Entry.
 */
@XmlRootElement(name = "MagistralMedicationEntry")
@XmlType(name = "MagistralMedicationEntry")
@JsonTypeName("MagistralMedicationEntry")
public class FXMagistralMedicationEntry extends FXDeprecatedMedicationEntry implements IMagistralMedicationEntry {

	/*
	 * Property "description"
	 */

	private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");

	/**
	 * Description starts as an empty string rather than null, while templateIdType and templateId
	 * below start as null.
	 */
	@Override
	@XmlElement
	public String getDescription() {
		return description.getValue();
	}

	public void setDescription(final String description) {
		this.description.setValue(description);
	}

	public SimpleStringProperty descriptionProperty() {
		return description;
	}

	/*
	 * Property "templateIdType"
	 */

	private final SimpleObjectProperty<MedicationTemplateIdType> templateIdType = new SimpleObjectProperty<>(this, "templateIdType");

	@Override
	@XmlElement
	public MedicationTemplateIdType getTemplateIdType() {
		return templateIdType.getValue();
	}

	public void setTemplateIdType(final MedicationTemplateIdType templateIdType) {
		this.templateIdType.setValue(templateIdType);
	}

	public SimpleObjectProperty<MedicationTemplateIdType> templateIdTypeProperty() {
		return templateIdType;
	}

	/*
	 * Property "templateId"
	 */

	private final SimpleObjectProperty<Long> templateId = new SimpleObjectProperty<>(this, "templateId");

	@Override
	@XmlElement
	public Long getTemplateId() {
		return templateId.getValue();
	}

	public void setTemplateId(final Long templateId) {
		this.templateId.setValue(templateId);
	}

	public SimpleObjectProperty<Long> templateIdProperty() {
		return templateId;
	}

	/**
	 * Superclass fields are copied first, then the three fields of this class. The source must be
	 * a FXMagistralMedicationEntry, or the casts below throw ClassCastException.
	 */
	@Override
	public void map(final Object from) {

		/*
		 * Map attributes from super entity
		 */
		super.map(from);

		/*
		 * Map attributes from this entity
		 */
		this.setDescription(((FXMagistralMedicationEntry)from).getDescription());
		this.setTemplateIdType(((FXMagistralMedicationEntry) from).getTemplateIdType());
		this.setTemplateId(((FXMagistralMedicationEntry) from).getTemplateId());

	}


	/**
	 * Creates a copy of the current object.
	 * 
	 * @return The cloned object
	 */
	@Override
	public FXMagistralMedicationEntry clone() {
		// A new instance gets its own property objects, so binding to the copy never affects the
		// original. Only the values are passed across, and the Long template id is shared by
		// reference.
		FXMagistralMedicationEntry clone = new FXMagistralMedicationEntry();
		cloneNested(clone);
		return clone;
	}
	
	@Override
	protected void cloneNested(final Object clone) {
		
		/*
		 * Clone attributes from super entity
		 */
		super.cloneNested(clone);
		
		// The object arriving here is the instance built by clone or by a subclass's cloneNested,
		// so the cast holds.
		FXMagistralMedicationEntry typedClone = (FXMagistralMedicationEntry) clone;
		
		/*
		 * Clone attributes from this entity
		 */
		typedClone.setDescription(this.getDescription());
		typedClone.setTemplateIdType(this.getTemplateIdType());
		typedClone.setTemplateId(this.getTemplateId());
		
	}
	

	/**
	 * Accept visitor
	 * 
	 * @param visitor Visitor to accept
	 */
	@Override
	public <T> T accept(final Visitor<T> visitor) {
        return (visitor.visitMagistralMedicationEntry(this));
    }
	
	/**
	 * Accept visitor, and for nested entities too if the visitor returns a non-null result.
	 * 
	 * @param visitor Visitor to accept
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// acceptNestedInternal only delegates to the superclass, because this class adds no nested
		// entities of its own.
		final T result = visitor.visitMagistralMedicationEntry(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}
	
	/**
	 * Accept visitor for nested entities.
	 * 
	 * @param visitor Visitor to accept
	 */
	@Override
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		
		/*
		 * Accept visitor for super entity
		 */
		super.acceptNestedInternal(visitor);
	}

	@Override
	public String toString() {
		// Takes the superclass text, swaps its final ] for a comma and appends the two template
		// fields. For example, "X [a=1]" becomes "X [a=1, templateIdType=null, templateId=7]". The
		// description is left out here and appears only in toFullString.
		return super.toString().replaceAll("]$", ",") + " templateIdType=" + getTemplateIdType() + ", templateId=" + getTemplateId() + "]";
	}

	@Override
	public String toFullString() {
		// Uses the same splicing as toString, but also includes the description ahead of the
		// template fields.
		return super.toFullString().replaceAll("]$", ",") + " description=" + getDescription() + ", templateIdType=" + getTemplateIdType() + ", templateId=" + getTemplateId() + "]";
	}


}
