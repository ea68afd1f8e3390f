/*
 * Holds the size from the metadata ready reply READYMETA#size. READYMETA#4096 parses to 4096, and
 * format and toString give that text.
 */
package protocol.command;

import app.transfer.error.ProtocolException;

// Meta data ready response
public class ReadyMetaCommand {

    public long size;

    public static ReadyMetaCommand parse(String cmd) throws ProtocolException {
        if(!cmd.startsWith("READYMETA")) {
            throw new ProtocolException("Command Mismatch! Expected prefix READYMETA but got " + cmd);
        }

        String[] parts = cmd.split("#");

        // split drops the trailing #, so READYMETA# yields one part and is rejected.
        if(parts.length != 2) {
            throw new ProtocolException("Command args mismatch! Expected args 2 but got " + parts.length + " in " + cmd);
        }

        ReadyMetaCommand rmc = new ReadyMetaCommand();

        // A non-numeric size throws NumberFormatException, not ProtocolException.
        rmc.size = Long.parseLong(parts[1]);

        return rmc;
    }


    public static String format(long size)
    {
        return "READYMETA#"+size;
    }

    @Override
    public String toString() {
        return "READYMETA#"+size;
    }
}
