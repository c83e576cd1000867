/*
 * Contract for one kind of block: receive each line with its 1-based position, and discard
 * accumulated data on initialize.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

/**
 * Interface for defining different actions on different types of block.
 */
public interface BlockStrategy {
	/**
	 * @param blockLine Which line position within the current block the line is located.
	 */
	void doInterpretation(int realLineIndex, int blockLine, String line);
	void initialize();
}
