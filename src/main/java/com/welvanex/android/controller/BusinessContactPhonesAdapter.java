/*
 * Shows editable phone numbers for a business contact, one row per BusinessContactPhoneNumber in a
 * list the caller owns, each with a label picked from a spinner. Edits, label changes and loss of
 * focus each build a new BusinessContactPhoneNumber and pass it to BusinesContactPhoneListener
 * with the row's current position. Delete taps report just the position. The adapter never writes
 * to the list, so the caller must replace the entry and notify the adapter. Validation reformats
 * entered numbers through ConvertUtils and reports a blank number as an empty string.
 */
package com.welvanex.android.controller;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.R;
import com.welvanex.android.common.StringOption;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.businesscontact.BusinessContactPhoneNumber;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BusinessContactPhonesAdapter extends RecyclerView.Adapter<BusinessContactPhonesAdapter.MyViewHolder> {
    public static final String TAG = "BusinessContactPhonesAdapter";
    private final BusinesContactPhoneListener businesContactPhoneListener;
    private final ArrayList<BusinessContactPhoneNumber> phoneNumbers;
    Context context;

    public BusinessContactPhonesAdapter(ArrayList<BusinessContactPhoneNumber> phoneNumbers, Context context, BusinesContactPhoneListener businesContactPhoneListener) {
        this.phoneNumbers = phoneNumbers;
        this.context = context;
        this.businesContactPhoneListener = businesContactPhoneListener;
    }

    /**
     * The map keys are the label values stored in each number, and the LinkedHashMap's insertion
     * order is the spinner's item order. The holder's spinner adapter and the selection index in
     * onBindViewHolder each rebuild this map, so they agree only while this order stays fixed.
     * Each call creates new StringOption objects.
     */
    private static LinkedHashMap<String, StringOption> getPhoneLabels() {
        LinkedHashMap<String, StringOption> listOptions = new LinkedHashMap<>();

        listOptions.put("Business", new StringOption(UIHelper.getResourceText("Business"), "Business"));
        listOptions.put("Home", new StringOption(UIHelper.getResourceText("Home"), "Home"));
        listOptions.put("Mobile", new StringOption(UIHelper.getResourceText("Mobile"), "Mobile"));
        listOptions.put("Fax", new StringOption(UIHelper.getResourceText("Fax"), "Fax"));
        listOptions.put("Other", new StringOption(UIHelper.getResourceText("Other"), "Other"));

        return listOptions;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_phone_email_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        // Detached before setText so the previous bind's watcher does not treat filling the field
        // as an edit and send it to the listener.
        if (holder.phoneWatcher != null)
            holder.txtPhoneNumber.removeTextChangedListener(holder.phoneWatcher);

        final String mainNumber = phoneNumbers.get(position).getPhoneNumber();
        holder.txtPhoneNumber.setText(mainNumber);
        holder.txtPhoneNumber.setFocusableInTouchMode(true);

        holder.spnLabel.setVisibility(View.VISIBLE);


        //region Populate the Spinner with phone labels and set default selection
        String currentLabel = phoneNumbers.get(position).getLabel();

        // Finds where the stored label sits in the spinner; for example, Mobile gives 2. A label
        // that is not one of the five keys, or a null label, gives -1. The match depends on
        // StringOption's equals, because the list and the looked-up value come from separate map
        // builds.
        final int[] selectPostion = {new ArrayList<>(getPhoneLabels().values()).indexOf(getPhoneLabels().get(currentLabel))};

        holder.spnLabel.setSelection(selectPostion[0]);
        //endregion

        if (position == phoneNumbers.size() - 1) {
            // Only an empty number in the last row opens the keyboard, giving focus to a newly
            // added blank entry. The post waits until the view can take focus.
            if (TextUtils.isEmpty(mainNumber))
                holder.txtPhoneNumber.post(() -> AppUtils.showKeyboard(context, holder.txtPhoneNumber));
        }

        holder.phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A holder that is no longer bound reports a negative position, and indexing the
                // list with it would throw, so the edit is dropped.
                if (holder.getBindingAdapterPosition() < 0)
                    return;
                // Validation may call setText with the formatted number, which fires this watcher
                // again. The second pass finds the text already equal to its formatted form and
                // leaves it alone. A blank field is reported as an empty number that keeps the
                // stored label, for example (Home, "").
                boolean isValid = validatePhoneNumber(holder, true);
                BusinessContactPhoneNumber newNo = new BusinessContactPhoneNumber(phoneNumbers.get(holder.getBindingAdapterPosition()).getLabel(), isValid ? holder.txtPhoneNumber.getText().toString() : "");
                businesContactPhoneListener.onPhoneNumberUpdated(holder.getBindingAdapterPosition(), newNo);
            }
        };
        holder.txtPhoneNumber.addTextChangedListener(holder.phoneWatcher);

        // Sends the same report as the watcher, but without pulling focus back to the field.
        holder.txtPhoneNumber.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                if (holder.getBindingAdapterPosition() >= 0) {
                    boolean isValid = validatePhoneNumber(holder, false);
                    BusinessContactPhoneNumber newNo = new BusinessContactPhoneNumber(phoneNumbers.get(holder.getBindingAdapterPosition()).getLabel(), isValid ? holder.txtPhoneNumber.getText().toString() : "");
                    businesContactPhoneListener.onPhoneNumberUpdated(holder.getBindingAdapterPosition(), newNo);
                }
        });

        holder.btnDelete.setOnClickListener(view -> businesContactPhoneListener.onPhoneNumberRemoved(holder.getBindingAdapterPosition()));

        holder.spnLabel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Validates first so the reported number is the formatted one. The stored label is
                // the option's value, the map key such as Fax, not the text shown in the spinner.
                boolean isValid = validatePhoneNumber(holder, false);
                String updatedLabelName = ((StringOption) adapterView.getSelectedItem()).getValue();
                BusinessContactPhoneNumber newNo = new BusinessContactPhoneNumber(updatedLabelName, isValid ? holder.txtPhoneNumber.getText().toString() : "");
                businesContactPhoneListener.onPhoneNumberUpdated(holder.getBindingAdapterPosition(), newNo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * Returns false only for blank text. Otherwise it strips the number with cleanNumber and
     * formats it with formatNumber. If the result differs from what was typed, it replaces the
     * text and posts a task that moves the cursor to the end.
     */
    private boolean validatePhoneNumber(MyViewHolder holder, boolean requestFocus) {
        if (holder.txtPhoneNumber.getText().toString().trim().isEmpty()) {
            holder.txtContactLayout.setError(UIHelper.getResourceText(R.string.PhoneNumberEmpty));
            if (requestFocus) {
                holder.txtPhoneNumber.requestFocus();
            }
            return false;
        }

        String phone = ConvertUtils.formatNumber(ConvertUtils.cleanNumber(holder.txtPhoneNumber.getText().toString().trim()));
        Log.log(Log.DEBUG, TAG, "Formatted phone number = " + phone);
        if (!holder.txtPhoneNumber.getText().toString().trim().equals(phone)) {
            holder.txtPhoneNumber.setText(ConvertUtils.formatNumber(ConvertUtils.cleanNumber(holder.txtPhoneNumber.getText().toString().trim())));
            holder.txtPhoneNumber.post(new Runnable() {
                @Override
                public void run() {
                    holder.txtPhoneNumber.setSelection(holder.txtPhoneNumber.getText().length());
                }
            });
        }
        holder.txtContactLayout.setError(null);

        return true;
    }

    @Override
    public int getItemCount() {
        return phoneNumbers.size();
    }

    public interface BusinesContactPhoneListener {
        void onPhoneNumberRemoved(int position);

        void onPhoneNumberUpdated(int position, BusinessContactPhoneNumber newNo);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        EditText txtPhoneNumber;
        TextInputLayout txtContactLayout;
        Spinner spnLabel;
        ImageButton btnDelete;
        TextWatcher phoneWatcher;

        public MyViewHolder(View view) {
            super(view);
            txtPhoneNumber = view.findViewById(R.id.txtContact);
            txtContactLayout = view.findViewById(R.id.txtContactLayout);
            txtContactLayout.setErrorEnabled(true);
            txtContactLayout.setError(null);
            spnLabel = view.findViewById(R.id.spnLabel);
            btnDelete = view.findViewById(R.id.btnDelete);

            // Each holder builds its own label adapter once here and reuses it across binds; only
            // the selection changes from row to row.
            ArrayList<StringOption> orderOptions = new ArrayList<>(getPhoneLabels().values());
            ArrayAdapter<StringOption> comboAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, orderOptions);
            comboAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnLabel.setAdapter(comboAdapter);
        }
    }
}
