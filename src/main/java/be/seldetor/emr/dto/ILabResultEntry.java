/*
 * One lab result line: a result entry plus the ID of its lab result.
 */
package be.seldetor.emr.dto;

public interface ILabResultEntry extends ISubContactItem {

    IResultEntry getResultEntry();

    Long getLabResultID();

}
