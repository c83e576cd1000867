/*
 * Comment content type with no members beyond ICommentContent; its type alone marks the kind of
 * comment.
 */
package be.seldetor.emr.dto;

public interface INormalCommentContent extends ICommentContent {

	// does not have variables

}
