/*
 * Starts ContainerStandIn once per class on a free loopback port with a data file, and points
 * DeliveredMessages at it through jmx.port before each test. Each test runs a query and compares
 * the printed key!value lines, which come out sorted by key. One test targets a port with nothing
 * listening and expects MonitoringSubFunctionException.
 */
package org.ow2.petals.cli.extension.command.monitoring.mo.container.transporter.local;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ow2.petals.cli.extension.command.monitoring.mo.api.exception.MonitoringSubFunctionException;

import container.ContainerStandIn;

/**
 * Runs DeliveredMessages against the container's stand-in, serving the sample data on a free loopback port.
 */
public class DeliveredMessagesJmxTest {

    private static String standInPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standInPort = freePort();
        ContainerStandIn.main(new String[] { standInPort, "stubs/container/delivered-messages.txt" });
    }

    @Before
    public void pointAtStandIn() {
        // testNothingListening overwrites this property for the whole JVM, so it is reset before
        // every test; without that, a later test could connect to the empty port.
        System.setProperty("jmx.port", standInPort);
    }

    @Test
    public void testQueryEndpoints_Name() throws MonitoringSubFunctionException {
        // For NAME the printed value is the key itself, so each line repeats the endpoint name.
        Assert.assertEquals(List.of("orderEndpoint!orderEndpoint", "orderReplicaEndpoint!orderReplicaEndpoint",
                "stockEndpoint!stockEndpoint"), execute("--query-endpoints", "NAME"));
    }

    @Test
    public void testQueryServices_SumsTheEndpoints() throws MonitoringSubFunctionException {
        Assert.assertEquals(List.of("OrderService!17", "StockService!7"), execute("--query-services", "DONE"));
    }

    @Test
    public void testQueryInterfaces_Error() throws MonitoringSubFunctionException {
        Assert.assertEquals(List.of("OrderInterface!3", "StockInterface!0"), execute("--query-interfaces", "ERROR"));
    }

    @Test(expected = MonitoringSubFunctionException.class)
    public void testNothingListening() throws Exception {
        // freePort closes its socket before returning, so nothing listens here and the connection
        // fails.
        System.setProperty("jmx.port", freePort());
        execute("--query-services", "ACTIVE");
    }

    private static String freePort() throws IOException {
        // Port 0 lets the system pick a free port; once the socket closes, the port is only likely
        // to stay free.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return String.valueOf(socket.getLocalPort());
        }
    }

    /**
     * Runs DeliveredMessages and returns the lines that it printed.
     */
    private static List<String> execute(final String... args) throws MonitoringSubFunctionException {
        final PrintStream standardOutput = System.out;
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true));
        try {
            // The finally block restores System.out even when execute throws.
            new DeliveredMessages().execute(args);
        } finally {
            System.setOut(standardOutput);
        }
        // String.split drops trailing empty strings, so the final line separator adds no empty
        // element.
        return List.of(output.toString().split(System.lineSeparator()));
    }
}
