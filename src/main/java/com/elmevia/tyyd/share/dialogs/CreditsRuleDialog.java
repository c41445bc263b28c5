/*
 * Shows a list of credit rules inside the CustomDialog frame. The caller's list is kept by
 * reference. onCreate loads both rule format strings before attaching CreditsRuleAdapter, which
 * reads them and the list while drawing rows.
 */
package com.elmevia.tyyd.share.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;

import java.util.ArrayList;

public final class CreditsRuleDialog extends CustomDialog
{

    public CreditsRuleDialog(Context context,ArrayList rulesList)
    {
        super(context);
		rules=rulesList;
		this.context=context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContent(getLayoutInflater().inflate(R.layout.dialog_credits_rule, null));

		// Loaded here, before the adapter is attached, so no row is formatted with the initial
		// defaults.
		ruleFormat = context.getString(R.string.creditsRuleFormat);
		ruleFormat2 = context.getString(R.string.creditsRuleFormat2);

        listView=(ListView)this.findViewById(R.id.listview);
        listView.setAdapter(new CreditsRuleAdapter(this));
		
    }

    @Override
    public final void setClickListener(View.OnClickListener listener)
    {
        super.setClickListener(listener);
    }

    private ListView listView;
	ArrayList rules;
	String ruleFormat="";
	String ruleFormat2="";
	private Context context;
}
