/*
 * Carries a size in the metadata request META#size. META#4096 parses to size 4096, and format and
 * toString both produce that text.
 */
package protocol.command;

import app.transfer.error.ProtocolException;
import lombok.SneakyThrows;

// Meta data request
public class MetaCommand {

    public long size;

    @SneakyThrows
    public static MetaCommand parse(String cmd) {
        if(!cmd.startsWith("META")) {
            throw new ProtocolException("Command Mismatch! Expected prefix META but got " + cmd);
        }
        String[] parts = cmd.split("#");
        if(parts.length != 2) {
            throw new ProtocolException("Command args mismatch! Expected args 2 but got " + parts.length + " in " + cmd);
        }
        MetaCommand mc = new MetaCommand();
        // A non-numeric size throws NumberFormatException here.
        mc.size = Long.parseLong(parts[1]);

        return mc;
    }

    public static String format(long size)
    {
        return "META#"+size;
    }

    @Override
    public String toString() {
        return "META#"+size;
    }
}
