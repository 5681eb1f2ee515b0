/*
 * Builds a tappable help panel from the choosehelp layout: Init inflates the layout, keeps
 * references to its background, title, text and image, and sends taps on the background to the
 * registered CallBack. setcontent fills the two texts from string resources, and setLayoutParams
 * sizes the three children in proportion to the width and height given.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class Choosehelp extends FrameLayout {
    private FrameLayout bg = null;
    private Context ctn;
    private TextView title, read;
    private ImageView caozuo;
    private CallBack Interface;

    public Choosehelp(Context context) {
        super(context);
        Init(context);
    }

    public Choosehelp(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public Choosehelp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    public Choosehelp(Context context, AttributeSet attrs, int defStyle, int defaultres) {
        super(context, attrs, defStyle, defaultres);
        Init(context);
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, because it takes a CallBack; the
     * callback must be set before the background is first tapped, since the tap handler calls it
     * directly.
     */
    public void setOnClickListener(CallBack back) {
        Interface = back;
    }

    private void Init(Context context) {
        ctn = context;
        View view = LayoutInflater.from(context).inflate(R.layout.choosehelp, this, true);
        bg = view.findViewById(R.id.bg);
        title = view.findViewById(R.id.help_title);
        read = view.findViewById(R.id.help_click);
        caozuo = view.findViewById(R.id.help_caozuo);
        bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Interface.onClik();
            }
        });
    }

    /**
     * Both arguments are string resource IDs, which go to the int overload of TextView.setText.
     */
    public void setcontent(int text, int text1) {
        title.setText(text);
        read.setText(text1);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Every offset and size passed below is a fraction of these two values, so a width of 500
        // and height of 200 give caozuo 100 by 40 at (0, 20), title starting at x 125 and y 20
        // with height 80, and read starting at x 175 and y 110 with height 50.
        float x = params.width;
        float y = params.height;
        float w = x * 0.2f;
        float h = y * 0.2f;
        cybeRel.setViewFLayout(0, y * 0.1f, w, h, caozuo);
        cybeRel.setViewFLayout(x * 0.25f, y * 0.1f, x, y * 0.4f, title);
        cybeRel.setViewFLayout(x * 0.35f, y * 0.55f, x, y * 0.25f, read);
    }


    public interface CallBack {
        void onClik();

    }
}
