package app.chat

// Forwards a file path to one of the view model's path handlers; the handler depends on the kind.
public class PathOperation(
    private val viewModel: ChatViewModel,
    private val kind: Int,
) : Function3<String?, String?, String, Unit> {
    override fun invoke(p1: String?, p2: String?, path: String): Unit {
        // Kinds 0 and 4 send a file and 2 and 3 a voice note. Kind 1 and every other value,
        // negatives included, send a picture.
        when (kind) {
            0 -> viewModel.sendFileNote(p1, p2, path)
            1 -> viewModel.sendImageNote(p1, p2, path)
            2 -> viewModel.sendVoiceNote(p1, p2, path)
            3 -> viewModel.sendVoiceNote(p1, p2, path)
            4 -> viewModel.sendFileNote(p1, p2, path)
            else -> viewModel.sendImageNote(p1, p2, path)
        }
    }
}
