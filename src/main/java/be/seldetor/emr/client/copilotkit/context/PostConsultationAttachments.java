/*
 * Turns diagnosis codes into guideline documents that can be staged onto a letter. list validates
 * and normalises codes and queries the guideline service once per code, returning ids made of the
 * code, a colon and a name-based UUID. collect takes those ids back, looks each code up again,
 * matches every id by recomputing it, then obtains the bytes and applies the count, per-file and
 * total caps. The service, language, downloader and caps are fixed at construction; each call
 * keeps its own cache, seen set and running total. Bad codes, unknown ids and failed fetches
 * become Rejected entries rather than exceptions.
 */
package be.seldetor.emr.client.copilotkit.context;

import be.seldetor.emr.client.service.PatientGuidelinesService;
import be.seldetor.emr.client.view.javafx.document.LetterAttachmentData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logic behind the AI Companion's attachment tools. The AI names the guidelines it wants by opaque
 * {@code documentId}, so it never sets a path; this resolves each one to its bytes and enforces the
 * size caps before the attachment is staged onto the open letter.
 */
public final class PostConsultationAttachments {

    /** No guideline is indexed under this diagnosis code. */
    public static final String NO_GUIDELINE = "no_guideline";
    /** The code is not a well formed ICD-10 code, so it is not sent to the guideline service. */
    public static final String NOT_ICD10 = "not_icd10";
    /** The document id is not one {@link #list} returned. */
    public static final String UNKNOWN_ID = "unknown_id";
    /** The document count, the document or the running total is over its cap. */
    public static final String OVER_LIMIT = "over_limit";
    /** The bytes of the guideline could not be obtained. */
    public static final String DOWNLOAD_FAILED = "download_failed";
    /** The guideline lookup itself failed; distinct from a clean empty result so the AI can retry. */
    public static final String LOOKUP_FAILED = "lookup_failed";

    private static final Logger LOG = LogManager.getLogger(PostConsultationAttachments.class);

    /** A well formed ICD-10 code, so nothing else is ever sent to the guideline service. */
    private static final Pattern ICD10 = Pattern.compile("[A-Z][0-9]{2}(\\.[0-9A-Z]{1,4})?");
    /**
     * Separates the code from the guideline identity in a document id. It cannot occur in an ICD-10
     * code, so the code is split off unambiguously at its first occurrence and the identity may
     * contain anything.
     */
    private static final String ID_SEPARATOR = ":";

    /** A guideline, identified by the opaque id the AI passes back to {@link #collect}. */
    public record Guideline(String id, String title, String url) {
    }

    /** Guidelines found for one diagnosis code. */
    public record CodeGuidelines(String icd10Code, List<Guideline> guidelines) {
    }

    /**
     * found holds only codes with at least one guideline. Each code that failed validation, failed
     * lookup or matched nothing appears once in rejected, with a null id and title.
     */
    public record Listing(List<CodeGuidelines> guidelines, List<Rejected> rejected) {
    }

    /** An attachment that would be added to the open letter. */
    public record Attached(String id, String icd10Code, String title) {
    }

    /**
     * Fields the failing step had not reached are null. Rejections from list carry only code and
     * reason; an unknown id from collect has a null title, and a malformed id also has a null
     * code.
     */
    public record Rejected(String id, String icd10Code, String title, String reason) {
    }

    /**
     * The outcome of {@link #collect}: what was staged onto the letter, and why anything else was not.
     */
    public record Result(List<LetterAttachmentData> attachments, List<Attached> attached, List<Rejected> rejected) {
        public static Result empty() {
            return new Result(List.of(), List.of(), List.of());
        }
    }

    /** Fetches the bytes behind a guideline that does not carry them itself. */
    @FunctionalInterface
    public interface Downloader {
        /**
         * bytesOf treats a null or empty array from this the same as an exception: the guideline
         * is rejected as download_failed.
         */
        byte[] download(FXCustomLibraryDocument guideline) throws Exception;
    }

    /** An instance without a guideline source: every lookup fails and nothing can be attached. */
    public static PostConsultationAttachments unavailable() {
        // The throwing service makes every lookup return null, so each valid code or id is
        // rejected as lookup_failed. The lambda ignores the null language, and the zero caps would
        // reject anything that got further.
        return new PostConsultationAttachments(
                (language, icd10) -> {
                    throw new IllegalStateException("No guideline source available");
                },
                null,
                guideline -> null,
                0, 0, 0);
    }

    private final PatientGuidelinesService service;
    private final Language language;
    private final Downloader downloader;
    /**
     * All caps are compared against byte counts. fileLimit applies per attachment, totalLimit to
     * the sum within one collect call, and countLimit to the number of attachments staged.
     */
    private final double totalLimit;
    private final long fileLimit;
    private final int countLimit;

    public PostConsultationAttachments(
            final PatientGuidelinesService service,
            final Language language,
            final Downloader downloader,
            final double totalLimit,
            final long fileLimit,
            final int countLimit) {
        this.service = service;
        this.language = language;
        this.downloader = downloader;
        this.totalLimit = totalLimit;
        this.fileLimit = fileLimit;
        this.countLimit = countLimit;
    }

    /**
     * Resolves the codes against the guideline service, so the AI can see what exists, and reports
     * every code that yielded nothing together with the reason.
     */
    public Listing list(final List<String> codes) {
        final List<CodeGuidelines> found = new ArrayList<>();
        final List<Rejected> rejected = new ArrayList<>();
        // Codes are trimmed, upper-cased and de-duplicated first, so " j45.9 " and "J45.9" cause a
        // single lookup.
        for (final String code : distinct(codes)) {
            // Validate before the lookup: the AI supplies these values, so only well formed ICD-10
            // codes may reach the guideline service.
            if (!ICD10.matcher(code).matches()) {
                // For example "J45.9" and "E11" match, while "J4" and "J45.12345" do not and are
                // rejected without a lookup.
                rejected.add(new Rejected(null, code, null, NOT_ICD10));
                continue;
            }
            final List<FXCustomLibraryDocument> guidelines = lookup(code);
            // A null list means the lookup threw. This is kept apart from an empty list, which
            // means the service found nothing.
            if (guidelines == null) {
                rejected.add(new Rejected(null, code, null, LOOKUP_FAILED));
            } else if (guidelines.isEmpty()) {
                rejected.add(new Rejected(null, code, null, NO_GUIDELINE));
            } else {
                // Ids are code-specific, so the same guideline under two codes gets two ids that
                // share one UUID part. A blank hyperlink is reported as a null url.
                found.add(new CodeGuidelines(code, guidelines.stream()
                        .map(doc -> new Guideline(idOf(code, doc), doc.getTitle(), blankToNull(doc.getHyperlink())))
                        .toList()));
            }
        }
        return new Listing(found, rejected);
    }

    /**
     * Obtains each named guideline and stages it onto the open letter, skipping anything already
     * staged and anything over a cap. A failure on one never stops the others.
     *
     * <p>The ids are matched against what {@link #list} returns rather than reconstructed from their
     * parts, so any id the AI copied verbatim resolves. A guideline indexed under two codes is listed
     * once under each, so both ids are accepted here, but it is staged only once.</p>
     *
     * @param ids the {@code documentId} values {@link #list} returned
     */
    public Result collect(final List<String> ids) {
        final List<LetterAttachmentData> attachments = new ArrayList<>();
        final List<Attached> attached = new ArrayList<>();
        final List<Rejected> rejected = new ArrayList<>();
        // Identities of the guidelines already handled in this call, so a guideline reached
        // through several ids is staged at most once.
        final Set<String> seen = new HashSet<>();
        // Holds each code's lookup result, failures included, so ids sharing a code cost one
        // service call.
        final Map<String, List<FXCustomLibraryDocument>> lookups = new HashMap<>();
        double total = 0;
        // Ids are trimmed and de-duplicated but keep their case, because they are compared exactly
        // with the generated id below.
        for (final String id : distinctIds(ids)) {
            final String code = codeOf(id);
            // Only the text before the first colon is taken as the code, and it is not upper-cased
            // here, so an id such as "j45:..." is rejected as unknown_id.
            if (code == null || !ICD10.matcher(code).matches()) {
                // An id without a well formed code part was never returned by list.
                rejected.add(new Rejected(id, null, null, UNKNOWN_ID));
                continue;
            }
            // containsKey is used instead of a null check because a stored null marks a failed
            // lookup, which must not be retried within the same call.
            if (!lookups.containsKey(code)) {
                lookups.put(code, lookup(code));
            }
            final List<FXCustomLibraryDocument> guidelines = lookups.get(code);
            if (guidelines == null) {
                // The guidelines could not be fetched, so the id cannot be resolved yet: say why, so
                // the AI retries instead of reporting the guideline as gone.
                rejected.add(new Rejected(id, code, null, LOOKUP_FAILED));
                continue;
            }
            // Each candidate's id is recomputed and compared. Two guidelines with the same
            // identity produce the same id, and findFirst takes the first of them.
            final FXCustomLibraryDocument guideline = guidelines.stream()
                    .filter(candidate -> id.equals(idOf(code, candidate)))
                    .findFirst().orElse(null);
            if (guideline == null) {
                rejected.add(new Rejected(id, code, null, UNKNOWN_ID));
                continue;
            }
            final String title = guideline.getTitle();
            // A further id for an already handled guideline is skipped without a rejection. The
            // guideline counts as handled even when a later step rejects it, so its other id is
            // then skipped silently.
            if (!seen.add(identityOf(guideline))) {
                continue;
            }
            // The count cap is checked before any download, so nothing is fetched once countLimit
            // attachments are staged; with countLimit 0 every resolved id is rejected here.
            if (attachments.size() >= countLimit) {
                rejected.add(new Rejected(id, code, title, OVER_LIMIT));
                continue;
            }
            final byte[] content = bytesOf(guideline, code, title);
            if (content == null) {
                rejected.add(new Rejected(id, code, title, DOWNLOAD_FAILED));
                continue;
            }
            // Example with fileLimit 5000 and totalLimit 8000. A 4000-byte file is staged (total
            // 4000); 6000 bytes fails the file cap; 4500 would make 8500 and fails the total cap;
            // a further 4000 reaches exactly 8000 and is staged.
            if (content.length > fileLimit || total + content.length > totalLimit) {
                // Over the file cap or the total cap the guideline is not staged.
                rejected.add(new Rejected(id, code, title, OVER_LIMIT));
                continue;
            }
            // The total grows only for staged files, so a rejected file leaves room for smaller
            // ones later in the list.
            total += content.length;
            attachments.add(new LetterAttachmentData(fileName(title), mediaTypeOf(guideline), content));
            // The attachment is named by its title, which is not unique, so each one must also name
            // the id to pass back and the code it was indexed under.
            attached.add(new Attached(id, code, title));
        }
        return new Result(attachments, attached, rejected);
    }

    /**
     * Does not throw: a failed lookup becomes {@code null}, so the caller can report it as something
     * other than the genuinely empty result and the AI knows to retry rather than give up.
     */
    private List<FXCustomLibraryDocument> lookup(final String code) {
        try {
            final List<FXCustomLibraryDocument> guidelines = service.findAllPatientGuidelines(language, code);
            // A null list from the service becomes an empty list, which callers report as
            // no_guideline.
            return guidelines == null ? List.of() : guidelines;
        } catch (final Exception e) {
            // Any Exception is logged with its stack trace and turned into the null failure
            // marker; an Error still propagates.
            LOG.warn("[AI Companion] Guideline lookup failed for {}", code, e);
            return null;
        }
    }

    private byte[] bytesOf(final FXCustomLibraryDocument guideline, final String code, final String title) {
        // Bytes already on the document are used as they are; an empty array counts as absent and
        // falls through to the downloader.
        if (guideline.getBinaryContent() != null && guideline.getBinaryContent().length > 0) {
            return guideline.getBinaryContent();
        }
        try {
            final byte[] downloaded = downloader.download(guideline);
            // A null or empty download counts as a failure, so no zero-byte attachment is ever
            // staged.
            return downloaded != null && downloaded.length > 0 ? downloaded : null;
        } catch (final Exception e) {
            LOG.warn("[AI Companion] Could not download the guideline '{}' for {}", title, code, e);
            return null;
        }
    }

    /**
     * Example: a guideline with hyperlink L under code J45 gets "J45:" followed by the UUID of L's
     * UTF-8 bytes; under E11 it gets "E11:" with the same UUID.
     */
    private static String idOf(final String code, final FXCustomLibraryDocument guideline) {
        // A name-based UUID, so the same guideline always gets the same id: for the AI to be able to
        // pass the id back, and for a guideline indexed under two codes to resolve by either.
        return code + ID_SEPARATOR
                + UUID.nameUUIDFromBytes(identityOf(guideline).getBytes(StandardCharsets.UTF_8));
    }

    /** The code part of an id, or {@code null} when the id has no separator. */
    private static String codeOf(final String id) {
        // The id is split at the first colon, so "J45:abc" gives "J45". An id starting with a
        // colon gives an empty code, which the pattern then rejects.
        final int separator = id.indexOf(ID_SEPARATOR);
        return separator < 0 ? null : id.substring(0, separator);
    }

    private static String identityOf(final FXCustomLibraryDocument guideline) {
        // A blank hyperlink counts as none. A null title then becomes the text "null", so
        // guidelines with neither a link nor a title share one identity.
        final String link = guideline.getHyperlink();
        // The hyperlink identifies a guideline even when it is indexed under two codes; without one,
        // the title is used.
        return link != null && !link.isBlank() ? link : String.valueOf(guideline.getTitle());
    }

    private static String blankToNull(final String value) {
        return value == null || value.isBlank() ? null : value;
    }

    private static Set<String> distinct(final List<String> codes) {
        final Set<String> distinct = new LinkedHashSet<>();
        if (codes != null) {
            for (final String code : codes) {
                if (code != null && !code.isBlank()) {
                    // Locale.ROOT keeps upper-casing independent of the user's locale, so the same
                    // code always matches the pattern.
                    distinct.add(code.trim().toUpperCase(Locale.ROOT));
                }
            }
        }
        return distinct;
    }

    private static Set<String> distinctIds(final List<String> ids) {
        final Set<String> distinct = new LinkedHashSet<>();
        if (ids != null) {
            for (final String id : ids) {
                if (id != null && !id.isBlank()) {
                    // Ids are only trimmed, because their case must match the generated id
                    // exactly.
                    distinct.add(id.trim());
                }
            }
        }
        return distinct;
    }

    private static String mediaTypeOf(final FXCustomLibraryDocument guideline) {
        // A missing or blank media type defaults to PDF.
        return guideline.getMediaType() != null && !guideline.getMediaType().isBlank()
                ? guideline.getMediaType() : "application/pdf";
    }

    private static String fileName(final String title) {
        // Backslash, slash, colon, star, question mark, double quote, angle brackets and pipe
        // become underscores, so "Asthma: adults" becomes "Asthma_ adults". A missing or blank
        // title gives "guideline".
        final String base = title == null || title.isBlank() ? "guideline" : title.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
        // The suffix check ignores case, so "Leaflet.PDF" keeps its name. The .pdf suffix is added
        // whatever the media type is.
        return base.toLowerCase(Locale.ROOT).endsWith(".pdf") ? base : base + ".pdf";
    }
}
