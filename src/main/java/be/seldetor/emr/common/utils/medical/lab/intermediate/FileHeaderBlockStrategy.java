/*
 * Maps the first nine lines of a lab file, passed as positions 1 to 9, to a FileHeader; any later
 * position is ignored.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

import be.seldetor.emr.medidoclab.FileHeader;

public class FileHeaderBlockStrategy implements BlockStrategy {

	private FileHeader header;

	public FileHeaderBlockStrategy() {
		initialize();
	}

	@Override
	public void doInterpretation(final int realLineIndex, final int blockLine, final String line) {
		switch (blockLine) {
			case 1:
				header.setInstituteNumber(line);
				break;
			case 2:
				header.setInstituteName(line);
				header.setLaboData(
						header.getLaboData() != null
								? header.getLaboData() + "\n" + line
								: line);
				break;
			case 3: // no break
			case 4: // no break
			case 5: // no break
			case 6: // no break
				header.setLaboData(
						header.getLaboData() != null
								? header.getLaboData() + "\n" + line
								: line);
				break;
			case 7:
				header.setActionDate(line);
				break;
			case 8:
				header.setRequestingCaregiverNIHII(line);
				break;
			case 9:
				header.setRequestingCaregiverName(line);
				break;
			default:
				break;
		}
	}

	@Override
	public void initialize() {
		header = new FileHeader();
	}

	public FileHeader getHeader() {
		return header;
	}
}
