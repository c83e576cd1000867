/*
 * Reply to InitialisePersons, holding one confirmation flag.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "InitialisePersonsResponse")
public class InitialisePersonsResponse {
    // A missing element unmarshals as false because the field is primitive, so absence and a false
    // answer look the same to callers.
    @XmlElement(name = "InitialisePersonsResponseConfirmation")
    protected boolean initialisePersonsResponseConfirmation;

    public boolean isInitialisePersonsResponseConfirmation() {
        return initialisePersonsResponseConfirmation;
    }

    public void setInitialisePersonsResponseConfirmation(boolean value) {
        initialisePersonsResponseConfirmation = value;
    }
}
