/*
 * Mutable paragraph record that pairs each getter with a setter, unlike most views here. It covers
 * a start date, chapter and paragraph names, Dutch and French key strings, agreement and process
 * types and a version string, and it accepts a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

/**
 * JSON serializable GenericFrontEndParagraph
 */
public interface IParagraph {

	Date getStartDate();

	void setStartDate(Date startDate);

	String getChapterName();

	void setChapterName(String chapterName);

	String getParagraphName();

	void setParagraphName(String paragraphName);

	String getKeyStringNl();

	void setKeyStringNl(String keyStringNl);

	String getKeyStringFr();

	void setKeyStringFr(String keyStringFr);

	String getAgreementType();

	void setAgreementType(String agreementType);

	String getProcessType();

	void setProcessType(String processType);

	String getParagraphVersion();

	void setParagraphVersion(String paragraphVersion);

	<T> T accept(Visitor<T> visitor);
}
