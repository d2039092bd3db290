/*
 * Runs a one-port HTTP server. For each accepted connection it writes fixed response headers and
 * then builds an ExoPlayer on the main thread that plays the media's HLS URL through
 * XServerRenderersFactory. start launches run on a new thread, and stop clears isRunning and
 * closes the listening socket to end the accept loop. The latest client's socket and outputStream
 * live in fields that sendBody writes to. Separately, ExtractorInput values published on the
 * shared onExtactorInputRead processor are copied by _writeFile into a dump file on external
 * storage.
 */
package lib.httpserver

import android.content.Context
import android.media.MediaMuxer
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import java.io.BufferedOutputStream
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.BindException
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import kotlin.math.min
import kotlin.random.Random
import lib.imedia.IMedia
import lib.utils.ThreadUtil
import org.nanohttpd.protocols.http.content.ContentType

class XServer(
        var context: Context,
        var media: IMedia
) : Runnable {

    val TAG = this::class.java.simpleName
    /**
     * Copied from LocalServer._port once, when the server is constructed.
     */
    var port = LocalServer._port
    var BUFFER_MAX = 65536
    /**
     * A ThreadLocal only returns the socket to the thread that set it, and run both sets and reads
     * it on the server thread.
     */
    var serverSocket = ThreadLocal<ServerSocket>()
    /**
     * Volatile so that stop, called from another thread, sees the socket run opened and can close
     * it, which unblocks the pending accept.
     */
    @Volatile
    private var listeningSocket: ServerSocket? = null
    /**
     * Each accept overwrites socket and outputStream, so sendBody only ever writes to the newest
     * client.
     */
    var socket: Socket? = null
    var outputStream: OutputStream? = null
    var isRunning = false
    /**
     * retry decrements first and restarts only while the result is at least 0: with 2, the values
     * go 2→1 (restart), 1→0 (restart), 0→-1 (stop), so there are two restarts.
     */
    var socketRetries = 2
    var xServerRenderer: XServerRenderer? = null;

    lateinit var simpleExoPlayer: SimpleExoPlayer
    lateinit var serverThread: Thread

    /**
     * Companion state is shared by every XServer instance in the process, so all of them publish
     * to the same processors and dump into the same file.
     */
    companion object {
        var compositeDisposable: CompositeDisposable
        var onExtactorInputRead: PublishProcessor<ExtractorInput> = PublishProcessor.create()
        var onAESRead: PublishProcessor<ByteArray> = PublishProcessor.create()

        val fileOutStream: BufferedOutputStream

        /**
         * The name is fixed once, at companion initialization, as hls-<random int>.ts in the
         * external storage root.
         */
        val file =
                File(Environment.getExternalStorageDirectory().toString() + File.separator + "hls" + "-" + Random.nextInt() + ".ts")

        init {
            compositeDisposable = CompositeDisposable()
            // Opening the stream creates or truncates the file during class initialization, so an
            // I/O failure here fails initialization of XServer itself.
            fileOutStream = BufferedOutputStream(FileOutputStream(file))
        }
    }

    /**
     * Player setup goes through ThreadUtil.runOnMain, so this returns before the player exists and
     * xServerRenderer is assigned later.
     */
    fun preparePlayer(socket: Socket) {
        ThreadUtil.runOnMain (Runnable {
            val bandwidthMeter = DefaultBandwidthMeter()
            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector: TrackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

            val renderersFactory = XServerRenderersFactory(context);

            // Any player from an earlier connection is released before being replaced, so at most
            // one player is held at a time.
            if (::simpleExoPlayer.isInitialized) simpleExoPlayer.release()
            simpleExoPlayer = SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build();

            simpleExoPlayer.prepare(createMediaSource())
            simpleExoPlayer.playWhenReady = true;

            // Assumes the factory's first created renderer is an XServerRenderer; any other type
            // throws ClassCastException inside the posted Runnable.
            xServerRenderer = renderersFactory.renderersList[0] as XServerRenderer
        })
    }

    fun sendHeaders(socket: Socket) {
        // Writes to the outputStream field, not to the socket argument, using the charset that
        // ContentType derives for video/mp4.
        val out = PrintWriter(BufferedWriter(OutputStreamWriter(outputStream, ContentType("video/mp4").encoding)), false)

        out.write("HTTP/1.1 200 OK\r\n")
        out.write("accept-ranges: bytes\r\n")
        out.write("access-control-allow-origin: *\r\n")
        out.write("content-type: video/mp4\r\n")
        out.write("connection: keep-alive\r\n")
        out.write("Access-Control-Allow-Credentials: true\r\n")
        out.write("Access-Control-Allow-Headers: *\r\n")
        out.write("Access-Control-Expose-Headers: *\r\n")
        out.write("Access-Control-Allow-Methods: GET, POST, DELETE, PUT, HEAD, OPTIONS\r\n")
        out.write("Access-Control-Allow-Origin: *\r\n")
        out.write("Accept-Ranges: bytes\r\n")
        // The empty line ends the header block. No content-length is sent, so the body is whatever
        // is written to the stream afterwards.
        out.write("\r\n")
        // The writer is buffered and has autoflush off, so nothing reaches the client until this
        // flush.
        out.flush()
    }

    /**
     * Copies input.length bytes to the current client in chunks of at most 65536. For example,
     * 100000 bytes are read as 65536 and then 34464. A negative length skips the loop.
     */
    fun sendBody(input: ExtractorInput) {

        Log.i(TAG, input.toString())
        var length = input.length
        val buffer = ByteArray(65536)
        Log.i(TAG, "input.length" + input.length)
        var read: Int

        while (length > 0) {
            read = input.read(buffer, 0, min(length, buffer.size.toLong()).toInt())
            // A negative read means the input ended before length bytes, so copying stops early.
            if (read < 0) break
            if (read > 0) {
                try {
                    outputStream?.write(buffer, 0, read)
                } catch (e: Exception) {
                    // Write failures are logged and the loop keeps reading, so the input is
                    // consumed even after the client is gone.
                    Log.e(TAG, "sendBody Exception " + e)
                }
            }
            length -= read.toLong()
            Log.i(TAG, "read: " + read)
        }
        outputStream?.flush()
        Log.i(TAG, "sendBody done ")
    }

    fun start() {
        // Set before the thread starts so run's accept loop is entered.
        isRunning = true
        serverThread = Thread(this)
        serverThread.priority = Thread.MAX_PRIORITY
        serverThread.start()
        Log.i(TAG, "started")
    }

    fun stop() {
        try {
            isRunning = false
            listeningSocket?.close()
            // Gives the server thread a moment to leave accept after the close.
            Thread.sleep(100)
            Log.i(TAG, "stopped...")
        } catch (e: Exception) {
            Log.e(
                    TAG,
                    "Error closing the server socket.",
                    e
            )
        }
    }

    override fun run() {
        try {
            try {

                // every extractor input read is dumped into the file, which is then closed
                compositeDisposable.clear()
                compositeDisposable.add(
                        onExtactorInputRead.subscribe({
                            _writeFile(it)
                            fileOutStream.flush()
                            // The stream is closed after the first dumped input, so writes from
                            // later events go to a closed stream.
                            fileOutStream.close()
                        }, { e ->
                            Log.e(TAG, "extractor input dump failed", e)
                        }));


                Log.i(TAG, "new ServerSocket:" + port)
                // Binding fails with BindException if the port is taken, which leads to stop with
                // no retry.
                val newSocket = ServerSocket(port)
                listeningSocket = newSocket
                this.serverSocket?.set(newSocket)

                while (isRunning) {
                    Log.i(TAG, "running...")
                    socket = serverSocket?.get()?.accept()
                    // Null only when the ThreadLocal holds no socket for this thread.
                    if(socket==null) break;
                    outputStream = socket?.getOutputStream()

                    // Headers go out before the player is prepared, so the client receives the
                    // status line at once.
                    sendHeaders(socket!!)
                    preparePlayer(socket!!);

                    Log.i(TAG, "_serverSocket.accept() " + socket.hashCode())
                }

            } catch (ex: BindException) {
                Log.e(
                        TAG,
                        "BindException: port:" + port + ":" +
                                "  threadId:" + Thread.currentThread().id +
                                ex.message, ex
                )
                stop()
            } catch (ex: SocketException) {
                Log.e(
                        TAG,
                        "SocketException: port: " + port + ":" +
                                "  threadId:" + Thread.currentThread().id +
                                ex.message, ex
                )
                // SocketException and other exceptions restart the server through retry while
                // retries remain.
                retry()
            } catch (ex: Exception) {
                Log.e(
                        TAG,
                        "Exception: port:" + port + ":" +
                                "  threadId:" + Thread.currentThread().id +
                                ex.message, ex
                )
                retry()
            }
        } finally {
            Log.i(TAG, "run.finally: isRunning: " + isRunning);
        }
    }

    /**
     * Runs on the failing server thread: start spawns a fresh thread, and this thread then returns
     * out of run.
     */
    internal fun retry() {
        socketRetries--
        if (socketRetries >= 0) {
            Log.d(TAG, "retrying...")
            try {
                stop()
                Thread.sleep(500)
                // Restored after stop cleared it, although start also sets it.
                isRunning = true
                start()
            } catch (ex: Exception) {
                Log.e(TAG, "run.finally: " + ex.message, ex)
            }
        }
    }

    fun mux() {
        var file =
                File(Environment.getExternalStorageDirectory().toString() + File.separator + "muxer.mp4")
        val muxer = MediaMuxer(
                file.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
        )
    }


    // copies the bytes peeked so far from the input into the dump file
    fun _writeFile(input: ExtractorInput) {
        // Counts the bytes already peeked beyond the read position. For example, position 0 and
        // peekPosition 188 gives 188.
        var length = input.peekPosition - input.position
        // Moves the peek position back to the read position so the following reads return those
        // same peeked bytes from the start.
        input.resetPeekPosition()

        val buffer = ByteArray(65536)
        Log.i(TAG, "input.length" + input.length)
        var read: Int

        while (length > 0) {
            read = input.read(buffer, 0, min(length, buffer.size.toLong()).toInt())
            if (read < 0) break
            if (read > 0) {
                try {
                    fileOutStream.write(buffer, 0, read)
                } catch (e: Exception) {
                    Log.e(TAG, "sendBody Exception " + e)
                }
            }
            // Each successful read also advances the input's read position past the dumped bytes.
            length -= read.toLong()
            Log.i(TAG, "read: " + read)
        }
    }

    fun createMediaSource(): MediaSource {

        val dataSourceFactory = createDataSource();

        val factory: HlsMediaSource.Factory = HlsMediaSource.Factory(dataSourceFactory)
        // The media's id is used directly as the HLS playlist URL.
        val url = media.id()
        val hlsMediaSource = factory.createMediaSource(Uri.parse(url))

        return hlsMediaSource
    }

    fun createDataSource(): DataSource.Factory {
        val factory =
                DefaultHttpDataSourceFactory("Mozilla/5.0 (Linux; Android 8.0.0; SM-G965U1 Build/R16NW; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/71.0.3578.99 Mobile Safari/537.36");

        // When the media supplies headers, they become default request properties on every HTTP
        // request the factory's data sources make.
        media.headers()?.let { factory.defaultRequestProperties.set(it) }
        return factory;
    }

}
