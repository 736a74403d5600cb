package com.taldavia.baazar.impick.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

/** Lets the hide go ahead only while the handle is not being dragged. */
class NotDraggingFilter(private val scroller: FastScroller) : Predicate<Boolean> {
    /**
     * The handle is selected while it is dragged; a hide is dropped then.
     */
    override fun test(t: Boolean): Boolean = !scroller.binding.handle.isSelected
}

/** Slides the handle out of sight once scrolling has stopped for a second. */
class HandleHider(private val scroller: FastScroller) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        val handle = scroller.binding.handle
        val animator = AnimatorSet()
        // It moves by its own width, from 0 to handle.width, to slide fully out. A width of 0
        // before layout means no slide.
        animator.play(ObjectAnimator.ofFloat(handle, "translationX", 0f, handle.width.toFloat()))
        animator.duration = 400
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // INVISIBLE rather than GONE, so the handle keeps its place in the layout.
                handle.visibility = View.INVISIBLE
            }
        })
        // Kept on the scroller, replacing any animator stored there before.
        scroller.scrollerAnimator = animator
        animator.start()
    }
}

/** Hides the bubble when its slide-out ends. */
class HideAnimatorListener(private val scroller: FastScroller) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        scroller.binding.bubbleContainer.visibility = View.INVISIBLE
    }
}
