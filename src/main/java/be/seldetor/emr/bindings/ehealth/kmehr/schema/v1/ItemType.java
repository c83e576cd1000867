/*
 * Binds an item element made of repeatable id, cd and text children, written in that order because
 * of propOrder. When an element is absent JAXB leaves its list null, and the getter creates it
 * empty on first call. There are no setters, so callers fill each list through its getter.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDITEM;
import be.seldetor.emr.bindings.ehealth.kmehr.dt.v1.TextType;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemType", propOrder = {"ids", "cds", "texts"})
public class ItemType {

    @XmlElement(name = "id")
    protected List<IDKMEHR> ids;

    @XmlElement(name = "cd")
    protected List<CDITEM> cds;

    @XmlElement(name = "text")
    protected List<TextType> texts;

    // Returns the live list, not a copy, so adding to it changes what gets marshalled.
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

    public List<TextType> getTexts() {
        if (texts == null) {
            texts = new ArrayList<>();
        }
        return this.texts;
    }

}
