/*
 * Chooses the output target: none, PDF, or printer.
 */
package be.seldetor.emr.client.enums;

public enum PrintOption {
    NONE,
    PDF,
    PRINTER
}
