/*
 * Lookup row giving the description of one axis of a Report Medidoc code; code is an eight
 * character mask with dots outside that axis.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;

import org.eclipse.emf.ecore.EClass;

@Entity(name = "ReportAxisMedidoc")
@Cacheable
public class ReportMedidocAxis extends DescriptionLookupEntity {

	private Integer axis;

	public Integer getAxis() {
		return axis;
	}

	public void setAxis(final Integer axis) {
		this.axis = axis;
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getReportMedidocAxis();
	}

}
