/*
 * Shows a list of notices fetched from the server and opens a notice's article when its row is
 * tapped. onActivityCreated binds the list and an empty-state text, then initData attaches an
 * adapter to an empty JSONArray, sets the row listener and requests the list. Each successful list
 * response replaces mList, which the row listener indexes by position to find the notice id. The
 * empty-state text acts as a retry button, enabled only after a failed request. Opening a detail
 * shows the article and then reloads the list.
 */
package com.lanlevio.topsdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.adapter.NewsBullentinAdapter;
import com.lanlevio.topsdk.ui.utils.CheckDoubleClick;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.ToastUtils;
import com.lanlevio.topsdk.ui.view.ShowViewUtils;
import com.lanlevio.topsdk.ui.view.net.TopGiftAndMsgDao;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.TopGetToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsBulletinFragment extends BaseFragment {


    public static NewsBulletinFragment getFragment() {
        return instance;
    }

    /**
     * Returns the single instance created when the class loads, so its state carries over between
     * uses.
     */
    private static NewsBulletinFragment instance = new NewsBulletinFragment();

    private View mView = null;
    private ListView mRecyclerView;
    private NewsBullentinAdapter mAdapter;
    /**
     * Backs both the adapter and the row-click lookup, and is replaced by each successful list
     * response.
     */
    private JSONArray mList;
    private TextView txt_empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_newsbulletin"), null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound after super, through the mView that onCreateView set.
        mRecyclerView = (ListView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_recycler"));
        txt_empty = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_nb_em"));
        initData();
    }

    private void initData() {
        // Starts empty so the list has an adapter before the first response arrives.
        mList = new JSONArray();

        mAdapter = new NewsBullentinAdapter(getActivity());
        mAdapter.setmList(mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the current mList, and that row's id is sent for the
                // detail request.
                getNoticeDetail(mList.optJSONObject(position).optInt("id"));
            }
        });
        getMsgList();
        txt_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick keeps rapid taps on the retry text from starting several
                // requests.
                if (!CheckDoubleClick.isFastDoubleClick()) {
                    getMsgList();
                }
            }
        });
    }


    public void getMsgList() {
        Map<String, String> mMap = new HashMap<>();
        // Asks for page 1 with up to 100 notices; no later page is requested.
        mMap.put("pagenum", "1");
        mMap.put("pagesize", "100");
        mMap.put("token", TopGetToken.getToken(getActivity()));
        TopGiftAndMsgDao.getInstance().getMsgList(getActivity(), mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                // Disables retry on any successful response, so the "no notices" text cannot
                // trigger a fetch.
                txt_empty.setEnabled(false);
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    if (obj.optInt("code") == 200) {
                        JSONObject data = obj.optJSONObject("data");
                        if (data != null) {
                            mList = data.optJSONArray("list");
                            mAdapter.setmList(mList);
                            // Uses the total field to choose between the list and the empty text,
                            // not the number of items returned.
                            if (data.optInt("total") == 0) {
                                txt_empty.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            } else {
                                txt_empty.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        txt_empty.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        // A code other than 200 shows the server's msg in place of the list.
                        txt_empty.setText(obj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String eMsg) {
                // Only a failed request enables the empty text as a retry button.
                txt_empty.setEnabled(true);
                txt_empty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                txt_empty.setText("获取失败，点击重新获取");
            }
        });
    }


    /**
     * mid is the notice id taken from the tapped row; a code-200 response opens the article from
     * the data object.
     */
    public void getNoticeDetail(final int mid) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("id", String.valueOf(mid));
        mMap.put("token", TopGetToken.getToken(getActivity()));
        TopGiftAndMsgDao.getInstance().getMsgDetail(getActivity(), mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    if (obj.optInt("code") == 200) {
                        JSONObject data = obj.optJSONObject("data");
                        ShowViewUtils.getInstance().showArticleView(getActivity(), data.toString());
                        // Reloads the list after opening the article, so the list reflects the
                        // server's latest state.
                        getMsgList();
                    } else {
                        // Both a non-200 code and a network failure show the same fixed toast; the
                        // server's msg is not shown here.
                        ToastUtils.showToast(getActivity(), "获取文章详情失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String eMsg) {
                ToastUtils.showToast(getActivity(), "获取文章详情失败");
            }
        });

    }
}
