/*
 * Institution search by a key string. The local-only flag is a Boolean, so it may be null.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IInstitutionSearchRequest {

    String getSearchKey();

    Boolean getLocalSearchOnly();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
