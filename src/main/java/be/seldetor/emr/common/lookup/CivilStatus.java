/*
 * Declares the cacheable Civil_Status lookup entity, which adds nothing to DescriptionLookupEntity
 * except its own EClass.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Civil_Status")
@Cacheable
public class CivilStatus extends DescriptionLookupEntity {

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getCivilStatus();
	}

}
