/*
 * Builds a CResult from a block: position 2 is the title, and each line from position 3 on is
 * appended to the comment with a newline separator. Position 1 is ignored.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

import be.seldetor.emr.medidoclab.CResult;
import be.seldetor.emr.medidoclab.ResultBlock;

/**
 * Base strategy for interpreting and converting an #Rc block to a model object.
 * <p>
 * Should be initialized for each new #Rc block.
 * <p>
 * Will return a blocks parsed data when block is finished.
 */
public class CBlockStrategy implements BlockStrategy, ResultBlockable {
	private CResult result;

	public CBlockStrategy() {
		initialize();
	}

	@Override
	public void doInterpretation(final int realLineIndex, final int blockLine, final String line) {
		switch (blockLine) {
			case 2:
				result.setResultTitle(line);
				break;
			default:
				break;
		}

		if (blockLine > 2) {
			result.setComment(result.getComment() != null
					? result.getComment() + "\n" + line
					: line);
		}
	}

	@Override
	public void initialize() {
		// Runs from the constructor and after each write-out, so every block gets its own CResult.
		this.result = new CResult();
	}

	@Override
	public ResultBlock getResultBlock() {
		return result;
	}
}
