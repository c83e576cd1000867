/*
 * Unchecked exception that pairs an HTTP status with an ErrorMessageVO payload; it sets no
 * Throwable message, so getMessage returns null. The factory forCreateVaccinnetVaultError builds a
 * 502 payload from a cause, with a fresh unique id and the cause's stack trace split into lines.
 */
package be.seldetor.emr.common.exceptions;

import be.seldetor.commons.core.util.IdGenerator;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

public class MrException extends RuntimeException {

  private static final long serialVersionUID = 6465626094820011774L;
  private final int httpStatus;
  private final ErrorMessageVO errorMessage;

  public MrException(final int httpStatus, final ErrorMessageVO errorMessage) {
    this.httpStatus = httpStatus;
    this.errorMessage = errorMessage;
  }

  public static MrException forCreateVaccinnetVaultError(final Throwable cause) {

    // The cause is only copied into the payload's text and is not chained, so getCause on the
    // returned exception is null.
    ErrorMessageVO error = new ErrorMessageVO(
        "create_vaccination_external_error",
        cause.getMessage(),
        "Failed to create on Vaccinnet or Vault",
        IdGenerator.generateUniqueId(),
        "",
        stackTrace(cause),
        null);

    return new MrException(HttpURLConnection.HTTP_BAD_GATEWAY, error);
  }

  public int getHttpStatus() {
    return this.httpStatus;
  }

  public ErrorMessageVO getErrorMessage() {
    return this.errorMessage;
  }

  private static List<String> stackTrace(final Throwable t) {

    final String[] stackFrames = ExceptionUtils.getStackFrames(t);

    final List<String> stackTrace = new LinkedList<>();

    for (String stackFrame : stackFrames) {

      // ExceptionUtils.getStackFrames returns the trace line by line; frame lines start with a
      // tab, which is replaced once by four spaces, so "\tat x.y(Z.java:1)" becomes "    at
      // x.y(Z.java:1)", while header lines are kept as they are.
      if (stackFrame.startsWith("\t")) {
        stackTrace.add(StringUtils.replaceOnce(stackFrame, "\t", "    "));
      }
      else {
        stackTrace.add(stackFrame);
      }
    }

    return stackTrace;
  }
}
