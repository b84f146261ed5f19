package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.RPM;
import com.ibm.wizard.platform.linux.utils.SimpleLinuxPPKLogger;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.registry.PureJavaRegistryServiceImpl;
import com.installshield.product.service.registry.RegistryServiceImplementor;
import com.installshield.wizard.service.ServiceException;

import java.util.StringTokenizer;

/**
 * Registry service that answers package queries by running rpm through sh -c. Compatibility is
 * reported only when the platform check passes and the host supports rpm 3 or 4.
 */
public class LinuxRegistryServiceImpl extends PureJavaRegistryServiceImpl implements RegistryServiceImplementor {
    private static final String copyright = "(C) Copyright Example Vendor 2000.";
    private static String SH = "sh";
    private static String C = "-c";
    private static String RPMQ = "rpm -q ";
    private static String RPMQUERY = "rpm -qa --queryformat ";
    private static String NAME = "'%{NAME}-%{VERSION}-%{RELEASE}'";
    private static String VENDOR = "'%{VENDOR}'";
    private static String URL = "'%{URL}'";
    private static String DESCRIPTION = "'%{DESCRIPTION}'";
    GenericLinuxCommands commandLineInterface = new GenericLinuxCommands();

    /**
     * Constructor.
     */
    public LinuxRegistryServiceImpl() throws ServiceException {
    }

    /**
     * Prints debugging output.  If the property "is.debug.linux.registry" is
     * set then output is printed, otherwise it's suppressed.  Debugging
     * output will be sent to System.out.
     *
     * @param s Debug message.
     * @see System#getProperty(java.lang.String)
     */
    private void debug(String s) {
        // Any value of the property turns output on, including an empty one.
        if (System.getProperty("is.debug.linux.registry") != null) {
            System.out.println(s);
        }
    }

    /**
     * Builds the command array that runs the given command line through
     * sh -c.
     *
     * @param commandLine Command line without the shell arguments.
     * @return Command array for running the command through the shell.
     */
    private String[] getCommandArray(String commandLine) {
        // The whole command line goes to the shell as one argument, so quoting inside commandLine
        // decides how it is split.
        String[] commandArray = new String[3];
        commandArray[0] = SH;
        commandArray[1] = C;
        commandArray[2] = commandLine;

        return commandArray;
    }

    /**
     * Wraps the value in single quotes so that the shell passes it on as a
     * single literal argument.
     *
     * @param s Value to quote.
     * @return Quoted value.
     */
    private static String quoteForShell(String s) {
        // Each embedded single quote becomes '\'' (close, escaped quote, reopen), so the shell
        // sees one literal word. Example: it's becomes 'it'\''s', and an empty value becomes ''.
        StringBuffer sb = new StringBuffer("'");
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\'') {
                sb.append("'\\''");
            } else {
                sb.append(ch);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Gets the name of the registry service.
     *
     * @return String name.
     */
    public String getName() {
        return "LinuxRegistryServiceImpl";
    }

    /**
     * Runs rpm with a --queryformat and a field.
     *
     * @param key key of the package to query
     * @param tag query format passed to rpm
     * @return String package info
     */
    private String getPackageInfo(SoftwareObjectKey key, String tag) throws com.installshield.wizard.service.ServiceException {

        CommandLineListener listener = new CommandLineListener();
        // Example: UID "foo" with version 1.2.3 gives "foo-1.2-3"; only major, minor and
        // maintenance are used.
        String packageSpec = key.getUID() + "-" + key.getVersion().getMajor() + "." + key.getVersion().getMinor() + "-" + key.getVersion().getMaintenance();
        // The tag constants carry their own single quotes; the package spec is quoted here so its
        // characters reach rpm unchanged.
        String[] command = getCommandArray(RPMQUERY + tag + " " + quoteForShell(packageSpec));
        new JProcessCommand(listener, command, null, true);
        // The exit status and output are read from the listener after the JProcessCommand
        // constructor returns.
        int processReturnCode = listener.getReturnCode();

        if (processReturnCode != 0) {
            debug("process return code = " + processReturnCode);
            // Any non-zero exit becomes error 315, with rpm's output as the message.
            throw new com.installshield.wizard.service.ServiceException(315, listener.getOutput());
        }
        return listener.getOutput();

    }

    /**
     * Reports the service as supported (5) when the platform is compatible
     * and the host supports RPM version 3 or 4; otherwise returns 0.
     */
    public int getSystemCompatibility() {
        int rc = 0;

        // rpm 3 is checked first; rpm 4 is checked only when 3 is not supported. Either one gives
        // 5.
        RPM rpm3 = new RPM(Integer.toString(3), "");
        RPM rpm4 = new RPM(Integer.toString(4), "");

        if (LinuxPlatform.isCompatibleWith(1, 0)) {
            if (commandLineInterface.isHostRPMSupported(rpm3)) {
                rc = 5;
            } else if (commandLineInterface.isHostRPMSupported(rpm4)) {
                rc = 5;
            }
        }
        SimpleLinuxPPKLogger.log("rpmspec.debug - registry service - returning system compatability " + rc);

        return rc;
    }

    /**
     * Retrieves a token from a String that is delimited by a delimeter set, and
     * determine which token/position to return.
     *
     * @param s The string to be tokenized
     * @param delimStr The delimeter set used to tokenize the string.
     * @param whichToken indicates which token string will be returned
     * @return String of the token being returned
     */

    private String getToken(String s, String delimStr, int whichToken) {
        // whichToken is 1-based: ("a:b:c", ":", 2) gives "b". Zero or less returns null. A
        // position past the last token makes nextToken throw NoSuchElementException.
        StringTokenizer tok = new StringTokenizer(s, delimStr);
        String retStr = null;
        for (int tokenValue = 0; tokenValue < whichToken; tokenValue++) {
            retStr = tok.nextToken();
        }
        return retStr;
    }
}
