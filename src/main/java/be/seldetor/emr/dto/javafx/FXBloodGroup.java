/*
 * Persists a patient's blood group (type, rhFactor, duFactor, rhSubGroup and a free comment) as a
 * JPA entity in the BloodGroup table. It is backed by JavaFX properties, so views can bind to the
 * same values that the annotated getters expose to persistence, XML and JSON. Each operation first
 * runs the superclass version and then handles the blood-group attributes: map copies them from
 * another instance, cloneNested also copies the patient reference, hasChanged compares them
 * null-safely, and toString and toFullString splice them into the superclass text. The named
 * queries load entities by id, by a list of ids or by a list of local ids.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.DuFactorType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.dto.IBloodGroup;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "BloodGroup")
@XmlRootElement(name = "BloodGroup")
@XmlType(name = "BloodGroup")
@JsonTypeName("BloodGroup")
@NamedQueries({
	// findByIds and findByLocalIds take a collection parameter for the in clause, and distinct
	// keeps each entity only once in the result.
	@NamedQuery(name = "FXBloodGroup.findById", query = "select distinct e from FXBloodGroup e where e.id = :id"),
	@NamedQuery(name = "FXBloodGroup.findByIds", query = "select distinct e from FXBloodGroup e where e.id in (:ids)"),
	@NamedQuery(name = "FXBloodGroup.findByLocalIds", query = "select distinct e from FXBloodGroup e where e.localId in (:localIds)")
})
public class FXBloodGroup extends FXAbstractEntity implements IBloodGroup {
	
	// String properties start as empty strings and the enum and patient properties start as null,
	// so a new instance fails the ViewGroup not-null checks until duFactor, rhFactor and type are
	// set.
	private final SimpleStringProperty comment = new SimpleStringProperty(this, "comment", "");
	private final SimpleObjectProperty<DuFactorType> duFactor = new SimpleObjectProperty(this, "duFactor");
	private final SimpleObjectProperty<RhFactorType> rhFactor = new SimpleObjectProperty(this, "rhFactor");
	private final SimpleStringProperty rhSubGroup = new SimpleStringProperty(this, "rhSubGroup", "");
	private final SimpleObjectProperty<BloodGroupType> type = new SimpleObjectProperty(this, "type");
	private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty(this, "patient");
	
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getComment() {
		return this.comment.getValue();
	}
	
	public void setComment(final String comment) {
		this.comment.setValue(comment);
	}
	
	public SimpleStringProperty commentProperty() {
		return this.comment;
	}
	
	// This check runs only when validation uses ViewGroup; the column is also declared non-null in
	// the mapping.
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
	@Column(nullable = false)
	@XmlElement
	public DuFactorType getDuFactor() {
		return this.duFactor.getValue();
	}
	
	public void setDuFactor(final DuFactorType duFactor) {
		this.duFactor.setValue(duFactor);
	}
	
	public SimpleObjectProperty<DuFactorType> duFactorProperty() {
		return this.duFactor;
	}
	
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
	@Column(nullable = false)
	@XmlElement
	public RhFactorType getRhFactor() {
		return this.rhFactor.getValue();
	}
	
	public void setRhFactor(final RhFactorType rhFactor) {
		this.rhFactor.setValue(rhFactor);
	}
	
	public SimpleObjectProperty<RhFactorType> rhFactorProperty() {
		return this.rhFactor;
	}
	
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getRhSubGroup() {
		return this.rhSubGroup.getValue();
	}
	
	public void setRhSubGroup(final String rhSubGroup) {
		this.rhSubGroup.setValue(rhSubGroup);
	}
	
	public SimpleStringProperty rhSubGroupProperty() {
		return this.rhSubGroup;
	}
	
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
	@Column(nullable = false)
	@XmlElement
	public BloodGroupType getType() {
		return this.type.getValue();
	}
	
	public void setType(final BloodGroupType type) {
		this.type.setValue(type);
	}
	
	public SimpleObjectProperty<BloodGroupType> typeProperty() {
		return this.type;
	}
	
	// The patient is required by the mapping, fetched lazily, left out of XML and marked NoPrint;
	// it is the only attribute that map and hasChanged do not handle.
	@OneToOne(optional = false, fetch = FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXPatient getPatient() {
		return this.patient.getValue();
	}
	
	public void setPatient(final FXPatient patient) {
		this.patient.setValue(patient);
	}
	
	public SimpleObjectProperty<FXPatient> patientProperty() {
		return this.patient;
	}
		
	public void map(final Object from) {
		// Superclass attributes are copied first; the patient reference is not copied here, and
		// only cloneNested carries it over.
		super.map(from);
		setComment(((FXBloodGroup) from).getComment());
		setDuFactor(((FXBloodGroup) from).getDuFactor());
		setRhFactor(((FXBloodGroup) from).getRhFactor());
		setRhSubGroup(((FXBloodGroup) from).getRhSubGroup());
		setType(((FXBloodGroup) from).getType());
	}
	
	public FXBloodGroup clone() {
		final FXBloodGroup clone = new FXBloodGroup();
		cloneNested(clone);
		return clone;
	}
	
	protected void cloneNested(final Object clone) {
		// Unlike map, the clone receives the same patient instance, so both objects point to one
		// FXPatient.
		super.cloneNested(clone);
		final FXBloodGroup typedClone = (FXBloodGroup) clone;
		typedClone.setComment(this.getComment());
		typedClone.setDuFactor(this.getDuFactor());
		typedClone.setRhFactor(this.getRhFactor());
		typedClone.setRhSubGroup(this.getRhSubGroup());
		typedClone.setType(this.getType());
		typedClone.setPatient(this.getPatient());
	}
	
	/**
	* Allow to visit target but not the nested elements.
	*/
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitBloodGroup(this);
	}
	
	/**
	* Visits this object and, when the visitor returns a result, 
	* continues with the nested elements through acceptNestedInternal().
	*/
	public <T> T acceptNested(Visitor<T> visitor) {
		final T result = visitor.visitBloodGroup(this);
		if(result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}
	
	/**
	* Visits the nested elements of the super class.
	*/
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}
	
	public boolean hasChanged(final Object object) {
		// A difference already found by the superclass ends the check early.
		if(super.hasChanged(object)) {
			return true;
		}
		boolean changed = false;
		// Throws ClassCastException when the argument is not an FXBloodGroup.
		final FXBloodGroup typedObject = (FXBloodGroup) object;
		// Each line treats two nulls as equal and a null on only one side as a change, and |=
		// keeps evaluating every attribute; for example, comment "" against null reports a change.
		changed |= (this.getComment() == null ? typedObject.getComment() != null : !this.getComment().equals(typedObject.getComment()));
		changed |= (this.getDuFactor() == null ? typedObject.getDuFactor() != null : !this.getDuFactor().equals(typedObject.getDuFactor()));
		changed |= (this.getRhFactor() == null ? typedObject.getRhFactor() != null : !this.getRhFactor().equals(typedObject.getRhFactor()));
		changed |= (this.getRhSubGroup() == null ? typedObject.getRhSubGroup() != null : !this.getRhSubGroup().equals(typedObject.getRhSubGroup()));
		changed |= (this.getType() == null ? typedObject.getType() != null : !this.getType().equals(typedObject.getType()));
		return changed;
	}
	
	public String toString() {
		// The regex replaces a trailing ] of the superclass text with a comma so the fields
		// continue inside the same brackets, e.g. "X [id=5]" becomes "X [id=5, duFactor=...,
		// type=...]"; if the text does not end in ], nothing is replaced.
		return super.toString().replaceAll("]$", ",") + " duFactor=" + getDuFactor()  + ", rhFactor=" + getRhFactor()  + ", type=" + getType() + "]"; 
	}
	
	public String toFullString() {
		// Adds comment and rhSubGroup to the fields shown by toString, spliced into the superclass
		// text in the same way.
		return super.toFullString().replaceAll("]$", ",") + " comment=" + getComment()  + ", duFactor=" + getDuFactor()  + ", rhFactor=" + getRhFactor()  + ", rhSubGroup=" + getRhSubGroup()  + ", type=" + getType() + "]"; 
	}	
	
}
