/*
 * Holds an intolerance entry of a medication monitoring response as three JavaFX string
 * properties, whose getters feed XML and JSON binding. As with the interaction entry, map,
 * cloneNested and toFullString run the response-entry parent's version first and then handle this
 * type's fields. clone creates an empty instance and fills it through cloneNested, and the visitor
 * methods dispatch to visitMedicationMonitoringIntolerance.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IMedicationMonitoringIntolerance;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MedicationMonitoringIntolerance")
@XmlType(name = "MedicationMonitoringIntolerance")
@JsonTypeName(value = "MedicationMonitoringIntolerance")
public class FXMedicationMonitoringIntolerance extends FXMedicationMonitoringResponseEntry implements IMedicationMonitoringIntolerance {
	/**
	 * All three start as the empty string, so an untouched entry reports empty text rather than
	 * null until a setter stores null.
	 */
	private final SimpleStringProperty justification = new SimpleStringProperty(this, "justification", "");
	private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");
	private final SimpleStringProperty symptoms = new SimpleStringProperty(this, "symptoms", "");

	@Override
	@XmlElement
	public String getJustification() {
		return justification.getValue();
	}

	public void setJustification(final String justification) {
		this.justification.setValue(justification);
	}

	public SimpleStringProperty justificationProperty() {
		return justification;
	}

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

	@Override
	@XmlElement
	public String getSymptoms() {
		return symptoms.getValue();
	}

	public void setSymptoms(final String symptoms) {
		this.symptoms.setValue(symptoms);
	}

	public SimpleStringProperty symptomsProperty() {
		return symptoms;
	}

	@Override
	public void map(final Object from) {
		super.map(from);

		// The casts require from to be an FXMedicationMonitoringIntolerance; any other type throws
		// ClassCastException after super.map has already copied the parent's fields.
		setJustification(((FXMedicationMonitoringIntolerance) from).getJustification());
		setDescription(((FXMedicationMonitoringIntolerance) from).getDescription());
		setSymptoms(((FXMedicationMonitoringIntolerance) from).getSymptoms());
	}

	@Override
	public FXMedicationMonitoringIntolerance clone() {
		final FXMedicationMonitoringIntolerance clone = new FXMedicationMonitoringIntolerance();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);

		final FXMedicationMonitoringIntolerance typedClone = (FXMedicationMonitoringIntolerance) clone;

		// Copying the three string values is enough for this level, since the entry holds no lists
		// or nested objects of its own.
		typedClone.setJustification(getJustification());
		typedClone.setDescription(getDescription());
		typedClone.setSymptoms(getSymptoms());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitMedicationMonitoringIntolerance(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitMedicationMonitoringIntolerance(this);
		// Descent only follows a non-null visitor result and reaches just the parent's nested
		// handling, because acceptNestedInternal adds nothing here.
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}

	/**
	 * A parent string "X [a=1]" becomes "X [a=1, justification=..., description=...,
	 * symptoms=...]"; if the parent string does not end in ], nothing is replaced and the fields
	 * follow the whole parent text.
	 */
	@Override
	public String toFullString() {
		// Replace the parent's closing bracket so the own fields can be appended
		return super.toFullString().replaceAll("]$", ",") + " justification=" + getJustification() + ", description=" + getDescription() + ", symptoms=" + getSymptoms() + "]";
	}
}
