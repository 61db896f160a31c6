/*
 * Builds, in code and without layout files, a dialog that shows a sample name and ID number above
 * three buttons. Each button sends the host a JSON result under code 104, clears the shared
 * instance and closes the dialog. The status is 1 for the first button, 2 with the current time
 * for the second, and 0 for the third. getInstance hands out that shared instance, and onCreate
 * sets up the window before it builds the views. Cancelling by back or an outside tap runs the
 * third button's handler.
 */
package cc.sylerel.simpleAct.myapplication.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.sylerel.framework.dialog.BaseDialog;
import cc.sylerel.framework.util.HostMethodConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcardDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Shared dialog used by getInstance; the button handlers set it back to null so the next call
     * builds a fresh dialog.
     */
    private static IdcardDialog instance;
    /**
     * A zero-length array that serves only as the monitor for getInstance's synchronized block.
     */
    private static byte[] lock = new byte[0];
    AlertDialog.Builder dialog;
    /**
     * The three buttons are kept in fields so the cancel listener set up in initDialog can reach
     * okButton.
     */
    private TextView loadButton;
    private TextView loadButton2;
    private Context myContext;
    private TextView okButton;
    /**
     * Some views and margins use this constructor context, while others use getContext().
     */
    private Context context;

    /**
     * Double-checked lock on a shared lock object. Calls with the same context get the same dialog
     * until it closes and sets the instance back to null; another context gets a new dialog.
     */
    public static IdcardDialog getInstance(Context context) {
        if (instance == null || instance.mContext != context) {
            synchronized (lock) {
                if (instance == null || instance.mContext != context) {
                    instance = new IdcardDialog(context);
                }
            }
        }
        return instance;
    }

    public IdcardDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDialog must run before initView, because requestFeature on the window has to come
        // before setContentView; Android throws if a feature is requested after content is added.
        super.onCreate(savedInstanceState);
        initDialog();
        initView();
    }

    /**
     * Builds the view tree: a transparent outer row, then a fixed panel holding the title,
     * content, a divider, the button row and a bottom divider, in that order. The order of addView
     * calls sets the order on screen.
     */
    private void initView() {
        // A 5 dp top padding for the panel, converted to pixels; at density 2.0 it is 10 px.
        int margin = getDip(getContext(), 5.0f);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        // The transparent outer layout wraps its content, so it sizes itself to the fixed-size panel
        // inside it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        setContentView(linearLayout);
        LinearLayout mainLayout = new LinearLayout(getContext());
        // A fixed 300 × 220 dp panel, so its pixel size grows with density; at density 2.0 it is
        // 600 × 440 px.
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(getDip(getContext(), 300.0f), getDip(getContext(), 220.0f));
        mainLayout.setBackgroundColor(Color.parseColor("#FFFCF9"));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(0, margin, 0, 0);
        mainLayout.setLayoutParams(mainParams);
        linearLayout.addView(mainLayout);
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(tlParams);
        mainLayout.addView(titleLayout);
        TextView titleView = new TextView(getContext());
        titleView.setText("模拟提交实名");
        titleView.setTextColor(Color.parseColor("#FD5E3A"));
        titleView.setTextSize(18.0f);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleLayout.addView(titleView);
        RelativeLayout contentLayout = new RelativeLayout(getContext());
        // The text area is 80 dp tall with 15 dp above and below, which leaves the rest of the 220
        // dp height for the title and button row.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDip(getContext(), 80.0f));
        contentParams.setMargins(0, getDip(context, 15.0f),0,getDip(context, 15.0f));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setLayoutParams(contentParams);
        mainLayout.addView(contentLayout);
        TextView tvContent = new TextView(getContext());
        RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvContent.setText("姓名：阿尔法\n\n身份证：2021202105005100");
        tvContent.setTextSize(15.0f);
        tvContent.setTextColor(Color.BLACK);
        contentLayout.addView(tvContent,tvContentParams);

        // A 1 dp horizontal rule between the text area and the buttons.
        View viewLineH = new View(getContext());
        viewLineH.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDip(getContext(), 1.0f)));
        viewLineH.setBackgroundColor(Color.parseColor("#FD5E3A"));
        mainLayout.addView(viewLineH);
        LinearLayout buttonLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        buttonLayout.setLayoutParams(buttonParams);
        mainLayout.addView(buttonLayout);
        loadButton = new TextView(context);
        // All three buttons get weight 1 and are 40 dp tall, so they share the row width equally
        // apart from their margins and the 1 dp separators.
        LinearLayout.LayoutParams loadButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDip(getContext(), 40.0f), 1.0f);
        loadButtonLayoutParams.setMargins(getDip(context, 5.0f), 0, 0, 0);
        loadButton.setLayoutParams(loadButtonLayoutParams);
        loadButton.setText("确定(模拟认证中)");
        loadButton.setTextSize(12.0f);
        loadButton.setGravity(Gravity.CENTER);
        loadButton.setTextColor(Color.BLACK);
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Status 1 with bind_time 0 is sent under code 104.
                    JSONObject idCardInfo = new JSONObject();
                    idCardInfo.put("status", 1);
                    idCardInfo.put("bind_time", 0);
                    HostMethodConfig.getInstance().getAKsdk_getResultCallback(104, idCardInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Clearing the static instance means the next getInstance call builds a new dialog
                // instead of returning this dismissed one.
                if (instance!=null) {
                    instance = null;
                }
                dismiss();
            }
        });
        buttonLayout.addView(loadButton);
        View viewLine = new View(getContext());
        viewLine.setLayoutParams(new ViewGroup.LayoutParams(getDip(getContext(), 1.0f), ViewGroup.LayoutParams.MATCH_PARENT));
        viewLine.setBackgroundColor(Color.parseColor("#FD5E3A"));
        buttonLayout.addView(viewLine);
        loadButton2 = new TextView(context);
        LinearLayout.LayoutParams loadButtonLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDip(getContext(), 40.0f), 1.0f);
        loadButtonLayoutParams2.setMargins(getDip(context, 5.0f), 0, 0, 0);
        loadButton2.setLayoutParams(loadButtonLayoutParams2);
        loadButton2.setText("确定(模拟认证成功)");
        loadButton2.setTextSize(12.0f);
        loadButton2.setGravity(Gravity.CENTER);
        loadButton2.setTextColor(Color.BLACK);
        loadButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject idCardInfo = new JSONObject();
                    idCardInfo.put("status", 2);
                    // bind_time is the current time in whole seconds; for example, 1700000000123
                    // ms divided by 1000 gives 1700000000.
                    idCardInfo.put("bind_time", (int) (System.currentTimeMillis()/1000));
                    HostMethodConfig.getInstance().getAKsdk_getResultCallback(104, idCardInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (instance!=null) {
                    instance = null;
                }
                dismiss();
            }
        });
        buttonLayout.addView(loadButton2);
        View viewLine2 = new View(getContext());
        viewLine2.setLayoutParams(new ViewGroup.LayoutParams(getDip(getContext(), 1.0f), ViewGroup.LayoutParams.MATCH_PARENT));
        viewLine2.setBackgroundColor(Color.parseColor("#FD5E3A"));
        buttonLayout.addView(viewLine2);
        okButton = new TextView(context);
        LinearLayout.LayoutParams registerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDip(getContext(),40.0f), 1.0f);
        registerLayoutParams.setMargins(0, 0, getDip(context, 5.0f), 0);
        okButton.setLayoutParams(registerLayoutParams);
        okButton.setText("取消");
        okButton.setTextSize(12.0f);
        okButton.setGravity(Gravity.CENTER);
        okButton.setTextColor(Color.parseColor("#FD5E3A"));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject idCardInfo = new JSONObject();
                    // Status 0 with bind_time 0 is the cancel result; the cancel listener also
                    // produces it by calling performClick.
                    idCardInfo.put("status", 0);
                    idCardInfo.put("bind_time", 0);
                    HostMethodConfig.getInstance().getAKsdk_getResultCallback(104, idCardInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (instance!=null) {
                    instance = null;
                }
                dismiss();
            }
        });
        buttonLayout.addView(okButton);
        View viewLineH2 = new View(getContext());
        viewLineH2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDip(getContext(), 1.0f)));
        viewLineH2.setBackgroundColor(Color.parseColor("#FD5E3A"));
        mainLayout.addView(viewLineH2);
    }

    /**
     * Lets the window wrap the panel and makes its background transparent, so only the panel's own
     * colour shows. It also drops the title bar and centres the window.
     */
    private void initDialog() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Plain assignment replaces every flag already on the window with FLAG_FULLSCREEN alone,
        // rather than adding to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // A tap outside or back counts as the cancel button: status 0, and the instance is cleared.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // performClick runs the third button's listener. That listener sends status 0,
                // clears the instance and calls dismiss, so a cancel reports the same result as
                // the button.
                okButton.performClick();
            }
        });
    }

    /**
     * Each button has its own anonymous listener, so this class-level handler does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void show() {
        // The guard skips super.show when this instance is already visible, for example when
        // getInstance returns the same dialog twice and show is called each time.
        if (!isShowing()) {
            super.show();
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates the result by casting to int; 5
     * dp at density 3.0 gives 15 px, and 1 dp at 1.5 gives 1.5, which truncates to 1.
     */
    public int getDip(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

}
