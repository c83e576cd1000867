/*
 * Holds the pieces shown together for one patient (the patient, the current GMR contact person,
 * health insurance, current insurance data and a list of addresses), each in a JavaFX property so
 * that UI controls can bind to it, while the getters carry the XML and JSON mapping. Clone copies
 * every nested object deeply through cloneNested, and the visitor methods hand this object to
 * visitPatientDisplayData. The static toFullString helpers give null-safe, length-capped text for
 * logs. The link-ID and link-replacement methods form a root-to-nested call chain whose protected
 * steps do no work in this class.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPatientDisplayData;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "PatientDisplayData")
@XmlType(name = "PatientDisplayData")
@JsonTypeName("PatientDisplayData")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property="@type")
public class FXPatientDisplayData implements IPatientDisplayData {

	/**
	 * Most entities that the collection toFullString prints; any further entities are shown as a
	 * single trailing "...".
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(
		final FXPatientDisplayData	entity) {

		// Null-safe entry point: a null entity prints as "null" rather than failing on the call to
		// the instance toFullString.
		return ((entity != null) ? entity.toFullString() : "null");
	}

	public static String toFullString(
		final Collection<? extends FXPatientDisplayData>	entities) {

		if (entities != null) {
			// limit(CUT_OFF) stops the stream after 31 elements, so a list of 40 patients gives 31
			// strings, and the size check below then appends "..." to show that 9 were left out. A
			// list of exactly 31 gives 31 strings and no "...". An empty collection gives "[]".
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		else {
			return "null";
		}
	}

	// Fields --------------------------------------------------------------------------------------

	private final SimpleObjectProperty<FXContactPerson> currentGMR =
		new SimpleObjectProperty<>( this, "currentGMR");

	/**
	 * Each property is created with this object as its bean and the field name as its property
	 * name, so listeners can tell which field of which instance changed.
	 */
	private final SimpleObjectProperty<FXPatient> patient =
		new SimpleObjectProperty<>( this, "patient");

	private final SimpleObjectProperty<FXHealthInsurance> healthInsurance =
		new SimpleObjectProperty<>( this, "healthInsurance");

	private final SimpleObjectProperty<FXInsuranceCurrentData> insuranceCurrentData =
		new SimpleObjectProperty<>( this, "insuranceCurrentData");

	/**
	 * Backing list for the addresses property: the property holds an observable wrapper around
	 * this same list. Changes made through the property reach this list and fire listeners, while
	 * changes made directly on this list are not observed.
	 */
	private List<FXAddress> addressesValue = new ArrayList<FXAddress>();
	private final SimpleListProperty<FXAddress> addresses =
		new SimpleListProperty<>(this, "addresses", javafx.collections.FXCollections.observableList(addressesValue));

	// Accessors -----------------------------------------------------------------------------------

    @Override
	@XmlElement(name = "currentGMR")
	public FXContactPerson getCurrentGMR() {
		return currentGMR.getValue();
	}

	public void setCurrentGMR(
		final FXContactPerson	currentGMR) {

		this.currentGMR.setValue(currentGMR);
	}

	public SimpleObjectProperty<FXContactPerson> currentGMRProperty() {
		return this.currentGMR;
	}

    @Override
	@XmlElement(name = "patient")
	public FXPatient getPatient() {
		return patient.getValue();
	}

	public void setPatient(
		final FXPatient	patient) {

		this.patient.setValue(patient);
	}

	public SimpleObjectProperty<FXPatient> patientProperty() {
		return this.patient;
	}

    @Override
	@XmlElement(name = "healthInsurance")
	public FXHealthInsurance getHealthInsurance() {
		return healthInsurance.getValue();
	}

	public void setHealthInsurance(
		final FXHealthInsurance	healthInsurance) {

		this.healthInsurance.setValue(healthInsurance);
	}

	public SimpleObjectProperty<FXHealthInsurance> healthInsuranceProperty() {
		return this.healthInsurance;
	}

    @Override
	@XmlElement(name = "insuranceCurrentData")
	public FXInsuranceCurrentData getInsuranceCurrentData() {
		return insuranceCurrentData.getValue();
	}

	public void setInsuranceCurrentData(
		final FXInsuranceCurrentData	insuranceCurrentData) {

		this.insuranceCurrentData.setValue(insuranceCurrentData);
	}

	public SimpleObjectProperty<FXInsuranceCurrentData> insuranceCurrentDataProperty() {
		return this.insuranceCurrentData;
	}

    @Override
	@XmlElement(name = "addresses")
	public List<FXAddress> getAddresses() {
		// Returns the plain backing list rather than the observable wrapper, so XML binding and
		// callers read the same element order that the property exposes.
		return addressesValue;
	}

	public void setAddresses(
		final List<FXAddress>	addresses) {

		// Both the raw list and the property's wrapper are replaced, so they keep pointing at the
		// same data. The list must be non-null, because FXCollections.observableList rejects null.
		this.addressesValue = addresses;
		this.addresses.setValue(javafx.collections.FXCollections.observableList(addresses));
	}

	public SimpleListProperty<FXAddress> addressesProperty() {
		return this.addresses;
	}

	public void map(
		final Object	from) {

		// Guards against mapping an instance onto itself and fails fast with
		// IllegalArgumentException.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
	}

	@Override
	public FXPatientDisplayData clone() {
		FXPatientDisplayData clone = new FXPatientDisplayData();
		// The new instance starts with all properties null and an empty address list, and
		// cloneNested then fills in deep copies.
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(
		final Object	clone) {

		// Each nested object is cloned only when present, so a null field stays null in the copy.
		// Neither instance shares a nested object with the other, which lets edits to the clone
		// leave this instance untouched.
		FXPatientDisplayData typedClone = (FXPatientDisplayData)clone;
		FXContactPerson currentGMR = getCurrentGMR();
		if (currentGMR != null) {
			FXContactPerson currentGMRClone = currentGMR.clone();
			typedClone.setCurrentGMR(currentGMRClone);
		}
		FXPatient patient = getPatient();
		if (patient != null) {
			FXPatient patientClone = patient.clone();
			typedClone.setPatient(patientClone);
		}
		FXHealthInsurance healthInsurance = getHealthInsurance();
		if (healthInsurance != null) {
			FXHealthInsurance healthInsuranceClone = healthInsurance.clone();
			typedClone.setHealthInsurance(healthInsuranceClone);
		}
		FXInsuranceCurrentData insuranceCurrentData = getInsuranceCurrentData();
		if (insuranceCurrentData != null) {
			FXInsuranceCurrentData insuranceCurrentDataClone = insuranceCurrentData.clone();
			typedClone.setInsuranceCurrentData(insuranceCurrentDataClone);
		}
		List<FXAddress> addresses = getAddresses();
		// Addresses are always copied element by element into a new list of the same size, so an
		// empty list yields an empty but distinct list.
		List<FXAddress> addressesClone = new ArrayList<FXAddress>(addresses.size());
		for (FXAddress value : addresses) {
			FXAddress valueClone = value.clone();
			addressesClone.add(valueClone);
		}
		typedClone.setAddresses(addressesClone);
	}

	@Override
	public <T> T accept(
		Visitor<T>	visitor) {

		return visitor.visitPatientDisplayData(this);
	}

	@Override
	public <T> T acceptNested(
		Visitor<T>	visitor) {

		T result = visitor.visitPatientDisplayData(this);

		// A non-null visitor result is the signal to descend into nested content, and a null
		// result stops the traversal at this object.
		if (result != null) {
			acceptNestedInternal(visitor);
		}

		return result;
	}

	/**
	 * Hook for subclasses to visit nested content; it visits nothing at this level.
	 */
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
		// Dummy
	}

	public void buildLinkIDs(
		final Map<String, List<LinkReplacementTuple>>	linkReplacementTuples) {

		// Call with empty path (root item).
		buildLinkIDs(null, linkReplacementTuples);
	}

	/**
	 * A null path marks the root item, and nested types would extend the path when they recurse.
	 */
	protected void buildLinkIDs(
		final String										path,
		final Map<String, List<LinkReplacementTuple>>	linkReplacementTuples) {

		// Dummy
	}

	/**
	 * Root call with a fresh empty list. Because the protected step only returns the list it was
	 * given, the result here is always empty.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Build path for root element.
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>(0));
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(
		final String									path,
		final List<LinkReplacementTuple>	linkReplacementTuples) {

		// Dummy
		return linkReplacementTuples;
	}

	public boolean hasChanged(
		final Object object) {

		// The runtime classes must match exactly, so comparing against a subclass instance also
		// throws IllegalArgumentException.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;

		return changed;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName()

			+ " [currentGMR=" + getCurrentGMR()

			+ ", patient=" + getPatient()

			+ ", healthInsurance=" + getHealthInsurance()

			+ ", insuranceCurrentData=" + getInsuranceCurrentData()

			+ ", addresses=" + getAddresses()

			+ "]";
	}

	public String toFullString() {
		// Unlike toString, this builds each nested part with that type's static toFullString, and
		// the address list is therefore capped by its cut-off.
		return getClass().getSimpleName()

			+ " [currentGMR=" + FXContactPerson.toFullString(getCurrentGMR())

			+ ", patient=" + FXPatient.toFullString(getPatient())

			+ ", healthInsurance=" + FXHealthInsurance.toFullString(getHealthInsurance())

			+ ", insuranceCurrentData=" + FXInsuranceCurrentData.toFullString(getInsuranceCurrentData())

			+ ", addresses=" + FXAddress.toFullString(getAddresses())

			+ "]";
	}

}
