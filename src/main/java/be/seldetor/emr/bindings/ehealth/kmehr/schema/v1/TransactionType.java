/*
 * Binds a transaction. It holds ids and cds, a required date, an optional time, a required author
 * and two flags, then one mixed list of headings, items, texts, text-with-layout blocks and links.
 * Output follows the propOrder sequence, with the mixed list always last. The lists are created on
 * the first get and filled by callers, while the scalar parts have getters and setters.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTION;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.LnkType;
import be.seldetor.emr.bindings.ehealth.kmehr.dt.v1.TextType;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transactionType", propOrder = {"ids", "cds", "date", "time", "author", "iscomplete", "isvalidated", "headingsAndItemsAndTexts"})
public class TransactionType {

    @XmlElement(name = "id")
    protected List<IDKMEHR> ids;

    @XmlElement(name = "cd")
    protected List<CDTRANSACTION> cds;

    // Date and time are kept as raw strings, so no date or time format is checked or converted
    // here.
    @XmlElement(required = true)
    protected String date;

    protected String time;

    @XmlElement(required = true)
    protected AuthorType author;

    // Primitive, so it defaults to false and cannot be null; unlike the object fields it is never
    // left out of the output.
    protected boolean iscomplete;

    protected boolean isvalidated;

    // The element name of each entry is picked from its runtime class, and on reading each name
    // maps back to its class. Only these five classes have an element name here. Entries keep
    // their list order, so headings, items, texts and links can interleave freely.
    @XmlElements({
        @XmlElement(name = "heading", type = HeadingType.class),
        @XmlElement(name = "item", type = ItemType.class),
        @XmlElement(name = "text", type = TextType.class),
        @XmlElement(name = "text-with-layout", type = TextWithLayoutType.class),
        @XmlElement(name = "lnk", type = LnkType.class)
    })
    protected List<Object> headingsAndItemsAndTexts;

    public List<IDKMEHR> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }

    public List<CDTRANSACTION> getCds() {
        if (cds == null) {
            cds = new ArrayList<>();
        }
        return this.cds;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String value) {
        this.time = value;
    }

    public AuthorType getAuthor() {
        return author;
    }

    public void setAuthor(AuthorType value) {
        this.author = value;
    }

    public boolean isIscomplete() {
        return iscomplete;
    }

    public void setIscomplete(boolean value) {
        this.iscomplete = value;
    }

    public boolean isIsvalidated() {
        return isvalidated;
    }

    public void setIsvalidated(boolean value) {
        this.isvalidated = value;
    }

    // Returns the live list of five possible types, so readers must check each entry with
    // instanceof before casting.
    public List<Object> getHeadingsAndItemsAndTexts() {
        if (headingsAndItemsAndTexts == null) {
            headingsAndItemsAndTexts = new ArrayList<>();
        }
        return this.headingsAndItemsAndTexts;
    }

}
