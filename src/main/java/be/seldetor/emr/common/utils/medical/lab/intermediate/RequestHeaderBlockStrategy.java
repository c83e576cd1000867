/*
 * Maps the lines of a request header, positions 1 to 10, to RequestHeader fields; later positions
 * are ignored.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

import be.seldetor.emr.medidoclab.RequestHeader;

import org.apache.commons.lang3.StringUtils;

public class RequestHeaderBlockStrategy implements BlockStrategy {
	private static final String REQUEST_HEADER_RECORD_IDENTIFICATION = "#A";
	private RequestHeader header;

	public RequestHeaderBlockStrategy() {
		initialize();
	}

	@Override
	public void doInterpretation(final int realLineIndex, final int blockLine, final String line) {
		switch (blockLine) {
			case 1:
				// The first line starts with the record identifier, so removing it and trimming
				// turns "#A 123" into "123". A line without the prefix is only trimmed.
				header.setPatientINSS(StringUtils.trim(StringUtils.removeStart(line, REQUEST_HEADER_RECORD_IDENTIFICATION)));
				break;
			case 2:
				header.setPatientName(line);
				break;
			case 3:
				header.setPatientDateOfBirth(line);
				break;
			case 4:
				header.setPatientGender(line);
				break;
			case 5:
				header.setRequestDate(line);
				break;
			case 6:
				header.setRequestNumber(line);
				break;
			case 7:
				header.setStatus(line);
				break;
			case 8:
				header.setPatientStreet(line);
				break;
			case 9:
				header.setPatientPostal(line);
				break;
			case 10:
				header.setPatientMunicipality(line);
				break;
			default:
				break;
		}
	}

	@Override
	public void initialize() {
		// Runs after each write-out, so every request header is a new object.
		header = new RequestHeader();
	}

	public RequestHeader getHeader() {
		return header;
	}
}
