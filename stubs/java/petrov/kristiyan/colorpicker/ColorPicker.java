/*
 * Stand-in for the color picker library (petrov.kristiyan:colorpicker), which no registry serves:
 * only the members the app calls. A plain dialog lists the given colours, each shown in its own
 * colour; a tap reports the position and colour, Back or outside reports a cancel.
 */
package petrov.kristiyan.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class ColorPicker {

    public interface OnFastChooseColorListener {
        void setOnFastChooseColorListener(int position, int color);

        void onCancel();
    }

    private final Context context;
    private String title;
    private final List<Integer> colors = new ArrayList<>();
    private OnFastChooseColorListener listener;

    public ColorPicker(Context context) {
        this.context = context;
    }

    public ColorPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Colours as "#RRGGBB" or "#AARRGGBB". */
    public ColorPicker setColors(ArrayList<String> colors) {
        this.colors.clear();
        for (String color : colors) this.colors.add(Color.parseColor(color));
        return this;
    }

    public ColorPicker setOnFastChooseColorListener(OnFastChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A plain list of coloured text swatches replaces the library's grid of round colour buttons,
     * and with no colours set the list is empty rather than a default palette.
     */
    public void show() {
        CharSequence[] items = new CharSequence[colors.size()];
        for (int i = 0; i < items.length; i++) {
            SpannableString swatch = new SpannableString("          ");
            swatch.setSpan(new BackgroundColorSpan(colors.get(i)), 0, swatch.length(), 0);
            items[i] = swatch;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (dialog, which) -> {
                    if (listener != null) listener.setOnFastChooseColorListener(which, colors.get(which));
                })
                .setOnCancelListener(dialog -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }
}
