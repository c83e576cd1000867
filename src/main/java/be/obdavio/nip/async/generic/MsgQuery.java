/*
 * Message query for the get operation: it extends Query, so it inherits the optional Max element
 * and the Include attribute, and adds a required list of message names written after Max.
 */
package be.obdavio.nip.async.generic;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for MsgQuery complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MsgQuery">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:be:cin:nip:async:generic}Query">
 *       &lt;sequence>
 *         &lt;element name="MessageNames">
 *           &lt;simpleType>
 *             &lt;list itemType="{http://www.w3.org/2001/XMLSchema}string" />
 *           &lt;/simpleType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MsgQuery", propOrder = {
    "messageNames"
})
public class MsgQuery
    extends Query
{

    // @XmlList writes all names into one whitespace-separated MessageNames element, so a name
    // containing a space or tab is read back as several entries.
    @XmlElement(name = "MessageNames", required = true)
    @XmlList
    protected List<String> messageNames;

    /**
     * Gets the value of the messageNames property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the messageNames property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMessageNames().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getMessageNames() {
        // The list is created lazily on first access, so callers never see null and add names
        // through this getter; with no setter, this live list is the only way to fill it.
        if (messageNames == null) {
            messageNames = new ArrayList<String>();
        }
        return this.messageNames;
    }

}
