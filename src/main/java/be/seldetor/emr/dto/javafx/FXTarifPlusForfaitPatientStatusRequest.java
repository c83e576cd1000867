/*
 * Carries a request for a patient's forfait status: an application session key plus the patient it
 * concerns. The patient object is kept for client-side use but excluded from XML. buildLinkIDs
 * copies the patient's id into patientID, which is serialized instead. A caller therefore sets the
 * patient, runs buildLinkIDs, and only then sends the request. Cloning, mapping, visiting and
 * printing follow the same pattern as the status DTO.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.ITarifPlusForfaitPatientStatusRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "TarifPlusForfaitPatientStatusRequest")
@XmlType(name = "TarifPlusForfaitPatientStatusRequest")
@JsonTypeName(value = "TarifPlusForfaitPatientStatusRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXTarifPlusForfaitPatientStatusRequest implements ITarifPlusForfaitPatientStatusRequest {

	private static final long CUT_OFF = 31;

	public static String toFullString(final FXTarifPlusForfaitPatientStatusRequest entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Same cut-off rule as the status DTO: 40 requests give 31 rendered entries followed by "...",
	 * and a null collection gives "null".
	 */
	public static String toFullString(final Collection<? extends FXTarifPlusForfaitPatientStatusRequest> entities) {
		if (entities != null) {
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}

	private final SimpleObjectProperty<TarifPlusApplicationSessionKey> applicationSessionKey = new SimpleObjectProperty<>(this,
			"applicationSessionKey");
	/**
	 * Linked patient held on the client side. It is not written to XML because its getter is
	 * XmlTransient.
	 */
	private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");
	/**
	 * Plain field, not a JavaFX property, so no listener sees its changes. Only buildLinkIDs keeps
	 * it in step with patient.
	 */
	private Long patientID;

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public TarifPlusApplicationSessionKey getApplicationSessionKey() {
		return applicationSessionKey.getValue();
	}

	public void setApplicationSessionKey(final TarifPlusApplicationSessionKey applicationSessionKey) {
		this.applicationSessionKey.setValue(applicationSessionKey);
	}

	public SimpleObjectProperty<TarifPlusApplicationSessionKey> applicationSessionKeyProperty() {
		return applicationSessionKey;
	}

	@XmlTransient
	public FXPatient getPatient() {
		return patient.getValue();
	}

	public void setPatient(final FXPatient patient) {
		this.patient.setValue(patient);
	}

	public SimpleObjectProperty<FXPatient> patientProperty() {
		return patient;
	}

	/** {@inheritDoc} */
	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getPatientID() {
		// Serialized as an XML element while marked JPA Transient, so it travels with the request
		// but is not persisted.
		return patientID;
	}

	public void setPatientID(final Long patientID) {
		this.patientID = patientID;
	}

	/**
	 * Copies only the application session key; patient and patientID on this object are left as
	 * they were. The argument must be this type, or the cast throws, and passing this object
	 * itself is rejected.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		setApplicationSessionKey(((FXTarifPlusForfaitPatientStatusRequest) from).getApplicationSessionKey());
	}

	/** {@inheritDoc} */
	@Override
	public FXTarifPlusForfaitPatientStatusRequest clone() {
		final FXTarifPlusForfaitPatientStatusRequest clone = new FXTarifPlusForfaitPatientStatusRequest();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Copies the session key and the same patient reference, but not patientID, so a clone needs
	 * buildLinkIDs before its id is set.
	 */
	protected void cloneNested(final Object clone) {
		final FXTarifPlusForfaitPatientStatusRequest typedClone = (FXTarifPlusForfaitPatientStatusRequest) clone;
		typedClone.setApplicationSessionKey(getApplicationSessionKey());
		typedClone.setPatient(getPatient());
	}

	/** {@inheritDoc} */
	@Override
	public <T> T accept(final Visitor<T> visitor) {
		return visitor.visitTarifPlusForfaitPatientStatusRequest(this);
	}

	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		final T result = visitor.visitTarifPlusForfaitPatientStatusRequest(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		// no nested entities to visit
	}

	/**
	 * Sets patientID to the patient's id, or to null when no patient is set, overwriting any
	 * earlier value. For example, a patient with id 42 yields patientID 42.
	 */
	public void buildLinkIDs() {
		// copy the linked patient's id into patientID
		final FXPatient patient = getPatient();
		setPatientID(patient == null ? null : patient.getId());
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	/**
	 * The map-based walk leaves patientID untouched; only the no-argument buildLinkIDs copies the
	 * patient's id.
	 */
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// no link replacements
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * A different class throws IllegalArgumentException, and null throws NullPointerException at
	 * getClass. For the same class no attribute is compared, and the result is false.
	 */
	public boolean hasChanged(final Object object) {
		if (!this.getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		final boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		// Prints only the session key; patient and patientID are omitted. toFullString returns the
		// same text.
		return this.getClass().getSimpleName() + " [" + //
				"applicationSessionKey=" + getApplicationSessionKey() + //
				"]";
	}

	public String toFullString() {
		return this.getClass().getSimpleName() + " [" + //
				"applicationSessionKey=" + getApplicationSessionKey() + //
				"]";
	}

}
