/*
 * Builds the screen from the companion tables. The spinner maps positions to frequencies and
 * stores the choice in NewsSettings.frequency, then restarts the worker. One checkbox per category
 * edits NewsSettings.interests.
 */
package lib.news

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner

/**
 * News notification settings: how often to check and which categories are of interest. Each
 * change is stored at once.
 */
class NewsSettingsActivity : AppCompatActivity() {

    companion object {
        val categories = arrayOf("movies", "sports", "music", "tech")
        /**
         * Paired with frequencyNames by index: position 2 means 2 checks a day, shown as "Twice a
         * day", and 0 turns checks off.
         */
        val frequencies = intArrayOf(0, 1, 2, 4)
        val frequencyNames = arrayOf("Off", "Once a day", "Twice a day", "Four times a day")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_settings)

        val spinner = findViewById<Spinner>(R.id.spinner_frequency)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, frequencyNames)
        // indexOf gives -1 for a stored value that is not listed, such as 3, and coerceAtLeast
        // turns that into position 0, which shows Off.
        spinner.setSelection(frequencies.indexOf(NewsSettings.frequency).coerceAtLeast(0))
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Skips the store and the worker restart when the spinner reports the frequency
                // already stored, such as the selection made above.
                if (frequencies[position] == NewsSettings.frequency)
                    return
                NewsSettings.frequency = frequencies[position]
                NewsUtil.restartWorker()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val layout = findViewById<LinearLayout>(R.id.layout_interests)
        for (category in categories) {
            val checkBox = CheckBox(this)
            checkBox.text = category
            checkBox.isChecked = NewsSettings.interests.contains(category)
            // Each listener captures its own category, so a toggle adds or removes only that name.
            checkBox.setOnCheckedChangeListener { _, checked ->
                if (checked) NewsSettings.interests.add(category) else NewsSettings.interests.remove(category)
            }
            layout.addView(checkBox)
        }
    }
}
