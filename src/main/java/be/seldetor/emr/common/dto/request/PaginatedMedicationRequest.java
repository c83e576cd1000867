/*
 * Adds one optional switch about inactive medication to the paginated request and binds it to XML
 * under its own element name.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlRootElement(name = "PaginatedMedicationRequest")
@XmlType(name = "PaginatedMedicationRequest")
public class PaginatedMedicationRequest extends PaginatedRequest {

    /**
     * Boxed, so it stays null unless the constructor or setter sets it; the setter takes the same
     * boxed type as the getter, so XML binding sees one read-write property.
     */
    private Boolean limitInactiveMedication;

    public PaginatedMedicationRequest() {

    }

    public PaginatedMedicationRequest(final Boolean limitInactiveMedication) {
        this.limitInactiveMedication = limitInactiveMedication;
    }

    public Boolean isLimitInactiveMedication() {
        return limitInactiveMedication;
    }

    public void setLimitInactiveMedication(final Boolean limitInactiveMedication) {
        this.limitInactiveMedication = limitInactiveMedication;
    }

    @Override
    public String toString() {
        final int maxLen = 10;
        // Goes through the getters, which create empty sets on demand, so unset skip lists print
        // as [] rather than null, and calling toString allocates them.
        return getClass().getSimpleName() + " [skipIds=" + (getSkipIds() != null ? toString(getSkipIds(), maxLen) : null) + ", skipLocalIds="
            + (getSkipLocalIds() != null ? toString(getSkipLocalIds(), maxLen) : null) + ", limitInactiveMedication=" + isLimitInactiveMedication()
            + "]";
    }

}
