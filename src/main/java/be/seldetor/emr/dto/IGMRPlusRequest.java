/*
 * Request holding parameter-set ids plus indication and enrollment code strings.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IGMRPlusRequest {
    /**
     * Each of the three getters returns a list, so the request can hold any number of entries of
     * each kind.
     */
    List<Long> getParameterSetIds();

    List<String> getIndications();

    List<String> getEnrollmentCodes();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
