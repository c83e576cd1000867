/*
 * Converts an optional letter snapshot into an ordered key/value map for the AI. of chooses
 * between the full content and a line diff against the baseline body, and leaves the diff text to
 * LetterLineDiff. Recipients and attachments are always added after the content keys. blankToEmpty
 * makes the subject comparison treat null and blank alike and ignore surrounding whitespace.
 */
package be.seldetor.emr.client.copilotkit.context;

import be.seldetor.emr.client.view.javafx.document.CompanionLetterSnapshot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Builds the open letter result from a {@link CompanionLetterSnapshot} (or {@code open:false} when no
 * letter is open). Once a baseline is held and {@code format} is not {@code "full"}, only the change is
 * exposed as a unified diff; otherwise the full subject and body are returned.
 */
public final class OpenLetterResult {

    /** Returns the full subject and body, even when a baseline exists. */
    public static final String FORMAT_FULL = "full";
    /** Returns only the change since the baseline, when one exists. */
    public static final String FORMAT_DIFF = "diff";

    private OpenLetterResult() {
    }

    /**
     * Formats the snapshot. A {@code "full"} format, or a letter with no baseline, returns the full
     * content ({@code format:"full"}, plus {@code reason:"no_baseline"} when it was because there was
     * no baseline); otherwise {@code format:"diff"} returns only the change, reporting
     * {@code subjectChanged} because the diff does not show a subject-only edit.
     */
    public static Map<String, Object> of(final Optional<CompanionLetterSnapshot> snapshot, final String format) {
        // A LinkedHashMap keeps keys in insertion order, so open, format and owner come before the
        // content keys in the result.
        final Map<String, Object> res = new LinkedHashMap<>();
        if (snapshot.isEmpty()) {
            // With no letter, the map holds only open=false and none of the other keys.
            res.put("open", false);
            return res;
        }
        final CompanionLetterSnapshot letter = snapshot.get();
        // A null format counts as blank, and the match ignores case and surrounding spaces. So "
        // Full " asks for full content, while null, "diff" or any other text asks for a diff.
        final boolean wantsFull = FORMAT_FULL.equalsIgnoreCase(format == null ? "" : format.trim());
        final boolean diff = !wantsFull && letter.baselineBody() != null;
        res.put("open", true);
        res.put("format", diff ? FORMAT_DIFF : FORMAT_FULL);
        // The reason is added only when a diff was wanted but no baseline body exists; an explicit
        // full request never carries it.
        if (!wantsFull && !diff) {
            res.put("reason", "no_baseline");
        }
        // The owner key is always present and holds null when the snapshot has no owner.
        res.put("owner", letter.owner() == null ? null : letter.owner().tool());
        if (diff) {
            final String patch = LetterLineDiff.unifiedDiff(letter.baselineBody(), letter.body());
            // changed is true exactly when the patch text is non-empty.
            res.put("changed", !patch.isEmpty());
            res.put("patch", patch);
            res.put("subject", letter.subject());
            // Null and whitespace-only subjects compare as equal. A null baseline with subject "
            // " gives false, while baseline "A" with subject "B" gives true.
            res.put("subjectChanged", !Objects.equals(blankToEmpty(letter.baselineSubject()), blankToEmpty(letter.subject())));
        } else {
            res.put("subject", letter.subject());
            res.put("content", letter.body());
        }
        res.put("recipients", letter.recipients());
        // A null attachment list is reported as an empty list, while recipients are passed through
        // as they are.
        res.put("attachments", letter.attachments() == null ? List.of() : letter.attachments());
        return res;
    }

    private static String blankToEmpty(final String value) {
        return value == null ? "" : value.trim();
    }
}
