/*
 * Revisionable practice entity whose name and practice type can be changed through paired getters
 * and setters.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.communication.PracticeType;

public interface IPractice extends IRevisionableEntity {

	String getName();

	void setName(String value);

	PracticeType getPracticeType();

	void setPracticeType(PracticeType value);

}
