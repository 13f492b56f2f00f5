/*
 * Drives DeliveredMessages through its MonitoringSubFunction interface with hand-built argument
 * arrays, and checks which exception subclass each bad combination raises. Every test builds its
 * own instance and calls execute once, so no state is shared and test order does not matter. The
 * running tests share one pattern: execute inside a try, Assert.fail right after it, and checks in
 * the catch on the message prefix or on the option and value the exception carries. The three
 * query options are crossed with four argument shapes: no value, a rejected value, a trailing
 * unknown flag, and each of NAME, ACTIVE, DONE and ERROR.
 */
package org.ow2.petals.cli.extension.command.monitoring.mo.container.transporter.local;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;
import org.ow2.petals.cli.extension.command.monitoring.mo.api.MonitoringSubFunction;
import org.ow2.petals.cli.extension.command.monitoring.mo.api.exception.MonitoringSubFunctionBadArgumentNumberException;
import org.ow2.petals.cli.extension.command.monitoring.mo.api.exception.MonitoringSubFunctionException;
import org.ow2.petals.cli.extension.command.monitoring.mo.api.exception.MonitoringSubFunctionInvalidArgumentException;
import org.ow2.petals.cli.extension.command.monitoring.mo.api.exception.MonitoringSubFunctionMissingArgumentException;

/**
 * Checks how DeliveredMessages parses its command line. The error tests run: each ends while the
 * arguments are parsed, before any connection is opened. The testExecute_NN tests stay ignored because
 * execute goes on to open a JMX connection, which these tests cannot provide.
 */
public class DeliveredMessagesTest {

    /**
     * An empty argument array must raise BadArgumentNumber, not MissingArgument; the
     * missing-argument tests below expect the exception to name an option, and here no option was
     * given at all.
     */
    @Test
    public void testExecute_Error_00() throws MonitoringSubFunctionException {
        // A fresh instance per test keeps any parsing state left by one call out of the next test.
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        // The catch below matches only the one subclass named there; any other
        // MonitoringSubFunctionException leaves through the throws clause and marks the test as
        // errored rather than passed.
        try {
            monitoringSubFunction.execute(new String[] {});
            // Assert.fail throws an AssertionError, which the catch does not match, so a normal
            // return from execute fails the test instead of being swallowed.
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            // Only the start of the message is compared, so text after this prefix can change
            // without breaking the test, but rewording the prefix breaks every BadArgumentNumber
            // test in this class.
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * A lone unknown flag "-z" gets the same BadArgumentNumber exception as an empty array, so an
     * unrecognised option is reported as a bad count rather than as an invalid argument.
     */
    @Test
    public void testExecute_Error_01() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * A query option with no value after it must raise MissingArgument, and the exception must say
     * which option lacked its value.
     */
    @Test
    public void testExecute_Error_02() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            // The option is the last element, so nothing remains to be read as its value.
            monitoringSubFunction.execute(new String[] { "--query-endpoints" });
            Assert.fail(MonitoringSubFunctionMissingArgumentException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionMissingArgumentException e) {
            Assert.assertTrue("Error label is missing.", e.getMessage().startsWith("Missing argument"));
            // The option is matched here by getLongOpt, while the invalid-value tests match it by
            // getOpt; taken together the tests expect "query-endpoints" as both the long and the
            // short name of this option.
            Assert.assertEquals("Unexpected option raises the error", "query-endpoints", e.getOption().getLongOpt());
        }
    }

    /**
     * Same missing-value check as the previous test, for the services query.
     */
    @Test
    public void testExecute_Error_03() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "--query-services" });
            Assert.fail(MonitoringSubFunctionMissingArgumentException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionMissingArgumentException e) {
            Assert.assertTrue("Error label is missing.", e.getMessage().startsWith("Missing argument"));
            // The expected name follows the option passed in, so each query option must report
            // itself, not a shared or default option.
            Assert.assertEquals("Unexpected option raises the error", "query-services", e.getOption().getLongOpt());
        }
    }

    /**
     * Same missing-value check, for the interfaces query.
     */
    @Test
    public void testExecute_Error_04() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "--query-interfaces" });
            Assert.fail(MonitoringSubFunctionMissingArgumentException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionMissingArgumentException e) {
            Assert.assertTrue("Error label is missing.", e.getMessage().startsWith("Missing argument"));
            Assert.assertEquals("Unexpected option raises the error", "query-interfaces", e.getOption().getLongOpt());
        }
    }

    /**
     * A value outside the accepted set must raise InvalidArgument; unlike the other exception
     * types, this one is checked for both the option and the rejected value, not for its message.
     */
    @Test
    public void testExecute_Error_05() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "--query-endpoints", "invalid-value" });
            Assert.fail(MonitoringSubFunctionInvalidArgumentException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionInvalidArgumentException e) {
            // The option is checked by getOpt here; see the getLongOpt check in the
            // missing-argument tests for the name this implies.
            Assert.assertEquals("Unexpected option raises the error", "query-endpoints", e.getOption().getOpt());
            // The value is compared verbatim, so the exception must keep the string as typed, not
            // a trimmed or case-changed form.
            Assert.assertEquals("Unexpected invalid value raises the error", "invalid-value", e.getValue());
        }
    }

    /**
     * Same invalid-value check, for the services query.
     */
    @Test
    public void testExecute_Error_06() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "--query-services", "invalid-value" });
            Assert.fail(MonitoringSubFunctionInvalidArgumentException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionInvalidArgumentException e) {
            Assert.assertEquals("Unexpected option raises the error", "query-services", e.getOption().getOpt());
            Assert.assertEquals("Unexpected invalid value raises the error", "invalid-value", e.getValue());
        }
    }

    /**
     * Same invalid-value check, for the interfaces query.
     */
    @Test
    public void testExecute_Error_07() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "--query-interfaces", "invalid-value" });
            Assert.fail(MonitoringSubFunctionInvalidArgumentException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionInvalidArgumentException e) {
            Assert.assertEquals("Unexpected option raises the error", "query-interfaces", e.getOption().getOpt());
            Assert.assertEquals("Unexpected invalid value raises the error", "invalid-value", e.getValue());
        }
    }

    /**
     * This call passes parsing, so execute reaches the connection step; the test holds no
     * assertion and would pass just by returning without an exception.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_00() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        // Any exception thrown here propagates through the throws clause, so once enabled this
        // test would fail on any error from parsing or the connection.
        monitoringSubFunction.execute(new String[] { "--query-endpoints", "NAME" });
    }

    /**
     * NAME with the services query; tests 00 to 02 give NAME once to each of the three query
     * options.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_01() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        monitoringSubFunction.execute(new String[] { "--query-services", "NAME" });
    }

    /**
     * NAME with the interfaces query, the last of the NAME group.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_02() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        monitoringSubFunction.execute(new String[] { "--query-interfaces", "NAME" });
    }

    /**
     * A valid option and value followed by "-z" still yields BadArgumentNumber, so a correct
     * leading pair does not let an unknown trailing flag through.
     */
    @Test
    public void testExecute_Error_08() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            // "-z" comes after the value, so the value is taken by the option and the unknown flag
            // is the only element left over.
            monitoringSubFunction.execute(new String[] { "--query-endpoints", "NAME", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * Same trailing-flag check, with the services query ahead of it.
     */
    @Test
    public void testExecute_Error_09() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "--query-services", "NAME", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * Same trailing-flag check, with the interfaces query ahead of it.
     */
    @Test
    public void testExecute_Error_10() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "--query-interfaces", "NAME", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * ACTIVE, DONE and ERROR fill tests 03 to 11, so with NAME each of the four values meets each
     * of the three options once among the ignored tests.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_03() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        monitoringSubFunction.execute(new String[] { "--query-endpoints", "ACTIVE" });
    }

    /**
     * ACTIVE with the services query.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_04() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        monitoringSubFunction.execute(new String[] { "--query-services", "ACTIVE" });
    }

    /**
     * ACTIVE with the interfaces query.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_05() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        monitoringSubFunction.execute(new String[] { "--query-interfaces", "ACTIVE" });
    }

    /**
     * DONE with the endpoints query, starting the DONE group of three.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_06() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        monitoringSubFunction.execute(new String[] { "--query-endpoints", "DONE" });
    }

    /**
     * DONE with the services query.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_07() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        monitoringSubFunction.execute(new String[] { "--query-services", "DONE" });
    }

    /**
     * DONE with the interfaces query.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_08() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        monitoringSubFunction.execute(new String[] { "--query-interfaces", "DONE" });
    }

    /**
     * ERROR with the endpoints query, starting the ERROR group of three.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_09() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        monitoringSubFunction.execute(new String[] { "--query-endpoints", "ERROR" });
    }

    /**
     * ERROR with the services query.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_10() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        monitoringSubFunction.execute(new String[] { "--query-services", "ERROR" });
    }

    /**
     * ERROR with the interfaces query, the last ignored test.
     */
    @Test
    @Ignore("Ignore this unit test until the JMX connection cannot be mocked")
    public void testExecute_11() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        monitoringSubFunction.execute(new String[] { "--query-interfaces", "ERROR" });
    }

    /**
     * From here the options carry a single dash, the form that names the option by its short name
     * "query-endpoints"; the expected exception is the same as for the double-dash tests with
     * NAME.
     */
    @Test
    public void testExecute_Error_11() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            // ACTIVE replaces NAME, so this group also checks that the trailing "-z" is rejected
            // whatever value comes before it.
            monitoringSubFunction.execute(new String[] { "-query-endpoints", "ACTIVE", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * Single-dash services query with ACTIVE and the trailing flag.
     */
    @Test
    public void testExecute_Error_12() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "-query-services", "ACTIVE", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * Single-dash interfaces query with ACTIVE and the trailing flag.
     */
    @Test
    public void testExecute_Error_13() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "-query-interfaces", "ACTIVE", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * DONE takes the place of ACTIVE, keeping the option order of the ACTIVE group.
     */
    @Test
    public void testExecute_Error_14() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "-query-endpoints", "DONE", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * Single-dash services query with DONE and the trailing flag.
     */
    @Test
    public void testExecute_Error_15() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "-query-services", "DONE", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * Single-dash interfaces query with DONE and the trailing flag.
     */
    @Test
    public void testExecute_Error_16() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "-query-interfaces", "DONE", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * ERROR takes the place of DONE; tests 11 to 19 give each single-dash option each of ACTIVE,
     * DONE and ERROR once, but never NAME.
     */
    @Test
    public void testExecute_Error_17() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "-query-endpoints", "ERROR", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * Single-dash services query with ERROR and the trailing flag.
     */
    @Test
    public void testExecute_Error_18() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "-query-services", "ERROR", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * Single-dash interfaces query with ERROR and the trailing flag, closing the grid of nine.
     */
    @Test
    public void testExecute_Error_19() throws MonitoringSubFunctionException {
        final MonitoringSubFunction monitoringSubFunction = new DeliveredMessages();
        try {
            monitoringSubFunction.execute(new String[] { "-query-interfaces", "ERROR", "-z" });
            Assert.fail(MonitoringSubFunctionBadArgumentNumberException.class.getName() + " is not thrown.");
        } catch (final MonitoringSubFunctionBadArgumentNumberException e) {
            // The same prefix check as every BadArgumentNumber test, so all nine single-dash cases
            // must raise that exception with that opening text.
            Assert.assertTrue("Error label is missing.",
                    e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }
}
