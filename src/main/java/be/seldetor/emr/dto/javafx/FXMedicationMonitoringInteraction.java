/*
 * Holds one drug-interaction entry of a medication monitoring response. Its direction, effect type
 * and list of involved drugs are JavaFX properties, exposed for binding, and their getters feed
 * XML and JSON binding. It builds on the response-entry parent: map, cloneNested,
 * acceptNestedInternal and the string methods each run the parent's version first and then handle
 * this type's fields. clone creates an empty instance and lets cloneNested fill it, deep-copying
 * each drug through that drug's own clone. The drug list is kept twice, as a plain backing list
 * and as an observable wrapper over it, and the setter swaps both together.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.InteractionEffectType;
import be.seldetor.emr.dto.IMedicationMonitoringInteraction;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "MedicationMonitoringInteraction")
@XmlType(name = "MedicationMonitoringInteraction")
@JsonTypeName(value = "MedicationMonitoringInteraction")
public class FXMedicationMonitoringInteraction extends FXMedicationMonitoringResponseEntry implements IMedicationMonitoringInteraction {
	/**
	 * Backing list returned by the getter and wrapped by the property below; it must stay the same
	 * list the property wraps, which is why the setter reassigns both.
	 */
	private List<FXMedicationMonitoringInteractionDrug> medicationMonitoringInteractionDrugsValue = new ArrayList<>();
	/**
	 * FXCollections.observableList wraps the backing list rather than copying it, so changes made
	 * through this property show up in getMedicationMonitoringInteractionDrugs, while changes made
	 * straight on the returned backing list are not reported to property listeners.
	 */
	private final SimpleListProperty<FXMedicationMonitoringInteractionDrug> medicationMonitoringInteractionDrugs = new SimpleListProperty<>(this, "medicationMonitoringInteractionDrugs", FXCollections.observableList(medicationMonitoringInteractionDrugsValue));
	private final SimpleStringProperty direction = new SimpleStringProperty(this, "direction", "");
	private final SimpleObjectProperty<InteractionEffectType> effectType = new SimpleObjectProperty<>(this, "effectType");

	@Override
	@XmlElement
	public String getDirection() {
		return direction.getValue();
	}

	public void setDirection(final String direction) {
		this.direction.setValue(direction);
	}

	public SimpleStringProperty directionProperty() {
		return direction;
	}

	@Override
	@XmlElement
	public InteractionEffectType getEffectType() {
		return effectType.getValue();
	}

	public void setEffectType(final InteractionEffectType effectType) {
		this.effectType.setValue(effectType);
	}

	public SimpleObjectProperty<InteractionEffectType> effectTypeProperty() {
		return effectType;
	}

	@Override
	@XmlElement(name = "medicationMonitoringInteractionDrugs")
	public List<FXMedicationMonitoringInteractionDrug> getMedicationMonitoringInteractionDrugs() {
		return medicationMonitoringInteractionDrugsValue;
	}

	public void setMedicationMonitoringInteractionDrugs(final List<FXMedicationMonitoringInteractionDrug> medicationMonitoringInteractionDrugs) {
		// Both fields are reassigned together so the getter and the property keep referring to one
		// list; the caller's list itself becomes the backing list.
		this.medicationMonitoringInteractionDrugsValue = medicationMonitoringInteractionDrugs;
		this.medicationMonitoringInteractionDrugs.setValue(FXCollections.observableList(medicationMonitoringInteractionDrugs));
	}

	public SimpleListProperty<FXMedicationMonitoringInteractionDrug> medicationMonitoringInteractionDrugsProperty() {
		return medicationMonitoringInteractionDrugs;
	}

	@Override
	public void map(final Object from) {
		super.map(from);

		// The cast requires from to be an FXMedicationMonitoringInteraction, otherwise a
		// ClassCastException is thrown after super.map has already run; only direction and effect
		// type are copied here, and the drug list is left as it was.
		setDirection(((FXMedicationMonitoringInteraction) from).getDirection());
		setEffectType(((FXMedicationMonitoringInteraction) from).getEffectType());
	}

	@Override
	public FXMedicationMonitoringInteraction clone() {
		final FXMedicationMonitoringInteraction clone = new FXMedicationMonitoringInteraction();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);

		final FXMedicationMonitoringInteraction typedClone = (FXMedicationMonitoringInteraction) clone;

		typedClone.setDirection(getDirection());
		typedClone.setEffectType(getEffectType());

		final List<FXMedicationMonitoringInteractionDrug> medicationMonitoringInteractionDrugs = getMedicationMonitoringInteractionDrugs();
		// A fresh list with each drug cloned, so the clone shares neither the list nor any drug
		// object with this instance: two drugs here give two new drug objects in a new list; a
		// null element would fail on value.clone().
		final List<FXMedicationMonitoringInteractionDrug> medicationMonitoringInteractionDrugsClone = new ArrayList<>(medicationMonitoringInteractionDrugs.size());
		for (final FXMedicationMonitoringInteractionDrug value : medicationMonitoringInteractionDrugs) {
			final FXMedicationMonitoringInteractionDrug valueClone = value.clone();
			medicationMonitoringInteractionDrugsClone.add(valueClone);
		}
		typedClone.setMedicationMonitoringInteractionDrugs(medicationMonitoringInteractionDrugsClone);
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitMedicationMonitoringInteraction(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitMedicationMonitoringInteraction(this);
		// A null visitor result stops the descent, and the nested pass only reaches the parent's
		// acceptNestedInternal, so the drugs themselves are not visited.
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}

	@Override
	public String toString() {
		// Replace the parent's closing bracket so the own fields can be appended
		return super.toString().replaceAll("]$", ",") + " medicationMonitoringInteractionDrugs=" + getMedicationMonitoringInteractionDrugs() + ", effectType=" + getEffectType() + "]";
	}

	@Override
	public String toFullString() {
		// Unlike toString, this includes direction and renders each drug in full through the
		// drug's static helper, which caps the list at 31 entries plus "..."; a parent string "X
		// [a=1]" becomes "X [a=1, medicationMonitoringInteractionDrugs=[...], direction=...,
		// effectType=...]".
		return super.toFullString().replaceAll("]$", ",") + " medicationMonitoringInteractionDrugs=" + FXMedicationMonitoringInteractionDrug.toFullString(getMedicationMonitoringInteractionDrugs()) + ", direction=" + getDirection() + ", effectType=" + getEffectType() + "]";
	}
}
