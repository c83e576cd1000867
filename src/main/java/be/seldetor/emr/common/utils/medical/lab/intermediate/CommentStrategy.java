/*
 * Collects every line of a comment block into one string, each line followed by a newline;
 * BlockInterpreter stores the string on the LabResult.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

/**
 * Base strategy for interpreting and converting an #R/ block to a string with all comments.
 * <p>
 * Will return a blocks parsed data when block is finished.
 */
public class CommentStrategy implements BlockStrategy {
	private StringBuilder comment;

	public CommentStrategy() {
		initialize();
	}

	@Override
	public void doInterpretation(final int realLineIndex, final int blockLine, final String line) {
		// Lines "a" and "b" give "a\nb\n", keeping the trailing newline.
		comment.append(line + "\n");
	}

	@Override
	public void initialize() {
		this.comment = new StringBuilder();
	}

	public String getComment() {
		return comment.toString();
	}


}
