/*
 * Links one IResultEntry to a parameter group by a Long ID.
 */
package be.seldetor.emr.dto;

/**
 * JSON serializable IParameterGroupEntry
 */
public interface IParameterGroupEntry extends ISubContactItem {

	IResultEntry getEntry();

	Long getParameterGroupID();

}
