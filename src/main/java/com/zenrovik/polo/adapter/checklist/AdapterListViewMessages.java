/*
 * Shows a ListView of editable strings, each with a running number and delete and change buttons.
 * Delete passes only the row position to FormQuestionSubmitActivity. Change also passes the
 * current text and the context. Rows are recycled through an AdapterHolder kept in the view's tag.
 */
package com.zenrovik.polo.adapter.checklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovik.polo.FormQuestionSubmitActivity;
import com.zenrovik.polo.R;

import java.util.ArrayList;

public class AdapterListViewMessages extends BaseAdapter {

    private ArrayList<String> mTitles = new ArrayList<>();
    LayoutInflater mInflator;
    Context mContext;

    public AdapterListViewMessages(Context con, ArrayList<String> tit) {

        mTitles = tit;
        mContext = con;
        mInflator = (LayoutInflater.from(con));
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the index itself, not the string at that index.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AdapterHolder holder;

        // A new row is inflated and its views cached only when the ListView has no recycled row to
        // offer.
        if (convertView == null) {

            holder = new AdapterHolder();
            convertView = mInflator.inflate(R.layout.row_answer_listview, parent, false);

            holder.edt_answer = convertView
                    .findViewById(R.id.edt_answerItem);

            holder.number = convertView.findViewById(R.id.txtView_number);

            holder.delete = convertView.findViewById(R.id.btn_remove);

            holder.change = convertView.findViewById(R.id.btn_change);

            convertView.setTag(holder);

        } else {
            holder = (AdapterHolder) convertView.getTag();
        }


        holder.edt_answer.setText(mTitles.get(position));

        // Shows the 1-based number, so position 2 reads " . 3".
        holder.number.setText(" . " + (position + 1));

        // Listeners are set again on every bind because a recycled row may have been bound to
        // another position. Each listener captures this call's position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FormQuestionSubmitActivity.deleteItem(position);

            }
        });

        final AdapterHolder mHolder = holder;

        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is read at click time, so edits typed since binding are what get sent.
                FormQuestionSubmitActivity.changeItem(position, mHolder.edt_answer.getText().toString(), mContext);

            }
        });

        return convertView;
    }

    static class AdapterHolder {

        EditText edt_answer;

        TextView number;

        ImageView delete, change;

    }

}
