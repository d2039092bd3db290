/*
 * Reads an e-book file aloud as a media player. setDataSource loads the book through Reader in
 * sections of at most 1000 characters, and start speaks from the section that holds the current
 * character offset. speakSection fetches one section's text and hands it to speakChunk, which
 * queues one short utterance at a time. Each utterance-completed callback queues the next chunk,
 * and when the text runs out the shared pendingTask completes and the next section begins. pause
 * cancels pendingTask and stops the engine, which breaks both loops. Positions are character
 * offsets and the duration is the file's byte length.
 */
package lib.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.github.mertakdut.BookSection;
import com.github.mertakdut.Reader;
import com.github.mertakdut.exception.OutOfPagesException;
import com.github.mertakdut.exception.ReadingException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import lib.imedia.IMedia;

import rx.subjects.PublishSubject;

public class TextPlayer implements MediaPlayerInterface {
	/**
	 * Index of the section being spoken; advanced after each section and recomputed from
	 * charsSpoken on start and seek.
	 */
	int sectionIndex;
	/**
	 * Running count of characters handed to the engine, also set directly by seekTo; start divides
	 * it by MAX_CONTENT_PER_SECTION, e.g. 2350 gives section 2.
	 */
	int charsSpoken;
	/**
	 * End offset of the chunk last queued; the completion listener resumes speakChunk from here.
	 */
	int utteranceEnd;
	/**
	 * Set by initialize; the speech engine is built with it, so initialize must run before the
	 * first start.
	 */
	static Context appContext;
	TextToSpeech tts;
	/**
	 * Section size given to Reader, and the factor between character offsets and section indices.
	 */
	static final int MAX_CONTENT_PER_SECTION = 1000;
	/**
	 * Minimum characters per utterance before looking for a break; a break more than 20 characters
	 * past this is rejected for the next coarser one.
	 */
	static final int CHUNK_LOOKAHEAD = 70;
    /**
     * Completion handle for the section being spoken, shared by speakChunk, speakSection's
     * continuation and pause; replaced for each section.
     */
    static TaskCompletionSource pendingTask;
    public static PublishSubject<String> onSpeakingEvents = PublishSubject.create();
	Reader reader;

	public static void initialize(Context context) {
		appContext = context;
	}

	private enum PlaybackState {
		IDLE, ERROR, INITIALIZED, STARTED, PAUSED, PREPARED, STOPPED, PLAYBACK_COMPLETED, END,
	}

	/**
	 * Only STARTED is read here, by the engine init callback.
	 */
	private volatile PlaybackState state = PlaybackState.IDLE;
	private MediaPlayer.OnPreparedListener preparedListener;
	long fileLength;

    //recursive loop
    Task speakChunk(final String text, int start)
    {
        // Past the end of the text: completing the task lets speakSection's continuation move to
        // the next section.
        if (start>=text.length())
        {
            pendingTask.setResult(true);
            return pendingTask.getTask();
        }

        // The listener is installed once per section, on the first chunk, and captures this
        // section's text; every later chunk is started from it.
        if (start==0)
        {
            tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String utteranceId) {
                    // After pause cancels the task, chaining stops; a cancelled task already
                    // counts as completed, so setResult is skipped then.
                    if (pendingTask.getTask().isCancelled()) {
                        if (!pendingTask.getTask().isCompleted())
                            pendingTask.setResult(true);
                        return;
                    }
                    // utteranceEnd here is the field, set when the finished chunk was queued.
                    speakChunk(text, utteranceEnd);
                }
            });
        }

        // Chunk end is the first period at or after start+70, falling back to a comma and then a
        // space if it lies more than 90 past start; e.g. start 0, period at 120, comma at 75 gives
        // 75.
        int utteranceEnd = start+CHUNK_LOOKAHEAD >= text.length() ? text.length():text.indexOf(".", start+CHUNK_LOOKAHEAD);
        if (utteranceEnd > start+CHUNK_LOOKAHEAD+20) utteranceEnd = text.indexOf(",", start+CHUNK_LOOKAHEAD);
        if (utteranceEnd > start+CHUNK_LOOKAHEAD+20) utteranceEnd = text.indexOf(" ", start+CHUNK_LOOKAHEAD);
        // A -1 from any search means no break was found, so the rest of the text becomes one
        // chunk.
        if (utteranceEnd<0) utteranceEnd = text.length();

        String sectionContent = text.substring(start, utteranceEnd);
        this.utteranceEnd = utteranceEnd;
        final HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "1");

		onSpeakingEvents.onNext(sectionContent);
        tts.speak(sectionContent, TextToSpeech.QUEUE_ADD, map);

        // Counted when queued, so a pause mid-utterance still counts the whole chunk.
        charsSpoken += sectionContent.length();
        return pendingTask.getTask();
    }

    void speakSection(int index)
    {
        BookSection section = null;
        // A read failure or running past the last section ends playback: no task is created and
        // nothing is spoken.
        try {
            section = reader.readSection(index);
        } catch (ReadingException e) {
            e.printStackTrace();
            return;
        } catch (OutOfPagesException e) {
            e.printStackTrace();
            return;
        }
        final String text = section.getSectionTextContent();
        this.utteranceEnd = 0;
        pendingTask = new TaskCompletionSource();
        speakChunk(text, 0).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                // Advances to the next section unless playback was cancelled; the increment also
                // moves getCurrentPosition forward by 1000.
                if (task.getResult()==true) {
                    if (pendingTask.getTask().isCancelled()) return null;
                    speakSection(++sectionIndex);
                }
                return null;
            }
        });
    }

	@Override
	public void release() {
		reader = null;
		preparedListener = null;
	}

    @Override
    public void volumeUpDown(boolean up) {

    }

    @Override
    public void start() {
		// The section comes from charsSpoken, so playback resumes at the start of the section
		// holding the last position.
		this.utteranceEnd = 0;
		this.sectionIndex = charsSpoken / MAX_CONTENT_PER_SECTION;
		// The engine initializes asynchronously; onInit speaks only if the state is still STARTED,
		// so a pause before init completes keeps it silent.
		if (tts==null)
			tts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					if (status == TextToSpeech.SUCCESS && state == PlaybackState.STARTED)
						speakSection(sectionIndex);
				}
			});
		else
			speakSection(this.sectionIndex);
        state = PlaybackState.STARTED;
    }
    @Override
    public void startPrepare() {
        prepareAsync();
    }
	@Override
	public void prepare() throws IOException {

	}
    @Override
    public void prepareAsync() {
        // Nothing has to load, so preparation is reported as done at once.
        if (preparedListener != null)
            preparedListener.onPrepared(null);
    }

    @Override
    public void seekTo(int millis) {
        // The argument is used as a character offset; e.g. 4500 selects section 4.
        this.charsSpoken = millis;
        sectionIndex = millis/ MAX_CONTENT_PER_SECTION;
        // While speaking, restarting applies the new section at once; otherwise it takes effect on
        // the next start.
        if (isPlaying()) {
            pause();
            start();
        }
    }

    @Override
    public long getCurrentPosition() {
        // Rounded down to the current section's start, e.g. section 3 reports 3000.
        return sectionIndex*MAX_CONTENT_PER_SECTION;
    }

    @Override
    public void pause() {
        if (pendingTask!=null && !pendingTask.getTask().isCompleted())
            pendingTask.setCancelled();
		if (tts!=null && tts.isSpeaking()) tts.stop();
		state = PlaybackState.PAUSED;
    }

    @Override
    public void stop() {
        pause();
		state = PlaybackState.STOPPED;
    }

    @Override
    public void reset() {

    }
    @Override
    public void setVolume(float left, float right) {

    }
    @Override
    public void setPlaybackSpeed(float rate) {

    }
    @Override
    public void setMedia(IMedia media) {

    }
    @Override
    public void setWakeMode(Context context, int mode) {

    }
    @Override
    public void setAudioStreamType(int streamType) {

    }
    @Override
    public void setDataSource(String path) throws IOException {
		reader = new Reader();
		reader.setMaxContentPerSection(MAX_CONTENT_PER_SECTION);
		reader.setIsIncludingTextContent(true);
		try {
			reader.setFullContent(path);
			fileLength = new File(path).length();
			state = PlaybackState.INITIALIZED;
		} catch (ReadingException e) {
			// On failure the state and fileLength stay as they were.
			e.printStackTrace();
		}
    }
    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {

    }
    @Override
    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
    }
	@Override
	public void setOnCompletionListener(final OnCompletionListener listener) {
	}
	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}
    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {

    }
    @Override
    public boolean isPlaying() {
		// Also yields false before the engine exists, when tts is still null.
		try {
			return tts.isSpeaking();
		} catch (Exception e) {
			return false;
		}
    }

    @Override
    public long getDuration() {
        return (int) fileLength;
    }

	@Override
	public boolean isRemote() {
		return false;
	}
}
