/*
 * A selection screen that fetches a list of id/name items from the shine host, picks the request
 * by the integer "typeKey" extra, shows the items as a single-choice list and narrows it as the
 * user types. initData must run before initView, since initView branches on the mType it sets.
 * Each load stores the full result in chooseList and hands it to the adapter, and the text watcher
 * filters from that stored list. Leaving by the back arrow or the back key returns the adapter's
 * chosen item's id and name, or RESULT_CANCELED when nothing is chosen.
 */
package com.cyvano.aries.lab.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.common.base.BaseActivity;
import com.aries.common.config.IPHost;
import com.aries.common.service.HttpExplorer;
import com.aries.common.service.OnResult3Listener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.cyvano.aries.R;
import com.cyvano.aries.module.schedule.adapter.ScheduleChooseAdapter;
import com.cyvano.aries.module.schedule.api.ScheduleApi;
import com.cyvano.aries.module.schedule.api.SchedulePresenter;
import com.cyvano.aries.module.schedule.bean.CalendarListBean;
import com.dordenex.applib.util.CollectionUtils;
import com.dordenex.applib.util.GsonUtils;
import com.dordenex.applib.util.MapUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.danmaku.ijk.media.example.util.CollectionsUtil;

public class LabCardChooseActivity extends BaseActivity {
    @BindView(R.id.common_tv_title)
    TextView commonTvTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.constraintLayout4)
    View constraintLayout4;
    @BindView(R.id.rl_right_view)
    RelativeLayout rlRightView;
    @BindView(R.id.editText)
    EditText editText;
    /**
     * Holds the list shown to the user and tracks the hit position; every load, filter and result
     * read goes through it.
     */
    private ScheduleChooseAdapter mAdapter;
    private SchedulePresenter mPresenter;
    private int mType;
    /**
     * Passed to setInitType after every load; getStringExtra may replace this empty default with
     * null when the extra is absent.
     */
    private String mTypeName = "";

    private final HttpExplorer httpExplorer = new HttpExplorer();
    private final HttpExplorer.HostWrapper shineHost = new HttpExplorer.HostWrapper(this, IPHost.SHINE_HOST);
    /**
     * The complete unfiltered list from the latest load; filtering only changes what the adapter
     * shows, so clearing the search can restore this list unchanged.
     */
    private List<ScheduleChooseAdapter.IScheduleChooseNameGetter> chooseList;
    /**
     * The latest filter subscription, kept so that a new keystroke can cancel the previous filter
     * before starting another.
     */
    private Disposable disposable;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.schedule_type_activity;
    }

    @Override
    public void initData() {
        if (mPresenter == null) {
            mPresenter = new SchedulePresenter();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The -1 default matches no branch in initView, so a launch without "typeKey" shows an
            // empty list.
            mType = intent.getIntExtra("typeKey", -1);
            mTypeName = intent.getStringExtra("typeName");
            commonTvTitle.setText(intent.getStringExtra("title"));
        }
    }

    @Override
    protected void initView() {
        rlRightView.setVisibility(View.GONE);
        constraintLayout4.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ScheduleChooseAdapter();
        recyclerView.setAdapter(mAdapter);

        // Types 1 and 2 use the same common-code request with different keys, 3 and 4 use their
        // own requests, and 10 asks for users with role type "1"; LabCardFinishActivity launches
        // with 10.
        if (mType == 1) {
            getShineCommonCodeApi("77");
        } else if (mType == 2) {
            getShineCommonCodeApi("119");
        } else if (mType == 3) {
            // This endpoint yields typed beans directly, so no JSON parsing is needed here.
            httpExplorer.getApiService(shineHost, ScheduleApi.class, new OnResult3Listener<List<CalendarListBean.ShineCommonIdNameBean>>() {
                @Override
                public void onSuccess(List<CalendarListBean.ShineCommonIdNameBean> shineCommonIdNameBeans) {
                    // The transformer returns each bean unchanged. The mapping only widens the
                    // element type to the adapter's getter interface.
                    chooseList = CollectionUtils.collect(shineCommonIdNameBeans, new CollectionUtils.Transformer<CalendarListBean.ShineCommonIdNameBean, ScheduleChooseAdapter.IScheduleChooseNameGetter>() {
                        @Override
                        public ScheduleChooseAdapter.IScheduleChooseNameGetter transform(CalendarListBean.ShineCommonIdNameBean shineCommonIdNameBean) {
                            return shineCommonIdNameBean;
                        }
                    });
                    mAdapter.setNewData(chooseList);
                    mAdapter.setInitType(mTypeName);
                }
            }).commonCategoryItems(MapUtils.newUnmodifiableMap());
        } else if (mType == 4) {
            // The response is a bare JSON array: each element is parsed into a
            // ShineCommonIdNameBean on an io thread, collected into one list and applied to the
            // adapter on the main thread.
            httpExplorer.getApiService(shineHost, ScheduleApi.class, new OnResult3Listener<JsonElement>() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    Observable.fromIterable(jsonElement.getAsJsonArray())
                            .subscribeOn(Schedulers.io())
                            .map(new Function<JsonElement, ScheduleChooseAdapter.IScheduleChooseNameGetter>() {
                                @Override
                                public ScheduleChooseAdapter.IScheduleChooseNameGetter apply(JsonElement jsonElement) throws Exception {
                                    return GsonUtils.fromJson(jsonElement.toString(), CalendarListBean.ShineCommonIdNameBean.class);
                                }
                            })
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<ScheduleChooseAdapter.IScheduleChooseNameGetter>>() {
                                @Override
                                public void accept(List<ScheduleChooseAdapter.IScheduleChooseNameGetter> schedultGroupMembers) throws Exception {
                                    chooseList = schedultGroupMembers;
                                    mAdapter.setNewData(chooseList);
                                    mAdapter.setInitType(mTypeName);
                                }
                            });
                }
            }).partnerManage(MapUtils.newUnmodifiableMap());
        } else if (mType == 10) {
            // Same handling as type 3, but the request carries the userRoleType filter.
            httpExplorer.getApiService(shineHost, ScheduleApi.class, new OnResult3Listener<List<CalendarListBean.ShineCommonIdNameBean>>() {
                @Override
                public void onSuccess(List<CalendarListBean.ShineCommonIdNameBean> idNameBeans) {
                    chooseList = CollectionUtils.collect(idNameBeans, new CollectionUtils.Transformer<CalendarListBean.ShineCommonIdNameBean, ScheduleChooseAdapter.IScheduleChooseNameGetter>() {
                        @Override
                        public ScheduleChooseAdapter.IScheduleChooseNameGetter transform(CalendarListBean.ShineCommonIdNameBean shineCommonIdNameBean) {
                            return shineCommonIdNameBean;
                        }
                    });
                    mAdapter.setNewData(chooseList);
                    mAdapter.setInitType(mTypeName);
                }
            }).queryUserByRoleType(MapUtils.newUnmodifiableMap(new Pair<>("userRoleType", new String[]{"1"})));
        }

    }

    // Loads the code list stored under the given type key in the response's "data" object
    private void getShineCommonCodeApi(String mType) {
        httpExplorer.getApiService(shineHost, ScheduleApi.class, new OnResult3Listener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                // Expects a response shaped like {"data": {"<key>": [...]}}, where the key is the
                // same string sent as "types", so getShineCommonCodeApi("77") reads the array at
                // data["77"]. Unlike the other branches, elements are parsed as
                // ShineCommonCodeNameBean.
                Observable.fromIterable(jsonElement.getAsJsonObject().getAsJsonObject("data").getAsJsonArray(mType))
                        .subscribeOn(Schedulers.io())
                        .map(new Function<JsonElement, ScheduleChooseAdapter.IScheduleChooseNameGetter>() {
                            @Override
                            public ScheduleChooseAdapter.IScheduleChooseNameGetter apply(JsonElement jsonElement) throws Exception {
                                return GsonUtils.fromJson(jsonElement.toString(), CalendarListBean.ShineCommonCodeNameBean.class);
                            }
                        })
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<ScheduleChooseAdapter.IScheduleChooseNameGetter>>() {
                            @Override
                            public void accept(List<ScheduleChooseAdapter.IScheduleChooseNameGetter> schedultGroupMembers) throws Exception {
                                chooseList = schedultGroupMembers;
                                mAdapter.setNewData(chooseList);
                                mAdapter.setInitType(mTypeName);
                            }
                        });
            }
        }).shineCalendarType(MapUtils.newUnmodifiableMap(new Pair<>("types", new String[]{mType})));
    }


    @Override
    protected void initListener() {
        // The position refers to whatever list the adapter shows at the moment, which may be a
        // filtered subset. The full notifyDataSetChanged redraw clears the highlight on the
        // previously hit row.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.setHitNum(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the first load finishes, chooseList is null or empty and typing changes
                // nothing.
                if (!CollectionsUtil.isListEmpty(chooseList)) {
                    final String trim = s.toString().trim();
                    // Whitespace-only input counts as empty and restores the full list; "  ab " is
                    // filtered as "ab".
                    if (!TextUtils.isEmpty(trim)) {
                        filterListByInput(trim);
                    } else {
                        mAdapter.setNewData(chooseList);
                    }
                }
            }
        });
    }

    /**
     * Keeps each item whose display name contains the text as a substring, case-sensitively, so
     * "Li" keeps "Lily" but not "lily". No scheduler is set, so the filter runs on the thread that
     * calls it.
     */
    private void filterListByInput(final String trim) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = Observable.fromIterable(chooseList)
                .filter(new Predicate<ScheduleChooseAdapter.IScheduleChooseNameGetter>() {
                    @Override
                    public boolean test(ScheduleChooseAdapter.IScheduleChooseNameGetter schedultGroupMember) throws Exception {
                        return schedultGroupMember.getDisplayName().contains(trim);
                    }
                })
                .toList().subscribe(new Consumer<List<ScheduleChooseAdapter.IScheduleChooseNameGetter>>() {
                    @Override
                    public void accept(List<ScheduleChooseAdapter.IScheduleChooseNameGetter> schedultGroupMembers) throws Exception {
                        mAdapter.setNewData(schedultGroupMembers);
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the filter are ignored, so the adapter keeps the list it showed
                    // before.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The request code is the type itself, so the caller can tell results apart by type; name is
     * passed as typeName and given to setInitType after loading.
     */
    public static void startActionForResult(Activity activity, int type, String title, String name) {
        Intent intent = new Intent(activity, LabCardChooseActivity.class);
        intent.putExtra("typeKey", type);
        intent.putExtra("typeName", name);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, type);
    }

    /**
     * Only the back-arrow id has a case; a click on tv_confirm reaches default and does nothing.
     */
    @OnClick({R.id.common_rl_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_rl_back:
                // When the adapter reports no chosen item, the caller receives RESULT_CANCELED
                // with no data intent.
                ScheduleChooseAdapter.IScheduleChooseNameGetter nameGetter = mAdapter.getNameGetter();
                if (nameGetter == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("typeKey", nameGetter.getDisplayId());
                intent.putExtra("typeName", nameGetter.getDisplayName());
                setResult(RESULT_OK, intent);
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Does the same as the back arrow; setResult has to come before super.onBackPressed, which
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        ScheduleChooseAdapter.IScheduleChooseNameGetter nameGetter = mAdapter.getNameGetter();
        if (nameGetter == null) {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("typeKey", nameGetter.getDisplayId());
        intent.putExtra("typeName", nameGetter.getDisplayName());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the services that httpExplorer created for this activity's shine host.
        this.httpExplorer.clearHostApiService(this.shineHost);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
