/*
 * Maps the single file request FILE#name#size to public fields and back. FILE#notes.txt#512 parses
 * to name notes.txt and size 512, and toString returns that text through format.
 */
package protocol.command;

import app.transfer.error.ProtocolException;

//single file request
public class FileCommand {

    public String fileName;
    public long size;

    public static FileCommand parse(String cmd) throws ProtocolException {

        if(!cmd.startsWith("FILE")) {
            throw new ProtocolException("Command Mismatch! Expected prefix FILE but got " + cmd);
        }

        String[] parts = cmd.split("#");

        // split drops trailing empty parts, so FILE#notes.txt# gives two parts and is rejected.
        if(parts.length != 3) {
            throw new ProtocolException("Command args mismatch! Expected args 3 but got " + parts.length + " in " + cmd);
        }

        FileCommand fc = new FileCommand();

        fc.fileName = parts[1];
        fc.size = Long.parseLong(parts[2]);

        return fc;
    }

    public static String format(String file, long size) {
        return "FILE#" + file + "#" + size;
    }

    @Override
    public String toString() {
        return format(fileName, size);
    }
}
