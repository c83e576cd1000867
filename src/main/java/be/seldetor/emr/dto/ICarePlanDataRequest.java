package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * Asks for care plan data for a list of parameter set ids, with a flag saying whether the GMR
 * contact person is needed too.
 */
public interface ICarePlanDataRequest {

    List<Long> getParameterSetIds();

    boolean getNeedGMRContactPerson();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
