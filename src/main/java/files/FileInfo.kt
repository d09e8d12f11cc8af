package files

/** A file card's content (ComposableSwitch kind 9): the file's name, its size in bytes and its transfer status. */
class FileInfo(val fileName: String, val fileSize: Long, val status: String)
