/*
 * Stand-in for vimeoextractor's listener, which no registry serves.
 */
package vimeoextractor;

public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
