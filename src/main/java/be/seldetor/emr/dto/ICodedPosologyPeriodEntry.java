/*
 * Coded posology entry subtype for periods, adding no members of its own.
 */
package be.seldetor.emr.dto;

public interface ICodedPosologyPeriodEntry extends ICodedPosologyEntry {
}
