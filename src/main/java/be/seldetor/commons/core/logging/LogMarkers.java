/*
 * Defines one marker name, SENSITIVE, and exposes it both as an SLF4J marker and, through the
 * nested Log4j holder, as a Log4j marker, so either logging API can tag the same entries.
 */
package be.seldetor.commons.core.logging;

import org.apache.logging.log4j.MarkerManager;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public final class LogMarkers {
  public static final String SENSITIVE_NAME = "SENSITIVE";

  /**
   * Marker for sensitive data.
   */
  public static final Marker SENSITIVE = MarkerFactory.getMarker(SENSITIVE_NAME);

  private LogMarkers() {}

  public static final class Log4j {
    public static final org.apache.logging.log4j.Marker SENSITIVE =
        MarkerManager.getMarker(SENSITIVE_NAME);

    private Log4j() {}
  }
}
