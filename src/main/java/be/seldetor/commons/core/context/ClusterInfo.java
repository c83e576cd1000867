/*
 * Reports whether this node leads the cluster, and how many nodes the cluster has.
 */
package be.seldetor.commons.core.context;

public interface ClusterInfo {

    boolean isClusterLeader();

    int numberOfNodes();
}
