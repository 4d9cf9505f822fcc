// Stand-in for the modified ultra-ptr's PtrHTFrameLayout (not in the served ultra-ptr 1.0.11): a
// PtrFrameLayout with the served classic header (arrow, texts, last-update time) whose header also
// passes its UI events to one extra PtrUIHandler, and which can ignore horizontal swipes (for
// content holding a ViewPager).
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrHTFrameLayout extends PtrFrameLayout {
    private final Header header;

    public PtrHTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new Header(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public Header getHeader() {
        return header;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        header.setLastUpdateTimeRelateObject(object);
    }

    /**
     * With true, a move that starts horizontally is left to the content instead of pulling.
     */
    public void setViewPager(boolean hasViewPager) {
        disableWhenHorizontalMove(hasViewPager);
    }

    /**
     * The classic header; after its own handling each UI event goes on to the handler set here.
     */
    public static class Header extends PtrClassicDefaultHeader {
        private PtrUIHandler ptrUIHandler;

        public Header(Context context) {
            super(context);
        }

        public void setPtrUIHandler(PtrUIHandler ptrUIHandler) {
            this.ptrUIHandler = ptrUIHandler;
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            super.onUIReset(frame);
            if (ptrUIHandler != null) {
                ptrUIHandler.onUIReset(frame);
            }
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            super.onUIRefreshPrepare(frame);
            if (ptrUIHandler != null) {
                ptrUIHandler.onUIRefreshPrepare(frame);
            }
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            super.onUIRefreshBegin(frame);
            if (ptrUIHandler != null) {
                ptrUIHandler.onUIRefreshBegin(frame);
            }
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            super.onUIRefreshComplete(frame);
            if (ptrUIHandler != null) {
                ptrUIHandler.onUIRefreshComplete(frame);
            }
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
            if (ptrUIHandler != null) {
                ptrUIHandler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
            }
        }
    }
}
