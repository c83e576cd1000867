/*
 * Letter as a sub-contact item: summary, type, link, direction and outgoing review state, template
 * size and source template ID, sender location, receivers and metadata, encryption and importance
 * flags, eForm type, invitation code, external episode and item IDs, a documents Index, requestor,
 * OKIDOType, Helena date and conclusion, and origin.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.InvitationCode;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.OKIDOType;

import java.util.Date;
import java.util.List;

public interface ILetter extends ISubContactItem {

    String getSummary();

    LetterType getType();

    String getLink();

    LetterDirectionType getDirection();

    LetterStatusOUTType getReviewState();

    LetterTemplateSize getSize();

    ILetterLocation getFromLocation();

    /**
     * The wildcard list lets implementations return lists of their own receiver subtypes. Callers
     * can read these lists but cannot add typed elements.
     */
    List<? extends ILetterReceiver> getLetterReceivers();

    boolean getEncrypted();

    boolean getImportant();

    List<? extends ILetterMetadata> getLetterMetadatas();

    String getEFormType();

    Long getFromTemplateId();

    InvitationCode getInvitationCode();

    String getExternalEpisodeId();

    String getExternalId();

    Index getDocumentsIndex();

    ILetterLocation getRequestor();

    OKIDOType getOkidoType();

    Date getHelenaDate();

    String getHelenaConclusion();

    LetterOriginType getOrigin();
}
