/*
 * Tells the kinds of files a message carries apart, by extension (without the dot, in any case),
 * by functional type ("DMA-LAB", "DMA-REP", "DMA-IMA", "DMA-TEC", "DMA-KOM", "FHIR-LAB") or by
 * content. A functional type is matched strictly, with its "DMA-" prefix, unless strict is false:
 * then the bare kind, such as a FileType name, matches too.
 */
package be.seldetor.emr.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.regex.Pattern;

import be.seldetor.emr.common.enums.messaging.FileType;

import org.apache.commons.lang3.StringUtils;

public final class MessagesUtils {

    private static final String DMA_PREFIX = "DMA-";
    private static final String FHIR_LAB = "FHIR-LAB";
    private static final String KMEHR = "KMEHR";
    private static final Set<String> MEDIDOC_KINDS = Set.of("REP", "IMA", "TEC");

    private static final Pattern FHIR_JSON = Pattern.compile("\"resourceType\"\\s*:\\s*\"(Bundle|DiagnosticReport)\"");
    private static final Pattern FHIR_XML = Pattern.compile("<(Bundle|DiagnosticReport)[^>]*xmlns\\s*=\\s*\"http://hl7\\.org/fhir\"");

    private MessagesUtils() {
    }

    public static boolean isExtensionLab(final String extension) {
        return "lab".equalsIgnoreCase(extension);
    }

    public static boolean isExtensionMedidoc(final String extension) {
        return extension != null && MEDIDOC_KINDS.contains(extension.toUpperCase());
    }

    public static boolean isExtensionKom(final String extension) {
        return "kom".equalsIgnoreCase(extension);
    }

    public static boolean isExtensionDat(final String extension) {
        return "dat".equalsIgnoreCase(extension);
    }

    public static boolean isExtensionJsonOrXml(final String extension) {
        return "json".equalsIgnoreCase(extension) || "xml".equalsIgnoreCase(extension);
    }

    public static boolean isFunctionalTypeLab(final String functionalType) {
        return isFunctionalTypeLab(functionalType, true);
    }

    public static boolean isFunctionalTypeLab(final String functionalType, final boolean strict) {
        return "LAB".equalsIgnoreCase(kind(functionalType, strict));
    }

    public static boolean isFunctionalTypeMedidoc(final String functionalType) {
        return isFunctionalTypeMedidoc(functionalType, true);
    }

    public static boolean isFunctionalTypeMedidoc(final String functionalType, final boolean strict) {
        final String kind = kind(functionalType, strict);
        return kind != null && MEDIDOC_KINDS.contains(kind.toUpperCase());
    }

    public static boolean isFunctionalTypeKom(final String functionalType) {
        return isFunctionalTypeKom(functionalType, true);
    }

    public static boolean isFunctionalTypeKom(final String functionalType, final boolean strict) {
        return "KOM".equalsIgnoreCase(kind(functionalType, strict));
    }

    public static boolean isFunctionalTypeFhirLab(final String functionalType) {
        return FHIR_LAB.equalsIgnoreCase(StringUtils.trim(functionalType));
    }

    public static boolean isFhirMimeType(final String mimeType) {
        return StringUtils.startsWithIgnoreCase(mimeType, "application/fhir+");
    }

    /** True for the text of a FHIR lab report: a FHIR Bundle or DiagnosticReport, as JSON or as XML. */
    public static boolean isFhirLab(final String content) {
        return content != null && content.contains("DiagnosticReport")
                && (FHIR_JSON.matcher(content).find() || FHIR_XML.matcher(content).find());
    }

    public static boolean isByteArrayFhirLab(final byte[] content, final String extension) {
        return content != null && isExtensionJsonOrXml(extension) && isFhirLab(new String(content, StandardCharsets.UTF_8));
    }

    /** A file that can't be read is no FHIR lab. */
    public static boolean isFileFhirLab(final File file, final String extension) {
        try {
            return file != null && isByteArrayFhirLab(Files.readAllBytes(file.toPath()), extension);
        } catch (final IOException e) {
            return false;
        }
    }

    /** The file type of a Hector attachment, from its functional type or else its extension. */
    public static FileType detectHectorFileType(final String functionalType, final String extension) {
        if (isFunctionalTypeFhirLab(functionalType)) {
            return FileType.FHIR_LAB;
        } else if (isFunctionalTypeLab(functionalType) || isExtensionLab(extension)) {
            return FileType.LAB;
        } else if (isFunctionalTypeMedidoc(functionalType) || isExtensionMedidoc(extension)) {
            return FileType.MEDIDOC;
        } else if (isFunctionalTypeKom(functionalType) || isExtensionKom(extension)) {
            return FileType.KOM;
        } else if (KMEHR.equalsIgnoreCase(StringUtils.trim(functionalType))) {
            return FileType.KMEHR;
        }
        return FileType.OTHER;
    }

    /** The kind after the "DMA-" prefix; when not strict, a bare kind counts as well. */
    private static String kind(final String functionalType, final boolean strict) {
        final String trimmed = StringUtils.trim(functionalType);
        if (StringUtils.startsWithIgnoreCase(trimmed, DMA_PREFIX)) {
            return trimmed.substring(DMA_PREFIX.length());
        }
        return strict ? null : trimmed;
    }
}
