/*
 * Read-only view of one verse: its own sequence, number, parent sequence and level, its text and
 * indicator flags, and optional age, package, agreement term, content, strength and duration
 * limits with their units.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IVerse {

	public String getStartDate();
	public long getVerseSeq();
	public long getVerseNum();
	public long getVerseSeqParent();
	public long getVerseLevel();
	public boolean getCheckBoxInd();
	public String getText();
	public boolean getAddedDocumentInd();
	public boolean getOtherAddedDocumentInd();
	public String getPurchasingAdvisorQualList();
	public String getRequestType();
	public long getMinCheckNum();
	/**
	 * The limit getters return boxed Long, so an absent limit can come back as null, while the
	 * sequence, number, level and min-check getters are primitive longs.
	 */
	public Long getMinimumAge();
	public String getMinimumAgeUnit();
	public Long getMaximumAge();
	public String getMaximumAgeUnit();
	public Long getMaxPackageNumber();
	public Long getAgreementTerm();
	public String getAgreementTermUnit();
	public Long getMaximumContentQuantity();
	public Long getMaximumStrengthQuantity();
	public String getMaximumStrengthUnit();
	public Long getMaximumDurationQuantity();
	public String getMaximumDurationUnit();

	public <T> T accept(Visitor<T> visitor);

	public <T> T acceptNested(Visitor<T> visitor);

}
