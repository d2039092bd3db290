package lib.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ensures the video will be centered properly and squeezed right.
 */
public class ResizeSurfaceView extends SurfaceView {
	private static final int UNSET_VALUE = 0;

	public ResizeSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Resize the SurfaceView so that the video can fill the available display
	 * area.
	 * 
	 * @param availableX
	 *            available width
	 * @param availableY
	 *            available height
	 * @param videoX
	 *            Actual video width
	 * @param videoY
	 *            Actual video height
	 */
	public void adjustSize(int availableX, int availableY, int videoX, int videoY) {

		// Width or height of zero or less means the video size is not yet known, so layout is left
		// alone.
		if (videoX <= UNSET_VALUE || videoY <= UNSET_VALUE)
			return;

		ViewGroup.LayoutParams params = this.getLayoutParams();

		DisplayMetrics displayMetrics = this.getContext().getResources()
				.getDisplayMetrics();
		// Multiplying by 0f always gives 0, so no height is subtracted below.
		int actionbarHeight = (int) (getContext().getResources()
				.getDisplayMetrics().density * 0f);

		int detectedW = displayMetrics.widthPixels;
		int detectedH = displayMetrics.heightPixels;

		// In portrait sar is width over height; otherwise it is height over width.
		float sar;
		if (detectedW < detectedH) { // портрет
			sar = (float) videoX / (float) videoY;
		} else {
			sar = (float) videoY / (float) videoX;
		}
		if (detectedW < detectedH) {
			if (videoX > videoY) {
				// E.g. 1080x1920 space with a 1920x1080 video: sar is about 1.78, and 1080/1.78 is
				// about 607 rows, which fits, so width is 1080 and height about 607.
				if (availableX / sar > availableY) {
					params.height = availableY;
					params.width = (int) (availableY * sar);
				} else {
					params.height = (int) (availableX / sar);
					params.width = availableX;
				}

			} else if (videoX <= videoY) {
				if (availableY * sar > availableX) {
					params.height = (int) (availableX / sar);
					params.width = availableX;
				} else {
					params.height = availableY;
					params.width = (int) (availableY * sar);
				}
			}

		} else if (detectedW > detectedH) { // ландшафт
			if (videoX > videoY) {
				// This branch compares against the display height, not the available size; both
				// outcomes size from the whole display.
				if (detectedW * sar > detectedH - actionbarHeight) {
					params.height = detectedH - actionbarHeight;
					params.width = (int) ((detectedH - actionbarHeight) / sar);
				} else {
					params.height = (int) (detectedW * sar);
					params.width = detectedW;
				}
			} else if (videoX < videoY) {
				params.height = detectedH - actionbarHeight;
				params.width = (int) ((detectedH - actionbarHeight) / sar);
			} else {
				// A square video takes the full display height as both sides.
				params.height = detectedH - actionbarHeight;
				params.width = params.height;
			}
		}

		this.setLayoutParams(params);

		// Set the fixed size for the surface holder
		this.getHolder().setFixedSize(videoX, videoY);

		this.setVisibility(View.VISIBLE);
	}

}
