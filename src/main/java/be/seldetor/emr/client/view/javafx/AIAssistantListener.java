/*
 * Declares an empty interface, so implementing it adds no methods to provide.
 */
package be.seldetor.emr.client.view.javafx;

public interface AIAssistantListener {

}
