/*
 * Holds one order within a patient care plan, as listed in PatientCarePlan.orders, bound to XML
 * through its fields and to JSON through its getters and setters. Every property is a plain
 * mutable value with no validation, so callers may fill it in any order and the binding layer
 * decides what a missing value means.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;

/**
 * Unknown JSON properties are dropped on read instead of failing, so extra fields sent by the
 * other side do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name = "Order")
@XmlAccessorType(XmlAccessType.FIELD)
public class Order {
	/**
	 * The required flag belongs to the XML binding only; nothing in this class rejects a null
	 * externalId or any other boxed field.
	 */
	@XmlAttribute(required = true)
	private Long externalId;
	@XmlAttribute
	private Long externalPatientCarePlanId;
	@XmlAttribute(required = true)
	private Date dateWritten;
	@XmlAttribute(required = true)
	private Integer nrOfSessions;
	@XmlAttribute(required = true)
	private String orderNumber;
	@XmlAttribute(required = true)
	private String prescriber;
	@XmlAttribute(required = true)
	private String prescriberNihii;
	@XmlAttribute(required = true)
	private String owner;
	@XmlAttribute(required = true)
	private String ownerNihii;
	@XmlAttribute
	private Date firstAttestDate;
    @XmlAttribute
    private String reference;
    /**
     * Being a primitive, this flag can never be null and stays false when the attribute is absent,
     * unlike the boxed fields above.
     */
    @XmlAttribute
    private boolean TwoSessionsPerDayAllowedForPatientCarePlanTypeNormalAndFaAndFb;

    public Date getDateWritten() {
        return dateWritten;
    }
    public void setDateWritten(Date dateWritten) {
        this.dateWritten = dateWritten;
    }
    public Integer getNrOfSessions() {
        return nrOfSessions;
    }
    public void setNrOfSessions(Integer nrOfSessions) {
        this.nrOfSessions = nrOfSessions;
    }
    public String getOrderNumber() {
        return orderNumber;
    }
    public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
    }
    public String getPrescriber() {
        return prescriber;
    }
    public void setPrescriber(String prescriber) {
        this.prescriber = prescriber;
    }
    public String getPrescriberNihii() {
        return prescriberNihii;
    }
    public void setPrescriberNihii(String orderNumberpresNihii) {
    	this.prescriberNihii = orderNumberpresNihii;
    }
	public String getOwner() {
        return owner;
    }
    /**
     * Whatever the parameter is called, the value is stored as owner.
     */
    public void setOwner(String processorType) {
		this.owner = processorType;
    }
    public String getOwnerNihii() {
        return ownerNihii;
    }
    public void setOwnerNihii(String ownerNihii) {
		this.ownerNihii = ownerNihii;
	}
	public Long getExternalId() {
		return externalId;
	}
	public void setExternalId(Long externalOrderId) {
		this.externalId = externalOrderId;
	}
	public Long getExternalPatientCarePlanId() {
		return externalPatientCarePlanId;
	}
	public void setExternalPatientCarePlanId(Long externalPatientCarePlanId) {
		this.externalPatientCarePlanId = externalPatientCarePlanId;
	}

	public Date getFirstAttestDate() {
		return firstAttestDate;
	}
	public void setFirstAttestDate(Date firstAttestDate) {
		this.firstAttestDate = firstAttestDate;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * The boolean getter uses the is prefix, so bean-style JSON binding pairs it with the setter
	 * below as one property.
	 */
	public boolean isTwoSessionsPerDayAllowedForPatientCarePlanTypeNormalAndFaAndFb() {
		return TwoSessionsPerDayAllowedForPatientCarePlanTypeNormalAndFaAndFb;
	}
	public void setTwoSessionsPerDayAllowedForPatientCarePlanTypeNormalAndFaAndFb(boolean isPartOfForfait) {
		this.TwoSessionsPerDayAllowedForPatientCarePlanTypeNormalAndFaAndFb = isPartOfForfait;
	}
}
