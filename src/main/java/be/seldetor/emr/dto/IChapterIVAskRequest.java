package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;

import java.util.Date;
import java.util.List;

/**
 * Chapter IV ask request stored as a sub-contact item: request type, paragraph code, start and end
 * dates with separate masks, verses and annexes, references to an earlier decision or request, and
 * the KMEHR message with its getSts value and keystore password.
 */
public interface IChapterIVAskRequest extends ISubContactItem {

    ChapterIVAskRequestType getType();

    String getParagraphCode();

    Date getStartDate();

    Date getEndDate();

    boolean getComplete();

    String getCareProviderReference();

    /**
     * Only possible for paragraph 725100
     */
    String getOrphanDrugDeliveryPlace();

    /**
     * Only possible for request type modify, stop or prolongate
     */
    String getDecisionReference();

    /**
     * Only possible for request type modify, stop or prolongate
     */
    String getRequestReference();

    /**
     * Verses and annexes come as wildcard lists of revisionable entities, so items can be read but
     * not added through this type.
     */
    List<? extends IChapterIVAskRequestVerse> getVerses();

    List<? extends IChapterIVAskRequestAnnex> getAnnexes();

    String getSts();

    String getKmehrMessage();

    DateMaskEnum getStartDateMask();

    DateMaskEnum getEndDateMask();

    String getKeystorePassword();
}
