/*
 * Describes a patient care plan with its orders and agreements, bound to XML by field under the
 * root name PatientCarePlanServiceModel and to JSON through accessors, with unknown JSON
 * properties ignored. The setters store references as given, so a list returned by getOrders or
 * getAgreements is the same object the plan holds, and changes to it show through.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name = "PatientCarePlanServiceModel")
@XmlAccessorType(XmlAccessType.FIELD)
public class PatientCarePlan {
	@XmlElement(required = true)
	private List<Order> orders;
	@XmlElement(required = true)
	private List<Agreement> agreements;
	@XmlAttribute(required = true)
	private Long externalId;
	@XmlAttribute
	private Long externalPatientId;
	@XmlAttribute(required = true)
	private Long carePlan;
	@XmlAttribute(required = true)
	private String description;
	/**
	 * Status is a raw Integer with no enum or range check in this class.
	 */
	@XmlAttribute(required = true)
	private Integer status;
	@XmlElement
	private Payment paymentOptions;
	/**
	 * The paper flow carries its pathology situation as an Integer while the digital flow carries
	 * it as a String, so the two are kept in separate fields rather than one shared value.
	 */
	@XmlAttribute
	private Integer paperFlowPathologySituation;
	/** Pathology situation code for the digital flow. */
	@XmlAttribute
	private String digitalFlowPathologySituation;
	/**
	 * FlowType.Adapter converts the value for the XML attribute; nothing in this class applies it
	 * to JSON binding.
	 */
	@XmlAttribute
    @XmlJavaTypeAdapter(FlowType.Adapter.class)
	private FlowType flowType;

	public List<Order> getOrders() {
		return orders;
	}
	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}
	public List<Agreement> getAgreements() {
		return agreements;
	}
	public void setAgreements(List<Agreement> agreements) {
		this.agreements = agreements;
	}
	public Long getExternalId() {
		return externalId;
	}
	public void setExternalId(Long externalId) {
		this.externalId = externalId;
	}
	public Long getExternalPatientId() {
		return externalPatientId;
	}
	public void setExternalPatientId(Long externalPatientId) {
		this.externalPatientId = externalPatientId;
	}
	public Long getCarePlan() {
		return carePlan;
	}
	/**
	 * The argument is stored as carePlan, whatever its parameter is called.
	 */
	public void setCarePlan(Long serviceId) {
		this.carePlan = serviceId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Payment getPaymentOptions() {
		return paymentOptions;
	}
	public void setPaymentOptions(Payment paymentOptions) {
		this.paymentOptions = paymentOptions;
	}
	public Integer getPaperFlowPathologySituation() {
		return paperFlowPathologySituation;
	}
	public void setPaperFlowPathologySituation(Integer pathologySituation) {
		this.paperFlowPathologySituation = pathologySituation;
	}
	public String getDigitalFlowPathologySituation() {
		return digitalFlowPathologySituation;
	}
	public void setDigitalFlowPathologySituation(String pathologySituation) {
		this.digitalFlowPathologySituation = pathologySituation;
	}
	public FlowType getFlowType() {
		return flowType;
	}
	public void setFlowType(FlowType flowType) {
		this.flowType = flowType;
	}
 }
