package org.ow2.petals.cli.extension.command.monitoring.mo.container.transporter.local;

import java.util.List;
import java.util.Map;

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
 * container's local transporter delivered to it with a given exchange status.
 */
public class DeliveredMessages implements MonitoringSubFunction {

    /**
     * The query options, each with the item of a delivered-messages row that it groups the rows by.
     */
    private static final Map<String, String> QUERY_OPTIONS = Map.of("query-endpoints", "endpoint", "query-services",
            "service", "query-interfaces", "interface");

    /**
     * The fields that a query option accepts: the key's name, or one of the exchange statuses.
     */
    private static final List<String> FIELDS = List.of("NAME", "ACTIVE", "DONE", "ERROR");

    @Override
    public void execute(final String[] args) throws MonitoringSubFunctionException {
        final OptionGroup queries = new OptionGroup();
        for (final String name : QUERY_OPTIONS.keySet()) {
            queries.addOption(Option.builder(name).longOpt(name).hasArg().build());
        }
        queries.setRequired(true);
        final CommandLine commandLine;
        try {
            commandLine = new DefaultParser().parse(new Options().addOptionGroup(queries), args);
        } catch (final MissingArgumentException e) {
            throw new MonitoringSubFunctionMissingArgumentException(e.getOption());
        } catch (final ParseException e) {
            throw new MonitoringSubFunctionBadArgumentNumberException(e);
        }
        final Option query = commandLine.getOptions()[0];
        final String field = query.getValue();
        if (!FIELDS.contains(field)) {
            throw new MonitoringSubFunctionInvalidArgumentException(query, field);
        }
    }
}
