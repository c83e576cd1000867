/*
 * Callback taking a set of records plus a map from each class to a set of long ids.
 */
package be.seldetor.emr.common.callbacks;

import java.util.Map;
import java.util.Set;

public interface PullRecordsCallBack<T> {


  void call(Set<T> records, final Map<Class<T>, Set<Long>> remainingInstanceIdsByType);
}
