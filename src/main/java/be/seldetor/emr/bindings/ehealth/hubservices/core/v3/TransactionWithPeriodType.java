/*
 * Groups a transaction description over a period: any number of CDTRANSACTION codes, an optional
 * author, and an optional begin and end date. JAXB sets the fields directly and writes them as cd
 * elements, then author, begindate and enddate. The codes are added through the lazily created
 * list and the rest through setters. The dates stay strings that pass through DateAdapter, and the
 * type can also stand as a root element named transactionWithPeriodType in core/v3.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.adapters.DateAdapter;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTION;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AuthorType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for transactionWithPeriodType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="transactionWithPeriodType">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}cd" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}author" minOccurs="0"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}begindate" minOccurs="0"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}enddate" minOccurs="0"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "transactionWithPeriodType",
        propOrder = {"cds", "author", "begindate", "enddate"})
@XmlRootElement(name = "transactionWithPeriodType")
public class TransactionWithPeriodType {

    // Repeated cd elements, all in core/v3 via the package default; an empty or null list writes
    // none.
    @XmlElement(name = "cd")
    protected List<CDTRANSACTION> cds;

    // An unannotated AuthorType from the kmehr schema package, mapped to an author element by
    // field name; null omits it.
    protected AuthorType author;

    // A String, not a date object; what it may hold depends on DateAdapter.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String begindate;

    // Optional; nothing in this class compares it to begindate.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String enddate;

    /**
     * Gets the value of the cds property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cds property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCds().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CDTRANSACTION }
     */
    public List<CDTRANSACTION> getCds() {
        // Builds the list on first access, so callers can always call add on the result; until
        // then the field is null.
        if (cds == null) {
            cds = new ArrayList<CDTRANSACTION>();
        }
        return this.cds;
    }

    /**
     * Gets the value of the author property.
     *
     * @return possible object is
     * {@link AuthorType }
     */
    public AuthorType getAuthor() {
        // Returns null when no author was set or read.
        return author;
    }

    /**
     * Sets the value of the author property.
     *
     * @param value allowed object is
     *              {@link AuthorType }
     */
    public void setAuthor(AuthorType value) {
        // Stores the reference as given; null removes the element.
        this.author = value;
    }

    /**
     * Gets the value of the begindate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBegindate() {
        // Returns the stored string, or null if begindate was absent.
        return begindate;
    }

    /**
     * Sets the value of the begindate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBegindate(String value) {
        // Unchecked; the string reaches DateAdapter only when marshalled.
        this.begindate = value;
    }

    /**
     * Gets the value of the enddate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEnddate() {
        return enddate;
    }

    /**
     * Sets the value of the enddate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEnddate(String value) {
        this.enddate = value;
    }

}
