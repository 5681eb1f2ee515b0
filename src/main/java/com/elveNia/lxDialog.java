/*
 * Builds and shows one modal dialog at a time, in several layouts: a loading panel, prompts with
 * one or two buttons, an animated notice, an input form and a bottom choice list. Each show method
 * inflates its layout, fills and wires its views, and hands the result to the private show(),
 * which closes any earlier dialog, then stores the caller's Callback and DialogWhat id. Button
 * clicks, list picks and a delayed handler message report back through that Callback, tagged with
 * the stored id. close() dismisses the dialog, reports the dismissal once, cancels any pending
 * timeout and resets the id to -1. The text of input fields and the entries of the choice list
 * stay in fields that the getters read after the dialog is shown.
 */
package com.elveNia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the list item listener and as the value sink for the first input field, so all
 * these events land on the same shared state as the button listeners.
 */
public class lxDialog implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener, lgInputView.EditValue {

    private static final String TAG = "lxDialog";

    /**
     * One shared instance, so every show call replaces whatever dialog is open now, across all
     * callers.
     */
    private static final lxDialog SingleClass = new lxDialog();
    private int unusedValue;
    public static lxDialog getInstance() {
        return SingleClass;
    }

    /**
     * Callback of the dialog now shown; null when none is open or after close(), which stops later
     * events from reaching a previous caller.
     */
    private Callback Interface = null;
    /**
     * Kept after dismissal; show() only calls close() when this is non-null, then replaces it.
     */
    private MyDialog mDialog = null;

    /**
     * Holds the latest text that the first input field reports through getEditValue; showIpt seeds
     * it from that field.
     */
    private String value = "";
    @Override
    public void getEditValue(String value) {
        this.value = value;
    }
    public String getEdtValue() {
        return value;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Every method receives the DialogWhat id given to the show call that opened the dialog, so
     * one callback can handle several dialogs and tell them apart.
     */
    public static interface Callback{
        void onlxDialogTimeOut(int DialogWhat);
        void onlxDialogCancel(int DialogWhat);
        void onlxDialogCommit(int DialogWhat);
        void onlxDialotChose(int DialogWhat, Map.Entry<String, Integer> entry);
        void onlxDialogDismiss(int DialogWhat);
    }

    /**
     * Id of the current dialog, -1 when none. It also serves as the Message.what of the auto-close
     * timer, so close() can cancel exactly that timer.
     */
    public int mWhat = -1;
    /**
     * Input fields of the current form, in field order; every show variant rebuilds or clears it,
     * so getIptStrs only returns values for a form dialog.
     */
    private final List<lgInputView> IptViewList = new ArrayList<>();
    /**
     * Entries of the last choice list, sorted by value; only showChose replaces it, so other
     * dialogs leave it as it was.
     */
    private List<Map.Entry<String, Integer>> MapEntryList = null;
    private final MyHandler mHandler = new MyHandler(this);
    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * first loads lxDialog and builds the singleton; that thread must have a Looper. The weak
     * reference keeps a queued message from holding the instance by itself.
     */
    private static class MyHandler extends Handler {

        private WeakReference<lxDialog> mWeakActivity;

        private MyHandler(lxDialog activity) {
            mWeakActivity = new WeakReference<lxDialog>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Instance already collected: there is no callback to report to.
            lxDialog inst = mWeakActivity.get();
            if (inst == null) {
                return;
            }

            // Any message that arrives here is reported as a timeout, and msg.what is passed on as
            // the dialog id; the dialog is not closed here, so the callback has to call close().
            if (inst.Interface != null) {
                inst.Interface.onlxDialogTimeOut(msg.what);
            }
        }

        /**
         * Removes every pending message with this what, which cancels an auto-close timer that has
         * not yet fired.
         */
        public void delMsg(int DialogWhat) {
            removeMessages(DialogWhat);
        }

        public void sendDelayMsg(int DialogWhat, long delayTime) {
            sendEmptyMessageDelayed(DialogWhat, delayTime);
        }

        /**
         * A message posted here also reaches handleMessage and is reported as a timeout at once.
         */
        public void sendMsg(int DialogWhat) {
            Message msg = new Message();
            msg.what = DialogWhat;
            sendMessage(msg);
        }
    }

    /**
     * Reports cancel first and then calls close(), so the callback sees onlxDialogCancel followed
     * by onlxDialogDismiss, both with the same id.
     */
    private final View.OnClickListener onCancelBtn = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if (Interface != null) {
                Interface.onlxDialogCancel(mWhat);
            }
            close();
        }
    };

    /**
     * Reports commit but leaves the dialog open; the callback decides when to call close(), for
     * example after reading getIptStrs.
     */
    private final View.OnClickListener onCommitBtn = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if (Interface != null) {
                Interface.onlxDialogCommit(mWhat);
            }
        }
    };

    /**
     * autoCloseTime is in milliseconds: 3000 makes onlxDialogTimeOut(DialogWhat) fire about 3 s
     * after showing, 0 fires on the next handler turn, and a negative value sets no timer.
     */
    public void showLoad(Context context, Callback Interface, int DialogWhat, long autoCloseTime, String tips) {
        if (context == null) return;

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.lx_dialog_load, null);
        View view = myView.findViewById(R.id.lxDialogLoadView);


        TextView tipsText = (TextView) myView.findViewById(R.id.lxDialogLoadTipText);
        // Null or empty tips hide the tip line, so the panel shrinks to the loading view alone.
        tipsText.setVisibility((tips == null || tips.equals("") ? TextView.GONE : TextView.VISIBLE));
        tipsText.setText(tips);

        cybeRel.setRadius(0x8C000000, 0, 0, 20, view);

        // No input fields here, so getIptStrs returns null while this dialog is current.
        IptViewList.clear();
        int error = show(context, Interface, DialogWhat, myView);
        // The timer is set only when show() returned 0; at -1 or -2 no dialog appeared and no
        // timeout is reported.
        if (error == 0) {
            if (autoCloseTime >= 0) {
                mHandler.sendDelayMsg(DialogWhat, autoCloseTime);
            }
        }
    }

    /**
     * Two-button prompt with a title. The cancelTips argument becomes the text of the commit
     * button, and the title and message are drawn in red.
     */
    public void showPrompt(Context context, Callback Interface, int DialogWhat, String title, String msg, String cancelTips) {
        if (context == null) return;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.lx_dialog_prompt, null);

        LinearLayout view       = (LinearLayout) myView.findViewById(R.id.lxDialogPromptView);
        TextView title_btn     = (TextView) myView.findViewById(R.id.lxDialogPromptTitle);
        TextView prompt_msg     = (TextView) myView.findViewById(R.id.lxDialogPromptTip);
        TextView cancel_btn = (TextView) myView.findViewById(R.id.lxDialogPromptCancelBtn);
        TextView commit_btn = (TextView) myView.findViewById(R.id.lxDialogPromptCommitBtn);

        cancel_btn.setOnClickListener(onCancelBtn);
        commit_btn.setOnClickListener(onCommitBtn);

        commit_btn.setText(cancelTips);

        prompt_msg.setTextColor(Color.RED);
        title_btn.setTextColor(Color.RED);
        title_btn.setText(title);

        // Lets a message longer than the view's height scroll inside the TextView rather than
        // stretch the dialog.
        prompt_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        prompt_msg.setText(msg);

        cybeRel.setRadius(0xFFFFFFFF, 0, 0, 20, view);

        IptViewList.clear();

        show(context, Interface, DialogWhat, myView);
    }

    /**
     * Same layout as the titled prompt, but the title and button texts stay as the layout defines
     * them.
     */
    public void showPrompt(Context context, Callback Interface, int DialogWhat, String msg) {
        if (context == null) return;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.lx_dialog_prompt, null);

        LinearLayout view       = (LinearLayout) myView.findViewById(R.id.lxDialogPromptView);
        TextView title_btn     = (TextView) myView.findViewById(R.id.lxDialogPromptTitle);
        TextView prompt_msg     = (TextView) myView.findViewById(R.id.lxDialogPromptTip);
        TextView cancel_btn = (TextView) myView.findViewById(R.id.lxDialogPromptCancelBtn);
        TextView commit_btn = (TextView) myView.findViewById(R.id.lxDialogPromptCommitBtn);

        cancel_btn.setOnClickListener(onCancelBtn);
        commit_btn.setOnClickListener(onCommitBtn);

        prompt_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        prompt_msg.setText(msg);

        cybeRel.setRadius(0xFFFFFFFF, 0, 0, 20, view);

        IptViewList.clear();

        show(context, Interface, DialogWhat, myView);
    }

    /**
     * Single-button prompt: the cancel button and its divider are hidden, so the only way out is
     * commit, which doesn't close; the callback must call close().
     */
    public void showPromptOk(Context context, Callback Interface, int DialogWhat, String msg) {
        if (context == null) return;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.lx_dialog_prompt, null);

        LinearLayout view       = (LinearLayout) myView.findViewById(R.id.lxDialogPromptView);
        TextView title_btn     = (TextView) myView.findViewById(R.id.lxDialogPromptTitle);
        TextView prompt_msg     = (TextView) myView.findViewById(R.id.lxDialogPromptTip);
        TextView cancel_btn = (TextView) myView.findViewById(R.id.lxDialogPromptCancelBtn);
        TextView commit_btn = (TextView) myView.findViewById(R.id.lxDialogPromptCommitBtn);
        View midline = (View)myView.findViewById(R.id.lxDialogPromptMidLine);
        cancel_btn.setVisibility(TextView.GONE);

        midline.setVisibility(View.GONE);

        commit_btn.setOnClickListener(onCommitBtn);

        prompt_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        prompt_msg.setText(msg);

        cybeRel.setRadius(0xFFFFFFFF, 0, 0, 20, view);

        IptViewList.clear();

        show(context, Interface, DialogWhat, myView);
    }

    /**
     * Uses its own layout with separate title, message and tip views; the tip view is made
     * scrollable but gets no text here.
     */
    public void showPrompt1(Context context, Callback Interface, int DialogWhat, String title, String msg) {
        if (context == null) return;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.lx_dialog_prompt_msg, null);

        LinearLayout view       = (LinearLayout) myView.findViewById(R.id.lxDialogPromptMsgView);
        TextView title_view     = (TextView) myView.findViewById(R.id.lxDialogPromptMsgTitle);
        TextView msg_view       = (TextView) myView.findViewById(R.id.lxDialogPromptMsgMsg);
        TextView tips_view      = (TextView) myView.findViewById(R.id.lxDialogPromptMsgTip);
        TextView cancel_btn = (TextView) myView.findViewById(R.id.lxDialogPromptMsgCancelBtn);
        TextView commit_btn = (TextView) myView.findViewById(R.id.lxDialogPromptMsgCommitBtn);

        cancel_btn.setOnClickListener(onCancelBtn);
        commit_btn.setOnClickListener(onCommitBtn);

        msg_view.setMovementMethod(ScrollingMovementMethod.getInstance());
        tips_view.setMovementMethod(ScrollingMovementMethod.getInstance());
        title_view.setText(title);
        msg_view.setText(msg);
        // long messages are start-aligned, short ones centered
        msg_view.setGravity(msg == null || msg.length() <= 50 ? Gravity.CENTER : Gravity.START|Gravity.CENTER_VERTICAL);

        cybeRel.setRadius(0xFFFFFFFF, 0, 0, 20, view);

        IptViewList.clear();

        show(context, Interface, DialogWhat, myView);
    }


    /**
     * The image's background must be an AnimationDrawable, or the cast below throws
     * ClassCastException. The only button is wired to onCancelBtn, so pressing it reports cancel
     * and closes.
     */
    public void showanim(Context context, Callback Interface, int DialogWhat, String msg) {
        if (context == null) return;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.lx_dialog_anim, null);

        LinearLayout view       = (LinearLayout) myView.findViewById(R.id.lxDialoganimView1);
        ImageView anim_view = (ImageView) myView.findViewById(R.id.lxDialoganimimg);
        TextView tips_view = (TextView) myView.findViewById(R.id.lxDialoganimTip1);
        TextView ok_btn = (TextView) myView.findViewById(R.id.lxDialoganimOKBtn1);

        ok_btn.setOnClickListener(onCancelBtn);

        // The animation starts before show(); it is not stopped here.
        AnimationDrawable anim_drawable = (AnimationDrawable) anim_view.getBackground();
        anim_drawable.start();


        tips_view.setMovementMethod(ScrollingMovementMethod.getInstance());
        ok_btn.setText(context.getString(R.string.lgDBtn_YES));
        tips_view.setText(msg);

        cybeRel.setRadius(0xFF000000, 0, 0, 20, view);

        IptViewList.clear();

        show(context, Interface, DialogWhat, myView);
    }
    /**
     * Uses the single-button layout with fixed title and button text written in the code; only the
     * tip comes from the caller, and the button reports cancel and closes.
     */
    public void showok1(Context context, Callback Interface, int DialogWhat, String tips) {
        if (context == null) return;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.lx_dialog_ok, null);

        LinearLayout view       = (LinearLayout) myView.findViewById(R.id.lxDialogPromptView1);
        TextView title_btn     = (TextView) myView.findViewById(R.id.lxDialogPromptTitle1);
        TextView prompt_tip     = (TextView) myView.findViewById(R.id.lxDialogPromptTip1);
        TextView cancel_btn = (TextView) myView.findViewById(R.id.lxDialogPromptCancelBtn1);

        cancel_btn.setOnClickListener(onCancelBtn);

        prompt_tip.setMovementMethod(ScrollingMovementMethod.getInstance());
        title_btn.setText("提示");
        cancel_btn.setText("确定");
        prompt_tip.setText(tips);

        cybeRel.setRadius(0xFFFFFFFF, 0, 0, 20, view);

        IptViewList.clear();

        show(context, Interface, DialogWhat, myView);
    }
    /**
     * Same single-button layout as showok1, but the caller supplies the title, and the button
     * keeps the layout's text.
     */
    public void showok(Context context, Callback Interface, int DialogWhat, String title, String msg) {
        if (context == null) return;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.lx_dialog_ok, null);

        LinearLayout view       = (LinearLayout) myView.findViewById(R.id.lxDialogPromptView1);
        TextView title_view     = (TextView) myView.findViewById(R.id.lxDialogPromptTitle1);
        TextView msg_view       = (TextView) myView.findViewById(R.id.lxDialogPromptTip1);
        TextView cancel_btn = (TextView) myView.findViewById(R.id.lxDialogPromptCancelBtn1);

        cancel_btn.setOnClickListener(onCancelBtn);

        msg_view.setMovementMethod(ScrollingMovementMethod.getInstance());
        title_view.setText(title);
        msg_view.setText(msg);

        cybeRel.setRadius(0xFFFFFFFF, 0, 0, 20, view);

        IptViewList.clear();

        show(context, Interface, DialogWhat, myView);
    }

    /**
     * The commit button shows cancelTips, or the lgDBtn_Cancel string resource when cancelTips is
     * null or empty.
     */
    public void showPrompt3(Context context, Callback Interface, int DialogWhat, String msg, String cancelTips) {
        if (context == null) return;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.lx_dialog_prompt, null);

        LinearLayout view       = (LinearLayout) myView.findViewById(R.id.lxDialogPromptView);
        TextView title_btn     = (TextView) myView.findViewById(R.id.lxDialogPromptTitle);
        TextView prompt_msg     = (TextView) myView.findViewById(R.id.lxDialogPromptTip);
        TextView cancel_btn = (TextView) myView.findViewById(R.id.lxDialogPromptCancelBtn);
        TextView commit_btn = (TextView) myView.findViewById(R.id.lxDialogPromptCommitBtn);

        cancel_btn.setOnClickListener(onCancelBtn);
        commit_btn.setOnClickListener(onCommitBtn);

        // Example: cancelTips "" gives the resource text, and cancelTips "Later" gives "Later".
        commit_btn.setText(TextUtils.isEmpty(cancelTips) ? context.getString(R.string.lgDBtn_Cancel) : cancelTips);

        prompt_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        prompt_msg.setText(msg);

        cybeRel.setRadius(0xFFFFFFFF, 0, 0, 20, view);

        IptViewList.clear();

        show(context, Interface, DialogWhat, myView);
    }

    /**
     * Describes one field of the input form: its lgInputView type (TEXT unless set), its hid value
     * and an optional starting Text, which may be null; all three go to lgInputView.setType.
     */
    public static class IptInFo {
        public lgInputView.Type type = lgInputView.Type.TEXT;
        public String hid = null;
        public String Text = null;

        public IptInFo(lgInputView.Type type, String hid) {
            this.type = type;
            this.hid = hid;
        }

        public IptInFo(lgInputView.Type type, String hid, String text) {
            this.type = type;
            this.hid = hid;
            this.Text = text;
        }
    }

    /**
     * Needs a non-null, non-empty list, or nothing is shown; at most three fields are used, and
     * entries past the third are ignored. Example: a list of two fills edit0 and edit1, hides
     * edit2, and leaves IptViewList with two views.
     */
    public void showIpt(Context context, Callback Interface, int DialogWhat, String title, String pub_hit, List<IptInFo> iptInFoList) {
        if (context == null || iptInFoList == null || iptInFoList.size() < 1) return;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.lx_dialog_input, null);

        LinearLayout view       = (LinearLayout) myView.findViewById(R.id.lxDialogInputView);
        TextView title_btn     = (TextView) myView.findViewById(R.id.lxDialogInputTitle);
        TextView tips           = (TextView) myView.findViewById(R.id.lxDialogInputTip);
        lgInputView edit0           = (lgInputView) myView.findViewById(R.id.lxDialogInputEdit0);
        lgInputView edit1           = (lgInputView) myView.findViewById(R.id.lxDialogInputEdit1);
        lgInputView edit2           = (lgInputView) myView.findViewById(R.id.lxDialogInputEdit2);
        TextView cancel_btn = (TextView) myView.findViewById(R.id.lxDialogInputCancelBtn);
        TextView commit_btn = (TextView) myView.findViewById(R.id.lxDialogInputCommitBtn);

        cancel_btn.setOnClickListener(onCancelBtn);
        commit_btn.setOnClickListener(onCommitBtn);

        tips.setText(pub_hit);
        title_btn.setText(title);

        // Only the first field reports to getEditValue. value is read before setType runs, so it
        // holds that field's text as inflated until the field reports again.
        edit0.valueCallback = this;

        value = edit0.getEditText();

        IptViewList.clear();
        if(iptInFoList.size() > 0) {
            IptInFo iptInFo = iptInFoList.get(0);
            edit0.setType(iptInFo.type, iptInFo.Text, iptInFo.hid);
            IptViewList.add(edit0);
        }
        if(iptInFoList.size() > 1) {
            IptInFo iptInFo = iptInFoList.get(1);
            edit1.setType(iptInFo.type, iptInFo.Text, iptInFo.hid);
            IptViewList.add(edit1);
        }
        if(iptInFoList.size() > 2) {
            IptInFo iptInFo = iptInFoList.get(2);
            edit2.setType(iptInFo.type, iptInFo.Text, iptInFo.hid);
            IptViewList.add(edit2);
        }

        // The first field stays visible; the second and third are shown only when the list
        // provides them.
        edit1.setVisibility(iptInFoList.size() > 1 ? View.VISIBLE : View.GONE);
        edit2.setVisibility(iptInFoList.size() > 2 ? View.VISIBLE : View.GONE);

        cybeRel.setRadius(0xFFFFFFFF, 0, 0, 20, view);

        show(context, Interface, DialogWhat, myView);
    }

    /**
     * Returns null when the current dialog has no input fields. Otherwise the texts are in the
     * same order as the IptInFo list, and a null view gives "".
     */
    public List<String> getIptStrs() {
        if (IptViewList.size() < 1) return null;

        List<String> iptStrs = new ArrayList<>();
        for (lgInputView iptView : IptViewList) {
            iptStrs.add(iptView == null ? "" : iptView.getText());
        }

        return iptStrs;
    }

    /**
     * Linear scan by key, returning the entry itself, not a copy. It gives null for an empty key,
     * before any showChose, or when no key matches; the keys came from a Map, so at most one
     * matches.
     */
    private Map.Entry<String, Integer> getMapEntry(String key) {
        if (MapEntryList == null || TextUtils.isEmpty(key)) return null;
        for (Map.Entry<String, Integer> entry : MapEntryList) {
            if (key.equals(entry.getKey())) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Passes a null title, which hides the title line.
     */
    public void showChose(Context context, Callback Interface, int DialogWhat, Map<String, Integer> mapData, String cancelTips) {
        showChose(context, Interface, DialogWhat, null, mapData, cancelTips);
    }

    /**
     * Shows the map's keys as a list at the bottom of the screen. A null or empty map shows
     * nothing, and a null value in the map makes the sort below throw NullPointerException.
     */
    public void showChose(Context context, Callback Interface, int DialogWhat, String title, Map<String, Integer> mapData, String cancelTips) {
        if (context == null || mapData == null || mapData.size() < 1) return;

        MapEntryList = new ArrayList<>(mapData.entrySet());
        if (MapEntryList.size() < 1) return;

        // entries are listed in ascending order of their values
        Collections.sort(MapEntryList, new Comparator<Map.Entry<String, Integer>>(){
            @Override
            public int compare(Map.Entry<String, Integer> m1, Map.Entry<String, Integer> m2) {
                return m1.getValue().compareTo(m2.getValue());
            }
        });
        // Rows show only the keys; a click maps its row text back to the entry through
        // getMapEntry.
        List<String> stringList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : MapEntryList) {
            stringList.add(entry.getKey());
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.lx_dialog_chose, null);

        TextView title_btn     = (TextView) myView.findViewById(R.id.lxDialogChoseTitle);
        ListView choseListView = (ListView) myView.findViewById(R.id.lxDialogChoseListView);
        TextView cancel_btn    = (TextView) myView.findViewById(R.id.lxDialogChoseCancelBtn);

        cancel_btn.setOnClickListener(onCancelBtn);
        choseListView.setOnItemClickListener(this);

        title_btn.setText(title);
        title_btn.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        choseListView.setAdapter(new ArrayAdapter<>(context, R.layout.lx_dialog_chose_item, stringList));

        // No input fields here, so getIptStrs returns null for the choice dialog.
        IptViewList.clear();

        show(context, Interface, DialogWhat, Gravity.BOTTOM, myView);
    }

    /**
     * Turns the clicked row back into its map entry and reports it with the current id; the dialog
     * stays open until the callback closes it. A row whose text matches no entry is reported with
     * a null entry.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView == null || view == null) return;

        Adapter adapter = adapterView.getAdapter();
        if (adapter instanceof ArrayAdapter) {
            Object item = ((ArrayAdapter<?>) adapter).getItem(position);
            if (item instanceof String) {
                String item_str = (String) item;
                if (Interface != null) {
                    Interface.onlxDialotChose(mWhat, getMapEntry(item_str));
                }
            }
        }
    }

    /**
     * Steps run in this order: dismiss, report onlxDialogDismiss with the old id, clear the
     * callback so a second close() reports nothing, cancel a pending timeout for that id, and
     * reset the id to -1.
     */
    public void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (Interface != null) {
            Interface.onlxDialogDismiss(mWhat);
            Interface = null;
        }
        mHandler.delMsg(mWhat);
        mWhat = -1;
    }

    /**
     * Like close(), but onlxDialogDismiss is reported only when isClose is true; the callback is
     * cleared and the timer cancelled either way.
     */
    public void close(boolean isClose) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (Interface != null) {
            if(isClose){
                Interface.onlxDialogDismiss(mWhat);
            }
            Interface = null;
        }
        mHandler.delMsg(mWhat);
        mWhat = -1;
    }
    /**
     * Centered form of show(); only showChose uses the bottom placement.
     */
    private int show(Context context, Callback Interface, int DialogWhat, View myView) {
        return show(context, Interface, DialogWhat, Gravity.CENTER, myView);
    }

    /**
     * Returns -1 when context or view is null (nothing changes), -2 when the new dialog has no
     * window, and 0 once it is shown. Any earlier dialog is closed first, so its callback gets
     * onlxDialogDismiss with its own id before the new id is stored.
     */
    private int show(Context context, Callback Interface, int DialogWhat, int gravity, View myView) {
        if (context == null || myView == null) return -1;

        if (mDialog != null) {
            close();
        }

        mDialog = new MyDialog(context, R.style.MyDialogStyle);
        // Neither the back key nor a touch outside can dismiss it, so the dialog only goes away
        // through the buttons or close().
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(myView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDialog.setOnDismissListener(this);

        // Callback and id are stored before the window check, so after a -2 return they stay set
        // although no dialog is visible.
        this.Interface = Interface;

        mWhat = DialogWhat;

        Window window = mDialog.getWindow();
        if (null == window) {
            return -2;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width, height fitted to the content, placed at the given gravity.
        layoutParams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(gravity);
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        mDialog.show();

        return 0;
    }

    /**
     * Empty: dismissal itself sends nothing; onlxDialogDismiss comes only from close().
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

    /**
     * Plain Dialog subclass; show() builds it through the theme constructor.
     */
    private class MyDialog extends Dialog {
        public MyDialog(Context context) {
            super(context);
        }

        public MyDialog(Context context, int theme) {
            super(context, theme);
        }

        protected MyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }
    }
}
