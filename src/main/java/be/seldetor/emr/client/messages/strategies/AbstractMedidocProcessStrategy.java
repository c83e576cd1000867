/*
 * Gives medidoc-style strategies a helper that decodes a file's bytes with a decoder for its
 * declared charset. It passes the resulting reader to MedidocSanitizer and returns the sanitized
 * content as a list of strings, which subclasses then split into per-patient pieces.
 */
package be.seldetor.emr.client.messages.strategies;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.common.utils.medidoc.MedidocSanitizer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.IllegalCharsetNameException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractMedidocProcessStrategy extends AbstractFileProcessStrategy {

  private static final Logger LOG = Logger.getLogger(
      AbstractMedidocProcessStrategy.class.getName());

  /**
   * Callers must check content for null first, because the byte stream is built directly from it;
   * both streams are closed by try-with-resources.
   */
  protected List<String> getSanitizedContentAsString(FileMetadata pFileMetadata) {
    try (ByteArrayInputStream inputStream = new ByteArrayInputStream(
        pFileMetadata.getContent()); InputStreamReader inputStreamReader = new InputStreamReader(
        inputStream, IOUtils.getCharsetDecoder(pFileMetadata.getCharset()))) {
      return MedidocSanitizer.sanitize(inputStreamReader);
    } catch (IllegalCharsetNameException | CharacterCodingException |
             UnsupportedEncodingException e) {
      // Charset failures are logged as severe and IO failures as warnings. Both become unchecked
      // exceptions, so a failed read never yields a partial list.
      LOG.log(Level.SEVERE, "Illegal charset", e);
      throw new RuntimeException("Illegal charset", e); //NOSONAR
    } catch (IOException e) {
      LOG.log(Level.WARNING, "IO exception while reading filecontent", e);
      throw new RuntimeException("IO exception while reading filecontent", e); //NOSONAR
    }
  }
}
