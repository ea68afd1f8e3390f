/*
 * Maps the file ready reply READYFILE#name#size to public fields and back. READYFILE#a.jpg#2048
 * parses to name a.jpg and size 2048, and toString uses format to rebuild it.
 */
package protocol.command;

import app.transfer.error.ProtocolException;
import lombok.SneakyThrows;

// File transfer ready response
public class ReadyFileCommand {

    public String fileName;
    public long size;

    @SneakyThrows
    public static ReadyFileCommand parse(String cmd) {
        if(!cmd.startsWith("READYFILE")) {
            throw new ProtocolException("Command Mismatch! Expected prefix READYFILE but got " + cmd);
        }
        String[] parts = cmd.split("#");
        if(parts.length != 3) {
            throw new ProtocolException("Command args mismatch! Expected args 3 but got " + parts.length + " in " + cmd);
        }
        ReadyFileCommand rfc = new ReadyFileCommand();
        rfc.fileName = parts[1];
        rfc.size     = Long.parseLong(parts[2]);
        return rfc;
    }

    public static String format(String fileName, long size)
    {
        return "READYFILE#"+fileName+"#"+size;
    }

    @Override
    public String toString() {
        return format(fileName, size);
    }
}
