/*
 * Base mapping of every lookup row: a numeric id, mapped through its getter, under the EMF model
 * object. Feature ID 0 is the id; subclasses handle their own IDs and pass the others here.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

@MappedSuperclass
public abstract class LookupEntity extends EObjectImpl {

	protected static final Long ID_EDEFAULT = null;

	private Long id;

	@Id
	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == LookupPackage.LOOKUP_ENTITY__ID) {
			return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == LookupPackage.LOOKUP_ENTITY__ID) {
			setId((Long)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		if (featureID == LookupPackage.LOOKUP_ENTITY__ID) {
			setId(ID_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		if (featureID == LookupPackage.LOOKUP_ENTITY__ID) {
			return id != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getLookupEntity();
	}

}
