/*
 * Pairs a server name with an IP string, both set at construction and replaceable through setters.
 */
package com.belnolia.cookara_br_a.info;

public class ServerInformation {
    private String ServerName;
    private String ServerIP;

    public ServerInformation(String serverName, String serverIP) {
        ServerName = serverName;
        // The IP is stored as given, without parsing or validation.
        ServerIP = serverIP;
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String serverName) {
        ServerName = serverName;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String serverIP) {
        ServerIP = serverIP;
    }
}
