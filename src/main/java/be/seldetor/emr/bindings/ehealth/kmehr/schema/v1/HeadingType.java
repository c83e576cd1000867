/*
 * A heading identified by zero or more IDKMEHR ids followed by zero or more CDHEADING codes,
 * written as repeated id elements and then cd elements.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHEADING;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "headingType", propOrder = {"ids", "cds"})
public class HeadingType {

    @XmlElement(name = "id")
    protected List<IDKMEHR> ids;

    @XmlElement(name = "cd")
    protected List<CDHEADING> cds;

    // Both list getters create their list on the first call, so neither returns null, and the list
    // they return is the one the object holds.
    public List<IDKMEHR> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }

    public List<CDHEADING> getCds() {
        if (cds == null) {
            cds = new ArrayList<>();
        }
        return this.cds;
    }

}
