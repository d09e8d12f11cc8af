/*
 * Drives the app under Robolectric to check its media handling: voice notes recorded by holding a
 * button, their playback and waveforms, saved file names and types, accepting a file offer, EXIF
 * rotation, and sending, receiving and exporting pictures and files. Most tests start a chat with
 * startChat, act through the driver's hold, click, pick and waitSeconds calls, then read results
 * from the chat's message flow or from what went to peers. The app field is lazy, so only tests
 * that call the media helpers directly launch it. Background work is awaited with fixed waits or
 * short polling loops before asserting.
 */
package app.media

import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.chat.FileAttachmentHandler
import app.chat.MultiStepAction
import app.chat.bobId
import app.chat.startChat
import app.chat.vm
import app.model.ChatMessage
import app.lookup.SharedCache
import com.pelrofen.zemzeme.MainActivity
import app.mesh.ImageRotation
import app.mesh.MediaFiles
import app.model.FileInfo
import app.model.MessageType2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import launcher.AppDriver
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** Voice notes from the hold-to-record button, saving incoming media, image rotation, and exporting a file. */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    /**
     * Started only on first use, by the tests that call MediaFiles, MultiStepAction or
     * FileAttachmentHandler without a chat screen.
     */
    private val app by lazy { AppDriver().start() }

    @Test
    fun aVoiceNoteOfAtLeastOneSecondIsSentAndAShorterOneIsDropped() {
        val chat = startChat()
        // Filters the live message list on each call, so it sees notes added after each hold.
        fun voiceNotes() = chat.vm.state.messagesFlow.value.filterIsInstance<ChatMessage>().filter { it.type == MessageType2.Audio }
        chat.hold("Record voice note", 2.0)
        chat.waitSeconds(0.5)
        // The two-second hold is kept, so single() finds exactly one audio message and fails if
        // there are none or several; its file name starts with voice_, and the list is shown if
        // the check fails.
        assert(File(voiceNotes().single().content).name.startsWith("voice_")) { voiceNotes() }
        // A half-second hold is shorter than the one second the test name requires, so the count
        // stays at one.
        chat.hold("Record voice note", 0.5)
        chat.waitSeconds(0.5)
        assertEquals(1, voiceNotes().size)
    }

    @Test
    fun aVoiceNotePlaysFromItsPlayControlUntilItEnds() {
        val chat = startChat()
        val players = mutableListOf<android.media.MediaPlayer>()
        // Collects every MediaPlayer the app creates, so the one made by the Play click is the
        // last in the list.
        ShadowMediaPlayer.setCreateListener { p, _ -> players += p }
        chat.hold("Record voice note", 2.0)
        chat.waitSeconds(0.5)
        chat.click("Play")
        val player = shadowOf(players.last())
        assert(player.isReallyPlaying)
        chat.click("Pause")
        assertFalse(player.isReallyPlaying)
        // After pausing, the position has moved past zero but stayed short of the two-second
        // recording.
        assert(player.currentPositionRaw in 1..1900) { player.currentPositionRaw }
        chat.click("Play")
        // Resuming and waiting two seconds outlasts the rest of the audio, so the shadow player
        // reaches completion.
        chat.waitSeconds(2.0)
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.state)
    }

    @Test
    fun aVoiceNoteBubbleDrawsTheWaveformOfItsSoundAndAFlatOneForARecordingItCannotRead() {
        val chat = startChat()
        // Two seconds of 16-bit PCM at 8 kHz: a silent second, then a 440 Hz tone.
        val pcm = java.nio.ByteBuffer.allocate(32_000).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // 16,000 samples at 8 kHz make two seconds, two bytes each to fill the 32,000-byte buffer:
        // samples below 8000 are zero and the rest are a sine of amplitude 16000.
        repeat(16_000) { pcm.putShort(if (it < 8000) 0 else (16000 * Math.sin(2 * Math.PI * 440 * it / 8000)).toInt().toShort()) }
        // A 44-byte WAV header: RIFF size 36 plus the data length, a 16-byte PCM fmt chunk with
        // one channel, 8000 Hz, byte rate 16,000 (8000 × 2), block align 2 and 16 bits, then the
        // data chunk length.
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + 32_000)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16_000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(32_000)
        val tone = File(chat.activity.cacheDir, "tone.wav").apply { writeBytes(header.array() + pcm.array()) }
        chat.peer("bob")
        // The peer's note keeps its wav extension and the recorded one below is m4a, so the two
        // can be told apart by extension.
        chat.peerSend("bob", tone)
        chat.hold("Record voice note", 2.0)
        // Maps each audio message's file extension to the waveform cached under its path, or to
        // null while none is cached yet.
        fun waveforms() = chat.vm.state.messagesFlow.value.filterIsInstance<ChatMessage>().filter { it.type == MessageType2.Audio }
            .associate { File(it.content).extension to SharedCache.entries[it.content] as FloatArray? }
        // Polls up to fifty times at 0.1 s, about five seconds, until both messages exist and both
        // waveforms are cached.
        repeat(50) { if (waveforms().size < 2 || null in waveforms().values) chat.waitSeconds(0.1) }
        val bobs = waveforms()["wav"]!!.toList()
        val mine = waveforms()["m4a"]!!.toList()
        // The first 16 bars cover the silent second and must be zero; every later bar, from the
        // tone, must be above 0.9.
        assert(bobs.take(16).all { it == 0f } && bobs.drop(16).all { it > 0.9f }) { bobs }
        // The recorder's AAC can't be decoded here (the microphone stand-in records no sound): flat.
        assertEquals(List(32) { 0f }, mine)
    }

    @Test
    fun incomingMediaIsSavedUnderFreeNamesWithItsType() {
        // Each call saves three bytes under the requested name, so the saver has to find a free
        // name every time.
        fun save(name: String, mime: String) = File(MediaFiles.saveIncomingFile(app.activity, FileInfo(name, 3, mime, byteArrayOf(1, 2, 3))))
        // Repeated saves of the same name get a counter in parentheses before the extension:
        // a.jpg, then a (1).jpg, then a (2).jpg.
        assertEquals(listOf("a.jpg", "a (1).jpg", "a (2).jpg"), List(3) { save("a.jpg", "image/jpeg").name })
        val note = save("my note!", "text/plain")
        // The space and the exclamation mark become underscores, and the text/plain type adds the
        // txt extension.
        assertEquals("my_note_.txt", note.name)
        // The file's grandparent directory is named files, so it lands one folder below a files
        // directory.
        assertEquals("files", note.parentFile!!.parentFile!!.name)
        // The extension lookup ignores case and accepts a leading dot.
        assertEquals("image/png", MediaFiles.getMimeTypeForExtension(".PNG"))
        // m4a maps to an audio MIME type and that to the Audio message type, while a type such as
        // zip falls back to File.
        assertEquals(MessageType2.Audio, MediaFiles.getMediaTypeForMime(MediaFiles.getMimeTypeForExtension("m4a")))
        assertEquals(MessageType2.File, MediaFiles.getMediaTypeForMime("application/zip"))
    }

    @Test
    fun anAcceptedFileOfferIsSavedAndClosed() = runBlocking {
        val saved = mutableListOf<String>()
        var closed = false
        val offer = FileInfo("notes.pdf", 2, "application/pdf", byteArrayOf(7, 8))
        // The first lambda records the saved file's byte count with its MIME type, and the
        // callback passed after the offer marks it closed.
        val save = MultiStepAction(this, { path: String, mime: String -> saved += "${File(path).readBytes().size} $mime" },
            offer, { closed = true }, app.activity, 2)
        save.invoke()
        // Joins every child coroutine of this runBlocking job, so work the action launched in this
        // scope has finished before the checks.
        coroutineContext[Job]!!.children.forEach { it.join() }
        // Two bytes match the offer's content, and the PDF type reaches the callback unchanged.
        assertEquals(listOf("2 application/pdf"), saved)
        assert(closed)
    }

    @Test
    fun aSidewaysPhotoIsTurnedUpright() {
        val photo = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888)
        // A 90-degree EXIF orientation turns the 2000×1000 bitmap, so width and height swap to
        // 1000×2000.
        val upright = ImageRotation.rotateBitmap(photo, ImageRotation.getRotationDegrees(ExifInterface.ORIENTATION_ROTATE_90))
        assertEquals(1000 to 2000, upright.width to upright.height)
        // Normal orientation means no turn at all.
        assertEquals(0, ImageRotation.getRotationDegrees(ExifInterface.ORIENTATION_NORMAL))
    }

    @Test
    fun aPendingFileIsWrittenToThePlaceTheUserChose() {
        val pending = File(app.activity.cacheDir, "export.txt").apply { writeText("hello") }
        // Holds the file waiting to be exported; the handler reads it and clears it.
        val state: MutableState<Any?> = mutableStateOf(pending)
        val target = File(app.activity.cacheDir, "chosen.txt")
        runBlocking(Dispatchers.IO) {
            // The handler copies the pending file to the chosen URI; runBlocking on IO waits for
            // any work it starts in this scope.
            FileAttachmentHandler(this, state, app.activity, 0).invoke(Uri.fromFile(target))
        }
        assertArrayEquals("hello".toByteArray(), target.readBytes())
        // A write clears the pending value, which is why the second call below has nothing to
        // write.
        assertNull(state.value)
        // With nothing pending a second answer writes nothing.
        target.delete()
        // With the state already null nothing is launched that the test must wait for, and the
        // target must not be created.
        FileAttachmentHandler(kotlinx.coroutines.GlobalScope, state, app.activity, 0).invoke(Uri.fromFile(target))
        assertFalse(target.exists())
    }

    @Test
    fun aReceivedPictureOpensInTheViewerAndSavePutsItInDownloads() {
        val chat = startChat()
        val photo = File(chat.activity.filesDir, "photo.png")
        // A real 40×20 PNG, so the viewer has an image it can decode.
        photo.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        chat.peer("bob")
        chat.peerSend("bob", photo)
        chat.waitSeconds(0.5)
        // Tapping the file name opens the viewer, whose Save button inserts the picture through
        // the content resolver.
        chat.click("photo.png")
        chat.click("Save")
        assertEquals("Saved to Downloads", ShadowToast.getTextOfLatestToast())
        // Exactly one insert was made, and its display name is the received file's name.
        assertEquals("photo.png", shadowOf(chat.activity.contentResolver).insertStatements.single().contentValues.getAsString("_display_name"))
    }

    @Test
    fun aSidewaysPhotoFromTheGalleryIsSentUprightWithItsLongestSide512() {
        val chat = startChat()
        val photo = File(chat.activity.cacheDir, "side.jpg")
        photo.outputStream().use { Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The EXIF tag marks the 2000×1000 JPEG as turned 90 degrees, so the sender has to rotate
        // it.
        ExifInterface(photo.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}"); saveAttributes() }
        chat.peer("bob")
        chat.click("Picture")
        chat.pick(photo)
        chat.waitSeconds(1.5)
        val sent = (chat.activity as MainActivity).chatViewModel.state.messagesFlow.value.filterIsInstance<ChatMessage>().single { it.type == MessageType2.Image }
        val jpeg = android.graphics.BitmapFactory.decodeFile(sent.content)
        // Upright it is 1000×2000; scaled so the longest side is 512, it becomes 256×512.
        assertEquals(256 to 512, jpeg.width to jpeg.height)
        // Bob's phone got that JPEG over the mesh.
        val name = File(sent.content).name
        // The text sent to peers names the file, its JPEG type, its byte length and its 256x512
        // size.
        assert(chat.sentToPeers().any { "file \"$name\" (image/jpeg, ${File(sent.content).length()} bytes, 256x512)" in it })
    }

    @Test
    fun aFilePickedGoesToThePeersWithItsProgressOnItsCard() {
        val chat = startChat()
        // 30,000 bytes of text; this size gives the byte count and the size label checked below.
        val file = File(chat.activity.cacheDir, "big.txt").apply { writeText("x".repeat(30_000)) }
        chat.peer("bob")
        chat.click("File")
        chat.pick(file)
        // The card shows how much of it went out while its fragments go, then that it was delivered.
        chat.await("%")
        chat.await("delivered")
        assert(chat.sentToPeers().any { "file \"big.txt\" (text/plain, 30000 bytes)" in it })
        // 30,000 / 1024 ≈ 29.3, so the card shows kilobytes of 1024 bytes with one decimal.
        assertEquals("29.3 KB", chat.texts().single { it.endsWith("KB") })
    }

    @Test
    fun aFileInAPrivateChatGoesToThatPeerBothWaysAndOneThatCannotBeReadIsNotSent() {
        val chat = startChat()
        val notes = File(chat.activity.cacheDir, "notes.txt").apply { writeText("for bob") }
        chat.peer("bob")
        // Opening the peer's private chat first makes the picked file go to that peer alone.
        chat.click("People")
        chat.click("bob")
        chat.click("File")
        chat.pick(notes)
        chat.await("notes.txt")
        chat.waitSeconds(0.5)
        // The text for bob is 7 bytes long, as the sent record states.
        assert(chat.sentToPeers().any { "file \"notes.txt\" (text/plain, 7 bytes)" in it })
        // A file the provider can't open sends nothing, and the chat goes on.
        chat.click("File")
        // gone.txt was never written, so the pick hands over a file that cannot be opened.
        chat.pick(File(chat.activity.cacheDir, "gone.txt"))
        chat.waitSeconds(0.5)
        // The private chat still holds only the first file, so the failed pick added no message.
        assertEquals(listOf("notes.txt"), chat.vm.messageStore.privateChats()[chat.bobId]!!.map { File(it.content).name })
        // Bob's file to the app alone lands in his private chat, not the public one.
        chat.peerSend("bob", File(chat.activity.cacheDir, "reply.txt").apply { writeText("for alice") }, private = true)
        assert(chat.vm.messageStore.privateChats()[chat.bobId]!!.any { File(it.content).name == "reply.txt" })
        // The public list has no message whose content mentions the reply file.
        assert(chat.vm.state.messagesFlow.value.none { "reply" in (it as ChatMessage).content })
    }

    @Test
    fun anIncomingFileShowsAsACardThatATapSavesWhereTheUserChooses() {
        val chat = startChat()
        val notes = File(chat.activity.cacheDir, "notes.txt").apply { writeText("from bob") }
        chat.peer("bob")
        chat.peerSend("bob", notes)
        // Tapping an incoming file's card asks for a place to save it; pick answers with the
        // chosen file and returns the intent action it saw.
        chat.click("notes.txt")
        val chosen = File(chat.activity.cacheDir, "chosen.txt")
        assertEquals(android.content.Intent.ACTION_CREATE_DOCUMENT, chat.pick(chosen))
        chat.waitSeconds(0.5)
        // The chosen file now holds the incoming file's text.
        assertEquals("from bob", chosen.readText())
    }
}
