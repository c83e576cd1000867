/*
 * A substance or method on the list of the World Anti-Doping Agency, with its description.
 */
package be.seldetor.emr.common.dto.medication;

public class WADA extends AbstractCodifiedItem {

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
