/*
 * Routes media through a local HTTP server. Preparing media that is a slash-prefixed id or flagged
 * for the local server starts the server, and media that errors without the flag is retried
 * through it after two seconds. These subscriptions are made in the object's initializer, so they
 * exist only after PlayerUtil is first accessed.
 */
package lib.player

import bolts.Task
import bolts.TaskCompletionSource
import java.util.concurrent.TimeUnit
import lib.httpserver.M3U8Util
import lib.imedia.IMedia
import lib.player.casting.CastUtil

object PlayerUtil {
    init {
        Player.OnPreparingEvents.onBackpressureLatest().subscribe {
            if (it.id().startsWith("/") || it.useLocalServer())
                startLocalServer(it)
        }
        Player.OnErroredEvents.subscribe { pr ->
            val media = pr.media
            if (!media.useLocalServer()) {
                // try to play through phone
                Task.delay(2000).continueWith {
                    playThroughPhone(media)
                }
            }
        }
    }

    fun playThroughPhone(media: IMedia): Task<Boolean> {
        val tcs = TaskCompletionSource<Boolean>()
        Task.call<Void>({
            media.useLocalServer(true)
            startLocalServer(media)
            // Resolves true only when Play completes within three seconds; the flag is set and the
            // server started before Play is called.
            tcs.setResult(Player.Play(media).waitForCompletion(3, TimeUnit.SECONDS))
            null
        }, Task.BACKGROUND_EXECUTOR)

        return tcs.task
    }

    fun startLocalServer(media: IMedia) {
        HttpServerUtil.setRequestHeaders(media.headers())
        HttpServerUtil.start(media)
    }

    /**
     * Slash-prefixed or flagged media resolve true at once; otherwise only a connected cast
     * session checks the CORS header, where a missing header or any value but * yields true, and
     * no connection yields false.
     */
    fun shouldUseLocalServer(media: IMedia): Task<Boolean> = if (media.id().startsWith("/") || media.useLocalServer())
        Task.forResult(true)
    else
        if (CastUtil.isConnected())
            M3U8Util.getCORSHeader(media.id())
                    .continueWith { task -> task.result == null || task.result != "*" }
        else
            Task.forResult(false)
}
