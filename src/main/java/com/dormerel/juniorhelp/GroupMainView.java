/*
 * Builds the home screen's grade list and turns a tap on one of its cells into a launch of a
 * unit-list activity. The stored book-version preference (0 to 4) picks the set of row titles when
 * the view is built. The same preference picks which getBundle_* builder and which target activity
 * a click uses. Each row has up to three tappable cells: column 0 goes through clickItem, column 1
 * through clickItem_book, and column 2 (shown only for version 0) through itemClick_video. Each
 * click saves its row and column through PrefUtil and reloads them into lastMainClickArray, so the
 * adapter can mark the last-used cell in a different text color. Each builder picks one row of its
 * hard-coded per-term int tables by list position and puts it, with resource arrays and Constant
 * keys, into the Bundle passed to CommonUtil.gotoActivity.
 */
package com.dormerel.juniorhelp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.books.OtherVersionUnitBooksActivity;
import com.dormerel.juniorhelp.books.UnitBooksActivityNew;
import com.dormerel.juniorhelp.books.UnitVideoActivityPage;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.MyListView;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.words.OtherVersionUnitWordsActivity;
import com.renvonor.englishjunior.R;

/**
 * Owns the inflated layout and the list adapter; the host Activity obtains the view through
 * getView() and attaches it itself.
 */
public class GroupMainView {
    /**
     * List inside rootView; it is filled by initView through mListViewListenAdapter.
     */
    private MyListView mMyListView;
    /**
     * Kept as a field so each click handler can call notifyDataSetChanged and repaint the
     * last-used highlight.
     */
    private ListViewListenAdapter mListViewListenAdapter;
    /**
     * Used for inflating, resource lookups, PrefUtil calls and starting activities, so it must
     * stay valid while this view is shown.
     */
    private Activity mActivity;
    /**
     * titles, titles_word_name and titles_book_name stay null until initView assigns one of the _5
     * or _6 sets; a stored version outside 0..4 leaves all three null.
     */
    String[] titles = null;
    String[] titles_word_name = null;
    String[] titles_book_name = null;


    /**
     * Used only by the video column, which is visible only for version 0, so its five entries line
     * up with the five rows of titles_5.
     */
    String[] titles_video_name = new String[] {
            "七年级上册单元总结",
            "七年级下册单元总结",
            "八年级上册单元总结",
            "八年级下册单元总结",
            "九年级全一册单元总结"
    };

    /**
     * The _5 arrays hold five terms and serve versions 0 and 4; the _6 arrays further down hold
     * six terms and serve versions 1, 2 and 3.
     */
    String[] titles_word_name_5 = new String[] {
            "七年级上册单词",
            "七年级下册单词",
            "八年级上册单词",
            "八年级下册单词",
            "九年级全一册单词"
    };

    String[] titles_book_name_5 = new String[] {
            "七年级上册课文",
            "七年级下册课文",
            "八年级上册课文",
            "八年级下册课文",
            "九年级全一册课文"
    };

    /**
     * Short labels drawn in each row's grade cell; the row count of the list equals the length of
     * the array chosen here.
     */
    String[] titles_5 = new String[] {
            "七上",
            "七下",
            "八上",
            "八下",
            "九",
    };

    String[] titles_word_name_6 = new String[] {
            "七年级上册单词",
            "七年级下册单词",
            "八年级上册单词",
            "八年级下册单词",
            "九年级上册单词",
            "九年级下册单词"
    };

    String[] titles_book_name_6 = new String[] {
            "七年级上册课文",
            "七年级下册课文",
            "八年级上册课文",
            "八年级下册课文",
            "九年级上册课文",
            "九年级下册课文"
    };

    String[] titles_6 = new String[] {
            "七上",
            "七下",
            "八上",
            "八下",
            "九上",
            "九下"
    };


    /**
     * Pair read from PrefUtil for the current version: index 0 is the last clicked row and index 1
     * its column (0, 1 or 2); getView reads both entries, so the array must hold at least two
     * values.
     */
    private int[] lastMainClickArray;
    /**
     * SharedPreferences supplied by the caller; Constant.PREF_BOOK_VERSION is read from it both in
     * initView and on every click.
     */
    private SharedPreferences pref;
    private View rootView;
    /**
     * Version captured by initView; it decides whether the video cell is shown and which PrefUtil
     * slot stores the last click.
     */
    private int currentVersion;

    /**
     * Inflates the layout and builds the list at once, so the view is ready as soon as the
     * constructor returns.
     */
    public GroupMainView(Activity activity, SharedPreferences pref) {
        mActivity = activity;
        // Inflated without a parent, so the root layout's layout_ params are not applied until the
        // caller adds the view to a container.
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_group_main, null);
        this.pref = pref;
        initView();
    }

    public View getView() {
        return rootView;
    }

    /**
     * Calling this again re-reads the stored version, reloads the highlight pair and replaces the
     * adapter with a new one. That is the path by which a changed version reaches the list.
     */
    public void initView() {

        // A missing key reads as 0, so a fresh install gets the five-term titles.
        currentVersion = pref.getInt(Constant.PREF_BOOK_VERSION, 0);
        // Versions 1, 2 and 3 share the six-term arrays and versions 0 and 4 share the five-term
        // arrays; for example, version 4 gives five rows whose column-0 clicks go to
        // getBundle_jjb_word.
        if (currentVersion == 0) {
            titles = titles_5;
            titles_word_name = titles_word_name_5;
            titles_book_name = titles_book_name_5;
        } else if (currentVersion == 1) {
            titles = titles_6;
            titles_word_name = titles_word_name_6;
            titles_book_name = titles_book_name_6;
        } else if (currentVersion == 2) {
            titles = titles_6;
            titles_word_name = titles_word_name_6;
            titles_book_name = titles_book_name_6;
        }else if (currentVersion == 3) {
            titles = titles_6;
            titles_word_name = titles_word_name_6;
            titles_book_name = titles_book_name_6;
        }else if (currentVersion == 4) {
            titles = titles_5;
            titles_word_name = titles_word_name_5;
            titles_book_name = titles_book_name_5;
        }


        // Loaded before the adapter is created because getView reads it on the first bind.
        lastMainClickArray = PrefUtil.getMainLastClickIndexArray(mActivity, currentVersion);

        mMyListView = (MyListView) rootView.findViewById(R.id.unit_listview);
        // Takes the titles array chosen above; a null array gives an empty list through getCount.
        mListViewListenAdapter = new ListViewListenAdapter(titles);
        mMyListView.setAdapter(mListViewListenAdapter);
    }


    /**
     * Adapter over the row labels. It keeps its own reference to the titles array, so reassigning
     * the outer field later does not change a live adapter.
     */
    class ListViewListenAdapter extends BaseAdapter {
        String[] titles;

        public ListViewListenAdapter(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // Guards the case where no version branch matched and titles is still null.
            return titles == null ? 0 : titles.length;
        }

        @Override
        public Object getItem(int i) {
            // Neither getItem nor getItemId is used by this class; rows are handled by position
            // alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // The row is inflated against viewGroup with attachToRoot false, so the list's layout
            // params apply and the ListView adds the row itself.
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.item_group_new, viewGroup, false);
                holder = new ViewHolder();
                holder.titleTvGrade = (TextView) convertView.findViewById(R.id.item_group_left_bg_tv);

                holder.titleTv01 = (TextView) convertView.findViewById(R.id.item_group_new_tv01);
                holder.titleTv02 = (TextView) convertView.findViewById(R.id.item_group_new_tv02);
                holder.titleTv03 = (TextView) convertView.findViewById(R.id.item_group_new_tv03);
                holder.layout01 = (RelativeLayout) convertView.findViewById(R.id.item_group_new_layout01);
                holder.layout02 = (RelativeLayout) convertView.findViewById(R.id.item_group_new_layout02);
                holder.layout03 = (RelativeLayout) convertView.findViewById(R.id.item_group_new_layout03);


                // The tag is how the else branch recovers the same holder when the ListView hands
                // this row back for reuse.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Indexing by position relies on getCount returning titles.length, so position stays
            // in range here.
            holder.titleTvGrade.setText(titles[position]);
            holder.layout03.setVisibility(View.VISIBLE);
            // A recycled row may carry GONE from a previous bind, so the cell is reset to VISIBLE
            // first and hidden again for every version except 0.
            if (currentVersion != 0) {
                holder.layout03.setVisibility(View.GONE);
            }

            // With a saved pair of (3, 1), row 3 paints its second cell in the latest-use color
            // and every other cell stays black.
            int lastMainIndex = lastMainClickArray[0];
            int lastMainColumn = lastMainClickArray[1];
            // Colors are looked up on each bind through the deprecated Resources.getColor(int)
            // overload.
            int blackTextColor = mActivity.getResources().getColor(R.color.black_text_color);
            int latestUseColor = mActivity.getResources().getColor(R.color.latest_use_color);

            // All three cells are reset to black before the highlight check, because a recycled
            // row keeps whatever color it last had.
            holder.titleTv01.setTextColor(blackTextColor);
            holder.titleTv02.setTextColor(blackTextColor);
            holder.titleTv03.setTextColor(blackTextColor);
            // A column value other than 0, 1 or 2 leaves the row fully black.
            if (position == lastMainIndex) {
                if (lastMainColumn == 0) {
                    holder.titleTv01.setTextColor(latestUseColor);
                } else if (lastMainColumn == 1) {
                    holder.titleTv02.setTextColor(latestUseColor);
                } else if (lastMainColumn == 2) {
                    holder.titleTv03.setTextColor(latestUseColor);
                }

            }

            // Listeners are set again on every bind because each one captures the final position
            // of this bind; a recycled row must not keep its old row's position.
            holder.layout01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click saves the cell first and then runs its handler, which reads the
                    // pair back, so the highlight moves before the next screen opens.
                    PrefUtil.saveMainLastClickIndexArray(mActivity, currentVersion, position, 0);
                    clickItem(position);
                }
            });

            // The middle cell saves column 1 and opens the text screen for this row.
            holder.layout02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefUtil.saveMainLastClickIndexArray(mActivity, currentVersion, position, 1);
                    clickItem_book(position);
                }
            });

            // Cell three saves column 2 and opens the video screen; it can only be reached for
            // version 0, since the cell is hidden otherwise.
            holder.layout03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefUtil.saveMainLastClickIndexArray(mActivity, currentVersion, position, 2);
                    itemClick_video(position);
                }
            });


            return convertView;
        }
    }

    /**
     * Static so it holds no reference to the outer instance; it only caches the row's child views.
     */
    static class ViewHolder {
        TextView titleTvGrade;
        TextView titleTv01;
        TextView titleTv02;
        TextView titleTv03;

        RelativeLayout layout01;
        RelativeLayout layout02;
        RelativeLayout layout03;
    }

    /**
     * Column-0 handler. It refreshes the highlight, then picks the bundle builder and target
     * activity from the stored version: version 0 goes to UnitBooksActivityNew and versions 1 to 4
     * go to OtherVersionUnitWordsActivity.
     */
    public void clickItem(int position) {

        // Re-reads the pair just saved by the click listener, so the next getView pass paints the
        // new cell.
        lastMainClickArray = PrefUtil.getMainLastClickIndexArray(mActivity, currentVersion);
        mListViewListenAdapter.notifyDataSetChanged();

        // The version is read from pref again on each comparison rather than taken from
        // currentVersion; a stored value outside 0..4 refreshes the list but launches nothing.
        if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 0) {
            Bundle bundle = getBundle_rjb_word_update(position);
            CommonUtil.gotoActivity(mActivity, bundle, UnitBooksActivityNew.class);
        } else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 1) {
            Bundle bundle = getBundle_wys_word(position);
            CommonUtil.gotoActivity(mActivity, bundle, OtherVersionUnitWordsActivity.class);
        } else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 2) {
            Bundle bundle = getBundle_rab_word(position);
            CommonUtil.gotoActivity(mActivity, bundle, OtherVersionUnitWordsActivity.class);
        } else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 3) {
            Bundle bundle = getBundle_njb_word(position);
            CommonUtil.gotoActivity(mActivity, bundle, OtherVersionUnitWordsActivity.class);
        } else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 4) {
            Bundle bundle = getBundle_jjb_word(position);
            CommonUtil.gotoActivity(mActivity, bundle, OtherVersionUnitWordsActivity.class);
        }
    }


    /**
     * Column-1 handler, with the same refresh step and version dispatch as clickItem, but it uses
     * the book builders; versions 1 to 4 open OtherVersionUnitBooksActivity.
     */
    public void clickItem_book(int position) {

        lastMainClickArray = PrefUtil.getMainLastClickIndexArray(mActivity, currentVersion);
        mListViewListenAdapter.notifyDataSetChanged();

        if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 0) {
            // getBundle_rjb_book is static, so the activity and the term title are passed in
            // instead of being read from fields.
            Bundle bundle = getBundle_rjb_book(mActivity, position, titles_book_name[position]);
            CommonUtil.gotoActivity(mActivity, bundle, UnitBooksActivityNew.class);
        } else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 1) {
            Bundle bundle = getBundle_wys_book(position);
            CommonUtil.gotoActivity(mActivity, bundle, OtherVersionUnitBooksActivity.class);
        } else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 2) {
            Bundle bundle = getBundle_rab_book(position);
            CommonUtil.gotoActivity(mActivity, bundle, OtherVersionUnitBooksActivity.class);
        } else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 3) {
            Bundle bundle = getBundle_njb_book(position);
            CommonUtil.gotoActivity(mActivity, bundle, OtherVersionUnitBooksActivity.class);
        } else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 4) {
            Bundle bundle = getBundle_jjb_book(position);
            CommonUtil.gotoActivity(mActivity, bundle, OtherVersionUnitBooksActivity.class);
        }
    }

    /**
     * Column-2 handler. It has no version branch because the cell it serves is only visible for
     * version 0.
     */
    private void itemClick_video(int position) {
        lastMainClickArray = PrefUtil.getMainLastClickIndexArray(mActivity, currentVersion);
        mListViewListenAdapter.notifyDataSetChanged();
        // position indexes titles_video_name and the video size table, both of which hold five
        // entries, matching the five rows of version 0.
        Bundle bundle = getBundle_video_rjb(position, titles_video_name[position]);
        CommonUtil.gotoActivity(mActivity, bundle, UnitVideoActivityPage.class, false);
    }

    /**
     * Builds the extras for the video unit screen of the given term; position must be 0 to 4,
     * because both the int table and the introduce-string chain cover exactly five terms.
     */
    private Bundle getBundle_video_rjb(int position, String termName) {
        // One row per term in list order, each holding one int per video unit; only the row at
        // position is sent, under EXTRA_FILE_SIZE_ARRAY.
        int[][] videoUnitFileSizeArray ={
                //七年级上册
                {
                        26836268,36890944,33873019,34693437,34303642,27120503,26452254,14333067,22161679,22141504,
                        27090394,30490082,26230599,26227635,30435932,30158076,29727129,32130464,22962832,24825313,
                        27003064,28688572,21852138,22319372,32212205,25370750,24520377,21337899,22042324,25695689,
                        30830253,38108121,25092874,24667447,29130847,40014447,33032953,23067530,26293036,35215107,
                        32147512,27947244,37484014,35688285
                },
                //七年级下册
                {
                        17306528,11724412,11530606,19773022,11190141,16523029,17104426,13159733,25901090,17144322,
                        20050134,24967298,18742771,17041634,11088386,18295452,9538731,21541773,19748958,24038286,
                        21851086,23374297,21512417,25770493,21071967,20115477,15302795,15344907,14837077,10191197,
                        9467822,11624978,12462821,18755654,23498382,22105803,19528989,13261968,15744687,16995084,
                        14897623,21312316,16538276,18880475,13842732,19523561,11184242,16935850,15432720,17161710,
                        11976439,25681659,15128332,21174532,12288780,11709308,18071395,19448920,12714248,18195992,
                        20146691,21768532,18764674
                },
                //八年级上册
                {
                        28151727,30100534,29277133,29146581,26202656,28792212,19871454,26029639,29799482,22415132,
                        30010058,24608072,26685903,25465281,31113494,32181084,29085548,28014125,30928314,26490126,
                        29371994,28769830,30858932,34979463,36378771,30199424,29016245,29555370,29146846,35429994,
                        20903681,29686516,27355276,28857721,28886040,29044282,27374758,32672443,20595126,24955714,
                        26300208,26892674,29814701,31953971,26700161,25489264,29084654,26352797,31103349,25554786,
                        29784198,26694051,36033134,31899523,31135440,28859425,33882040,35716742
                },
                //八年级下册
                {
                        26668807,15250023,15023381,20734032,10443573,18416439,19890619,14950540,12928359,11543262,
                        12895555,12653550,15591529,16910072,20540076,16596710,14517455,14577143,10423594,19279172,
                        9182818,20719083,9885463,11882084,18852874,19752822,20108257,15932679,18993141,15774599,
                        19616415,19045016,19463500,14138672,12081315,16543080,14869696,11589912,10380994,11099142,
                        17864441,19334113,20615240,12633912,19113062,16932538,17312407,16714577,19352346,20463041,
                        19267605,11866720,19298169,19829840,13443733,19505804,19610330,20114460,21734638,14622131,
                        20409026,17905444,19769607
                },
                //九年级全一册
                {
                        19228039,20788834,19079797,13114405,27238031,22617374,29452036,24884594,13085690,19423909,
                        36032406,31677846,32088329,22743738,16299403,17340098,25621184,46217437,16823020,35360182,
                        31231233,12172127,26092540,33405977,31500051,13482089,8355605,33255843,33091606,23538828,
                        44214010,27402716,18122607,45071053,24139203,23874657,46702315,44329795,12158261,14789740,
                        18170863,43397757,22459840,32205493,45615135,21080198,26028897,32109130,25017715,24694713,
                        28214744,14312545,24734639,9169891,19723543,13158530,10890531,19357671
                }


        };

        // The key set here is the contract with UnitVideoActivityPage, which must read the same
        // keys.
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
        // Each bundle builder in this class puts its own Constant under EXTRA_TERM_ADD_VALUE; this
        // one uses the video constant.
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_VIDEO_RJB);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_RJB);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_rjb/term");

        // The whole per-term count array from resources is sent, not one row; the receiver picks
        // its entry by the term index.
        int[] termCountArray = mActivity.getResources().getIntArray(R.array.termCountArray_video_rjb);
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);

        // Adds position to the first array's resource ID, which assumes the generated IDs for the
        // five video unit arrays are consecutive; position 2, for example, yields
        // video_unitArray_rjb0 + 2.
        int stringArrayId = R.array.video_unitArray_rjb0 + position;
        String[] unitNameArray = mActivity.getResources().getStringArray(stringArrayId);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);

        // videoUnitFileSizeArray[position] throws ArrayIndexOutOfBoundsException for a position
        // above 4.
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, videoUnitFileSizeArray[position]);

        bundle.putString(Constant.EXTRA_TONGJI_STR, "video_c_rjb");
        // The key here is a bare string literal rather than a Constant, so the receiving screen
        // must use the same literal.
        bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_BOOK);

        // A position outside 0..4 simply leaves EXTRA_INTRODUCE unset.
        if (position ==0) {
            bundle.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.introduce_video_rjb01));
        } else if (position==1) {
            bundle.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.introduce_video_rjb02));
        } else if (position==2) {
            bundle.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.introduce_video_rjb03));
        } else if (position ==3) {
            bundle.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.introduce_video_rjb04));
        } else if (position ==4) {
            bundle.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.introduce_video_rjb05));
        }



        // Resource ID arithmetic again: assumes the header drawables for the five terms are
        // consecutive, starting at video_top_rjb01_01.
        bundle.putInt(Constant.EXTRA_WORD_VIDEO_TOP_IMG_RESID, R.drawable.video_top_rjb01_01 + position);
        return bundle;
    }

    /**
     * Word-list extras for version 1; position indexes six-row tables, matching the six titles of
     * that version.
     */
    private Bundle getBundle_wys_word(int position) {

        // One row per term, one int per unit; the row at position goes out under
        // EXTRA_UNIT_SIZE_ARRAY.
        int[][]  unitsSizeArray = {
                //七年级上册
                {1128852, 2291196, 1474504, 2546151, 1617446, 2268000, 1483699, 1432499, 1183186,
                        1464891, 1119953, 895091, 859983, 686738},

                //七年级下册
                {3189447, 3018919, 3473241, 4325878, 3612421, 3481182, 2452167, 3538024, 2826658,
                        1436526, 3741989, 2609319},

                //八年级上册
                {3548506, 1976979, 3069525, 1283167, 1752535, 2911118, 1697365, 1711993, 2153358,
                        2403298, 2321796, 2681659},

                //八年级下册
                {2037301, 1576292, 1787361, 2012641, 2552644, 1658630, 2117131, 1317993, 1954963, 1290408},

                //九年级上册
                {6332081, 6513893, 2638609, 2589007, 6025926, 6673763, 5503477, 6817959, 7537893, 7501322, 5494073, 5503477},

                //九年级下册
                {540421, 351504, 603951, 798720, 457247, 685244, 353384, 509074}
        };


        // Same consecutive-resource-ID assumption as in the video builder, starting at
        // wys_unitArray00; the book builder for this version reads the same unit name arrays.
        int stringArrayId = R.array.wys_unitArray00 + position;
        String[] unitNameArray = mActivity.getResources().getStringArray(stringArrayId);

        Bundle bundle = new Bundle();
        // titles_word_name is the instance field set by initView, so the name matches the version
        // that was active when the list was built.
        bundle.putString(Constant.EXTRA_TERM_NAME, titles_word_name[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, position);

        int[] termCountArray = mActivity.getResources().getIntArray(R.array.wys_termCountArray);
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);

        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitsSizeArray[position]);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        // The key is built from a prefix plus the position, for example "wysword_3" for row 3;
        // each builder has its own prefix, so the saved values for different versions and for
        // words and books do not collide.
        bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "wysword_" + position);

        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS);
        bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
        // Word and book bundles of the same version share this add-value constant.
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.WYS_TERM_ADD_VALUE);

        // First raw resource of each term in list order; it holds six entries to match the six
        // rows.
        int[] EXTRA_FIRST_RAW_ID_ARRAY = {
                R.raw.wys_unitword00_00,
                R.raw.wys_unitword01_00,
                R.raw.wys_unitword02_00,
                R.raw.wys_unitword03_00,
                R.raw.wys_unitword04_00,
                R.raw.wys_unitword05_00
        };

        // Indexing with a position above 5 throws ArrayIndexOutOfBoundsException.
        bundle.putInt(Constant.EXTRA_FIRST_RAW_ID, EXTRA_FIRST_RAW_ID_ARRAY[position]);

        return bundle;
    }

    /**
     * Word-list extras for version 2; it has the same structure and keys as getBundle_wys_word,
     * with the rab tables, resources, prefix and constants.
     */
    private Bundle getBundle_rab_word(int position) {

        // Six term rows of differing lengths; each row is sent whole, with no check against the
        // length of the unit name array.
        int[][]  unitsSizeArray = {
                //七年级上册
                {3222915, 2503607, 3421027, 2137057, 3130128, 1686079, 1932675, 2532028, 2117831,
                        1837798, 1249729, 1157778},

                //七年级下册
                {4004498, 4862569, 3521756, 3141413, 3441507, 3298147, 3640038, 995192,
                        2238621, 4481808, 1969873, 4819519},

                //八年级上册
                {3277249, 3330748, 1637178, 2593468, 3196165, 1474174, 2532028, 1616698, 2292956,
                        2456796, 2083976, 1442409},

                //八年级下册
                {777436, 1125805, 1167392, 1143359, 1489220, 1418585, 1278778, 1634252,
                        1198738, 1858069, 1421511, 954859},

                //九年级上册
                {2863888, 3049044, 3828956, 2626487, 2993455, 3634605, 2875173, 3233782,
                        2649057, 1980322, 1666017, 1997041},

                //九年级下册
                {3264679, 3869466, 3526322, 2394906, 2547879, 1677688}
        };


        // Also shared with getBundle_rab_book, which reads the same unit name arrays.
        int stringArrayId = R.array.rab_unitArray00 + position;
        String[] unitNameArray = mActivity.getResources().getStringArray(stringArrayId);

        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_TERM_NAME, titles_word_name[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, position);

        int[] termCountArray = mActivity.getResources().getIntArray(R.array.rab_termCountArray);
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);

        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitsSizeArray[position]);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "rabword_" + position);

        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RAB);
        bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.RAB_TERM_ADD_VALUE);

        // Six entries, matching the six rows of version 2.
        int[] EXTRA_FIRST_RAW_ID_ARRAY = {
                R.raw.rab_unit_word00_00,
                R.raw.rab_unit_word01_00,
                R.raw.rab_unit_word02_00,
                R.raw.rab_unit_word03_00,
                R.raw.rab_unit_word04_00,
                R.raw.rab_unit_word05_00
        };

        bundle.putInt(Constant.EXTRA_FIRST_RAW_ID, EXTRA_FIRST_RAW_ID_ARRAY[position]);

        return bundle;
    }


    /**
     * Word-list extras for version 3, built the same way as the other word builders but from the
     * njb tables, resources, prefix and constants.
     */
    private Bundle getBundle_njb_word(int position) {

        int[][]  unitsSizeArray = {
                //七年级上册
                {787878, 1078870, 1843270, 1876342, 1854086, 1778374, 1818518, 1691014},

                //七年级下册
                {2010502, 1606426, 1212709, 1538299, 2059285, 1483128, 1896072, 1070393},

                //八年级上册
                {1718648, 1762952, 2027974, 2248202, 2248411, 2033580, 1582602, 2353319},

                //八年级下册
                {1539971, 1256385, 1731396, 1790328, 1928758, 1384490, 1133296, 1474560},

                //九年级上册
                {2536118, 1859910, 1861782, 2290262, 1896310, 1775670, 2239094, 2007798},

                //九年级下册
                {1532102, 1843062, 1488006, 1584518}
        };


        // The unit name arrays are shared with getBundle_njb_book.
        int stringArrayId = R.array.njb_unitArray00 + position;
        String[] unitNameArray = mActivity.getResources().getStringArray(stringArrayId);

        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_TERM_NAME, titles_word_name[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, position);

        int[] termCountArray = mActivity.getResources().getIntArray(R.array.njb_termCountArray);
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);

        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitsSizeArray[position]);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "njbword_" + position);

        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NJB);
        bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.NJB_TERM_ADD_VALUE);

        // Six first-raw IDs, one per term row of version 3.
        int[] EXTRA_FIRST_RAW_ID_ARRAY = {
                R.raw.njb_unitword00_00,
                R.raw.njb_unitword01_00,
                R.raw.njb_unitword02_00,
                R.raw.njb_unitword03_00,
                R.raw.njb_unitword04_00,
                R.raw.njb_unitword05_00
        };

        bundle.putInt(Constant.EXTRA_FIRST_RAW_ID, EXTRA_FIRST_RAW_ID_ARRAY[position]);

        return bundle;
    }

    /**
     * Word-list extras for version 4; the tables here have five rows, matching the five-term
     * titles that initView chooses for this version.
     */
    private Bundle getBundle_jjb_word(int position) {

        // The last row holds a single combined ninth-grade term, so position 4 is the highest
        // index this table accepts.
        int[][]  unitsSizeArray = {
                //七年级上册
                {1226160, 1254240, 1433120, 1405456, 1150240, 1635712, 1866592, 1757184},

                //七年级下册
                {3087468, 2773467, 2380236, 2697573, 2237205, 1925706, 2070822, 1481601},

                //八年级上册
                {1971993, 1651320, 2185497, 1547070, 1871079, 2378568, 1956147, 2082915},

                //八年级下册
                {1191008, 1325584, 1590576, 1101776, 1254656, 1250704, 1585168, 1368640},

                //九年级
                {1834976, 1770704, 1683136, 1425008, 1611168, 1280240, 1169168, 1372176, 853008, 826176}

        };


        // The unit name arrays are shared with getBundle_jjb_book.
        int stringArrayId = R.array.jjb_unitArray00 + position;
        String[] unitNameArray = mActivity.getResources().getStringArray(stringArrayId);

        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_TERM_NAME, titles_word_name[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, position);

        int[] termCountArray = mActivity.getResources().getIntArray(R.array.jjb_termCountArray);
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);

        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitsSizeArray[position]);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "jjbword_" + position);

        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_JJB);
        bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.JJB_TERM_ADD_VALUE);

        // Five entries, one per row; a position above 4 would throw
        // ArrayIndexOutOfBoundsException.
        int[] EXTRA_FIRST_RAW_ID_ARRAY = {
                R.raw.jjb_unitword00_00,
                R.raw.jjb_unitword01_00,
                R.raw.jjb_unitword02_00,
                R.raw.jjb_unitword03_00,
                R.raw.jjb_unitword04_00
        };
        // The chosen raw ID is the only per-term resource this builder picks by array lookup
        // rather than by adding position to a base resource ID.
        bundle.putInt(Constant.EXTRA_FIRST_RAW_ID, EXTRA_FIRST_RAW_ID_ARRAY[position]);

        return bundle;
    }

    /**
     * Text-screen extras for version 0; being static, it takes the activity and term title as
     * parameters. It sends two int rows per term, one under EXTRA_UNIT_SIZE_ARRAY and one under
     * EXTRA_UNIT_SIZE_ARRAY_BEFORE.
     */
    static Bundle getBundle_rjb_book(Activity mActivity, int position, String termName) {

        // Sent under EXTRA_UNIT_SIZE_ARRAY_BEFORE; its rows have the same lengths as the matching
        // rows of the table below.
        int[][]  unitsSizeArray_before = {
                //七年级上册
                {889222, 908447, 1203527, 1091096, 783479, 931227, 1065391, 1114503, 1037597,
                        1018999, 942720, 1226724},

                //七年级下册
                {1151281, 1237068, 1002906, 1303941, 1075213, 1068839, 1197781, 1109695, 1051599,
                        1050553, 1237695, 1156192},

                //八年级上册
                {9404079, 8197222, 5483200, 6237615, 5397517, 5836793, 6634677, 5519563, 5742334, 6422772},

                //八年级下册
                {7966560, 5781519, 5795313, 6337406, 6153086, 7039736, 7111515, 6344978, 7116950, 6654646},

                //	九年级全一册
                {7266567, 7458829, 7830609, 8145536, 7607205,
                        7768119, 7804064, 6945993, 7235221, 6180709, 7610131, 7080993, 7860488, 7546183},

        };

        // Sent under EXTRA_UNIT_SIZE_ARRAY; five rows, one per term of version 0.
        int[][]  unitsSizeArray = {
                //七年级上册
                {2695861, 1570906, 1794758, 6350250, 1681972, 2154336, 1629796, 1705871, 1422621, 2818924, 2576554, 1587578},

                //七年级下册
                {3713733, 1707626, 1695539, 3226055, 1560759, 1466151, 2006028, 1366701, 1828803,
                        1704991, 2087691, 1527351},

                //八年级上册
                {13262628, 11204042, 7893873, 8633063, 7589755, 7495898, 7449215, 7783650, 8342940, 10237808},

                //八年级下册
                {10139049, 7427232, 8433761, 9713623, 9164209, 10741638, 10748521, 9634168, 11157322, 9925653},

                //	九年级全一册
                {11518304, 11500162, 10397300, 12441362, 12507526, 11857115, 11740816, 11284164, 10904009, 10021304, 11587175, 11111675, 11795333, 11820181}


        };


        int stringArrayId = R.array.rjbBook_unitArray00 + position;
        String[] unitNameArray = mActivity.getResources().getStringArray(stringArrayId);

        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);

        // Position 4 sends NINE_PEP_ORIGIN_VALUE as the term index instead of 4, while the
        // unit-table rows and the name array are still chosen with position 4.
        if (position == 4) {//九年级全一册特殊处理
            bundle.putInt(Constant.EXTRA_TERM_INDEX, Constant.NINE_PEP_ORIGIN_VALUE);
        } else {
            bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
        }

        int[] termCountArray = mActivity.getResources().getIntArray(R.array.termCountArray_book);
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);

        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitsSizeArray[position]);
        // Both rows for the same position are sent, so the receiver gets two tables of equal
        // length for the term.
        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY_BEFORE, unitsSizeArray_before[position]);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        // Book and word bundles for this version use different prefixes ("rjbbook_" here and
        // "rjbword_" in the word builder), even though both open UnitBooksActivityNew.
        bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "rjbbook_" + position);


        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NEW);
        bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
        // Shares RJB_TERM_ADD_VALUE with the word builder of this version.
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.RJB_TERM_ADD_VALUE);

        bundle.putBoolean(Constant.EXTRA_IS_WORD, false);
        return bundle;
    }

    /**
     * Word-list extras for version 0, sent to the same UnitBooksActivityNew as the book bundle and
     * told apart by EXTRA_IS_WORD set to true.
     */
    private Bundle getBundle_rjb_word_update(int position) {

        int[][]  unitsSizeArray_before = {
                //七年级上册
                {646824, 438680, 397825, 1041701, 741398, 982351, 603262, 843380, 762922, 796777, 791135, 618518},

                //七年级下册
                {846621, 922376, 880266, 972008, 1004400, 946513, 1017357, 912867, 944632, 921331, 965635, 1033344},

                //八年级上册
                {6985978, 5486341, 4021343, 4678375, 4154254, 4485277, 3755939, 3450410, 4196886, 3458352},

                //八年级下册
                {2349975, 2184254, 1390132, 1724290, 1860336, 3937277, 5125421, 3874051, 4042070, 3262577},

                //	九年级全一册
                {2521701, 2847709, 2110011, 2364548, 3090961, 4573044, 2400911,
                        3072153, 3681120, 3618008, 3065048, 3223872, 3386458, 2993995}

        };
        int[][] unitsSizeArray = {
                //七年级上册
                {2209276, 1711660, 1535932, 3678604, 2672620, 3622828, 2255134, 3027436, 2770732, 2941084, 2928988, 2265052},

                //七年级下册
                {3115608, 3522028, 3166540, 3251548, 3306652, 2978380, 3156460, 3089596, 3207868, 3150748, 3321772, 3535468},

                //八年级上册
                {3947544, 3184684, 3482044, 3877852, 3542251, 3734716, 3130924, 2884972, 3475996, 2822476},

                //八年级下册
                {4872216, 4062715, 2731399, 3450439, 3485047, 3823735, 5117419, 3884299, 3982747, 3459259},

                //	九年级全一册
                {2887464, 3890019, 3043963, 3359739, 3915679, 5051933, 2224060, 3567388, 3852075, 3760924, 3806620, 3853418, 3838876, 3775567}

        };


        int stringArrayId = R.array.rjbBook_unitArray00 + position;
        String[] unitNameArray = mActivity.getResources().getStringArray(stringArrayId);

        Bundle bundle = new Bundle();
        // Reads titles_word_name_5 directly rather than the version-chosen titles_word_name; the
        // two are the same array whenever version 0 is active.
        bundle.putString(Constant.EXTRA_TERM_NAME, titles_word_name_5[position]);

        // Gives the fifth term the same index substitution as getBundle_rjb_book.
        if (position == 4) {//九年级全一册特殊处理
            bundle.putInt(Constant.EXTRA_TERM_INDEX, Constant.NINE_PEP_ORIGIN_VALUE);
        } else {
            bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
        }

        int[] termCountArray = mActivity.getResources().getIntArray(R.array.termCountArray_book);
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);

        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitsSizeArray[position]);
        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY_BEFORE, unitsSizeArray_before[position]);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        // Position 2, for example, gives the key "rjbword_2".
        bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "rjbword_" + position);


        // Unlike getBundle_rjb_book, no EXTRA_STORE_PATH is put, and the download-count key is the
        // word one rather than the book one.
        bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.RJB_TERM_ADD_VALUE);
        // The flag that makes UnitBooksActivityNew treat this launch as a word list; the book
        // builder sets it to false.
        bundle.putBoolean(Constant.EXTRA_IS_WORD, true);

        return bundle;
    }

    /**
     * Text-screen extras for version 4, with five rows to match its five-term titles; launched
     * into OtherVersionUnitBooksActivity.
     */
    private Bundle getBundle_jjb_book(int position) {

        int[][]  unitsSizeArray = {
                //七年级上册
                {3258460, 3069805, 3364830, 3712772, 3878121, 4117775, 4018337, 3837330},

                //七年级下册
                {5024554, 5071746, 4822307, 4940800, 5273637, 4765039, 4770486, 4828770},

                //八年级上册
                {5280582, 6038886, 5944998, 5413659, 4777878, 5619174, 5491158, 5863302},

                //八年级下册
                {4911891, 6491282, 6139274, 5009795, 5880485, 5367971, 6609141, 5802808},

                //	九年级
                {6513078, 6168534, 6073446, 6459990, 7173510, 7433526, 5660310, 7236728, 5627046, 5100054}

        };


        // Reuses the version-4 unit name arrays read by getBundle_jjb_word.
        int stringArrayId = R.array.jjb_unitArray00 + position;
        String[] unitNameArray = mActivity.getResources().getStringArray(stringArrayId);

        Bundle bundle = new Bundle();
        // Takes the term name from titles_book_name, so for version 4 it resolves to the
        // titles_book_name_5 entries.
        bundle.putString(Constant.EXTRA_TERM_NAME, titles_book_name[position]);

        bundle.putInt(Constant.EXTRA_TERM_INDEX, position);

        int[] termCountArray = mActivity.getResources().getIntArray(R.array.jjb_termCountArray);
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);

        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitsSizeArray[position]);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "jjbbook_" + position);

        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_JJB);
        bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.JJB_TERM_ADD_VALUE);

        return bundle;
    }


    /**
     * Text-screen extras for version 3, with six term rows; the row at position is sent under
     * EXTRA_UNIT_SIZE_ARRAY.
     */
    private Bundle getBundle_njb_book(int position) {

        int[][]  unitsSizeArray = {
                //七年级上册
                {627048, 608040, 818856, 776520, 768744, 778248, 823176, 786888},

                //七年级下册
                {3895589, 4087223, 4154514, 3909381, 5161378, 4398393, 3876362, 3487242},

                //八年级上册
                {3708552, 4030380, 3035220, 4080118, 3130305, 4164545, 3491422, 3922547},

                //八年级下册
                {3145979, 3255484, 4471954, 4697234, 3095197, 3593822, 3700402, 3029159},

                //	九年级上册
                {4118988, 3671144, 3460911, 4466939, 4526289, 3674697, 3256529, 3448163},

                //	九年级下册
                {3866958, 3084330, 3898723, 4218671}

        };


        // Shared unit name arrays, as in getBundle_njb_word.
        int stringArrayId = R.array.njb_unitArray00 + position;
        String[] unitNameArray = mActivity.getResources().getStringArray(stringArrayId);

        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_TERM_NAME, titles_book_name[position]);

        bundle.putInt(Constant.EXTRA_TERM_INDEX, position);

        int[] termCountArray = mActivity.getResources().getIntArray(R.array.njb_termCountArray);
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);

        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitsSizeArray[position]);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "njbbook_" + position);

        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NJB);
        bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.NJB_TERM_ADD_VALUE);

        return bundle;
    }

    /**
     * Text-screen extras for version 1, with six term rows, built like the other book builders but
     * from its own tables and constants.
     */
    private Bundle getBundle_wys_book(int position) {

        int[][]  unitsSizeArray = {
                //七年级上册
                {2499493, 2170768, 2403153, 2450592, 2400437, 2929364, 2805648, 2402108, 2910765, 2279019, 3951867, 3975064, 4912546, 4030235},

                //七年级下册
                {3620361, 2914010, 3160187, 3165203, 3245870, 3260499, 3022262, 3948041, 3718582, 2961657, 3459447, 4169559},

                //八年级上册
                {6450429, 6051278, 4960405, 5604898, 4696672, 4883082, 5526321, 5068238, 4995095, 5809280, 5624124, 4923625},

                //八年级下册
                {3464799, 3329380, 2942349, 3519551, 3336903, 2881328, 3470650, 2886343, 3814213, 3449752},

                //	九年级上册
                {4128248, 8901935, 8382621, 9405366, 10705847, 7781596,8224005, 9051147, 9166294, 9193671, 8121396, 9570461},

                // 九年级下册
                {3754736, 3094779, 3541995,3383798,3609496,3279517,3503543,3511902}

        };


        // Shared unit name arrays, as in getBundle_wys_word.
        int stringArrayId = R.array.wys_unitArray00 + position;
        String[] unitNameArray = mActivity.getResources().getStringArray(stringArrayId);

        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_TERM_NAME, titles_book_name[position]);

        bundle.putInt(Constant.EXTRA_TERM_INDEX, position);

        int[] termCountArray = mActivity.getResources().getIntArray(R.array.wys_termCountArray);
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);

        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitsSizeArray[position]);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "wysbook_" + position);

        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_WYS);
        bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.WYS_TERM_ADD_VALUE);

        return bundle;
    }

    /**
     * Text-screen extras for version 2, with six term rows; only the row at position is sent.
     */
    private Bundle getBundle_rab_book(int position) {

        int[][]  unitsSizeArray = {
                //七年级上册
                {1243010, 2395324, 2519666, 1502981, 1532446, 1600575, 1519282, 2028147, 1449273, 1795136, 1505699, 2149984},

                //七年级下册
                {4388154, 4566622, 4183771, 4157858, 3470733, 3703538, 3050684, 4238941, 3902486, 3168965, 4269870, 4597551},

                //八年级上册
                {3083702, 4756376, 5394182, 3143889, 4388153, 5265031, 3932578, 5543391, 4858356, 4773094, 4469655, 4772258},

                //八年级下册
                {7328076, 6205438, 6942300, 6756725, 7340197, 6506368, 6872919, 6267297, 5007150, 6078378, 5292196, 5483205},

                //	九年级上册
                {6183289, 5940871, 5451860, 6316617, 6336679, 6329156,5737325, 7171761, 7216483, 6035749, 5173465, 6239644},

                // 九年级下册
                {6875043,7571331,8658443,6840738,9058010,7309270}

        };


        // Shared unit name arrays, as in getBundle_rab_word; a position above 5 would throw
        // ArrayIndexOutOfBoundsException on unitsSizeArray further down.
        int stringArrayId = R.array.rab_unitArray00 + position;
        String[] unitNameArray = mActivity.getResources().getStringArray(stringArrayId);

        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_TERM_NAME, titles_book_name[position]);

        bundle.putInt(Constant.EXTRA_TERM_INDEX, position);

        int[] termCountArray = mActivity.getResources().getIntArray(R.array.rab_termCountArray);
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);

        bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitsSizeArray[position]);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "rabbook_" + position);

        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RAB);
        bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
        // Book and word bundles for version 2 share RAB_TERM_ADD_VALUE, as the other versions
        // share theirs.
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.RAB_TERM_ADD_VALUE);

        return bundle;
    }


}
