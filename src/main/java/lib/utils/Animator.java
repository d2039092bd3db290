/*
 * Runs the flip animator resource on a view, optionally calling back when it ends. It can also
 * hook a callback onto the end of a view's current view animation. Callbacks receive null or the
 * finished Animation, never a value from the animator set.
 */
package lib.utils;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import rx.functions.Action1;

public class Animator {



    public static void flip(Context context, View container){
        // A fresh set is inflated on each call, so flips on different views do not share state.
        AnimatorSet set =(AnimatorSet)AnimatorInflater.loadAnimator(context, R.animator.flip);
        set.setTarget(container);
        set.start();

    }

    public static void flip(Context context, View container, final Action1 callback){
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.flip);
        set.setTarget(container);
        set.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // The callback always receives null; only the end event is forwarded.
                callback.call(null);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {

            }
        });
        set.start();
    }

    public static void doOnAnimateComplete(final View v, final Action1 action) {

        // With no view, or with no animation attached below, the action runs at once with null
        // instead of waiting.
        if (v == null){
            action.call(null);
            return ;
        }
        Animation anim = v.getAnimation();
        if (anim != null) {
            // setAnimationListener replaces any listener already on the animation, so only this
            // action is notified at its end.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    action.call(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else
            action.call(null);
    }
}
