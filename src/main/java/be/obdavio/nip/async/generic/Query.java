/*
 * Base query passed to the get operation as TAckQuery and extended by MsgQuery. It carries an
 * optional Max element and an Include attribute, both stored as nullable wrappers so that an unset
 * value can be told apart from a set one.
 */
package be.obdavio.nip.async.generic;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Query complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Query">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Max" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0" default="100"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Include" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Query", propOrder = {
    "max"
})
@XmlSeeAlso({
    // Registers the subclass with JAXB so a MsgQuery instance can be bound wherever a Query is
    // expected, written with an xsi:type marker.
    MsgQuery.class
})
public class Query {

    // defaultValue only fills in 100 when an empty Max element is unmarshalled; when Max is
    // absent, getMax returns null and no default is applied in code.
    @XmlElement(name = "Max", defaultValue = "100")
    protected Integer max;
    @XmlAttribute(name = "Include")
    protected Boolean include;

    /**
     * Gets the value of the max property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMax(Integer value) {
        this.max = value;
    }

    /**
     * Gets the value of the include property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isInclude() {
        // An absent Include attribute reads as true, matching the schema default, so isInclude
        // never returns null even though the field can be null.
        if (include == null) {
            return true;
        } else {
            return include;
        }
    }

    /**
     * Sets the value of the include property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setInclude(Boolean value) {
        this.include = value;
    }

}
