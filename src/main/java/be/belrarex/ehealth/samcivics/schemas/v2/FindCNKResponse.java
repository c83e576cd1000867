/*
 * Root response element that extends ResponseType with a repeated Atm element, each one mapped to
 * an AtmAndChildrenType.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.belrarex.ehealth.samcivics.type.v2.AtmAndChildrenType;
import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.ResponseType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindCNKResponseType", propOrder = {"atms"})
@XmlRootElement(name = "FindCNKResponse")
public class FindCNKResponse extends ResponseType {

    @XmlElement(name = "Atm")
    protected List<AtmAndChildrenType> atms;

    // Creates the list lazily and returns it live. Unmarshalling fills it through the field,
    // callers add to it directly since there is no setter, and an empty list marshals no Atm
    // elements.
    public List<AtmAndChildrenType> getAtms() {
        if (atms == null) {
            atms = new ArrayList<>();
        }
        return this.atms;
    }

}
