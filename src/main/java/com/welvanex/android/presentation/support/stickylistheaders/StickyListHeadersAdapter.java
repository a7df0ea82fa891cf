package com.welvanex.android.presentation.support.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;

/**
 * List adapter that also supplies a header view and a header id for each row position. It extends
 * the stickylistheaders library's adapter, so the library's StickyListHeadersListView takes it.
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
