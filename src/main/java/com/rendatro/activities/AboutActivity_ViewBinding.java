/*
 * Connects an AboutActivity to its inflated views. The constructor looks up four text fields and
 * seven buttons in the source view and writes the fields into the target. Each button gets a click
 * listener that calls the matching target method, and the button views are kept so unbind can
 * detach those listeners. Unbind clears the target's fields and this object's references, and
 * calling it a second time throws.
 */
package com.rendatro.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendatro.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    protected T target;

    /**
     * These button references are held only so unbind can remove their listeners; nothing else
     * reads them.
     */
    private View helpView;
    private View rateView;
    private View contactView;
    private View introView;
    private View shareView;
    private View privacyLicenseView;
    private View personalizedAdsView;

    @UiThread
    public AboutActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted description if the id is absent or the view has the
        // wrong type, so a layout missing any of these ids fails at bind time rather than on first
        // use.
        target.text_version = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'text_version'", TextView.class);
        target.text_about = Utils.findRequiredViewAsType(source, R.id.text_about, "field 'text_about'", TextView.class);
        target.text_link1 = Utils.findRequiredViewAsType(source, R.id.text_link1, "field 'text_link1'", TextView.class);
        target.text_email = Utils.findRequiredViewAsType(source, com.smart.tv.xbox.plus.free.R.id.text_email, "field 'text_email'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_help, "method 'help'");
        helpView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it after
        // the current one, so a quick double tap runs help only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.help(v);
            }
        });
        // The remaining buttons follow the same pattern: look up the required view, keep it for
        // unbind, and forward the click to the named target method.
        view = Utils.findRequiredView(source, R.id.button_rate, "method 'onClick'");
        rateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_contact, "method 'contact'");
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.contact(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_intro, "method 'onIntro'");
        introView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIntro(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_share, "method 'share'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_privacy_license, "method 'license'");
        privacyLicenseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.license(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_personalized_ads, "method 'ads'");
        personalizedAdsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ads(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the target's fields drops the activity's references to the views once the
        // binding is released.
        target.text_version = null;
        target.text_about = null;
        target.text_link1 = null;
        target.text_email = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // captures the target and would keep it reachable from the button.
        helpView.setOnClickListener(null);
        helpView = null;
        rateView.setOnClickListener(null);
        rateView = null;
        contactView.setOnClickListener(null);
        contactView = null;
        introView.setOnClickListener(null);
        introView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        privacyLicenseView.setOnClickListener(null);
        privacyLicenseView = null;
        personalizedAdsView.setOnClickListener(null);
        personalizedAdsView = null;

        // Cleared last so the guard above fires on any later call.
        this.target = null;
    }
}
