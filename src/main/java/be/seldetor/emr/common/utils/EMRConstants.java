/*
 * Shared string and numeric constants for the EMR code: punctuation and operator symbols, file
 * extensions and media types, one-letter status codes, and a few fixed limits and codes. As
 * interface fields they are implicitly public, static and final, so any class can read them
 * directly or by implementing the interface.
 */
package be.seldetor.emr.common.utils;

public interface EMRConstants {

  String BIRTH_CONTROL_TOP_ANCESTOR_HYR_CV = "0005314";

  String UNKNOWN = "Unknown";
  String POSITIVE = "POSITIVE";
  String NEGATIVE = "NEGATIVE";
  String POLIO_ATTEST = "POLIOATTEST";
  String PRESCRIPTION = "PRESCRIPTION";
  String SEPARATOR = " - ";
  String SPACE = " ";
  String BLANK = "";
  String COLON = ":";
  String COMMA = ",";
  String ASTERISK = "*";
  String FORWARD_SLASH = "/";
  /**
   * The Java escape yields a single backslash character.
   */
  String BACK_SLASH = "\\";
  String EQUAL_TO = "=";
  String NOT_EQUAL_TO = "!=";
  String GREATER_THAN = ">";
  String GREATER_THAN_OR_EQUAL_TO = ">=";
  String LESS_THAN = "<";
  String LESS_THAN_OR_EQUAL_TO = "<=";
  String HIPHEN = "-";
  /**
   * A line feed only, with no carriage return.
   */
  String RETURN = "\n";
  String TAB = "\t";
  String PERCENTAGE = "%";
  String ELLIPSIS = "...";
  String UNDERSCORE = "_";
  String PATIENT = "patient";
  String ID = "id";
  /**
   * A boxed Long, unlike the int constants here.
   */
  Long ZERO = 0L;
  String ALL = "ALL";
  String DOT = ".";
  /**
   * Despite the name, the value is two forward slashes.
   */
  String Double_BACKSLASH = "//";

  String ACTIVE = "A";
  String PROBLEM = "P";
  String REPEATITIVE = "R";

  String EXTERNAL_USER = "EXT";

  String POLIOMYELITIS = "poliomyelitis";
  String YEAR_SIGN = "y";
  String X = "x";
  int SEARCH_KEY_LENGTH = 3;

  String LEFT_BRACKET = "(";
  String RIGHT_BRACKET = ")";
  String exclamation = "!";
  String QUESTION_MARK = "?";
  String AMPERSAND = "&";
  String DOUBLE_QUOTE = "\"";

  String EXTENSION_PDF = ".pdf";
  String EXTENSION_TXT = ".txt";
  String EXTENSION_XML = ".xml";
  String EXTENSION_RTF = ".rtf";
  String EXTENSION_CSV = ".csv";
  String EXTENSION_ZIP = ".zip";
  String EXTENSION_JPEG = ".jpeg";
  String EXTENSION_JPG = ".jpg";
  String EXTENSION_PNG = ".png";

  String EFORMS_ATTACHMENT = "EFORMS-ATTACHMENT";

  String MEDIA_TYPE_APPLICATION_PDF = "application/pdf";
  String XML = "xml";
  String ZIP = "zip";
  String PDF = "pdf";

  String NO_POSOLOGY_MEDICATION = "medication entry without posology";
  int CUSTOM_STATUS_EXTERNAL_SERVICE_ERROR = 594;

  String EHEALTH_KEYSTORE_SALT = "ehealth_keystore_";

  String HELENA ="Helena";
  int MINIMUM_LICENSE_DAYS = 35;

}
