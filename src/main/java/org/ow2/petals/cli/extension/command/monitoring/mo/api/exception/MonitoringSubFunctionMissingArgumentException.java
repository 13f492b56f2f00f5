package org.ow2.petals.cli.extension.command.monitoring.mo.api.exception;

import org.apache.commons.cli.Option;

/**
 * An option of a monitoring sub-function is given without its value.
 */
public class MonitoringSubFunctionMissingArgumentException extends MonitoringSubFunctionException {

    private static final long serialVersionUID = 1L;

    private final Option option;

    /**
     * @param option
     *            the option that lacks its value
     */
    public MonitoringSubFunctionMissingArgumentException(final Option option) {
        // The option must not be null. The message ends with its long name, e.g. "Missing argument
        // for option: query-services".
        super("Missing argument for option: " + option.getLongOpt());
        this.option = option;
    }

    /**
     * @return the option that lacks its value
     */
    public Option getOption() {
        return this.option;
    }
}
