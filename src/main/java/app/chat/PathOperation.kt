package app.chat

// Forwards a file path to one of the view model's path handlers; the handler depends on the kind.
public class PathOperation(
    private val viewModel: ChatViewModel,
    private val kind: Int,
) : Function3<String?, String?, String, Unit> {
    override fun invoke(p1: String?, p2: String?, path: String): Unit {
        // Kinds 0 and 4 send a file and 2 and 3 an attachment. Kind 1 and every other value,
        // negatives included, send media.
        when (kind) {
            0 -> viewModel.sendFileAtPath(p1, p2, path)
            1 -> viewModel.sendMediaAtPath(p1, p2, path)
            2 -> viewModel.sendAttachmentAtPath(p1, p2, path)
            3 -> viewModel.sendAttachmentAtPath(p1, p2, path)
            4 -> viewModel.sendFileAtPath(p1, p2, path)
            else -> viewModel.sendMediaAtPath(p1, p2, path)
        }
    }
}
