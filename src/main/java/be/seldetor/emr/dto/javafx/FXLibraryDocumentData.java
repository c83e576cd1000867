/*
 * Wraps either a custom library document or a lookup library document with a language, and answers
 * each display attribute from whichever one is present. A custom document always wins; for lookup
 * documents, FR picks the FR fields and any other language picks the NL ones. The constructors
 * store both sources and the language first, then load the binary content right away. That content
 * is either the custom document's own bytes or a classpath resource found at the lookup document's
 * file location for that language.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.LibraryDocument;
import be.seldetor.emr.common.lookup.LibraryDocumentCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

@Log4j2
public class FXLibraryDocumentData {

  /**
   * Charset reported for lookup documents; custom documents supply their own.
   */
  private static final String DEFAULT_CHARSET = "UTF-8";

  @Getter
  private final Language language;
  @Getter
  private final FXCustomLibraryDocument customLibraryDocument;
  @Getter
  private final LibraryDocument lookupLibraryDocument;
  /**
   * Not final because it is assigned through setBinaryContent after construction; it stays null
   * when no content could be found.
   */
  @Getter
  private byte[] binaryContent;

  public FXLibraryDocumentData(final LibraryDocument libraryDocument, final Language language) throws IOException {
    this(libraryDocument, language, null);
  }

  public FXLibraryDocumentData(final FXCustomLibraryDocument customLibraryDocument) throws IOException {
    this(null, null, customLibraryDocument);
  }

  /**
   * The fields must be assigned before loadBinaryContent runs, since it reads them through the
   * getters; an IOException from reading a resource propagates out of the constructor.
   */
  protected FXLibraryDocumentData(final LibraryDocument libraryDocument, final Language language,
                                  final FXCustomLibraryDocument customLibraryDocument) throws IOException {
    super();

    this.lookupLibraryDocument = libraryDocument;
    this.language = language;
    this.customLibraryDocument = customLibraryDocument;
    loadBinaryContent();
  }

  public String getSource() {
    if (getCustomLibraryDocument() != null) {
      return getCustomLibraryDocument().getSource();
    } else {
      // Any language other than FR, null included, falls back to the NL field.
      if (language == Language.FR) {
        return getLookupLibraryDocument().getSourceFR();
      }

      return getLookupLibraryDocument().getSourceNL();
    }
  }

  public String getTitle() {
    if (getCustomLibraryDocument() != null) {
      return getCustomLibraryDocument().getTitle();
    } else {
      if (language == Language.FR) {
        return getLookupLibraryDocument().getTitleFR();
      }

      return getLookupLibraryDocument().getTitleNL();
    }
  }

  public String getSummary() {
    if (getCustomLibraryDocument() != null) {
      return getCustomLibraryDocument().getSummary();
    } else {
      if (language == Language.FR) {
        return getLookupLibraryDocument().getSummaryFR();
      }

      return getLookupLibraryDocument().getSummaryNL();
    }
  }

  public String getHyperlink() {
    String hyperLink;

    if (getCustomLibraryDocument() != null) {
      hyperLink = getCustomLibraryDocument().getHyperlink();
    } else {
      // Unlike getSource, getTitle and getSummary, a null language here throws
      // NullPointerException instead of falling back to NL; every non-FR value goes to the default
      // branch.
      switch (Objects.requireNonNull(getLanguage())) {
        case FR: {
          hyperLink = getLookupLibraryDocument().getHyperlinkFR();
          break;
        }

        default: {
          hyperLink = getLookupLibraryDocument().getHyperlinkNL();
          break;
        }
      }
    }

    if (StringUtils.isNotBlank(hyperLink)) {
      return hyperLink.toLowerCase().startsWith("http") ? hyperLink : "https://" + hyperLink;
    }

    return null;
  }

  /**
   * Only custom documents carry an author; lookup documents always yield null.
   */
  public FXUser getAuthor() {
    return getCustomLibraryDocument() != null ? getCustomLibraryDocument().getAuthor() : null;
  }

  /**
   * Builds a new mutable list on every call; the list is empty when there are no codes.
   */
  public List<String> getCodes() {
    final List<String> codes = new ArrayList<>();

    if (getCustomLibraryDocument() != null) {
      final List<FXCustomLibraryDocumentCode> customCodes = getCustomLibraryDocument().getCodes();

      if (CollectionUtils.isNotEmpty(customCodes)) {
        for (final FXCustomLibraryDocumentCode code : customCodes) {
          // Custom codes are copied in order, with blank codes and duplicates kept.
          codes.add(code.getIcpc2Code());
        }
      }
    } else {
      // Lookup codes with a null or empty ICPC-2 code are dropped. Collecting into a Set removes
      // duplicates by LibraryDocumentCode equality, not by the code string, and leaves the order
      // of the returned codes unspecified.
      final Set<LibraryDocumentCode> lookupCodes = getLookupLibraryDocument().getCodes().stream().filter(code -> StringUtils.isNotEmpty(code.getIcpc2Code())).collect(Collectors.toSet());
      if (CollectionUtils.isNotEmpty(lookupCodes)) {
        for (final LibraryDocumentCode code : lookupCodes) {
          codes.add(code.getIcpc2Code());
        }
      }
    }

    return codes;
  }

  public String getMediaType() {
    if (getCustomLibraryDocument() != null) {
      return getCustomLibraryDocument().getMediaType();
    }

    return getLookupLibraryDocument().getMediaType();
  }

  public String getCharset() {
    if (getCustomLibraryDocument() != null) {
      return getCustomLibraryDocument().getCharset();
    }

    return FXLibraryDocumentData.DEFAULT_CHARSET;
  }

  /**
   * For lookup documents, FR loads the FR file location and every other language, null included,
   * loads the NL one.
   */
  protected void loadBinaryContent() throws IOException {
    byte[] binaryContent;

    if (getCustomLibraryDocument() != null) {
      binaryContent = getCustomLibraryDocument().getBinaryContent();
    } else {
      if (getLanguage() == Language.FR) {
        binaryContent = loadBinaryContentsFromFile(getLookupLibraryDocument().getFileLocationFR());
      } else {
        binaryContent = loadBinaryContentsFromFile(getLookupLibraryDocument().getFileLocationNL());
      }
    }
    setBinaryContent(binaryContent);
  }

  /**
   * Resolves the location with Class.getResourceAsStream, relative to this class's package unless
   * it starts with "/". It returns null for a blank location or a missing resource, and logs a
   * warning only in the missing case; try-with-resources closes the stream.
   */
  private byte[] loadBinaryContentsFromFile(final String fileLocation) throws IOException {
    if (StringUtils.isNotBlank(fileLocation)) {
      try (final InputStream inputStream = this.getClass().getResourceAsStream(fileLocation)) {
        if (inputStream != null) {
          return IOUtils.toByteArray(inputStream);
        } else {
          log.warn("Could not load {} file", fileLocation);
        }
      }
    }

    return null;
  }

  /**
   * Stores the caller's array reference directly, so the caller and this object share the same
   * bytes.
   */
  protected void setBinaryContent(final byte[] binaryContent) {
    this.binaryContent = binaryContent;
  }

}
