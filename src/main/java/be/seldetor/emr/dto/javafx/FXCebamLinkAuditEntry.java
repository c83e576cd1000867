/*
 * Holds one audit record of a CEBAM link lookup (date, URL, module domain, ICPC-2 and ICD-10
 * codes, patient) as JavaFX properties, so UI code can bind to each value, while the plain getters
 * feed JAXB and Jackson serialisation. Callers copy values with map, which leaves the patient
 * alone, or duplicate a whole entry with clone, which also clones the patient through cloneNested.
 * The visitor methods route the entry to visitCebamLinkAuditEntry, and the link-id and tuple
 * methods follow the same top-level/nested pattern, with the top-level overloads passing a null
 * path. The two toFullString forms give complete debug text, the collection form capping its
 * output.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.ICebamLinkAuditEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "CebamLinkAuditEntry")
@XmlType(name = "CebamLinkAuditEntry")
@JsonTypeName("CebamLinkAuditEntry")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXCebamLinkAuditEntry implements ICebamLinkAuditEntry {

	/**
	 * Upper bound on how many entries the collection form of toFullString renders before it
	 * appends "...".
	 */
	private static final long CUT_OFF = 31;

	/**
	 * Returns a full string representation of the specified {@link FXCebamLinkAuditEntry}.
	 *
	 * @param entity The {@link FXCebamLinkAuditEntry} to generate a full string representation of
	 * @return The full string representation of the specified {@link FXCebamLinkAuditEntry}
	 */
	public static String toFullString(final FXCebamLinkAuditEntry entity) {
		// A null entry becomes the text "null" instead of throwing, so collections holding null
		// elements can still be printed.
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Returns a full string representation of the specified {@link FXCebamLinkAuditEntry}s.
	 *
	 * @param entities The {@link FXCebamLinkAuditEntry}s to generate a full string representation of
	 * @return The full string representation of the specified {@link FXCebamLinkAuditEntry}s
	 */
	public static String toFullString(final Collection<? extends FXCebamLinkAuditEntry> entities) {
		// A null collection yields "null", while an empty one goes through the stream and yields
		// "[]".
		if (entities != null) {
			// Each entry is rendered through the null-tolerant static overload and only the first
			// CUT_OFF results are kept; for 40 entries that is 31 strings.
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			// The size check uses the whole collection, so in the 40-entry example "..." is added
			// as a 32nd item to show the text is cut.
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}
		return "null";
	}

	/**
	 * Each property is created with this object as bean and its field name as name, so listeners
	 * can tell which entry and field changed; the string properties start as "" and the object
	 * properties start as null.
	 */
	private final SimpleObjectProperty<Date> actionDate = new SimpleObjectProperty<Date>(this, "actionDate");

	private final SimpleStringProperty cebamUrl = new SimpleStringProperty(this, "cebamUrl", "");

	private final SimpleObjectProperty<ModuleDomainEnum> domain = new SimpleObjectProperty<ModuleDomainEnum>(this, "domain");

	private final SimpleStringProperty icpc2code = new SimpleStringProperty(this, "icpc2code", "");

	private final SimpleStringProperty icd10code = new SimpleStringProperty(this, "icd10code", "");

	private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<FXPatient>(this, "patient");

	/**
	 * Returns the actionDate property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The actionDate property
	 */
	@Override
	@XmlElement
	public Date getActionDate() {
		// Returns the value held by the property, so a value bound or set through
		// actionDateProperty is seen here too; the cebamUrl, domain, icpc2code, icd10code and
		// patient getters below work the same way.
		return actionDate.getValue();
	}

	/**
	 * Sets the actionDate property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @param actionDate The new actionDate property
	 */
	public void setActionDate(final Date actionDate) {
		// Writing through the property notifies any listeners or bindings attached to
		// actionDateProperty; passing null stores null.
		this.actionDate.setValue(actionDate);
	}

	/**
	 * Returns the actionDate property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The actionDate property
	 */
	public SimpleObjectProperty<Date> actionDateProperty() {
		return actionDate;
	}

	/**
	 * Returns the cebamUrl property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The cebamUrl property
	 */
	@Override
	@XmlElement
	public String getCebamUrl() {
		return cebamUrl.getValue();
	}

	/**
	 * Sets the cebamUrl property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @param cebamUrl The new cebamUrl property
	 */
	public void setCebamUrl(final String cebamUrl) {
		// Null is accepted and replaces the "" default, so getCebamUrl can return null after this
		// call.
		this.cebamUrl.setValue(cebamUrl);
	}

	/**
	 * Returns the cebamUrl property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The cebamUrl property
	 */
	public SimpleStringProperty cebamUrlProperty() {
		return cebamUrl;
	}

	/**
	 * Returns the domain property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The domain property
	 */
	@Override
	@XmlElement
	public ModuleDomainEnum getDomain() {
		return domain.getValue();
	}

	/**
	 * Sets the domain property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @param domain The new domain property
	 */
	public void setDomain(final ModuleDomainEnum domain) {
		this.domain.setValue(domain);
	}

	/**
	 * Returns the domain property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The domain property
	 */
	public SimpleObjectProperty<ModuleDomainEnum> domainProperty() {
		return domain;
	}

	/**
	 * Returns the icpc2code property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The icpc2code property
	 */
	@Override
	@XmlElement
	public String getIcpc2code() {
		return icpc2code.getValue();
	}

	/**
	 * Sets the icpc2code property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @param icpc2code The new icpc2code property
	 */
	public void setIcpc2code(final String icpc2code) {
		this.icpc2code.setValue(icpc2code);
	}

	/**
	 * Returns the icpc2code property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The icpc2code property
	 */
	public SimpleStringProperty icpc2codeProperty() {
		return icpc2code;
	}

	/**
	 * Returns the icd10code property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The icd10code property
	 */
	@Override
	@XmlElement
	public String getIcd10code() {
		return icd10code.getValue();
	}

	/**
	 * Sets the icd10code property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @param icd10code The new icd10code property
	 */
	public void setIcd10code(final String icd10code) {
		this.icd10code.setValue(icd10code);
	}

	/**
	 * Returns the icd10code property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The icd10code property
	 */
	public SimpleStringProperty icd10codeProperty() {
		return icd10code;
	}

	/**
	 * Returns the patient property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The patient property
	 */
	@Override
	@XmlElement(name = "patient")
	public FXPatient getPatient() {
		return patient.getValue();
	}

	/**
	 * Sets the patient property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @param patient The new patient property
	 */
	public void setPatient(final FXPatient patient) {
		// Stores the given patient object itself, so later changes to it show through this entry;
		// only clone makes a separate patient.
		this.patient.setValue(patient);
	}

	/**
	 * Returns the patient property of this {@link FXCebamLinkAuditEntry}.
	 *
	 * @return The patient property
	 */
	public SimpleObjectProperty<FXPatient> patientProperty() {
		return patient;
	}

	/**
	 * Maps the properties of the specified {@link FXCebamLinkAuditEntry} to this {@link FXCebamLinkAuditEntry} (except the patient).
	 *
	 * @param from The {@link FXCebamLinkAuditEntry} to map properties of
	 * @throws IllegalArgumentException If the specified {@link FXCebamLinkAuditEntry} is the same as this one
	 */
	public void map(final Object from) {
		// Rejects self-mapping before any field is touched; a null argument passes this check and
		// then fails on the first getter call.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		// actionDate
		this.setActionDate(((FXCebamLinkAuditEntry) from).getActionDate());
		// cebamUrl
		this.setCebamUrl(((FXCebamLinkAuditEntry) from).getCebamUrl());
		// domain
		this.setDomain(((FXCebamLinkAuditEntry) from).getDomain());
		// icpc2code
		this.setIcpc2code(((FXCebamLinkAuditEntry) from).getIcpc2code());
		// icd10code
		this.setIcd10code(((FXCebamLinkAuditEntry) from).getIcd10code());
	}

	/**
	 * Clones this {@link FXCebamLinkAuditEntry} and all of its nested properties.
	 *
	 * @return The cloned {@link FXCebamLinkAuditEntry}
	 */
	@Override
	public FXCebamLinkAuditEntry clone() {
		// The fresh instance starts with "" strings and null objects, and cloneNested then
		// overwrites every field, patient included when it is set.
		final FXCebamLinkAuditEntry clone = new FXCebamLinkAuditEntry();
		this.cloneNested(clone);
		return clone;
	}

	/**
	 * Clones all nested properties of this {@link FXCebamLinkAuditEntry} to the specified {@link FXCebamLinkAuditEntry}.
	 *
	 * @param clone The {@link FXCebamLinkAuditEntry} to clone nested properties to
	 */
	protected void cloneNested(final Object clone) {
		// The argument must be an FXCebamLinkAuditEntry or a subclass, otherwise the cast throws
		// ClassCastException.
		final FXCebamLinkAuditEntry typedClone = (FXCebamLinkAuditEntry) clone;
		// actionDate
		typedClone.setActionDate(this.getActionDate());
		// cebamUrl
		typedClone.setCebamUrl(this.getCebamUrl());
		// domain
		typedClone.setDomain(this.getDomain());
		// icpc2code
		typedClone.setIcpc2code(this.getIcpc2code());
		// icd10code
		typedClone.setIcd10code(this.getIcd10code());
		// patient
		final FXPatient patient = this.getPatient();
		// With no patient the clone keeps the null it was created with; otherwise it gets its own
		// patient copy from FXPatient.clone instead of a shared reference.
		if (patient != null) {
			final FXPatient patientClone = patient.clone();
			typedClone.setPatient(patientClone);
		}
	}

	/**
	 * Returns the result of a method that handles this {@link FXCebamLinkAuditEntry} in the specified {@link Visitor}.
	 *
	 * @param visitor The {@link Visitor} to accept
	 * @return The result of a method that handles this {@link FXCebamLinkAuditEntry} in the specified {@link Visitor}
	 */
	@Override
	public <T> T accept(final Visitor<T> visitor) {
		// Dispatches to the visitor method for this type and returns whatever it yields, which may
		// be null.
		return visitor.visitCebamLinkAuditEntry(this);
	}

	/**
	 * Returns the result of a method that handles this {@link FXCebamLinkAuditEntry} in the specified {@link Visitor}.
	 * If that result is not {@code null}, the nested objects are processed by the {@link Visitor} as well.
	 *
	 * @param visitor The {@link Visitor} to accept
	 * @return The result of a method that handles this {@link FXCebamLinkAuditEntry} in the specified {@link Visitor}
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// The visitor handles this entry first; a null result stops the walk before nested objects
		// are offered to the visitor.
		final T result = visitor.visitCebamLinkAuditEntry(this);
		if (result != null) {
			// acceptNestedInternal has an empty body here, so the visitor's result on this entry
			// is the only effect.
			this.acceptNestedInternal(visitor);
		}
		return result;
	}

	/**
	 * Processes the nested objects of this {@link FXCebamLinkAuditEntry} using the specified {@link Visitor}.
	 *
	 * @param visitor The {@link Visitor} to use to process the nested objects
	 */
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
	}

	/**
	 * Processes all ids of this {@link FXCebamLinkAuditEntry} and its nested objects.
	 */
	public void buildLinkIDs() {
	}

	/**
	 * Processes all ids of this {@link FXCebamLinkAuditEntry} and its nested objects.
	 *
	 * @param linkReplacementTuples Store the original id (if it is set) and its replacement in this map
	 */
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// A null path marks this entry as the top-level object for the protected overload.
		buildLinkIDs(null, linkReplacementTuples);
	}

	/**
	 * Processes all ids of this {@link FXCebamLinkAuditEntry} and its nested objects.
	 *
	 * @param path The path built up by the nested objects, null if this object is the top level object
	 * @param linkReplacementTuples Store the original id (if it is set) and its replacement in this map
	 */
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	/**
	 * Returns a list of tuples for each id of this {@link FXCebamLinkAuditEntry} or one of its nested objects. This tuple contains a reference to the {@link FXCebamLinkAuditEntry}
	 * that contains the id, the path from this object and the original id value.
	 *
	 * @return A list of tuples for each id of this {@link FXCebamLinkAuditEntry} or one of its nested objects
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts from an empty list and a null path, so the caller receives a new list it may
		// change.
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	/**
	 * Inserts a tuple for each id of this {@link FXCebamLinkAuditEntry} or one of its nested objects into the specified list. This tuple contains a reference to the
	 * object that contains the id, the path from this object and the original id value.
	 *
	 * @param path The path built up by the nested objects, null if this object is the top level object
	 * @param linkReplacementTuples The list to add tuples to
	 * @return A list of tuples for each id of this {@link FXCebamLinkAuditEntry} or one of its nested objects
	 */
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		// Nothing is added, so the list comes back holding exactly what the caller passed in.
		return linkReplacementTuples;
	}


	/**
	 * Determines whether this {@link FXCebamLinkAuditEntry} has changed compared to the specified {@link FXCebamLinkAuditEntry}
	 *
	 * @param object The {@link FXCebamLinkAuditEntry} to compare with
	 * @return True if this {@link FXCebamLinkAuditEntry} has changed compared to the specified {@link FXCebamLinkAuditEntry}
	 * @throws IllegalArgumentException If the specified {@link FXCebamLinkAuditEntry} has a different type than this one
	 */
	public boolean hasChanged(final Object object) {
		// The classes must match exactly, so a subclass instance is rejected as well; a null
		// argument throws NullPointerException at getClass.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		// Gives a short summary with only date, domain and the patient's own toString; use
		// toFullString when every field is needed.
		return this.getClass().getSimpleName() + " [actionDate=" + this.getActionDate() + ", domain=" + this.getDomain() + ", patient=" + this.getPatient() + "]";
	}

	public String toFullString() {
		// Includes every field and renders the patient through the static FXPatient.toFullString,
		// which is given the patient even when it is null.
		return this.getClass().getSimpleName() + " [actionDate=" + this.getActionDate() + ", cebamUrl=" + this.getCebamUrl() + ", domain=" + this.getDomain() + ", icpc2code="
				+ this.getIcpc2code() + ", icd10code=" + this.getIcd10code() + ", patient=" + FXPatient.toFullString(this.getPatient()) + "]";
	}
}
