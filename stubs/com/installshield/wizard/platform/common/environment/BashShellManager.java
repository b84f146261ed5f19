/* Stand-in for the wizard runtime: the variables of a bash login script, written as in sh. */
package com.installshield.wizard.platform.common.environment;

public class BashShellManager extends BourneShellManager {
    public BashShellManager(String script) {
        super(script);
    }
}
