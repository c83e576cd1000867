/*
 * Runs a series of network health checks each time the timer fires, logging how long each one
 * took. The order is a public IP lookup, two DNS-plus-TCP probes on port 443, two HTTPS GET
 * requests and finally the EMR server check through ServerStatusService. Each step catches its own
 * exceptions and logs them, so one failing check never stops the ones after it. Success is logged
 * at INFO, or at WARN when it took over a second (getLevel), and failure is always logged at
 * ERROR. The only state kept between runs is the last public IP seen, used to detect address
 * changes.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.service.ServerStatusService;
import be.seldetor.emr.common.utils.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

public class ConnectionCheckTimerTask extends TimerTask {

    private static final Logger LOG = LogManager.getLogger(ConnectionCheckTimerTask.class.getName());

    /**
     * Milliseconds, read from rest.connectTimeout with 5000 as default; separately bounds the IP
     * lookup wait, the DNS wait, the HTTP connect and read, and the probe socket's read timeout.
     */
    protected final int connectTimeout;

    private final ServerStatusService serverStatusService;

    /**
     * Last public address seen; null until the first successful lookup, and kept across timer runs
     * of the same instance so later runs can compare against it.
     */
    protected String currentIp;

    public ConnectionCheckTimerTask(final ServerStatusService serverStatusService) {
        this.serverStatusService = serverStatusService;
        this.connectTimeout = Configuration.getIntegerProperty("rest.connectTimeout", 5000);
    }

    @Override
    public void run() {
        // Tags every log line written during this run with the connection service type; the
        // finally block removes it so the timer thread does not carry the tag into unrelated
        // logging.
        ThreadContext.put("service.type", "connection");
        try {
            //-- check current public ip address --//
            checkIp();

            //-- ping the vendor domain --//
            pingDomain("vendor.example");

            //-- ping the services domain --//
            pingDomain("services.portal.example");

            //-- make a GET request to the vendor site --//
            performHttpGet("https://www.vendor.example/");

            //-- make a GET request to the services site --//
            performHttpGet("https://services.portal.example");

            //-- check the EMRServer --//
            checkServer();
        } catch (Exception e) {
            // Every check below catches its own exceptions, so this only sees failures that escape
            // them.
            LOG.error(e);
        } finally {
            ThreadContext.remove("service.type");
        }
    }

    /**
     * The time measured covers the whole isServerReachable call: a false result is logged as a
     * failure and an exception is logged with its class name only.
     */
    private void checkServer() {
        final long startTime = System.currentTimeMillis();

        try {
            final boolean isReachable = serverStatusService.isServerReachable();
            final long endTime = System.currentTimeMillis();
            final long elapsedTime = endTime - startTime;

            if (isReachable) {
                LOG.log(getLevel(elapsedTime), "[{} ms]: Successfully reached the EMRServer", elapsedTime);
            } else {
                LOG.error("[{} ms]: Failed to reach EMRServer", elapsedTime);
            }
        } catch (Exception e) {
            final long endTime = System.currentTimeMillis();
            final long elapsedTime = endTime - startTime;
            LOG.error("[{} ms]: Problem reaching the EMRServer because {}", elapsedTime, e.getClass().getSimpleName());
        }


    }

    private void checkIp() {
        final long startTime = System.currentTimeMillis();
        final String urlString = "https://api.ipify.org";
        // A fresh single-thread executor per call lets a hung lookup be abandoned once the timeout
        // expires; shutdownNow in the finally interrupts the worker.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        try {
            Future<String> future = executor.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    BufferedReader in = null;

                    try {
                        // Reads the whole response body and joins its lines with no separator, so
                        // a trailing newline does not end up in the stored address.
                        final URI uri = new URI("https://api.ipify.org");
                        final URLConnection connection = uri.toURL().openConnection();
                        connection.setConnectTimeout(connectTimeout);
                        connection.setReadTimeout(connectTimeout);
                        in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                        StringBuilder output = new StringBuilder();
                        String line;
                        while ((line = in.readLine()) != null) {
                            output.append(line);
                        }
                        return output.toString();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                LOG.error("Problem closing inputstream because [{}]", e.getMessage());
                            }
                        }
                    }
                }
            });

            // Throws TimeoutException if no answer arrives within connectTimeout; the catch below
            // then logs it and leaves currentIp unchanged.
            String ipAddress = future.get(connectTimeout, TimeUnit.MILLISECONDS);
            final long endTime = System.currentTimeMillis();
            final long elapsedTime = endTime - startTime;

            // The first successful lookup only records the address at INFO; later runs stay silent
            // unless the text differs, then warn with old and new values and keep the new one.
            if (currentIp == null) {
                this.currentIp = ipAddress;
                LOG.info("[{} ms]: Initial public ip address: {}", elapsedTime, currentIp);
            } else {
                if (!currentIp.contentEquals(ipAddress)) {
                    LOG.warn("[{} ms]: Public ip address change detected from {} to {}", elapsedTime, currentIp, ipAddress);
                    currentIp = ipAddress;
                }
            }

        } catch (Exception e) {
            final long endTime = System.currentTimeMillis();
            final long elapsedTime = endTime - startTime;
            LOG.error("[{} ms]: Problem checking ip address from: {} [{}]", elapsedTime, "https://api.ipify.org", e.getClass().getSimpleName());
        } finally {
            executor.shutdownNow();
        }
    }

    private void pingDomain(final String domainName) {
        final long startTime = System.currentTimeMillis();
        try {

            // DNS resolution is bounded by connectTimeout through getAddressByName; a timeout
            // surfaces here as an exception and is logged by the catch below.
            final InetAddress address = getAddressByName(domainName, connectTimeout);

            // connect opens the TCP connection to port 443 within connectTimeout, so getting past it
            // counts as reachable; try-with-resources closes it right after logging.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, 443), connectTimeout);
                socket.setSoTimeout(connectTimeout);
                final long endTime = System.currentTimeMillis();
                final long elapsedTime = endTime - startTime;

                if (socket.isConnected()) {
                    LOG.log(getLevel(elapsedTime), "[{} ms]: Successfully pinged {}", elapsedTime, domainName);
                } else {
                    LOG.error("[{} ms]: Failed to ping {}", elapsedTime, domainName);
                }
            }

        } catch (Exception e) {
            final long endTime = System.currentTimeMillis();
            final long elapsedTime = endTime - startTime;
            LOG.error("[{} ms]: Problem pinging domain: {} because {}", elapsedTime, domainName, e.getClass().getSimpleName());
        }
    }

    private void performHttpGet(final String urlString) {
        final long startTime = System.currentTimeMillis();
        HttpURLConnection connection = null;

        try {
            final URI uri = new URI(urlString);
            connection = (HttpURLConnection) uri.toURL().openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(connectTimeout);

            // getResponseCode sends the request and waits for the status; only 200 to 299 count as
            // success, so for example a 404 is logged at ERROR.
            final int responseCode = connection.getResponseCode();
            final boolean isSuccessful = responseCode >= 200 && responseCode < 300;

            final long endTime = System.currentTimeMillis();
            final long elapsedTime = endTime - startTime;

            if (isSuccessful) {
                LOG.log(getLevel(elapsedTime), "[{} ms]: HTTP GET request to {} completed successfully with response code: {}", elapsedTime, urlString, responseCode);
            } else {
                LOG.error("[{} ms]: HTTP GET request to {} failed with response code: {}", elapsedTime, urlString, responseCode);
            }

        } catch (Exception e) {
            final long endTime = System.currentTimeMillis();
            final long elapsedTime = endTime - startTime;
            LOG.error("[{} ms]: Problem performing HTTP GET request to: {} ({})", elapsedTime, urlString, e.getClass().getSimpleName());
        } finally {
            if (connection != null) {
                // Runs even when the request threw, releasing the connection whenever
                // openConnection succeeded.
                connection.disconnect();
            }
        }
    }

    /**
     * Example: 1000 ms stays INFO, while 1001 ms becomes WARN.
     */
    private Level getLevel(final long elapsedTime) {
        // higher than 1 second
        if (elapsedTime > 1000) {
            return Level.WARN;
        }
        return Level.INFO;
    }

    /**
     * Wrapper around InetAddress.getByName which respects a timeout.
     */
    private InetAddress getAddressByName(final String domainName, final int timeout) throws Exception {
        // Same per-call executor pattern as checkIp; a TimeoutException from future.get propagates
        // to the caller's catch.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<InetAddress> future = executor.submit(new Callable<InetAddress>() {

                @Override
                public InetAddress call() throws Exception {
                    return InetAddress.getByName(domainName);
                }
            });

            return future.get(timeout, TimeUnit.MILLISECONDS);
        } finally {
            executor.shutdownNow();
        }
    }
}
