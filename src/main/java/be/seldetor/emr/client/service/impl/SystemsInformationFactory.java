/*
 * Gathers a snapshot of the machine the client runs on into one FXDiagnosticInformation. get()
 * fills it from JVM system properties, environment variables, JMX beans and JavaFX screen and
 * pipeline queries, plus PowerShell and process-listing output on Windows. Each probe is its own
 * method, and most fall back to null, 0, an empty string or a marker string when the platform
 * lacks support or a command fails, so one broken probe leaves the rest of the report filled in.
 * Commands that are waited on are capped at 30 seconds and force-killed on timeout. Only queryCim
 * and the antivirus scan use the injected Runtime; the other commands call Runtime.getRuntime().
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXDiagnosticInformation;
import be.seldetor.javafx.util.OSUtility;

import com.csvreader.CsvReader;
import com.sun.jna.platform.win32.VerRsrc;
import com.sun.jna.platform.win32.VersionUtil;
import com.sun.jna.platform.win32.Win32Exception;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.ConditionalFeature;
import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang.StringUtils;

/**
 * Factory creating a {@link be.seldetor.emr.dto.javafx.FXDiagnosticInformation} object containing
 * information about the system (operating system/java version/cpu/gpu) the client is running on.
 */
@Singleton
public class SystemsInformationFactory {

    private static final Logger LOG = Logger.getLogger(SystemsInformationFactory.class.getName());
    /**
     * getEidMiddlewareVersion completes this prefix with the JVM data model ("32" or "64") and
     * ".dll".
     */
    private static final String BEID_DRV_PATH = "C:\\Program Files (x86)\\Belgium Identity Card\\BeID Minidriver\\beidmdrv";
    /**
     * Process-name fragments that addAvProcesses matches as case-insensitive substrings; the order
     * of its checks decides which label a process gets.
     */
    private static final String AV_WINDEFENDER = "MsMpEng";
    private static final String AV_AVG = "avgsvc";
    private static final String AV_AVAST = "AvastSvc";
    private static final String AV_AVIRA = "avgnt";
    private static final String AV_BITDEFENDER = "bdagent";
    private static final String AV_BULLGUARD = "BgWsc";
    private static final String AV_CLAM = "clamd";
    private static final String AV_GDATA = "AVKCl";
    private static final String AV_KASPERSKY = "avp";
    private static final String AV_MALWAREBYTES = "MBAMService";
    private static final String AV_MCAFEE = "mcmscsvc";
    private static final String AV_NORTON = "ccsvchst";
    private static final String AV_SOPHOS = "SavService";
    private static final String AV_TRENDMICRO = "NTRTScan";

    /**
     * Process launcher used by queryCim and getAntiVirusSoftware, so a substituted Runtime
     * controls those commands.
     */
    private final Runtime runtime;

    @Inject
    public SystemsInformationFactory(final Runtime runtime) {
        this.runtime = runtime;
    }

    /**
     * A malformed rest.endpoint value surfaces as URISyntaxException from the proxy lookup.
     */
    public FXDiagnosticInformation get() throws URISyntaxException {
        FXDiagnosticInformation diagnosticInformation = new FXDiagnosticInformation();
        Timestamp now = new Timestamp(System.currentTimeMillis());
        diagnosticInformation.setTimestamp(now);

        long OSMemory = getOSMemory();
        diagnosticInformation.setOsMemory(OSMemory);

        // Missing properties print as "null" through concatenation. For example, Linux, patch
        // level "unknown", amd64, data model 64 and version 5.4 give "Linux unknown, amd64/64
        // 5.4".
        String osName = System.getProperty("os.name")
                + " " + System.getProperty("sun.os.patch.level")
                + ", " + System.getProperty("os.arch") + "/" + System.getProperty("sun.arch.data.model");
        diagnosticInformation.setOsName(osName + " " + System.getProperty("os.version"));

        // Describes the OS rather than the JVM on Windows, where ProgramFiles(x86) exists only on
        // 64-bit systems even under a 32-bit JVM. Elsewhere os.arch reports the JVM's
        // architecture, so "amd64" counts as 64-bit because it contains "64".
        boolean is64bit;
        if (System.getProperty("os.name").contains("Windows")) {
            is64bit = (System.getenv("ProgramFiles(x86)") != null);
        } else {
            is64bit = (System.getProperty("os.arch").contains("64"));
        }
        diagnosticInformation.setAmd64(is64bit);

        // JVM bitness is recorded separately: true only when sun.arch.data.model is exactly "64",
        // and a missing property gives false.
        String bit = System.getProperty("sun.arch.data.model");
        if ("64".equals(bit)) {
            diagnosticInformation.setJava64bit(true);
        } else {
            diagnosticInformation.setJava64bit(false);
        }

        // A null processor name or a missing variable prints as "null" in the joined string, e.g.
        // "..., AMD64, null; 8 processors".
        String processorName = getProcessorName();
        String processorIdentifier = System.getenv("PROCESSOR_IDENTIFIER");
        String processorArchitecture = System.getenv("PROCESSOR_ARCHITECTURE");
        String processorArchitectureW6432 = System.getenv("PROCESSOR_ARCHITEW6432");
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        String cpu = processorName + ", " + processorIdentifier + ", " + processorArchitecture
                + ", " + processorArchitectureW6432 + "; " + availableProcessors + " processors";

        diagnosticInformation.setCpu(cpu);

        // Free space is measured on the partition holding the configured database directory;
        // File.getFreeSpace returns 0 when the path does not exist.
        File file = new File(Configuration.getProperty("database.directory"));
        Long freeDiskSpace = file.getFreeSpace();
        diagnosticInformation.setFreeDiskSpace(freeDiskSpace);

        // The int casts truncate fractional bounds: 1920.0 by 1080.0 becomes "1920x1080".
        Rectangle2D primaryScreenBounds = getPrimaryScreenBounds();
        int screenWidth = (int) primaryScreenBounds.getWidth();
        int screenHeight = (int) primaryScreenBounds.getHeight();
        String screenResolution = screenWidth + "x" + screenHeight;
        diagnosticInformation.setScreenResolution(screenResolution);

        String databaseDirectory = Configuration.getProperty("database.directory");
        diagnosticInformation.setDatabaseDirectory(databaseDirectory);

        String javaFXGraphicsPipeline = getGraphicsPipelineName();
        diagnosticInformation.setJavaFXGraphicsPipeline(javaFXGraphicsPipeline);

        diagnosticInformation.setHardware3DAccelerationSupported(isHardware3DSupported());

        String hostname = getHostname();
        diagnosticInformation.setHostname(hostname);

        String manufacturer = getManufacturer();
        diagnosticInformation.setManufacturer(manufacturer);

        // Lists the proxies the default selector would pick for the configured REST endpoint,
        // joined by commas; a direct connection prints as "DIRECT".
        List<Proxy> systemProxies = ProxySelector.getDefault().select(new URI(Configuration.getProperty("rest.endpoint")));
        String systemProxiesText = systemProxies.stream().map(Proxy::toString).collect(Collectors.joining(","));
        diagnosticInformation.setSystemProxies(systemProxiesText);

        // ssd
        diagnosticInformation.setSsd(getSsd());
        diagnosticInformation.setSsdModel(getSsdModel());

        diagnosticInformation.setJrePath(System.getProperty("java.home"));

        diagnosticInformation.setAntiVirusSoftware(getAntiVirusSoftware());

        diagnosticInformation.setVmOptions(getVmOptions());

        String eidMiddlewareVersion = getEidMiddlewareVersion();
        diagnosticInformation.setEidMiddlewareVersion(eidMiddlewareVersion);
        return diagnosticInformation;
    }

    /**
     * Protected probes like this one can be overridden to avoid touching JavaFX, JMX or the
     * network.
     */
    protected boolean isHardware3DSupported() {
        return Platform.isSupported(ConditionalFeature.SCENE3D);
    }

    /**
     * Total physical memory is exposed only by the com.sun extension of the bean; with any other
     * implementation 0 is reported.
     */
    protected long getOSMemory() {
        OperatingSystemMXBean operatingSystem = ManagementFactory.getOperatingSystemMXBean();
        long OSMemory;
        if (operatingSystem instanceof com.sun.management.OperatingSystemMXBean) {
            OSMemory = ((com.sun.management.OperatingSystemMXBean) operatingSystem).getTotalPhysicalMemorySize();
        } else {
            OSMemory = 0;
        }
        return OSMemory;
    }

    /**
     * Uses getBounds rather than getVisualBounds, so the size includes areas such as taskbars.
     */
    protected Rectangle2D getPrimaryScreenBounds() {
        Screen screen = Screen.getPrimary();
        return screen.getBounds();
    }

    protected String getGraphicsPipelineName() {
        return EMRApp.getJavaFXGraphicsPipelineName();
    }

    /**
     * Never throws: a blank canonical name yields "BLANK", and any failure, including a failed
     * local host lookup, yields "Exception".
     */
    protected String getHostname() {
        try {
            String canonicalHostname = InetAddress.getLocalHost().getCanonicalHostName();
            if (!StringUtils.isBlank(canonicalHostname)) {
                return canonicalHostname;
            } else {
                return "BLANK";
            }
        } catch (Exception e) {
            return "Exception";
        }
    }

    /**
     * Windows only. Returns the first output line of the WMI processor query, or null on other
     * systems, after a timeout and forcible kill, or when exec or the wait fails.
     */
    protected String getProcessorName() {
        if (OSUtility.isWindows()) {
            Process p;
            try {
                String command = "powershell.exe \"(Get-WMIObject win32_Processor).Name\"";
                p = Runtime.getRuntime().exec(command);
                if (p.waitFor(30, TimeUnit.SECONDS)) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                        return reader.readLine();
                    }
                } else {
                    p.destroyForcibly();
                }
            } catch (IOException | InterruptedException e) {
                LOG.severe(e.getMessage());
            }
            return null;
        } else {
            return null;
        }
    }

    private String getManufacturer() {
        return queryCim("(Get-CimInstance Win32_ComputerSystem).Manufacturer");
    }

    /**
     * Returns Boolean to carry three states. True when any output line contains both "SSD" and
     * "0"; false when the listing ends without such a line; null on timeout, command failure or a
     * non-Windows system.
     */
    private Boolean getSsd() {
        if (OSUtility.isWindows()) {
            Process p;
            try {
                String command = "powershell.exe \"Get-PhysicalDisk | Select-Object DeviceId,MediaType\"";
                p = Runtime.getRuntime().exec(command);
                if (p.waitFor(30, TimeUnit.SECONDS)) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (line.contains("SSD") && line.contains("0")) {
                                return true;
                            }
                        }
                    }
                } else {
                    p.destroyForcibly();
                    return null;
                }
            } catch (IOException | InterruptedException e) {
                LOG.severe(e.getMessage());
                return null;
            }
            return false;

        } else {
            // not supported on Mac $ Linux
            return null;
        }
    }

    private String getSsdModel() {
        return queryCim("(Get-CimInstance Win32_DiskDrive).Model");
    }

    /**
     * Runs one PowerShell expression without profile loading or prompts and returns its first
     * non-blank trimmed output line. Off Windows, on failure or on timeout it returns null.
     * Passing an argument array keeps the expression a single argument, whereas exec(String)
     * splits on whitespace. Unlike the other probes, it restores the interrupt flag so callers can
     * still see the interruption.
     */
    private String queryCim(final String expression) {
        if (!OSUtility.isWindows()) { // not supported on Mac $ Linux
            return null;
        }
        try {
            return readFirstNonBlankLine(runtime.exec(new String[]{"powershell.exe", "-NoProfile", "-NonInteractive", "-Command", expression}));
        } catch (IOException e) {
            LOG.warning(() -> "CIM query failed: " + expression + ": " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LOG.warning(() -> "CIM query interrupted: " + expression);
        }
        return null;
    }

    /**
     * Waits for the process to finish (for max 30 seconds),
     * then returns the first non-blank line of its {@code readLine()}.
     */
    static String readFirstNonBlankLine(final Process process) throws IOException, InterruptedException {
        // On timeout the process is killed and nothing is read. Output "\n  Model X  \n" yields
        // "Model X", and output with only blank lines yields null.
        if (!process.waitFor(30, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (StringUtils.isNotBlank(line)) {
                    return line.trim();
                }
            }
        }
        return null;
    }

    /**
     * Returns matches joined by ", ", or an empty string when nothing matches or the Windows
     * listing fails. On Windows the CSV output is read to the end of the stream without a timeout.
     * Elsewhere the output is read first and the process then waited on; a timeout returns null
     * instead of an empty string.
     */
    private String getAntiVirusSoftware() {
        List<String> avSoftware = new ArrayList<>();

        Process p;
        try {
            if (OSUtility.isWindows()) {
                p = runtime.exec(System.getenv("windir") + "\\System32\\tasklist.exe /FO CSV /NH");
                try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    CsvReader csvReader = new CsvReader(input);
                    while (csvReader.readRecord()) {
                        // Column 0 of each headerless tasklist CSV record holds the image name.
                        String process = csvReader.get(0);
                        addAvProcesses(avSoftware, process);
                    }
                }
            } else {
                p = runtime.exec(new String[]{"/bin/sh", "-c", "ps ax -o command | sort | uniq"});
                try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String process;
                    while ((process = input.readLine()) != null) {
                        addAvProcesses(avSoftware, process);
                    }
                }
                if (!p.waitFor(30, TimeUnit.SECONDS)) {
                    p.destroyForcibly();
                    return null;
                }
            }
        } catch (IOException | InterruptedException e) {
            LOG.log(Level.WARNING, e.getMessage(), e);
        }
        return String.join(", ", avSoftware);
    }

    /**
     * Each process adds at most one entry, from the first fragment in the chain it contains. For
     * example, a line containing "SavService" in any case adds the matching label followed by the
     * whole line in parentheses. A process listed twice is added twice.
     */
    private void addAvProcesses(final List<String> avSoftware, final String process) {
        if (StringUtils.containsIgnoreCase(process, AV_WINDEFENDER)) {
            avSoftware.add("Windows Defender Antivirus (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_AVG)) {
            avSoftware.add("AVG Service (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_AVAST)) {
            avSoftware.add("Avast Service (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_AVIRA)) {
            avSoftware.add("Avira Antivirus (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_BITDEFENDER)) {
            avSoftware.add("Bitdefender Antivirus (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_BULLGUARD)) {
            avSoftware.add("Bullguard Antivirus (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_CLAM)) {
            avSoftware.add("ClamAV (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_GDATA)) {
            avSoftware.add("G DATA Antivirus (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_KASPERSKY)) {
            avSoftware.add("Kaspersky Anti-Virus (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_MALWAREBYTES)) {
            avSoftware.add("Malwarebytes (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_MCAFEE)) {
            avSoftware.add("McAfee Antivirus (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_NORTON)) {
            avSoftware.add("Norton Security (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_SOPHOS)) {
            avSoftware.add("Sophos Antivirus (" + process + ")");
        } else if (StringUtils.containsIgnoreCase(process, AV_TRENDMICRO)) {
            avSoftware.add("Trend Micro Antivirus (" + process + ")");
        }
    }

    /**
     * Gives the JVM launch options in List.toString form, e.g. "[-Xmx2g, -Dfile.encoding=UTF-8]";
     * arguments passed to main are not included.
     */
    private String getVmOptions() {
        RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
        List<String> vmOptions = runtimeMxBean.getInputArguments();
        return vmOptions.toString();
    }

    /**
     * Windows only. Reads the fixed file version of the driver DLL that matches the JVM bitness,
     * so data model 64 opens the path ending in "64.dll", and formats it as
     * major.minor.revision.build. A missing file or other Win32 failure is logged at INFO and
     * yields null.
     */
    private String getEidMiddlewareVersion() {
        if (OSUtility.isWindows()) {
            String bit = System.getProperty("sun.arch.data.model");
            VerRsrc.VS_FIXEDFILEINFO fileInfo;
            try {
                fileInfo = VersionUtil.getFileVersionInfo(BEID_DRV_PATH + bit + ".dll");
                return fileInfo.getFileVersionMajor()
                        + "." + fileInfo.getFileVersionMinor()
                        + "." + fileInfo.getFileVersionRevision()
                        + "." + fileInfo.getFileVersionBuild();

            } catch (Win32Exception e) {
                LOG.log(Level.INFO, e.getLocalizedMessage(), e);
                return null;
            }
        }
        return null;
    }

}
