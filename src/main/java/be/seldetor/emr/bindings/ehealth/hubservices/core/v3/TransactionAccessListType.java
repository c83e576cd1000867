/*
 * Lists access events on transactions, each recorded as a transactionaccess element. An entry can
 * name a patient, a transaction, any number of health-care parties, a required access time and a
 * breaktheglass value. The outer type only owns a lazily created list of nested Transactionaccess
 * objects; JAXB adds one entry per element while unmarshalling, and callers build output by adding
 * entries through the getter. The access time is held as a Calendar and turned to and from text by
 * DateTimeAdapter.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.adapters.DateTimeAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>Java class for TransactionAccessListType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="TransactionAccessListType">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}transactionaccess" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "TransactionAccessListType",
        propOrder = {"transactionaccesses"})
@XmlRootElement(name = "TransactionAccessListType")
public class TransactionAccessListType {

    // Each list entry becomes one transactionaccess element in core/v3, written in list order; the
    // plural field name is not what appears in the XML.
    @XmlElement(name = "transactionaccess", namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3")
    protected List<Transactionaccess> transactionaccesses;

    /**
     * Gets the value of the transactionaccesses property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the transactionaccesses property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTransactionaccesses().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TransactionAccessListType.Transactionaccess }
     */
    public List<TransactionAccessListType.Transactionaccess> getTransactionaccesses() {
        // The list is made on the first call, so this never returns null. Before that, an unset
        // field marshals to no transactionaccess elements at all.
        if (transactionaccesses == null) {
            transactionaccesses = new ArrayList<TransactionAccessListType.Transactionaccess>();
        }
        return this.transactionaccesses;
    }

    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}patient" minOccurs="0"/>
     *         &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}transaction" minOccurs="0"/>
     *         &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}hcparty" maxOccurs="unbounded" minOccurs="0"/>
     *         &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}accessdatetime"/>
     *         &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}breaktheglass" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"patient", "transaction", "hcparties", "accessdatetime", "breaktheglass"})
    public static class Transactionaccess {

        // Optional and unannotated, so it maps to a patient element in core/v3 by field name; null
        // omits it.
        protected PatientIdType patient;

        // A TransactionWithSpecificTime rather than the base or id transaction types used by the
        // selectors.
        protected TransactionWithSpecificTime transaction;

        // Holds kmehr schema HcpartyType entries rather than this package's HCPartyIdType; each
        // becomes one hcparty element, in list order.
        @XmlElement(name = "hcparty")
        protected List<be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType> hcparties;

        // The only required member of an entry. Setting type = String.class together with
        // DateTimeAdapter has JAXB handle the XML value as text that the adapter converts to and
        // from Calendar, rather than binding Calendar directly.
        @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true, type = String.class)
        @XmlJavaTypeAdapter(DateTimeAdapter.class)
        @XmlSchemaType(name = "dateTime")
        protected Calendar accessdatetime;

        // Kept as a free String; nothing here restricts its value, and null omits the element.
        protected String breaktheglass;

        /**
         * Gets the value of the patient property.
         *
         * @return possible object is
         * {@link PatientIdType }
         */
        public PatientIdType getPatient() {
            // Null when the entry names no patient.
            return patient;
        }

        /**
         * Sets the value of the patient property.
         *
         * @param value allowed object is
         *              {@link PatientIdType }
         */
        public void setPatient(PatientIdType value) {
            // Replaces the patient reference; the entry stays valid without one because the
            // element is optional.
            this.patient = value;
        }

        /**
         * Gets the value of the transaction property.
         *
         * @return possible object is
         * {@link TransactionWithSpecificTime }
         */
        public TransactionWithSpecificTime getTransaction() {
            // Returns null for entries that carry no transaction element.
            return transaction;
        }

        /**
         * Sets the value of the transaction property.
         *
         * @param value allowed object is
         *              {@link TransactionWithSpecificTime }
         */
        public void setTransaction(TransactionWithSpecificTime value) {
            // Accepts null, which leaves the transaction element out of this entry.
            this.transaction = value;
        }

        /**
         * Gets the value of the hcparties property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the hcparties property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getHcparties().add(newItem);
         * </pre>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType }
         */
        public List<be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType> getHcparties() {
            // Same lazy pattern as the outer list: this never returns null, and an untouched field
            // writes no hcparty elements.
            if (hcparties == null) {
                hcparties = new ArrayList<be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType>();
            }
            return this.hcparties;
        }

        /**
         * Gets the value of the accessdatetime property.
         *
         * @return possible object is
         * {@link Calendar }
         */
        public Calendar getAccessdatetime() {
            // Returns the Calendar that DateTimeAdapter produced, or null if none was set or read.
            return accessdatetime;
        }

        /**
         * Sets the value of the accessdatetime property.
         *
         * @param value allowed object is
         *              {@link Calendar }
         */
        public void setAccessdatetime(Calendar value) {
            // The Calendar is stored by reference, so mutating it afterwards changes what is
            // marshalled.
            this.accessdatetime = value;
        }

        /**
         * Gets the value of the breaktheglass property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getBreaktheglass() {
            // Returns the stored string, or null when it is absent.
            return breaktheglass;
        }

        /**
         * Sets the value of the breaktheglass property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setBreaktheglass(String value) {
            // Stored without checks; null drops the element.
            this.breaktheglass = value;
        }

    }

}
