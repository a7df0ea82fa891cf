/*
 * Shows a paged help walkthrough whose pages come from a background task. onCreate inflates the
 * binding, keeps non-tablets in portrait and starts the task, whose callback showHelp clears the
 * loading flag and builds the pager, its tab indicator and its page-change callback. The previous
 * and next buttons move the pager one page at a time. The page-change callback hides previous on
 * the first page and labels next as done on the last page, where a next tap closes the screen
 * instead. Each time fragments resume, the app-disable check runs and the password dialog may be
 * shown.
 */
package com.welvanex.android.presentation;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.GetHelpPagesResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.controller.HelpPagerAdapter;
import com.welvanex.android.databinding.ActivityHelpPageBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.ZoomOutPageTransformer;
import com.welvanex.android.worker.GetHelpPagesTask;

public class ActivityHelpPages extends WelvaNexActivity {

    private static final String TAG = "ActivityHelpPages";
    private ActivityHelpPageBinding binding;
    private HelpPagerAdapter helpPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.onCreate(savedInstanceState);
        binding = ActivityHelpPageBinding.inflate(getLayoutInflater());
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
        if (!DeviceUtils.IsTablet()) DeviceUtils.setActivityOrientationPortrait(this);
        // The adapter is only created when the task delivers its response, so until then the pager
        // has no pages.
        getHelpPages();
        binding.btnPrev.setOnClickListener(btnPrevClickListener);
        binding.btnNext.setOnClickListener(btnNextClickListener);
    }

    private void getHelpPages(){
        // The loading flag stays true until showHelp receives the task's response.
        binding.setIsLoading(true);
        // showHelp is passed as the completion callback and receives the fetched pages response.
        GetHelpPagesTask getHelpPagesTask = new GetHelpPagesTask(this::showHelp);
        getHelpPagesTask.execute();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        AppUtils.CheckAppDisable();
        // The password dialog appears only when both hold: app password is enabled and its timeout
        // has passed.
        if (SettingsManager.getInstance().IsAppPasswordEnabled() &&
                AppPasswordUtils.isTimeOut()) {
            AppPasswordUtils.showPasswordDialog("open", this);
        }
    }

    public void showHelp(GetHelpPagesResponse response){
        binding.setIsLoading(false);
        helpPagerAdapter = new HelpPagerAdapter(this,response);
        binding.pager.setAdapter(helpPagerAdapter);
        // The tab configuration lambda sets nothing on each tab, so the tabs carry no text or icon
        // and only mark the current page.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(binding.intoTabLayout, binding.pager, (tab, position) -> {
        });
        tabLayoutMediator.attach();
        binding.pager.setPageTransformer(new ZoomOutPageTransformer());
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // With four pages, position 0 hides previous, positions 1 to 3 show it, and
                // position 3, which is getItemCount() - 1, relabels next as done.
                if(position == 0){
                    binding.btnPrev.setVisibility(View.GONE);
                }else{
                    binding.btnPrev.setVisibility(View.VISIBLE);
                }
                if(position == helpPagerAdapter.getItemCount()-1) {
                    binding.btnNext.setText(R.string.done);
                }else {
                    binding.btnNext.setText(R.string.next);
                }
            }
        });
    }

    private final View.OnClickListener btnPrevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            binding.pager.setCurrentItem(binding.pager.getCurrentItem()-1);
        }
    };

    private final View.OnClickListener btnNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // On the last page next finishes the screen instead of advancing; with three pages, a
            // tap at item 2 calls closeHelp.
            if(helpPagerAdapter.getItemCount()-1 == binding.pager.getCurrentItem()) {
                closeHelp();
            }else {
                binding.pager.setCurrentItem(binding.pager.getCurrentItem()+1);
            }
        }
    };

    private void closeHelp(){
        AppPasswordUtils.showAppPasswordDialog(false);
        finish();
    }
}
