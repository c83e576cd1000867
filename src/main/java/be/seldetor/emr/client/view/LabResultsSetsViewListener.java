/*
 * Receives set filtering, paging, CSV export, printing and history requests from the lab result
 * sets view.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.BuiltInParameterSet;

public interface LabResultsSetsViewListener extends ResultCodeSearchListener {
    void onFilterSet(BuiltInParameterSet selectedSet);

    void onRequestMoreData();

    void onExportCsv();

    void onPrint();

    /**
     * History is asked for either by a Long parameter code or by a String one, so both overloads
     * need handling.
     */
    void onShowHistory(Long resultParameterCode);

    void onShowHistory(String resultParameterCode);
}
