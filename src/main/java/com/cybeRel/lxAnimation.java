package com.cybeRel;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

/**
 * Key-frame animation of an (x, y) pair: a ValueAnimator whose animated value is an Anim,
 * interpolated between the given frames.
 */
public class lxAnimation {

    /** 一帧: x, y 两个值 */
    public static class Anim {
        public float x, y;

        public Anim(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    private static final TypeEvaluator<Anim> mEvaluator = new TypeEvaluator<Anim>() {
        @Override
        public Anim evaluate(float f, Anim s, Anim e) {
            return new Anim(s.x + (e.x - s.x) * f, s.y + (e.y - s.y) * f);
        }
    };

    /** 开始动画: 时长 ms, 每帧回调 updateListener, 动画事件回调 listener (可为 null) */
    public static void Animator(int ms, ValueAnimator.AnimatorUpdateListener updateListener,
                                android.animation.Animator.AnimatorListener listener, Anim... anims) {
        ValueAnimator animator = ValueAnimator.ofObject(mEvaluator, (Object[]) anims);
        animator.setDuration(ms);
        animator.addUpdateListener(updateListener);
        if (listener != null) animator.addListener(listener);
        animator.start();
    }
}
