/*
 * Request that wraps one IEpisode together with a TarifPlusApplicationSessionKey and exposes
 * Visitor accept hooks that return T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.util.Visitor;

public interface IEpisodeRequest {
    IEpisode getEpisode();

    TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
