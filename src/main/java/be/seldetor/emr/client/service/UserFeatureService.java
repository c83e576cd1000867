/*
 * Returns the set of feature names enabled for one user.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXUser;

import java.util.Set;

public interface UserFeatureService {

  Set<String> getEnabledFeatures(FXUser user);

}
