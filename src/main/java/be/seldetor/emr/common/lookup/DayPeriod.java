/*
 * Persistent, cacheable day-period lookup; its code, Dutch and French descriptions and reflective
 * access all come from DescriptionLookupEntity, and it adds only its EMF class.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name="DayPeriod")
@Cacheable
public class DayPeriod  extends DescriptionLookupEntity {
	

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getDayPeriod();
	}


}
