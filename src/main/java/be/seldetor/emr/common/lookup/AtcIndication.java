/*
 * Maps an ATC code to an indication text as a cached JPA entity in the AtcIndicationLookup table,
 * with both values held as nullable strings. The getters and setters are the only access to the
 * two fields. The EMF reflective methods route feature ID 1 to the code and ID 2 to the
 * indication, and hand every other ID to LookupEntity. Both defaults are null, so unsetting clears
 * a value and is-set means non-null.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Atc Indication</b></em>'.
 *
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link AtcIndication#getAtcCode <em>Atc Code</em>}</li>
 *   <li>{@link AtcIndication#getIndication <em>Indication</em>}</li>
 * </ul>
 *
 * @see LookupPackage#getAtcIndication()
 */
@Entity
@Table(name = "AtcIndicationLookup")
@Cacheable
public class AtcIndication extends LookupEntity {
	/**
	 * The default value of the '{@link #getAtcCode() <em>Atc Code</em>}' attribute.
	 *
	 * @see #getAtcCode()
	 */
	protected static final String ATC_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAtcCode() <em>Atc Code</em>}' attribute.
	 *
	 * @see #getAtcCode()
	 */
	private String atcCode = ATC_CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getIndication() <em>Indication</em>}' attribute.
	 *
	 * @see #getIndication()
	 */
	protected static final String INDICATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIndication() <em>Indication</em>}' attribute.
	 *
	 * @see #getIndication()
	 */
	private String indication = INDICATION_EDEFAULT;

	@Column
	public String getAtcCode() {
		return atcCode;
	}

	public void setAtcCode(final String atcCode) {
		this.atcCode = atcCode;
	}

	@Column
	public String getIndication() {
		return indication;
	}

	public void setIndication(final String indication) {
		this.indication = indication;
	}

	/**
	 * resolve and coreType have no effect on these two string attributes and are only forwarded
	 * for other IDs.
	 */
	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
		case 1:
			return this.getAtcCode();
		case 2:
			return this.getIndication();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue is cast to String, so a value of any other type throws ClassCastException, while
	 * null is stored as is.
	 */
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case 1:
			this.setAtcCode((String)newValue);
			return;
		case 2:
			this.setIndication((String)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case 1:
			this.setAtcCode(ATC_CODE_EDEFAULT);
			return;
		case 2:
			this.setIndication(INDICATION_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * With null defaults, each case is true exactly when its field is non-null.
	 */
	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case 1:
			return ATC_CODE_EDEFAULT == null ? atcCode != null : !ATC_CODE_EDEFAULT.equals(atcCode);
		case 2:
			return INDICATION_EDEFAULT == null ? indication != null : !INDICATION_EDEFAULT.equals(indication);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the superclass text; otherwise the output ends with " (atcCode: X,
	 * indication: Y)".
	 */
	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (atcCode: ");
		result.append(atcCode);
		result.append(", indication: ");
		result.append(indication);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getAtcIndication();
	}

}
