/*
 * Reads the file-header lines of a Medidoc stream into a FileHeader by their position, stopping
 * just before the first line that starts with '#'. The first four header lines fill the executive
 * caregiver, the eighth and ninth the requesting caregiver, and all others are read and dropped.
 */
package be.seldetor.emr.common.utils.medidoc;

import static be.seldetor.emr.common.utils.medidoc.MedidocFileConstants.MEDIDOC_TOKEN;

import be.seldetor.emr.medidocfile.FileHeader;

import java.io.IOException;

public class HeaderBlockParser {

    public static FileHeader parseHeaderBlock(final MedidocFileReader reader) throws IOException {
        FileHeader fileHeader = new FileHeader();

        int lineNumber = 1;
        // peekAhead leaves the '#' unread for the caller, and throws EOFException if input ends
        // before any block tag.
        while (MEDIDOC_TOKEN != reader.peekAhead()) {
            String line = reader.readLine();
            // The post-increment makes the first line read match case 1.
            switch (lineNumber++) {
                case 1 -> fileHeader.setExecutiveCaregiverNIHII(line);
                case 2 -> fileHeader.setExecutiveCaregiverName(line);
                case 3 -> fileHeader.setExecutiveCaregiverStreet(line);
                case 4 -> fileHeader.setExecutiveCaregiverZipCity(line);
                case 8 -> fileHeader.setRequestingCaregiverNIHII(line);
                case 9 -> fileHeader.setRequestingCaregiverName(line);
                default -> {
                    //other header lines are ignored
                }
            }
        }
        return fileHeader;
    }

}
