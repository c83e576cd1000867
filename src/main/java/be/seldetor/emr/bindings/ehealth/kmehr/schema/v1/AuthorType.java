/*
 * Lists the hcparty elements that make up an author; the list is created on first access and
 * filled in place.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authorType", propOrder = {"hcparties"})
public class AuthorType {

    @XmlElement(name = "hcparty")
    protected List<HcpartyType> hcparties;

    // There is no setter, so callers use getHcparties().add(...); an author with no parties has an
    // empty list.
    public List<HcpartyType> getHcparties() {
        if (hcparties == null) {
            hcparties = new ArrayList<>();
        }
        return this.hcparties;
    }

}
