// Stand-in for the Bukkit API, not the real one: gives plugins the one running server.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    static void setServer(Server s) {
        server = s;
    }
}
