/*
 * Result entry that acts as a heading, carrying a title, a size, and a plain and a formatted
 * comment.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.management.Size;

public interface IResultTitle extends IResultEntry {

	String getTitle();

	Size getSize();

	String getComment();

	String getFormattedComment();

}
