// Stand-in for the eID certificate trust library (not served): which signature algorithms are accepted.
package be.fedict.trust.policy;

public interface AlgorithmPolicy {
}
