/*
 * Describes one drug taking part in a medication monitoring interaction: identifying strings, a
 * qualifier type, an origin and a list of remarks, each held in a JavaFX property whose getter
 * feeds XML and JSON binding. Values move between instances through map, which copies into an
 * existing object, or through clone, which creates an empty instance and fills it through
 * cloneNested. The static toFullString helpers render single drugs or collections without failing
 * on null, and the owning interaction's toFullString uses them. The visitor, link-building and
 * change-detection hooks have no nested content to handle, so they either dispatch once or do
 * nothing.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.InteractionQualifierType;
import be.seldetor.emr.dto.IMedicationMonitoringInteractionDrug;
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
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "MedicationMonitoringInteractionDrug")
@XmlType(name = "MedicationMonitoringInteractionDrug")
@JsonTypeName(value = "MedicationMonitoringInteractionDrug")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMedicationMonitoringInteractionDrug implements IMedicationMonitoringInteractionDrug {
	// Maximum number of entities listed by toFullString(Collection)
	private static final long CUT_OFF = 31;

	/**
	 * Return a full string representation of the given entity.
	 * 
	 * @param entity the entity for which to build a full string
	 * @return a full string representation of the entity
	 */
	public static String toFullString(final FXMedicationMonitoringInteractionDrug entity) {
		// A null entity is written as the text null instead of throwing, which lets the collection
		// helper pass null elements through.
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Return a full string representation of the given entities.
	 * 
	 * @param entities the entities for which to build a full string
	 * @return a full string representation of the entities
	 */
	public static String toFullString(final Collection<? extends FXMedicationMonitoringInteractionDrug> entities) {
		if (entities != null) {
			// Each element goes through the single-entity helper, and only the first CUT_OFF
			// strings are kept; for 40 drugs the stream yields 31 strings.
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			// The marker is added only when entries were dropped: 32 or more give 31 strings
			// followed by "...", exactly 31 give no marker, and an empty collection gives "[]".
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}

	private final SimpleStringProperty cnk = new SimpleStringProperty(this, "cnk", "");
	private final SimpleStringProperty brandName = new SimpleStringProperty(this, "brandName", "");
	private final SimpleStringProperty medicationPackage = new SimpleStringProperty(this, "medicationPackage", "");
	private final SimpleStringProperty fullName = new SimpleStringProperty(this, "fullName", "");
	/**
	 * The string properties start as the empty string, but qualifierType starts as null, so an
	 * unset drug prints qualifierType=null.
	 */
	private final SimpleObjectProperty<InteractionQualifierType> qualifierType = new SimpleObjectProperty<>(this, "qualifierType");
	private final SimpleStringProperty origin = new SimpleStringProperty(this, "origin", "");
	/**
	 * Backing list for remarks, wrapped rather than copied by the remarks property; getRemarks
	 * returns this list directly, so edits made through it bypass the property's listeners, and
	 * setRemarks replaces both fields together.
	 */
	private List<String> remarksValue = new ArrayList<>();
	private final SimpleListProperty<String> remarks = new SimpleListProperty<>(this, "remarks", FXCollections.observableList(remarksValue));

	@Override
	@XmlElement
	public String getCnk() {
		return cnk.getValue();
	}

	public void setCnk(final String cnk) {
		this.cnk.setValue(cnk);
	}

	public SimpleStringProperty cnkProperty() {
		return cnk;
	}

	@Override
	@XmlElement
	public String getBrandName() {
		return brandName.getValue();
	}

	public void setBrandName(final String brandName) {
		this.brandName.setValue(brandName);
	}

	public SimpleStringProperty brandNameProperty() {
		return brandName;
	}

	@Override
	@XmlElement
	public String getMedicationPackage() {
		return medicationPackage.getValue();
	}

	public void setMedicationPackage(final String medicationPackage) {
		this.medicationPackage.setValue(medicationPackage);
	}

	public SimpleStringProperty medicationPackageProperty() {
		return medicationPackage;
	}

	@Override
	@XmlElement
	public String getFullName() {
		return fullName.getValue();
	}

	public void setFullName(final String fullName) {
		this.fullName.setValue(fullName);
	}

	public SimpleStringProperty fullNameProperty() {
		return fullName;
	}

	@Override
	@XmlElement
	public InteractionQualifierType getQualifierType() {
		return qualifierType.getValue();
	}

	public void setQualifierType(final InteractionQualifierType qualifierType) {
		this.qualifierType.setValue(qualifierType);
	}

	public SimpleObjectProperty<InteractionQualifierType> qualifierTypeProperty() {
		return qualifierType;
	}

	@Override
	@XmlElement
	public String getOrigin() {
		return origin.getValue();
	}

	public void setOrigin(final String origin) {
		this.origin.setValue(origin);
	}

	public SimpleStringProperty originProperty() {
		return origin;
	}

	@Override
	@XmlElement
	public List<String> getRemarks() {
		return remarksValue;
	}

	public void setRemarks(final List<String> remarks) {
		this.remarksValue = remarks;
		this.remarks.setValue(FXCollections.observableList(remarks));
	}

	public SimpleListProperty<String> remarksProperty() {
		return remarks;
	}

	public void map(final Object from) {
		// Self-mapping is refused because the remarks step clears this list before reading from
		// the source; with from == this, the remarks would end up empty.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		// Every cast requires from to be an FXMedicationMonitoringInteractionDrug; any other type
		// fails with ClassCastException here, before any field is set.
		setCnk(((FXMedicationMonitoringInteractionDrug) from).getCnk());
		setBrandName(((FXMedicationMonitoringInteractionDrug) from).getBrandName());
		setMedicationPackage(((FXMedicationMonitoringInteractionDrug) from).getMedicationPackage());
		setFullName(((FXMedicationMonitoringInteractionDrug) from).getFullName());
		setQualifierType(((FXMedicationMonitoringInteractionDrug) from).getQualifierType());
		setOrigin(((FXMedicationMonitoringInteractionDrug) from).getOrigin());

		// Remarks are copied element by element into the existing backing list rather than
		// swapping the list, so this object keeps its own list and wrapper; because the change
		// goes straight to the backing list, remarks property listeners are not notified.
		getRemarks().clear();
		getRemarks().addAll(((FXMedicationMonitoringInteractionDrug) from).getRemarks());
	}

	@Override
	public FXMedicationMonitoringInteractionDrug clone() {
		final FXMedicationMonitoringInteractionDrug clone = new FXMedicationMonitoringInteractionDrug();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {
		final FXMedicationMonitoringInteractionDrug typedClone = (FXMedicationMonitoringInteractionDrug) clone;

		typedClone.setCnk(getCnk());
		typedClone.setBrandName(getBrandName());
		typedClone.setMedicationPackage(getMedicationPackage());
		typedClone.setFullName(getFullName());
		typedClone.setQualifierType(getQualifierType());
		typedClone.setOrigin(getOrigin());

		// The clone's fresh remarks list is filled in place, so the two objects never share a
		// list; the String entries themselves are shared.
		typedClone.getRemarks().clear();
		typedClone.getRemarks().addAll(getRemarks());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitMedicationMonitoringInteractionDrug(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitMedicationMonitoringInteractionDrug(this);
		if (result != null) {
			// The descent only follows a non-null result, but acceptNestedInternal is empty for
			// this type, so the outcome always equals accept.
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// Delegates with a null path to the protected overload, which does nothing here, so the
		// given map is left untouched.
		this.buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts from a fresh empty list, and the protected overload returns its argument
		// unchanged, so callers always receive a new empty list.
		return this.buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// A null argument fails with NullPointerException on getClass, and any other runtime
		// class, a subclass included, is rejected with IllegalArgumentException, whose message
		// uses both objects' toString.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		// No attribute is compared, so for matching classes the method always returns false.
		boolean changed = false;

		return changed;
	}

	@Override
	public String toString() {
		// The short form shows only the qualifier type; toFullString lists every field, with
		// remarks printed through the list's own toString.
		return getClass().getSimpleName() + " [qualifierType=" + getQualifierType() + "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " [cnk=" + getCnk() + ", brandName=" + getBrandName() + ", medicationPackage=" + getMedicationPackage() + ", fullName=" + getFullName() + ", qualifierType=" + getQualifierType() + ", origin=" + getOrigin() + ", remarks=" + getRemarks() + "]";
	}
}
