/*
 * Mutable Jackson bean for an e-form creation request. It holds two EFormsCreateRequestField
 * parts, a format string, attachment count and size limits, a sub-contact id and the
 * CatalogueEntry chosen as form type, and it skips unknown JSON properties on read.
 */
package be.seldetor.emr.common.dto.eforms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateRequest {
	private EFormsCreateRequestField id;
	private String format;
	private EFormsCreateRequestField integrator;
	/**
	 * The limits are boxed, so they stay null when unset, which keeps "no value given" apart from
	 * zero.
	 */
	private Integer minAttachmentsCount;
	private Integer maxAttachmentsCount;
	private Long maxAttachmentsSize;
	private Long subContactId;
	private CatalogueEntry eFormType;

	/**
	 * Created on demand, like CatalogueEntry.getId. As a result, id and integrator never read as
	 * null, and when unset they serialize as freshly built objects.
	 */
	public EFormsCreateRequestField getId() {
		if (id == null) {
			id = new EFormsCreateRequestField();
		}
		return id;
	}

	public void setId(EFormsCreateRequestField id) {
		this.id = id;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public EFormsCreateRequestField getIntegrator() {
		if (integrator == null) {
			integrator = new EFormsCreateRequestField();
		}
		return integrator;
	}

	public void setIntegrator(EFormsCreateRequestField integrator) {
		this.integrator = integrator;
	}

	public Integer getMinAttachmentsCount() {
		return minAttachmentsCount;
	}

	public void setMinAttachmentsCount(Integer minAttachmentsCount) {
		this.minAttachmentsCount = minAttachmentsCount;
	}

	public Integer getMaxAttachmentsCount() {
		return maxAttachmentsCount;
	}

	public void setMaxAttachmentsCount(Integer maxAttachmentsCount) {
		this.maxAttachmentsCount = maxAttachmentsCount;
	}

	public Long getMaxAttachmentsSize() {
		return maxAttachmentsSize;
	}

	public void setMaxAttachmentsSize(Long maxAttachmentsSize) {
		this.maxAttachmentsSize = maxAttachmentsSize;
	}

	public Long getSubContactId() {
		return subContactId;
	}

	public void setSubContactId(Long subContactId) {
		this.subContactId = subContactId;
	}

	/**
	 * Unlike id and integrator, the form type is not created on demand and may be null.
	 */
	public CatalogueEntry getEFormType() {
		return eFormType;
	}

	public void setEFormType(CatalogueEntry eFormType) {
		this.eFormType = eFormType;
	}
}
