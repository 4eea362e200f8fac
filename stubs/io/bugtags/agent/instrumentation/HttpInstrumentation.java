/*
 * Stand-in for the Bugtags SDK's HTTP instrumentation (a bug-report and network-monitoring service), which no
 * registry serves. There is no monitoring here: the connection is handed back as it is.
 */
package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

public final class HttpInstrumentation {
    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
