/*
 * Holds the hospital stay of a member, given as a NIHII number, name, department and admission
 * date, in JavaFX observable properties that a UI can bind to. JAXB maps it through the
 * @XmlElement getters, and Jackson maps it through a name-based "@type" tag. Values move between
 * instances only through map, which writes into this object, and cloneNested, which writes into a
 * new one. Visitor dispatch, link building and change checks follow the shared pattern of these
 * records, with no child objects involved. Static toFullString helpers format one record or a
 * capped list for logs.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMemberDataHospitalisation;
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

@XmlRootElement(name = "MemberDataHospitalisation")
@XmlType(name = "MemberDataHospitalisation")
@JsonTypeName("MemberDataHospitalisation")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMemberDataHospitalisation implements IMemberDataHospitalisation {

	/**
	 * The three string properties default to "", so a fresh record reports empty strings rather
	 * than null; admissionDate defaults to null.
	 */
	private final SimpleStringProperty nihii = new SimpleStringProperty(this, "nihii", "");

	private final SimpleStringProperty name = new SimpleStringProperty(this, "name", "");

	private final SimpleStringProperty department = new SimpleStringProperty(this, "department", "");

	private final SimpleObjectProperty<Date> admissionDate = new SimpleObjectProperty<>(this, "admissionDate");

	@Override
	@XmlElement
	public String getNihii() {
		return this.nihii.getValue();
	}

	public void setNihii(final String nihii) {
		this.nihii.setValue(nihii);
	}

	public SimpleStringProperty nihiiProperty() {
		return this.nihii;
	}

	@Override
	@XmlElement
	public String getName() {
		return this.name.getValue();
	}

	public void setName(final String name) {
		this.name.setValue(name);
	}

	public SimpleStringProperty nameProperty() {
		return this.name;
	}

	@Override
	@XmlElement
	public String getDepartment() {
		return this.department.getValue();
	}

	public void setDepartment(final String department) {
		this.department.setValue(department);
	}

	public SimpleStringProperty departmentProperty() {
		return this.department;
	}

	@Override
	@XmlElement
	public Date getAdmissionDate() {
		return this.admissionDate.getValue();
	}

	public void setAdmissionDate(final Date admissionDate) {
		this.admissionDate.setValue(admissionDate);
	}

	/**
	 * Hands out the live property for binding; its owning bean is this record and its name is
	 * "admissionDate".
	 */
	public SimpleObjectProperty<Date> admissionDateProperty() {
		return this.admissionDate;
	}

	/**
	 * Replaces this record's values with those of another FXMemberDataHospitalisation; a different
	 * type fails at the cast with a ClassCastException before anything is written.
	 */
	public void map(final Object from) {
		// Mapping an object onto itself is rejected with IllegalArgumentException.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");

		}

		// Fields are written one after another, each firing its own change event, so a listener on
		// department may still see the old admissionDate.
		setNihii(((FXMemberDataHospitalisation) from).getNihii());
		setName(((FXMemberDataHospitalisation) from).getName());
		setDepartment(((FXMemberDataHospitalisation) from).getDepartment());
		setAdmissionDate(((FXMemberDataHospitalisation) from).getAdmissionDate());
	}

	@Override
	public FXMemberDataHospitalisation clone() {
		// A new instance is built first, so the clone owns separate properties with no listeners
		// or bindings of its own.
		final FXMemberDataHospitalisation clone = new FXMemberDataHospitalisation();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {
		final FXMemberDataHospitalisation typedClone = (FXMemberDataHospitalisation) clone;
		typedClone.setNihii(getNihii());
		typedClone.setName(getName());
		typedClone.setDepartment(getDepartment());
		// The admission Date is shared by reference between source and clone, not duplicated.
		typedClone.setAdmissionDate(getAdmissionDate());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitMemberDataHospitalisation(this);
	}

	/**
	 * Accept all nested objects visitor.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// The visitor's result decides whether the nested step runs at all; a null result skips it
		// and is returned as is.
		T result = visitor.visitMemberDataHospitalisation(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// A null path stands for the top of the object tree.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Always returns a fresh empty list, because the protected overload hands back the list it
		// receives without adding to it.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// The argument must be non-null and exactly this class, or this throws a
		// NullPointerException or an IllegalArgumentException.
		if (!this.getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		// Shows only the admission date; nihii, name and department appear only in toFullString.
		return getClass().getSimpleName() + " ["
				+ "admissionDate=" + getAdmissionDate()
				+ "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " ["
				+ "nihii=" + getNihii()
				+ ", name=" + getName()
				+ ", department=" + getDepartment()
				+ ", admissionDate=" + getAdmissionDate()
				+ "]";
	}

	/**
	 * Maximum number of records printed by the collection form of toFullString.
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final FXMemberDataHospitalisation entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	public static String toFullString(final Collection<? extends FXMemberDataHospitalisation> entities) {
		if (entities != null) {
			// With 50 records only the first 31 strings are joined and "..." follows as a 32nd
			// item. A null element prints as "null", and a null collection returns "null" without
			// being streamed.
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
