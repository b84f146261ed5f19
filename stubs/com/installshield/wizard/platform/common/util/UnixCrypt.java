/* Stand-in for the wizard runtime: the crypt(3) helper, named only as a field type of the security service. */
package com.installshield.wizard.platform.common.util;

public class UnixCrypt {
}
