/*
 * Sets up an ExoPlayer renderer list made of one custom video renderer followed by the audio
 * renderers from the base factory's audio builder. createRenderers first calls the overridden
 * buildVideoRenderers and then the inherited buildAudioRenderers. Both write into the shared
 * renderersList, which is then returned as an array. The video path does not use the incoming
 * codec selector or listener. It creates an XServerRenderer and gives it an off-screen
 * DummySurface as its output.
 */
package lib.httpserver

import android.content.Context
import android.os.Handler

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.video.DummySurface
import com.google.android.exoplayer2.video.VideoRendererEventListener

/**
 * The context is force-unwrapped before the base constructor runs, so passing null throws at
 * construction rather than later.
 */
class XServerRenderersFactory(context: Context?):
    DefaultRenderersFactory(context!!) {
    var context: Context? = context
    /**
     * Both builders append to this one list, so the returned array holds the video renderer first
     * and the audio renderers after it.
     */
    val renderersList: ArrayList<Renderer> = ArrayList()

    override fun createRenderers(
        eventHandler: Handler,
        videoRendererEventListener: VideoRendererEventListener,
        audioRendererEventListener: AudioRendererEventListener,
        textRendererOutput: TextOutput,
        metadataRendererOutput: MetadataOutput
    ): Array<Renderer> {
        // Passes this class's private fields, not the parameters, so the mode and joining time
        // stay 0.
        buildVideoRenderers(
            context!!,
            extensionRendererMode,
            MediaCodecSelector.DEFAULT,
            false,
            eventHandler,
            videoRendererEventListener,
            allowedVideoJoiningTimeMs,
            this.renderersList
        )

        // This builder is not overridden here, so the base factory adds its audio renderers. It is
        // given a sink built with all three flags set to false.
        buildAudioRenderers(
            context!!,
            extensionRendererMode,
            MediaCodecSelector.DEFAULT,
            false,
            buildAudioSink(context!!, false, false, false)!!,
            eventHandler,
            audioRendererEventListener,
            this.renderersList
        )
        // The array is a snapshot of the list's current contents, in insertion order.
        return renderersList.toTypedArray()
    }

     // Private fields.

    private var extensionRendererMode: Int = 0
    private var allowedVideoJoiningTimeMs: Long = 0
    private var drmSessionManager: DrmSessionManager? = null


    /**
     * Ignores the codec selector, joining time, handler and listener, and builds one XServerRenderer
     * with the default codec selector.
     */
    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        val vm = MediaCodecSelector.DEFAULT
        // Only this one renderer is added for video. The base factory's own video renderers are
        // never created.
        val renderer = XServerRenderer(
            context,
            vm
        )
        out?.add(renderer)
        // A non-secure DummySurface gives the renderer a target to draw into when no view surface
        // exists.
        val surface = DummySurface.newInstanceV17(context, false)
        // Message type 1 sets the output surface.
        renderer.handleMessage(1, surface)
    }

}
