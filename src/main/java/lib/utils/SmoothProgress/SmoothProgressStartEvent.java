/*
 * Event object carrying a duration value, 3000 unless the caller passes one.
 */
package lib.utils.SmoothProgress;

public class SmoothProgressStartEvent {

	public int duration;

	public SmoothProgressStartEvent() {
		this.duration = 3000;
	};

	public SmoothProgressStartEvent(int duration) {
		this.duration = duration;
	}

}
