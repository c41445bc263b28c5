/*
 * Lists the credit rules held by CreditsRuleDialog, one text row each. It reads the dialog's rules
 * list and format strings on every call, so changes to that list show after a refresh. Each row
 * uses the rule's own description when there is one, and otherwise builds its text from the name,
 * the credits and, when set, the limit.
 */
package com.elmevia.tyyd.share.dialogs;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.CreditsRule;

final class CreditsRuleAdapter extends BaseAdapter
{

	final CreditsRuleDialog owner;
    CreditsRuleAdapter(CreditsRuleDialog d)
    {
        super();
		owner=d;
    }

    @Override
    public final int getCount()
    {
        return owner.rules.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return owner.rules.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as it is; only a missing row is inflated.
        if(convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_item_one_text, null);
        }
        TextView tv = (TextView)convertView.findViewById(R.id.text_1);
		CreditsRule rule=(CreditsRule)owner.rules.get(position);
		// Example: a rule with no description, credits 5 and limit 0 is rendered with ruleFormat2
		// from its name and 5. With limit 3 it uses ruleFormat with the name, 5 and 3, in that
		// argument order.
		if(!TextUtils.isEmpty(rule.description)){
			tv.setText(rule.description);
		}else if(rule.limit==0){
			tv.setText(String.format(owner.ruleFormat2,((CreditsRule)owner.rules.get(position)).name,
				((CreditsRule)owner.rules.get(position)).credits));
		}else{
			tv.setText(String.format(owner.ruleFormat,((CreditsRule)owner.rules.get(position)).name,
				((CreditsRule)owner.rules.get(position)).credits,((CreditsRule)owner.rules.get(position)).limit));
		}
		return convertView;
    }
}
