/*
 * Connects a FeedbackActivity to its layout. The constructor fills the two text fields and hooks
 * the submit button to onClick. Unbind may run only once; it clears those references and removes
 * the listener.
 */
package com.rendatro.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.tv.xbox.plus.free.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
    protected T target;

    private View submitView;

    @UiThread
    public FeedbackActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws at bind time with the quoted description if the id is missing or the
        // view is not an EditText.
        target.text_email = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'text_email'", EditText.class);
        target.text_message = Utils.findRequiredViewAsType(source, com.rendatro.R.id.text_message, "field 'text_message'", EditText.class);
        view = Utils.findRequiredView(source, R.id.button_submit, "method 'onClick'");
        submitView = view;
        // The debouncing listener ignores repeat clicks until the main thread re-enables it, so a
        // double tap normally submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.text_email = null;
        target.text_message = null;

        // Removing the listener drops the button's hold on the activity captured by the anonymous
        // listener.
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
