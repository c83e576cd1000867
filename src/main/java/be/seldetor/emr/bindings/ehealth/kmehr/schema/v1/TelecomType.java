/*
 * Binds a telecom entry as repeatable id and cd children, then an optional telecomnumber string,
 * in that order. The two lists are created on the first get and then filled by callers. The number
 * uses a plain getter and setter and is omitted from output when null.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTELECOM;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "telecomType", propOrder = {"ids", "cds", "telecomnumber"})
public class TelecomType {

    @XmlElement(name = "id")
    protected List<IDKMEHR> ids;

    // Holds CDTELECOM codes; the list order is the order in which the cd elements are written.
    @XmlElement(name = "cd")
    protected List<CDTELECOM> cds;

    // Kept as a raw string; no format is checked or normalised here.
    protected String telecomnumber;

    public List<IDKMEHR> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }

    public List<CDTELECOM> getCds() {
        if (cds == null) {
            cds = new ArrayList<>();
        }
        return this.cds;
    }

    public String getTelecomnumber() {
        return telecomnumber;
    }

    public void setTelecomnumber(String value) {
        this.telecomnumber = value;
    }

}
