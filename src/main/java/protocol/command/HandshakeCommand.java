/*
 * Reads the protocol version from a HANDSHAKE#version line, so HANDSHAKE#2 gives version 2, which
 * getVersion returns.
 */
package protocol.command;

import app.transfer.error.ProtocolException;

// Protocol handshake request
public class HandshakeCommand {

    public int version;

    public static HandshakeCommand parse(String cmd) throws ProtocolException {
        if(!cmd.startsWith("HANDSHAKE")) {
            throw new ProtocolException("Command Mismatch! Expected prefix HANDSHAKE but got " + cmd);
        }

        String[] parts = cmd.split("#");

        if(parts.length != 2) {
            throw new ProtocolException("Command args mismatch! Expected args 2 but got " + parts.length + " in " + cmd);
        }

        HandshakeCommand hc = new HandshakeCommand();

        // A non-numeric version makes Integer.parseInt throw NumberFormatException, not
        // ProtocolException.
        hc.version = Integer.parseInt(parts[1]);

        return hc;
    }

    @Override
    public String toString() {
        // The text is fixed and the parsed version is not used, so a parsed HANDSHAKE#2 prints as
        // HANDSHAKE#1.
        return "HANDSHAKE#1";
    }

    public int getVersion() {
        return version;
    }
}
