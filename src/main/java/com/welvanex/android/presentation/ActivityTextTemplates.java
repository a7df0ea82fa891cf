/*
 * Shows the user's text templates in a list fed by a cursor loader, and opens a dialog to add or
 * edit one. Swipe-to-refresh, an update reported by the template dialog and the initial load all
 * go through getTemplates, which turns on the refresh spinner and tells the loader its content
 * changed. onLoadFinished turns the spinner off and shows either the list or the "no templates"
 * view, depending on whether the cursor has rows. A row click or long click opens the dialog with
 * that template, while the toolbar "new" item opens it with null. A help button opens a browser at
 * an address taken from the settings, with a built-in fallback.
 */
package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.TextTemplate;
import com.welvanex.android.controller.TextTemplatesAdapter;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.TextTemplatesLoader;
import com.welvanex.android.presentation.dialog.FragmentDialogListener;
import com.welvanex.android.presentation.dialog.TextTemplateDialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;

public class ActivityTextTemplates extends WelvaNexActivity implements
		LoaderManager.LoaderCallbacks<Cursor>,
		TextTemplatesAdapter.TextTemplatesAdapterListener,
		FragmentDialogListener, SwipeRefreshLayout.OnRefreshListener,
		TextTemplateDialogFragment.TextTemplateDialogFragmentListener{

	private static final String TAG = "ActivityTextTemplates";
	/**
	 * Identifies the single loader; initLoader in onCreate and getLoader in reloadLoader must use
	 * the same id, or reloadLoader finds no loader and nothing is refreshed.
	 */
	private final int LOADER_ID = 1;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextTemplatesAdapter mAdapter;
	private TextView noTemplates;
	private ActionModeCallback actionModeCallback;
	private ActionMode actionMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tag is handed to the base activity before its onCreate runs.
		super.setTag(TAG);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_text_templates);
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.up);
		setSupportActionBar(toolbar);
		toolbar.setTitle(getResources().getText(R.string.TextTemplates));
        toolbar.setTitleTextColor(getResources().getColor(R.color.plum_color_light));
		// Up navigation reports RESULT_OK with an empty intent before closing through
		// finishActivity.
		toolbar.setNavigationOnClickListener(view -> {
			Intent resultIntent = new Intent();
			setResult(Activity.RESULT_OK, resultIntent);
			finishActivity();
		});
		
		noTemplates = findViewById(R.id.NoTemplates);
		Button btnShowTemplates = findViewById(R.id.btnShowSampleTemplates);
		btnShowTemplates.setOnClickListener(v -> {
			try {
				// Reads the "templateFAQ" entry from the settings URL map; a null or empty value
				// falls back to the built-in address, and any exception from the lookup or
				// startActivity is only logged.
				String helpURL = SettingsManager.getInstance().getPlumSettings().getUrls().get("templateFAQ");
				if (TextUtils.isEmpty(helpURL))
					helpURL = "https://help.example/faq/templates/";
				
				Intent browseIntent = new Intent(Intent.ACTION_VIEW);
				browseIntent.setData(Uri.parse(helpURL));
				startActivity(browseIntent);
			} catch (Exception e) {
				Log.logError(TAG, "btnShowSampleTemplates Err = " + e.getMessage(), e);
			}
		});
		
		recyclerView = findViewById(R.id.recycler_view);
		swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.plum_color_light);
		// The adapter starts with no cursor; it gets one from onLoadFinished once the loader
		// delivers data.
		mAdapter = new TextTemplatesAdapter(null, this);
		
		
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		recyclerView.setAdapter(mAdapter);
		actionModeCallback = new ActionModeCallback();
		
		// Registers this activity as the loader callbacks, so onCreateLoader builds a
		// TextTemplatesLoader for LOADER_ID.
		LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
		
		//show loader and fetch templates
        swipeRefreshLayout.post(this::getTemplates);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_new, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.action_new) {
			Log.log(Log.DEBUG, TAG, "Add new text template");
			showNewTextTemplateDialog();
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Shared entry point for the first load, pull-to-refresh and onTemplateUpdated; the spinner
	 * turned on here is turned off only in onLoadFinished.
	 */
	private void getTemplates() {
		swipeRefreshLayout.setRefreshing(true);
		reloadLoader();
	}
	
	private void showNewTextTemplateDialog() {
		// Passing null asks the dialog for a new template; onRowClicked passes an existing one to
		// edit it under the same fragment tag.
		TextTemplateDialogFragment textTemplateDialogFragment = TextTemplateDialogFragment.newInstance(null);
		textTemplateDialogFragment.show(getSupportFragmentManager(), "TextTemplateDialogFragment");
	}


	@Override
	protected void onResume() {
		Log.log(Log.DEBUG, TAG, "onResume");
		super.onResume();	
	}
	
	
	@Override
	protected void onPause() {
		Log.log(Log.DEBUG, TAG, "onPause");
		mAdapter.pause();
		super.onPause();

	}
	
	private void finishActivity() {
		AppPasswordUtils.showAppPasswordDialog(false);
		finish();
	}
	
	
	@Override
	protected void onDestroy() {
		Log.log(Log.DEBUG, TAG, "onDestroy");
		super.onDestroy();

	}
	
	@Override
	protected void onStop() {
		Log.log(Log.DEBUG, TAG, "onStop");
		
		super.onStop();
	}
	
	@Override
	public void onResumeFragments() {
		Log.log(Log.DEBUG, TAG, "onResumeFragments");
		super.onResumeFragments();
		// On each fragment resume, the app-disable check runs, and if the app password is enabled
		// and its timeout has passed the password dialog is shown with "open".
		AppUtils.CheckAppDisable();
		if(SettingsManager.getInstance().IsAppPasswordEnabled() && AppPasswordUtils.isTimeOut())
			AppPasswordUtils.showPasswordDialog("open", this);
	}


	@Override
	public void onRefresh() {
		getTemplates();
	}
	
	
	private class ActionModeCallback implements ActionMode.Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.menu_new, menu);
			// Pull-to-refresh is switched off while the action mode is showing.
			swipeRefreshLayout.setEnabled(false);
			return true;
		}
		
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the action menu was not changed.
			return false;
		}
		
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			
			return false;
		}
		
		@Override
		public void onDestroyActionMode(ActionMode mode) {

		}
	}
	
	
	@Override
	public void onDialogPositiveClick(DialogFragment dialog, String templateId, String text) {
	}
	
	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		
	}
	
	
	@Override
	public void onTemplateUpdated() {
		// Called back when the dialog has saved a template, so the list is reloaded.
		getTemplates();
	}
	
	
	@Override
	public void onRowClicked(int position, TextTemplate tt) {
		Log.log(Log.DEBUG, TAG, "click row " + position);
		if (tt == null) return;
			
		Log.log(Log.DEBUG, TAG, "edit templateID: " + tt.getTemplateId());
		TextTemplateDialogFragment textTemplateDialogFragment = TextTemplateDialogFragment.newInstance(tt);
		textTemplateDialogFragment.show(getSupportFragmentManager(), "TextTemplateDialogFragment");

	}
	
	@Override
	public void onRowLongClicked(int position, TextTemplate tt) {
		// A long press behaves the same as a click and opens the edit dialog.
		onRowClicked(position, tt);
	}
	

	
	private void enableActionMode(int position) {
		// Only one action mode is started; later calls return early while the field holds one.
		if (actionMode == null) {
			actionMode = startSupportActionMode(actionModeCallback);
		}
	}
	
	@NonNull
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.log(Log.DEBUG, TAG, "Calling TextTemplatesLoader onCreateLoader");
		// A new loader is built only when the LoaderManager has none for this id; later refreshes
		// reuse it.
		return new TextTemplatesLoader(this);
	}
	
	@Override
	public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
		Log.log(Log.DEBUG, TAG, "TextTemplatesLoader onLoadFinished");
		swipeRefreshLayout.setRefreshing(false);
		
		// moveToFirst returns false on an empty cursor, so a cursor with 0 rows takes the else
		// branch and shows the "no templates" view.
		if(cursor != null && cursor.moveToFirst() && cursor.getCount() > 0)
		{
			recyclerView.setVisibility(View.VISIBLE);
			noTemplates.setVisibility(View.GONE);
			mAdapter.changeCursor(cursor);
		}
		else
		{
			recyclerView.setVisibility(View.GONE);
			noTemplates.setVisibility(View.VISIBLE);
		}
		
		
	}
	
	@Override
	public void onLoaderReset(@NonNull Loader<Cursor> loader) {
		// Drops the adapter's cursor when the loader resets, so the list no longer reads from it.
		mAdapter.changeCursor(null);
	}
	
	private void reloadLoader() {
		Log.log(Log.DEBUG, TAG, "reloadLoader");
		Loader<Cursor> loader = LoaderManager.getInstance(this).getLoader(LOADER_ID);
		if (loader != null) {
			Log.log(Log.DEBUG, TAG, "TextTemplatesLoader: loader started = " + loader.isStarted());
			// onContentChanged makes a started loader load again and deliver a fresh cursor to
			// onLoadFinished; a stopped loader only records the change.
			loader.onContentChanged();

		}
	}
}
