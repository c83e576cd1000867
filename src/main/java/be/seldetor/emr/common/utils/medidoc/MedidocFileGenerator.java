/*
 * Serializes a MedidocFile into Medidoc bytes: nine file-header lines, ten request-header lines,
 * one "#Rb" result block holding an identifier and a value, then the "#R/", "#A/" and "#/" end
 * tags. The lines are collected in order, then joined with CRLF and encoded as UTF-8.
 */
package be.seldetor.emr.common.utils.medidoc;

import static be.seldetor.emr.common.utils.medidoc.MedidocFileConstants.B_BLOCK_TOKEN;
import static be.seldetor.emr.common.utils.medidoc.MedidocFileConstants.FINALIZE_TOKEN;
import static be.seldetor.emr.common.utils.medidoc.MedidocFileConstants.MEDIDOC_END_TAG;
import static be.seldetor.emr.common.utils.medidoc.MedidocFileConstants.REQUESTBLOCK_END_TAG;
import static be.seldetor.emr.common.utils.medidoc.MedidocFileConstants.RESULTBLOCK_START_TAG;

import be.seldetor.emr.medidocfile.FileHeader;
import be.seldetor.emr.medidocfile.MedidocFile;
import be.seldetor.emr.medidocfile.RequestHeader;
import be.seldetor.emr.medidocfile.ResultBlock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class MedidocFileGenerator {

    public static byte[] generateMedidoc(MedidocFile inputFile) throws IOException {

        List<String> linesToWrite = new ArrayList<>();

        // FILEHEADER
        FileHeader fileHeader = inputFile.getFileHeader();
        linesToWrite.add(fileHeader.getExecutiveCaregiverNIHII());
        linesToWrite.add(fileHeader.getExecutiveCaregiverName());
        linesToWrite.add(fileHeader.getExecutiveCaregiverStreet());
        linesToWrite.add(fileHeader.getExecutiveCaregiverZipCity());
        // IOUtils.writeLines writes these two null entries as empty lines, keeping the requesting
        // caregiver at the eighth and ninth positions where HeaderBlockParser reads it back.
        linesToWrite.add(null);
        linesToWrite.add(null);
        // The seventh header line is the generation date as eight digits, year first;
        // HeaderBlockParser skips this position when reading.
        linesToWrite.add(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        linesToWrite.add(fileHeader.getRequestingCaregiverNIHII());
        linesToWrite.add(fileHeader.getRequestingCaregiverName());

        // REQUESTHEADER
        RequestHeader requestHeader = inputFile.getRequestHeader();
        linesToWrite.add(requestHeader.getPatientINSS());
        linesToWrite.add(requestHeader.getPatientName());
        linesToWrite.add(requestHeader.getPatientDateOfBirth());
        linesToWrite.add(requestHeader.getPatientGender());
        linesToWrite.add(requestHeader.getRequestDate());
        linesToWrite.add(requestHeader.getExternalID());
        linesToWrite.add(requestHeader.getExternalEpisodeID());
        linesToWrite.add(requestHeader.getPatientStreet());
        linesToWrite.add(requestHeader.getPatientPostal());
        linesToWrite.add(requestHeader.getPatientMunicipality());

        // RESULTBLOCK
        ResultBlock resultBlock = inputFile.getResultBlock();
        // String + char gives "#Rb", the only result sub-block MedidocFileParser accepts.
        linesToWrite.add(RESULTBLOCK_START_TAG + B_BLOCK_TOKEN);
        linesToWrite.add(resultBlock.getIdentifier());
        linesToWrite.add(resultBlock.getResultValue());
        // Same text as RESULTBLOCK_END_TAG, "#R/".
        linesToWrite.add(RESULTBLOCK_START_TAG + FINALIZE_TOKEN);

        // REQUESTBLOCK FINALIZE
        linesToWrite.add(REQUESTBLOCK_END_TAG);

        // MEDIDOC FINALIZE
        linesToWrite.add(MEDIDOC_END_TAG);

        // WRITE
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Line ending and encoding are fixed here, so these bytes should be decoded as UTF-8
            // rather than through MedidocFileParser's default-charset fallback.
            IOUtils.writeLines(linesToWrite, "\r\n", baos, "UTF-8");
            return baos.toByteArray();
        } finally {
            IOUtils.closeQuietly(baos);
        }
    }

}
