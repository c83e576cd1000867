/*
 * Two parameterless callbacks, send and search, from a statistics audit screen.
 */
package be.seldetor.emr.client.view;

public interface StatisticsAuditListener {
    
    public void onSend();
    
    public void onSearch();
    
}
