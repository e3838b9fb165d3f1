package de.melverel.myhandycheck.transfer

import android.app.Application
import android.os.FileObserver
import de.melverel.myhandycheck.MediaFileObserver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import wtg.common.EngineExport
import java.io.File
import java.nio.file.Files

/** Files written into or removed from a watched media folder are reported to the engine. */
// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class MediaFileObserverTest {
    private val observer = MediaFileObserver()

    @After
    fun tearDown() = observer.stopWatching()

    @Test
    fun newAndDeletedFilesInAWatchedFolderAreReported() {
        val dir = Files.createTempDirectory("DCIM").toFile()
        val photo = File(dir, "a.jpg").apply { writeText("jpg") }
        EngineExport.calls.clear()
        observer.addPaths(listOf(dir.path))
        observer.startWatching()

        // The kernel reports a finished write; the folder watcher of the host reports the deletion.
        MediaFileObserver.singleFileObserver!!.single().onEvent(FileObserver.CLOSE_WRITE, "a.jpg")
        assertTrue(EngineExport.calls.contains("WTG_xfer_on_file_created ${photo.path}"))

        photo.delete()
        val deadline = System.currentTimeMillis() + 10_000
        while (!EngineExport.calls.contains("WTG_xfer_on_file_deleted ${photo.path}") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        assertTrue(EngineExport.calls.toString(), EngineExport.calls.contains("WTG_xfer_on_file_deleted ${photo.path}"))
    }
}
