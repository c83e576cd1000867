/*
 * Holds a list of codings and a free text, with plain getters and setters.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize()
public class CodeableConceptVO {

	private List<CodingTypeVO> 	codeList;
	private String 				text;

	/**
	 * Returns the stored list itself, not wrapped in an Optional, so it may be null.
	 */
	public List<CodingTypeVO> getCodeList() {
		return codeList;
	}

	public void setCodeList(final List<CodingTypeVO> codeList) {
		this.codeList = codeList;
	}

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}

}
