/*
 * One page of a guide that shows a picture, a caption image and the logo, and can play an entrance
 * animation on demand. newInstance packs the index and two drawable ids into the arguments, and
 * onCreate reads them back. onCreateView finds the three image views and makes two animator sets,
 * then onActivityCreated loads the drawables. startAnim and resetAnim are called from outside;
 * both check the views for null, so calling them before the view exists leaves the views alone.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.encoding.LogUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class GuideItemFragment extends android.support.v4.app.Fragment {

    private AnimatorSet logoAnimatorSet;
    private ImageView logoView;
    private AnimatorSet textAnimatorSet;
    private ImageView textView;
    private int index,resId, textResId;
    private ImageView imageView;


    /**
     * These argument keys must match the ones read in onCreate; textResId is stored under
     * "textId", not "textResId".
     */
    public static GuideItemFragment newInstance(int index,int resId, int textResId){
        GuideItemFragment guideItemFragment = new GuideItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",index);
        bundle.putInt("resId",resId);
        bundle.putInt("textId",textResId);
        guideItemFragment.setArguments(bundle);
        return guideItemFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.info("NewGuideActivity fragment", "onCreate");
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; otherwise getArguments() returns null and this
        // call throws.
        Bundle arguments = getArguments();
        index = arguments.getInt("index");
        resId = arguments.getInt("resId");
        textResId = arguments.getInt("textId");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LogUtil.info("NewGuideActivity fragment", "onCreateView");

        final View rootView = inflater.inflate(R.layout.fragment_guide_item,
                container, false);
        imageView = (ImageView) rootView.findViewById(R.id.guide_item_img);
        textView = (ImageView) rootView.findViewById(R.id.guide_item_text);
        logoView = (ImageView) rootView.findViewById(R.id.guide_item_logo);

        // The sets are made here so startAnim and resetAnim find them once the view exists;
        // startAnim also recreates them if they are null.
        logoAnimatorSet = new AnimatorSet();
        textAnimatorSet = new AnimatorSet();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.info("NewGuideActivity fragment", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Loading large drawables can run out of memory. On OutOfMemoryError the main image is
        // cleared by setting resource 0, and the caption and logo are not retried.
        try {
            imageView.setImageResource(resId);
            textView.setImageResource(textResId);
            logoView.setImageResource(R.drawable.logo);
        } catch (OutOfMemoryError e) {
            resId = 0;
            imageView.setImageResource(resId);
            LogUtil.error("GuideItemFragment", "onActivityCreated oom");
        }
    }
    /**
     * Logo and caption each fade from alpha 0 to 1 while moving up 70 pixels from their current
     * translationY, over 750 ms. The logo starts after 100 ms and the caption after 300 ms, so the
     * caption follows 200 ms behind. Each view gets alpha 0 before it is made visible, so it does
     * not flash at full opacity before its delay ends.
     */
    public void startAnim(){
        LogUtil.info("NewGuideActivity", "startAnim");
        if (logoView != null) {
            ObjectAnimator logoTranslateAnimator = ObjectAnimator.ofFloat(
                    logoView,
                    "translationY",
                    new float[] {
                            logoView.getTranslationY(),
                            logoView.getTranslationY()
                                    - 70
                    });
            ObjectAnimator logoAlphaAnimator = ObjectAnimator
                    .ofFloat(logoView, "Alpha", new float[] { 0, 1 });
            logoView.setAlpha(0);
            logoView.setVisibility(View.VISIBLE);

            if (logoAnimatorSet == null) {
                logoAnimatorSet = new AnimatorSet();
            }
            logoAnimatorSet.play(logoTranslateAnimator).with(
                    logoAlphaAnimator);
            logoAnimatorSet.setDuration(750);
            logoAnimatorSet.setStartDelay(100);
            logoAnimatorSet.start();
        }

        if (textView != null) {
            ObjectAnimator logoTranslateAnimator = ObjectAnimator.ofFloat(
                    textView,
                    "translationY",
                    new float[] {
                            textView.getTranslationY(),
                            textView.getTranslationY()
                                    - 70
                    });
            ObjectAnimator logoAlphaAnimator = ObjectAnimator.ofFloat(
                    textView, "Alpha", new float[] { 0, 1 });

            textView.setAlpha(0);
            textView.setVisibility(View.VISIBLE);

            if (textAnimatorSet == null) {
                textAnimatorSet = new AnimatorSet();
            }
            textAnimatorSet.play(logoTranslateAnimator).with(
                    logoAlphaAnimator);
            textAnimatorSet.setDuration(750);
            textAnimatorSet.setStartDelay(300);
            textAnimatorSet.start();
        }
    }
    /**
     * Cancels either animation that is still running and hides both views with alpha 0, ready for
     * another startAnim.
     */
    public void resetAnim() {
        if (logoAnimatorSet != null && logoAnimatorSet.isRunning()) {
            logoAnimatorSet.cancel();
        }

        if (textAnimatorSet != null && textAnimatorSet.isRunning()) {
            textAnimatorSet.cancel();

        }
        if (logoView != null) {
            logoView.setAlpha(0);
            float x = logoView.getTranslationX();
            logoView.setTranslationY(-x);
        }
        if (textView != null) {
            textView.setAlpha(0);
            float x = textView.getTranslationX();
            textView.setTranslationY(-x);
        }
    }

}
