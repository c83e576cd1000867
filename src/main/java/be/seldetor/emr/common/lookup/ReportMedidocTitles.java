/*
 * ReportMedidocTitles is a cached JPA lookup entity named ReportTitleMedidoc, inheriting all its
 * fields from DescriptionLookupEntity and reporting its own EClass.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Report Medidoc Titles</b></em>'.
 */
@Entity(name = "ReportTitleMedidoc")
@Cacheable
public class ReportMedidocTitles extends DescriptionLookupEntity {

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getReportMedidocTitles();
    }

} // ReportMedidocTitles
