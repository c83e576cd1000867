/*
 * Recognises KMEHR XML messages and returns the base attachment typed as KMEHR. accepts first
 * requires the xml extension and non-empty content, then decodes the text and looks for a
 * kmehrmessage element.
 */
package be.seldetor.emr.client.messages.strategies;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.enums.messaging.FileType;
import be.seldetor.emr.common.utils.StringConverter;
import be.seldetor.emr.dto.java.AttachmentContainer;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class KmehrProcessStrategy extends AbstractFileProcessStrategy {

  private static final Logger LOG = Logger.getLogger(KmehrProcessStrategy.class.getName());

  private static final String KMEHR_EXTENSION = "xml";
  /**
   * Case-sensitive pattern applied to text that is already lower-cased and stripped of line
   * breaks. Only an unprefixed or ns4:-prefixed element name satisfies it, so <ns2:kmehrmessage>
   * alone does not match.
   */
  private static final String KMEHR_CONTENT_CHARACTERISTIC = "(.*)<(ns4:)?kmehrmessage(.*)";

  @Override
  public boolean accepts(FileMetadata pFileMetadata) {
    if (StringUtils.isNotEmpty(pFileMetadata.getExtension()) && KMEHR_EXTENSION.equalsIgnoreCase(
        pFileMetadata.getExtension())
        && ArrayUtils.isNotEmpty(pFileMetadata.getContent())) {
      String text;
      try {
        text = StringConverter.toString(pFileMetadata.getContent(),
            pFileMetadata.getCharset());
      } catch (UnsupportedEncodingException | IllegalCharsetNameException |
               CharacterCodingException e) {
        LOG.log(Level.SEVERE, "Illegal charset encountered, will not accept this file", e);
        // Unlike the base process, a bad charset here only rejects the file instead of throwing.
        return false;
      }
      // Line breaks are removed because the dots in the pattern do not cross them, and matches
      // needs the whole string to fit. For example, <?xml?> and <KMEHRMESSAGE> separated by a
      // newline become <?xml?><kmehrmessage>, which matches.
      return text.toLowerCase().replace("\r", "").replace("\n", "")
          .matches(KMEHR_CONTENT_CHARACTERISTIC);
    }

    return false;
  }

  @Override
  public Optional<AttachmentContainer> process(FileMetadata pFileMetadata,
      MessageLocationType pMessageLocationType, int pInssReplaceNumber) {
    Optional<AttachmentContainer> attachmentContainer = super.process(pFileMetadata,
        pMessageLocationType,
        pInssReplaceNumber);

    attachmentContainer.ifPresent(c -> c.setFileType(FileType.KMEHR));

    return attachmentContainer;
  }
}
