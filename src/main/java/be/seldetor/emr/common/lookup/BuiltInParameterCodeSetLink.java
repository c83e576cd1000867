/*
 * Links a built-in parameter set to a result code, a unit and a title, with an optional sort
 * order, as a cached JPA entity in the BUILT_IN_PARAMETER_CODE_SET_LINK table. Each reference is a
 * many-to-one join column, and only the parameter set column is declared NOT NULL, so code, unit
 * and title may be absent. Reflective access routes feature ID 1 to the sort order and IDs 2 to 5
 * to the four references, passing other IDs to LookupEntity. Unsetting clears a value to null, and
 * is-set reports whether a value is present.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Built In Parameter Code Set Link</b></em>'.
 *
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link BuiltInParameterCodeSetLink#getSortOrder <em>Sort Order</em>}</li>
 *   <li>{@link BuiltInParameterCodeSetLink#getParameterCode <em>Parameter Code</em>}</li>
 *   <li>{@link BuiltInParameterCodeSetLink#getParameterUnit <em>Parameter Unit</em>}</li>
 *   <li>{@link BuiltInParameterCodeSetLink#getParameterSet <em>Parameter Set</em>}</li>
 *   <li>{@link BuiltInParameterCodeSetLink#getParameterTitle <em>Parameter Title</em>}</li>
 * </ul>
 *
 * @see LookupPackage#getBuiltInParameterCodeSetLink()
 */
@Entity
@Table(name = "BUILT_IN_PARAMETER_CODE_SET_LINK")
@Cacheable
public class BuiltInParameterCodeSetLink extends LookupEntity {
	/**
	 * The default value of the '{@link #getSortOrder() <em>Sort Order</em>}' attribute.
	 *
	 * @see #getSortOrder()
	 */
	protected static final Integer SORT_ORDER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSortOrder() <em>Sort Order</em>}' attribute.
	 *
	 * @see #getSortOrder()
	 */
	private Integer sortOrder = SORT_ORDER_EDEFAULT;

	/**
	 * The cached value of the '{@link #getParameterCode() <em>Parameter Code</em>}' reference.
	 *
	 * @see #getParameterCode()
	 */
	private ResultCode parameterCode;

	/**
	 * The cached value of the '{@link #getParameterUnit() <em>Parameter Unit</em>}' reference.
	 *
	 * @see #getParameterUnit()
	 */
	private ResultUnit parameterUnit;

	/**
	 * The cached value of the '{@link #getParameterSet() <em>Parameter Set</em>}' reference.
	 *
	 * @see #getParameterSet()
	 */
	private BuiltInParameterSet parameterSet;

	/**
	 * The cached value of the '{@link #getParameterTitle() <em>Parameter Title</em>}' reference.
	 *
	 * @see #getParameterTitle()
	 */
	private BuiltInParameterTitle parameterTitle;

	/**
	 * sortOrder is a boxed Integer, so null is a valid state and is also its default.
	 */
	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(final Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * parametercode_fk carries no nullable flag, so a link may exist without a result code.
	 */
	@ManyToOne
	@JoinColumn(name = "parametercode_fk")
	public ResultCode getParameterCode() {
		return parameterCode;
	}

	public void setParameterCode(final ResultCode newParameterCode) {
		this.parameterCode = newParameterCode;
	}

	/**
	 * Returns the same field as getParameterCode; neither method performs proxy resolution.
	 */
	public ResultCode basicGetParameterCode() {
		return parameterCode;
	}

	@ManyToOne
	@JoinColumn(name = "parameterunit_fk")
	public ResultUnit getParameterUnit() {
		return parameterUnit;
	}

	public void setParameterUnit(final ResultUnit newParameterUnit) {
		this.parameterUnit = newParameterUnit;
	}

	public ResultUnit basicGetParameterUnit() {
		return parameterUnit;
	}

	/**
	 * The only reference declared NOT NULL; the setter still accepts null, so a parameter set must
	 * be assigned before the link is persisted.
	 */
	@ManyToOne
	@JoinColumn(name = "parameterset_fk", nullable = false)
	public BuiltInParameterSet getParameterSet() {
		return parameterSet;
	}

	public void setParameterSet(final BuiltInParameterSet newParameterSet) {
		this.parameterSet = newParameterSet;
	}

	public BuiltInParameterSet basicGetParameterSet() {
		return parameterSet;
	}

	@ManyToOne
	@JoinColumn(name = "parametertitle_fk")
	public BuiltInParameterTitle getParameterTitle() {
		return parameterTitle;
	}

	public void setParameterTitle(final BuiltInParameterTitle newParameterTitle) {
		this.parameterTitle = newParameterTitle;
	}

	public BuiltInParameterTitle basicGetParameterTitle() {
		return parameterTitle;
	}

	/**
	 * For references the resolve flag chooses between get and basicGet, but both return the stored
	 * field as it is, so the result is the same either way.
	 */
	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
		case 1:
			return this.getSortOrder();
		case 2:
			if (resolve) {
				return this.getParameterCode();
			}
			return this.basicGetParameterCode();
		case 3:
			if (resolve) {
				return this.getParameterUnit();
			}
			return this.basicGetParameterUnit();
		case 4:
			if (resolve) {
				return this.getParameterSet();
			}
			return this.basicGetParameterSet();
		case 5:
			if (resolve) {
				return this.getParameterTitle();
			}
			return this.basicGetParameterTitle();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each value is cast to the type of its feature; passing, for example, a ResultUnit for ID 2
	 * throws ClassCastException.
	 */
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case 1:
			this.setSortOrder((Integer)newValue);
			return;
		case 2:
			this.setParameterCode((ResultCode)newValue);
			return;
		case 3:
			this.setParameterUnit((ResultUnit)newValue);
			return;
		case 4:
			this.setParameterSet((BuiltInParameterSet)newValue);
			return;
		case 5:
			this.setParameterTitle((BuiltInParameterTitle)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting ID 4 leaves parameterSet null, so a parameter set has to be assigned again before
	 * the link is written.
	 */
	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case 1:
			this.setSortOrder(SORT_ORDER_EDEFAULT);
			return;
		case 2:
			this.setParameterCode((ResultCode)null);
			return;
		case 3:
			this.setParameterUnit((ResultUnit)null);
			return;
		case 4:
			this.setParameterSet((BuiltInParameterSet)null);
			return;
		case 5:
			this.setParameterTitle((BuiltInParameterTitle)null);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * References count as set when non-null; the sort order, whose default is null, also counts as
	 * set only when non-null, so a sortOrder of 0 counts as set.
	 */
	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case 1:
			return SORT_ORDER_EDEFAULT == null ? sortOrder != null : !SORT_ORDER_EDEFAULT.equals(sortOrder);
		case 2:
			return parameterCode != null;
		case 3:
			return parameterUnit != null;
		case 4:
			return parameterSet != null;
		case 5:
			return parameterTitle != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Only sortOrder is printed; the four references are left out of the text.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (sortOrder: ");
		result.append(sortOrder);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getBuiltInParameterCodeSetLink();
	}

}
