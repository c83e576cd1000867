/*
 * Transaction description made of repeated identifier and code elements plus an optional author.
 * The lists are created on first access and are changed through the live list that the getter
 * returns; the author has an ordinary setter.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTION;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AuthorType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransactionBaseType", propOrder = {"ids", "cds", "author"})
public class TransactionBaseType {

    // Each list entry becomes its own id element; an empty or null list produces no id elements at
    // all.
    @XmlElement(name = "id")
    protected List<IDKMEHR> ids;

    @XmlElement(name = "cd")
    protected List<CDTRANSACTION> cds;

    // Optional: with no required flag, a null author is just omitted.
    protected AuthorType author;

    // Returns the live backing list, creating it if it is null, so a caller adds entries with
    // getIds().add(...). No setter exists, and JAXB fills the field directly when unmarshalling.
    public List<IDKMEHR> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }

    // Creates and returns the live list the same way getIds does; each entry is written as a
    // separate cd element.
    public List<CDTRANSACTION> getCds() {
        if (cds == null) {
            cds = new ArrayList<>();
        }
        return this.cds;
    }

    public AuthorType getAuthor() {
        return author;
    }

    public void setAuthor(AuthorType value) {
        this.author = value;
    }

}
