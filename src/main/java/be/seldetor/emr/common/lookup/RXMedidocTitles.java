/*
 * RXMedidocTitles is a cached JPA lookup entity named RXTitleMedidoc, adding no fields to
 * DescriptionLookupEntity and differing only in the EClass it reports.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>RX Medidoc Titles</b></em>'.
 */
@Entity(name = "RXTitleMedidoc")
@Cacheable
public class RXMedidocTitles extends DescriptionLookupEntity {

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getRXMedidocTitles();
    }

} // RXMedidocTitles
