/*
 * Animates the shop page's transitions by feeding values from one ViewAnimationHelper into the
 * content layout's margins and, when one is given, into a navigation bar animation. Each animate
 * method sets animating, passes start and end pairs, installs a listener that writes the values on
 * every update and clears the flag at the end, and then starts a 360 run. The one-argument
 * constructor leaves naibarAnimation null, so animateToNaibar and animateFromNaibar need the
 * two-argument constructor.
 */
package com.wellatra.shopbusiness.helper;

import android.animation.Animator;
import android.view.View;

import com.wellatra.base.helper.ViewAnimationHelper;
import com.wellatra.base.widget.shop.AbsShopAnimation;
import com.wellatra.shopbusiness.widget.ShopNaibarAnimation;

public class ShopAnimationHelper {
    private AbsShopAnimation contentAnimation;
    private ShopNaibarAnimation naibarAnimation;
    /**
     * One shared animation helper; each animate call replaces its listener.
     */
    private ViewAnimationHelper animationHelper = new ViewAnimationHelper();
    /**
     * True from the start of an animate call until its onAnimationEnd, so callers can check
     * isAnimating before starting another.
     */
    private boolean animating;

    public ShopAnimationHelper(AbsShopAnimation contentAnimation){
        this.contentAnimation = contentAnimation;
    }

    public ShopAnimationHelper(AbsShopAnimation contentAnimation,  ShopNaibarAnimation naibarAnimation){
        this.contentAnimation = contentAnimation;
        this.naibarAnimation = naibarAnimation;
    }

    public void setContentLayout(View layout){
        if (contentAnimation != null){
            contentAnimation.bindView(layout);
        }
    }

    public boolean isAnimating(){
        return animating;
    }

    /**
     * Moves the content margins from their current values to 0. The values array follows the order
     * of the pairs: index 0 is the bottom margin and index 1 the left margin.
     */
    public void animateContentOut(){
        animating = true;
        animationHelper.startAnimation(
                contentAnimation.getMarginBottom(), 0,
                contentAnimation.getMarginLeft(), 0
        );
        animationHelper.setAnimationListener(new ViewAnimationHelper.OnAnimationListener() {
            @Override
            public void onAnimationUpdate(int[] animationValue) {
                contentAnimation.setMarginBottom(animationValue[0]);
                contentAnimation.setMarginLeft(animationValue[1]);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });

        animationHelper.start(360);
    }

    public void animateToNaibar(){
        animating = true;
        // Five pairs: the search box's left margin, the bar's left margin, a value from 0 to 255,
        // and the content's bottom and left margins. The whole array goes to naibarAnimation, and
        // indices 3 and 4 drive the content.
        animationHelper.startAnimation(
                naibarAnimation.getSearchStartMarginLeft(), naibarAnimation.getSearchEndMarginLeft(),
                naibarAnimation.getStartMarginLeft(), naibarAnimation.getEndMarginLeft(),
                0, 255,
                contentAnimation.getMarginBottom(), 0,
                contentAnimation.getMarginLeft(), 0);
        animationHelper.setAnimationListener(new ViewAnimationHelper.OnAnimationListener() {
            @Override
            public void onAnimationUpdate(int[] animationValue) {
                naibarAnimation.updateAnimation(animationValue);
                contentAnimation.setMarginBottom(animationValue[3]);
                contentAnimation.setMarginLeft(animationValue[4]);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // At the end the bar is marked as away from its original place, the complete text
                // is shown and the batch text is hidden.
                naibarAnimation.setBarOriginalLocation(false);
                if (naibarAnimation.getCompleteTextView().getVisibility() == View.GONE){
                    naibarAnimation.getCompleteTextView().setVisibility(View.VISIBLE);
                }
                if (naibarAnimation.getBatchTextView().getVisibility() == View.VISIBLE){
                    naibarAnimation.getBatchTextView().setVisibility(View.GONE);
                }
            }
        });

        animationHelper.start(360);
    }

    public void animateFromNaibar(){
        animating = true;
        // Every pair is reversed from animateToNaibar, so the content margins run from 0 back to
        // the values contentAnimation reports.
        animationHelper.startAnimation(
                naibarAnimation.getSearchEndMarginLeft(), naibarAnimation.getSearchStartMarginLeft(),
                naibarAnimation.getEndMarginLeft(), naibarAnimation.getStartMarginLeft(),
                255, 0,
                0, contentAnimation.getMarginBottom(),
                0, contentAnimation.getMarginLeft());
        animationHelper.setAnimationListener(new ViewAnimationHelper.OnAnimationListener() {
            @Override
            public void onAnimationUpdate(int[] animationValue) {
                naibarAnimation.updateAnimation(animationValue);
                contentAnimation.setMarginBottom(animationValue[3]);
                contentAnimation.setMarginLeft(animationValue[4]);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Reverses the end state of animateToNaibar: the bar is back in its original
                // place, the batch text is shown and the complete text is hidden.
                naibarAnimation.setBarOriginalLocation(true);
                if (naibarAnimation.getBatchTextView().getVisibility() == View.GONE){
                    naibarAnimation.getBatchTextView().setVisibility(View.VISIBLE);
                }
                if (naibarAnimation.getCompleteTextView().getVisibility() == View.VISIBLE){
                    naibarAnimation.getCompleteTextView().setVisibility(View.GONE);
                }
            }
        });

        animationHelper.start(360);
    }

    public void animateContentIn(){
        animating = true;
        // Mirror of animateContentOut: the margins go from 0 to the values contentAnimation
        // reports.
        animationHelper.startAnimation(
                0, contentAnimation.getMarginBottom(),
                0, contentAnimation.getMarginLeft());
        animationHelper.setAnimationListener(new ViewAnimationHelper.OnAnimationListener() {
            @Override
            public void onAnimationUpdate(int[] animationValue) {
                contentAnimation.setMarginBottom(animationValue[0]);
                contentAnimation.setMarginLeft(animationValue[1]);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });

        animationHelper.start(360);
    }
}
