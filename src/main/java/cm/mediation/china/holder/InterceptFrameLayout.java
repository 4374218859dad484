/*
 * While its intercept flag is on, takes every touch from its children and reports a finger lift as
 * a click on itself; blockTouchFor turns the flag on and posts its release after the given delay.
 */
package cm.mediation.china.holder;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptFrameLayout extends FrameLayout {


    private boolean intercept = false;
    private OnClickListener listener;


    public InterceptFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning intercept makes the layout consume touches only while blocking; otherwise they
        // pass back to the parent.
        if (MotionEvent.ACTION_UP == event.getAction() && listener != null && intercept) listener.onClick(this);
        return intercept;

    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * 限制多久时间内事件无效
     *
     * @param disableTime 无效的时间
     */
    public void blockTouchFor(long disableTime) {
        setIntercept(true);
        // Each call posts its own release, so with overlapping calls the first delay to end turns
        // interception off.
        postDelayed(this::releaseIntercept, disableTime);
    }

    private void releaseIntercept() {
        setIntercept(false);
    }


    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
