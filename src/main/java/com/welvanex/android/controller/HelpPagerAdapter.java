/*
 * Gives ViewPager2 one help-page fragment for each page in the help-pages response, built from the
 * page's heading, image URL and body. If the response or its page list is missing, the pager still
 * shows one page, with an empty heading, image URL and body.
 */
package com.welvanex.android.controller;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.welvanex.android.common.HelpPage;
import com.welvanex.android.common.Responses.GetHelpPagesResponse;
import com.welvanex.android.presentation.FragmentHelpPage;

/**
 * Adapter for the Viewpager, Provides all the page fragments to the viewpager
 */
public class HelpPagerAdapter extends FragmentStateAdapter {

    private final GetHelpPagesResponse mResponse;

    public HelpPagerAdapter(FragmentActivity fragmentActivity, GetHelpPagesResponse response) {
        super(fragmentActivity);
        mResponse = response;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // Any position outside the page list falls through to the blank page; for example, with
        // null pages the count is 1 and position 0 gives the blank page.
        if (mResponse != null && mResponse.getPages() != null && mResponse.getPages().size() > position) {

            HelpPage page = mResponse.getPages().get(position);
            return FragmentHelpPage.create(
                    page.getHeading(),
                    page.getImageURL(),
                    page.getBody());
        }

        return FragmentHelpPage.create("","","");
    }

    @Override
    public int getItemCount() {

        // Missing data counts as one page, but an empty list gives zero.
        return (mResponse != null && mResponse.getPages() != null)? mResponse.getPages().size() : 1;
    }
}
