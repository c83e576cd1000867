/*
 * Versionable, fully mutable query definition: author, type, internal id, language, title,
 * description, an all-users visibility flag and external query lines, each with a paired setter.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.statistics.QueryType;

import java.util.List;

public interface IQuery extends IVersionableEntity {

	IUser getAuthor();

	void setAuthor(IUser value);

	QueryType getType();

	void setType(QueryType value);

	String getInternalQueryId();

	void setInternalQueryId(String value);

	Language getLanguage();

	void setLanguage(Language value);

	String getTitle();

	void setTitle(String value);

	String getDescription();

	void setDescription(String value);

	/**
	 * Primitive boolean, so the all-users flag can never be null, unlike the object-typed fields.
	 */
	boolean getForAllUsers();

	void setForAllUsers(boolean value);

	List<? extends IExternalQueryLine> getExternalQueryLines();

	void setExternalQueryLines(List<? extends IExternalQueryLine> value);

}
