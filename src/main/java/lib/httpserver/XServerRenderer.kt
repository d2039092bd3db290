/*
 * Decodes video through ExoPlayer's MediaCodecVideoRenderer without changing its behaviour, but
 * keeps a reference to the latest decoder output buffer in a public field before handing each one
 * on.
 */
package lib.httpserver

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer
import java.nio.ByteBuffer

class XServerRenderer : MediaCodecVideoRenderer {

    /**
     * Holds a reference to the buffer, not a copy, and is null until the first output buffer
     * arrives.
     */
    var buffer: ByteBuffer? = null;
    /**
     * Reading this before assigning it throws UninitializedPropertyAccessException.
     */
    lateinit var onProcessOutputBuffer: (ByteBuffer) -> Unit

    /**
     * A null context throws NullPointerException here, before the superclass is built.
     */
    constructor(context: Context?, mediaCodecSelector: MediaCodecSelector) : super(context!!, mediaCodecSelector) {

    }

    @SuppressLint("NewApi")
    override fun processOutputBuffer(positionUs: Long, elapsedRealtimeUs: Long, codec: MediaCodecAdapter?, buffer: ByteBuffer?, bufferIndex: Int, bufferFlags: Int, sampleCount: Int, bufferPresentationTimeUs: Long, shouldSkip: Boolean, isLastBuffer: Boolean, format: Format): Boolean {
        // Stored before delegating, so the field is updated even when super returns false.
        this.buffer = buffer;
        return super.processOutputBuffer(positionUs, elapsedRealtimeUs, codec, buffer, bufferIndex, bufferFlags, sampleCount, bufferPresentationTimeUs, shouldSkip, isLastBuffer, format);
    }
}
