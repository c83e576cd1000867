/*
 * A java.util.logging FileHandler subtype whose constructor only runs FileHandler's no-arg
 * constructor.
 */
package be.seldetor.emr.client.utils;

import java.io.IOException;
import java.util.logging.FileHandler;

public class PatientImportFileHandler extends FileHandler {
  public PatientImportFileHandler() throws IOException, SecurityException {
  }
}
