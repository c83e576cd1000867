/*
 * Lookup row for a unit, with an English description beside the Dutch and French ones.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;

import org.eclipse.emf.ecore.EClass;

@Entity
@Cacheable
public class Unit extends DescriptionLookupEntity {

	private String descriptionEN;

	public String getDescriptionEN() {
		return descriptionEN;
	}

	public void setDescriptionEN(final String descriptionEN) {
		this.descriptionEN = descriptionEN;
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getUnit();
	}

}
