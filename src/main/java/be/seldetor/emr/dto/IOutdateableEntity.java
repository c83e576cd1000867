/*
 * Extends IRevisionableEntity with one Long outdater identifier, which may be null.
 */
package be.seldetor.emr.dto;

/**
 * JSON serializable IOutdateableEntity
 */
public interface IOutdateableEntity extends IRevisionableEntity {

	Long getOutdaterID();
}
