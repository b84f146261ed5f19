/* Stand-in for the wizard runtime: the variables of a C shell script, as lines "setenv NAME value". */
package com.installshield.wizard.platform.common.environment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CShellManager extends BourneShellManager {
    private static final Pattern LINE = Pattern.compile("\\s*setenv\\s+(\\w+)\\s+(.*?)\\s*");

    public CShellManager(String script) {
        super(script);
    }

    protected String formatLine(String name, String value) {
        return "setenv " + name + " " + value;
    }

    protected Matcher parseLine(String line) {
        Matcher matcher = LINE.matcher(line);
        return matcher.matches() ? matcher : null;
    }
}
