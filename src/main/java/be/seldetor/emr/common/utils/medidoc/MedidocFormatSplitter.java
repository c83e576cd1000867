/*
 * Splits Medidoc text into one document per patient and per result by slicing strings, without
 * parsing. Each "#A" to "#A/" section is copied between the text before the first "#A" and the
 * text after the last "#A/"; each such copy is then cut again around every "#Rb" to "#R/" block.
 * When a copy holds several result blocks, "##n" is appended to a request-header line so the
 * pieces stay distinct.
 */
package be.seldetor.emr.common.utils.medidoc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class MedidocFormatSplitter {

    protected static final Logger LOG = Logger.getLogger(MedidocFormatSplitter.class.getName());
    /**
     * Used only for lines rebuilt in buildHeaderWithExtraId; other text keeps its original line
     * endings.
     */
    protected static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final String REQUESTHEADER_START = "#A";
    private static final String REQUESTHEADER_END = "#A/";
    private static final String RESULTBLOCK_START = "#Rb";
    private static final String RESULTBLOCK_END = "#R/";

    /**
     * Will split the full medidoc file in several medidoc files:
     * 1 file per patientblock and per resultblock
     */
    public static List<String> splitByPatientAndResult(String full) {
        // Null or empty input gives an empty list.
        if (StringUtils.isEmpty(full)) {
            return Collections.emptyList();
        }
        List<String> splittedByPatient = splitByPatient(full);
        List<String> fullSplit = new ArrayList<>();
        // Each patient piece must contain at least one "#Rb" to "#R/" block, or splitMedidocFile
        // throws IllegalArgumentException.
        for (String patientFile : splittedByPatient) {
            fullSplit.addAll(splitMedidocFile(patientFile));
        }
        return fullSplit;
    }

    /**
     * Will split the medidocs per requestheader
     */
    public static List<String> splitByPatient(String full) {
        if (StringUtils.isEmpty(full)) {
            return Collections.emptyList();
        }
        // substringsBetween returns null when no pair is found and resumes searching after each
        // "#A/", so "H#Ax#A/F" gives ["x"]. A blank first section is treated as invalid too.
        String[] resultBlocks = StringUtils.substringsBetween(full, REQUESTHEADER_START, REQUESTHEADER_END);
        if (resultBlocks == null || resultBlocks.length == 0 || resultBlocks[0].trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid medidoc file: " + full);
        }
        // Text between one "#A/" and the next "#A" belongs to neither header nor footer and is
        // dropped.
        String commonHeader = StringUtils.substringBefore(full, REQUESTHEADER_START);
        String commonFooter = StringUtils.substringAfterLast(full, REQUESTHEADER_END);

        List<String> resultList = new ArrayList<>();

        for (String resultBlock : resultBlocks) {
            StringBuilder builder = new StringBuilder(commonHeader);
            builder.append(REQUESTHEADER_START);
            builder.append(resultBlock);
            builder.append(REQUESTHEADER_END);
            builder.append(commonFooter);

            resultList.add(builder.toString());
        }

        return resultList;
    }

    public static List<String> splitMedidocFile(final String medidocFile) {
        if (StringUtils.isEmpty(medidocFile)) {
            return Collections.emptyList();
        }
        // Same slicing for result blocks; text between two result blocks, such as other
        // sub-blocks, is dropped.
        String[] resultBlocks = StringUtils.substringsBetween(medidocFile, RESULTBLOCK_START, RESULTBLOCK_END);
        if (resultBlocks == null || resultBlocks.length == 0) {
            throw new IllegalArgumentException("Invalid medidoc file: " + medidocFile);
        }
        // This header includes the "#A" request-header lines, and the footer includes "#A/".
        String commonHeader = StringUtils.substringBefore(medidocFile, RESULTBLOCK_START);
        String commonFooter = StringUtils.substringAfterLast(medidocFile, RESULTBLOCK_END);

        List<String> resultList = new ArrayList<>();
        // A single result block is rebuilt without an extra id.
        if (resultBlocks.length == 1) {
            StringBuilder builder = new StringBuilder(commonHeader);
            builder.append(RESULTBLOCK_START);
            builder.append(resultBlocks[0]);
            builder.append(RESULTBLOCK_END);
            builder.append(commonFooter);

            resultList.add(builder.toString());
        } else {
            // Ids start at 1, so three blocks get "##1", "##2" and "##3".
            for (int i = 1; i <= resultBlocks.length; i++) {
                String resultBlockHeader = buildHeaderWithExtraId(commonHeader, i);
                StringBuilder builder = new StringBuilder(resultBlockHeader);
                builder.append(RESULTBLOCK_START);
                builder.append(resultBlocks[i - 1]);
                builder.append(RESULTBLOCK_END);
                builder.append(commonFooter);

                resultList.add(builder.toString());
            }
        }
        return resultList;
    }

    /**
     * Will add an extra id in the header of the resultblock to identify the resultblocks uniquely over the different splits of
     * the same medidoc file.
     */
    private static String buildHeaderWithExtraId(final String header, final int id) {
        // The header must contain "#A" followed by at least five lines after its tag line, else an
        // ArrayIndexOutOfBoundsException follows. Element 0 of the line split is the rest of the
        // "#A" line, often empty, so index 5 is the fifth line after it: with id 2, that line "X"
        // becomes "X##2". Lines are rejoined with LINE_SEPARATOR, and trailing empty lines dropped
        // by split are lost.
        String extraIdLine = "##" + id;

        String[] headerLines = header.split("#A");
        String[] requestHeaderLines = headerLines[1].split("\\r?\\n");

        String requestHeaderIdLine = requestHeaderLines[5] + extraIdLine;
        requestHeaderLines[5] = requestHeaderIdLine;

        // split removed the "#A" text, so it is put back before the request-header lines.
        StringBuilder formattedHeader = new StringBuilder(headerLines[0] + "#A");
        for (String requestHeaderLine : requestHeaderLines) {
            formattedHeader.append(requestHeaderLine).append(LINE_SEPARATOR);
        }

        return formattedHeader.toString();
    }

}
