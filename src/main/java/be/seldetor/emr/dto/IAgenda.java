/*
 * Versioned agenda carrying a remote id string and the boxed id of its user.
 */
package be.seldetor.emr.dto;

public interface IAgenda extends IVersionableEntity {

    String getRemoteId();

    Long getUserID();
}
