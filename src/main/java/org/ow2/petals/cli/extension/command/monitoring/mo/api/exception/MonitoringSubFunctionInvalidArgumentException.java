package org.ow2.petals.cli.extension.command.monitoring.mo.api.exception;

import org.apache.commons.cli.Option;

/**
 * An option of a monitoring sub-function is given a value that it does not accept.
 */
public class MonitoringSubFunctionInvalidArgumentException extends MonitoringSubFunctionException {

    private static final long serialVersionUID = 1L;

    private final Option option;

    /**
     * The value is kept as it was typed, so a lower-case "done" is reported as "done".
     */
    private final String value;

    /**
     * @param option
     *            the option given the value
     * @param value
     *            the value, as it was given
     */
    public MonitoringSubFunctionInvalidArgumentException(final Option option, final String value) {
        // The option must not be null. An option without a long name would show as "null", but the
        // query options of DeliveredMessages are always built with one.
        super("Invalid value for option " + option.getLongOpt() + ": " + value);
        this.option = option;
        this.value = value;
    }

    /**
     * @return the option given the value
     */
    public Option getOption() {
        return this.option;
    }

    /**
     * @return the value, as it was given
     */
    public String getValue() {
        return this.value;
    }
}
