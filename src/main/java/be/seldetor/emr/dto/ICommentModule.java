/*
 * Comment entity with its own code and value, plus a list of content entries.
 */
package be.seldetor.emr.dto;

import java.util.List;

public interface ICommentModule extends IAbstractEntity {
	String getCode();

	String getValue();

	List<? extends ICommentContent> getContents();
}
