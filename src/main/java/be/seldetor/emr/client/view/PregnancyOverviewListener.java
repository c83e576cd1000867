/*
 * Overview callbacks; deletion takes a list so several pregnancies go together, while the other
 * actions take one.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPregnancy;

import java.util.List;

public interface PregnancyOverviewListener {

    void onDeletePregnancy(List<FXPregnancy> pregnancies);

    void onDetailsPregnancy(FXPregnancy pregnancy);

    void onPdfPregnancy(FXPregnancy pregnancy);

    void onPrintPregnancy(FXPregnancy pregnancy);

}
