/*
 * Defines a cacheable lookup entity for care-plan activities that adds a dropDown flag and a list
 * of linked PhysioPathology entries to what DescriptionLookupEntity provides. The list is stored
 * through a join table and loaded eagerly. Both attributes are also reachable through the
 * reflective eGet/eSet/eUnset/eIsSet switches, where feature 4 is dropDown and feature 5 is the
 * pathology list. Every other feature ID is passed on to the superclass.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "CarePlanActivity")
@Cacheable
public class CarePlanActivity extends DescriptionLookupEntity {

	/**
	 * Each row of LINK_PHYSIO_PATHOLOGY_CARE_PLAN_ACTIVITY pairs a careplanactivity_id with a
	 * pathology_id. With EAGER fetch the pathologies are loaded together with the activity rather
	 * than on first access.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "LINK_PHYSIO_PATHOLOGY_CARE_PLAN_ACTIVITY", joinColumns = {
			@JoinColumn(name = "careplanactivity_id") }, inverseJoinColumns = {
					@JoinColumn(name = "pathology_id") })
	public List<PhysioPathology> getPhysioPathologies() {
		return physioPathologies;
	}

	public void setPhysioPathologies(List<PhysioPathology> physioPathologies) {
		this.physioPathologies = physioPathologies;
	}

	/**
	 * The default value of the '{@link #isDropDown() <em>Drop Down</em>}' attribute.
	 * @see #isDropDown()
	 */
	protected static final boolean DROP_DOWN_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDropDown() <em>Drop Down</em>}' attribute.
	 * @see #isDropDown()
	 */
	private boolean dropDown;
	
	/**
	 * Starts out null until it is set or loaded by the persistence provider, and eIsSet treats
	 * null the same as an empty list.
	 */
	private List<PhysioPathology> physioPathologies;

	/**
	 * Returns the value of the '<em><b>Drop Down</b></em>' attribute.
	 * The default value is <code>false</code>
	 * @return the value of the '<em>Drop Down</em>' attribute.
	 * @see #setDropDown(boolean)
	 */
	public boolean isDropDown() {
		return dropDown;
	}

	/**
	 * Sets the value of the '{@link CarePlanActivity#isDropDown() <em>Drop Down</em>}' attribute.
	 * @param value the new value of the '<em>Drop Down</em>' attribute.
	 * @see #isDropDown()
	 */
	public void setDropDown(boolean value) {
		this.dropDown = value;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 4:
			return isDropDown();
		case 5:
			return getPhysioPathologies();
		default:
			return super.eGet(featureID, resolve, coreType);
		}
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 4:
			// The value is unboxed from Boolean, so it must be a non-null Boolean.
			setDropDown((Boolean) newValue);
			return;
		case 5:
			// Replaces the contents in place, so the entity keeps the same list instance instead
			// of taking over the one passed in.
			if (physioPathologies == null) setPhysioPathologies(new ArrayList<PhysioPathology>());
			getPhysioPathologies().clear();
			getPhysioPathologies().addAll((Collection<PhysioPathology>) newValue);
			return;
		default:
			super.eSet(featureID, newValue);
			return;
		}
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 4:
			setDropDown(DROP_DOWN_EDEFAULT);
			return;
		case 5:
			if (physioPathologies != null) getPhysioPathologies().clear();
			return;
		default:
			super.eUnset(featureID);
			return;
		}
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 4:
			return dropDown != DROP_DOWN_EDEFAULT;
		case 5:
			return physioPathologies != null && !physioPathologies.isEmpty();
		default:
			return super.eIsSet(featureID);
		}
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited form. Otherwise the flag is appended, giving for
		// example "<super text> (dropDown: true)".
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (dropDown: ");
		result.append(dropDown);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getCarePlanActivity();
	}

}
