/*
 * Shows a panel of speed, height and angle inputs with a confirm button, and reports the parsed
 * numbers through Callback.SetInfo, or Callback.SetError when input is missing or rejected. Every
 * constructor runs Init, which inflates the layout and wires the button. setLayoutParams then
 * records the pixel size and lays out the children, and SetLayoutTwo or SetLayoutThree switch
 * between a two-field mode and a three-field mode. Those mode methods read the sizes stored by
 * setLayoutParams, so they should follow it; before it they compute with zeros. The mode flag
 * isFlyUp is shared between the mode methods and the click handler.
 */
package com.elveNia;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class SpeedInitview extends FrameLayout {

    /**
     * Receiver of the button result; while it is null, clicks do nothing.
     */
    public Callback mCallback=null;
    public SpeedInitview(@NonNull Context context) {
        super(context);
        Init(context);
    }

    public SpeedInitview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public SpeedInitview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    public SpeedInitview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Init(context);
    }
    public void setCallback(Callback mCallback) {

        this.mCallback = mCallback;
    }

    /**
     * Results of the confirm button: SetInfo gets speed, height and angle as whole numbers, and
     * SetError is called instead whenever validation or parsing fails.
     */
    public interface Callback {
        public void SetInfo(int Sped,int Height,int Angel);
        public void SetError();
    }
    private EditText Speed;
    private EditText Height;
    private EditText Angel;
    private Button Sure;
    private Context context;

    private void Init(Context context)
    {
        this.context = context;
        // Attaching to this view makes this FrameLayout the inflated root, so the lookups below
        // search its new children.
        View MainV = LayoutInflater.from(getContext()).inflate(R.layout.act_speedinit, (ViewGroup) this, true);


        Act_Set=(FrameLayout)findViewById(R.id.Act_Set);
        cybeRel.setRadius(0X80000000,1,0X80000000,80f,Act_Set);

        Speed=(EditText)MainV.findViewById(R.id.Set_speed);
        Height=(EditText)MainV.findViewById(R.id.Set_Height);
        Angel=(EditText)MainV.findViewById(R.id.Set_Angel);

        Sure=(Button)MainV.findViewById(R.id.Set_sure);
        Sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCallback!=null)
                {
                    try {
                    // Two-field mode ignores the angle field and always reports an angle of 0.
                    if (isFlyUp)
                    {

                        if (Speed.getText().toString().equals("")||Height.getText().toString().equals("")) {
                            mCallback.SetError();
                            return;
                        }
                        else
                        {
                            mCallback.SetInfo(Integer.parseInt(Speed.getText().toString()),Integer.parseInt(Height.getText().toString()),0);
                        }

                    }
                    else
                    {
                        // Three-field mode needs all three inputs; any empty one is reported as an
                        // error before parsing.
                        if (Speed.getText().toString().equals("")||Height.getText().toString().equals("")||Angel.getText().toString().equals("")) {
                            mCallback.SetError();
                            return;
                        }
                        else
                        {
                            // Subtracting 360 and testing for a positive result rejects any angle
                            // above 360: 361 gives SetError, while 360 passes.
                            if (Integer.parseInt(Angel.getText().toString())-360>0)
                            {
                                mCallback.SetError();
                            }
                            else
                            {
                                mCallback.SetInfo(Integer.parseInt(Speed.getText().toString()),Integer.parseInt(Height.getText().toString()),Integer.parseInt(Angel.getText().toString()));
                            }

                        }
                    }
                    } catch (NumberFormatException e) {
                        // Text that is not a whole number, or one outside the int range such as
                        // 9999999999, makes parseInt throw and ends here as an error instead of a
                        // crash.
                        mCallback.SetError();
                    }

                }


            }
        });

    }
    private FrameLayout Act_Set;
    /**
     * True after SetLayoutTwo and false after SetLayoutThree or by default, so before either call
     * the click handler uses the three-field rules.
     */
    private boolean isFlyUp;
    /**
     * Hides and clears the angle, clears the other inputs and spreads three rows down the height.
     * The first gap is a quarter of the free height and the later gaps a fifth: with viewHeight
     * 500 and buttonHeight 95 the free height is 215, so rows start at 53.75, 191.75 and 329.75.
     */
    public void SetLayoutTwo()
    {
        isFlyUp=true;
        Angel.setVisibility(View.GONE);
        Angel.setText("");
        Speed.setText("");
        Height.setText("");
        Speed.setHint("速度：1~5m");
        Height.setHint("高度：30~120m");
        idx=(viewHeight-buttonHeight*3)/4;
        cybeRel.setViewFLayout(viewWidth*0.125f,idx,buttonX,buttonHeight,Speed);
        idx+=buttonHeight+(viewHeight-buttonHeight*3)/5;
        cybeRel.setViewFLayout(viewWidth*0.125f,idx,buttonX,buttonHeight,Height);
        idx+=buttonHeight+(viewHeight-buttonHeight*3)/5;
        cybeRel.setViewFLayout(viewWidth*0.275f,idx,viewWidth*0.45f,buttonHeight,Sure);
    }
    /**
     * Running top offset, used only inside SetLayoutTwo.
     */
    float idx;
    /**
     * Restores the angle field and clears all inputs. Rows are buttonHeight apart plus a sixth of
     * it, so with buttonHeight 95 they start at about 15.8, 126.7, 237.5 and 348.3, matching the
     * layout from setLayoutParams.
     */
    public void SetLayoutThree()
    {
        isFlyUp=false;
        Angel.setVisibility(View.VISIBLE);
        Angel.setText("");
        Speed.setText("");
        Height.setText("");
        Speed.setHint("速度：1~8m");
        Height.setHint(Html.fromHtml("<font color= \"#18d9d9\">距离30-120m<br/></font><font color= \"#ff0000\">警告:请在空阔地带执行</font> "));
        cursorYThree = buttonHeight/6;
        cybeRel.setViewFLayout(viewWidth*0.125f,cursorYThree,buttonX,buttonHeight,Speed);
        cursorYThree += buttonHeight+buttonHeight/6;
        cybeRel.setViewFLayout(viewWidth*0.125f,cursorYThree,buttonX,buttonHeight,Height);
        cursorYThree += buttonHeight+buttonHeight/6;
        cybeRel.setViewFLayout(viewWidth*0.125f,cursorYThree,buttonX,buttonHeight,Angel);
        cursorYThree += buttonHeight+buttonHeight/6;
        cybeRel.setViewFLayout(viewWidth*0.275f,cursorYThree,viewWidth*0.45f,buttonHeight,Sure);
        cybeRel.setRadius(0XFF7F7F7F,1,0X00FF7F7F,15,Sure);
    }
    float cursorYThree;
    float viewHeight;
    float viewWidth;
    float buttonHeight;
    float buttonX;
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so only exact pixel sizes update
        // the stored dimensions and the layout.
        if(params.width < 0 || params.height < 0){
            return;
        }
        viewWidth=params.width;
        viewHeight=params.height;
        // Each input row is 19% of the height and 75% of the width, starting 12.5% from the left;
        // the button is 45% wide, starting at 27.5%, so both are centred.
        buttonHeight=viewHeight*0.19f;
        cursorYThree = buttonHeight/6;
        buttonX=viewWidth*0.75f;
        cybeRel.setViewFLayout(viewWidth*0.125f,cursorYThree,buttonX,buttonHeight,Speed);
        cursorYThree += buttonHeight+buttonHeight/6;
        cybeRel.setViewFLayout(viewWidth*0.125f,cursorYThree,buttonX,buttonHeight,Height);
        cursorYThree += buttonHeight+buttonHeight/6;
        cybeRel.setViewFLayout(viewWidth*0.125f,cursorYThree,buttonX,buttonHeight,Angel);
        cursorYThree += buttonHeight+buttonHeight/6;
        cybeRel.setViewFLayout(viewWidth*0.275f,cursorYThree,viewWidth*0.45f,buttonHeight,Sure);
        cybeRel.setRadius(0XFF7F7F7F,1,0X00FF7F7F,15,Sure);
    }

}
