/*
 * Declares an empty interface with no constants or methods, so implementing it adds nothing.
 */
package be.seldetor.emr.bindings.evax.pcc;

public interface EVaxFlagConstants {
}
