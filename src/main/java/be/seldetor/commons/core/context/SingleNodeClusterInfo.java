/*
 * Always reports this node as the cluster leader and gives the cluster size as exactly one node.
 */
package be.seldetor.commons.core.context;

public class SingleNodeClusterInfo implements ClusterInfo {
    @Override
    public boolean isClusterLeader() {
        return true;
    }

    @Override
    public int numberOfNodes() {
        return 1;
    }
}
