package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDITEM;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemType", propOrder = {"ids", "cds"})
public class ItemType {

    @XmlElement(name = "id")
    protected List<IDKMEHR> ids;

    @XmlElement(name = "cd")
    protected List<CDITEM> cds;

    public List<IDKMEHR> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }

    public List<CDITEM> getCds() {
        if (cds == null) {
            cds = new ArrayList<>();
        }
        return this.cds;
    }

}
