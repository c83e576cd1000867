/*
 * Fills a BResult from a block: position 2 is the external code and every later line is joined
 * into the result value; position 1 is ignored.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

import be.seldetor.emr.medidoclab.BResult;
import be.seldetor.emr.medidoclab.ResultBlock;

/**
 * Base strategy for interpreting and converting an #Rb block to a model object.
 */
public class BBlockStrategy implements ResultBlockable, BlockStrategy {

	private BResult result;

	public BBlockStrategy() {
		this.initialize();
	}

	@Override
	public void doInterpretation(final int realLineIndex, final int blockLine, final String line) {

		switch (blockLine) {
			case 2:
				result.setExternalCodeValue(line);
				break;
			default:
				break;
		}

		if (blockLine > 2) {
			result.setResultValue(result.getResultValue() != null
					? result.getResultValue() + "\n" + line
					: line);
		}
	}

	@Override
	public void initialize() {
		result = new BResult();
	}

	@Override
	public ResultBlock getResultBlock() {
		return result;
	}
}
