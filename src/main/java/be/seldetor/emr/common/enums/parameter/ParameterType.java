/*
 * Seven bare constants with no fields; valueOf is the only built-in way to parse them.
 */
package be.seldetor.emr.common.enums.parameter;

public enum ParameterType {
	
	DATE,
	ENUM,
	FLOAT,
	GROUPTOTAL,
	INTEGER,
	TEXT,
	CALCULATED;
}
