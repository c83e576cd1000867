/*
 * Marker subtype of coded posology entry that the date-based and day-number regime entries extend.
 */
package be.seldetor.emr.dto;

public interface ICodedPosologyRegimeEntry extends ICodedPosologyEntry {

}
