/*
 * Template that also lists its IParameterCodeSetLink entries.
 */
package be.seldetor.emr.dto;

import java.util.List;

/**
 * JSON serializable IParameterSet
 */
public interface IParameterSet extends ITemplate {
	List<? extends IParameterCodeSetLink> getParameterCodeSetLinks();
}
