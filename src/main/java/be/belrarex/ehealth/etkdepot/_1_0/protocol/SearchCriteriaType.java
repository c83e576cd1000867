/*
 * Holds a repeatable list of Identifier strings that serve as search criteria, bound by JAXB
 * through the field.
 */
package be.belrarex.ehealth.etkdepot._1_0.protocol;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchCriteriaType", propOrder = {"identifiers"})
public class SearchCriteriaType {

    @XmlElement(name = "Identifier")
    protected List<String> identifiers;

    // Creates the list on first call and then returns that same live list, so callers add
    // identifiers to it directly. There is no setter, and an empty list writes no Identifier
    // elements.
    public List<String> getIdentifiers() {
        if (identifiers == null) {
            identifiers = new ArrayList<>();
        }
        return this.identifiers;
    }

}
