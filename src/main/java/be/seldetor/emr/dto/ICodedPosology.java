/*
 * Posology built from a list of coded entries, plus a boolean phasing flag.
 */
package be.seldetor.emr.dto;

import java.util.List;

public interface ICodedPosology extends IPosology {
	List<? extends ICodedPosologyEntry> getEntries();

	boolean getPhasing();
}
