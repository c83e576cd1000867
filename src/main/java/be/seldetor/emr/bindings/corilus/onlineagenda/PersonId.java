/*
 * Pairs the two identifiers a person can have, one local and one remote. Both are optional
 * Strings, so either can be null, and nothing here requires at least one of them.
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
@XmlRootElement(name = "PersonId")
public class PersonId {

    // A null value is left out of the XML rather than sent as an empty element.
    @XmlElement(name = "LocalPersonId")
    protected String localPersonId;
    // Set and read independently of the local id; the class does not link the two values.
    @XmlElement(name = "RemotePersonId")
    protected String remotePersonId;

    public String getLocalPersonId() {
        return localPersonId;
    }

    public void setLocalPersonId(String value) {
        localPersonId = value;
    }

    public String getRemotePersonId() {
        return remotePersonId;
    }

    public void setRemotePersonId(String value) {
        remotePersonId = value;
    }
}
