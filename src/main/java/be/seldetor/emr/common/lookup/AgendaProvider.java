/*
 * Registers a cached JPA entity on the AgendaProvider table that adds no fields and takes all its
 * data and reflective behaviour from DescriptionLookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Agenda Provider</b></em>'.
 *
 * @see LookupPackage#getAgendaProvider()
 */
@Entity
@Table(name = "AgendaProvider")
@Cacheable
public class AgendaProvider extends DescriptionLookupEntity {
	/**
	 * Only ties the type to its EClass in LookupPackage.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getAgendaProvider();
	}

} // AgendaProvider
