/*
 * Identifies a care party through repeated id elements followed by repeated cd elements, in that
 * order. Each list is created lazily by its getter and is changed through the list the getter
 * returns.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTY;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HCPartyIdType", propOrder = {"ids", "cds"})
public class HCPartyIdType {

    @XmlElement(name = "id")
    protected List<IDHCPARTY> ids;

    @XmlElement(name = "cd")
    protected List<CDHCPARTY> cds;

    // Creates the list on first call and then returns the same live instance. There is no setter,
    // so ids are added through this list, and an empty list writes no id elements.
    public List<IDHCPARTY> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }

    // Works the same way as getIds, and cd elements are written after every id element because of
    // propOrder.
    public List<CDHCPARTY> getCds() {
        if (cds == null) {
            cds = new ArrayList<>();
        }
        return this.cds;
    }

}
