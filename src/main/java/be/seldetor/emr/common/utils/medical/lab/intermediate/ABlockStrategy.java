/*
 * Fills one AResult from the lines of a result block, choosing the field by the line's position in
 * the block. BlockInterpreter feeds it the lines and later collects the object through
 * getResultBlock.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

import be.seldetor.emr.medidoclab.AResult;
import be.seldetor.emr.medidoclab.ResultBlock;

/**
 * Base strategy for interpreting and converting an #Ra block to a model object.
 * <p>
 * Should be initialized for each new #Ra block.
 * <p>
 * Will return a blocks parsed data when block is finished.
 */
public class ABlockStrategy implements BlockStrategy, ResultBlockable {
	private AResult result;

	public ABlockStrategy() {
		initialize();
	}

	@Override
	public void doInterpretation(final int realLineIndex, final int blockLine, final String line) {
		// Position 1 falls to the default case and is ignored; under BlockInterpreter it holds the
		// block's marker line.
		switch (blockLine) {
			case 2:
				result.setExternalCodeValue(line);
				break;
			case 3:
				result.setResultValue(line);
				break;
			case 4:
				result.setResultUnit(line);
				break;
			case 5:
				result.setAberrant(line != null ? line.trim() : line);
				break;
			default:
				break;
		}

		if (blockLine > 5) {
			result.setComment(result.getComment() != null
					? result.getComment() + "\n" + line
					: line);
		}
	}

	@Override
	public void initialize() {
		// Each call creates a fresh object, so a block already handed to the LabResult is not
		// changed by later lines.
		result = new AResult();
	}

	@Override
	public ResultBlock getResultBlock() {
		return result;
	}
}
