/*
 * Response pairing a user with the list of role types they hold, traversable by a Visitor that
 * returns a typed result.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IUserOverviewResponse {
    IUser getUser();

    List<RoleType> getRoles();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
