/*
 * Versioned statistics query definition with an author, type, language, title and description, a
 * list of external query blocks, a query date with its mask, an after-last-modification date, an
 * on-behalf-of ID and a TarifPlus application session key.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.statistics.QueryType;

import java.util.Date;
import java.util.List;

public interface IStatisticsQuery extends IVersionableEntity {
    IUser getAuthor();

    QueryType getType();

    String getInternalQueryId();

    Language getLanguage();

    String getTitle();

    String getDescription();

    boolean getForAllUsers();

    List<? extends IExternalQueryBlock> getExternalQueryBlocks();

    Date getQueryDate();

    DateMaskEnum getQueryDateMask();

    Date getAfterLastModificationDate();

    Long getOnBehalfOfId();

    TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey();
}
