/*
 * Turns the per-frame JSON payloads of the form probe into a snapshot of field descriptors, and
 * separately into a map from field key to selector. Both toSnapshot and selectorsByKey walk the
 * frames in list order and call keyBase with a fresh seen-set per frame, so a field gets the same
 * "frame:base" key in both. toDescriptor works out kind, writability and fill state from the raw
 * record, and isNoise filters the result. Only the snapshot side drops noise, so the selector map
 * may hold keys that the snapshot lacks.
 */
package be.seldetor.emr.client.jxbrowser.eform;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps the raw JSON the form-fill probe returns into {@link EFormFieldSnapshot}.
 *
 * <p>Every field carried by a snapshot is built here field by field — the raw DOM record is never
 * handed out as a whole — and a value is included only when {@link EFormFieldDescriptor#writable()}
 * holds.
 */
public final class EFormFieldSnapshotMapper {

  /** Longest label or value copied into a snapshot. */
  private static final int MAX_VALUE_LENGTH = 120;

  private EFormFieldSnapshotMapper() {
  }

  /**
   * Build a snapshot from one probe payload per frame.
   *
   * <p>Field keys are prefixed with the frame index, so the same {@code id} in two frames never
   * collides; within one frame the {@code id} (then {@code name}, then position) disambiguates.
   *
   * @param perFrameRoots the probe payloads, one per frame
   * @param includeValues whether values of writable fields are carried
   */
  public static EFormFieldSnapshot toSnapshot(List<JsonNode> perFrameRoots, boolean includeValues) {
    // A null or empty list gives the empty snapshot without reading any frame.
    if (perFrameRoots == null || perFrameRoots.isEmpty()) {
      return EFormFieldSnapshot.empty();
    }

    String formTitle = null;
    boolean fieldsTruncated = false;
    var descriptors = new ArrayList<EFormFieldDescriptor>();

    for (int f = 0; f < perFrameRoots.size(); f++) {
      JsonNode root = perFrameRoots.get(f);
      if (root == null) {
        continue;
      }
      // The title comes from the first non-null frame that carries one, and later titles are
      // ignored.
      if (formTitle == null) {
        String title = textOrNull(root, "title");
        if (title != null) {
          formTitle = title;
        }
      }
      // Truncation is sticky: if one frame reports a truncated field list, the whole snapshot is
      // marked truncated.
      fieldsTruncated = fieldsTruncated || root.path("fieldsTruncated").asBoolean(false);

      // Keys need only be unique within a frame because the frame index prefix separates frames,
      // so the seen set and the position counter restart here.
      var seenBases = new HashSet<String>();
      int position = 0;
      for (JsonNode field : root.path("fields")) {
        String base = keyBase(field, position, seenBases);
        // For example, a field with id "dob" in frame 1 gets the key "1:dob".
        EFormFieldDescriptor descriptor = toDescriptor(field, f + ":" + base, includeValues);
        // Drop a field that cannot be written, holds nothing and names nothing.
        if (!isNoise(descriptor)) {
          descriptors.add(descriptor);
        }
        // Position advances even for dropped fields, so it stays equal to the field's index in the
        // payload, which selectorsByKey needs in order to produce the same keys.
        position++;
      }
    }

    // The frame count is the list size, null entries included, and the field count is taken after
    // noise removal.
    return new EFormFieldSnapshot(formTitle, perFrameRoots.size(), descriptors.size(), fieldsTruncated,
        descriptors);
  }

  /**
   * Map each snapshot key to the CSS selector the probe resolved for it, across every frame.
   *
   * <p>The iteration mirrors {@link #toSnapshot} — same frame order, same key prefix, same
   * {@link #keyBase} disambiguation, same use of the payload's own {@code fields} array — so the
   * keys here line up with the snapshot keys.
   */
  public static Map<String, String> selectorsByKey(List<JsonNode> perFrameRoots) {
    var selectors = new HashMap<String, String>();
    if (perFrameRoots == null) {
      return selectors;
    }
    for (int f = 0; f < perFrameRoots.size(); f++) {
      JsonNode root = perFrameRoots.get(f);
      if (root == null) {
        continue;
      }
      var seenBases = new HashSet<String>();
      int position = 0;
      // Every field gets an entry here, including the fields that toSnapshot drops as noise.
      for (JsonNode field : root.path("fields")) {
        String base = keyBase(field, position, seenBases);
        // No selector → empty string.
        selectors.put(f + ":" + base, textOrEmpty(field, "selector"));
        position++;
      }
    }
    return selectors;
  }

  /**
   * The {@code id}, {@code name}, or position that names a field within its frame.
   *
   * <p>A repeated base gets the position appended, so a repeated id or name does not collapse onto
   * one key.
   */
  private static String keyBase(JsonNode field, int position, Set<String> seenBases) {
    // Worked example: fields with id "dob", id "dob", and neither id nor name, at positions 0, 1
    // and 2, give the bases "dob", "dob-1" and "2". A blank id falls back to the name.
    String id = textOrEmpty(field, "id");
    String name = textOrEmpty(field, "name");
    String base = !id.isBlank() ? id : (!name.isBlank() ? name : String.valueOf(position));
    if (!seenBases.add(base)) {
      // The suffixed base is recorded as well, so a later field whose id equals it, such as
      // "dob-1" at position 5, becomes "dob-1-5".
      base = base + "-" + position;
      seenBases.add(base);
    }
    return base;
  }

  private static EFormFieldDescriptor toDescriptor(JsonNode field, String key, boolean includeValues) {
    String kind = normalizeKind(textOrEmpty(field, "tag"), textOrEmpty(field, "type"));
    boolean disabled = field.path("disabled").asBoolean(false);
    boolean readOnly = field.path("readOnly").asBoolean(false);
    // visible stays null when the probe did not report it, and the writable test then treats the
    // field as not visible because only an explicit true passes.
    Boolean visible = field.hasNonNull("visible")
        ? field.path("visible").asBoolean() : null;
    // Unknown kinds are never writable, so an input such as a file picker, or a button, never
    // carries a value.
    boolean writable = !disabled && !readOnly && Boolean.TRUE.equals(visible) && !"unknown".equals(kind);

    // A checkbox or radio button is filled when it is checked, any other field when its value is
    // not blank.
    boolean checkLike = "checkbox".equals(kind) || "radio".equals(kind);
    String rawValue = textOrNull(field, "value");
    // Example: an unchecked checkbox with value "on" is not filled, and a text input whose value
    // is only spaces is not filled either.
    boolean filled = checkLike ? field.path("checked").asBoolean(false) : rawValue != null && !rawValue.isBlank();

    String label = truncate(textOrNull(field, "label"), MAX_VALUE_LENGTH);
    boolean required = field.path("required").asBoolean(false);

    String value = null;
    boolean valueTruncated = false;
    // Values of non-writable fields are withheld even when includeValues is true.
    if (includeValues && writable) {
      value = truncate(rawValue, MAX_VALUE_LENGTH);
      // Example: a 150-char value is carried as its first 120 chars with valueTruncated true, and
      // a value of exactly 120 chars gives false.
      valueTruncated = rawValue != null && rawValue.length() > MAX_VALUE_LENGTH;
    }

    var options = new ArrayList<String>();
    // Options are read only for the select and radio kinds. Each is encoded as "value|text", with
    // a missing part as an empty string.
    if ("select".equals(kind) || "radio".equals(kind)) {
      for (JsonNode option : field.path("options")) {
        // At most 40 options are carried per field.
        if (options.size() >= 40) {
          break;
        }
        options.add(textOrEmpty(option, "value") + "|" + textOrEmpty(option, "text"));
      }
    }

    return new EFormFieldDescriptor(key, label, kind, required, writable, filled, value, valueTruncated,
        options);
  }

  /**
   * A field that is neither writable nor filled and has no label is treated as page decoration.
   */
  private static boolean isNoise(EFormFieldDescriptor descriptor) {
    // A field that is writable or filled is always kept, even without a label.
    return !descriptor.writable()
        && !descriptor.filled()
        && (descriptor.label() == null || descriptor.label().isBlank());
  }

  private static String normalizeKind(String tag, String type) {
    String normalizedTag = tag.toLowerCase(Locale.ROOT);
    String normalizedType = type.toLowerCase(Locale.ROOT);
    // Tag and type are lowercased with the root locale first, so "INPUT" with "Email" maps to
    // "text". An input with an empty type is also text, and any other tag is unknown.
    return switch (normalizedTag) {
      case "textarea" -> "textarea";
      case "select" -> "select";
      case "input" -> switch (normalizedType) {
        case "text", "", "email", "tel", "url", "search", "password" -> "text";
        case "number" -> "number";
        case "date" -> "date";
        case "checkbox" -> "checkbox";
        case "radio" -> "radio";
        default -> "unknown";
      };
      default -> "unknown";
    };
  }

  private static String textOrEmpty(JsonNode node, String field) {
    String value = textOrNull(node, field);
    return value == null ? "" : value;
  }

  /**
   * A missing key and an explicit JSON null both give null. Any other node goes through asText, so
   * numbers and booleans come back as their text.
   */
  private static String textOrNull(JsonNode node, String field) {
    JsonNode value = node.path(field);
    if (value.isMissingNode() || value.isNull()) {
      return null;
    }
    return value.asText();
  }

  private static String truncate(String value, int maxLength) {
    if (value == null) {
      return null;
    }
    // Cuts at a char index, so the length counts UTF-16 units.
    return value.length() > maxLength ? value.substring(0, maxLength) : value;
  }
}
