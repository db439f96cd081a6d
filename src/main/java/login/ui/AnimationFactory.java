/*
 * Builds ready-to-use Android slide animations without starting any of them. The two translate
 * factories return view animations whose offsets are fractions of the view's own size. The two
 * animator factories return AnimatorSets that move a given view through a fixed 250-pixel vertical
 * offset. Callers must start or attach each result themselves.
 */
package login.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

    /**
     * RELATIVE_TO_SELF makes fromXValue and toXValue multiples of the view's own width, so 1.0 to
     * 0.0 slides the view in from one full width to the right. Y stays at 0, and the move takes
     * 200 ms, slowing toward its end.
     */
    public static Animation createHorizontalTranslate(float fromXValue, float toXValue) {
        final TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        translateAnim.setDuration(200);
        translateAnim.setInterpolator(new DecelerateInterpolator());
        return translateAnim;
    }

    /**
     * Values are multiples of the view's own height, so 0.0 to 1.0 moves the view down by its full
     * height while X stays fixed.
     */
    public static Animation createVerticalTranslate(float fromYValue, float toYValue) {
        final TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, toYValue);
        translateAnim.setDuration(200);
        translateAnim.setInterpolator(new DecelerateInterpolator());
        return translateAnim;
    }

    /**
     * Returns an empty set when view is null, so callers can still call start on it. Otherwise the
     * view rises from 250 px below its layout position to 0 over 400 ms and fades from 0.4 to full
     * opacity in 375 ms, so the fade ends 25 ms before the slide.
     */
    public static AnimatorSet createSlideUpAnimator(View view) {
        AnimatorSet set = new AnimatorSet();

        if (view != null) {
            float height = 250;
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(view,
                    "translationY", height, 0).setDuration(400);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view,
                    "alpha", 0.4f, 1f).setDuration(375);
            set.playTogether(transAnimator, alphaAnimator);
        }

        return set;
    }

    /**
     * Unlike createSlideUpAnimator, this returns null for a null view, so callers must check
     * before starting it. The view moves 250 px down from rest in 200 ms with no fade, and
     * translationY stays at 250 afterwards.
     */
    public static AnimatorSet createSlideDownAnimator(View view) {
        AnimatorSet set = null;
        if (view != null) {
            set = new AnimatorSet();
            float height = 250;
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(view,
                    "translationY", 0, height).setDuration(200);

            set.playTogether(transAnimator);
        }
        return set;
    }

}
