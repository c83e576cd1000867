/*
 * Message box callbacks plus a request for more data.
 */
package be.seldetor.emr.client.view;

public interface SentViewListener extends MessageBoxViewListener {

    void onRequestMoreData();
}
