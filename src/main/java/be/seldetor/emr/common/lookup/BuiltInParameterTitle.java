/*
 * Lookup row for a title line shown above a group of built-in parameters in a parameter set.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;

import org.eclipse.emf.ecore.EClass;

/**
 * Stores a title and an Integer size as a cacheable entity. Its eGet and eSet map the two
 * BUILT_IN_PARAMETER_TITLE__ feature IDs to these accessors and hand every other ID, the id among
 * them, to LookupEntity.
 */
@Entity
@Cacheable
public class BuiltInParameterTitle extends LookupEntity {

	private Integer size;

	private String title;

	public Integer getSize() {
		return size;
	}

	public void setSize(final Integer size) {
		this.size = size;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LookupPackage.BUILT_IN_PARAMETER_TITLE__SIZE:
				return getSize();
			case LookupPackage.BUILT_IN_PARAMETER_TITLE__TITLE:
				return getTitle();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue is cast to Integer or String, so a mistyped value fails with ClassCastException,
	 * while a null passes the cast and clears the field.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LookupPackage.BUILT_IN_PARAMETER_TITLE__SIZE:
				setSize((Integer)newValue);
				return;
			case LookupPackage.BUILT_IN_PARAMETER_TITLE__TITLE:
				setTitle((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Returns the EClass from LookupPackage that gives this object its feature IDs.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getBuiltInParameterTitle();
	}

}
