/*
 * Stand-in for the ESB container, a host program that this machine lacks. It is not the container: it only serves,
 * over JMX, the local transporter's delivered-message counters that the monitoring sub-function reads, taken from a
 * data file, so that the sub-function can run.
 * Run it with: java stubs/container/ContainerStandIn.java <port> <data file>
 */
package container;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

/**
 * Serves the local transporter MBean at service:jmx:rmi:///jndi/rmi://localhost:&lt;port&gt;/jmxrmi, on loopback and
 * with no authentication, until the process ends.
 */
public final class ContainerStandIn {

    /**
     * The ObjectName of the container's local transporter MBean.
     */
    private static final String LOCAL_TRANSPORTER_NAME = "esb.container:type=transporter,name=local";

    /**
     * The items of a row, in the order of the data file's columns.
     */
    private static final String[] ITEMS = { "endpoint", "service", "interface", "active", "done", "error" };

    /**
     * The types of the items.
     */
    private static final OpenType<?>[] TYPES = { SimpleType.STRING, SimpleType.STRING, SimpleType.STRING,
            SimpleType.LONG, SimpleType.LONG, SimpleType.LONG };

    /**
     * The management interface of the local transporter.
     */
    public interface LocalTransporterMBean {

        /**
         * @return one row per endpoint: its name, service and interface, and how many messages were delivered to it
         *         with the status active, done and error
         */
        TabularData getDeliveredMessages();
    }

    /**
     * Starts the stand-in and returns once it is ready; its RMI threads keep it running.
     *
     * @param args
     *            the port, then the data file: one endpoint a line, {@code endpoint service interface active done
     *            error}, whitespace between, {@code #} starting a comment
     * @throws Exception
     *             when the data file cannot be read or the server cannot start
     */
    public static void main(final String[] args) throws Exception {
        System.setProperty("java.rmi.server.hostname", "localhost");
        final CompositeType rowType = new CompositeType("DeliveredMessagesRow", "Messages delivered to an endpoint",
                ITEMS, ITEMS, TYPES);
        final TabularData rows = new TabularDataSupport(new TabularType("DeliveredMessages",
                "Messages delivered to each endpoint", rowType, new String[] { "endpoint" }));
        for (final String line : Files.readAllLines(Path.of(args[1]))) {
            final String data = line.replaceFirst("#.*", "").trim();
            if (!data.isEmpty()) {
                final String[] fields = data.split("\\s+");
                rows.put(new CompositeDataSupport(rowType, ITEMS, new Object[] { fields[0], fields[1], fields[2],
                        Long.valueOf(fields[3]), Long.valueOf(fields[4]), Long.valueOf(fields[5]) }));
            }
        }
        final int port = Integer.parseInt(args[0]);
        final RMIServerSocketFactory loopback = socketPort -> new ServerSocket(socketPort, 0,
                InetAddress.getLoopbackAddress());
        LocateRegistry.createRegistry(port, null, loopback);
        final MBeanServer server = MBeanServerFactory.newMBeanServer();
        server.registerMBean(new StandardMBean((LocalTransporterMBean) () -> rows, LocalTransporterMBean.class),
                new ObjectName(LOCAL_TRANSPORTER_NAME));
        final JMXServiceURL address = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi");
        JMXConnectorServerFactory.newJMXConnectorServer(address,
                Map.of(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback), server).start();
        System.out.println("Container stand-in ready at " + address);
    }
}
