/*
 * Revisionable pair of key and value strings, attached to a letter.
 */
package be.seldetor.emr.dto;

public interface ILetterMetadata extends IRevisionableEntity {

    String getMapkey();

    String getMapvalue();

}
