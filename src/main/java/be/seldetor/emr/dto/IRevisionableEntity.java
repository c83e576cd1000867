/*
 * Adds revision identity to IAbstractEntity: an original id and a revision number, both boxed.
 */
package be.seldetor.emr.dto;

public interface IRevisionableEntity extends IAbstractEntity {

	Long getOrigId();

	Integer getRevision();

}
