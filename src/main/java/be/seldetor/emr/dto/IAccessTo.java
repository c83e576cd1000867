/*
 * Access grant applied either to all users or to a speciality or user, identified by boxed ids
 * that can be absent.
 */
package be.seldetor.emr.dto;

public interface IAccessTo extends IAbstractEntity {

    boolean getAppliedToAllUsers();

    Long getSpecialityID();

    Long getUserID();
}
