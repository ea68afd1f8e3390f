/*
 * Recognises the plain OK reply by its prefix only and holds no state. Nothing after OK is read,
 * so OK#x and OKAY also parse.
 */
package protocol.command;

import app.transfer.error.ProtocolException;
import lombok.SneakyThrows;

// Plain OK reply
public class OkCommand {

    @SneakyThrows
    public static OkCommand parse(String command) {

        if(!command.startsWith("OK")) {
            throw new ProtocolException("Command Mismatch! Expected prefix OK but got " + command);
        }

        return new OkCommand();
    }

    @Override
    public String toString() {
        return "OK";
    }
}
