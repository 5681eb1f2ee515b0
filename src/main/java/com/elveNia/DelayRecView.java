/*
 * Drives a settings panel for timed capture with a heading-lock toggle and pickers for interval,
 * duration and speed, all of which share one horizontal RecyclerView. Tapping a picker hides the
 * info row and shows the list, the divider and the Sure button. A tap in the list only stages a
 * choice in selposition. Sure commits it into pot1/pot2 and time1/time2 or Sped, then recomputes
 * total shooting seconds and photo count, refreshes the tip text and reports through
 * Callback.HideView. setLayoutParams lays the children out proportionally, and the width it stores
 * in x also sizes the speed picker, so layout params should be set before the speed picker opens.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.ActStPlay;
import com.zenvevan.xiaoming.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DelayRecView extends FrameLayout
{
    private RecyclerView delayphotoListView;
    private FrameLayout Toplayout;
    /**
     * Backing list shared by Initdata, which fills it, and the Sure handler, which reads the
     * committed value from it by selposition.
     */
    private List<Integer> delayphotoList = new ArrayList<>();
    private List<Integer> speedlist = new ArrayList<>();
    private FrameLayout Speedlayout;
    private Context context;
    private DelayphotoAdapter delayphotoAdapter;
    private TextView Tip;
    private LinearLayout delayinfo;
    private TextView lock,interval,time,speed,Sure,Speed_txt;
    private View Line;
    private int mode,selposition;
    private ImageView SelSpeed;
    private Speedseekbar speedseekbar;
    /**
     * Width and height last received through setLayoutParams, stored as floats; they stay 0 until
     * exact sizes arrive.
     */
    float x,y;
    private boolean islock;
    private lxImg Hidebtn;
    /**
     * pot1/pot2 are the committed list indices for interval and duration, and time1/time2 the
     * values at those indices; their product is the displayed photo count. Sped holds speed in
     * tenths of a metre per second.
     */
    private int time1=2,time2=1,Sped=1,pot1=0,pot2=0;
    /**
     * Defaults match interval index 0 (multiple 15) with duration index 0, giving (0+1)*15 = 15
     * seconds.
     */
    private int resulttime=15,multiple=15;
    public DelayRecView(Context context)
    {
        super(context);
        Init(context);
    }

    /**
     * Only one callback is held, and a later call replaces it; a null value leaves the buttons
     * working with no notifications.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
    public DelayRecView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        Init(context);

    }

    public DelayRecView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        Init(context);

    }

    public DelayRecView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        Init(context);

    }

    public void HideSpeed(int Vision)
    {
        speed.setVisibility(Vision);
    }
    private void Init(Context context)
    {
        this.context=context;
        // Inflates with attachToRoot true, so the layout becomes this FrameLayout's content and
        // every findViewById below searches inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.delayrec, this, true);
        delayphotoListView=view.findViewById(R.id.delayphotoListView);
        Line=view.findViewById(R.id.delayline);
        Toplayout=view.findViewById(R.id.Delay_Top);
        Tip=view.findViewById(R.id.Delay_tip);
        delayinfo=view.findViewById(R.id.delayinfo);
        lock=view.findViewById(R.id.delayt);
        interval=view.findViewById(R.id.delayt1);
        time=view.findViewById(R.id.delayt2);
        speed=view.findViewById(R.id.delayt3);
        Sure=view.findViewById(R.id.delay_sure);
        Speed_txt=view.findViewById(R.id.speedt);
        SelSpeed=view.findViewById(R.id.selspeed);
        Speedlayout=view.findViewById(R.id.SpeedSelayout);
        Hidebtn = view.findViewById(R.id.xiala);
        Hidebtn.Init(false,R.mipmap.norsel,R.mipmap.onsel);
        // The list and divider stay hidden until one of the pickers is opened.
        delayphotoListView.setVisibility(GONE);
        Line.setVisibility(GONE);
        OnClick();
        // Initial tip text matching the default resulttime of 15 seconds and 2 photos.
        Tip.setText("拍摄时间 00：00：15    拍摄张数:2");
    }

    private void OnClick()
    {
        // The collapse button does not change any state here; it only asks the callback to cancel.
        Hidebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null)
                    mCallback.Cancle();
            }
        });
        // The lock state is only kept in islock and shown in the text color; it is sent out as 1
        // or 0 on the next Sure press.
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islock) {
                    islock = false;
                    lock.setTextColor(0xffffffff);
                    lock.setText("未锁定\n航向");
                } else {
                    islock = true;
                    lock.setTextColor(0xfffdd100);
                    lock.setText("锁定\n航向");
                }
            }
        });
        interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list at the committed index and seeds selposition with it, so pressing
                // Sure without tapping keeps the current value.
                Initdata(pot1, true);
                selposition = pot1;
                delayinfo.setVisibility(GONE);
                delayphotoListView.setVisibility(VISIBLE);
                Line.setVisibility(VISIBLE);
                Sure.setVisibility(VISIBLE);
                mode = 0;
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Duration picker. It reuses the same list with the duration values, and mode 1
                // tells Sure to write into pot2 and time2.
                Initdata(pot2, false);
                selposition = pot2;
                delayinfo.setVisibility(GONE);
                delayphotoListView.setVisibility(VISIBLE);
                Line.setVisibility(VISIBLE);
                Sure.setVisibility(VISIBLE);
                mode = 1;
            }
        });
        speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speed picker swaps a different adapter into the same RecyclerView;
                // Speedlayout overlays the speed readout.
                InitSpeed();
                Speedlayout.setVisibility(VISIBLE);
                delayinfo.setVisibility(GONE);
                delayphotoListView.setVisibility(VISIBLE);
                Line.setVisibility(VISIBLE);
                Sure.setVisibility(VISIBLE);
                mode = 2;
            }
        });
        Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Speedlayout.setVisibility(GONE);
                delayinfo.setVisibility(VISIBLE);
                delayphotoListView.setVisibility(GONE);
                Line.setVisibility(GONE);
                Sure.setVisibility(GONE);
                // Clears the scroll accumulator so the next speed picker session starts from the
                // first step.
                idx=0;
                // In mode 2 only the label is updated, because Sped was already set when scrolling
                // stopped. Modes 0 and 1 read delayphotoList, which still holds the list built
                // when that picker opened.
                if(mode==2)
                {
                    speed.setText(Speed_txt.getText().toString() + "\n速度");
                }
                else if(mode==0) {
                    pot1=selposition;
                    interval.setText(delayphotoList.get(selposition) + "s\n拍摄间隔");
                    time1=delayphotoList.get(selposition);
                }
                else {
                    pot2=selposition;
                    time.setText(delayphotoList.get(selposition) + "s\n拍摄时长");
                    time2=delayphotoList.get(selposition);
                }
                // The multiple equals 30 divided by the chosen interval (2, 3, 6, 10, 15, 30 give
                // 15, 10, 5, 3, 2, 1). For example, pot1=1 and pot2=9 give resulttime (9+1)*10 =
                // 100 seconds. An index outside 0–5 leaves both values unchanged.
                switch (pot1)
                {
                    case 0:
                        resulttime=(pot2+1)*15;
                        multiple=15;
                        break;
                    case 1:
                        resulttime=(pot2+1)*10;
                        multiple=10;
                        break;
                    case 2:
                        resulttime=(pot2+1)*5;
                        multiple=5;
                        break;
                    case 3:
                        resulttime=(pot2+1)*3;
                        multiple=3;
                        break;
                    case 4:
                        resulttime=(pot2+1)*2;
                        multiple=2;
                        break;
                    case 5:
                        resulttime=(pot2+1);
                        multiple=1;
                        break;
                }
                // With interval 3 and duration 10, the tip shows 00:01:40 and 3*10 = 30 photos.
                Tip.setText("拍摄时间 "+timeConversion(resulttime)+"    拍摄张数："+time1*time2);
                if (mCallback != null) {
                    // Reports lock as 1 or 0, speed in tenths of m/s, total seconds and the
                    // multiple.
                    mCallback.HideView(islock?1:0,Sped,resulttime,multiple);
                }
            }
        });

    }
    /**
     * Formats a second count as hh:mm:ss, zero-padding any field below 10. For example, 4530 gives
     * hour 1, remainder 930, minute 15 and second 30, so "01:15:30"; 75 gives "00:01:15".
     */
    public String timeConversion(int total) {

        int houre = 0;// 时
        int minute = 0;// 分
        int second = 0;// 秒
        int remainder = total % (3600);
        if (total >= 3600) {
            houre = total / (3600);
            if (remainder != 0) {
                if (remainder >= 60) {
                    minute = remainder / 60;
                    remainder = remainder % 60;
                    if (remainder != 0) {
                        second = remainder;
                    }
                } else {
                    second=remainder;
                }
            }
        } else {
            minute = total / 60;
            remainder = total % 60;
            if (remainder != 0) {
                second = remainder;
            }
        }
        return (houre < 10 ? ("0" + houre) : houre) + ":"
                + (minute < 10 ? ("0" + minute) : minute) + ":"
                + (second < 10 ? ("0" + second) : second);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        super.setLayoutParams(params);
        // Negative sizes such as MATCH_PARENT or WRAP_CONTENT are skipped, so children are only
        // positioned for exact pixel sizes.
        if(params.width>=0&&params.height>=0)
        {
            x=params.width;
            y=params.height;
            // The top strip takes a quarter of the height, and the collapse button is a Top-by-Top
            // square at its right end. Below it, the list spans 40% of the width starting just
            // past 20%, a 1-pixel divider sits at 80%, and Sure fills the last 20%.
            float Top=0.25f*y;
            cybeRel.setViewFLayout(0,0,x,Top,Toplayout);
            cybeRel.setViewFLayout(x-Top,0,Top,Top,Hidebtn);
            cybeRel.setViewFLayout(x*0.8f,Top,1,y-Top,Line);
            cybeRel.setViewFLayout(x*0.8f+1,Top,x*0.2f-1,y-Top,Sure);
            cybeRel.setViewFLayout(0.2f*x+x*0.4f/12,Top,x*0.4f,y-Top,delayphotoListView);
            cybeRel.setViewFLayout(0,Top,x,y-Top,delayinfo);
            // An 8-pixel-wide selection marker placed over the speed list.
            cybeRel.setViewFLayout(x*0.5f/16*12+16,Top,8,y,SelSpeed);
            cybeRel.setViewFLayout(0,Top,x*0.8f,y,Speedlayout);
        }
    }
    private void Initdata(int pot, boolean isbj)
    {
        delayphotoList.clear();
        // Duration offers 1–20 seconds when ActStPlay.istakeroff is set and 1–300 otherwise, so a
        // committed pot2 above 19 has no matching entry in the shorter list.
        if(!isbj)
        {
            if(ActStPlay.istakeroff)
                for(int i=1;i<=20;i++)
                    delayphotoList.add(i);
            else
                for(int i=1;i<=300;i++)
                    delayphotoList.add(i);
        }
        else
        {
            delayphotoList.add(2);
            delayphotoList.add(3);
            delayphotoList.add(6);
            delayphotoList.add(10);
            delayphotoList.add(15);
            delayphotoList.add(30);
        }
        // A new adapter is built on each open, and the highlight is preset to the committed index.
        delayphotoAdapter = new DelayphotoAdapter(context,delayphotoList);
        delayphotoAdapter.setmPosition(pot);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        delayphotoListView.setLayoutManager(layoutManager);
        // Removes the scroll listeners installed by InitSpeed, so scrolling the interval or
        // duration list does not change idx or Sped.
        delayphotoListView.setOnScrollListener(null);
        delayphotoListView.setOnScrollChangeListener(null);
        delayphotoListView.setAdapter(delayphotoAdapter);
        delayphotoListView.scrollToPosition(pot);
        delayphotoAdapter.setOnItemClickListener(new DelayphotoAdapter.OnItemClickListener() {
            @Override
            public void DelayonItemClick(DelayphotoAdapter adapter, int Position) {
                // Stages the tapped index and moves the highlight; nothing is committed until
                // Sure.
                delayphotoAdapter.setmPosition(Position);
                delayphotoAdapter.notifyDataSetChanged();
                selposition=Position;
                if (delayphotoListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                        !delayphotoListView.isComputingLayout()) {
                    //相当于调用刷新方法UI视图
                    delayphotoAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * idx accumulates the speed list's scroll distance in pixels; position holds the last snapped
     * speed step.
     */
    int idx = 0,position=0;
    private void InitSpeed()
    {
        speedlist.clear();
        // 44 steps from 0 to 43, which map to 0.1 through 4.4 m/s.
        for(int i=0;i<=43;i++)
            speedlist.add(i);
        Speed_txt.setText("0.1m/s");
        // The seekbar gets the same width as the list area, x*0.4f, which is 0 if no exact layout
        // params have been set.
        speedseekbar = new Speedseekbar(context,speedlist,x*0.4f);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        delayphotoListView.setLayoutManager(layoutManager);
        delayphotoListView.setAdapter(speedseekbar);
        delayphotoListView.setOnScrollChangeListener(new View.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(View view, int x, int y, int oldX, int oldY)
            {
                // Accumulates the scroll by subtracting the reported oldX argument each time and
                // clamps at zero, so idx never goes negative.
                idx -= oldX;
                if (idx < 0) {
                    idx = 0;
                }
            }

        });
        delayphotoListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The speed is only recomputed once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The step index is the accumulated pixels divided by Speedseekbar.Vw and
                    // rounded; the same expression is repeated below.
                    position = Math.round(idx / Speedseekbar.Vw);
                    // For step 5, 5*0.1f+0.1 carries float error, so it is rounded half-up to one
                    // decimal (0.6). Sped then becomes 6.
                    double tmp = Math.round(idx / Speedseekbar.Vw) * 0.1f + 0.1;
                    BigDecimal bdtm = new BigDecimal(tmp);
                    tmp = bdtm.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    Sped = (int) (tmp * 10);
                    Log.e("速度11", "   " + idx + "    " + Math.round(idx / Speedseekbar.Vw) + "  new" + newState+"   "+Sped);
                    // Snaps the list to the computed step so the view lines up with the displayed
                    // speed.
                    delayphotoListView.scrollToPosition(Math.round(idx / Speedseekbar.Vw));
                    Speed_txt.setText(tmp + "m/s");
                    // At or before the first step, the readout is forced to the minimum of 0.1 m/s
                    // and the accumulator is reset.
                    if (idx <= 0 || Math.round(idx / Speedseekbar.Vw) * 0.1f <= 0) {
                        Speed_txt.setText("0.1m/s");
                        idx = 0;
                    }
                }
            }
        });
    }
    /**
     * Sets only the committed indices; the labels, time1/time2 and the tip are left as they were.
     */
    public void Init(int p1,int p2)
    {
       pot1=p1;
       pot2=p2;
    }
    /**
     * Restores the defaults: interval index 0 (2 s), duration index 0 (1 s), and the matching tip
     * and labels.
     */
    public void Init()
    {
        pot1=0;
        pot2=0;
        time1=2;
        time2=1;
        selposition=0;
        Speed_txt.setText("0.1m/s");
        Tip.setText("拍摄时间 00：00：15    拍摄张数:2");
        interval.setText("2s\n拍摄间隔");
        time.setText("1s\n视频时长");
    }
    /**
     * Presets the duration index to 299, which is the value 300 in the long duration list, with a
     * 2-second interval. This gives (299+1)*15 = 4500 seconds, shown as 01:15:00. time1 and time2
     * are left unchanged.
     */
    public void InitMode()
    {
        pot1=0;
        pot2=299;
        selposition=0;
        Speed_txt.setText("0.1m/s");
        Tip.setText("拍摄时间 01：15：00    拍摄张数:300");
        interval.setText("2s\n拍摄间隔");
        time.setText("300s\n视频时长");
    }
    /**
     * HideView is called after each Sure press with the committed settings; Cancle is called when
     * the collapse button is tapped.
     */
    public interface Callback {
        public void HideView(int isLock,int speed,int time1,int multiple);
        public void Cancle();
    }
    public DelayRecView.Callback mCallback = null;
}
