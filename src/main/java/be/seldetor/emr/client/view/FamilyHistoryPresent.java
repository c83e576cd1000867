/*
 * Empty interface; implementing it adds only the type, with no methods.
 */
package be.seldetor.emr.client.view;

public interface FamilyHistoryPresent {
}
