/*
 * Parses and builds the directory ready reply READYDIR#name, which holds just the name.
 * READYDIR#docs gives name docs, and toString rebuilds it through format.
 */
package protocol.command;

import app.transfer.error.ProtocolException;

// Directory ready response
public class ReadyDirCommand {

    public String dirName;

    public static ReadyDirCommand parse(String cmd) throws ProtocolException {

        if(!cmd.startsWith("READYDIR")) {
            throw new ProtocolException("Command Mismatch! Expected prefix READYDIR but got " + cmd);
        }

        String[] parts = cmd.split("#");

        // A READYDIRFILE line passes the prefix test, but it splits into four parts and is
        // rejected here with a ProtocolException.
        if(parts.length != 2) {
            throw new ProtocolException("Command args mismatch! Expected args 2 but got " + parts.length + " in " + cmd);
        }

        ReadyDirCommand rdc = new ReadyDirCommand();

        rdc.dirName = parts[1];

        return rdc;
    }

    public static String format(String dirName)
    {
        return "READYDIR#"+ dirName;
    }

    @Override
    public String toString() {
        return format(dirName);
    }
}
