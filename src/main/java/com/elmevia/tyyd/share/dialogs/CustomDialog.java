/*
 * Base for the other dialogs here. It inflates a frame layout, sizes its window to a share of the
 * screen width in onCreate, wires the sure and cancel buttons to itself, and after dismissing
 * forwards their clicks to one optional listener. Subclasses swap in their body with setContent
 * and may call setWideWidth, which takes effect only when called before the dialog is first shown.
 * The theme id is recorded at creation so isThemeChanged can tell whether the theme has changed
 * since then.
 */
package com.elmevia.tyyd.share.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.skin.theme.ThemeUtils;

public class CustomDialog extends Dialog implements View.OnClickListener
{

    private TextView titleView;
    private TextView messageView;
    private View.OnClickListener clickListener;
    private Object tag;
    private int themeId;
    /**
     * Fraction of the screen width used for the window in onCreate: 0.8 by default, 0.9 after
     * setWideWidth.
     */
    private float widthRatio=0.8f;
    private View contentView;

    /**
     * Uses the dialog_base frame. The title and message views are looked up once here and may be
     * null if the layout lacks them, which the setters below check.
     */
    public CustomDialog(Context context)
    {
        super(context, R.style.DialogNoTitleStyle);

        setContentView(getLayoutInflater().inflate(R.layout.dialog_base, null));
        titleView = (TextView)findViewById(R.id.dialog_title);
        messageView = (TextView)findViewById(R.id.dialog_message);
    }

    /**
     * Takes a whole custom layout instead of the base frame, so dialog_title, dialog_message, the
     * buttons and dialog_content exist only if that layout provides them.
     */
    public CustomDialog(Context context, int contentResId)
    {
        super(context, R.style.DialogNoTitleStyle);
        setContentView(getLayoutInflater().inflate(contentResId, null));
        titleView = (TextView)findViewById(R.id.dialog_title);
        messageView = (TextView)findViewById(R.id.dialog_message);
    }

    public final void setTag(Object tag)
    {
        this.tag = tag;
    }

    public final Object getTag()
    {
        return tag;
    }
    
    public final void setWideWidth()
    {
    	this.widthRatio=0.9f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Example: on a 1080-pixel-wide display the window is 864 pixels wide by default and 972
        // pixels after setWideWidth.
        lp.width = (int)(metrics.widthPixels * widthRatio);
        lp.windowAnimations = R.style.dialog_anim;
        getWindow().setAttributes(lp);
        // Either button is optional; each one that is found sends its click to onClick here.
        View view = findViewById(R.id.button_sure);
        if(view != null)
        {
            view.setOnClickListener(this);
        }

        view = findViewById(R.id.button_cancel);
        if(view != null)
        {
            view.setOnClickListener(this);
        }
        // Recorded after the window is set up. Until onCreate runs, the field holds 0.
        themeId = ThemeUtils.getThemeId(getContext());
    }
    
    public final boolean isThemeChanged()
    {
        return ThemeUtils.getThemeId(getContext()) != themeId;
    }

    /**
     * Replaces everything inside dialog_content with the given view, so the current layout must
     * contain a LinearLayout with that id.
     */
    public final void setContent(View view)
    {
        LinearLayout ll = (LinearLayout)findViewById(R.id.dialog_content);
        ll.removeAllViews();
        ll.addView(view);
        contentView = view;
    }
    
    public final View getContent()
    {
        return contentView;
    }

    @Override
    public void setTitle(CharSequence title)
    {
        if(titleView != null)
        {
            titleView.setText(title);
        }
    }

	@Override
	public void setTitle(int id) 
	{
		if(titleView != null)
        {
            titleView.setText(id);
        }
	}

    public final void setMessage(CharSequence msg)
    {
        if(messageView != null)
        {
            messageView.setText(msg);
        }
    }
    
    public final void setMessageResId(int resId)
    {
        if(messageView != null)
        {
            messageView.setText(resId);
        }
    }
    
    public final View showEditContainer()
    {
        View v = findViewById(R.id.edit_container);
        if(v != null)
        {
            v.setVisibility(View.VISIBLE);
        }
        return v;
    }

    public final void hideButtonContainer()
    {
        View v = findViewById(R.id.button_container);
        if(v != null)
        {
            v.setVisibility(View.GONE);
        }
    }

    public void setClickListener(View.OnClickListener listener)
    {
        this.clickListener = listener;
    }

    /**
     * Dismisses first and then forwards the clicked view, so listeners run after the dialog is
     * closing and tell the buttons apart by view id.
     */
    @Override
    public void onClick(View v)
    {
        dismiss();
        if(clickListener != null)
        {
            clickListener.onClick(v);
        }
    }
    
    /**
     * Any exception from the platform dismiss is logged and swallowed instead of reaching the
     * caller.
     */
    @Override
    public void dismiss() {
    	try {
    		super.dismiss();
		} catch (Exception e) {
			Log.d("Debug", e.toString());
		}
    	
    }

	/**
	 * Changes the label only when the sure button exists and is a TextView.
	 */
	public final void setSureTextResId(int resId) 
	{
		View sure = findViewById(R.id.button_sure);
        if(sure instanceof TextView)
        {
            TextView tv = (TextView) sure;
            tv.setText(resId);
        }		
	}
}
