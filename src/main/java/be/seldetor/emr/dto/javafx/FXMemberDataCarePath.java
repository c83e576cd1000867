/*
 * Holds the care-path record of a member as JavaFX observable properties, so a UI can bind to it
 * while JAXB and Jackson read and write it through the annotated getters. Each plain getter and
 * setter unwraps or wraps its property, and the matching property accessor hands out the live
 * property for binding. map and cloneNested copy all eight values field by field into another
 * instance. The visitor, link-building and change-check hooks follow a shared pattern, but this
 * type has no nested objects to walk. The static toFullString helpers build log text with a size
 * cap.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.ehealth.EHealthCarePathType;
import be.seldetor.emr.dto.IMemberDataCarePath;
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

@XmlRootElement(name = "MemberDataCarePath")
@XmlType(name = "MemberDataCarePath")
@JsonTypeName("MemberDataCarePath")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMemberDataCarePath implements IMemberDataCarePath {

	/**
	 * Each property is created with this object as its bean and the field name as its property
	 * name, so a listener can tell which record and field changed.
	 */
	private final SimpleObjectProperty<EHealthCarePathType> carePathType = new SimpleObjectProperty<>(this,
			"carePathType");

	/**
	 * String properties start as an empty string, so their getters return "" rather than null
	 * until a setter runs; passing null to a setter still stores null.
	 */
	private final SimpleStringProperty physicianNihii = new SimpleStringProperty(this, "physicianNihii", "");

	private final SimpleStringProperty physicianName = new SimpleStringProperty(this, "physicianName", "");

	private final SimpleStringProperty specialistNihii = new SimpleStringProperty(this, "specialistNihii", "");

	private final SimpleStringProperty specialistName = new SimpleStringProperty(this, "specialistName", "");

	/**
	 * Date and enum properties have no initial value, so their getters return null until set.
	 */
	private final SimpleObjectProperty<Date> startRightDate = new SimpleObjectProperty<>(this, "startRightDate");

	private final SimpleObjectProperty<Date> endContractDate = new SimpleObjectProperty<>(this, "endContractDate");

	private final SimpleObjectProperty<Date> endRightDate = new SimpleObjectProperty<>(this, "endRightDate");

	@Override
	@XmlElement
	public EHealthCarePathType getCarePathType() {
		return this.carePathType.getValue();
	}

	public void setCarePathType(final EHealthCarePathType carePathType) {
		this.carePathType.setValue(carePathType);
	}

	/**
	 * Returns the same property instance every time, so a binding made on it stays in step with
	 * the getter and setter.
	 */
	public SimpleObjectProperty<EHealthCarePathType> carePathTypeProperty() {
		return this.carePathType;
	}

	@Override
	@XmlElement
	public String getPhysicianNihii() {
		return this.physicianNihii.getValue();
	}

	public void setPhysicianNihii(final String physicianNihii) {
		this.physicianNihii.setValue(physicianNihii);
	}

	public SimpleStringProperty physicianNihiiProperty() {
		return this.physicianNihii;
	}

	@Override
	@XmlElement
	public String getPhysicianName() {
		return this.physicianName.getValue();
	}

	public void setPhysicianName(final String physicianName) {
		this.physicianName.setValue(physicianName);
	}

	public SimpleStringProperty physicianNameProperty() {
		return this.physicianName;
	}

	@Override
	@XmlElement
	public String getSpecialistNihii() {
		return this.specialistNihii.getValue();
	}

	public void setSpecialistNihii(final String specialistNihii) {
		this.specialistNihii.setValue(specialistNihii);
	}

	public SimpleStringProperty specialistNihiiProperty() {
		return this.specialistNihii;
	}

	@Override
	@XmlElement
	public String getSpecialistName() {
		return this.specialistName.getValue();
	}

	public void setSpecialistName(final String specialistName) {
		this.specialistName.setValue(specialistName);
	}

	public SimpleStringProperty specialistNameProperty() {
		return this.specialistName;
	}

	@Override
	@XmlElement
	public Date getStartRightDate() {
		return this.startRightDate.getValue();
	}

	public void setStartRightDate(final Date startRightDate) {
		this.startRightDate.setValue(startRightDate);
	}

	public SimpleObjectProperty<Date> startRightDateProperty() {
		return this.startRightDate;
	}

	@Override
	@XmlElement
	public Date getEndContractDate() {
		return this.endContractDate.getValue();
	}

	public void setEndContractDate(final Date endContractDate) {
		this.endContractDate.setValue(endContractDate);
	}

	public SimpleObjectProperty<Date> endContractDateProperty() {
		return this.endContractDate;
	}

	@Override
	@XmlElement
	public Date getEndRightDate() {
		return this.endRightDate.getValue();
	}

	public void setEndRightDate(final Date endRightDate) {
		this.endRightDate.setValue(endRightDate);
	}

	public SimpleObjectProperty<Date> endRightDateProperty() {
		return this.endRightDate;
	}

	/**
	 * Copies every field from another instance into this one, which changes both identity numbers
	 * and the start and end dates. Each setter fires its own change event, so listeners may see a
	 * half-copied record while this runs.
	 */
	public void map(final Object from) {
		// Copying from itself is refused with an IllegalArgumentException, not treated as a no-op.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");

		}

		// The argument must be an FXMemberDataCarePath; any other type fails here with a
		// ClassCastException before any field is written.
		setCarePathType(((FXMemberDataCarePath) from).getCarePathType());
		setPhysicianNihii(((FXMemberDataCarePath) from).getPhysicianNihii());
		setPhysicianName(((FXMemberDataCarePath) from).getPhysicianName());
		setSpecialistNihii(((FXMemberDataCarePath) from).getSpecialistNihii());
		setSpecialistName(((FXMemberDataCarePath) from).getSpecialistName());
		setStartRightDate(((FXMemberDataCarePath) from).getStartRightDate());
		setEndContractDate(((FXMemberDataCarePath) from).getEndContractDate());
		setEndRightDate(((FXMemberDataCarePath) from).getEndRightDate());
	}

	@Override
	public FXMemberDataCarePath clone() {
		// The copy is a new instance with fresh properties, so bindings and listeners on this
		// object are not carried over.
		final FXMemberDataCarePath clone = new FXMemberDataCarePath();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {
		final FXMemberDataCarePath typedClone = (FXMemberDataCarePath) clone;
		typedClone.setCarePathType(getCarePathType());
		typedClone.setPhysicianNihii(getPhysicianNihii());
		typedClone.setPhysicianName(getPhysicianName());
		typedClone.setSpecialistNihii(getSpecialistNihii());
		typedClone.setSpecialistName(getSpecialistName());
		// The Date objects are handed over by reference, so the clone and the source share the
		// same three Date instances, and mutating one in place shows in both.
		typedClone.setStartRightDate(getStartRightDate());
		typedClone.setEndContractDate(getEndContractDate());
		typedClone.setEndRightDate(getEndRightDate());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitMemberDataCarePath(this);
	}

	/**
	 * Accept all nested objects visitor.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// The visitor sees this object first; only a non-null result leads on to the nested walk,
		// and that result is returned either way.
		T result = visitor.visitMemberDataCarePath(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	/**
	 * The body is empty, so acceptNested does nothing beyond the single visit.
	 */
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// A null path marks this object as the root of the walk.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts from a new empty list and returns the list the protected overload gives back,
		// which is that same list unchanged, so callers always get a fresh empty ArrayList.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// The argument must be non-null, since getClass() on null throws a NullPointerException.
		// An exact class match is needed, so a subclass instance is rejected with an
		// IllegalArgumentException whose message includes both objects' toString text.
		if (!this.getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		// Prints only the type and the three dates; the physician and specialist names and NIHII
		// numbers appear only in toFullString.
		return getClass().getSimpleName() + " ["
				+ "carePathType=" + getCarePathType()
				+ ", startRightDate=" + getStartRightDate()
				+ ", endContractDate=" + getEndContractDate()
				+ ", endRightDate=" + getEndRightDate()
				+ "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " ["
				+ "carePathType=" + getCarePathType()
				+ ", physicianNihii=" + getPhysicianNihii()
				+ ", physicianName=" + getPhysicianName()
				+ ", specialistNihii=" + getSpecialistNihii()
				+ ", specialistName=" + getSpecialistName()
				+ ", startRightDate=" + getStartRightDate()
				+ ", endContractDate=" + getEndContractDate()
				+ ", endRightDate=" + getEndRightDate()
				+ "]";
	}

	/**
	 * Caps how many entries the collection form of toFullString prints.
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final FXMemberDataCarePath entity) {
		// A null entity yields the text "null" rather than an exception, and the collection form
		// relies on this for null elements.
		return entity != null ? entity.toFullString() : "null";
	}

	public static String toFullString(final Collection<? extends FXMemberDataCarePath> entities) {
		if (entities != null) {
			// The stream keeps at most CUT_OFF strings. With 40 entities the first 31 are kept and
			// "..." is appended, giving 32 items. With exactly 31 no marker is added, and an empty
			// collection gives "[]".
			final List<String> fullStrings = entities.stream()
					.map(e -> toFullString(e))
					.limit(CUT_OFF)
					.collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}

}
