package org.ow2.petals.cli.extension.command.monitoring.mo.api.exception;

/**
 * A monitoring sub-function failed, or was given wrong arguments.
 */
public class MonitoringSubFunctionException extends Exception {

    /**
     * Exceptions are serializable, and a fixed serialVersionUID keeps serialized instances
     * readable while the class stays the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            what went wrong
     */
    public MonitoringSubFunctionException(final String message) {
        super(message);
    }

    /**
     * @param message
     *            what went wrong
     * @param cause
     *            the failure that caused it
     */
    public MonitoringSubFunctionException(final String message, final Throwable cause) {
        // Keeping the cause means a stack trace of this exception also shows the failure that led
        // to it.
        super(message, cause);
    }
}
