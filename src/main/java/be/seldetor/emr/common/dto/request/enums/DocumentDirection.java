/*
 * Direction of a document, either incoming or outgoing.
 */
package be.seldetor.emr.common.dto.request.enums;

public enum DocumentDirection {
  IN,
  OUT;
}
