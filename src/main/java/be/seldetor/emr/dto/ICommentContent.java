/*
 * Entity holding one code and value pair, listed by a comment module.
 */
package be.seldetor.emr.dto;

public interface ICommentContent extends IAbstractEntity {
	String getCode();

	String getValue();
}
