/*
 * Marker subtype of ICommentContent that adds no members, so this comment kind is distinguished by
 * type alone.
 */
package be.seldetor.emr.dto;

public interface IRefWaardeCommentContent extends ICommentContent {

}
