package be.seldetor.emr.common.utils.medidoc;

import be.seldetor.emr.medidocfile.RequestHeader;

import java.io.IOException;

public class RequestBlockParser {

    /**
     * Reads the lines of the reader up to the next '#' header and parses the first 10 of them into a RequestHeader
     * object. This only works on sanitized files!
     *
     * @param reader
     * @return a partially initialized RequestHeader
     * @throws IOException
     * @see MedidocSanitizer#sanitize(java.io.Reader)
     */
    public static RequestHeader parseRequestHeader(final MedidocFileReader reader) throws IOException {
        RequestHeader result = new RequestHeader();
        // Position of the line about to be read. The first line is always read, even if it starts
        // with '#'.
        int lineNumber = 1;
        do {
            // Stopping relies on a following '#' line, which sanitized blocks always have; a plain
            // end of input makes peekAhead throw EOFException to the caller.
            if (lineNumber != 1 && '#' == reader.peekAhead()) {
                break;
            }
            String currentLine = reader.readLine();
            switch (lineNumber++) {
                case 1:
                    result.setPatientINSS(currentLine);
                    break;
                case 2:
                    result.setPatientName(currentLine);
                    break;
                case 3:
                    result.setPatientDateOfBirth(currentLine);
                    break;
                case 4:
                    result.setPatientGender(currentLine);
                    break;
                case 5:
                    result.setRequestDate(currentLine);
                    break;
                case 6:
                    result.setExternalID(currentLine);
                    break;
                case 7:
                    result.setExternalEpisodeID(currentLine);
                    break;
                case 8:
                    result.setPatientStreet(currentLine);
                    break;
                case 9:
                    result.setPatientPostal(currentLine);
                    break;
                case 10:
                    result.setPatientMunicipality(currentLine);
                    break;
                // Lines beyond the tenth are consumed and dropped, so the reader still ends on the
                // next header.
                default: // ignore everything after the 10th line
            }
        } while (true);
        return result;
    }
}
