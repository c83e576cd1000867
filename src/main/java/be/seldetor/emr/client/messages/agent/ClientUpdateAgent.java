/*
 * Agent contract whose close is redeclared without the checked IOException.
 */
package be.seldetor.emr.client.messages.agent;

import java.io.Closeable;

public interface ClientUpdateAgent extends Closeable {
    void start();
    void downloadUpdate();

    @Override
    void close();
}
