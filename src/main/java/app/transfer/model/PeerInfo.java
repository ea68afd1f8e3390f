/*
 * Pairs a network address with a name string, both kept in public, mutable fields.
 */
package app.transfer.model;

import java.net.InetAddress;

public class PeerInfo {
    public InetAddress address;
    public String name;

    public PeerInfo(InetAddress addressArg, String nameArg) {
        this.address = addressArg;
        this.name = nameArg;
    }
}
