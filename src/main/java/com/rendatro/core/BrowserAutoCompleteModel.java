/*
 * Holds one autocomplete suggestion: a link, a display name and a photo reference. The @ViewId
 * annotations tie getName to the text1 view and getImageUrl to the imageView4 view of a suggestion
 * row.
 */
package com.rendatro.core;

import com.rendatro.R;
import com.mobisys.android.autocompleteview.annotations.ViewId;

public class BrowserAutoCompleteModel {
    public String link;
    private String name;
    private String photoReference;

    private final static String photoUrlTemplate = "https://maps." +
            "googleapis.com/maps/api/place/photo?maxwidth=800&photoreference=%s&sensor=false&" +
            "key=YOUR_API_KEY";

    public BrowserAutoCompleteModel() {
    }

    @ViewId(id = R.id.text1)
    public String getName() {
        return name;
    }

    public void setName(String aName) {
        name = aName;
    }

    public String getPhotoReference() {
        return photoReference;
    }

    public void setPhotoReference(String aPhotoRef) {
        photoReference = aPhotoRef;
    }

    @ViewId(id = R.id.imageView4)
    public String getImageUrl() {
        // String concatenation turns an unset reference into the text "null" rather than a null
        // value.
        return "" + photoReference;
    }
}
