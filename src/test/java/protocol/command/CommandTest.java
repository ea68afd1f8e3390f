/*
 * Checks the line format of the transfer protocol's commands. Each command class writes its fields
 * after its own prefix as a '#'-separated line, through format or toString, and parses such a line
 * back, throwing ProtocolException on a wrong prefix or a missing, empty or extra field. The first
 * test round-trips every command through format, parse and toString. The second gives each parser
 * another command's line, or its own line with too few or too many fields.
 */
package protocol.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.transfer.error.ProtocolException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class CommandTest {

    @Test
    public void eachCommandFormatsAndParsesItsLine() throws Exception {
        assertEquals(1, HandshakeCommand.parse("HANDSHAKE#1").version);
        assertEquals("HANDSHAKE#1", new HandshakeCommand().toString());
        // Each round trip shows that format and toString agree: "META#7" is formatted, parsed back
        // and printed unchanged.
        assertEquals("META#7", MetaCommand.parse(MetaCommand.format(7)).toString());
        assertEquals("READYMETA#7", ReadyMetaCommand.parse(ReadyMetaCommand.format(7)).toString());
        assertEquals("FILE#a.txt#5", FileCommand.parse(FileCommand.format("a.txt", 5)).toString());
        assertEquals("READYFILE#a.txt#5", ReadyFileCommand.parse(ReadyFileCommand.format("a.txt", 5)).toString());
        assertEquals("DIR#Album#3", DirCommand.parse(DirCommand.format("Album", 3)).toString());
        assertEquals("READYDIR#Album", ReadyDirCommand.parse(ReadyDirCommand.format("Album")).toString());
        DirFileCommand f = DirFileCommand.parse(DirFileCommand.format("sub/x", "b.txt", 9));
        // DirFileCommand is checked field by field, and its dirName may itself contain '/'.
        assertEquals("sub/x b.txt 9", f.dirName + " " + f.fileName + " " + f.size);
        // An empty directory name still keeps its field, so the line has two '#' in a row.
        assertEquals("READYDIRFILE##b.txt#9", ReadyDirFileCommand.parse(ReadyDirFileCommand.format("", "b.txt", 9)).toString());
        assertEquals("OK", OkCommand.parse("OK").toString());
    }

    @Test
    public void wrongPrefixOrFieldCountThrows() {
        rejects(() -> HandshakeCommand.parse("HELLO#1"), () -> HandshakeCommand.parse("HANDSHAKE#1#2"),
                () -> MetaCommand.parse("READYMETA#1"), () -> MetaCommand.parse("META#1#2"),
                () -> ReadyMetaCommand.parse("META#1"), () -> ReadyMetaCommand.parse("READYMETA#"),
                () -> FileCommand.parse("DIR#a#1"), () -> FileCommand.parse("FILE#a"),
                () -> ReadyFileCommand.parse("FILE#a#1"), () -> ReadyFileCommand.parse("READYFILE#a#1#2"),
                () -> DirCommand.parse("FILE#a#1"), () -> DirCommand.parse("DIRFILE#d#a#1"),
                () -> ReadyDirCommand.parse("DIR#a"), () -> ReadyDirCommand.parse("READYDIRFILE#d#a#1"),
                () -> DirFileCommand.parse("DIR#a#1"), () -> DirFileCommand.parse("DIRFILE#a#1"),
                () -> ReadyDirFileCommand.parse("READYDIR#a"), () -> ReadyDirFileCommand.parse("READYDIRFILE#a#1"),
                () -> OkCommand.parse("KO"));
    }

    private static void rejects(ThrowingRunnable... parses) {
        // Each parse must throw ProtocolException; any other exception, or none at all, fails the
        // test.
        for (ThrowingRunnable parse : parses) assertThrows(ProtocolException.class, parse);
    }
}
