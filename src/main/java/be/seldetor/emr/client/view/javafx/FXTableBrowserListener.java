/*
 * Receives the row clicks and more-data requests that FXTableBrowser forwards from its page.
 */
package be.seldetor.emr.client.view.javafx;

public interface FXTableBrowserListener {
    void indexClicked(int index);
    void onRequestMoreData();
}
