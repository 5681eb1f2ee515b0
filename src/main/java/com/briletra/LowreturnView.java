/*
 * A dialog-style panel that inflates lx_dialogimpeach and asks the user to confirm or cancel. Its
 * body text comes from the lowReturn string and is fixed, while UpdateTime rewrites the title as a
 * countdown. Both buttons report through one CallBack: cancel passes false and commit passes true.
 * UpdateTime only changes the title text, so the countdown timing lives with the caller.
 */
package com.briletra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevan.xiaoming.R;

public class LowreturnView extends FrameLayout {
    /************************************************************************************/
    public interface CallBack
    { void onClik(boolean commit);
    }
    /**********************************************************************************/
    private TextView Tip = null;
    private TextView Text = null;
    private TextView Canclebtn = null;
    private TextView Commitbtn = null;
    private ImageView icon = null;
    private CallBack Interface;


    /**
     * This overload takes a CallBack, not a View.OnClickListener, so it does not replace the
     * View's own click listener. Button presses do nothing until it has been called.
     */
    public void setOnClickListener(CallBack clik) {
        this.Interface = clik;
    }

    public LowreturnView(Context context) {
        super(context);
        Init(context);
    }

    public LowreturnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public LowreturnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    public LowreturnView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Init(context);
    }
    private void Init(Context context) {
        // Every constructor runs this. Because attachToRoot is true, the inflated views become
        // children of this frame and exist before any setter is called.
        View view = LayoutInflater.from(context).inflate(R.layout.lx_dialogimpeach, this, true);

        Tip = view.findViewById(R.id.lxDialogimpeachtTitle);
        Text = view.findViewById(R.id.lxDialogimpeachTip);
        Text.setText(context.getString(R.string.lowReturn));

        Canclebtn = view.findViewById(R.id.lxDialoimpeachCancelBtn);
        Commitbtn = view.findViewById(R.id.lxDialogimpeachCommitBtn);
        Canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at click time, so a callback registered after construction is
                // still used.
                if (Interface != null) {
                    Interface.onClik(false);
                }
            }
        });

        Commitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Interface!= null) {
                    Interface.onClik(true);
                }
            }
        });



    }

    public void UpdateTime(int times) {
        // With times = 5, the title reads 5 followed by the fixed text saying the aircraft will
        // return automatically after that many seconds.
        Tip.setText(times + "秒后,飞行器将自动返航");
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (params.height >= 0 && params.width < 0) {
        }
    }
}
