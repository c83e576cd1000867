/*
 * Wraps a list of verses so the whole list can be walked by a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IVerseList {

	public List<? extends IVerse> getVerseList();

	public <T> T accept(Visitor<T> visitor);

	public <T> T acceptNested(Visitor<T> visitor);

}
