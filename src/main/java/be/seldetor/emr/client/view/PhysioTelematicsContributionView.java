/*
 * Declares a view that offers a list of users and a set of years, with init methods to preselect
 * one of each; the listener receives the chosen pair to generate a PDF.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;
import java.util.Set;

public interface PhysioTelematicsContributionView extends View, HasListeners<PhysioTelematicsContributionViewListener> {

    void setUsers(List<FXUser> users);

    void setYears(Set<Integer> years);

    void initUser(FXUser fxUser);

    void initYear(Integer year);

}
