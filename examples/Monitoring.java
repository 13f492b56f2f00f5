import org.ow2.petals.cli.extension.command.monitoring.mo.api.exception.MonitoringSubFunctionException;
import org.ow2.petals.cli.extension.command.monitoring.mo.container.transporter.local.DeliveredMessages;

/**
 * Example start, doing the part of the command-line tool that loads the delivered-messages sub-function of its
 * monitoring command: it hands the arguments to the sub-function, and on a failure prints the message and exits with 1.
 */
public final class Monitoring {

    /**
     * @param args
     *            the sub-function's arguments, such as {@code --query-services DONE}
     */
    public static void main(final String[] args) {
        // Only MonitoringSubFunctionException is caught. Its message goes to standard error, so
        // standard output carries just the result lines.
        try {
            new DeliveredMessages().execute(args);
        } catch (final MonitoringSubFunctionException e) {
            System.err.println(e.getMessage());
            // A failure ends the process with status 1. A normal return from main leaves status 0.
            System.exit(1);
        }
    }
}
