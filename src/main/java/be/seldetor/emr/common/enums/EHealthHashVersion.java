/*
 * Names the two hash methods an eHealth password can be stored with and exposes them as a
 * read-only list in declaration order.
 */
package be.seldetor.emr.common.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Used to indicate the ehealth password hash method.
 */
public enum EHealthHashVersion {
	/**
	 * Reordering these constants changes the order of VALUES and the ordinal() of each constant.
	 */
	SHA512,
	PBKDF2WITHHMACSHA1;

	/**
	 * An array of all the '<em><b>EHealthHashVersion</b></em>' enumerators.
	 */
	private static final EHealthHashVersion[] VALUES_ARRAY =
			new EHealthHashVersion[]{
			SHA512,
			PBKDF2WITHHMACSHA1 };

	/**
	 * A public read-only list of all the '<em><b>EHealthHashVersion</b></em>' enumerators.
	 */
	public static final List<EHealthHashVersion> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
}
