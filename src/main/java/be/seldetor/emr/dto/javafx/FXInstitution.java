/*
 * Holds an institution's data as JavaFX properties so that screens can bind to each field, while
 * the annotated getters give JPA columns, XML and JSON names and length checks for the view
 * validation groups. Scalar fields are copied by map, but the address list is copied only by
 * mapTransient. clone copies every field and deep-copies each address. hasChanged compares the
 * scalar fields after the parent's check. Each override calls the FXParty version first, so parent
 * state is always handled before this class's fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.InstitutionType;
import be.seldetor.emr.common.validation.constraints.CBEAttribute;
import be.seldetor.emr.dto.IInstitution;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Mapping annotations sit on the getters rather than the fields, so JPA reads and writes through
 * the accessors and thus through the JavaFX properties.
 */
@Entity
@Table(name = "Institution")
@XmlRootElement(name = "Institution")
@XmlType(name = "Institution")
@JsonTypeName("Institution")
@NamedQueries({
		@NamedQuery(name = "FXInstitution.findById", query = "select distinct e from FXInstitution e where e.id = :id"),
		@NamedQuery(name = "FXInstitution.findByIds", query = "select distinct e from FXInstitution e where e.id in (:ids)"),
		@NamedQuery(name = "FXInstitution.findByLocalIds", query = "select distinct e from FXInstitution e where e.localId in (:localIds)") })
public class FXInstitution extends FXParty implements IInstitution {

	// Each string property is created with this object as its bean and a name matching the
	// accessor, and starts as an empty string rather than null.
	private final SimpleStringProperty name = new SimpleStringProperty(this, "name", "");
	private final SimpleStringProperty website = new SimpleStringProperty(this, "website", "");
	private final SimpleStringProperty cbe = new SimpleStringProperty(this, "cbe", "");
	private final SimpleStringProperty nihii = new SimpleStringProperty(this, "nihii", "");
	private final SimpleStringProperty hcPartyType = new SimpleStringProperty(this, "hcPartyType", "");
	private final SimpleStringProperty coredmaId = new SimpleStringProperty(this, "coredmaId", "");
	// Plain backing list for the addresses. It is reassigned together with the property in
	// setCoredmaAddresses, so the property always wraps this same list.
	private List<FXAddress> coredmaAddressesValue = new ArrayList<FXAddress>();
	// FXCollections.observableList wraps the backing list without copying it. Both views share the
	// same elements, but changes made straight on the plain list are not reported to listeners of
	// this property.
	private final SimpleListProperty<FXAddress> coredmaAddresses = new SimpleListProperty(this, "coredmaAddresses", FXCollections.observableList(coredmaAddressesValue));
	private final SimpleStringProperty departmentIdentifier = new SimpleStringProperty(this, "departmentIdentifier", "");
	private final SimpleStringProperty department = new SimpleStringProperty(this, "department", "");
	private final SimpleStringProperty campusIdentifier = new SimpleStringProperty(this, "campusIdentifier", "");
	private final SimpleStringProperty campus = new SimpleStringProperty(this, "campus", "");
	private final SimpleStringProperty ehp = new SimpleStringProperty(this, "ehp", "");
	// Unlike the string properties, this starts as null because it is given no initial value.
	private final SimpleObjectProperty<InstitutionType> institutionType = new SimpleObjectProperty(this, "institutionType");

	public FXInstitution() {
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getName() {
		return name.getValue();
	}

	public void setName(final String name) {
		this.name.setValue(name);
	}

	public SimpleStringProperty nameProperty() {
		return name;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getWebsite() {
		return website.getValue();
	}

	public void setWebsite(final String website) {
		this.website.setValue(website);
	}

	public SimpleStringProperty websiteProperty() {
		return website;
	}

	@Override
	@CBEAttribute(message = "validation.error.cbe.valid", groups = {ViewGroup.class, ViewUserGroup.class})
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getCbe() {
		return cbe.getValue();
	}

	public void setCbe(final String cbe) {
		this.cbe.setValue(cbe);
	}

	public SimpleStringProperty cbeProperty() {
		return cbe;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getNihii() {
		return nihii.getValue();
	}

	public void setNihii(final String nihii) {
		this.nihii.setValue(nihii);
	}

	public SimpleStringProperty nihiiProperty() {
		return nihii;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getHcPartyType() {
		return hcPartyType.getValue();
	}

	public void setHcPartyType(final String hcPartyType) {
		this.hcPartyType.setValue(hcPartyType);
	}

	public SimpleStringProperty hcPartyTypeProperty() {
		return hcPartyType;
	}

	// This is the only column declared non-nullable, so persisting needs a coredmaId. The
	// empty-string default does satisfy the database constraint.
	@Override
	@Column(nullable = false)
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getCoredmaId() {
		return coredmaId.getValue();
	}

	public void setCoredmaId(final String coredmaId) {
		this.coredmaId.setValue(coredmaId);
	}

	public SimpleStringProperty coredmaIdProperty() {
		return coredmaId;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getDepartmentIdentifier() {
		return departmentIdentifier.getValue();
	}

	public void setDepartmentIdentifier(final String departmentIdentifier) {
		this.departmentIdentifier.setValue(departmentIdentifier);
	}

	public SimpleStringProperty departmentIdentifierProperty() {
		return departmentIdentifier;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getDepartment() {
		return department.getValue();
	}

	public void setDepartment(final String department) {
		this.department.setValue(department);
	}

	public SimpleStringProperty departmentProperty() {
		return department;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getCampusIdentifier() {
		return campusIdentifier.getValue();
	}

	public void setCampusIdentifier(final String campusIdentifier) {
		this.campusIdentifier.setValue(campusIdentifier);
	}

	public SimpleStringProperty campusIdentifierProperty() {
		return campusIdentifier;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getCampus() {
		return campus.getValue();
	}

	public void setCampus(final String campus) {
		this.campus.setValue(campus);
	}

	public SimpleStringProperty campusProperty() {
		return campus;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getEhp() {
		return ehp.getValue();
	}

	public void setEhp(final String ehp) {
		this.ehp.setValue(ehp);
	}

	public SimpleStringProperty ehpProperty() {
		return ehp;
	}

	@Override
	@Column
	@XmlElement
	public InstitutionType getInstitutionType() {
		return institutionType.getValue();
	}

	public void setInstitutionType(final InstitutionType institutionType) {
		this.institutionType.setValue(institutionType);
	}

	public SimpleObjectProperty<InstitutionType> institutionTypeProperty() {
		return institutionType;
	}

	// @Transient keeps the addresses out of the Institution table, but @XmlElement still
	// serialises them. Callers get the plain backing list rather than the observable one.
	@Override
	@Transient
	@XmlElement(name = "coredmaAddresses")
	public List<FXAddress> getCoredmaAddresses() {
		return coredmaAddressesValue;
	}

	// Both the backing list and the property are replaced, keeping the invariant that the property
	// wraps coredmaAddressesValue. The list passed in is wrapped, not copied, so later edits by
	// the caller show through.
	public void setCoredmaAddresses(final List<FXAddress> coredmaAddresses) {
		this.coredmaAddressesValue = coredmaAddresses;
		this.coredmaAddresses.setValue(FXCollections.observableList(coredmaAddresses));
	}

	public SimpleListProperty<FXAddress> coredmaAddressesProperty() {
		return coredmaAddresses;
	}

	@Override
	public void map(final Object from) {
		super.map(from);
		setName(((FXInstitution) from).getName());
		setWebsite(((FXInstitution) from).getWebsite());
		setCbe(((FXInstitution) from).getCbe());
		setNihii(((FXInstitution) from).getNihii());
		setHcPartyType(((FXInstitution) from).getHcPartyType());
		setCoredmaId(((FXInstitution) from).getCoredmaId());
		setDepartmentIdentifier(((FXInstitution) from).getDepartmentIdentifier());
		setDepartment(((FXInstitution) from).getDepartment());
		setCampusIdentifier(((FXInstitution) from).getCampusIdentifier());
		setCampus(((FXInstitution) from).getCampus());
		setEhp(((FXInstitution) from).getEhp());
		setInstitutionType(((FXInstitution) from).getInstitutionType());
	}

	@Override
	public void mapTransient(final Object from) {
		super.mapTransient(from);
		getCoredmaAddresses().clear();
		getCoredmaAddresses().addAll(((FXInstitution) from).getCoredmaAddresses());
	}

	@Override
	public FXInstitution clone() {
		final FXInstitution clone = new FXInstitution();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		FXInstitution typedClone = (FXInstitution) clone;
		typedClone.setName(getName());
		typedClone.setWebsite(getWebsite());
		typedClone.setCbe(getCbe());
		typedClone.setNihii(getNihii());
		typedClone.setHcPartyType(getHcPartyType());
		typedClone.setCoredmaId(getCoredmaId());
		typedClone.setDepartmentIdentifier(getDepartmentIdentifier());
		typedClone.setDepartment(getDepartment());
		typedClone.setCampusIdentifier(getCampusIdentifier());
		typedClone.setCampus(getCampus());
		typedClone.setEhp(getEhp());
		typedClone.setInstitutionType(getInstitutionType());
		// Each address is cloned on its own and the new list is installed through the setter.
		// Editing an address in the clone therefore leaves the original untouched.
		final List<FXAddress> coredmaAddresses = getCoredmaAddresses();
		final List<FXAddress> coredmaAddressesClone = new ArrayList<>(coredmaAddresses.size());
		for (FXAddress coredmaAddress : coredmaAddresses) {
			FXAddress coredmaAddressClone = coredmaAddress.clone();
			coredmaAddressesClone.add(coredmaAddressClone);
		}
		typedClone.setCoredmaAddresses(coredmaAddressesClone);
	}

	@Override
	public void mapServerGeneratedNested(final Object from) {
		super.mapServerGeneratedNested(from);
	}

	@Override
	public <T> T accept(final Visitor<T> visitor) {
		return visitor.visitInstitution(this);
	}

	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		final T result = visitor.visitInstitution(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}

	@Override
	public boolean hasChanged(final Object object) {
		if (super.hasChanged(object)) {
			return true;
		} else {
			boolean changed = false;
			FXInstitution typedObject = (FXInstitution) object;
			// `|=` is used so that every comparison runs and any single difference turns the
			// result true.
			changed |= getName() == null ? typedObject.getName() != null : !getName().equals(typedObject.getName());
			changed |= getWebsite() == null ? typedObject.getWebsite() != null : !getWebsite().equals(typedObject.getWebsite());
			changed |= getCbe() == null ? typedObject.getCbe() != null : !getCbe().equals(typedObject.getCbe());
			changed |= getNihii() == null ? typedObject.getNihii() != null : !getNihii().equals(typedObject.getNihii());
			changed |= getHcPartyType() == null ? typedObject.getHcPartyType() != null : !getHcPartyType().equals(typedObject.getHcPartyType());
			changed |= getCoredmaId() == null ? typedObject.getCoredmaId() != null : !getCoredmaId().equals(typedObject.getCoredmaId());
			changed |= getDepartmentIdentifier() == null ? typedObject.getDepartmentIdentifier() != null : !getDepartmentIdentifier().equals(typedObject.getDepartmentIdentifier());
			changed |= getDepartment() == null ? typedObject.getDepartment() != null : !getDepartment().equals(typedObject.getDepartment());
			changed |= getCampusIdentifier() == null ? typedObject.getCampusIdentifier() != null : !getCampusIdentifier().equals(typedObject.getCampusIdentifier());
			changed |= getCampus() == null ? typedObject.getCampus() != null : !getCampus().equals(typedObject.getCampus());
			changed |= getEhp() == null ? typedObject.getEhp() != null : !getEhp().equals(typedObject.getEhp());
			changed |= getInstitutionType() == null ? typedObject.getInstitutionType() != null : !getInstitutionType().equals(typedObject.getInstitutionType());
			return changed;
		}
	}

	@Override
	public String toString() {
		// The parent's string is assumed to end with "]". The regex swaps that final bracket for a
		// comma so this class's fields can be appended inside the same brackets. For example, "X
		// [a=1]" becomes "X [a=1, coredmaAddresses=[], institutionType=null]". If there is no
		// trailing "]", nothing is replaced.
		return super.toString().replaceAll("]$", ",") + " coredmaAddresses=" + getCoredmaAddresses() + ", institutionType=" + getInstitutionType() + "]";
	}

	@Override
	public String toFullString() {
		// Gives the same bracket splice as toString, but lists every field. Addresses are rendered
		// through FXAddress.toFullString.
		return super.toFullString().replaceAll("]$", ",") + " name=" + getName() + ", website=" + getWebsite() + ", cbe=" + getCbe() + ", nihii=" + getNihii() + ", hcPartyType=" + getHcPartyType() + ", coredmaId=" + getCoredmaId()
				+ ", coredmaAddresses=" + FXAddress.toFullString(getCoredmaAddresses()) + ", departmentIdentifier=" + getDepartmentIdentifier() + ", department=" + getDepartment() + ", campusIdentifier=" + getCampusIdentifier()
				+ ", campus=" + getCampus() + ", ehp=" + getEhp() + ", institutionType=" + getInstitutionType() + "]";
	}
}
