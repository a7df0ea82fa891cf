/*
 * Draws a vertical strip of index letters for a list. A touch or drag is mapped from its y
 * position to a letter, from the letter to a section number, and through the SectionIndexer to the
 * list position that the PullToRefreshView jumps to. The letters start as A–Z, and UpdateSections
 * can replace them with letters built from section numbers. The row height is worked out in onDraw
 * and reused by onTouchEvent. setListView must supply the indexer before touches; without it the
 * lookup fails and the failure is only logged.
 */
package com.welvanex.android.presentation.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.UIUtils;

public class ListViewSideBar extends View {
    public static final String TAG                 = "ListViewSideBar";
    private Context con           = null;
    private SectionIndexer sectionIndexter   = null;
    private PullToRefreshView listpull   = null;
    private ListView  list         = null;
    public char[]     charArray;
    /**
     * Starts at 39 but is recomputed on every draw from the view height and the number of letters.
     */
    private int       m_nItemHeight   = 39;
    private int       nTextSize = 30;
    private Paint     paint = new Paint();

    public ListViewSideBar( Context context ) {
        super(context);
        init(null, context);
    }
    public ListViewSideBar( Context context, AttributeSet attrs ) {
        super(context, attrs);
        init(null, context);
    }
    public ListViewSideBar( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        init(null, context);
    }
    /**
     * The other constructors keep the default A–Z letters; this one replaces them with the letters
     * for the given section numbers.
     */
    public ListViewSideBar(Context context, int[] sectionmap) {
        super(context);
        init(sectionmap, context);
    }
    public void setListView( ListView _list, PullToRefreshView listpull, SectionIndexer _sectionIndexer ){
        list = _list;
        this.listpull = listpull;
        sectionIndexter = _sectionIndexer;
    }
    private void init( int[] sections, Context context ) {
        try {
            this.con = context;
            charArray = new char[]{'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
            if (sections != null) {
                UpdateSections(sections);
            }
        }catch( Exception e ){
            Log.logError(TAG, "SideBar init. err = " + e.getMessage(), e);
        }
    }
    /**
     * Builds one letter for each section number, e.g. {0, 1, 3} gives "#AC". A null or empty array
     * gives no letters, so nothing is drawn and touches are ignored.
     */
    public void UpdateSections( int[] sections ){
        try {
            StringBuilder sb = new StringBuilder();
            if (sections!=null) {
                for (int i=0; i<sections.length; i++) {
                    sb.append(GetCharBySection(sections[i]));
                }
            }
            charArray = sb.toString().toCharArray();
            invalidate();
        }catch( Exception e ){
            Log.logError(TAG, "UpdateSections init. err = " + e.getMessage(), e);
        }
    }
    @Override
    protected void onDraw( Canvas canvas ) {
        try {
            // Splits the height minus 2 px evenly between the letters, e.g. a height of 522 with
            // 26 letters gives 20 px rows; no letters gives 0.
            m_nItemHeight = charArray.length > 0 ? ConvertUtils.cInt(((getMeasuredHeight() - 2) / charArray.length)) : 0;
            paint.setTextSize(UIUtils.getFontSize_sidebar(con));
            int color = WelvaNex.getAppContext().getResources().getColor(R.color.textcolor);
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
            float widthCenter = getMeasuredWidth() / 2;
            // The first baseline sits one row down and each later letter one row further. With
            // four or fewer letters, everything moves up half a row, e.g. 3 letters in 302 px
            // gives 100 px rows and baselines at 50, 150 and 250.
            int pos = m_nItemHeight;
            if (charArray.length <= 4){
                pos = ConvertUtils.cInt(pos / 2);
            }
            for (int i = 0; i < charArray.length; i++) {
                canvas.drawText(String.valueOf(charArray[i]), widthCenter, pos + (i * m_nItemHeight), paint);
            }
        }catch( Exception e ){
            Log.logError(TAG, "OnDraw. err = " + e.getMessage(), e);
        }
        super.onDraw(canvas);
    }
    @Override
    public boolean onTouchEvent( MotionEvent event) {
        // The result of super is ignored, and true is always returned so that move events keep
        // coming for the whole drag.
        super.onTouchEvent(event);
        try {
            if (charArray.length == 0) {
                return true;
            }
            // The touch y divided by the row height gives the letter index, e.g. y = 95 with 20 px
            // rows gives index 4. Touches above or below the strip are clamped to the first or
            // last letter, and a zero row height from a view never drawn maps to index 0.
            int i = (int) event.getY();
            int idx = m_nItemHeight > 0? i / m_nItemHeight : 0;
            if (idx >= charArray.length) {
                idx = charArray.length - 1;
            } else if (idx < 0) {
                idx = 0;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                int section = GetSection(charArray[idx]);
                int position = sectionIndexter.getPositionForSection(section);
                // -1 is treated as "no position" and ignored; without a PullToRefreshView the list
                // is not moved either.
                if (position == -1) {
                    return true;
                }
                if (listpull != null) {
                    listpull.setSelection(position);
                }
            }
        } catch( Exception e ){
            Log.logError(TAG, "onTouchEvent. err = " + e.getMessage(), e);
        }
        return true;
    }

    /**
     * Maps 0 to '#' and 1–26 to 'A'–'Z'; any other number also gives '#'.
     */
    private char  GetCharBySection( int section ){
        char c = '#';
        if( section==0 ){
            c = '#'; }
        else if( section==1 ){
            c = 'A'; }
        else if( section==2 ){
            c = 'B'; }
        else if( section==3 ){
            c = 'C'; }
        else if( section==4 ){
            c = 'D'; }
        else if( section==5 ){
            c = 'E'; }
        else if( section==6 ){
            c = 'F'; }
        else if( section==7 ){
            c = 'G'; }
        else if( section==8 ){
            c = 'H'; }
        else if( section==9 ){
            c = 'I'; }
        else if( section==10 ){
            c = 'J'; }
        else if( section==11 ){
            c = 'K'; }
        else if( section==12 ){
            c = 'L'; }
        else if( section==13 ){
            c = 'M'; }
        else if( section==14 ){
            c = 'N'; }
        else if( section==15 ){
            c = 'O'; }
        else if( section==16 ){
            c = 'P'; }
        else if( section==17 ){
            c = 'Q'; }
        else if( section==18 ){
            c = 'R'; }
        else if( section==19 ){
            c = 'S'; }
        else if( section==20 ){
            c = 'T'; }
        else if( section==21 ){
            c = 'U'; }
        else if( section==22 ){
            c = 'V'; }
        else if( section==23 ){
            c = 'W'; }
        else if( section==24 ){
            c = 'X'; }
        else if( section==25 ){
            c = 'Y'; }
        else if( section==26 ){
            c = 'Z'; }
        return c;
    }
    /**
     * The inverse of GetCharBySection: maps 'A'–'Z' to 1–26. Any other character, '#' included,
     * gives 0.
     */
    private int GetSection( char asciiCode ){
        int section = 0;
        if( asciiCode=='A' ){
            section = 1; }
        else if( asciiCode=='B' ){
            section = 2; }
        else if( asciiCode=='C' ){
            section = 3; }
        else if( asciiCode=='D' ){
            section = 4; }
        else if( asciiCode=='E' ){
            section = 5; }
        else if( asciiCode=='F' ){
            section = 6; }
        else if( asciiCode=='G' ){
            section = 7; }
        else if( asciiCode=='H' ){
            section = 8; }
        else if( asciiCode=='I' ){
            section = 9; }
        else if( asciiCode=='J' ){
            section = 10; }
        else if( asciiCode=='K' ){
            section = 11; }
        else if( asciiCode=='L' ){
            section = 12; }
        else if( asciiCode=='M' ){
            section = 13; }
        else if( asciiCode=='N' ){
            section = 14; }
        else if( asciiCode=='O' ){
            section = 15; }
        else if( asciiCode=='P' ){
            section = 16; }
        else if( asciiCode=='Q' ){
            section = 17; }
        else if( asciiCode=='R' ){
            section = 18; }
        else if( asciiCode=='S' ){
            section = 19; }
        else if( asciiCode=='T' ){
            section = 20; }
        else if( asciiCode=='U' ){
            section = 21; }
        else if( asciiCode=='V' ){
            section = 22; }
        else if( asciiCode=='W' ){
            section = 23; }
        else if( asciiCode=='X' ){
            section = 24; }
        else if( asciiCode=='Y' ){
            section = 25; }
        else if( asciiCode=='Z' ){
            section = 26; }
        return section;
    }

}
