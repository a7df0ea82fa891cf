/*
 * Shows the user's blocked numbers in a swipeable list and lets them add numbers through a dialog
 * or delete them, either by swiping one row left or by long-pressing to select several rows. A
 * framework loader supplies the list: every refresh calls onContentChanged on it, and the result
 * arrives in onLoadFinished, which fills the adapter and hides the refresh spinner. Deletions go
 * through a non-cancelable confirmation sheet and then a background task that calls the network
 * removal. On success that task triggers the same loader reload; on failure it puts a swiped row
 * back. The actionMode field, null outside multi-select, ties the long-press selection, the
 * confirmation sheet and the task together.
 */
package com.welvanex.android.presentation;

import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.controller.BlockedNumbersAdapter;
import com.welvanex.android.controller.BlockedNumbersRecyclerItemTouchHelper;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BlockedNumbersLoader;
import com.welvanex.android.presentation.dialog.AddBlockedNumberDialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityBlockNumbers extends WelvaNexActivity implements SwipeRefreshLayout.OnRefreshListener, BlockedNumbersAdapter.BlockedNumbersAdapterListener, BlockedNumbersRecyclerItemTouchHelper.RecyclerItemTouchHelperListener, LoaderManager.LoaderCallbacks<List<String>>, AddBlockedNumberDialogFragment.BlockNumberDialogFragmentListener {

    private static final String TAG = "ActivityBlockNumbers";

    private BlockedNumbersAdapter mAdapter;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private ActionModeCallback actionModeCallback;
    /**
     * Non-null only while multi-select mode is active. It is set in enableActionMode and cleared
     * back to null in onDestroyActionMode.
     */
    private ActionMode actionMode;

    /**
     * The same id must be used by initLoader and every getLoader call, or getLoader returns no
     * loader to notify.
     */
    private final int LOADER_ID = 1;

    /**
     * True only from onCreate until the first onLoadFinished. This lets an empty list open the add
     * dialog on the first load, but not after later refreshes or deletions.
     */
    private boolean isLoad;

    public  ActivityBlockNumbers()
    {
        isLoad = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTag(TAG);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_blocked_numbers);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.up);
        setSupportActionBar(toolbar);

        toolbar.setTitle(getResources().getText(R.string.blockNumbers));
        toolbar.setTitleTextColor(getResources().getColor(R.color.plum_color_light));

        toolbar.setNavigationOnClickListener(
                view -> finishActivity());


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.plum_color_light);

        mAdapter = new BlockedNumbersAdapter(this, new ArrayList<String>(), this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        // Drag directions are 0 and swipe is LEFT only, so rows can be swiped left but never
        // reordered.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new BlockedNumbersRecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        actionModeCallback = new ActionModeCallback();

        // show loader and fetch blocked numbers
        getLoaderManager().initLoader(LOADER_ID, null, this);
        // The posted runnable runs after initLoader above has registered the loader that
        // getBlockedNumbers looks up by LOADER_ID.
        isLoad = true;
        swipeRefreshLayout.post(this::getBlockedNumbers);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_blocked_numbers, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_new) {
            Log.log(Log.DEBUG, TAG, "Add new blocked number");
            showAddBlockedNumberDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the spinner and marks the loader's content as changed, which makes a started loader
     * reload. The spinner stays visible until onLoadFinished turns it off.
     */
    private void getBlockedNumbers() {
        swipeRefreshLayout.setRefreshing(true);

        getLoaderManager().getLoader(LOADER_ID).onContentChanged();
    }

    @Override
    protected void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void finishActivity()
    {
        AppPasswordUtils.showAppPasswordDialog(false);

        finish();
    }

    @Override
    protected void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop");

        super.onStop();
    }

    /**
     * Runs on every resume. If the app password is enabled and has timed out, the password dialog
     * is shown again before the list can be used.
     */
    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        AppUtils.CheckAppDisable();

        if (SettingsManager.getInstance().IsAppPasswordEnabled()) {
            if(AppPasswordUtils.isTimeOut()) {
                AppPasswordUtils.showPasswordDialog("open", this);
            }
        }
    }

    @Override
    public void onRefresh() {
        getBlockedNumbers();
    }

    @Override
    public void onRowLongClicked(int position) {
        // long press is performed, enable action mode
        enableActionMode(position);
    }

    /**
     * Only the first long-press starts action mode; later long-presses just toggle another row.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    /**
     * A count of zero ends action mode, and onDestroyActionMode then clears selections and nulls
     * actionMode. Otherwise the title shows the count, so three selected rows give the title "3".
     */
    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        int count = mAdapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        Log.log(Log.DEBUG, TAG, "Calling BlockedNumbersLoader onCreateLoader");

        return new BlockedNumbersLoader(this);
    }

    /**
     * A null result is treated as an empty list. If the first load returns no numbers, the add
     * dialog opens; if a later refresh returns none, it does not, because isLoad is already false.
     */
    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> blockedNumbers) {
        Log.log(Log.DEBUG, TAG, "BlockedNumbersLoader onLoadFinished");

        swipeRefreshLayout.setRefreshing(false);

        if(blockedNumbers == null)
            blockedNumbers = new ArrayList<>();

        mAdapter.setData(blockedNumbers);

        if(isLoad)
        {
            isLoad = false;
            if(blockedNumbers.size() == 0)
            {
                showAddBlockedNumberDialog();
            }
        }
    }

    private void showAddBlockedNumberDialog()
    {
        AddBlockedNumberDialogFragment dialogFragment = AddBlockedNumberDialogFragment.newInstance();
        dialogFragment.show(this.getSupportFragmentManager(), "AddBlockedNumberDialogFragment");
    }

    /**
     * Empties the adapter so it keeps no rows from the reset loader's data.
     */
    @Override
    public void onLoaderReset(Loader<List<String>> loader) {
        mAdapter.setData(new ArrayList<>());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof BlockedNumbersAdapter.MyViewHolder) {
            String blockedNumber = mAdapter.getItem(position);

            // When no item exists at this position, nothing is deleted and the row is redrawn so
            // it slides back into place.
            if (blockedNumber == null) {

                // restore the swiped row
                mAdapter.notifyItemChanged(position);
                return;
            }

            // A one-element list with actionDelete false marks the swipe case, so cancel or
            // failure can restore this row by position.
            confirmDeleteBlockedNumbers(Collections.singletonList(blockedNumber), position, false);
        }
    }

    /**
     * Drives multi-select deletion. Swipe refresh is disabled for as long as the mode lasts, so a
     * reload cannot replace the rows being selected.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_delete, menu);

            // disable swipe refresh if action mode is enabled
            swipeRefreshLayout.setEnabled(false);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                // delete all the selected numbers
                confirmDeleteBlockedNumbers(mAdapter.getSelectedNumbers(), -1, true);
                return true;
            }
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu needed no update.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mAdapter.clearSelections();
            swipeRefreshLayout.setEnabled(true);
            actionMode = null;
            recyclerView.post(() -> mAdapter.resetAnimationIndex());
        }
    }

    /**
     * The sheet can only be closed with its buttons. Cancel either redraws the swiped row or ends
     * multi-select mode, so the list never stays half-swiped or selected.
     */
    private void confirmDeleteBlockedNumbers(List<String> blockedNumbers, int position, boolean actionDelete)
    {
            // custom dialog
            final View v = View.inflate(this, R.layout.delete, null);
            final Dialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            final ProgressBar progressDelete = (ProgressBar) v.findViewById(R.id.progressDelete);
            final LinearLayout options = (LinearLayout) v.findViewById(R.id.options);
            Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(view -> {
                dialog.dismiss();
                // A single selected row deleted through action mode has actionDelete true, so it
                // takes the else branch and ends the mode instead.
                if(blockedNumbers.size() == 1 && !actionDelete) {
                    // cancel selected, restore the swiped item
                    mAdapter.notifyItemChanged(position);
                } else {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
            });
                Button btnDeletePermanently = (Button) v.findViewById(R.id.btnDeletePermanently);
            btnDeletePermanently.setOnClickListener(view -> {
                    runOnUiThread(() -> {
                        options.setVisibility(View.GONE);
                        progressDelete.setVisibility(View.VISIBLE);
                    });

                    // execute returns without waiting for the task, so the lines below restore the
                    // sheet's layout and dismiss it straight away; the outcome is handled in
                    // onPostExecute.
                    try {
                        new deleteBlockedNumbers(blockedNumbers, position, actionDelete).execute();
                    }
                    catch (Exception e)
                {
                    Log.logError(TAG, "", e);
                }

                    options.setVisibility(View.VISIBLE);
                progressDelete.setVisibility(View.GONE);

                dialog.dismiss();
            });

            dialog.show();
    }

    @Override
    public void onNumberBlocked() {
        getBlockedNumbers();
    }

    /**
     * Keeps the same list, position and flag as the confirmation sheet, so onPostExecute can undo
     * a swipe or end action mode the same way cancel does.
     */
    private class deleteBlockedNumbers extends AsyncTask<Void, Integer, Boolean> {

        private final List<String> blockedNumbers;
        private final int position;
        private final boolean actionDelete;

        deleteBlockedNumbers(List<String> blockedNumbers, int position, boolean actionDelete)
        {
            this.blockedNumbers = blockedNumbers;
            this.position = position;
            this.actionDelete = actionDelete;
        }

        @Override
        protected void onPreExecute()
        {
        }

        /**
         * Returns false without a network call when the data service is unavailable, and also when
         * removal throws, so every failure path reaches onPostExecute as false.
         */
        @Override
        protected Boolean doInBackground(Void... args) {
            boolean result = false;

            try {
                if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                    result = NetworkUtils.removeBlockedNumbers(blockedNumbers);
                }
            } catch (Exception e) {
                Log.logError(TAG, "deleteBlockedNumbers err = " + e.getMessage(), e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if(result == false)
            {
                // Failure is handled like cancel: a swiped row slides back, while a bulk delete
                // just leaves action mode with the numbers still listed.
                if(blockedNumbers.size() == 1 && !actionDelete) {
                    // deletion failed, restore the swiped item
                    mAdapter.notifyItemChanged(position);
                } else {

                    Log.log(Log.DEBUG, TAG, "actionMode null = " + (actionMode == null));

                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
            }
            else
            {
                // On success, ending action mode clears the selections before the loader reloads,
                // so no selection points at rows that are about to change.
                if (actionMode != null) {
                    actionMode.finish();
                }

                getLoaderManager().getLoader(LOADER_ID).onContentChanged();
            }
        }
    }
}
