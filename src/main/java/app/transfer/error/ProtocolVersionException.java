/*
 * Declares a checked exception for a mismatch between the local and remote protocol versions. It
 * keeps both version numbers for callers and builds a message from them.
 */
package app.transfer.error;

public class ProtocolVersionException extends Exception {
    public int localVersion;
    public int remoteVersion;

    public ProtocolVersionException(int remoteVersionArg, int localVersionArg) {
        // The remote version comes first in the arguments, so remote 3 and local 2 give "Protocol
        // Version Mismatch - Remote:3 LOCAL:2".
        super("Protocol Version Mismatch - Remote:" + remoteVersionArg + " LOCAL:" + localVersionArg);
        this.localVersion = localVersionArg;
        this.remoteVersion = remoteVersionArg;
    }

    public int getLocalVersion() {
        return this.localVersion;
    }

    public int getRemoteVersion() {
        return this.remoteVersion;
    }
}
