/*
 * Mutable bean carrying the nihii, campus identifier and department identifier of an institution
 * lookup, bound to XML through JAXB. Nothing is validated, so any of the three may be null or
 * empty.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Represents an  Institution search request
 */
@XmlType(name = "InstitutionSearchNihiiRequest")
public class InstitutionSearchNihiiRequest {
    private String nihii;
    private String campusIdentifier;
    private String departmentIdentifier;


    /**
     * JAXB needs this no-argument constructor to instantiate the bean before filling its
     * properties through the setters.
     */
    public InstitutionSearchNihiiRequest() {
    }

    public InstitutionSearchNihiiRequest(final String nihii, final String campusIdentifier, final String departmentIdentifier) {
        super();
        this.nihii = nihii;
        this.campusIdentifier = campusIdentifier;
        this.departmentIdentifier = departmentIdentifier;
    }

    public String getNihii() {
        return nihii;
    }

    public void setNihii(final String nihii) {
        this.nihii = nihii;
    }

    public String getCampusIdentifier() {
        return campusIdentifier;
    }

    public void setCampusIdentifier(final String campusIdentifier) {
        this.campusIdentifier = campusIdentifier;
    }

    public String getDepartmentIdentifier() {
        return departmentIdentifier;
    }

    public void setDepartmentIdentifier(final String departmentIdentifier) {
        this.departmentIdentifier = departmentIdentifier;
    }
}
