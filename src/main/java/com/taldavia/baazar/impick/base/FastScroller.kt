/*
 * Provides a vertical fast-scroll bar for a RecyclerView, with a draggable handle and a bubble
 * whose text the caller sets. Scrolling the list moves the handle through the companion's sync
 * function and slides the handle in if it is hidden. Dragging the handle moves the handle and
 * bubble and scrolls a LinearLayoutManager to the matching item. Scroll and drag events are pushed
 * into a subject, debounced, filtered by NotDraggingFilter and handed to HandleHider.
 * setRecyclerView attaches the listener, and onDetachedFromWindow removes it and disposes the
 * subscription.
 */
package com.taldavia.baazar.impick.base

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldavia.baazar.databinding.ScrollerBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class FastScroller : LinearLayout {

    companion object {
        const val DEFAULT_STATE = View.VISIBLE

        /**
         * Maps the list's scroll offset to a handle y as offset / (range - viewHeight) *
         * viewHeight. For example, with range 3000, height 1000 and offset 1000, that gives 1000 /
         * 2000 * 1000 = 500, so the handle centres halfway down.
         */
        private fun syncScrollerWithRecycler(scroller: FastScroller) {

            // While the handle is selected the user is dragging, so list scroll callbacks must not
            // pull the handle away from the finger.
            if (scroller.binding.handle.isSelected) return

            val recyclerView = scroller.getRecyclerView() ?: return
            val verticalScrollOffset = recyclerView.computeVerticalScrollOffset()
            val verticalScrollRange = recyclerView.computeVerticalScrollRange()

            scroller.setScrollerPosition(
                verticalScrollOffset / (verticalScrollRange - scroller.viewHeight.toFloat())
                        * scroller.viewHeight
            )
        }
    }


    private val scrollListener = ScrollListener()
    /**
     * Only the timing of emissions matters; each one restarts the one-second debounce.
     */
    private val scrollSubject = PublishSubject.create<Boolean>()
    private var recyclerView: RecyclerView? = null
    internal lateinit var binding: ScrollerBinding
    /**
     * Set in onSizeChanged and 0 until the first layout, so before then every clamp collapses
     * positions to 0.
     */
    private var viewHeight = 0
    private var disposable: Disposable? = null
    /**
     * Cancelled on every drag move so a running animation cannot override the finger position.
     */
    internal var scrollerAnimator: AnimatorSet? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        orientation = HORIZONTAL
        // Children may draw outside this layout, so the handle and bubble can slide in from their
        // own width via translationX.
        clipChildren = false
        binding = ScrollerBinding.inflate(LayoutInflater.from(getContext()), this, true)

        // Scroll events pass through a one-second debounce before they drive hiding the scroller
        disposable = scrollSubject.debounce(1L, TimeUnit.SECONDS, Schedulers.computation())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NotDraggingFilter(this))
            .subscribe(HandleHider(this), Consumer<Throwable> { it.printStackTrace() })
    }

    private fun setRecyclerViewPosition(y: Float) {
        val recyclerView = getRecyclerView() ?: return
        val adapter = recyclerView.adapter ?: return
        // The proportion stays 0 while the handle sits exactly at the top. It snaps to 1 when the
        // handle's bottom is within 5 px of the view's bottom, so the last item is reachable
        // despite the handle's height.
        var proportion = 0f
        if (binding.handle.y != 0f) {
            proportion = if (
                    (binding.handle.y + binding.handle.getHeight()) >= (viewHeight - 5L)
            ) 1f else y / viewHeight
        }
        // For example, with 200 items, y 250 and height 1000, this gives 0.25 * 200 = 50, which
        // scrolls to position 50. With an empty adapter the max is -1, so the result clamps to 0.
        val targetPos =
            (proportion * adapter.itemCount).coerceInRange(adapter.itemCount - 1)

        val layoutManager = getRecyclerView()?.getLayoutManager()
        // Other layout managers are left unscrolled.
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(targetPos.roundToInt(), 0)
        }
    }

    private fun setScrollerPosition(y: Float) {
        // Centres each view on y but keeps it inside the view. For example, with handle height
        // 100, height 1000 and y 980, the value 930 clamps to 900.
        binding.handle.setY((y - binding.handle.getHeight() / 2).coerceInRange(viewHeight - binding.handle.getHeight()))
        binding.bubbleContainer.setY(
            (y - binding.bubbleContainer.getHeight() / 2).coerceInRange(
                viewHeight - binding.bubbleContainer.getHeight()
            )
        )
    }

    /**
     * Clamps to 0..maxValue; a negative max (an empty list, or a child taller than the view)
     * gives 0.
     */
    fun Float.coerceInRange(maxValue: Int): Float {
        return this.coerceIn(0f, maxValue.coerceAtLeast(0).toFloat())
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    override fun onDetachedFromWindow() {
        recyclerView?.removeOnScrollListener(scrollListener)
        // Ends the debounced pipeline so no hide callback reaches this view after it is detached.
        disposable?.let { it.dispose() }
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = h
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a touch on the handle starts a drag
                val rect = Rect()
                binding.handle.getHitRect(rect)
                if (!rect.contains(event.x.toInt(), event.y.toInt())) {
                    return false
                }
                // The selected state marks an active drag; the sync function and the move branch
                // both read it.
                binding.handle.setSelected(true)
                if (binding.bubbleContainer.getVisibility() != View.VISIBLE) {
                    binding.bubbleContainer.setVisibility(View.VISIBLE)
                    // Slides the bubble in from one bubble-width to the right over 150 ms.
                    val bubbleAnimator =
                        ObjectAnimator.ofFloat(
                            binding.bubbleContainer, "translationX",
                            binding.bubbleContainer.getWidth().toFloat(), 0f
                        )
                    bubbleAnimator.setDuration(150)
                    bubbleAnimator.start()
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!binding.handle.isSelected()) {
                    return false
                }
                if (scrollerAnimator != null) {
                    (scrollerAnimator as AnimatorSet).cancel()
                }
                setScrollerPosition(event.y)
                setRecyclerViewPosition(event.y)
                // Each move restarts the debounce, so hiding waits until one second after the last
                // movement.
                scrollSubject.onNext(true)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Clearing the selection ends the drag, so list scrolls drive the handle again.
                binding.handle.isSelected = false
                if (binding.bubbleContainer.getVisibility() != View.INVISIBLE) {
                    val bubbleAnimator = ObjectAnimator.ofFloat(
                        binding.bubbleContainer, "translationX", 0.0f,
                        binding.bubbleContainer.getWidth().toFloat()
                    )
                    // HideAnimatorListener receives the end of this slide-out.
                    bubbleAnimator.addListener(HideAnimatorListener(this))
                    bubbleAnimator.setDuration(150)
                    bubbleAnimator.start()
                }
                return false
            }
        }
        return super.onTouchEvent(event)
    }

    fun setBubbleText(text: String) {
        binding.bubbleText.setText(text)
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        // The listener is added once per call; the field only remembers the latest view.
        recyclerView?.let { it.addOnScrollListener(scrollListener) }
    }

    private inner class ScrollListener() : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            // Horizontal-only scrolls neither show nor move the handle.
            if (dy == 0)
                return
            if (rv.getLayoutManager() is LinearLayoutManager) {
                // A hidden handle slides back in from its width over 400 ms before being
                // positioned.
                if (binding.handle.getVisibility() == View.INVISIBLE) {
                    binding.handle.setVisibility(View.VISIBLE)
                    val handleAnimator =
                        ObjectAnimator.ofFloat(
                            binding.handle,
                            "translationX",
                            binding.handle.getWidth().toFloat(),
                            0.0f
                        )
                    handleAnimator.setDuration(400)
                    handleAnimator.start()
                }
                syncScrollerWithRecycler(this@FastScroller)
                scrollSubject.onNext(true)
            }
        }

    }


}
