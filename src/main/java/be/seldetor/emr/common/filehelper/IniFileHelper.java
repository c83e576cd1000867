/*
 * Reads and writes INI-style files through an in-memory list of Section objects, each holding
 * ordered name/value parameters. parse fills that list line by line and can clear it first, so
 * several files can be merged into one helper. getString looks values up, and write dumps the list
 * back in insertion order. getSection creates a missing section on demand, so lookups through it
 * change the state, while getString does not.
 */
package be.seldetor.emr.common.filehelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.apache.commons.lang3.SystemUtils;

public class IniFileHelper {

	private static final String NEW_LINE = System.lineSeparator();

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	/**
	 * Group 1 captures the text between the brackets, and surrounding whitespace is allowed: "
	 * [Main]  " gives "Main".
	 */
	private Pattern sectionPattern = Pattern.compile("\\s*\\[([^]]*)\\]\\s*");
	/**
	 * The key cannot contain '=', so the split happens at the first '=' and the value may hold
	 * more of them: "a=b=c" gives key "a" and value "b=c".
	 */
	private Pattern parameterKeyValuePattern = Pattern.compile("\\s*([^=]*)=(.*)");

	private List<Section> entries = new ArrayList<>(0);

	public void parse(final String iniFilePath, final boolean resetEntries) throws IOException {
		parse(new File(iniFilePath), resetEntries);
	}

	public void parse(final File iniFile, final boolean resetEntries) throws IOException {
		if (!iniFile.exists()) {
			throw new IOException("The given .ini file doesn't exists.");
		}
		if (!iniFile.canRead()) {
			throw new IOException("Can not read given .ini file.");
		}
		resetEntries(resetEntries);

		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(iniFile),
					SystemUtils.IS_OS_WINDOWS ? Charset.forName("windows-1252") : Charset.defaultCharset())); //$NON-NLS-1$
			String line;
			Matcher m;
			String section = null;
			// Lines before the first section header are ignored. So are lines that match neither
			// pattern, such as blank lines or lines without '='.
			while ((line = br.readLine()) != null) {
				m = sectionPattern.matcher(line);
				if (m.matches()) {
					section = m.group(1).trim();
				} else if (null != section) {
					m = parameterKeyValuePattern.matcher(line);
					if (m.matches()) {
						String key = m.group(1).trim();
						String value = m.group(2).trim();
						// A key repeated in the same section keeps its first position but takes
						// the last value read.
						addParameter(section, key, value);
					}
				}
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (null != br) {
				br.close();
			}
		}
	}

	public List<Section> getSections() {
		return Collections.unmodifiableList(entries);
	}

	/**
	 * Never returns null. An unknown name appends an empty section, which write will emit as a
	 * bare header.
	 */
	public Section getSection(final String sectionName) {
		for (Section s : entries) {
			if (s.getName().equals(sectionName)) {
				return s;
			}
		}
		Section s = new Section(sectionName);
		entries.add(s);
		return s;
	}

	public void addParameter(final String sectionName, final String parameterName, final String parameterValue) {
		Section s = getSection(sectionName);
		s.addParameter(parameterName, parameterValue == null ? EMPTY_STRING : parameterValue);
	}

	public String getString(final String sectionName, final String parameterName) {
		return getString(sectionName, parameterName, EMPTY_STRING);
	}

	/**
	 * Returns the value from the first section whose name matches. If the section or key is
	 * missing, the default is returned; the two-argument form uses an empty string.
	 */
	public String getString(final String sectionName, final String parameterName, final String defaultvalue) {
		for (Section s : entries) {
			if (s.getName().equals(sectionName)) {
				for (Parameter p : s.getParameters()) {
					if (p.getName().equals(parameterName)) {
						return p.getValue();
					}
				}
			}
		}
		return defaultvalue;
	}

	public void write(final String iniFilePath) throws IOException {
		write(new File(iniFilePath));

	}

	public void write(final File iniFile) throws IOException {
		// The old file is deleted and recreated, so previous content that was not loaded into
		// entries, such as comment lines, is lost.
		if (iniFile.exists()) {
			iniFile.delete();
		}
		iniFile.createNewFile();
		Charset charset;
		// On Windows the file is written in windows-1252, elsewhere in the platform default
		// charset.
		if (SystemUtils.IS_OS_WINDOWS) {
			charset = Charset.forName("windows-1252"); //$NON-NLS-1$
		} else {
			charset = Charset.defaultCharset();
		}

		try (BufferedWriter bw = new BufferedWriter(new FileWriterWithEncoding(iniFile, charset));) {
			for (Section section : entries) {
				bw.write("[" + section.getName() + "]" + NEW_LINE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				for (Parameter parameter : section.getParameters()) {
					bw.write(parameter.getName() + "=" + parameter.getValue() + NEW_LINE); //$NON-NLS-1$
				}
			}
		}
	}

	private void resetEntries(final boolean reset) {
		if (reset) {
			entries.clear();
		}
	}
}
