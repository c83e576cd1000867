/*
 * Unchecked exception for payer calls that carries the message and, when built with the
 * three-argument constructor, an HTTP status code and a PayerErrorMessageVO; the message-only
 * constructor leaves both of those null.
 */
package be.seldetor.emr.common.exceptions;

public class PayerException extends RuntimeException {

  private final Integer statusCode;
  private final PayerErrorMessageVO payerErrorMessage;

  public PayerException(final String message, final Integer statusCode,
      final PayerErrorMessageVO payerErrorMessage) {
    super(message);
    this.statusCode = statusCode;
    this.payerErrorMessage = payerErrorMessage;
  }

  public PayerException(final String message) {
    super(message);
    this.statusCode = null;
    this.payerErrorMessage = null;
  }

  public PayerErrorMessageVO getPayerErrorMessage() {
    return payerErrorMessage;
  }

  public int getStatusCode() {
    return statusCode != null ? statusCode : 0;
  }
}
