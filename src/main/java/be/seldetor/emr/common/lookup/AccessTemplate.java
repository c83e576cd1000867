/*
 * Lookup row naming the default permissions of a role, optionally for one specialty
 * (specialistId); AccessTemplatePermission rows point at it.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;

import org.eclipse.emf.ecore.EClass;

/**
 * Holds a role, an optional specialist id, a name and a version as a cacheable JPA entity that is
 * also an EMF object. Its eGet and eSet route the four ACCESS_TEMPLATE__ feature IDs of
 * LookupPackage to the typed accessors and pass any other ID to LookupEntity.
 */
@Entity
@Cacheable
public class AccessTemplate extends LookupEntity {

	private String role;

	private Long specialistId;

	private String name;

	private Integer version;

	public String getRole() {
		return role;
	}

	public void setRole(final String role) {
		this.role = role;
	}

	public Long getSpecialistId() {
		return specialistId;
	}

	public void setSpecialistId(final Long specialistId) {
		this.specialistId = specialistId;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(final Integer version) {
		this.version = version;
	}

	/**
	 * Reflective read used by EMF: each matched ID returns its getter's value, while the id and
	 * any unknown ID fall through to LookupEntity.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LookupPackage.ACCESS_TEMPLATE__ROLE:
				return getRole();
			case LookupPackage.ACCESS_TEMPLATE__SPECIALIST_ID:
				return getSpecialistId();
			case LookupPackage.ACCESS_TEMPLATE__NAME:
				return getName();
			case LookupPackage.ACCESS_TEMPLATE__VERSION:
				return getVersion();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Casts newValue to the field's type, so a value of the wrong type throws ClassCastException.
	 * Each case returns, so the superclass call runs only for IDs not matched here.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LookupPackage.ACCESS_TEMPLATE__ROLE:
				setRole((String)newValue);
				return;
			case LookupPackage.ACCESS_TEMPLATE__SPECIALIST_ID:
				setSpecialistId((Long)newValue);
				return;
			case LookupPackage.ACCESS_TEMPLATE__NAME:
				setName((String)newValue);
				return;
			case LookupPackage.ACCESS_TEMPLATE__VERSION:
				setVersion((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Ties the instance to its EClass in LookupPackage, which defines the feature IDs switched on
	 * above.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getAccessTemplate();
	}

}
