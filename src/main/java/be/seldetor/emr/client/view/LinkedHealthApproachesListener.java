/*
 * Callback that hands over a list of health approaches to link.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface LinkedHealthApproachesListener {

    void onLinkHealthApproaches(List<FXHealthApproach> contacts);
}
