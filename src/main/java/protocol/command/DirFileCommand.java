/*
 * Converts the directory file request DIRFILE#dir#file#size to public fields and back.
 * DIRFILE#photos#a.jpg#2048 parses to dir photos, file a.jpg and size 2048, and toString rebuilds
 * the same text through format.
 */
package protocol.command;

import app.transfer.error.ProtocolException;
import lombok.SneakyThrows;

//File transfer inside directory request
public class DirFileCommand {

    public String dirName;
    public String fileName;
    public long size;

    @SneakyThrows
    public static DirFileCommand parse(String cmd) {

        if(!cmd.startsWith("DIRFILE")) {
            throw new ProtocolException("Command Mismatch! Expected prefix DIRFILE but got " + cmd);
        }

        String[] parts = cmd.split("#");

        if(parts.length != 4) {
            throw new ProtocolException("Command args mismatch! Expected args 4 but got " + parts.length + " in " + cmd);
        }

        DirFileCommand dc = new DirFileCommand();

        dc.dirName = parts[1];
        dc.fileName = parts[2];
        dc.size = Long.parseLong(parts[3]);

        return dc;
    }

    public static String format(String dirName, String fileName, long size) {
        return "DIRFILE#" + dirName +"#"+ fileName +"#"+ size;
    }

    @Override
    public String toString() {
        return format(dirName, fileName, size);
    }
}
