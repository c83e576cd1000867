/*
 * Contract for language-specific converters that turn a long into words.
 */
package be.seldetor.emr.client.utils;

interface NumberToWords {
	String convert(long num);
}
