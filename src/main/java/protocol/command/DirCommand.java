/*
 * Turns the directory request text DIR#name#size into public fields and back. parse and format are
 * inverses, so DIR#docs#120 parses to name docs and size 120, and toString rebuilds the same text.
 */
package protocol.command;

import app.transfer.error.ProtocolException;

// Directory request: DIR#name#size
public class DirCommand {

    public String dirName;
    public long size;

    public static DirCommand parse(String cmd) throws ProtocolException {

        if(!cmd.startsWith("DIR")) {
            throw new ProtocolException("Command Mismatch! Expected prefix DIR but got " + cmd);
        }

        String[] parts = cmd.split("#");

        // A DIRFILE line also passes the prefix test, but it splits into four parts and fails
        // here.
        if(parts.length != 3) {
            throw new ProtocolException("Command args mismatch! Expected args 3 but got " + parts.length + " in " + cmd);
        }

        DirCommand dc = new DirCommand();

        dc.dirName = parts[1];
        dc.size    = Long.parseLong(parts[2]);

        return dc;
    }

    public static String format(String dir, long size) {
        return "DIR#" + dir +"#"+ size;
    }

    @Override
    public String toString() {
        return format(dirName, size);
    }
}
