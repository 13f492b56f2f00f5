package org.ow2.petals.cli.extension.command.monitoring.mo.container.transporter.local;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.management.JMException;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.ow2.petals.cli.extension.command.monitoring.mo.api.MonitoringSubFunction;
import org.ow2.petals.cli.extension.command.monitoring.mo.api.exception.MonitoringSubFunctionBadArgumentNumberException;
import org.ow2.petals.cli.extension.command.monitoring.mo.api.exception.MonitoringSubFunctionException;
import org.ow2.petals.cli.extension.command.monitoring.mo.api.exception.MonitoringSubFunctionInvalidArgumentException;
import org.ow2.petals.cli.extension.command.monitoring.mo.api.exception.MonitoringSubFunctionMissingArgumentException;

/**
 * Monitoring sub-function that prints, for each endpoint, service or interface, its name or how many messages the
 * container's local transporter delivered to it with a given exchange status. It reads them over JMX from the
 * container at the host and port of the system properties {@code jmx.host} and {@code jmx.port}, with the credentials
 * {@code jmx.user} and {@code jmx.password} when a user is set.
 */
public class DeliveredMessages implements MonitoringSubFunction {

    /**
     * The ObjectName of the container's local transporter MBean.
     */
    private static final String LOCAL_TRANSPORTER_NAME = "esb.container:type=transporter,name=local";

    /**
     * The attribute of the local transporter that holds one row per endpoint, with the items endpoint, service and
     * interface (names), and active, done and error (how many messages were delivered to it with that status).
     */
    private static final String DELIVERED_MESSAGES_ATTRIBUTE = "DeliveredMessages";

    /**
     * The query options, each with the item of a delivered-messages row that it groups the rows by.
     */
    private static final Map<String, String> QUERY_OPTIONS = Map.of("query-endpoints", "endpoint", "query-services",
            "service", "query-interfaces", "interface");

    /**
     * The fields that a query option accepts: the key's name, or one of the exchange statuses.
     */
    private static final List<String> FIELDS = List.of("NAME", "ACTIVE", "DONE", "ERROR");

    /**
     * Every argument is parsed and checked before a JMX connection is opened, so argument errors
     * never need a reachable container. Nothing is printed until all rows are read and the
     * connection is closed, so a failure prints no partial result.
     */
    @Override
    public void execute(final String[] args) throws MonitoringSubFunctionException {
        final OptionGroup queries = new OptionGroup();
        for (final String name : QUERY_OPTIONS.keySet()) {
            queries.addOption(Option.builder(name).longOpt(name).hasArg().build());
        }
        // The group is required and lets only one of its options through. Giving no query option,
        // or two of them, fails the parse and becomes a bad-argument-number error.
        queries.setRequired(true);
        final CommandLine commandLine;
        try {
            commandLine = new DefaultParser().parse(new Options().addOptionGroup(queries), args);
        } catch (final MissingArgumentException e) {
            throw new MonitoringSubFunctionMissingArgumentException(e.getOption());
        } catch (final ParseException e) {
            throw new MonitoringSubFunctionBadArgumentNumberException(e);
        }
        // After a successful parse exactly one query option is present, so index 0 is the chosen
        // one.
        final Option query = commandLine.getOptions()[0];
        final String field = query.getValue();
        // The match is case-sensitive: "DONE" is accepted and "done" is rejected.
        if (!FIELDS.contains(field)) {
            throw new MonitoringSubFunctionInvalidArgumentException(query, field);
        }
        final String address = "service:jmx:rmi:///jndi/rmi://" + System.getProperty("jmx.host", "localhost") + ":"
                + System.getProperty("jmx.port", "7700") + "/jmxrmi";
        final Map<String, Object> environment = new HashMap<>();
        final String user = System.getProperty("jmx.user");
        // Without jmx.user no credentials are sent, and jmx.password is read only when a user is
        // set.
        if (user != null) {
            environment.put(JMXConnector.CREDENTIALS, new String[] { user, System.getProperty("jmx.password") });
        }
        // The counts of the rows with the same key are summed; for NAME they are not read.
        final Map<String, Long> counts = new TreeMap<>();
        try (JMXConnector connector = JMXConnectorFactory.connect(new JMXServiceURL(address), environment)) {
            final TabularData rows = (TabularData) connector.getMBeanServerConnection()
                    .getAttribute(new ObjectName(LOCAL_TRANSPORTER_NAME), DELIVERED_MESSAGES_ATTRIBUTE);
            for (final Object row : rows.values()) {
                final CompositeData endpoint = (CompositeData) row;
                // Row items are lower case, so DONE reads the item "done". Locale.ROOT keeps this
                // independent of the default locale; under a Turkish locale "ACTIVE" would
                // lower-case with a dotless i and miss the item.
                final long count = "NAME".equals(field) ? 0 : (Long) endpoint.get(field.toLowerCase(Locale.ROOT));
                // getOpt holds the same string as the long name, so it finds the grouping item,
                // e.g. query-services groups by "service". Two rows of one service with counts 4
                // and 5 merge into 9.
                counts.merge((String) endpoint.get(QUERY_OPTIONS.get(query.getOpt())), count, Long::sum);
            }
        } catch (final IOException | JMException | RuntimeException e) {
            throw new MonitoringSubFunctionException("Cannot read the delivered messages at " + address + ": " + e, e);
        }
        // The TreeMap keeps keys in natural String order, so lines print sorted, e.g. OrderService
        // before StockService.
        for (final Map.Entry<String, Long> count : counts.entrySet()) {
            // With NAME the key is printed on both sides, e.g. "stockEndpoint!stockEndpoint".
            // Otherwise the summed count follows, e.g. "StockService!7".
            System.out.println(count.getKey() + "!" + ("NAME".equals(field) ? count.getKey() : count.getValue()));
        }
    }
}
