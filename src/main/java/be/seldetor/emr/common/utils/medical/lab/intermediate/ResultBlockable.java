/*
 * Lets BlockInterpreter collect the parsed block from any result strategy, whatever its concrete
 * type.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

import be.seldetor.emr.medidoclab.ResultBlock;

/**
 * ResultBlockables are classes that expose their parsed result block.
 */
public interface ResultBlockable {
	ResultBlock getResultBlock();
}
