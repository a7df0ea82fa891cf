/*
 * Shows an editable list of email addresses for a business contact, one row per string in a list
 * the caller owns. The adapter never changes that list itself. Edits and delete taps go through
 * BusinesContactEmailListener with the row's current position, and the caller updates the list and
 * notifies the adapter. Each bind detaches the row's previous text watcher before filling the
 * field, then attaches a new one, and blank fields get an error message.
 */
package com.welvanex.android.controller;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.R;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;

import java.util.ArrayList;

public class BusinessContactEmailsAdapter extends RecyclerView.Adapter<BusinessContactEmailsAdapter.MyViewHolder> {
    public static final String TAG = "BusinessContactEmailsAdapter";
    Context context;
    /**
     * Shared with the caller; positions passed to the listener index into this list.
     */
    private ArrayList<String> emails;
    private BusinesContactEmailListener businesContactEmailListener;

    public BusinessContactEmailsAdapter(ArrayList<String> emails, Context context, BusinesContactEmailListener businesContactEmailListener) {
        this.emails = emails;
        this.context = context;
        this.businesContactEmailListener = businesContactEmailListener;
    }

    @Override
    public BusinessContactEmailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_phone_email_row, parent, false);
        return new BusinessContactEmailsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BusinessContactEmailsAdapter.MyViewHolder holder, int position) {
        holder.txtEmail.setInputType(InputType.TYPE_CLASS_TEXT);
        holder.txtEmail.setHint(UIHelper.getResourceText(R.string.Settings_Email));

        final String email = emails.get(position);

        // Must run before setText. On a recycled holder the old watcher would otherwise fire and
        // report the text just bound as an edit by the user.
        if (holder.emailWatcher != null)
            holder.txtEmail.removeTextChangedListener(holder.emailWatcher);
        holder.txtEmail.setText(email);
        holder.txtEmail.setFocusableInTouchMode(true);

        // Only the last row, and only while it is empty, opens the keyboard, which gives focus to
        // a freshly added blank entry. The post delays this until the view is ready.
        if (position == (emails.size() - 1))
            if (TextUtils.isEmpty(email))
                holder.txtEmail.post(() -> AppUtils.showKeyboard(context, holder.txtEmail));

        holder.emailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the holder's current position instead of the bound position, which goes
                // stale once rows above are removed.
                businesContactEmailListener.onEmailUpdated(holder.getAdapterPosition(), String.valueOf(editable));
                // Typing into an emptied field shows the error and pulls focus back; losing focus
                // below only shows the error.
                validateEmail(holder, true);
            }
        };
        holder.txtEmail.addTextChangedListener(holder.emailWatcher);

        holder.txtEmail.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                validateEmail(holder, false);
        });

        holder.btnDelete.setOnClickListener(view -> businesContactEmailListener.onEmailRemoved(holder.getAdapterPosition()));
    }

    /**
     * Checks only that the trimmed text is not blank; any other text clears the error.
     */
    private void validateEmail(MyViewHolder holder, boolean requestFocus) {
        if (holder.txtEmail.getText().toString().trim().isEmpty()) {
            holder.txtContactLayout.setError(UIHelper.getResourceText(R.string.EnterEmail));
            if (requestFocus) {
                holder.txtEmail.requestFocus();
            }
        } else {
            holder.txtContactLayout.setError(null);
        }
    }


    @Override
    public int getItemCount() {
        return emails.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        EditText txtEmail;
        TextInputLayout txtContactLayout;
        ImageButton btnDelete;
        /**
         * Kept so the next bind can detach it.
         */
        TextWatcher emailWatcher;

        public MyViewHolder(View view) {
            super(view);
            txtEmail = view.findViewById(R.id.txtContact);
            txtContactLayout = view.findViewById(R.id.txtContactLayout);
            txtContactLayout.setErrorEnabled(true);
            txtContactLayout.setError(null);
            btnDelete = view.findViewById(R.id.btnDelete);
        }
    }

    public interface BusinesContactEmailListener {
        void onEmailRemoved(int position);

        void onEmailUpdated(int position, String newEmail);
    }
}
