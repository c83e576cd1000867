/*
 * Narrows IPosology to a single free-text content string.
 */
package be.seldetor.emr.dto;

public interface IFreeTextPosology extends IPosology {
    String getContent();
}
