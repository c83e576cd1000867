/*
 * View that renders a given HTML string and takes no listeners.
 */
package be.seldetor.emr.client.view;

public interface StatisticsHealthStatBrowserView extends View {

    void loadHtml(final String htmlText);

}
