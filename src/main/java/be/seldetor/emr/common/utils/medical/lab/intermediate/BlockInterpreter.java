/*
 * Routes each line of a lab file to the strategy for the block it belongs to, counting the line's
 * position inside that block. When the next block starts, it copies the finished block's data into
 * the shared LabResult. LabResultParser calls setLabResult first, then setCurrentStrategy at each
 * block boundary and doInterpretation for every other line. Strategies are created once per block
 * type and reused, so each is reinitialized after its data is written out.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

import be.seldetor.emr.medidoclab.LabResult;

import java.util.HashMap;
import java.util.Map;

public class BlockInterpreter {

	private BlockStrategy currentStrategy;
	/**
	 * Keyed by ResultBlockType identifier, so D, H, M and S each get their own DHMSBlockStrategy
	 * instance.
	 */
	private Map<String, BlockStrategy> strategyCache = new HashMap<>();

	private int blockLine;

	private LabResult labResult;

	/**
	 * A strategy must be set first. The counter advances after the call, so the first line after a
	 * switch is passed as position 1.
	 */
	public void doInterpretation(final int realLineIndex, final String line) {
		currentStrategy.doInterpretation(realLineIndex, blockLine, line);
		blockLine++;
	}

	/**
	 * With no current strategy every instanceof check fails and nothing is written; otherwise
	 * labResult must already be set.
	 */
	public void writeOutData() {
		if (currentStrategy instanceof final ResultBlockable resultBlockableStrategy) {
			labResult.getResultBlocks().add(resultBlockableStrategy.getResultBlock());
		}
		if (currentStrategy instanceof final FileHeaderBlockStrategy fileHeaderStrategy) {
			labResult.setFileHeader(fileHeaderStrategy.getHeader());
		}
		if (currentStrategy instanceof final RequestHeaderBlockStrategy requestHeaderStrategy) {
			labResult.setRequestHeader(requestHeaderStrategy.getHeader());
		}
		if (currentStrategy instanceof final CommentStrategy commentStrategy) {
			labResult.setComments(commentStrategy.getComment());
		}
	}

	public void setCurrentStrategy(final ResultBlockType resultBlock) {
		writeOutData();

		// The written-out data is kept by the lab result; reset the cached strategy
		// so it starts with fresh data the next time it is used.
		if (currentStrategy != null)
			currentStrategy.initialize();

		currentStrategy = getCorrectBlockStrategy(resultBlock);
		resetBlockLine();
	}

	public void setCurrentStrategy(final String line) {
		ResultBlockType resultBlock = ResultBlockType.getResultBlock(line);

		setCurrentStrategy(resultBlock);
	}

	public void setLabResult(final LabResult labResult) {
		this.labResult = labResult;
	}

	private void resetBlockLine() {
		this.blockLine = 1;
	}

	private BlockStrategy getCorrectBlockStrategy(final ResultBlockType resultBlock) {

		if (!strategyCache.containsKey(resultBlock.getIdentifier())) {
			BlockStrategy strategy;

			switch (resultBlock) {
				case FILEHEADER:
					strategy = new FileHeaderBlockStrategy();
					break;
				case REQUESTHEADER:
					strategy = new RequestHeaderBlockStrategy();
					break;
				case C:
					strategy = new CBlockStrategy();
					break;
				case B:
					strategy = new BBlockStrategy();
					break;
				case A:
					strategy = new ABlockStrategy();
					break;
				case D:
					strategy = new DHMSBlockStrategy();
					break;
				case H:
					strategy = new DHMSBlockStrategy();
					break;
				case M:
					strategy = new DHMSBlockStrategy();
					break;
				case S:
					strategy = new DHMSBlockStrategy();
					break;
				case COMMENT:
					strategy = new CommentStrategy();
					break;
				default:
					throw new IllegalArgumentException("BlockStrategy [" + resultBlock.name() + "] not found");
			}
			strategyCache.put(resultBlock.getIdentifier(), strategy);
		}

		return strategyCache.get(resultBlock.getIdentifier());
	}
}
