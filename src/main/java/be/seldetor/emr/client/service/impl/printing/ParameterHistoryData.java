/*
 * JAXB element for one row of a parameter history printout; it adds a pre-formatted action date
 * string to the fields inherited from ResultValuePrintData.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ParameterHistoryData")
public class ParameterHistoryData extends ResultValuePrintData {

    private String actionDate;

    public String getActionDate() {

        return actionDate;
    }

    public void setActionDate(String actionDate) {

        this.actionDate = actionDate;
    }
}
