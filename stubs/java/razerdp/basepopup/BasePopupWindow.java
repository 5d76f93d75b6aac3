// Stand-in for razerdp.basepopup.BasePopupWindow (BasePopup 2.x API): a popup whose content view
// the subclass makes in onCreateContentView(), shown in an android.widget.PopupWindow.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final View mContentView;

    public BasePopupWindow(Context context) {
        mContext = context;
        mContentView = onCreateContentView();
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
    }

    /** The popup's content; called once from the constructor. */
    protected abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    /** Background behind the content; the argument is used as a colour value. */
    public BasePopupWindow setBackgroundColor(int color) {
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
