/*
 * Parallel circuit values that a search result carries in its parallelCircuit field.
 */
package be.seldetor.emr.common.dto.medication;

public enum ParallelCircuit {

  NO_PIP, PIP_IMPORT, PIP_DISTRIBUTION
}
