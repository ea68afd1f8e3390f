package transfer.files;

// Empty file list marker
public class EmptyFileList {
}
