/*
 * Single-method callback taking a set of Object arrays and an int, so a lambda can implement it.
 */
package be.seldetor.emr.common.callbacks;

import java.util.Set;

public interface PullIdsCallBack {


  void call(Set<Object[]> ids, int type);
}
