/*
 * Display data for one reimbursement paragraph: its code and description, and the
 * ChapterIVAskRequestType actions listed for it.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IChapterIVReimbursementDisplayData {
	String getParagraphCode();

	String getParagraphDescription();

	List<ChapterIVAskRequestType> getActions();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
