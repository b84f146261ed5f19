/*
 * Stand-in for the wizard runtime: the variables of a Bourne shell script, as lines
 * "NAME=value; export NAME". The script is read at initialize() and written by
 * makeUpdatePersistent(); an append or prepend to a variable the script does not set yet keeps
 * the inherited value, $NAME.
 */
package com.installshield.wizard.platform.common.environment;

import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BourneShellManager extends GenericEnvironmentVariableManager {
    private static final Pattern LINE = Pattern.compile("\\s*(\\w+)=(.*?);\\s*export\\s+\\1\\s*");
    private final Path script;
    private List<String> lines = new ArrayList<>();
    private boolean changed = false;

    public BourneShellManager(String script) {
        this.script = Path.of(script);
    }

    public void initialize() throws IOException {
        lines = new ArrayList<>(Files.readAllLines(script));
    }

    /** The line that sets the variable. */
    protected String formatLine(String name, String value) {
        return name + "=" + value + "; export " + name;
    }

    /** The name and value a line sets, or null for any other line. */
    protected Matcher parseLine(String line) {
        Matcher matcher = LINE.matcher(line);
        return matcher.matches() ? matcher : null;
    }

    private int find(String name) {
        for (int i = lines.size() - 1; i >= 0; i--) {
            Matcher matcher = parseLine(lines.get(i));
            if (matcher != null && matcher.group(1).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public String getVariable(String name) {
        int i = find(name);
        return i < 0 ? null : parseLine(lines.get(i)).group(2);
    }

    public void setVariable(String name, String value) {
        int i = find(name);
        if (i < 0) {
            lines.add(formatLine(name, value));
        } else {
            lines.set(i, formatLine(name, value));
        }
        changed = true;
    }

    public void deleteVariable(String name) {
        for (int i = find(name); i >= 0; i = find(name)) {
            lines.remove(i);
            changed = true;
        }
    }

    public void appendVariable(String name, String value, String separator) throws ServiceException {
        if (getVariable(name) == null) {
            setVariable(name, "$" + name);
        }
        super.appendVariable(name, value, separator);
    }

    public void prependVariable(String name, String value, String separator) throws ServiceException {
        if (getVariable(name) == null) {
            setVariable(name, "$" + name);
        }
        super.prependVariable(name, value, separator);
    }

    public void unAppendVariable(String name, String value, String separator) throws ServiceException {
        super.unAppendVariable(name, value, separator);
        deleteIfInherited(name);
    }

    public void unPrependVariable(String name, String value, String separator) throws ServiceException {
        super.unPrependVariable(name, value, separator);
        deleteIfInherited(name);
    }

    /** A line that only passes on the inherited value is dropped again. */
    private void deleteIfInherited(String name) {
        if (("$" + name).equals(getVariable(name))) {
            deleteVariable(name);
        }
    }

    public void makeUpdatePersistent() throws ServiceException {
        if (changed) {
            try {
                Files.write(script, lines);
            } catch (IOException e) {
                throw new ServiceException(e);
            }
            changed = false;
        }
    }
}
