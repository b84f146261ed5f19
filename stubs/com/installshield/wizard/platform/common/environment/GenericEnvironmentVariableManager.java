/* Stand-in for the wizard runtime: appends, prepends and their undoing on top of get and set. */
package com.installshield.wizard.platform.common.environment;

import com.installshield.wizard.service.ServiceException;

public abstract class GenericEnvironmentVariableManager implements EnvironmentVariableManager {
    public void appendVariable(String name, String value, String separator) throws ServiceException {
        String current = getVariable(name);
        setVariable(name, current == null || current.isEmpty() ? value : current + sep(separator) + value);
    }

    public void prependVariable(String name, String value, String separator) throws ServiceException {
        String current = getVariable(name);
        setVariable(name, current == null || current.isEmpty() ? value : value + sep(separator) + current);
    }

    public void unAppendVariable(String name, String value, String separator) throws ServiceException {
        String current = getVariable(name);
        if (value.equals(current)) {
            deleteVariable(name);
        } else if (current != null && current.endsWith(sep(separator) + value)) {
            setVariable(name, current.substring(0, current.length() - (sep(separator) + value).length()));
        }
    }

    public void unPrependVariable(String name, String value, String separator) throws ServiceException {
        String current = getVariable(name);
        if (value.equals(current)) {
            deleteVariable(name);
        } else if (current != null && current.startsWith(value + sep(separator))) {
            setVariable(name, current.substring((value + sep(separator)).length()));
        }
    }

    private static String sep(String separator) {
        return separator == null ? "" : separator;
    }
}
