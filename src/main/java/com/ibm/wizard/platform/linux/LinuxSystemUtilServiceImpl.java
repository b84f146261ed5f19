package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.ProcessEnvironmentVariableManager;
import com.ibm.wizard.platform.linux.utils.SimpleLinuxPPKLogger;
import com.ibm.wizard.platform.linux.utils.UnixShellInterface;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.platform.common.environment.BashShellManager;
import com.installshield.wizard.platform.common.environment.BourneShellManager;
import com.installshield.wizard.platform.common.environment.CShellManager;
import com.installshield.wizard.platform.common.environment.EnvironmentVariableManager;
import com.installshield.wizard.platform.common.environment.EnvironmentVariableManagerGroup;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.PureJavaSystemUtilServiceImpl;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * Implementation of a System Utility service specific to Linux
 * platforms.  This implementation uses a shell support script as well
 * as a set of shell manager classes to get and set environment
 * variables on Linux.
 * </p>
 */
public class LinuxSystemUtilServiceImpl extends PureJavaSystemUtilServiceImpl {
    private static final String copyright = "(C) Copyright Example Vendor 2000.";

    /** Identifier for Linux platform. */
    public static final String PLATFORM_ID = "linux";
    /** Access to manipulate Linux commands. */
    private GenericLinuxCommands commandLineInterface;

    private static final String systemCshScript = "/etc/csh.login";
    private static final String userCshScript = ".login";
    private static final String systemBourneScript = "/etc/profile";
    private static final String userBourneScript = ".profile";
    private static final String userBashProfileScript = ".bash_profile";
    private static final String userBashLoginScript = ".bash_login";

    /**
     * These groups are static, so every instance shares the shell-script managers. They are built
     * on first use and later written out once by cleanup().
     */
    private static EnvironmentVariableManagerGroup userEnvVarGroup;
    private static EnvironmentVariableManagerGroup systemEnvVarGroup;
    private ProcessEnvironmentVariableManager currentProcessEnvVarManager;
    /**
     * This flag is static, so pending changes are persisted only once per JVM, even when several
     * instances call cleanup().
     */
    private static boolean envVarsCleanedUp = false;
    /**
     * Set only in initialized(). Until then, getEnvironmentVariable returns null for every name.
     */
    private boolean initialized = false;

    /**
     * Constructor for the LinuxSystemUtilServiceImpl class.
     */
    public LinuxSystemUtilServiceImpl() {

        commandLineInterface = new GenericLinuxCommands();
    }

    /**
     * Appends to the environment variable specified by the name parameter
     * by the value parameter.  Whether the environment variable name exists
     * or not is unimportant.  If it exists, the 
     * value parameter is appended to the existing variable; if not, it is
     * created.  The variable is set with scope depending on the scope
     * parameter.
     *
     * @param name Name of the environment variable to be appended to
     * @param value Value to be appended to the existing environment variable
     * @param separator separator string to be inserted between the existing
     * value of the environment variable and the value parameter
     * @param scope A flag which determines whether the system or user scope
     * is used in executing this method.
     * @exception com.installshield.wizard.service.ServiceException
     */
    public void appendEnvironmentVariable(String name, String value, String separator, int scope) throws ServiceException {
        verifyVariableName(name);
        EnvironmentVariableManagerGroup manager = getEnvVarGroup(scope);

        // manager is null for scopes other than 1 or 2, and for scope 1 when not running as root.
        // In that case only the current process is changed, and no logout is requested.
        if (manager != null) {
            manager.appendVariable(name, value, separator);
            setLogoutRequired(true);
        }
        currentProcessEnvVarManager.appendVariable(name, value, separator);
    }

    /**
     * cleanup()
     * 
     *  Writes pending environment variable changes once and shuts down
     *  the shell interface.
     */
    public void cleanup() throws ServiceException {
        // The flag is set only after both groups have been persisted. If makeUpdatePersistent
        // throws, a later cleanup tries again.
        if(!envVarsCleanedUp) {
            if(userEnvVarGroup != null)
                userEnvVarGroup.makeUpdatePersistent();

            if(systemEnvVarGroup != null)
                systemEnvVarGroup.makeUpdatePersistent();    

            envVarsCleanedUp = true;
        }
        // The shell interface is shut down on every call, even after the variables have already
        // been persisted.
        UnixShellInterface.shutDown();
    }

    /**
     * Deletes the specified environment variable.  The scope defaults to 
     * user scope (2).
     *
     * @param name The name of the environment variable to be deleted
     *
     * @exception ServiceException
     */
    public void deleteEnvironmentVariable(String name) throws ServiceException {
        // 2 selects the user scope in getEnvVarGroup.
        deleteEnvironmentVariable(name, 2);
    }

    /**
     * Deletes the specified environment variable.
     *
     * @param name The name of the environment variable to be deleted
     *
     * @param scope Identifies the scope of the operation.  Values for 
     * the scope parameter are
     *  DAEMON_SCOPE Variable set at the daemon level
     *  SYSTEM_SCOPE Variable set at the system level
     *  USER_SCOPE Variable set at the user level
     *  SESSION_SCOPE Variable set at the session level
     *
     * @exception ServiceException
     */

    public void deleteEnvironmentVariable(String name, int scope) throws ServiceException {
        verifyVariableName(name);
        EnvironmentVariableManagerGroup manager = getEnvVarGroup(scope);

        if (manager != null) {
            // The variable is removed from the profile files first and then from the running
            // process's environment.
            manager.deleteVariable(name);
            setLogoutRequired(true);
        }
        // currentProcessEnvVarManager is created inside getEnvVarGroup, so that call must come
        // before this line.
        currentProcessEnvVarManager.deleteVariable(name);
    }

    /**
     * Returns the environment variable group with the correct scope.
     *
     * @param scope 1 for the system scope (only when running as root),
     * 2 for the user scope; any other value yields null
     */

    private EnvironmentVariableManagerGroup getEnvVarGroup(int scope) throws ServiceException {
        EnvironmentVariableManagerGroup theGroup = null;
        EnvironmentVariableManager scriptManager = null;

        // The process manager is created lazily here. Every public mutator calls getEnvVarGroup
        // before it touches this field.
        if(currentProcessEnvVarManager == null) {
            currentProcessEnvVarManager = new ProcessEnvironmentVariableManager(this);
        }

        try {
            // Scope 1 requires user.name to be "root". Otherwise execution falls to the scope 2
            // test and, for scope 1, returns null.
            if (scope == 1 && System.getProperty("user.name").equals("root")) {
                // The group is built once and then cached. Profile files created after the first
                // call are not picked up.
                if (systemEnvVarGroup == null) {
                    systemEnvVarGroup = new EnvironmentVariableManagerGroup();
                    String fileLocation = systemBourneScript;

                    File f = new File(fileLocation);
                    // Only scripts that already exist get a manager. If none exist, the group is
                    // empty, not null.
                    if(f.exists()) {
                        scriptManager = new BourneShellManager(fileLocation);
                        scriptManager.initialize();
                        systemEnvVarGroup.add(scriptManager);
                    }

                    // system csh script is in the csh.login file
                    fileLocation = systemCshScript;
                    f = new File(fileLocation);

                    if(f.exists()) {
                        scriptManager = new CShellManager(fileLocation);                    
                        scriptManager.initialize();
                        systemEnvVarGroup.add(scriptManager);                    
                    }
                }
                theGroup = systemEnvVarGroup;
            } else if (scope == 2) {
                if(userEnvVarGroup == null) {
                    userEnvVarGroup = new EnvironmentVariableManagerGroup();
                    // The user scripts are checked in this order: .profile, .bash_profile,
                    // .bash_login, .login. Every existing one gets a manager and is updated.
                    File file = new File(System.getProperty("user.home"), userBourneScript);
                    if(file.exists()) {
                        scriptManager = new BourneShellManager(file.getAbsolutePath());
                        scriptManager.initialize();
                        userEnvVarGroup.add(scriptManager);
                    }
                    file = new File(System.getProperty("user.home"), userBashProfileScript);
                    if(file.exists()) {
                        scriptManager = new BashShellManager(file.getAbsolutePath());
                        scriptManager.initialize();
                        userEnvVarGroup.add(scriptManager);
                    }
                    file = new File(System.getProperty("user.home"), userBashLoginScript);
                    if(file.exists()) {
                        scriptManager = new BashShellManager(file.getAbsolutePath());
                        scriptManager.initialize();
                        userEnvVarGroup.add(scriptManager);
                    }
                    file = new File(System.getProperty("user.home"), userCshScript);
                    if(file.exists()) {
                        scriptManager = new CShellManager(file.getAbsolutePath());
                        scriptManager.initialize();
                        userEnvVarGroup.add(scriptManager);
                    }
                }
                theGroup = userEnvVarGroup;
            }
        } catch(IOException e) {
            // An IOException from a manager's initialize is rethrown wrapped in a
            // ServiceException. The partly built group is dropped, so the next call builds it again.
            if (scope == 1) {
                systemEnvVarGroup = null;
            } else {
                userEnvVarGroup = null;
            }
            throw new ServiceException(e);
        } 


        return theGroup;
    }

    /**
     * Gets the value of the environment variable specified by the name
     * parameter.
     * 
     * 
     * @param name Variable name
     * @return Value of the variable, or null if the shell interface is not
     * initialized or the variable is not defined.
     * @exception com.installshield.wizard.service.ServiceException
     */
    public String getEnvironmentVariable(String name) throws ServiceException {
        String retVal = null;

        // The shell support script is queried only after a successful initialization; otherwise
        // the result is null.
        if(initialized) {
            retVal = (String) UnixShellInterface.getNativeObject()
                .invokeMethod("getEnvironmentVariable",
                              new String[] {name});
        }

        return retVal;
    }

    /**
     * Retrieves the name of the current service.
     *
     * @return Name of the service; in this case, "systemUtilService".
     */
    public String getName() {
        return "systemUtilService";
    }

    /**
     * Returns the kernel version as the OS service level.
     *
     * @return String kernel version.
     * @exception com.installshield.wizard.service.ServiceException
     */

    public String getOSServiceLevel() throws ServiceException {
        // The service level reported for Linux is the kernel version.
        return commandLineInterface.getKernelVersion();
    }

    /**
     * Indicates that this system util service is for Linux.
     * @return linux.
     */
    protected String getPlatformIdImpl() {
        return PLATFORM_ID;
    }

    /**
     * This method gets the raw value, as specified in the configuration file,
     * of the environment variable specified by the name parameter..
     *
     * @param name Variable name
     * @param scope Scope of the variable's creation. Values for the scope
     * parameter are
     *  DAEMON_SCOPE Variable set at the daemon level
     * SYSTEM_SCOPE Variable set at the system level
     * USER_SCOPE Variable set at the user level
     * SESSION_SCOPE Variable set at the session level
     * @return Value of the variable, or null if the variable is not defined 
     * @exception com.installshield.wizard.service.ServiceException
     */
    public String getRawEnvironmentVariable(String name, int scope) throws ServiceException {
        verifyVariableName(name);
        // Returns the value held in the profile scripts for this scope, not the running process's
        // value. It is null when no group applies.
        EnvironmentVariableManagerGroup manager = getEnvVarGroup(scope);
        String retVal = null;

        if (manager != null) {
            retVal = manager.getVariable(name);
        }

        return retVal;
    }

    /**
     * Checks the Linux version to determine if it can be handled by this
     * implementation.
     *
     * @return int 5 if the platform is compatible, otherwise 0.
     *
     **/
    public int getSystemCompatibility() {
        int rc = 0;

        if (LinuxPlatform.isCompatibleWith(1, 0)) {
            rc = 5;
        }

        return rc;
    }

    /**
     * This method is called when the service is initialized.
     * 
     **/
    protected void initialized() {
        super.initialized();
        try {
            // initialized stays false if the script cannot be loaded or the shell interface
            // reports failure. Both exception cases are only logged.
            initialized = UnixShellInterface.initialize(getServiceResource("reslib/linuxppk/gushellsupport.sh"));
        } catch (IOException ioe) {
            System.err.println("Error: Linux System Util Service Initialization Failed. Turn on the System property 'EnableLinuxPPKLogger' for more stack trace details");
            SimpleLinuxPPKLogger.log(ioe);
        } catch (ServiceException se) {
            System.err.println("Error: Linux System Util Service Initialization Failed. Turn on the System property 'EnableLinuxPPKLogger' for more stack trace details");
            SimpleLinuxPPKLogger.log(se);
        }
    }
    /**
     * Prepends the value parameter to the environment variable to the
     * environment variable specified by the name parameter.  Whether the
     * environment variable name exists or not is unimportant.  If it
     * exists, the value parameter is prepended to the existing variable;
     * if not, it is created.  The variable is set with scope depending
     * on the scope parameter.
     * 
     * @param name Variable name
     * @param value Value to be prepended to the variable's value
     * @param separator Optional separator string to be appended to the 
     * value before prepending it to the variable
     * @param scope Scope of the variable's creation. Values for the scope
     * parameter are
     *  DAEMON_SCOPE Variable set at the daemon level
     *  SYSTEM_SCOPE Variable set at the system level
     *  USER_SCOPE Variable set at the user level
     *  SESSION_SCOPE Variable set at the session level
     *
     * @exception com.installshield.wizard.service.ServiceException
     */

    public void prependEnvironmentVariable(String name, String value, String separator, int scope) throws ServiceException {
        verifyVariableName(name);
        EnvironmentVariableManagerGroup manager = getEnvVarGroup(scope);

        if (manager != null) {
            manager.prependVariable(name, value, separator);
            // The logout flag is set only when a file-backed group exists; process-only changes do
            // not require a logout.
            setLogoutRequired(true);
        }
        currentProcessEnvVarManager.prependVariable(name, value, separator);
    }

    /**
     * Sets the environment variable specified by the name parameter to the 
     * value parameter.  The scope defaults to user scope (2).
     * 
     * 
     * @param name Variable name
     * @param value Value of the variable
     * @exception ServiceException
     */

    public void setEnvironmentVariable(String name, String value) throws ServiceException {
        // 2 selects the user scope in getEnvVarGroup.
        setEnvironmentVariable(name, value, 2);
    }
    /**
     * Sets the environment variable specified by the name parameter to the
     * value parameter.
     * 
     * 
     * @param name Variable name
     * @param value Value of the variable
     * @param scope Variable's creation scope.  Values for the scope parameter
     * are 
     *  DAEMON_SCOPE Variable set at the daemon level
     *  SYSTEM_SCOPE Variable set at the system level
     *  USER_SCOPE Variable set at the user level
     *  SESSION_SCOPE Variable set at the session level
     * @exception ServiceException
     **/

    public void setEnvironmentVariable(String name, String value, int scope) throws ServiceException {
        verifyVariableName(name);
        EnvironmentVariableManagerGroup manager = getEnvVarGroup(scope);

        if (manager != null) {
            manager.setVariable(name, value);
            // The profile files are written first, then the current process gets the same value.
            setLogoutRequired(true);
        }
        currentProcessEnvVarManager.setVariable(name, value);
    }

    /**
     * Removes the appended value parameter from the environment variable
     * specified by the name parameter.
     * 
     * 
     * @param name Variable name
     * @param value Value to be removed from the end of the variable's value
     * @param separator Optional separator string that precedes the value
     * @param scope Scope of the modification. Values for the scope
     * parameter are 
     *  DAEMON_SCOPE Variable set at the daemon level
     *  SYSTEM_SCOPE Variable set at the system level
     *  USER_SCOPE Variable set at the user level
     *  SESSION_SCOPE Variable set at the session level
     * @exception com.installshield.wizard.service.ServiceException
     **/

    public void unAppendEnvironmentVariable(String name, String value, String separator, int scope) throws ServiceException {
        verifyVariableName(name);
        EnvironmentVariableManagerGroup manager = getEnvVarGroup(scope);

        if (manager != null) {
            manager.unAppendVariable(name, value, separator);
            setLogoutRequired(true);
        }
        currentProcessEnvVarManager.unAppendVariable(name, value, separator);
    }

    /**
     * Removes the prepended value parameter from the environment variable
     * specified by the name parameter.
     * 
     * 
     * @param name Variable name
     * @param value Value to be removed from the start of the variable's value
     * @param separator Optional separator string that follows the value
     * @param scope Scope of the modification.  Values for the scope parameter
     * are
     * DAEMON_SCOPE Variable modification set at the daemon level
     * SYSTEM_SCOPE Variable modification set at the system level
     * USER_SCOPE Variable modification set at the user level
     * SESSION_SCOPE Variable modification set at the session level
     * @exception com.installshield.wizard.service.ServiceException
     */

    public void unPrependEnvironmentVariable(String name, String value, String separator, int scope) throws ServiceException {
        verifyVariableName(name);
        EnvironmentVariableManagerGroup manager = getEnvVarGroup(scope);

        if (manager != null) {
            manager.unPrependVariable(name, value, separator);
            setLogoutRequired(true);
        }
        currentProcessEnvVarManager.unPrependVariable(name, value, separator);
    }

    /**
     * Verifies that the variable name is set.  If not, a ServiceException
     * is thrown.
     *
     * @param name
     */

    private void verifyVariableName(String name) throws ServiceException {
        // Called before getEnvVarGroup, so a null or empty name throws error 399 before any
        // manager is created or changed.
        if (name == null || name.length() == 0) {
            throw new ServiceException(399,
                                       LocalizedStringResolver.resolve("com.ibm.wizard.platform.linux.LinuxResources",
                                                                       "systemUtil.variableNameRequired"));
        }
    }
}
