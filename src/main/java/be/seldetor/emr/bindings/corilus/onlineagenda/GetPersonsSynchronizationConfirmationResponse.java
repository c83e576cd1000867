/*
 * Maps the GetPersonsSynchronizationConfirmationResponse root element to a single boolean result,
 * bound by field, with the one child fixed by propOrder.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getPersonsSynchronizationConfirmationResult"
})
@XmlRootElement(name = "GetPersonsSynchronizationConfirmationResponse")
public class GetPersonsSynchronizationConfirmationResponse {

    // A primitive with no required flag: an absent element unmarshals as false, indistinguishable
    // from an explicit false. Marshalling always writes the element, since the field can never be
    // null.
    @XmlElement(name = "GetPersonsSynchronizationConfirmationResult")
    protected boolean getPersonsSynchronizationConfirmationResult;

    /**
     * Obtient la valeur de la propriété getPersonsSynchronizationConfirmationResult.
     *
     */
    public boolean isGetPersonsSynchronizationConfirmationResult() {
        return getPersonsSynchronizationConfirmationResult;
    }

    /**
     * Définit la valeur de la propriété getPersonsSynchronizationConfirmationResult.
     *
     */
    public void setGetPersonsSynchronizationConfirmationResult(boolean value) {
        this.getPersonsSynchronizationConfirmationResult = value;
    }

}
