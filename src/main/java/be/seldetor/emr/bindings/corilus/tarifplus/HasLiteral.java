/*
 * Gives each constant the Integer code that EnumLiteralAdapter reads and writes.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public interface HasLiteral {
    Integer getLiteral();
}
