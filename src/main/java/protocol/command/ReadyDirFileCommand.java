/*
 * Converts the directory file ready reply READYDIRFILE#dir#file#size to public fields and back.
 * READYDIRFILE#photos#a.jpg#2048 gives dir photos, file a.jpg and size 2048, and toString rebuilds
 * it through format.
 */
package protocol.command;

import app.transfer.error.ProtocolException;

// Directory file ready response
public class ReadyDirFileCommand {

    public String dirName;
    public String fileName;
    public long size;

    public static ReadyDirFileCommand parse(String cmd) throws ProtocolException {

        if(!cmd.startsWith("READYDIRFILE")) {
            throw new ProtocolException("Command Mismatch! Expected prefix READYDIRFILE but got " + cmd);
        }

        String[] parts = cmd.split("#");

        // A # inside a directory or file name adds parts, so such names fail this count of four.
        if(parts.length != 4) {
            throw new ProtocolException("Command args mismatch! Expected args 4 but got " + parts.length + " in " + cmd);
        }

        ReadyDirFileCommand rdfc = new ReadyDirFileCommand();

        rdfc.dirName = parts[1];
        rdfc.fileName = parts[2];
        // A non-numeric size throws NumberFormatException.
        rdfc.size = Long.parseLong(parts[3]);

        return rdfc;
    }

    public static String format(String dirName, String fileName, long size) {
        return "READYDIRFILE#" + dirName +"#"+ fileName +"#"+ size;
    }

    @Override
    public String toString() {
        return format(dirName, fileName, size);
    }
}
