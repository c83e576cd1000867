/*
 * Versionable block made up of a list of IExternalQueryLine entries and an exclusion flag.
 */
package be.seldetor.emr.dto;

import java.util.List;

public interface IExternalQueryBlock extends IVersionableEntity
{
	List<? extends IExternalQueryLine> getExternalQueryLines();
	boolean getExclusion();
}
