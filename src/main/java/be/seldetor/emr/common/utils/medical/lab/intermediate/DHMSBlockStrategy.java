/*
 * Fills a DHMSResult from the lines of one block; four block types share it and differ only by
 * marker. Positions 1 to 5 map to single fields, and later lines build the comment.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

import be.seldetor.emr.medidoclab.DHMSResult;
import be.seldetor.emr.medidoclab.ResultBlock;

/**
 * Base strategy for interpreting and converting an #Rd, #Rh, #Rm or #Rs block to a model object.
 * <p>
 * Should be initialized for each new #Rd, #Rh, #Rm or #Rs block.
 * <p>
 * Will return a blocks parsed data when block is finished.
 */
public class DHMSBlockStrategy implements BlockStrategy, ResultBlockable {
	private DHMSResult result;

	public DHMSBlockStrategy() {
		initialize();
	}

	@Override
	public void doInterpretation(final int realLineIndex, final int blockLine, final String line) {
		switch (blockLine) {
			// Under BlockInterpreter, position 1 is the marker line itself, such as #Rd, so that
			// text becomes the time indication.
			case 1:
				result.setTimeIndication(line);
				break;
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
				// Unlike ABlockStrategy, this value is stored untrimmed.
				result.setAberrant(line);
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
		this.result = new DHMSResult();
	}

	@Override
	public ResultBlock getResultBlock() {
		return result;
	}


}
