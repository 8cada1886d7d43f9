/*
 * Lists gift packs fetched from the server and lets the user claim or view one. onActivityCreated
 * binds the list and an empty-state text, then initData attaches an adapter to an empty JSONArray,
 * registers the gift-button listener and requests the list. Each successful response replaces
 * mList and the adapter's list, and the button callback indexes mList by position, so the two must
 * stay in step. The empty-state text also works as a retry button, enabled only after a failed
 * request. Claiming a code with type 0 shows the result and then reloads the list.
 */
package com.lanlevio.topsdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.adapter.GiftBagAdapter;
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

public class GiftBagFragment extends BaseFragment {


    /**
     * Returns the single instance created when the class loads, so its fields persist between
     * uses.
     */
    public static GiftBagFragment getFragment() {
        return instance;
    }

    private static GiftBagFragment instance = new GiftBagFragment();

    private View mView = null;

    private ListView mRecyclerView;
    private GiftBagAdapter mAdapter;
    /**
     * Shared by the adapter and the click callbacks, and replaced by each successful list
     * response.
     */
    private JSONArray mList;
    private TextView txt_empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_giftbag"), null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound after super, through the mView that onCreateView set.
        mRecyclerView = (ListView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_gb_recyclerview"));
        txt_empty = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_gb_em"));
        initData();
    }

    private void initData() {
        // Starts with an empty array so the adapter has a list to show before the first response
        // arrives.
        mList = new JSONArray();
        mAdapter = new GiftBagAdapter(getActivity());
        mAdapter.setmList(mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnBtnGiftClickListener(new GiftBagAdapter.OnBtnGiftClickListener() {
            @Override
            public void onGiftClick(int position, int type) {
                // Type 0 first asks the server for a code; any other type opens the gift view at
                // once, passing the literal code "0".
                if (type == 0) {
                    getGiftCode(type, mList.optJSONObject(position).optInt("id"), position);
                } else {
                    ShowViewUtils.getInstance().showGetGiftBagView(getActivity(), type, mList.optJSONObject(position).toString(), "0");
                }
            }
        });
        getGiftList();
        txt_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick stops repeated taps from starting several overlapping
                // requests.
                if (!CheckDoubleClick.isFastDoubleClick()) {
                    getGiftList();
                }
            }
        });
    }

    private void getGiftList() {
        Map<String, String> mMap = new HashMap<>();
        // Asks for page 1 with up to 100 items; no later page is ever requested.
        mMap.put("pagenum", "1");
        mMap.put("pagesize", "100");
        mMap.put("token", TopGetToken.getToken(getActivity()));
        TopGiftAndMsgDao.getInstance().getGiftList(getActivity(), mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                // Turns off retry on any successful response, so tapping the empty text while it
                // says there are no gifts does not fetch again.
                txt_empty.setEnabled(false);
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    // Success requires code 200 in the body; any other code hides the list and
                    // shows the server's msg in the empty text.
                    if (obj.optInt("code") == 200) {
                        JSONObject data = obj.optJSONObject("data");
                        if (data != null) {
                            mList = data.optJSONArray("list");
                            mAdapter.setmList(mList);
                            // Visibility depends on the total field, not the length of the
                            // returned list; for example, total 0 shows the empty text even if
                            // list has items.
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
                        txt_empty.setText(obj.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and the previous list stays on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String eMsg) {
                // Only a failed request re-enables the empty text as a retry button, with a prompt
                // to tap it.
                txt_empty.setEnabled(true);
                txt_empty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                txt_empty.setText("获取失败，点击重新获取");
            }
        });

    }

    /**
     * id selects the gift on the server; type and position are kept for the dialog that opens once
     * the response arrives.
     */
    public void getGiftCode(final int type, int id, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("token", TopGetToken.getToken(getActivity()));
        TopGiftAndMsgDao.getInstance().getGiftCode(getActivity(), map, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    if (obj.optInt("code") == 200) {
                        JSONObject data = obj.optJSONObject("data");
                        // Reads mList at position when the response arrives, so a list reload in
                        // between could point at a different gift.
                        ShowViewUtils.getInstance().showGetGiftBagView(getActivity(), type, mList.optJSONObject(position).toString(), data.optString("code"));
                        // Reloads the list after showing the code, so the displayed gifts reflect
                        // the server's current data.
                        getGiftList();
                    } else {
                        ToastUtils.showToast(getActivity(), obj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String eMsg) {
                // Network failures show the listener's message as a toast; the list is left
                // unchanged.
                ToastUtils.showToast(getActivity(), eMsg);
            }
        });
    }
}
