/*
 * Fills RecyclerView rows from a database Cursor with text templates and passes taps and long
 * presses to a TextTemplatesAdapterListener. Each bind turns the current cursor row into a
 * TextTemplate to set the title and content. It then attaches click and long-click lambdas that
 * capture the bound position to the item view, the template container and the template row. When a
 * handler fires, it rebuilds the template from getItem at that position before calling the
 * listener. Long presses on the root view go instead through the view holder, which uses the live
 * adapter position.
 */
package com.welvanex.android.controller;

import android.database.Cursor;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.R;
import com.welvanex.android.common.TextTemplate;
import com.welvanex.android.iplumcore.logger.Log;

import java.util.List;

public class TextTemplatesAdapter extends CursorRecyclerViewAdapter<TextTemplatesAdapter.MyViewHolder> {
    private static final String TAG = TextTemplatesAdapter.class.getSimpleName();
    private TextTemplatesAdapterListener listener;


    /**
     * Hands identityColumn to the base class and sets no listener.
     */
    public TextTemplatesAdapter(Cursor cursor, String identityColumn) {
        super(cursor, identityColumn);
    }

    public TextTemplatesAdapter(Cursor cursor, TextTemplatesAdapterListener listener) {
        super(cursor, null);
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_text_template, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, Cursor cursor, int position) {

        TextTemplate template = TextTemplate.fromCursor(cursor);

        viewHolder.title.setText(template.getTemplateTitle());
        viewHolder.content.setText(template.getTemplateText());

        // The bind-time position is captured here; applyClickEvents adds the same click handling
        // to the inner container and row.
        viewHolder.itemView.setOnClickListener(view -> onItemClicked(position));

        applyClickEvents(viewHolder, position);
    }




    /**
     * A non-empty payload list is only logged, so a partial update leaves the title, content and
     * handlers as they were last bound; an empty list goes to the superclass's two-argument bind.
     */
    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, Cursor cursor, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            Log.log(Log.DEBUG, TAG, "onBindViewHolder payload = " + payloads.toString());
        } else {
            super.onBindViewHolder(viewHolder, position);
        }
    }


    private void applyClickEvents(MyViewHolder holder, final int position) {

        holder.templateContainer.setOnClickListener(view -> onItemClicked(position));

        holder.templateRow.setOnClickListener(view -> onItemClicked(position));

        // Returning true consumes the long press, so no click is also delivered for it.
        holder.templateRow.setOnLongClickListener(view -> {
            onItemLongClicked(view, position);
            return true;
        });
        holder.templateContainer.setOnLongClickListener(view -> {
            onItemLongClicked(view, position);
            return true;
        });

    }


    private void onItemClicked(int position) {
            // The template is read again from the cursor when the click happens instead of reusing
            // the object built during binding.
            TextTemplate item = TextTemplate.fromCursor(getItem(position));
            listener.onRowClicked(position, item);
    }

    private void onItemLongClicked(View view, int position) {
        TextTemplate item = TextTemplate.fromCursor(getItem(position));
        listener.onRowLongClicked(position, item);
        // Haptic feedback comes after the listener has been called.
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public TextView title, content;
        LinearLayout templateContainer;
        RelativeLayout templateRow;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            templateContainer = view.findViewById(R.id.template_container);
            templateRow = view.findViewById(R.id.templateRow);

            // The bind step sets only a click handler on itemView, so the root's long press keeps
            // going through onLongClick below.
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // When the holder has no adapter position, for example after its item was removed, the
            // callback is skipped but the event is still consumed.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemLongClicked(view, position);
            }
            return true;
        }
    }

    public interface TextTemplatesAdapterListener {
        void onRowClicked(int position, TextTemplate textTemplate);
        void onRowLongClicked(int position, TextTemplate textTemplate);
    }


    /**
     * Only logs a debug line and releases nothing.
     */
    public void pause() {
        Log.log(Log.DEBUG, TAG, "calling pause");

    }

}
