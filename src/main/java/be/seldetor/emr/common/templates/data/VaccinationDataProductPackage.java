/*
 * JAXB root element holding a package's id, cnkCode and its NL and FR names.
 * VaccinationData.toString picks one of the two names by language.
 */
package be.seldetor.emr.common.templates.data;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class VaccinationDataProductPackage {

	/**
	 * Boxed, so null until set.
	 */
	private Long id;
	private String cnkCode;
	private String mppNmNL;
	private String mppNmFR;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCnkCode() {
		return cnkCode;
	}

	public void setCnkCode(String cnkCode) {
		this.cnkCode = cnkCode;
	}

	public String getMppNmNL() {
		return mppNmNL;
	}

	public void setMppNmNL(String mppNmNL) {
		this.mppNmNL = mppNmNL;
	}

	public String getMppNmFR() {
		return mppNmFR;
	}

	public void setMppNmFR(String mppNmFR) {
		this.mppNmFR = mppNmFR;
	}

}
