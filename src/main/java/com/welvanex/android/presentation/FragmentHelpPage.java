/*
 * Shows one help page: a header and body given as HTML strings, over a background drawable picked
 * from an image path. create() packs the three strings into the fragment's arguments, and
 * onCreateView reads them back when it builds the view. A missing header or body leaves the
 * layout's own text, and an image that cannot be resolved is logged and skipped.
 */
package com.welvanex.android.presentation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvanex.android.R;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexFragment;

public class FragmentHelpPage extends WelvaNexFragment {
    private static final String TAG = "FragmentHelpPage";

    public static final String ARG_HEADER = "header";
    public static final String ARG_BODY   = "body";
    public static final String ARG_IMG    = "img";

    public FragmentHelpPage() {
    }

    /**
     * Factory that stores header, img and body in the arguments Bundle, so the values are still
     * there when the system recreates the fragment with the empty constructor.
     */
    public static FragmentHelpPage create(String header, String img, String body) {
        FragmentHelpPage fragment = new FragmentHelpPage();
        Bundle args = new Bundle();
        args.putString(ARG_HEADER, header);
        args.putString(ARG_BODY, body);
        args.putString(ARG_IMG, img);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setTag(TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_help, container, false);

        TextView txtHeader = view.findViewById(R.id.txtHeader);
        TextView txtBody = view.findViewById(R.id.txtBody);
        LinearLayout linearHost = view.findViewById(R.id.linearHost);

        // Empty defaults cover a fragment created without arguments; getString can still return
        // null for a key that was never put, and TextUtils.isEmpty treats null as empty.
        String header = "";
        String img    = "";
        String body   = "";
        if ( getArguments() != null ) {
            header = getArguments().getString(ARG_HEADER);
            img    = getArguments().getString(ARG_IMG);
            body   = getArguments().getString(ARG_BODY);
        }

        // Html.fromHtml turns the markup into styled text, so header and body may carry tags such
        // as bold or line breaks.
        if ( !TextUtils.isEmpty(header) )
            txtHeader.setText(Html.fromHtml(header));

        if ( !TextUtils.isEmpty(body) )
            txtBody.setText(Html.fromHtml(body));

        String baseName = "";
        try {
            // file name without path and extension is used as the drawable name
            baseName = img.substring(img.lastIndexOf("/") + 1, img.lastIndexOf("."));

            Resources resources = getResources();
            // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then
            // throws Resources.NotFoundException, which the catch also absorbs.
            final int resourceId = resources.getIdentifier(baseName, "drawable", getActivity().getPackageName());
            Drawable bmp = resources.getDrawable( resourceId);
            if ( bmp != null )
                linearHost.setBackground( bmp );
        } catch (Exception e) {
            Log.log(Log.WARN, TAG, " failImg Err = " + e.getMessage());
        }
        return view;
    }
}
