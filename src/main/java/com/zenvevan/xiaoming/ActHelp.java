/*
 * Shows the help screen as twelve vertically paged images, choosing the Chinese or English picture
 * set and title from the "help" intent extra. Sizes for the back button and title are derived from
 * the screen so they scale with the display, and the back button closes the screen.
 */
package com.zenvevan.xiaoming;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.adapter.VerticalViewpagerAdapter;
import com.elveNia.VerticalViewPager;

public class ActHelp extends AppCompatActivity {
    ImageView back;
    TextView helpcontentTitle;
    private VerticalViewPager mVerticalViewPager;
    /**
     * Twelve Chinese help pages, shown in this order.
     */
    private int[] mListCN =new int[]{
            R.mipmap.help_01,
            R.mipmap.help_02,
            R.mipmap.help_03,
            R.mipmap.help_04,
            R.mipmap.help_05,
            R.mipmap.help_06,
            R.mipmap.help_07,
            R.mipmap.help_08,

            R.mipmap.help_09,
            R.mipmap.help_10,
            R.mipmap.help_11,
            R.mipmap.help_12

    };
    /**
     * The English counterparts, in the same order as the Chinese set.
     */
    private int[] mListEN=new int[]{
            R.mipmap.help_01_en,
            R.mipmap.help_02_en,
            R.mipmap.help_03_en,
            R.mipmap.help_04_en,
            R.mipmap.help_05_en,
            R.mipmap.help_06_en,
            R.mipmap.help_07_en,
            R.mipmap.help_08_en,
            R.mipmap.help_09_en,
            R.mipmap.help_10_en,
            R.mipmap.help_11_en,
            R.mipmap.help_12_en
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_help);
        back = findViewById(R.id.helpcontentBack);
        helpcontentTitle = findViewById(R.id.helpcontentTitle);
        mVerticalViewPager = findViewById(R.id.verticalViewPager);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int[]data=null;
        // A missing extra defaults to 1, so the Chinese set is used unless a caller passes another
        // value.
        if(getIntent().getIntExtra("help",1)==1){
            data=mListCN;
            helpcontentTitle.setText("操作说明");
        }else{
            data=mListEN;
            helpcontentTitle.setText("Instruction");
        }
        // Using the longer and shorter sides keeps sizes the same in either orientation; on a
        // 1920x1080 screen the back button is 67 px square and the title text 64.8 px.
        int w=Math.max(metrics.widthPixels,metrics.heightPixels);
        int h=Math.min(metrics.widthPixels,metrics.heightPixels);
        back.getLayoutParams().width= (int) (w*0.035);
        back.getLayoutParams().height= (int) (w*0.035);
        helpcontentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,h*0.06f);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VerticalViewpagerAdapter mVerticalViewPagerAdapter = new VerticalViewpagerAdapter(ActHelp.this,data);
        mVerticalViewPager.setAdapter(mVerticalViewPagerAdapter);
        mVerticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
