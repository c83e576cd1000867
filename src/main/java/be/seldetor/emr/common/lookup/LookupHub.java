/*
 * Lookup row for an eHealth hub; its id is the hub id of MetaHubEnum.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;

import org.eclipse.emf.ecore.EClass;

@Entity
@Cacheable
public class LookupHub extends LookupEntity {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getLookupHub();
	}

}
