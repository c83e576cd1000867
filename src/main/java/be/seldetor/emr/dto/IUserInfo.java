/*
 * Read-only view of a user together with their addresses, roles and configuration; accept and
 * acceptNested hand the object to a Visitor that returns a typed result.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IUserInfo {
    IUser getUser();

    // laat toe om in het user info object ook addressen op te slaan
    List<? extends IAddress> getAddresses();

    // laat toe om in de user info de userroles op te slaan
    List<? extends IUserRole> getUserRoles();

    IUserConfiguration getUserConfiguration();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
