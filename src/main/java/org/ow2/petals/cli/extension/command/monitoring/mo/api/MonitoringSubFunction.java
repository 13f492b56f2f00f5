package org.ow2.petals.cli.extension.command.monitoring.mo.api;

import org.ow2.petals.cli.extension.command.monitoring.mo.api.exception.MonitoringSubFunctionException;

/**
 * A sub-function of the monitoring command, run with the arguments that follow its name on the command line.
 */
public interface MonitoringSubFunction {

    /**
     * Runs the sub-function.
     *
     * @param args
     *            the sub-function's arguments
     * @throws MonitoringSubFunctionException
     *             when the arguments are wrong or the sub-function fails
     */
    void execute(String[] args) throws MonitoringSubFunctionException;
}
