/*
 * Course search screen laid out from activity_schoolbag_course_search, with two actions handled in
 * onViewClicked: the clear icon empties the search box and the cancel text closes the screen.
 */
package com.cyvano.aries.module.fragment.main.discovery.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.common.base.BaseActivity;
import com.cyvano.aries.R;

/** Course search of the schoolbag (no caller in the app yet): clear empties the box, cancel closes. */
public class SchoolbagCourseSearchActivity extends BaseActivity {

    ImageView searchMark;
    EditText searchEdit;
    ImageView findSearchClear;
    TextView searchCancel;
    RecyclerView rvSearchCoach;
    RecyclerView rvSearchStudent;
    TextView tvSearchkey;
    LinearLayout layoutNone;
    TextView tvHotTitle;
    RecyclerView rvHot;
    LinearLayout llContent;
    NestedScrollView flSearchResult;
    TextView tvResultCount;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_schoolbag_course_search;
    }

    /**
     * Dispatches on the tapped view's id, and any other id does nothing. Clearing keeps the screen
     * and the keyboard open. Cancel hides the keyboard from searchEdit first and then finishes.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.find_search_clear:
                searchEdit.setText("");
                break;
            case R.id.search_cancel:
                hideKeyBoard(searchEdit);
                finish();
                break;
        }
    }
}
