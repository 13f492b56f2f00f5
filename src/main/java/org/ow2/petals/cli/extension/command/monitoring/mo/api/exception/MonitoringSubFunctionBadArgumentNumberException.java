package org.ow2.petals.cli.extension.command.monitoring.mo.api.exception;

/**
 * The arguments of a monitoring sub-function are too few, too many, unknown or incompatible.
 */
public class MonitoringSubFunctionBadArgumentNumberException extends MonitoringSubFunctionException {

    private static final long serialVersionUID = 1L;

    /**
     * @param cause
     *            the parser's error, whose message is added to the label
     */
    public MonitoringSubFunctionBadArgumentNumberException(final Throwable cause) {
        // The cause must not be null. A cause without a message adds the text "null" after the
        // label.
        super("Bad number of arguments or incompatible arguments: " + cause.getMessage(), cause);
    }
}
