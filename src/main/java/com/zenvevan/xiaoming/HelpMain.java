/*
 * Help menu screen with a top bar, a back button and two Choosehelp cards, each of which opens
 * ActHelp with a "help" number of 1 or 2. onCreate finds the views, sizes them from the inherited
 * Vx and Vy values, then attaches the listeners, so the lookup has to come first.
 */
package com.zenvevan.xiaoming;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cybeRel.cybeRel;
import com.elveNia.Choosehelp;
import com.elveNia.lxImg;

public class HelpMain extends ActBasic {
    private lxImg backBtn;
    private Choosehelp help1;
    private Choosehelp help2;
    private FrameLayout TopView=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_main);
        onFindView();
        onSetLayout();
        onClick();

    }
    private void onClick() {
        // Both cards share one Bundle, and each click overwrites the "help" key just before
        // navigating, so the value passed is the one for the card just tapped.
        final Bundle bundle=new Bundle();
        help1.setOnClickListener(new Choosehelp.CallBack() {
            @Override
            public void onClik() {
                bundle.putInt("help",1);
               cybeRel.GotoActivity(HelpMain.this,ActHelp.class,bundle);
            }
        });
        help2.setOnClickListener(new Choosehelp.CallBack() {
            @Override
            public void onClik() {
                bundle.putInt("help",2);
                cybeRel.GotoActivity(HelpMain.this,ActHelp.class,bundle);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onSetLayout() {
        // Worked example with Vx=1000 and Vy=600: the header is 54 tall and the back button is 80
        // wide and 27 tall at y=13.5, which centres it. help1 sits at x=80 and help2 at x=670,
        // both at y=240 and sized 250 by 150.
        float HeadH = Vy * 0.09F;
        float BtnX=Vx * 0.08F;//返回按钮
        float BtnY = HeadH * 0.5F;
        float half=Vx;
        cybeRel.setRadius( 0x66000000, 0, 0, 20.0F, help1);
        cybeRel.setRadius( 0x66000000, 0, 0, 20.0F, help2);
        cybeRel.setViewFLayout(0.0F, 0.0F, Vx, HeadH, TopView);
        cybeRel.setViewFLayout(0.0F, (HeadH - BtnY) / 2.0F, BtnX, BtnY, backBtn);
        cybeRel.setViewFLayout((BtnX + 0.0F), (Vy*0.4f), Vx*0.25f, Vy * 0.25f, help1);
        cybeRel.setViewFLayout(0.67f*half, (Vy*0.4f), Vx*0.25f, Vy * 0.25f, help2);
        help1.setcontent(R.string.help1, R.string.read1);
        help2.setcontent(R.string.help2, R.string.read2);
    }

    private void onFindView() {
        TopView = findViewById(R.id.Help_top);
        backBtn = findViewById(R.id.Help_back);
        backBtn.Init(false,R.mipmap.btn_return,R.mipmap.btn_return_pre);
        help1=findViewById(R.id.help_china);
        help2=findViewById(R.id.help_eg);
    }
}
