/*
 * Request carrying a contact id, a list of episodes and a TarifPlusApplicationSessionKey, with
 * Visitor accept hooks returning T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IEpisodesDeleteRequest {
    /**
     * Boxed Long, so unlike a primitive id this value may be null.
     */
    Long getCurrentContactId();

    List<? extends IEpisode> getEpisodes();

    TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
