/*
 * Renders each ChatMessage as one row of the given layout: the message text goes into
 * singleMessage, and the left flag picks both the text's background color and whether
 * singleMessageContainer aligns the row to the start or the end.
 */
package com.obvara.running;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows each ChatMessage in the given layout, on the left or the right side by its left flag.
 */
public class ChatArrayAdapter extends ArrayAdapter<ChatMessage> {
    private int layout;

    public ChatArrayAdapter(Context context, int layout) {
        super(context, layout);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as it is, so the color and gravity below must be set on every
        // call, or a row could keep the previous message's side. Inflating with attachToRoot false
        // leaves adding the row to the list.
        if (row == null)
            row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ChatMessage chatMessage = getItem(position);
        TextView text = (TextView) row.findViewById(R.id.singleMessage);
        text.setText(chatMessage.message);
        text.setBackgroundColor(chatMessage.left ? Color.rgb(224, 224, 224) : Color.rgb(200, 230, 201));
        ((LinearLayout) row.findViewById(R.id.singleMessageContainer)).setGravity(chatMessage.left ? Gravity.START : Gravity.END);
        return row;
    }
}
